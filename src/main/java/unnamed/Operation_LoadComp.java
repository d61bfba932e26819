/*
 * Builds the loadcomp component by reflection, or a menu bar, lets it read its own parameters, and
 * registers it under its name only after that setup succeeds.
 */
package unnamed;

import java.awt.Component;
import java.util.StringTokenizer;

//---------------------------
// loadcomp <type> <name> [params]: makes a component and registers it under the name.
// The type menubar makes a QnCustomWindow.QnMenuBar, any other names a class of this package.
//---------------------------
class Operation_LoadComp extends Operation {
  static final String name = "loadcomp";
  /**
   * Two tokens must follow the command, the type and the name; ExecuteLine rejects shorter lines
   * before Exec runs.
   */
  static final int numparameters = 2;
  Operation_LoadComp() { Set(name, numparameters); }

  public boolean Exec(StringTokenizer tok, String cmdline) {
    String type = PlotGraph.RMacros(tok.nextToken());
    String cname = PlotGraph.RMacros(tok.nextToken());
    if (QnCustomWindow.IsComponent(cname)) {
      PlotGraph.SetError(m_name + " error, the name is in use:" + cname);
      return false;
    }
    Object comp;
    if (type.equalsIgnoreCase("menubar")) comp = new QnCustomWindow.QnMenuBar();
    else {
      try {
        // The type is taken as a simple class name in this package and built with its no-argument
        // constructor; any failure becomes an error.
        comp = Class.forName("unnamed." + type).getDeclaredConstructor().newInstance();
      } catch (Exception e) {
        PlotGraph.SetError(m_name + " error, the component can not be created:" + type + " " + e);
        return false;
      }
    }
    if (!(comp instanceof QueenLoadableComponent) || !(comp instanceof Component)) {
      PlotGraph.SetError(m_name + " error, the class is not a component:" + type);
      return false;
    }
    ((QueenLoadableComponent) comp).SetName(cname);
    // Setup gets the raw text from the fourth token on, e.g. "5 5" from "loadcomp Button b1 5 5".
    if (!((QueenLoadableComponent) comp).SetUpInstance(PlotGraph.GetTheRestOfTheString(cmdline, 3))) return false;
    QnCustomWindow.AddComponent(cname, (Component) comp);
    // A setup that reports an error still fails the line, though the component stays registered.
    return !PlotGraph.HasTopError();
  }
}
