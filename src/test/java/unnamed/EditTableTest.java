/*
 * Tests Comp_EditTable through queen commands. The table is loaded once as "t" with 3 rows and 4
 * columns and shown in the window. Before each test, fresh clears the event scripts, turns cell
 * editing on and header editing off, and resets to a 3 by 3 table of 1 to 9, so every test starts
 * from the same data. Cells are looked up in m_hindex_label under keys "i_j"; row and column 0 are
 * the headers.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EditTableTest extends QueenTest {
  static Comp_EditTable t;

  @BeforeClass
  public static void setUp() {
    Start();
    assertTrue(Run("loadcomp Comp_EditTable t 3 4\nqueen insert t"));
    t = (Comp_EditTable) QnCustomWindow.GetComponent("t");
  }

  @Before
  public void fresh() {
    // dim comes before data so that the 3 by 3 rows fit.
    assertTrue(Run("t clscmd *\nt editon\nt teditoff\nt dim 3 3\nt data [1,2,3][4,5,6][7,8,9]"));
  }

  static Label Cell(int i, int j) { return (Label) t.m_hindex_label.get(i + "_" + j); }

  @Test
  public void valuesAndEditing() {
    assertTrue(t.isShowing());
    assertTrue(Run("t gdata d\nt gdim m n"));
    // gdata writes each row in brackets, with a comma after every value.
    assertEquals("[1,2,3,][4,5,6,][7,8,9,]", PlotGraph.GetStrVar("d"));
    assertEquals(3, Num("m"), 0);
    // data [a,b][c,d] makes a 2 by 2 table. values [*,x][y] leaves a for *, sets b to x and c to
    // y, and leaves d, which the shorter row does not reach.
    assertTrue(Run("t data [a,b][c,d]\nt gdim m n\nt values [*,x][y]\nt gdata d"));
    assertEquals(2, Num("n"), 0);
    assertEquals("[a,x,][y,d,]", PlotGraph.GetStrVar("d"));
    // Rows of unequal length are refused.
    assertFalse(Run("t data [a,b][c]"));
    // celvalue takes the rest of the line as the value, and * as the row fills every row of column
    // 2.
    assertTrue(Run("t dim 3 3\nt celvalue 1 1 two words\nt celvalue * 2 col\nt gcelvalue 1 1 v"));
    assertEquals("two words", PlotGraph.GetStrVar("v"));
    assertEquals("col", Cell(3, 2).getText());
    assertTrue(Run("t edit 2 3\nt celediting i j"));
    assertEquals(2, Num("i"), 0);
    assertEquals(3, Num("j"), 0);
    assertTrue(t.m_text.isShowing());
    assertTrue(Run("t cls\nt gcelvalue 1 1 v"));
    assertEquals("", PlotGraph.GetStrVar("v"));
    assertFalse(Run("t celvalue 9 9 x"));
    assertFalse(Run("t gcelvalue 1 x"));
  }

  @Test
  public void sums() {
    // With 1 to 9 by rows: all cells 45, column 1 is 1+4+7 = 12, row 2 is 4+5+6 = 15, cell (3,3)
    // is 9, column 2 over rows 1 to 3 is 2+5+8 = 15, and row 1 over columns 1 to 2 is 1+2 = 3.
    assertTrue(Run("t sum * * a\nt sum * 1 b\nt sum 2 * c\nt sum 3 3 d\nt sumcol 2 1 3 s5\nt sumrow 1 1 2 f"));
    assertArrayEquals(new double[] { 45, 12, 15, 9, 15, 3 },
        new double[] { Num("a"), Num("b"), Num("c"), Num("d"), Num("s5"), Num("f") }, 0);
    // A reversed range and a row past the end both fail.
    assertFalse(Run("t sumcol 2 3 1 e"));
    assertFalse(Run("t sumrow 4 1 2 e"));
    // totalrow 1 writes 1+2 into the row's last cell, and totalcol 2 writes 2+5 into the column's
    // last cell.
    assertTrue(Run("t totalrow 1 r\nt totalcol 2 c"));
    assertEquals("3.0", Cell(1, 3).getText());
    assertEquals(3, Num("r"), 0);
    assertEquals("7.0", Cell(3, 2).getText());
    // A text cell makes the sum fail.
    assertTrue(Run("t celvalue 2 2 x"));
    assertFalse(Run("t sum * * a"));
  }

  @Test
  public void cellStylesAndTheirGetters() {
    assertTrue(Run("t celcolor 1 1 red\nt celtcolor * 2 blue\nt gcelcolor 1 1 c\nt gceltcolor 3 2 tc"));
    assertEquals(Color.red, Cell(1, 1).getBackground());
    assertEquals(Color.blue.getRGB(), Num("tc"), 0);
    assertEquals(Color.red.getRGB(), Num("c"), 0);
    // The style letters "bi" mean bold and italic, and "r" means right alignment.
    assertTrue(Run("t celfont 1 * Serif\nt celfsize 1 1 20\nt celfstyle 1 1 bi\nt celalign 2 * r"));
    assertEquals(new Font("Serif", Font.BOLD | Font.ITALIC, 20), Cell(1, 1).getFont());
    assertEquals("Serif", Cell(1, 3).getFont().getName());
    assertEquals(Label.RIGHT, Cell(2, 3).getAlignment());
    assertTrue(Run("t celvisible 2 2 0\nt celenabled * * 0\nt gcelvisible 2 2 v\nt gcelenabled 3 3 en\nt gcelvisible 1 1 v1"));
    assertFalse(Cell(2, 2).isVisible());
    assertEquals(0, Num("v"), 0);
    assertEquals(0, Num("en"), 0);
    assertEquals(1, Num("v1"), 0);
    assertFalse(Run("t celcolor 5 1 red"));
  }

  @Test
  public void titleAndStatus() {
    assertTrue(Run("t title My %x% table\nt status all ok\nt gtitle ti\nt gstatus st"));
    assertEquals("My %x% table", PlotGraph.GetStrVar("ti"));
    assertEquals("all ok", PlotGraph.GetStrVar("st"));
    assertTrue(Run("t titlecolor green\nt titletcolor red\nt statuscolor blue\nt statustcolor white"));
    assertTrue(Run("t gtitlecolor a\nt gtitletcolor b\nt gstatuscolor c\nt gstatustcolor d"));
    assertArrayEquals(new double[] { Color.green.getRGB(), Color.red.getRGB(), Color.blue.getRGB(), Color.white.getRGB() },
        new double[] { Num("a"), Num("b"), Num("c"), Num("d") }, 0);
    assertTrue(Run("t titlefont Serif\nt titlefsize 18\nt titlefstyle b\nt statusfont Monospaced\nt statusfsize 9\nt statusfstyle i"));
    assertEquals(new Font("Serif", Font.BOLD, 18), t.m_label_title.getFont());
    assertEquals(new Font("Monospaced", Font.ITALIC, 9), t.m_label_status.getFont());
    assertTrue(Run("t titleoff\nt statusoff"));
    assertFalse(t.m_label_title.isVisible() || t.m_label_status.isVisible());
    assertTrue(Run("t titleon\nt statuson"));
    assertTrue(t.m_label_title.isShowing() && t.m_label_status.isShowing());
    // With both headers hidden only the 9 body cells remain; with both shown the grid holds 16
    // labels, corner included.
    assertTrue(Run("t headvisible 0 0"));
    assertEquals(9, t.m_gridpanel.getComponentCount());
    assertTrue(Run("t headvisible 1 1"));
    assertEquals(16, t.m_gridpanel.getComponentCount());
  }

  @Test
  public void editingSwitches() {
    // With editing off, edit opens nothing and celediting gives -1.
    assertTrue(Run("t editoff\nt edit 1 1\nt celediting i j"));
    assertEquals(-1, Num("i"), 0);
    assertTrue(Run("t editon\nt edit 0 1\nt celediting i j"));
    assertEquals(-1, Num("i"), 0);   // a header takes the editor only with tediton
    assertTrue(Run("t tediton\nt edit 0 1\nt celediting i j"));
    assertEquals(0, Num("i"), 0);
    assertEquals(1, Num("j"), 0);
    assertTrue(t.m_text.isShowing());
    assertTrue(Run("t teditoff\nt celediting i j"));
    assertFalse(t.m_text.isShowing());
    assertEquals(-1, Num("i"), 0);   // no editor shown, no cell named
    // values closes the editor, and editoff followed by editon brings it back on cell (1,1).
    assertTrue(Run("t edit 1 1\nt values [a]\nt celediting i j"));
    assertEquals(-1, Num("i"), 0);
    assertTrue(Run("t editoff\nt editon\nt celediting i j"));
    assertEquals(1, Num("i"), 0);   // editon puts the editor back
  }

  @Test
  public void colourSizeDimensionsAndGap() {
    // The redim event sees the new size in _M_ and _N_, so the width is 100*2+5 = 205.
    assertTrue(Run("t setcmd redim queen title %_COMP_%:redim\nt addcmd redim queen panel 100*_M_+_N_"));
    assertTrue(Run("t dim 2 5\nt gdim m n"));
    assertEquals(2, Num("m"), 0);
    assertEquals(5, Num("n"), 0);
    assertEquals("t:redim", Title());
    assertEquals(205, PlotGraph.m_wpanel);
    assertTrue(Run("queen panel\nt color blue\nt size 400 300\nt gap 3 4"));
    assertEquals(Color.blue, t.m_gridpanel.getBackground());
    assertEquals(new java.awt.Dimension(400, 300), t.getPreferredSize());
    assertEquals(3, t.m_grid.getHgap());
    assertEquals(4, t.m_grid.getVgap());
    assertFalse(Run("t gap 3"));
  }

  @Test
  public void eventsSetTheirVariables() {
    assertTrue(Run("t setcmd edit queen title edit:%_I_%:%_J_%:%_VALUE_%"));
    assertTrue(Run("t celvalue 2 3 new"));
    assertEquals("edit:2:3:new", Title());
    assertTrue(Run("t cls"));
    // After cls the edit event is expected to report -4 for the cell and an empty value.
    assertEquals("edit:-4:-4:", Title());
    assertTrue(Run("t setcmd change queen title change:%_I1_%:%_J1_%:%_I2_%:%_J2_%:%_COMP_%"));
    // The change event gives the cell left in _I1_ and _J1_ and the new one in _I2_ and _J2_.
    assertTrue(Run("t edit 1 1\nt edit 2 2"));
    assertEquals("change:1:1:2:2:t", Title());
    String[] events = { "clic", "pressed", "enter", "exit", "move", "drag" };
    int[] ids = { MouseEvent.MOUSE_CLICKED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_EXITED,
        MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_DRAGGED };
    for (int k = 0; k < events.length; k++) {
      assertTrue(Run("t setcmd " + events[k] + " queen title " + events[k] + ":%_I_%:%_J_%:%_COMP_%"));
      Cell(3, 1).dispatchEvent(new MouseEvent(Cell(3, 1), ids[k], 0, 0, 2, 2, 1, false));
      assertEquals(events[k] + ":3:1:t", Title());
    }
    assertTrue(Run("t setcmd released queen title released:%_I_%:%_J_%"));
    Label cell = Cell(1, 2);
    // The release falls at the centre of cell (1,2), and the title must name that cell.
    cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_RELEASED, 0, 0, cell.getWidth() / 2, cell.getHeight() / 2, 1, false));
    assertEquals("released:1:2", Title());
  }

  void Key(int code) {
    // Only KEY_RELEASED with a key code is sent; no character is typed.
    t.m_text.dispatchEvent(new KeyEvent(t.m_text, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
  }

  void AssertEditing(int i, int j) {
    assertTrue(Run("t celediting ei ej"));
    assertEquals(i + "_" + j, (int) Num("ei") + "_" + (int) Num("ej"));
  }

  @Test
  public void keysInTheEditorMoveBetweenCells() {
    assertTrue(Run("t edit 3 1"));
    // Enter moves to the next column, starting at row 1: from (3,1) it goes to (1,2). Down gives
    // (2,2), two ups wrap to (3,2), Right at the text's end gives (3,3), and Left at position 0
    // gives (3,2).
    Key(KeyEvent.VK_ENTER);
    AssertEditing(1, 2);
    Key(KeyEvent.VK_DOWN);
    AssertEditing(2, 2);
    Key(KeyEvent.VK_UP);
    Key(KeyEvent.VK_UP);
    AssertEditing(3, 2);
    t.m_text.setCaretPosition(t.m_text.getText().length());
    Key(KeyEvent.VK_RIGHT);
    AssertEditing(3, 3);
    t.m_text.setCaretPosition(0);
    Key(KeyEvent.VK_LEFT);
    AssertEditing(3, 2);
    t.m_text.setText("typed");
    // Enter stores the typed text in the cell being left.
    Key(KeyEvent.VK_ENTER);
    assertEquals("typed", Cell(3, 2).getText());
  }
}
