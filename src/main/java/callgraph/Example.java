package callgraph;

/**
 * Example caller: builds a small call graph and displays it in a window.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        CallGraph graph = new CallGraph();

        graph.addProcedure("parse", "parse");
        graph.addProcedure("log", "log");

        graph.addCallSite("c1", "main", "line 12");
        graph.addCallSite("c2", "main", "line 14");
        graph.addCallSite("c3", "parse", "line 31");

        graph.addEdge("c1", "parse");
        graph.addEdge("c2", "log");
        graph.addEdge("c3", "log");

        graph.show();
    }

}
