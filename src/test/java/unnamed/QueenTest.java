package unnamed;

import java.awt.Component;
import java.awt.Container;

// Starts the program once in the test's JVM and runs commands as the prompt does
abstract class QueenTest {
  static void Start() {
    if (PlotGraph.m_queen == null) PlotGraph.main(new String[0]);
  }

  static boolean Run(String block) {
    return PlotGraph.ExecuteCommand(block, "test");
  }

  static double Num(String expression) {
    return PlotGraph.Eval(expression);
  }

  static String Title() {
    return PlotGraph.m_mainWindow.getTitle();
  }

  static String Out() {
    return PlotGraph.m_text_out.getText();
  }

  // The first component of the class inside c, or null
  static <T> T Find(Container c, Class<T> type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) return type.cast(child);
      if (child instanceof Container) {
        T found = Find((Container) child, type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
