package callgraph;

import java.awt.Color;

/**
 * Contains all the parameters determining the call graph layout.
 */
public class CallGraphConfig {

  /**
   * Horizontal spacing between consecutive nodes.
   */
  public final static int H_MARGIN = 40;

  /**
   * Vertical spacing between consecutive nodes.
   */
  public final static int V_MARGIN = 40;

  /**
   * Width of call site box.
   */
  public final static int CALL_SITE_WIDTH = 240;

  /**
   * Height of call site box.
   */
  public final static int CALL_SITE_HEIGHT = 50;

  /**
   * Color of call site box.
   */
  public final static Color CALL_SITE_COLOR = Color.CYAN;

  /**
   * Width of procedure node.
   */
  public final static int PROC_NODE_WIDTH = 240;

  /**
   * Height of procedure node.
   */
  public final static int PROC_NODE_HEIGHT = 40;

  /**
   * Color of procedure node.
   */
  public final static Color PROC_NODE_COLOR = Color.YELLOW;

  /**
   * Length of line connecting left and right columns.
   */
  public final static int EDGE_WIDTH = 200;

}
