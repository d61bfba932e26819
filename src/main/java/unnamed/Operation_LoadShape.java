/*
 * Creates a shape by reflection from a class name, lets it parse its parameters as a new shape,
 * and puts it in PlotGraph.m_shapes, from which the graphic plane paints it and hands it mouse
 * events.
 */
package unnamed;

import java.util.StringTokenizer;

//---------------------------
// loadshape <type> <name> <params>: makes a shape of a class of this package and puts it on
// the graphic plane under the name
//---------------------------
class Operation_LoadShape extends Operation {
  static final String name = "loadshape";
  static final int numparameters = 2;
  Operation_LoadShape() { Set(name, numparameters); }

  public boolean Exec(StringTokenizer tok, String cmdline) {
    String type = PlotGraph.RMacros(tok.nextToken());
    String sname = PlotGraph.RMacros(tok.nextToken());
    if (PlotGraph.m_shapes.containsKey(sname)) {
      PlotGraph.SetError(m_name + " error, the name is in use:" + sname);
      return false;
    }
    Object shape;
    try {
      shape = Class.forName("unnamed." + type).getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      PlotGraph.SetError(m_name + " error, the shape can not be created:" + type + " " + e);
      return false;
    }
    if (!(shape instanceof ShapableGraph)) {
      PlotGraph.SetError(m_name + " error, the class is not a shape:" + type);
      return false;
    }
    ((ShapableGraph) shape).ParseCommand(tok, PlotGraph.GetTheRestOfTheString(cmdline, 2), true);
    // A parse error leaves the shape unregistered and unpainted.
    if (PlotGraph.HasTopError()) return false;
    PlotGraph.m_shapes.put(sname, (ShapableGraph) shape);
    PlotGraph.GetGraphicPlane().repaint();
    return true;
  }
}
