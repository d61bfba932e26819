package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;

// Console mode: runs each line read from standard input, until the input ends
class QnConsoleMode extends Thread {
  QnConsoleMode() { start(); }
  public void run() {
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    try {
      String line;
      System.out.print("queen> ");
      while ((line = in.readLine()) != null) {
        PlotGraph.ExecuteCommand(line, "Console");
        System.out.print("queen> ");
      }
    } catch (java.io.IOException e) {
      PlotGraph.SetError("Console error," + e.toString());
    }
  }
}
