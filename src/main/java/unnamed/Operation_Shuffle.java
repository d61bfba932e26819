/*
 * Implements the "shuffle" command: it runs a string variable's items or an array variable's
 * elements through PlotGraph's shuffle helpers and stores the result under an optional second
 * name, or back into the source variable.
 */
package unnamed;

import java.util.StringTokenizer;

class Operation_Shuffle extends Operation {
    static final String name = "shuffle";
    static final int numparameters = 1;  //minimun number of parameters

    Operation_Shuffle() {
        Set(name, numparameters);
    }

    //  "shuffle name_var resulting_name separator"
    public boolean Exec(StringTokenizer start_st, String complete) {
        String s_name = start_st.nextToken();
        s_name = PlotGraph.RMacros(s_name);
        String s_result = "";
        if (start_st.hasMoreTokens()) s_result = start_st.nextToken();
        // Type code 2 is handled as a string variable and 3 as an array; any other code, including
        // a variable that does not exist, is reported as an error.
        int type = PlotGraph.WhatTypeOfVariable(s_name);
        if (type == 2) {            // string variable
            String string = PlotGraph.GetStrVar(s_name);
            String delimiters = " ";
            // String items are split on a single space unless a third token, macro-expanded, gives
            // other delimiters.
            if (start_st.hasMoreTokens()) delimiters = PlotGraph.RMacros(start_st.nextToken());
            String shuffled = PlotGraph.ShuffleStringItems(string, delimiters);
            if (s_result.length() > 0) PlotGraph.AddStrVar(s_result, shuffled);
            else PlotGraph.AddStrVar(s_name, shuffled);
        } else if (type == 3) {     // array variable
            Double vect[] = PlotGraph.GetArray(s_name);
            if (PlotGraph.HasTopError()) return false;
            Double vnued[] = PlotGraph.ShuffleDoubleItems(vect);
            if (s_result.length() > 0) PlotGraph.AddArray(s_result, vnued);
            else PlotGraph.AddArray(s_name, vnued);
        } else {
            PlotGraph.SetError(m_name + " error, the variable does not exist:" + s_name);
            return false;
        }
        if (PlotGraph.HasTopError()) return false;
        return true;
    }
}
