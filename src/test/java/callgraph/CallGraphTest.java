/*
 * Tests CallGraph through the JGraph model that createGraph builds, reading each cell's bounds and
 * label to check the layout. Procedures form a right column and call sites a left column. Edges
 * join the first child of each end cell, and unknown keys throw before anything is stored. The
 * cell and bounds helpers find a cell by a substring of its label, so each test picks label texts
 * that occur in only one cell.
 */
package callgraph;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;
import org.junit.Test;

public class CallGraphTest {

    /** The cell of the graph's model whose label holds the given text. */
    private static DefaultGraphCell cell(JGraph graph, String text) {
        // Roots include edges as well as vertices, and String.valueOf keeps a null user object
        // from throwing; the first matching root wins.
        for (Object root : DefaultGraphModel.getRoots(graph.getModel())) {
            if (String.valueOf(((DefaultGraphCell) root).getUserObject()).contains(text)) {
                return (DefaultGraphCell) root;
            }
        }
        // Throwing here turns a missing label into a test failure instead of a null dereference
        // later.
        throw new AssertionError("no cell labelled " + text);
    }

    private static Rectangle2D bounds(JGraph graph, String text) {
        return GraphConstants.getBounds(cell(graph, text).getAttributes());
    }

    @Test
    public void proceduresFormTheRightColumnByDistinctKey() {
        CallGraph callGraph = new CallGraph();
        callGraph.addProcedure("p1", "first");
        callGraph.addProcedure("p2", "second");
        JGraph graph = callGraph.createGraph();
        // Procedure cells are 240 by 40 at x 480, and each row starts 80 lower: 40 of height plus
        // a 40 gap, so the second row is at y 120.
        assertEquals(new Rectangle2D.Double(480, 40, 240, 40), bounds(graph, "first"));
        assertEquals(new Rectangle2D.Double(480, 120, 240, 40), bounds(graph, "second"));

        // Re-adding key p2 replaces that entry, so the procedure count and the number of model
        // roots both stay at 2.
        callGraph.addProcedure("p2", "replaced");
        assertEquals(2, callGraph.countProcedures());
        assertEquals(2, DefaultGraphModel.getRoots(callGraph.createGraph().getModel()).length);
    }

    @Test
    public void callSitesFormTheLeftColumnWithTheirLabel() {
        CallGraph callGraph = new CallGraph();
        callGraph.addCallSite("c1", "main", "line 3");
        callGraph.addCallSite("c2", "run", "line 9");
        assertEquals(2, callGraph.countCallSites());

        JGraph graph = callGraph.createGraph();
        // Call-site cells are taller at 50, so the row step is 90 and the second row is at y 130.
        assertEquals(new Rectangle2D.Double(40, 40, 240, 50), bounds(graph, "c1"));
        assertEquals(new Rectangle2D.Double(40, 130, 240, 50), bounds(graph, "c2"));
        String label = (String) cell(graph, "c2").getUserObject();
        assertTrue(label, label.contains("run") && label.contains("line 9"));
    }

    @Test
    public void edgeJoinsCallSitePortToProcedurePort() throws Exception {
        CallGraph callGraph = new CallGraph();
        callGraph.addProcedure("p", "proc");
        callGraph.addCallSite("c", "main", "line 1");
        callGraph.addEdge("c", "p");
        assertEquals(1, callGraph.countEdges());

        JGraph graph = callGraph.createGraph();
        GraphModel model = graph.getModel();
        List<Object> roots = Arrays.asList(DefaultGraphModel.getRoots(model));
        assertEquals(3, roots.size());
        DefaultEdge edge = (DefaultEdge) roots.stream().filter(r -> r instanceof DefaultEdge).findFirst().get();
        // The child at index 0 is the port the edge attaches to; the call site is found by its
        // location text.
        assertSame(cell(graph, "line 1").getChildAt(0), model.getSource(edge));
        assertSame(cell(graph, "proc").getChildAt(0), model.getTarget(edge));
        // 480 plus 240 puts the right column's edge at 720; 40 plus 50 puts the lowest cell's
        // bottom at 90.
        assertTrue(graph.getPreferredSize().getWidth() > 720);
        assertTrue(graph.getPreferredSize().getHeight() > 90);
    }

    @Test
    public void unknownKeysThrowAndStoreNoEdge() {
        CallGraph callGraph = new CallGraph();
        callGraph.addProcedure("p", "proc");
        callGraph.addCallSite("c", "main", "line 1");
        // When both keys are unknown, the missing source is the one reported.
        assertThrows(SourceNotFoundException.class, () -> callGraph.addEdge("x", "p"));
        assertThrows(SourceNotFoundException.class, () -> callGraph.addEdge("x", "y"));
        assertThrows(TargetNotFoundException.class, () -> callGraph.addEdge("c", "y"));
        assertEquals(0, callGraph.countEdges());
    }

    @Test
    public void showOpensAFrameWithTheGraphInAScrollPane() {
        // Frames that already exist are recorded so the new frame can be told apart, and it is
        // disposed even when an assertion fails.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        new CallGraph().show();
        JFrame frame = (JFrame) Arrays.stream(Frame.getFrames())
                .filter(f -> !before.contains(f)).findFirst().get();
        try {
            assertTrue(frame.isVisible());
            JScrollPane pane = (JScrollPane) frame.getContentPane().getComponent(0);
            assertTrue(pane.getViewport().getView() instanceof JGraph);
        } finally {
            frame.dispose();
        }
    }

}
