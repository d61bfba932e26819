/*
 * Starts the program as an applet inside a host frame, then checks that queen options acting on
 * the window, another process or the console only post a notice, while version and switch still
 * work.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Frame;
import org.junit.Test;

public class AppletTest extends QueenTest {
  @Test
  public void inTheAppletTheWindowCommandsAreRefusedWithANotice() {
    Frame host = new Frame("host");   // the host's part, as examples/AppletHost.java does it
    QueenApplet applet = new QueenApplet();
    host.add(applet);
    applet.init();
    applet.start();
    host.setSize(800, 500);
    host.setVisible(true);
    assertTrue(PlotGraph.GetGraphicPlane().isShowing());
    assertTrue(Run("queen applet a"));
    assertEquals(1, Num("a"), 0);
    for (String option : new String[] { "size 100 100", "locate 1 1", "exec queen version x", "exit", "console" }) {
      assertTrue(Run("queen " + option));
      assertTrue(PlotGraph.GetMessageNoticeTexfiel().getText().startsWith("queen command not availables. Queen is applet!"));
    }
    // The refused exec must not have run, so x stays undefined, type 0, and no process shell was
    // created.
    assertEquals(0, PlotGraph.WhatTypeOfVariable("x"));
    assertNull(PlotGraph.m_processshell);
    assertTrue(Run("queen version v\nqueen switch queenout"));
    assertEquals(3.01, Num("v"), 0);
    assertTrue(PlotGraph.m_text_out.isShowing());
  }
}
