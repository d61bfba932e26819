package unnamed;

import java.awt.BorderLayout;

// The web start: the program panel inside an applet instead of the main window
public class QueenApplet extends java.applet.Applet {
  public void init() {
    PlotGraph.m_applet = true;
    PlotGraph.CreateQueen();
    setLayout(new BorderLayout());
    add(PlotGraph.m_queen, BorderLayout.CENTER);
  }
}
