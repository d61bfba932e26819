/*
 * These tests drive the interpreter through the QueenTest helpers, which start the program once
 * inside the test JVM and run command blocks under the source name "test". The results are then
 * read back from the window, from variables and from the output text. Every test shares that one
 * running program, so variables, windows and output text build up from test to test. For that
 * reason the output checks use contains, or take a substring from a length recorded before the
 * command runs.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import org.junit.BeforeClass;
import org.junit.Test;

public class InterpreterTest extends QueenTest {
  /**
   * Start calls main only while no queen instance exists, so every test class in the run reuses
   * the same program and window.
   */
  @BeforeClass
  public static void setUp() { Start(); }

  @Test
  public void startShowsThePlanePanelsAndStatusAndThePromptRunsOnEnter() {
    assertTrue(PlotGraph.m_mainWindow.isShowing());
    assertTrue(PlotGraph.GetGraphicPlane().isShowing());
    assertTrue(Find(PlotGraph.m_mainWindow, PlotGraph.ControlPanel.class).isShowing());
    assertTrue(PlotGraph.GetMessageNoticeTexfiel().isShowing());
    // Find searches depth first and returns the first TextField inside the command panel, which is
    // the prompt.
    TextField prompt = Find(Find(PlotGraph.m_mainWindow, PlotGraph.CommandPanel.class), TextField.class);
    assertTrue(prompt.isShowing());
    prompt.setText("queen version ver");
    // Dispatching an ACTION_PERFORMED event stands in for pressing Enter; the prompt is expected
    // to run its text and then clear itself.
    prompt.dispatchEvent(new ActionEvent(prompt, ActionEvent.ACTION_PERFORMED, prompt.getText()));
    assertEquals(3.01, Num("ver"), 0);
    assertEquals("", prompt.getText());
    // Switching to queenout puts the text output where the plane was, and "queen switch queen"
    // brings the plane back.
    assertTrue(Run("queen switch queenout"));
    assertTrue(PlotGraph.m_text_out.isShowing());
    assertFalse(PlotGraph.GetGraphicPlane().isShowing());
    assertTrue(Run("queen switch queen"));
    assertTrue(PlotGraph.GetGraphicPlane().isShowing());
  }

  @Test
  public void anInitFileNamedOnTheCommandLineRunsAtStart() throws Exception {
    File ini = File.createTempFile("queen", ".ini");
    ini.deleteOnExit();
    // The first line ends in CRLF and the second in LF, so the init reader must accept both line
    // endings.
    try (FileWriter w = new FileWriter(ini)) { w.write("queen title from init\r\nqueen exit\n"); }
    // A second JVM with the same class path runs PlotGraph with the init file as its only
    // argument, and exit code 0 shows that the trailing "queen exit" was reached.
    ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), "unnamed.PlotGraph", ini.getPath());
    Process p = pb.inheritIO().start();
    // waitFor with a timeout returns false if the child is still running after 60 seconds, so a
    // hung start fails the test instead of blocking it.
    assertTrue(p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
    assertEquals(0, p.exitValue());   // queen exit ran
    // The file is rewritten for the in-process "queen init", which reads the path from m_init_file
    // instead of the command line.
    try (FileWriter w = new FileWriter(ini)) { w.write("queen version fromini\n"); }
    PlotGraph.m_init_file = ini.getPath();
    assertTrue(Run("queen init"));
    assertEquals(3.01, Num("fromini"), 0);
    // A path that does not exist makes init return false and print its message to the output.
    PlotGraph.m_init_file = ini.getPath() + ".missing";
    assertFalse(Run("queen init"));
    assertTrue(Out().contains("the init file can not be read"));
  }

  @Test
  public void consolePrintsOutputNoticesAndErrors() throws Exception {
    // The real stdout is kept so that the finally block can restore it, even when the console
    // thread times out.
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The console reads four lines from this stdin, including an empty one, and is expected to end
    // once the input runs out.
    System.setIn(new ByteArrayInputStream("classcmd headon\n\nqueen version\nnocommand\n".getBytes()));
    System.setOut(new PrintStream(printed, true));
    try {
      assertTrue(Run("queen console"));
      // join waits up to ten seconds for the console thread to finish reading stdin, before the
      // printed text is inspected.
      PlotGraph.m_processshell.join(10000);
    } finally {
      System.setOut(stdout);
    }
    String text = printed.toString();
    assertTrue(text.contains("Class name for headon=unnamed.Operation_Status_On"));
    assertTrue(text.contains("Queen Version:3.01"));
    assertTrue(text.contains("Error: command does not exist:nocommand"));
    assertFalse(PlotGraph.m_processshell.isAlive());
  }

  @Test
  public void expressionFunctionsInCommands() {
    // int(2.75) is 2, so the width is 200; frac(-2.75) must keep its sign as -0.75, and -0.75*-400
    // gives 300.
    assertTrue(Run("queen panel int(2.75)*100"));
    assertEquals(200, PlotGraph.m_wpanel);
    assertTrue(Run("queen panel frac(-2.75)*-400"));
    assertEquals(300, PlotGraph.m_wpanel);
    // ran2(2,5) is expected to fall in [2,5), so twenty draws times 100 must give widths from 200
    // to 499.
    for (int i = 0; i < 20; i++) {
      assertTrue(Run("queen panel ran2(2,5)*100"));
      assertTrue(PlotGraph.m_wpanel >= 200 && PlotGraph.m_wpanel < 500);
    }
    // An unclosed parenthesis and an unknown variable both make the command fail with an
    // expression error.
    assertFalse(Run("queen panel 2*(3"));
    assertFalse(Run("queen panel unknownvar+1"));
    assertTrue(Out().contains("Expression error"));
    // "panel" with no width goes back to 300.
    assertTrue(Run("queen panel"));
    assertEquals(300, PlotGraph.m_wpanel);
  }

  @Test
  public void classcmdPrintsOrStoresTheClassOfOneOrAllCommands() {
    // Recording the length first limits the check to text that this command printed.
    int before = Out().length();
    assertTrue(Run("classcmd queen"));
    assertTrue(Out().substring(before).contains("Class name for queen=unnamed.Operation_Queen"));
    assertTrue(Run("classcmd queen v"));
    assertEquals("unnamed.Operation_Queen", PlotGraph.GetStrVar("v"));
    before = Out().length();
    assertTrue(Run("classcmd *"));
    assertTrue(Out().substring(before).contains("==== Class name for all commands"));
    assertTrue(Out().substring(before).contains("timer,unnamed.Operation_Timer"));
    before = Out().length();
    // With a variable name, the whole list is stored as "name,class" lines, each ending in a
    // newline, and nothing is printed.
    assertTrue(Run("classcmd * all"));
    assertEquals("", Out().substring(before));   // stored, not printed
    assertTrue(PlotGraph.GetStrVar("all").contains("loadcomp,unnamed.Operation_LoadComp\n"));
    assertTrue(PlotGraph.GetStrVar("all").contains("shuffle,unnamed.Operation_Shuffle\n"));
    assertFalse(Run("classcmd nothere"));
    assertTrue(Out().contains("command nothere was not found"));
  }

  @Test
  public void shuffleStringAndArrayVariables() {
    // Sorting the shuffled words back into order proves the shuffle only permuted the items.
    PlotGraph.AddStrVar("s", "a b c d e f g h");
    assertTrue(Run("shuffle s"));
    assertEquals("a b c d e f g h", Sorted(PlotGraph.GetStrVar("s"), " "));
    PlotGraph.AddStrVar("c", "1,2,3,4,5,6");
    // With a target and a delimiter, the source c stays as it was and the permutation goes into t.
    assertTrue(Run("shuffle c t ,"));
    assertEquals("1,2,3,4,5,6", PlotGraph.GetStrVar("c"));
    assertEquals("1,2,3,4,5,6", Sorted(PlotGraph.GetStrVar("t"), ","));
    Double[] a = { 1.0, 2.0, 3.0, 4.0, 5.0 };
    PlotGraph.AddArray("a", a);
    assertTrue(Run("shuffle a b"));
    // The array is cloned before sorting so that the stored array b is not reordered.
    Double[] b = PlotGraph.GetArray("b").clone();
    java.util.Arrays.sort(b);
    assertArrayEquals(a, b);
    assertFalse(Run("shuffle nothing"));
    assertTrue(Out().contains("the variable does not exist:nothing"));
  }

  /**
   * split takes a regular expression, which is fine for the literal space and comma used here; the
   * parts are then sorted as strings and joined again.
   */
  private static String Sorted(String items, String delimiter) {
    String[] parts = items.split(delimiter);
    java.util.Arrays.sort(parts);
    return String.join(delimiter, parts);
  }

  @Test
  public void onerrorRunsItsBlockOnceWithTheErrorText() {
    // The handler block uses # between its lines, and msg is to receive the text of the error that
    // triggers it.
    assertTrue(Run("onerror msg queen version handled#classcmd queen where"));
    // The error on the first line stops the block, so "notreached" stays undefined (type 0) while
    // the handler runs.
    assertTrue(Run("nocommand\nqueen version notreached"));
    assertEquals(3.01, Num("handled"), 0);
    assertEquals("command does not exist:nocommand", PlotGraph.GetStrVar("msg"));
    assertEquals("unnamed.Operation_Queen", PlotGraph.GetStrVar("where"));
    assertEquals(0, PlotGraph.WhatTypeOfVariable("notreached"));
    // The handler is used up after one error, so a second error fails as usual.
    assertFalse(Run("nocommand"));   // the handler ran once
    assertTrue(Run("onerror msg queen version again"));
    // onerror with no arguments removes the handler, so the following error leaves "again"
    // undefined.
    assertTrue(Run("onerror"));
    assertFalse(Run("nocommand"));
    assertEquals(0, PlotGraph.WhatTypeOfVariable("again"));
    assertFalse(Run("onerror msg"));
    assertTrue(Out().contains("onerror command error: no enough parameters"));
  }

  @Test
  public void headoffAndHeadonHideAndShowTheStatus() {
    assertTrue(Run("headoff"));
    assertFalse(PlotGraph.GetMessageNoticeTexfiel().isShowing());
    assertTrue(Run("headon"));
    assertTrue(PlotGraph.GetMessageNoticeTexfiel().isShowing());
  }

  @Test
  public void macrosAreExpandedAndUnknownCommandsAreErrors() {
    // %name% expands both string and numeric variables inside arguments.
    PlotGraph.AddStrVar("cmd", "queen");
    PlotGraph.SetVariable("n", 3);
    assertTrue(Run("classcmd %cmd% out"));
    assertEquals("unnamed.Operation_Queen", PlotGraph.GetStrVar("out"));
    // %cmd% becomes queen and %n% becomes 3, while the undefined %x% is left as written:
    // "queen-3%x%".
    assertEquals("queen-3%x%", PlotGraph.RMacros("%cmd%-%n%%x%"));
    // The command word itself is not expanded, so "%cmd%" is looked up as a name and does not
    // exist.
    assertFalse(Run("%cmd% version"));
    assertTrue(Out().contains("command does not exist:%cmd%"));
  }
}
