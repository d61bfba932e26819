/*
 * Implements the "headoff" command: it takes no arguments, calls PlotGraph.SetStatusVisible(false)
 * and always returns true.
 */
package unnamed;

import java.util.StringTokenizer;

class Operation_Status_Off extends Operation {
    static final String name = "headoff";
    static final int numparameters = 0;  //minimun number of parameters

    Operation_Status_Off() {
        Set(name, numparameters);
    }

    // headoff
    public boolean Exec(StringTokenizer start_st, String complete) {
        PlotGraph.SetStatusVisible(false);
        return true;
    }
}
