/*
 * These tests run the options of the queen command against the running program. They cover
 * showing, sizing, placing and titling the main window, system properties and the exec and pocket
 * queries, and the plane's 2D and 3D drawing. They also move the plane, output and status into
 * loaded components, and install a menu bar that commands and cursors depend on. Components made
 * by loadcomp are registered by name in QnCustomWindow, and the queen options look them up there.
 * All tests share one program, so each test returns what it moved before it ends.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import org.junit.BeforeClass;
import org.junit.Test;

public class QueenCommandTest extends QueenTest {
  @BeforeClass
  public static void setUp() { Start(); }

  /**
   * Window is a short name for the program's single main frame.
   */
  static Frame Window() { return PlotGraph.m_mainWindow; }

  @Test
  public void theMainWindowShowsMovesAndTakesItsSizeTitleAndPanelWidth() throws Exception {
    assertTrue(Run("queen off"));
    assertFalse(Window().isVisible());
    assertTrue(Run("queen on"));
    assertTrue(Window().isVisible());
    new Robot().waitForIdle();   // the X server's answer to the showing comes before the new size
    // Each size is an expression, so 400+240 gives width 640, and the test expects the height 480
    // from "-480".
    assertTrue(Run("queen size 400+240 -480"));
    assertEquals(new Dimension(640, 480), Window().getSize());
    assertTrue(Run("queen locate 10 20"));
    assertEquals(new java.awt.Point(10, 20), Window().getLocation());
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // With "* *" the window is centred, for example ((screen.width-640)/2, (screen.height-480)/2).
    assertTrue(Run("queen locate * *"));
    assertEquals(new java.awt.Point((screen.width - 640) / 2, (screen.height - 480) / 2), Window().getLocation());
    // The title keeps the runs of spaces inside it.
    assertTrue(Run("queen title My   plane"));
    assertEquals("My   plane", Window().getTitle());
    // The panel width applies to the parent of the control panel, and "panel" with no value
    // returns it to 300.
    Container lateral = Find(Window(), PlotGraph.ControlPanel.class).getParent();
    assertTrue(Run("queen panel 150"));
    assertEquals(150, lateral.getWidth());
    assertTrue(Run("queen panel"));
    assertEquals(300, lateral.getWidth());
    assertFalse(Run("queen size 10"));   // the tokenizer runs out
    // An option that does not exist fails.
    assertFalse(Run("queen nothing"));
  }

  @Test
  public void propertiesVersionGcExecAndPocket() {
    // With a variable the value is stored; without one it goes to the status line as "queen
    // property:name=value"; with no name every property is listed as "name==>value".
    assertTrue(Run("queen property java.version jv"));
    assertEquals(System.getProperty("java.version"), PlotGraph.GetStrVar("jv"));
    assertTrue(Run("queen property java.version"));
    assertEquals("queen property:java.version=" + System.getProperty("java.version"),
        PlotGraph.GetMessageNoticeTexfiel().getText());
    assertTrue(Run("queen property"));
    assertTrue(Out().contains("java.version==>" + System.getProperty("java.version")));
    assertFalse(Run("queen property no.such.property"));
    // Three commands in one block are separated by newlines, and "applet" stores 0 in this test
    // run.
    assertTrue(Run("queen version v\nqueen gc\nqueen applet a"));
    assertEquals(3.01, Num("v"), 0);
    assertEquals(0, Num("a"), 0);
    // The exec argument expands to "queen%sp%title%sp%%t%", and exec expands it again to "queen
    // title executed" before running it.
    PlotGraph.AddStrVar("c", "queen%sp%title%sp%%t%");
    PlotGraph.AddStrVar("sp", " ");
    PlotGraph.AddStrVar("t", "executed");
    assertTrue(Run("queen exec %c%"));
    assertEquals("executed", Window().getTitle());
    assertTrue(Run("queen pocket p"));
    assertEquals(0, Num("p"), 0);
    // pocket reads os.name, so the property is set to "Windows CE" to get 1 and is put back in
    // finally for the later tests.
    String os = System.getProperty("os.name");
    System.setProperty("os.name", "Windows CE");
    try {
      assertTrue(Run("queen pocket p"));
    } finally {
      System.setProperty("os.name", os);
    }
    assertEquals(1, Num("p"), 0);
  }

  /**
   * The plane paints into an off-screen RGB image, and any pixel that is not opaque white means
   * something was drawn.
   */
  static boolean PlaneIsAllWhite() {
    Canvas plane = PlotGraph.GetGraphicPlane();
    BufferedImage image = new BufferedImage(plane.getWidth(), plane.getHeight(), BufferedImage.TYPE_INT_RGB);
    plane.paint(image.getGraphics());
    for (int x = 0; x < image.getWidth(); x++)
      for (int y = 0; y < image.getHeight(); y++)
        if (image.getRGB(x, y) != 0xffffffff) return false;
    return true;
  }

  @Test
  public void threeDHidesTheDecorationsAndTwoDResets() {
    // The 2D plane draws its decorations, "queen 3d" leaves it all white, and "queen 2d" brings
    // the decorations back.
    assertFalse(PlaneIsAllWhite());
    assertTrue(Run("queen 3d"));
    assertTrue(PlaneIsAllWhite());
    assertTrue(Run("queen 2d"));
    assertFalse(PlaneIsAllWhite());
    assertTrue(Run("queen paint 1"));
    assertTrue(PlotGraph.m_paint1);
    assertTrue(Run("queen paint 0"));
    assertFalse(PlotGraph.m_paint1);
  }

  // A component that is neither a container nor insertable
  static class WindowLike extends Component_AbstractBase2 {
    /**
     * Any setup line is accepted, so the component can be registered straight away with
     * AddComponent.
     */
    public boolean SetUpInstance(String line) { return true; }
    public boolean IsValidEvent(String event) { return false; }
    public String About() { return ""; }
    /**
     * The "window" type is the case that the test expects each queen option to refuse.
     */
    public String GetType() { return "window"; }
  }

  @Test
  public void partsMoveIntoAComponentAndBack() {
    // Two calendar components serve as containers, so that a second target is ready while the
    // first holds a part.
    assertTrue(Run("loadcomp Comp_Calendar box\nloadcomp Comp_Calendar box2"));
    Container box = (Container) QnCustomWindow.GetComponent("box");
    Canvas plane = PlotGraph.GetGraphicPlane();
    // The plane can sit in only one component at a time, and a second getplane fails until
    // returnplane runs.
    assertTrue(Run("queen getplane box"));
    assertSame(box, plane.getParent());
    assertFalse(Run("queen getplane box2"));
    assertTrue(Out().contains("the plane is out"));
    assertTrue(Run("queen returnplane"));
    assertNotSame(box, plane.getParent());
    assertTrue(plane.isShowing());
    assertTrue(Run("queen getout box"));
    assertSame(box, PlotGraph.m_text_out.getParent());
    assertFalse(Run("queen getout box2"));
    assertTrue(Run("queen returnout"));
    assertNotSame(box, PlotGraph.m_text_out.getParent());
    assertTrue(Run("queen getstatus box"));
    assertSame(box, PlotGraph.GetMessageNoticeTexfiel().getParent());
    assertFalse(Run("queen getstatus box2"));
    assertTrue(Run("queen returnstatus"));
    assertTrue(PlotGraph.GetMessageNoticeTexfiel().isShowing());
    // insert shows the component in place of the plane, and after remove the plane appears only
    // once returnplane has run.
    assertTrue(Run("queen insert box"));
    assertTrue(box.isShowing());
    assertFalse(plane.isShowing());
    assertTrue(Run("queen remove"));
    assertFalse(box.isShowing());
    assertTrue(Run("queen returnplane"));
    assertTrue(plane.isShowing());
    // newcontrol and newprompt add a control panel and a command panel to box2; newprompt is also
    // accepted without a variable.
    assertTrue(Run("queen newcontrol box2 n\nqueen newprompt box2 s\nqueen newprompt box2"));
    Container box2 = (Container) QnCustomWindow.GetComponent("box2");
    assertNotNull(Find(box2, PlotGraph.ControlPanel.class));
    assertNotNull(Find(box2, PlotGraph.CommandPanel.class));
    QnCustomWindow.AddComponent("win", new WindowLike());
    // A name that is not registered fails with its message, followed by "Error in line:" and the
    // source name "test" that Run passes; a missing name also fails.
    for (String option : new String[] { "getplane", "getout", "getstatus", "newcontrol", "newprompt", "insert" }) {
      assertFalse(Run("queen " + option + " nobox"));
      assertTrue(Out().endsWith("the object is not a component:nobox\nError in line: queen " + option + " nobox (test)\n"));
      assertFalse(Run("queen " + option));
    }
    for (String option : new String[] { "getplane", "getout", "getstatus", "newcontrol", "newprompt" })
      assertFalse(Run("queen " + option + " win"));
    // Only insert is checked against its message, "the component is a window".
    assertFalse(Run("queen insert win"));
    assertTrue(Out().contains("the component is a window:win"));
  }

  @Test
  public void aMenuBarSetCursorAndMenuref() {
    // Both commands fail here because no menu bar is installed yet; the same commands succeed
    // after setmenu.
    assertFalse(Run("cursor 1"));
    assertFalse(Run("menuref mm"));
    assertTrue(Run("loadcomp menubar m File Edit\nloadcomp Comp_Calendar notmenu"));
    // The select block uses %_ITEM_%, so a clicked item becomes the window title.
    assertTrue(Run("m setcmd select queen title %_ITEM_%"));
    // setmenu fails for an unknown name, for a component that is not a menu bar, and with no name.
    assertFalse(Run("queen setmenu nomenu"));
    assertFalse(Run("queen setmenu notmenu"));
    assertFalse(Run("queen setmenu"));
    assertTrue(Run("queen setmenu m"));
    QnCustomWindow.QnMenuBar m = (QnCustomWindow.QnMenuBar) QnCustomWindow.GetComponent("m");
    assertTrue(m.isShowing());
    // A menu bar that is already installed is busy, so installing it again fails.
    assertFalse(Run("queen setmenu m"));
    assertTrue(Out().contains("the menu is busy!:m"));
    // The second button is Edit, and dispatching its action imitates a click.
    Button edit = (Button) m.getComponent(1);
    assertEquals("Edit", edit.getLabel());
    edit.dispatchEvent(new ActionEvent(edit, ActionEvent.ACTION_PERFORMED, "Edit"));
    assertEquals("Edit", PlotGraph.GetStrVar("_ITEM_"));
    assertEquals("Edit", Window().getTitle());
    // The cursor number indexes this table, so 0 and 2 both give the default cursor.
    int[] types = { Cursor.DEFAULT_CURSOR, Cursor.CROSSHAIR_CURSOR, Cursor.DEFAULT_CURSOR, Cursor.E_RESIZE_CURSOR,
        Cursor.HAND_CURSOR, Cursor.MOVE_CURSOR, Cursor.N_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR,
        Cursor.NW_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR,
        Cursor.TEXT_CURSOR, Cursor.W_RESIZE_CURSOR, Cursor.WAIT_CURSOR };
    for (int i = 0; i < types.length; i++) {
      assertTrue(Run("cursor " + i));
      assertEquals(types[i], PlotGraph.GetGraphicPlane().getCursor().getType());
    }
    // The test expects -4.7 to select the same cursor as index 4, the hand.
    assertTrue(Run("cursor -4.7"));
    assertEquals(Cursor.HAND_CURSOR, PlotGraph.GetGraphicPlane().getCursor().getType());
    // menuref registers a second name for the installed menu bar, and the test checks that both
    // names give the same object.
    assertTrue(Run("menuref mm"));
    assertSame(m, QnCustomWindow.GetComponent("mm"));
    assertTrue(Run("queen unsetmenu"));
    assertNull(PlotGraph.m_menu);
    assertFalse(m.isShowing());
  }
}
