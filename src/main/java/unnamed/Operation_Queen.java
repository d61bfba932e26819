/*
 * Implements the "queen" script command. Its first token is an option word, and one if-else chain
 * dispatches on it to drive the main window, graphics plane, menus, panels and script variables
 * held in PlotGraph's static state. Several options move shared components (the output area, the
 * status field, the graphics plane) into user-built containers and back. The original parent is
 * recorded in PlotGraph fields so the matching return option can restore it, which means
 * getout/returnout and getstatus/returnstatus work as pairs. Most failures call PlotGraph.SetError
 * and return false, but a few branches report and return true.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.StringTokenizer;

class Operation_Queen extends Operation {
    /**
     * Keyword that selects this operation; the constructor passes it to Set together with the
     * minimum argument count.
     */
    static final String name = "queen";
    static final int numparameters = 1;  //minimun number of parameters

    Operation_Queen() {
        Set(name, numparameters);
    }

    // "queen on|off|init|unsetmenu|setmenu menu_name|3d|2d|title string_title|version [name_var]|exit|panel w|switch queenout|
//            returnplane|returnout|returnstatus|getout his_name|getplane his_name|getstatus his_name|console|gc|locate x y|
//            exec command|newcontrol his_name [n s w c]|newprompt his_name [n s w c]|paint 0_1|insert his_cmp|remove|
//            size width height|property [string_property [name_var]]|applet name_var|pocket name_var"
/*
    queen applet name_var:sets the variable to 1 if the queen command panel runs as web applet, otherwise 0
    queen pocket name_var:sets the variable to 1 if queen runs on a pocket device, otherwise 0
    queen console:start the queen machine console mode
    queen locate x y:change the location of the queen main window. an asterisk: * centers it on the screen
    queen panel value:set the command panel lateral width (300 without value)
    queen property string_property name_var:get a queen property (or the enviroment properties)
    queen size width height: change the size of queen main window
    queen title the_string_title:change the queen command panel title
    queen unsetmenu:unset the non standar menu for the queen windows. A menu can be set with the queen setmenu:xxx
*/

    public boolean Exec(StringTokenizer start_st, String complete) {
        // Used only by the setmenu branch to hold the looked-up component before it is checked as
        // a menu bar.
        QnCustomComponent qn_cc_aux;
        // The first remaining token is the option word and later tokens are its arguments; with no
        // token left, StringTokenizer.nextToken throws NoSuchElementException.
        String option_t = start_st.nextToken();
        // Doubles because PlotGraph.Eval returns double; each value is truncated to int before it
        // reaches a window call.
        double x = 0, y = 0, panelw = 0;

        if (option_t.equalsIgnoreCase("on")) {              // on
            PlotGraph.SetMainWindowVisible(true);
        } else if (option_t.equalsIgnoreCase("off")) {      // off
            PlotGraph.SetMainWindowVisible(false);
        } else if (option_t.equalsIgnoreCase("property")) { // property [string_name [ name_var ] ]
            if (start_st.hasMoreTokens()) {
                String s_name = PlotGraph.RMacros(start_st.nextToken());
                String value = System.getProperties().getProperty(s_name);
                // An absent property is reported with SetError, but this branch returns true
                // rather than false.
                if (value == null) {
                    PlotGraph.SetError(m_name + " command Error, property does not exist!:" + s_name);
                    return true;
                }
                // An optional second token stores the value in a string variable instead of
                // showing it as a notice.
                if (start_st.hasMoreTokens()) {
                    String name_var = start_st.nextToken();
                    PlotGraph.AddStrVar(name_var, value);
                } else
                    PlotGraph.SetNotice(m_name + " property:" + s_name + "=" + value);
            } else {//list properties
                // Listing walks the keys of System.getProperties() and prints each as key==>value
                // through StrOutln.
                Enumeration enumeration_keys = System.getProperties().keys();
                PlotGraph.StrOutln("==== Queen Properties ======");
                while (enumeration_keys.hasMoreElements()) {
                    Object objectString = enumeration_keys.nextElement();
                    String pro_value = System.getProperties().getProperty((String) objectString);
                    PlotGraph.StrOutln((String) objectString + "==>" + pro_value);
                }
                // Returns straight away, so the HasTopError check at the end of the method is not
                // reached for a listing.
                return true;
            }
        } else if (option_t.equalsIgnoreCase("init")) {     // init
            PlotGraph.ExececuteInitFile();
        } else if (option_t.equalsIgnoreCase("gc")) {       // gc
            System.gc();
        } else if (option_t.equalsIgnoreCase("size")) {     // size width height
            // In applet mode size, locate, exec, exit and console only post a notice and return
            // true without acting.
            if (PlotGraph.IsQueenApplet()) {
                PlotGraph.SetNotice(m_name + " command not availables. Queen is applet!:" + option_t);
                return true;
            }
            // Each dimension is evaluated as an expression, checked for an evaluator error, then
            // truncated and made positive; -640.7 becomes -640, then 640. A missing token throws
            // from nextToken.
            x = PlotGraph.Eval(start_st.nextToken());
            if (PlotGraph.LookForErrorJep()) return false;
            x = Math.abs((int) x);
            y = PlotGraph.Eval(start_st.nextToken());
            if (PlotGraph.LookForErrorJep()) return false;
            y = Math.abs((int) y);
            PlotGraph.SetSizeMainWindow((int) x, (int) y);
        } else if (option_t.equalsIgnoreCase("locate")) {  // locate x y
            if (PlotGraph.IsQueenApplet()) {
                PlotGraph.SetNotice(m_name + " command not availables. Queen is applet!:" + option_t);
                return true;
            }
            if (PlotGraph.m_mainWindow == null) return false;
            String xs = start_st.nextToken();//x
            String ys = start_st.nextToken();//y
            // Screen size comes from the toolkit of the graphics plane, so the plane must exist
            // for either coordinate to be computed.
            Dimension dim = PlotGraph.GetGraphicPlane().getToolkit().getScreenSize();
            // "*" centres that axis with integer arithmetic: on a 1920-wide screen with an
            // 800-wide window, x = (1920 - 800) / 2 = 560.
            if (xs.equals("*")) x = (dim.width - PlotGraph.m_mainWindow.getSize().width) / 2;
            else {
                x = PlotGraph.Eval(xs);
                if (PlotGraph.LookForErrorJep()) return false;
                x = Math.abs((int) x);
            }
            if (ys.equals("*")) y = (dim.height - PlotGraph.m_mainWindow.getSize().height) / 2;
            else {
                y = PlotGraph.Eval(ys);
                if (PlotGraph.LookForErrorJep()) return false;
                y = Math.abs((int) y);
            }
            PlotGraph.SetLocationMainWindow((int) x, (int) y);
        } else if (option_t.equalsIgnoreCase("exec")) {  //exec
            if (PlotGraph.IsQueenApplet()) {
                PlotGraph.SetNotice(m_name + " command not availables. Queen is applet!:" + option_t);
                return true;
            }
            // With no command text after exec, nothing runs and true is returned.
            if (!start_st.hasMoreTokens()) return true;
            String command = start_st.nextToken();
            // Macro replacement runs twice, so the text produced by the first pass goes through
            // RMacros again before it is executed.
            command = PlotGraph.RMacros(command);
            command = PlotGraph.RMacros(command);
            PlotGraph.ExecuteCommand(command, "Command's User");
        } else if (option_t.equalsIgnoreCase("unsetmenu")) { //unsetmenu
            PlotGraph.MaintWindowSetMenu(null);
        } else if (option_t.equalsIgnoreCase("title")) {    // title title
            // No text after title sets an empty title.
            if (!start_st.hasMoreTokens()) PlotGraph.SetQueenTitle("");
            else
            {
                // The title comes from the complete command line through GetTheRestOfTheString
                // with 2, not from the next token alone, so it can span more than one token.
                String title = PlotGraph.GetTheRestOfTheString(complete, 2);
                title = PlotGraph.RMacros(title);
                PlotGraph.SetQueenTitle(title);
            }
        } else if (option_t.equalsIgnoreCase("setmenu")) { //setmenu menu_name
            if (!start_st.hasMoreTokens()) {
                PlotGraph.SetError(m_name + " command Error, menu missing");
                return true;
            }
            QnCustomWindow.QnMenuBar qn_menu_bar;
            String menu_name = start_st.nextToken();
            menu_name = PlotGraph.RMacros(menu_name);
            // The name must be a registered component, must be a QnMenuBar, and must not already
            // have a father; any failing check reports an error and returns true.
            if (!QnCustomWindow.IsComponent(menu_name)) {
                PlotGraph.SetError(m_name + " command Error, the menu does not exist!:" + PlotGraph.RMacros(menu_name));
                return true;
            }
            qn_cc_aux = (QnCustomComponent) QnCustomWindow.GetComponent(menu_name);
            if (qn_cc_aux instanceof QnCustomWindow.QnMenuBar)
                qn_menu_bar = (QnCustomWindow.QnMenuBar) qn_cc_aux;
            else {
                PlotGraph.SetError(m_name + " command Error, the component is not a menu!:" + PlotGraph.RMacros(menu_name));
                return true;
            }
            if (qn_menu_bar.GetFather() != null) {
                PlotGraph.SetError(m_name + " command Error, the menu is busy!:" + PlotGraph.RMacros(menu_name));
                return true;
            }
            PlotGraph.MaintWindowSetMenu(qn_menu_bar);
        } else if (option_t.equalsIgnoreCase("3d")) {       // 3d
            PlotGraph.SetMode2d_3D(false);
            PlotGraph.SetAxisVisible(false);
            PlotGraph.SetLabelBothSideVisible(false);
            PlotGraph.SetXLineUnitVisible(false);
            PlotGraph.SetYLineUnitVisible(false);
            PlotGraph.SetPolarUnitVisible(false);
            PlotGraph.SetPolarDivitionVisible(false);
            PlotGraph.SetPolarAngleVisible(false);
            PlotGraph.SetUnitPartsVisible(false);
            PlotGraph.SetYDitionVisible(false);
            PlotGraph.SetXDitionVisible(false);
            PlotGraph.SetBackColor(Color.white);
        } else if (option_t.equalsIgnoreCase("2d")) {       // 2d
            PlotGraph.Reset();
        } else if (option_t.equalsIgnoreCase("version")) {  //version
            // Without a variable name the version 3.01 is shown as a notice; with one, it is
            // stored in that numeric variable.
            if (!start_st.hasMoreTokens()) PlotGraph.SetNotice("Queen Version:" + 3.01);
            else PlotGraph.SetVariable(start_st.nextToken(), 3.01);
        } else if (option_t.equalsIgnoreCase("exit")) {     // exit
            if (PlotGraph.IsQueenApplet()) {
                PlotGraph.SetNotice(m_name + " command not availables. Queen is applet!:" + option_t);
                return true;
            }
            PlotGraph.KillQueen();
        } else if (option_t.equalsIgnoreCase("panel")) {  // panel n
            // With no width argument the side panel width defaults to 300; otherwise the evaluated
            // value is truncated and made positive before MaintWindowUpdate re-lays the window.
            if (!start_st.hasMoreTokens()) panelw = 300;
            else {
                panelw = PlotGraph.Eval(start_st.nextToken());
                if (PlotGraph.LookForErrorJep()) return false;
                panelw = Math.abs((int) panelw);
            }
            PlotGraph.m_wpanel = (int) panelw;
            PlotGraph.MaintWindowUpdate();
        } else if (option_t.equalsIgnoreCase("console")) {  // console
            if (PlotGraph.IsQueenApplet()) {
                PlotGraph.SetNotice(m_name + " command not availables. Queen is applet!:" + option_t);
                return true;
            }
            // Window error display is switched off before the QnConsoleMode instance is stored as
            // the process shell.
            PlotGraph.m_show_win_error = false;
            PlotGraph.m_processshell = new QnConsoleMode();
        } else if (option_t.equalsIgnoreCase("switch")) { //switch queenout
            // With no argument an empty string is passed to SwithWindow.
            String swtichs = "";
            if (start_st.hasMoreTokens()) swtichs = start_st.nextToken();
            PlotGraph.SwithWindow(swtichs);
        } else if (option_t.equalsIgnoreCase("returnstatus")) { // returnstatus
            // m_parent_status is set only by getstatus; null means the status field was never
            // moved, so there is nothing to return.
            if (PlotGraph.m_parent_status == null) return true;
            if (PlotGraph.GetMessageNoticeTexfiel().getParent() != null) {
                Container parent = PlotGraph.GetMessageNoticeTexfiel().getParent();
                parent.remove(PlotGraph.GetMessageNoticeTexfiel());
                parent.validate();
            }
            // The status field goes back into its saved parent at BorderLayout.CENTER, and the
            // saved parent is cleared so getstatus may move it again.
            PlotGraph.m_parent_status.add(PlotGraph.GetMessageNoticeTexfiel(), BorderLayout.CENTER);
            PlotGraph.m_parent_status.validate();
            PlotGraph.m_parent_status = null;
        } else if (option_t.equalsIgnoreCase("returnout")) { // returnout
            // Mirror of returnstatus for the output area: detach it from its current parent,
            // re-add it to the parent saved by getout, then clear that record.
            if (PlotGraph.m_parent_out == null) return true;
            if (PlotGraph.m_text_out.getParent() != null) {
                Container parent = PlotGraph.m_text_out.getParent();
                parent.remove(PlotGraph.m_text_out);
                parent.validate();
            }
            PlotGraph.m_parent_out.add(PlotGraph.m_text_out);
            PlotGraph.m_parent_out.validate();
            PlotGraph.m_parent_out = null;
        } else if (option_t.equalsIgnoreCase("returnplane")) { // returnplane
            // The plane is detached from whatever holds it and reinserted through InsertLikePlane;
            // any exception, including a null parent after insertion, is silently ignored.
            try {
                if (PlotGraph.GetGraphicPlane().getParent() != null) {
                    Container parent = PlotGraph.GetGraphicPlane().getParent();
                    parent.remove(PlotGraph.GetGraphicPlane());
                    parent.validate();
                }
                PlotGraph.InsertLikePlane(PlotGraph.GetGraphicPlane());
                PlotGraph.GetGraphicPlane().validate();
                PlotGraph.GetGraphicPlane().getParent().validate();
            } catch (Exception exp) {
            }
        } else if (option_t.equalsIgnoreCase("newcontrol")) { // newcontrol his_cmp [N S W C]
            if (!start_st.hasMoreTokens()) {                //  newcontrol name_for_component layout(for the pane)
                PlotGraph.SetError(m_name + " command error, no enough parameters for operarion:" + option_t);
                return false;
            }
            String nfo = PlotGraph.RMacros(start_st.nextToken());
            if (!QnCustomWindow.IsComponent(nfo)) {
                PlotGraph.SetError(m_name + " command error, the object is not a component:" + nfo);
                return false;
            }
            Component compo = QnCustomWindow.GetComponent(nfo);
            if (!(compo instanceof Container)) {
                PlotGraph.SetError(m_name + " getcontrol command error, the component is a container:" + nfo);
                return false;
            }
            // The new control panel is shown and then added to the named container; its placement
            // is set by an optional layout letter.
            PlotGraph.ControlPanel sc_panel = new PlotGraph.ControlPanel();
            sc_panel.ShowPanel();
            if (start_st.hasMoreTokens()) {
                String par_cont = "";
                nfo = PlotGraph.RMacros(start_st.nextToken());
                // Only n, s, w and c map to BorderLayout regions; any other letter leaves the
                // constraint as an empty string.
                if (nfo.equalsIgnoreCase("n")) par_cont = BorderLayout.NORTH;
                if (nfo.equalsIgnoreCase("s")) par_cont = BorderLayout.SOUTH;
                if (nfo.equalsIgnoreCase("w")) par_cont = BorderLayout.WEST;
                if (nfo.equalsIgnoreCase("c")) par_cont = BorderLayout.CENTER;
                ((Container) compo).add(sc_panel, par_cont);
            } else ((Container) compo).add(sc_panel);
            compo.validate();
        } else if (option_t.equalsIgnoreCase("newprompt")) { // newprompt his_cmp [N S W C]
            if (!start_st.hasMoreTokens()) {                //  newprompt name_for_component layout(for the pane)
                PlotGraph.SetError(m_name + " command error, no enough parameters for operarion:" + option_t);
                return false;
            }
            String nfo = PlotGraph.RMacros(start_st.nextToken());
            if (!QnCustomWindow.IsComponent(nfo)) {
                PlotGraph.SetError(m_name + " command error, the object is not a component:" + nfo);
                return false;
            }
            Component compo = QnCustomWindow.GetComponent(nfo);
            if (!(compo instanceof Container)) {
                PlotGraph.SetError(m_name + " getcontrol command error, the component is a container:" + nfo);
                return false;
            }
            // Same lookup and placement as newcontrol, but the added component is a new
            // PlotGraph.CommandPanel.
            if (start_st.hasMoreTokens()) {
                String par_cont = "";
                nfo = PlotGraph.RMacros(start_st.nextToken());
                if (nfo.equalsIgnoreCase("n")) par_cont = BorderLayout.NORTH;
                if (nfo.equalsIgnoreCase("s")) par_cont = BorderLayout.SOUTH;
                if (nfo.equalsIgnoreCase("w")) par_cont = BorderLayout.WEST;
                if (nfo.equalsIgnoreCase("c")) par_cont = BorderLayout.CENTER;
                ((Container) compo).add(new PlotGraph.CommandPanel(), par_cont);
            } else ((Container) compo).add(new PlotGraph.CommandPanel());
            compo.validate();
        } else if (option_t.equalsIgnoreCase("getplane")) { // getplane his_cmp
            if (!start_st.hasMoreTokens()) {
                PlotGraph.SetError(m_name + " command error, no enough parameters for operarion:" + option_t);
                return false;
            }
            String nfo = PlotGraph.RMacros(start_st.nextToken());
            if (!QnCustomWindow.IsComponent(nfo)) {
                PlotGraph.SetError(m_name + " command error, the object is not a component:" + nfo);
                return false;
            }
            Component compo = QnCustomWindow.GetComponent(nfo);
            if (!(compo instanceof Container)) {
                PlotGraph.SetError(m_name + " getplane command error, the component is not a container:" + nfo);
                return false;
            }
            // A plane with no parent is added to the target container directly.
            if (PlotGraph.GetGraphicPlane().getParent() == null) {
                ((Container) compo).add(PlotGraph.GetGraphicPlane());
                compo.validate();
                return true;
            } else {
                // A plane whose parent is a QnCustomComponent already sits in a user container, so
                // it is refused.
                if (PlotGraph.GetGraphicPlane().getParent() instanceof QnCustomComponent) {
                    PlotGraph.SetError(m_name + " getplane command error, the plane is out");
                    return false;
                }
                // Otherwise the component returned by RemoveInsertedLikePlane is moved, falling
                // back to the plane itself when that returns null.
                Component planc = PlotGraph.RemoveInsertedLikePlane();
                if (planc == null) planc = PlotGraph.GetGraphicPlane();
                ((Container) compo).add(planc);
                compo.validate();
                planc.validate();
            }
        } else if (option_t.equalsIgnoreCase("getout")) {   //getout his_name
            if (!start_st.hasMoreTokens()) {
                PlotGraph.SetError(m_name + " command error, no enough parameters for operarion:" + option_t);
                return false;
            }
            // A non-null m_parent_out means the output area is already moved; it must be returned
            // with returnout first.
            if (PlotGraph.m_parent_out != null) {
                PlotGraph.SetError(m_name + " getout command error, the out area is out");
                return false;
            }
            String nfo = PlotGraph.RMacros(start_st.nextToken());
            if (!QnCustomWindow.IsComponent(nfo)) {
                PlotGraph.SetError(m_name + " command error, the object is not a component:" + nfo);
                return false;
            }
            Component compo = QnCustomWindow.GetComponent(nfo);
            if (!(compo instanceof Container)) {
                PlotGraph.SetError(m_name + " getout command error, the component is a container:" + nfo);
                return false;
            }
            // The move and the saved parent are recorded only when the output area currently has a
            // parent; otherwise nothing changes and m_parent_out stays null.
            if (PlotGraph.m_text_out.getParent() != null) {
                PlotGraph.m_parent_out = PlotGraph.m_text_out.getParent();
                PlotGraph.m_parent_out.remove(PlotGraph.m_text_out);
                PlotGraph.m_parent_out.validate();
                ((Container) compo).add(PlotGraph.m_text_out);
                compo.validate();
            }
        } else if (option_t.equalsIgnoreCase("getstatus")) { // getstatus his_name
            if (!start_st.hasMoreTokens()) {
                PlotGraph.SetError(m_name + " command error, no enough parameters for operarion:" + option_t);
                return false;
            }
            // Same protocol as getout for the status field: refuse while a previous move is
            // recorded, otherwise save its parent, detach it and add it to the target.
            if (PlotGraph.m_parent_status != null) {
                PlotGraph.SetError(m_name + " getstatus command error, the status bar is out");
                return false;
            }
            String nfo = PlotGraph.RMacros(start_st.nextToken());
            if (!QnCustomWindow.IsComponent(nfo)) {
                PlotGraph.SetError(m_name + " command error, the object is not a component:" + nfo);
                return false;
            }
            Component compo = QnCustomWindow.GetComponent(nfo);
            if (!(compo instanceof Container)) {
                PlotGraph.SetError(m_name + " getout command error, the component is a container:" + nfo);
                return false;
            }
            if (PlotGraph.GetMessageNoticeTexfiel().getParent() != null) {
                PlotGraph.m_parent_status = PlotGraph.GetMessageNoticeTexfiel().getParent();
                PlotGraph.m_parent_status.remove(PlotGraph.GetMessageNoticeTexfiel());
                PlotGraph.m_parent_status.validate();
                ((Container) compo).add(PlotGraph.GetMessageNoticeTexfiel());
                compo.validate();
            }
        } else if (option_t.equalsIgnoreCase("remove")) { //remove
            PlotGraph.RemoveInsertedLikePlane();
        } else if (option_t.equalsIgnoreCase("insert")) { //insert his_component
            if (!start_st.hasMoreTokens()) {
                PlotGraph.SetError(m_name + " command error, no enough parameters for operarion:" + option_t);
                return false;
            }
            String nfo = PlotGraph.RMacros(start_st.nextToken());
            if (!QnCustomWindow.IsComponent(nfo)) {
                PlotGraph.SetError(m_name + " command error, the object is not a component:" + nfo);
                return false;
            }
            Component compo = QnCustomWindow.GetComponent(nfo);
            // The cast assumes every registered component is a QnCustomComponent; window and frame
            // types are rejected because they cannot be placed in the plane's position.
            String comonote = ((QnCustomComponent) compo).GetType();
            if (comonote.equalsIgnoreCase("window") || comonote.equalsIgnoreCase("frame")) {
                PlotGraph.SetError(m_name + " command error, the component is a window:" + nfo);
                return false;
            }
            PlotGraph.InsertLikePlane(compo);
            if (PlotGraph.HasTopError()) return false;
            return true;
        } else if (option_t.equalsIgnoreCase("paint")) {   // paint [0 1 ]
            if (!start_st.hasMoreTokens()) {
                PlotGraph.SetError(m_name + " command error, no enough parameters for operarion:" + option_t);
                return false;
            }
            // The mode is truncated and made positive before the test, so -1.9 and 1.5 both become
            // 1 and enable m_paint1, while 2 or 0 disable it.
            double dmode = PlotGraph.Eval(start_st.nextToken());
            if (PlotGraph.LookForErrorJep()) return false;
            dmode = Math.abs((int) dmode);
            if (dmode == 1) PlotGraph.m_paint1 = true;
            else PlotGraph.m_paint1 = false;
        } else if (option_t.equalsIgnoreCase("applet")) {   // applet name_var
            if (!start_st.hasMoreTokens()) {
                PlotGraph.SetError(m_name + " command error, no enough parameters for operarion:" + option_t);
                return false;
            }
            String sname = start_st.nextToken();
            // Stores 1.0 when running as an applet and 0.0 otherwise, so scripts can branch on it;
            // pocket does the same for IsPocket.
            if (PlotGraph.IsQueenApplet()) PlotGraph.SetVariable(sname, 1.0D);
            else PlotGraph.SetVariable(sname, 0.0D);
        } else if (option_t.equalsIgnoreCase("pocket")) {   // pocket name_var
            if (!start_st.hasMoreTokens()) {
                PlotGraph.SetError(m_name + " command error, no enough parameters for operarion:" + option_t);
                return false;
            }
            String sname = start_st.nextToken();
            if (PlotGraph.IsPocket()) PlotGraph.SetVariable(sname, 1.0D);
            else PlotGraph.SetVariable(sname, 0.0D);
        } else {
            PlotGraph.SetError(m_name + " command error, option not valid:" + option_t);
            return false;
        }
        // Errors raised inside the called PlotGraph methods by any branch that reaches here turn
        // the result into false.
        if (PlotGraph.HasTopError()) return false;
        return true;
    }
}
