package callgraph;

/**
 * Thrown if a source call site is not known when attempting to add a new edge.
 */
public class SourceNotFoundException extends Exception {

  /**
   * No-arg constructor, with default message diagnosing problem.
   */
  public SourceNotFoundException() {
    // Default message for an addEdge call whose call site key is unknown.
    this("Source call site does not exist when adding a new edge.");
  }

  /**
   * Lets callers supply their own message instead of the default.
   */
  public SourceNotFoundException(String message) {
    super(message);
  }

}
