/*
 * Implements the "headon" command: it takes no arguments, calls PlotGraph.SetStatusVisible(true)
 * and always returns true.
 */
package unnamed;

import java.util.StringTokenizer;

class Operation_Status_On extends Operation {
    static final String name = "headon";
    static final int numparameters = 0;  //minimun number of parameters

    Operation_Status_On() {
        Set(name, numparameters);
    }

    // HeadOn
    public boolean Exec(StringTokenizer start_st, String complete) {
        PlotGraph.SetStatusVisible(true);
        return true;
    }
}
