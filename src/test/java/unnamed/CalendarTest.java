/*
 * Tests Comp_Calendar through queen commands. The calendar is loaded once as "cal", shown in the
 * window, and shared by every test, so later tests see month, colour and event changes left by
 * earlier ones. Results are read back through getter commands and the component's own fields.
 * Dates use java.util.Date, whose months count from 0 and whose years count from 1900.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import org.junit.BeforeClass;
import org.junit.Test;

public class CalendarTest extends QueenTest {
  /**
   * A single instance, built once in setUp.
   */
  static Comp_Calendar cal;

  @BeforeClass
  public static void setUp() {
    Start();
    assertTrue(Run("loadcomp Comp_Calendar cal\nqueen insert cal"));
    cal = (Comp_Calendar) QnCustomWindow.GetComponent("cal");
  }

  // The grid label showing the day, in the month shown
  static Label Day(int day) {
    // The search starts at 7 because the first seven labels hold the weekday headings; it returns
    // null when the month has no such day.
    for (int i = 7; i < cal.m_array_label.length; i++)
      if (cal.m_array_label[i].getText().equals("" + day)) return cal.m_array_label[i];
    return null;
  }

  static void Mouse(Label label, int id) {
    // The event falls inside the label at (2,2), with one click.
    label.dispatchEvent(new MouseEvent(label, id, 0, 0, 2, 2, 1, false));
  }

  @Test
  public void theCommandsEveryComponentHas() {
    assertTrue(cal.isShowing());
    assertTrue(Run("cal off"));
    assertFalse(cal.isVisible());
    assertTrue(Run("cal on\ncal color 255 0 0"));
    assertTrue(cal.isVisible());
    assertEquals(Color.red, cal.getBackground());
    assertTrue(Run("cal disabled"));
    assertFalse(cal.isEnabled());
    assertTrue(Run("cal enabled"));
    assertTrue(cal.isEnabled());
    assertTrue(Run("cal setcmd clic queen title one\ncal addcmd clic queen version two"));
    assertTrue(Run("cal exec clic"));
    assertEquals("one", Title());
    // addcmd appends, so both scripts ran; version stores 3.01.
    assertEquals(3.01, Num("two"), 0);
    assertTrue(Run("queen title none\ncal clscmd clic\ncal exec clic"));
    assertEquals("none", Title());
    assertTrue(Run("cal about ab"));
    assertTrue(PlotGraph.GetStrVar("ab").startsWith("unnamed.Comp_Calendar\nVersion: 1.0"));
    assertFalse(Run("cal setcmd nosuch queen gc"));
    assertFalse(Run("cal clscmd nosuch"));
    assertFalse(Run("cal nosuchcommand"));
    assertTrue(Out().contains("unnamed.Comp_Calendar.cal:Error. command does not exist nosuchcommand"));
  }

  @Test
  public void monthYearAndTheDateEvent() {
    assertTrue(Run("cal setcmd date queen title %_COMP_%:%_MONTH_NAME_%:%_YEAR_%:%_SWEEKDAY_%"));
    assertTrue(Run("cal year 2004\ncal month 2"));
    assertEquals(2, Num("_MONTH_"), 0);
    // The weekday name is taken from m_array_day at Date.getDay, which counts from Sunday = 0.
    assertEquals("cal:Frebrary:2004:" + cal.m_array_day[cal.m_date.getDay()], Title());
    assertTrue(Run("cal gmonth m\ncal gyear y"));
    // gmonth and gyear give Date's raw fields, so February 2004 reads as month 1 and year 104,
    // while _MONTH_ and _YEAR_ hold 2 and 2004.
    assertEquals(1, Num("m"), 0);
    assertEquals(104, Num("y"), 0);
    // Day d sits at index 7 + weekday of the 1st + d - 1, which is written here as 6 + weekday +
    // 29 for day 29.
    assertEquals("29", cal.m_array_label[6 + new Date(104, 1, 1).getDay() + 29].getText());
    // Month 13 still returns true but leaves February in place.
    assertTrue(Run("cal month 13\ncal gmonth m"));   // out of range: nothing changes
    assertEquals(1, Num("m"), 0);
    // today moves to the current date, which _YEAR_ holds with 1900 added.
    assertTrue(Run("cal today\ncal gyear y\ncal init"));
    assertEquals(new Date().getYear(), Num("y"), 0);
    assertEquals(new Date().getYear() + 1900, Num("_YEAR_"), 0);
    assertTrue(Run("queen title none\ncal update"));
    assertTrue(Title().startsWith("cal:"));
    assertTrue(Run("cal clscmd date"));
  }

  @Test
  public void colours() {
    assertTrue(Run("cal bcolor blue\ncal daybcolor green\ncal dayfcolor red\ncal update"));
    assertEquals(Color.blue, cal.m_cal_panel.getBackground());
    assertEquals(Color.green, cal.m_array_label[40].getBackground());
    assertEquals(Color.red, cal.m_array_label[40].getForeground());
    String[] days = { "sonday", "monday", "tuesday", "wednesday", "thursday", "frayday", "saturday" };
    // Each heading gets its own colour, 10, 20 and so on up to 70 red, and init applies them to
    // labels 0 to 6.
    for (int i = 0; i < 7; i++) assertTrue(Run("cal " + days[i] + "color " + (i + 1) * 10 + " 0 0"));
    assertTrue(Run("cal init"));
    for (int i = 0; i < 7; i++) assertEquals(new Color((i + 1) * 10, 0, 0), cal.m_array_label[i].getBackground());
    Label day = Day(15);
    // Entering day 15 selects it, so the selected day colours apply to that label.
    Mouse(day, MouseEvent.MOUSE_ENTERED);
    assertTrue(Run("cal sbcolor yellow\ncal sfcolor magenta\ncal gsbcolor b\ncal gsfcolor f"));
    assertEquals(Color.yellow, day.getBackground());
    assertEquals(Color.yellow.getRGB(), Num("b"), 0);
    assertEquals(Color.magenta.getRGB(), Num("f"), 0);
    assertTrue(Run("cal setcmd date queen gc"));
    assertFalse(Run("cal bcolor nocolour"));   // the date event the fill runs keeps the error
    assertTrue(Run("cal clscmd date"));
  }

  @Test
  public void dateMessages() {
    // The message is stored as written: %x% is not expanded, as the gmessage check shows.
    assertTrue(Run("cal clsmessage *\ncal message 12 25 2004 Merry %x% Christmas"));
    assertTrue(Run("cal gmessage 12 25 2004 m\ncal hmessage 12 25 2004 h\ncal hmessage 12 24 2004 n\ncal cmessage c"));
    assertEquals("Merry %x% Christmas", PlotGraph.GetStrVar("m"));
    assertEquals(1, Num("h"), 0);
    assertEquals(0, Num("n"), 0);
    assertEquals(1, Num("c"), 0);
    // Index 1 is the only stored message, so index 2 fails.
    assertTrue(Run("cal gimessage 1 mo d y text"));
    assertEquals(12, Num("mo"), 0);
    assertEquals(25, Num("d"), 0);
    assertEquals(2004, Num("y"), 0);
    assertEquals("Merry %x% Christmas", PlotGraph.GetStrVar("text"));
    assertFalse(Run("cal gimessage 2 mo d y text"));
    // Month 13 and day 32 are refused.
    assertFalse(Run("cal message 13 1 2004 no"));
    assertFalse(Run("cal message 1 32 2004 no"));
    assertTrue(Run("cal clsmessage 12 25 2004\ncal cmessage c"));
    assertEquals(0, Num("c"), 0);
    assertFalse(Run("cal gmessage 12 25 2004 m"));
    assertFalse(Run("cal clsmessage 12 25 2004"));
  }

  @Test
  public void dateColours() {
    assertTrue(Run("cal year 2004\ncal month 12\ncal dbcolor 12 25 2004 red\ncal dfcolor 12 25 2004 blue"));
    assertEquals(Color.red, Day(25).getBackground());
    assertEquals(Color.blue, Day(25).getForeground());
    assertTrue(Run("cal gdbcolor 12 25 2004 g\ncal hdbcolor 12 25 2004 h\ncal hdbcolor 12 26 2004 n"));
    assertEquals(Color.red.getRGB(), Num("g"), 0);
    assertEquals(1, Num("h"), 0);
    assertEquals(0, Num("n"), 0);
    assertTrue(Run("cal cdbcolor cb\ncal cdfcolor cf"));
    assertEquals(1, Num("cb"), 0);
    assertEquals(1, Num("cf"), 0);
    assertTrue(Run("cal gidbcolor 1 mo d y c\ncal gidfcolor 1 mo2 d2 y2 c2"));
    assertArrayEquals(new double[] { 12, 25, 2004, Color.red.getRGB() }, new double[] { Num("mo"), Num("d"), Num("y"), Num("c") }, 0);
    assertArrayEquals(new double[] { 12, 25, 2004, Color.blue.getRGB() }, new double[] { Num("mo2"), Num("d2"), Num("y2"), Num("c2") }, 0);
    // The month comes first, so 25 is refused as a month.
    assertFalse(Run("cal dfcolor 25 12 2004 blue"));   // the month comes first
    assertTrue(Run("cal clsdfcolor 12 25 2004\ncal cdfcolor cf"));
    assertEquals(0, Num("cf"), 0);
    // Clearing a date's text colour returns the day to m_daylabel_fcolor.
    assertEquals(cal.m_daylabel_fcolor, Day(25).getForeground());
    assertFalse(Run("cal clsdfcolor 12 25 2004"));
    assertFalse(Run("cal gdbcolor 12 26 2004 g"));
    assertTrue(Run("cal clsdbcolor *\ncal cdbcolor cb"));
    assertEquals(0, Num("cb"), 0);
  }

  @Test
  public void theIndexGettersAskForTheFiveParametersTheyRead() {
    for (String command : new String[] { "gimessage", "gidbcolor", "gidfcolor" }) {
      assertFalse(Run("cal " + command + " 1 a b c"));
      // Four values are given where five are read, so each getter reports the missing parameter.
      assertTrue(Out().contains("not enough parameters in operation:" + command));
    }
  }

  @Test
  public void aMonthChangeOnThe31stShowsTheMonthAskedFor() {
    // Setting month 2 on the 31st would roll a Date into March. The test expects February to be
    // shown, which in 2027 has no day 29.
    cal.m_date = new Date(127, 0, 31);   // 31 January 2027
    assertTrue(Run("cal month 2\ncal gmonth m"));
    assertEquals(1, Num("m"), 0);
    assertNull(Day(29));
    cal.m_date = new Date(127, 0, 31);
    // Choice index 3 is April, counted from 0; the date must land in April, not roll into May from
    // April 31.
    cal.m_month_choice.select(3);   // April in the month list
    cal.m_month_choice.dispatchEvent(new ItemEvent(cal.m_month_choice, ItemEvent.ITEM_STATE_CHANGED, "", ItemEvent.SELECTED));
    assertEquals(3, cal.m_date.getMonth());
  }

  @Test
  public void theSelectedDayCommandsNeedADay() {
    // A fresh calendar named "none" has no selected day, and each command must end the output with
    // its error and the echoed line.
    assertTrue(Run("loadcomp Comp_Calendar none"));
    for (String command : new String[] { "sbcolor red", "sfcolor red", "gsbcolor c", "gsfcolor c" }) {
      assertFalse(Run("none " + command));
      assertTrue(Out().endsWith("no day selected in operation:" + command.split(" ")[0] + "\nError in line: none " + command + " (test)\n"));
    }
  }

  @Test
  public void namesStatusGapsAndSize() {
    // gsday counts from 1, so 2 gives "Mo", and 8 is out of range.
    assertTrue(Run("cal days Su Mo Tu We Th Fr Sa\ncal gsday 2 d"));
    assertEquals("Su", cal.m_array_label[0].getText());
    assertEquals("Mo", PlotGraph.GetStrVar("d"));
    assertFalse(Run("cal gsday 8 d"));
    assertTrue(Run("cal months Jan Feb Mar Apr May Jun Jul Aug Sep Oct Nov Dec\ncal gsmonth 3 m"));
    assertEquals("Mar", PlotGraph.GetStrVar("m"));
    // gsmonth also counts from 1, while the choice list counts from 0.
    assertEquals("Mar", cal.m_month_choice.getItem(2));
    assertFalse(Run("cal gsmonth 0 m"));
    PlotGraph.AddStrVar("who", "me");
    // Unlike message, status expands macros, so %who% becomes "me".
    assertTrue(Run("cal status hello %who%\ncal gstatus s"));
    assertEquals("hello me", PlotGraph.GetStrVar("s"));
    assertTrue(Run("cal clsstatus\ncal gstatus s"));
    assertEquals("", PlotGraph.GetStrVar("s"));
    // A size of -200 is expected to give a preferred height of 200.
    assertTrue(Run("cal gaps 3 4\ncal size 300 -200"));
    GridLayout grid = (GridLayout) cal.m_cal_panel.getLayout();
    assertEquals(3, grid.getHgap());
    assertEquals(4, grid.getVgap());
    assertEquals(new java.awt.Dimension(300, 200), cal.getPreferredSize());
    assertFalse(Run("cal gaps 3"));
  }

  @Test
  public void mouseEventsSetTheirVariablesBeforeTheirScripts() {
    assertTrue(Run("cal year 2004\ncal month 12"));
    String[] events = { "clic", "pressed", "released", "enter", "exit", "move", "drag" };
    int[] ids = { MouseEvent.MOUSE_CLICKED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED,
        MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_EXITED, MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_DRAGGED };
    for (int k = 0; k < events.length; k++) {
      assertTrue(Run("cal setcmd " + events[k] + " queen title " + events[k] + ":%_DAY_%:%_SELECTED_%:%_MONTH_%:%_COMP_%"));
      Label label = Day(15);
      Mouse(label, ids[k]);
      // Every mouse event must set _DAY_ and _SELECTED_ to the day, with month 12 and the
      // component name, before its script runs.
      assertEquals(events[k] + ":" + label.getText() + ":" + label.getText() + ":12:cal", Title());
    }
    Mouse(cal.m_array_label[2], MouseEvent.MOUSE_CLICKED);
    // Labels that are not days report negative codes: heading 2 gives -3, the next-year control
    // -10 and the back-year control -9.
    assertEquals(-3, Num("_SELECTED_"), 0);
    assertTrue(Run("cal setcmd date queen version dated"));
    Mouse(cal.m_next_year, MouseEvent.MOUSE_CLICKED);
    // The next-year click moves to 2005 and runs the date script, and the click script sees day 0.
    assertEquals("clic:0:-10:12:cal", Title());
    assertEquals(2005, Num("_YEAR_"), 0);
    assertEquals(3.01, Num("dated"), 0);
    Mouse(cal.m_back_year, MouseEvent.MOUSE_MOVED);
    assertEquals("move:0:-9:12:cal", Title());
  }
}
