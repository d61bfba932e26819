/*
 * Implements the "menuref" command: it registers the menu currently held in PlotGraph.m_menu under
 * a macro-expanded script name in QnCustomWindow's component registry, failing when no menu has
 * been set.
 */
package unnamed;

import java.util.StringTokenizer;

class Operation_RefMenu extends Operation {
    static final String name = "menuref";
    static final int numparameters = 1;  //minimun number of parameters

    Operation_RefMenu() {
        Set(name, numparameters);
    }

    public boolean Exec(StringTokenizer start_st, String complete) {
        if (PlotGraph.m_menu == null) {
            PlotGraph.SetError(m_name + " Error: The menu is  no set jet");
            return false;
        }
        String menu_name = PlotGraph.RMacros(start_st.nextToken());
        QnCustomWindow.AddComponent(menu_name, PlotGraph.m_menu);
        if (PlotGraph.HasTopError()) return false;
        return true;
    }
}
