package callgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;

/**
 * Model of the call graph data structure, backing its graphical display.
 */
public class CallGraph {

    /**
     * {@link Map} which maps procedure key string -> {@link DefaultGraphCell}
     */
    private Map procedureCells = new HashMap();

    /**
     * {@link Map} which maps call site key string -> {@link DefaultGraphCell}
     */
    private Map callSiteCells = new HashMap();

    /**
     * {@link Map} which maps each {@link DefaultEdge} to itself
     */
    private Map edgeCells = new HashMap();

    /**
     * @param key
     *            key of the procedure
     * @param name
     *            name of the procedure
     */
    public void addProcedure(String key, String name) {

        // Format the label
        name = "procedure <font color=Red>" + name + "</font>";
        // Procedures form the right column at x = 40 + (240 + 200) = 480, so the edge width
        // separates them from call sites spanning x 40..280. Row y = 40 + n * 80, where n is the
        // number already stored: 40, 120, 200.
        DefaultGraphCell cell = new DefaultGraphCell("<html><center>" + name + "<center></html>");

        // Create the visual attributes
        GraphConstants.setBounds(cell.getAttributes(),
                new Rectangle2D.Double(
                                CallGraphConfig.H_MARGIN + (CallGraphConfig.CALL_SITE_WIDTH + CallGraphConfig.EDGE_WIDTH),
                                CallGraphConfig.V_MARGIN + (countProcedures() * (CallGraphConfig.V_MARGIN + CallGraphConfig.PROC_NODE_HEIGHT)),
                                CallGraphConfig.PROC_NODE_WIDTH,
                                CallGraphConfig.PROC_NODE_HEIGHT));
        GraphConstants.setBorderColor(cell.getAttributes(), Color.black);
        GraphConstants.setGradientColor(cell.getAttributes(), CallGraphConfig.PROC_NODE_COLOR);
        GraphConstants.setOpaque(cell.getAttributes(), true);

        // Add the visual representation of the port for edges
        cell.addPort();

        // This put must stay last, because the row above used the count taken before it. A
        // repeated key replaces the old cell without raising the count, so the next procedure gets
        // the same row.
        procedureCells.put(key, cell);
    }

    /**
     * @return number of unique procedures
     */
    public int countProcedures() {
        // Counts distinct keys, which also fixes the row of the next procedure.
        return procedureCells.size();
    }

    /**
     * Add a new call site into the call graph.
     *
     * @param key
     *            unique key of the call site
     * @param procedure
     *            procedure call site is located within
     * @param location
     *            within procedure
     */
    public void addCallSite(String key, String procedure, String location) {

        // The procedure argument only appears in the label; links to procedure cells come solely
        // from addEdge.
        String name = "<font color=Blue>" + key + "</font>" + " in <font color=Red>" + procedure + "</font><br><u>" + location + "</u>";
        // Call sites form the left column at x 40, with row y = 40 + n * 90: 40, 130, 220.
        DefaultGraphCell cell = new DefaultGraphCell("<html><center>" + name + "</center></html>");

        // Create the visual attributes
        GraphConstants.setBounds(cell.getAttributes(),
                new Rectangle2D.Double(
                                CallGraphConfig.H_MARGIN,
                                CallGraphConfig.V_MARGIN + (countCallSites() * (CallGraphConfig.V_MARGIN + CallGraphConfig.CALL_SITE_HEIGHT)),
                                CallGraphConfig.CALL_SITE_WIDTH,
                                CallGraphConfig.CALL_SITE_HEIGHT));

        GraphConstants.setBorderColor(cell.getAttributes(), Color.black);
        GraphConstants.setGradientColor(cell.getAttributes(), CallGraphConfig.CALL_SITE_COLOR);
        GraphConstants.setOpaque(cell.getAttributes(), true);

        // Add the visual representation of the port for edges
        cell.addPort();

        // This put must stay last, because the row above used the count taken before it.
        callSiteCells.put(key, cell);
    }

    /**
     * @return number of unique call sites
     */
    public int countCallSites() {
        return this.callSiteCells.size();
    }

    /**
     * Add a new edge to the call graph.
     *
     * Assumes that the source and the target were previously added to the graph.
     *
     * @param callSiteKey
     *            key of the source call site
     * @param procedureKey
     *            key of the target procedure
     * @throws TargetNotFoundException
     *             if the target procedure is unknown
     * @throws SourceNotFoundException
     *             if the source call site is unknown
     */
    public void addEdge(String callSiteKey, String procedureKey)
        throws SourceNotFoundException, TargetNotFoundException {

        // Create edge
        DefaultEdge edge = new DefaultEdge();

        // Find the source
        DefaultGraphCell source = (DefaultGraphCell) this.callSiteCells.get(callSiteKey);
        // The source is checked first, so if both keys are unknown SourceNotFoundException wins.
        // The new edge is then dropped and nothing is stored.
        if (source == null) {
            throw new SourceNotFoundException();
        }

        // Find the target
        DefaultGraphCell target = (DefaultGraphCell) this.procedureCells.get(procedureKey);
        if (target == null) {
            throw new TargetNotFoundException();
        }

        // Connect the source and target
        edge.setSource(source.getChildAt(0));
        // Edges attach to ports, not cells; child 0 is the port added by addPort when the cell was
        // built.
        edge.setTarget(target.getChildAt(0));

        // Setup visual appearance of edges.
        GraphConstants.setLineEnd(edge.getAttributes(), GraphConstants.ARROW_CLASSIC);
        GraphConstants.setEndFill(edge.getAttributes(), true);

        // createGraph uses only the values, so the edge serves as its own key.
        edgeCells.put(edge, edge);
    }

    /**
     * @return number of unique edges
     */
    public int countEdges() {
        return edgeCells.size();
    }

    /**
     * Construct a new JGraph instance and return it.
     *
     * @return the graph
     */
    public JGraph createGraph() {

        // Create a map of all the entities
        Map cells = new HashMap();
        // Later putAll calls win on equal keys: a call site sharing a key with a procedure
        // replaces it here, so the two key sets must not overlap.
        cells.putAll(procedureCells);
        cells.putAll(callSiteCells);
        cells.putAll(edgeCells);

        // Create graph
        JGraph graph = new JGraph(new DefaultGraphModel());
        // Add all the cells
        graph.getGraphLayoutCache().insert(cells.values().toArray());

        // Resize the graph display
        graph.setPreferredSize(new Dimension(
                (int) (graph.getPreferredSize().getWidth() + CallGraphConfig.H_MARGIN),
                (int) (graph.getPreferredSize().getHeight() + CallGraphConfig.V_MARGIN)));

        return graph;
    }

    /**
     * Construct and display this JGraph instance.
     */
    public void show() {

        // Construct frame
        JFrame frame = new JFrame();
        // Closing this window ends the whole JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Add the graph to the frame
        frame.getContentPane().add(new JScrollPane(createGraph()));

        // Display the frame
        frame.pack();
        // Each call builds a new graph from the current maps and opens another frame.
        frame.setVisible(true);

    }

}
