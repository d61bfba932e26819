package unnamed;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;

//-------------------------------
// QnCustomWindow: the registry of the components made by loadcomp, by name
//-------------------------------
class QnCustomWindow {
  private static Hashtable<String, Component> m_components = new Hashtable<String, Component>();

  static void AddComponent(String name, Component c) { m_components.put(name, c); }
  static boolean IsComponent(String name) { return m_components.containsKey(name); }
  static Component GetComponent(String name) { return m_components.get(name); }

  // A row of buttons, one for each word given to SetUpInstance. A click stores the button's
  // text in _ITEM_ and runs the event "select".
  static class QnMenuBar extends Component_AbstractBase implements ActionListener {
    QnMenuBar() { setLayout(new FlowLayout(FlowLayout.LEFT)); }

    public boolean SetUpInstance(String params) {
      StringTokenizer tok = new StringTokenizer(PlotGraph.RMacros(params));
      while (tok.hasMoreTokens()) {
        Button item = new Button(tok.nextToken());
        item.addActionListener(this);
        add(item);
      }
      return !PlotGraph.HasTopError();
    }

    public boolean IsValidEvent(String event) { return PlotGraph.RMacros(event).equals("select"); }

    public String About() { return GetType() + "\nA menu bar: a button for each item, event select with _ITEM_"; }

    Container GetFather() { return getParent(); }

    public void actionPerformed(ActionEvent e) {
      PlotGraph.AddStrVar("_ITEM_", ((Button) e.getSource()).getLabel());
      ExecuteEvent("select");
    }
  }
}
