package callgraph;

/**
 * Thrown if a target procedure is not known when attempting to add a new edge.
 */
public class TargetNotFoundException extends Exception {

  /**
   * No-arg constructor, with default message diagnosing problem.
   */
  public TargetNotFoundException() {
    // Default message for an addEdge call whose procedure key is unknown.
    this("Target procedure does not exist when adding a new edge.");
  }

  /**
   * Lets callers supply their own message instead of the default.
   */
  public TargetNotFoundException(String message) {
    super(message);
  }

}
