/*
 * Runs the queen command language and hosts the panel it drives. Lines from the prompt, the init
 * file or nested blocks pass through ExecuteCommand and ExecuteBlock to ExecuteLine, which
 * dispatches each to a registered Operation, a named component or a named shape. All state is
 * static and shared: the variable tables, the per-line error in m_error, and the plane's settings,
 * drawings and points. CreateQueen must run first, since it builds the JEP parser and the panels
 * the other methods use. The graphic plane maps logical coordinates to pixels through m_unit and
 * paints grid, drawings, points and shapes.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.Panel;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import org.nfunk.jep.JEP;

//-------------------------------
// PlotGraph: the queen command panel. It holds the interpreter, the variables, the program's
// window and the graphic plane.
//-------------------------------
public class PlotGraph {
  /**
   * Commands keyed by their m_name; ExecuteLine lowercases the typed word before the lookup.
   */
  static Hashtable<String, Operation> m_operations = new Hashtable<String, Operation>();
  /**
   * Shapes keyed by name and matched with the word exactly as typed; painted and given mouse
   * events in the table's order, which Hashtable does not fix.
   */
  static Hashtable<String, ShapableGraph> m_shapes = new Hashtable<String, ShapableGraph>();
  private static Hashtable<String, String> m_str_vars = new Hashtable<String, String>();
  private static Hashtable<String, Double[]> m_arrays = new Hashtable<String, Double[]>();
  private static JEP m_jep;
  private static String m_jep_error = null;   // the message of the last failed Eval
  private static String m_error = null;       // the error of the running line
  private static int m_depth = 0;             // blocks running, one inside another
  /**
   * Shared by both shuffle methods.
   */
  static Random m_random = new Random();
  static String m_init_file = "queen.ini";
  static boolean m_applet = false;
  /**
   * When set, notices and output lines are also echoed to standard output.
   */
  static QnConsoleMode m_processshell = null;
  /**
   * Turns the error dialog on or off; SetError shows it only while the main window is showing.
   */
  static boolean m_show_win_error = true;

  // the program's window
  static Frame m_mainWindow = null;
  static QnCustomWindow.QnMenuBar m_menu = null;
  static TextArea m_text_out = new TextArea();
  private static TextField m_status = new TextField();
  static Container m_parent_out = null;
  static Container m_parent_status = null;
  static int m_wpanel = 300;
  static Panel m_queen;                  // the program panel, in the main window or the applet
  private static Panel m_status_panel, m_lateral, m_cards, m_plane_slot;
  private static Dialog m_error_window;
  private static Label m_error_label;

  // the graphic plane
  private static GraphicPlane m_plane;
  static int m_unit = 20;                // pixels a logical unit
  /**
   * When true the plane's update paints over the old image without clearing it first.
   */
  static boolean m_paint1 = false;
  static int m_lenght_point = 4;
  static Color m_label_color = Color.blue;
  private static final Color DEFAULT_BACK = new Color(255, 255, 230);
  private static Color m_back_color = DEFAULT_BACK;
  private static boolean m_is2d, m_axis, m_xline_unit, m_yline_unit, m_unit_parts, m_xdition,
      m_ydition, m_label_both, m_polar_unit, m_polar_divition, m_polar_angle;
  /**
   * Polylines by name, each stored as {Double[] xy, Integer width, Color}.
   */
  static Hashtable<String, Object[]> m_draws = new Hashtable<String, Object[]>();
  /**
   * Point sets, each stored as {Double[] xy, Integer type, Integer size, Color}, in the order they
   * were added.
   */
  static Vector<Object[]> m_points = new Vector<Object[]>();

  public static void main(String[] args) {
    // An argument replaces the init file's path.
    if (args.length > 0) m_init_file = args[0];
    CreateQueen();
    m_mainWindow = new Frame("Queen");
    m_mainWindow.add(m_queen);
    m_mainWindow.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { KillQueen(); }
    });
    m_mainWindow.setSize(900, 600);
    m_mainWindow.setVisible(true);
    // The init file runs only when one was named or the default file exists, so a missing default
    // stays silent while a missing named file is reported as an error.
    if (args.length > 0 || new java.io.File(m_init_file).exists()) ExececuteInitFile();
  }

  // Builds the interpreter and the program panel, for the main window or the applet
  static void CreateQueen() {
    m_jep = new JEP();
    m_jep.addStandardFunctions();
    m_jep.addStandardConstants();
    // Custom functions are registered in JEP under the names they report.
    QnFunction_Jep[] functions = { new QnFunction_Integer(), new QnFunction_Fraction(),
        new QnFunction_Random_Limits() };
    for (QnFunction_Jep f : functions) m_jep.addFunction(f.GetName(), f);
    Operation[] operations = { new Operation_ClassCmd(), new Operation_Cursor(),
        new Operation_OnError(), new Operation_Queen(), new Operation_RefMenu(),
        new Operation_Shuffle(), new Operation_Status_Off(), new Operation_Status_On(),
        new Operation_LoadComp(), new Operation_LoadShape(), new Operation_Timer() };
    // An operation with a name already in the table would replace the earlier one.
    for (Operation op : operations) m_operations.put(op.m_name, op);

    m_plane = new GraphicPlane();
    // Reset repaints m_plane, so it must come after the plane is built.
    Reset();
    m_plane_slot = new Panel(new BorderLayout());
    m_plane_slot.add(m_plane, BorderLayout.CENTER);
    Panel out = new Panel(new BorderLayout());
    out.add(m_text_out, BorderLayout.CENTER);
    m_text_out.setEditable(false);
    // Two cards, "queen" holding the plane slot and "queenout" the output area, switched by
    // SwithWindow.
    m_cards = new Panel(new CardLayout());
    m_cards.add(m_plane_slot, "queen");
    m_cards.add(out, "queenout");
    ControlPanel control = new ControlPanel();
    control.ShowPanel();
    m_lateral = new Panel(new BorderLayout());
    m_lateral.add(control, BorderLayout.NORTH);
    m_lateral.add(new CommandPanel(), BorderLayout.SOUTH);
    // BorderLayout.EAST uses only the preferred width, so the height of 1 has no effect;
    // MaintWindowUpdate reapplies m_wpanel later.
    m_lateral.setPreferredSize(new Dimension(m_wpanel, 1));
    m_status.setEditable(false);
    m_status_panel = new Panel(new BorderLayout());
    m_status_panel.add(m_status, BorderLayout.CENTER);
    m_queen = new Panel(new BorderLayout());
    m_queen.add(m_cards, BorderLayout.CENTER);
    m_queen.add(m_lateral, BorderLayout.EAST);
    m_queen.add(m_status_panel, BorderLayout.SOUTH);
  }

  // ---------------------------------------------------------------------------------------
  // Interpreter
  // ---------------------------------------------------------------------------------------
  static synchronized boolean ExecuteCommand(String block, String label) {
    // A block run inside a command (an event, queen exec) keeps that command's error when it
    // succeeds
    String outer_error = m_depth > 0 ? m_error : null;
    // The class lock makes whole blocks run one at a time and also excludes MouseToShapes; nested
    // calls from the same thread re-enter it. The finally keeps m_depth right even when an
    // exception escapes.
    m_depth++;
    try {
      if (!ExecuteBlock(block, label)) return false;
    } finally {
      m_depth--;
    }
    // Each line of the inner block resets m_error to null, so the outer command's pending error is
    // put back here; after a failure the inner error stays instead.
    if (outer_error != null) m_error = outer_error;
    return true;
  }

  private static boolean ExecuteBlock(String block, String label) {
    // Lines are split on newlines only, so each whole line, spacing included, reaches ExecuteLine;
    // the tokenizer drops empty lines and the trim test drops lines of blanks.
    StringTokenizer lines = new StringTokenizer(block, "\n");
    while (lines.hasMoreTokens()) {
      String line = lines.nextToken();
      if (line.trim().length() == 0) continue;
      // Both error slots are cleared per line, so HasTopError and LookForErrorJep only see what
      // this line reported.
      m_error = null;
      m_jep_error = null;
      boolean ok;
      try {
        ok = ExecuteLine(line);
      } catch (Exception e) {
        SetError(line.trim() + ": " + e);
        ok = false;
      }
      // A line fails when it returns false or when it returns true but left an error set.
      if (ok && !HasTopError()) continue;
      String handler = Operation_OnError.GetBlock();
      // With no handler the block stops at the failing line and reports it with the block's label.
      if (handler.length() == 0) {
        StrOutln("Error in line: " + line.trim() + " (" + label + ")");
        return false;
      }
      String var = Operation_OnError.GetMessage();
      Operation_OnError.Cls();   // a handler runs once
      // The handler reads the message from the string variable named by onerror; it is empty when
      // the line failed without setting an error.
      AddStrVar(var, m_error == null ? "" : m_error);
      m_error = null;
      // The handler runs nested as its own block and the rest of the failing block is skipped; the
      // block counts as handled whatever the handler returns.
      ExecuteCommand(handler, "onerror");
      return true;
    }
    return true;
  }

  private static boolean ExecuteLine(String line) {
    StringTokenizer tok = new StringTokenizer(line);
    // The caller has skipped blank lines, so a first token exists.
    String word = tok.nextToken();
    Operation op = m_operations.get(word.toLowerCase());
    if (op != null) {
      // countTokens counts what is left after the command word: "timer list" leaves 1, enough for
      // timer's 1, while "loadcomp Button" leaves 1, fewer than loadcomp's 2.
      if (tok.countTokens() < op.m_numparameters) {
        SetError(op.m_name + " command error, not enough parameters");
        return false;
      }
      return op.Exec(tok, line);
    }
    // Components and shapes are matched after the operations, so an operation name hides a
    // component or shape of the same name.
    if (QnCustomWindow.IsComponent(word)) {
      ((QnCustomComponent) QnCustomWindow.GetComponent(word)).ExecuteCommand(tok, line);
      return true;
    }
    ShapableGraph shape = m_shapes.get(word);
    if (shape != null) {
      // A shape line always returns true and repaints; the shape reports problems through
      // SetError, which ExecuteBlock checks with HasTopError.
      shape.ParseCommand(tok, line, false);
      m_plane.repaint();
      return true;
    }
    SetError("command does not exist:" + word);
    return false;
  }

  /**
   * Each error goes to m_error, the status field and the output area; a later error in the same
   * line overwrites m_error.
   */
  static void SetError(String msg) {
    m_error = msg;
    m_status.setText("Error: " + msg);
    StrOutln("Error: " + msg);
    // The dialog is built once on first use and reused; without a showing main window no dialog
    // appears.
    if (!m_show_win_error || m_mainWindow == null || !m_mainWindow.isShowing()) return;
    if (m_error_window == null) {
      m_error_window = new Dialog(m_mainWindow, "Queen error");
      m_error_label = new Label();
      Button ok = new Button("OK");
      ok.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { m_error_window.setVisible(false); }
      });
      m_error_window.add(m_error_label, BorderLayout.CENTER);
      m_error_window.add(ok, BorderLayout.SOUTH);
    }
    m_error_label.setText(msg);
    m_error_window.pack();
    m_error_window.setVisible(true);
  }

  /**
   * True while the current line, or a block nested in it, has left an error.
   */
  static boolean HasTopError() { return m_error != null; }

  static void SetNotice(String msg) {
    m_status.setText(msg);
    if (m_processshell != null) System.out.println(msg);
  }

  static void StrOutln(String s) {
    m_text_out.append(s + "\n");
    if (m_processshell != null) System.out.println(s);
  }

  static TextField GetMessageNoticeTexfiel() { return m_status; }

  // Runs the init file's text as one block
  static void ExececuteInitFile() {
    StringBuffer text = new StringBuffer();
    // The reader is closed by try-with-resources; each line is re-ended with a newline so
    // ExecuteBlock splits the text the same way.
    try (BufferedReader in = new BufferedReader(new FileReader(m_init_file))) {
      String line;
      while ((line = in.readLine()) != null) text.append(line).append('\n');
    } catch (java.io.IOException e) {
      SetError("the init file can not be read:" + m_init_file);
      return;
    }
    // The whole file runs as one block, so one failing line without a handler stops the rest.
    ExecuteCommand(text.toString(), "Init file " + m_init_file);
  }

  static boolean IsPocket() { return "Windows CE".equalsIgnoreCase(System.getProperty("os.name")); }

  static boolean IsQueenApplet() { return m_applet; }

  // ---------------------------------------------------------------------------------------
  // Expressions and variables
  // ---------------------------------------------------------------------------------------
  static double Eval(String expression) {
    // Parsing replaces the previous expression; an error does not throw but is kept in m_jep_error
    // and 0 is returned, so callers must check LookForErrorJep before trusting the value.
    m_jep.parseExpression(expression);
    double value = m_jep.getValue();
    if (m_jep.hasError()) {
      m_jep_error = m_jep.getErrorInfo();
      return 0;
    }
    return value;
  }

  static boolean LookForErrorJep() {
    if (m_jep_error == null) return false;
    String msg = m_jep_error;
    m_jep_error = null;
    // Only the first line of JEP's message is reported, and the slot is cleared so the same error
    // is not reported twice.
    SetError("Expression error:" + new StringTokenizer(msg, "\n").nextToken());
    return true;
  }

  static void SetVariable(String name, double value) { m_jep.addVariable(name, value); }

  static void AddStrVar(String name, String value) { m_str_vars.put(name, value); }

  static String GetStrVar(String name) { return m_str_vars.get(name); }

  static void AddArray(String name, Double[] values) { m_arrays.put(name, values); }

  static Double[] GetArray(String name) {
    Double[] values = m_arrays.get(name);
    // A missing array sets the line error and returns null, which callers must check.
    if (values == null) SetError("the array does not exist:" + name);
    return values;
  }

  // 0 none, 1 numeric, 2 string, 3 array
  static int WhatTypeOfVariable(String name) {
    // The order of the tests settles clashes: a name that is both a string and a numeric variable
    // counts as a string.
    if (m_str_vars.containsKey(name)) return 2;
    if (m_arrays.containsKey(name)) return 3;
    // A JEP variable with no value yet counts as none.
    if (m_jep.getVar(name) != null && m_jep.getVarValue(name) != null) return 1;
    return 0;
  }

  // Replaces each %name% with the value of a string or numeric variable, in one pass
  static String RMacros(String text) {
    StringBuffer out = new StringBuffer();
    int i = 0;
    while (true) {
      // a and b are the next pair of '%' signs from i; without a closing sign the loop ends and
      // the rest is copied as is.
      int a = text.indexOf('%', i);
      int b = a < 0 ? -1 : text.indexOf('%', a + 1);
      if (b < 0) break;
      String name = text.substring(a + 1, b);
      int type = WhatTypeOfVariable(name);
      if (type == 2) out.append(text, i, a).append(GetStrVar(name));
      else if (type == 1) out.append(text, i, a).append(GetLabelNumFormat(((Number) m_jep.getVarValue(name)).doubleValue()));
      else {   // not a variable: the first '%' stays, the second may open a macro
        // When the text between the signs is not a variable, copy up to the second sign and
        // restart there. Trace "5% %n%" with n = 3: the pair around " " fails and "5% " is copied,
        // then "%n%" becomes "3", giving "5% 3".
        out.append(text, i, b);
        i = b;
        continue;
      }
      // Replacement text is not scanned again, so a value holding %x% stays literal.
      i = b + 1;
    }
    return out.append(text.substring(i)).toString();
  }

  // The raw text of line from its n-th token on (counting from 0), "" when there are fewer
  static String GetTheRestOfTheString(String line, int n) {
    // Skips blanks, then counts tokens: "timer new t 2 a  b" with n = 4 gives "a  b", the double
    // space kept.
    int i = 0, len = line.length();
    for (int k = 0; ; k++) {
      while (i < len && IsBlank(line.charAt(i))) i++;
      if (i >= len) return "";
      if (k == n) return line.substring(i);
      while (i < len && !IsBlank(line.charAt(i))) i++;
    }
  }

  // The raw text of line after its first token equal to word
  static String GetTheRestOfTheString(String line, String word) {
    StringTokenizer tok = new StringTokenizer(line);
    // k is the index of the token after the one being read, so a match returns the text following
    // the word: "move to 3 4" with "to" gives "3 4".
    for (int k = 1; tok.hasMoreTokens(); k++)
      if (tok.nextToken().equals(word)) return GetTheRestOfTheString(line, k);
    return "";
  }

  /**
   * The same five characters are StringTokenizer's default delimiters, so token counts here agree
   * with the tokenizers used elsewhere.
   */
  private static boolean IsBlank(char c) { return " \t\n\r\f".indexOf(c) >= 0; }

  static Color GetTheColor() { return Color.black; }

  // A Color constant name, a packed RGB expression or three expressions r g b
  static Color GetTheColor(String text, Color fallback) {
    text = text.trim();
    // Public Color constants match case-insensitively, so "red" and "RED" both work.
    for (Field f : Color.class.getFields())
      if (f.getType() == Color.class && f.getName().equalsIgnoreCase(text)) {
        try {
          return (Color) f.get(null);
        } catch (IllegalAccessException e) {
          break;
        }
      }
    StringTokenizer tok = new StringTokenizer(text);
    int n = tok.countTokens();
    // One token is a packed RGB value, e.g. 16711680 for red; three tokens are r g b each from 0
    // to 255. Each token is an expression, truncated to int.
    if (n == 1 || n == 3) {
      int[] v = new int[3];
      for (int i = 0; i < n; i++) {
        v[i] = (int) Eval(tok.nextToken());
        // An expression error, already reported, returns the fallback without a color error.
        if (LookForErrorJep()) return fallback;
      }
      // new Color(int) keeps the low 24 bits and is always opaque, so no range check is needed.
      if (n == 1) return new Color(v[0]);
      if (v[0] >= 0 && v[0] < 256 && v[1] >= 0 && v[1] < 256 && v[2] >= 0 && v[2] < 256)
        return new Color(v[0], v[1], v[2]);
    }
    // Two tokens, out-of-range parts or an unknown name end here.
    SetError("the color is not valid:" + text);
    return fallback;
  }

  /**
   * At most four decimals, no trailing zeros and always a '.' point: 3.14159 becomes "3.1416" and
   * 2.0 becomes "2".
   */
  private static DecimalFormat m_format = new DecimalFormat("0.####", new DecimalFormatSymbols(Locale.US));

  static String GetLabelNumFormat(double value) { return m_format.format(value); }

  static String ShuffleStringItems(String text, String delimiters) {
    // The tokenizer drops empty items; the result joins the shuffled items with the first
    // delimiter only, so "a,b;c" with ",;" can become "c,a,b".
    StringTokenizer tok = new StringTokenizer(text, delimiters);
    Vector<String> items = new Vector<String>();
    while (tok.hasMoreTokens()) items.add(tok.nextToken());
    Collections.shuffle(items, m_random);
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < items.size(); i++) {
      if (i > 0) out.append(delimiters.charAt(0));
      out.append(items.get(i));
    }
    return out.toString();
  }

  static Double[] ShuffleDoubleItems(Double[] values) {
    // The clone leaves the caller's array unchanged; Arrays.asList writes the shuffle through to
    // the copy.
    Double[] copy = values.clone();
    Collections.shuffle(Arrays.asList(copy), m_random);
    return copy;
  }

  // ---------------------------------------------------------------------------------------
  // The program's window
  // ---------------------------------------------------------------------------------------
  static void SetMainWindowVisible(boolean visible) {
    // This and the next three setters do nothing while m_mainWindow is null.
    if (m_mainWindow != null) m_mainWindow.setVisible(visible);
  }

  static void SetSizeMainWindow(int w, int h) {
    if (m_mainWindow != null) m_mainWindow.setSize(w, h);
  }

  static void SetLocationMainWindow(int x, int y) {
    if (m_mainWindow != null) m_mainWindow.setLocation(x, y);
  }

  static void SetQueenTitle(String title) {
    if (m_mainWindow != null) m_mainWindow.setTitle(title);
  }

  static void MaintWindowUpdate() {
    // Reapplies m_wpanel after it changes; invalidate then validate makes the layout take the new
    // width.
    m_lateral.setPreferredSize(new Dimension(m_wpanel, 1));
    m_lateral.invalidate();
    m_queen.validate();
  }

  static void MaintWindowSetMenu(QnCustomWindow.QnMenuBar menu) {
    // The menu bar is a component in the panel's north slot; a new one replaces the old and null
    // removes it.
    if (m_menu != null) m_queen.remove(m_menu);
    m_menu = menu;
    if (menu != null) m_queen.add(menu, BorderLayout.NORTH);
    m_queen.validate();
  }

  static void SetStatusVisible(boolean visible) {
    m_status_panel.setVisible(visible);
    m_queen.validate();
  }

  /**
   * Any card name other than "queenout" shows the graphic plane card.
   */
  static void SwithWindow(String card) {
    ((CardLayout) m_cards.getLayout()).show(m_cards, card.equals("queenout") ? "queenout" : "queen");
  }

  static void InsertLikePlane(Component c) {
    // The slot holds one component; inserting removes whatever was there, the graphic plane
    // included, until something puts it back.
    m_plane_slot.removeAll();
    m_plane_slot.add(c, BorderLayout.CENTER);
    m_plane_slot.validate();
  }

  static Component RemoveInsertedLikePlane() {
    // Returns the slot's component and leaves the slot empty, or null when it already was.
    if (m_plane_slot.getComponentCount() == 0) return null;
    Component c = m_plane_slot.getComponent(0);
    m_plane_slot.remove(c);
    m_plane_slot.validate();
    return c;
  }

  static void KillQueen() { System.exit(0); }

  // A prompt: Enter runs its line and clears it
  static class CommandPanel extends Panel implements ActionListener {
    private TextField m_prompt = new TextField();
    CommandPanel() {
      super(new BorderLayout());
      add(new Label("Command:"), BorderLayout.WEST);
      add(m_prompt, BorderLayout.CENTER);
      m_prompt.addActionListener(this);
    }
    public void actionPerformed(ActionEvent e) {
      String line = m_prompt.getText();
      m_prompt.setText("");
      ExecuteCommand(line, "Command panel");
    }
  }

  // Zoom buttons for the graphic plane
  static class ControlPanel extends Panel implements ActionListener {
    private Button m_zoom_in = new Button("Zoom +");
    ControlPanel() {
      Button zoom_out = new Button("Zoom -");
      add(m_zoom_in);
      add(zoom_out);
      m_zoom_in.addActionListener(this);
      zoom_out.addActionListener(this);
    }
    void ShowPanel() { setVisible(true); }
    public void actionPerformed(ActionEvent e) {
      // Zoom in doubles m_unit; zoom out halves it with integer division and stops at 1: 20, 10,
      // 5, 2, 1.
      if (e.getSource() == m_zoom_in) m_unit *= 2;
      else if (m_unit > 1) m_unit /= 2;
      m_plane.repaint();
    }
  }

  // ---------------------------------------------------------------------------------------
  // The graphic plane: logical coordinates, origin at the centre, y up, m_unit pixels a unit
  // ---------------------------------------------------------------------------------------
  static Canvas GetGraphicPlane() { return m_plane; }

  /**
   * Pixel to logical: with a 400-pixel-wide plane and m_unit 20, pixel 240 gives (240 - 200) / 20
   * = 2.0, and GetPx(2.0) gives 240 back. The y methods flip the sign so y grows upward.
   */
  static double GetLx(int px) { return (px - m_plane.getWidth() / 2) / (double) m_unit; }
  static double GetLy(int py) { return (m_plane.getHeight() / 2 - py) / (double) m_unit; }
  static int GetPx(double x) { return (int) Math.round(m_plane.getWidth() / 2 + x * m_unit); }
  static int GetPy(double y) { return (int) Math.round(m_plane.getHeight() / 2 - y * m_unit); }

  static void SetMode2d_3D(boolean is2d) { m_is2d = is2d; }
  static void SetBackColor(Color c) { m_back_color = c; m_plane.repaint(); }
  static void SetAxisVisible(boolean b) { m_axis = b; m_plane.repaint(); }
  static void SetXLineUnitVisible(boolean b) { m_xline_unit = b; m_plane.repaint(); }
  static void SetYLineUnitVisible(boolean b) { m_yline_unit = b; m_plane.repaint(); }
  static void SetUnitPartsVisible(boolean b) { m_unit_parts = b; m_plane.repaint(); }
  static void SetXDitionVisible(boolean b) { m_xdition = b; m_plane.repaint(); }
  static void SetYDitionVisible(boolean b) { m_ydition = b; m_plane.repaint(); }
  static void SetLabelBothSideVisible(boolean b) { m_label_both = b; m_plane.repaint(); }
  static void SetPolarUnitVisible(boolean b) { m_polar_unit = b; m_plane.repaint(); }
  static void SetPolarDivitionVisible(boolean b) { m_polar_divition = b; m_plane.repaint(); }
  static void SetPolarAngleVisible(boolean b) { m_polar_angle = b; m_plane.repaint(); }

  // 2D, all decorations on, the default background and unit, no drawings nor points
  static void Reset() {
    // Every flag is turned on, the polar ones included.
    m_is2d = m_axis = m_xline_unit = m_yline_unit = m_unit_parts = m_xdition = m_ydition = true;
    m_label_both = m_polar_unit = m_polar_divition = m_polar_angle = true;
    m_back_color = DEFAULT_BACK;
    m_unit = 20;
    m_draws.clear();
    m_points.clear();
    // Needs m_plane, so CreateQueen calls it only after building the plane.
    m_plane.repaint();
  }

  static void AddDraw(Double[] xy, int wide, Color c, String name) {
    // A drawing under an existing name replaces it; xy holds x, y pairs joined in order as a
    // polyline.
    m_draws.put(name, new Object[] { xy, wide, c });
    m_plane.repaint();
  }

  // type 4 a filled circle, others a square
  static void AddPoints(Double[] xy, int type, int size, Color c) {
    // Point sets only accumulate; Reset is what clears them.
    m_points.add(new Object[] { xy, type, size, c });
    m_plane.repaint();
  }

  static void DrawLine(Graphics g, int x0, int y0, int x1, int y1, int wide, boolean smooth, boolean dashed) {
    Graphics2D g2 = (Graphics2D) g;
    // The stroke and antialias hint are saved and restored so later drawing with the same Graphics
    // is not affected.
    Stroke old = g2.getStroke();
    Object hint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    // Dashed lines alternate 5 pixels on and 5 off.
    float[] dash = dashed ? new float[] { 5, 5 } : null;
    g2.setStroke(new BasicStroke(wide, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10, dash, 0));
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        smooth ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    g2.drawLine(x0, y0, x1, y1);
    g2.setStroke(old);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
  }

  // The angle of (x, y) about the origin, in [0, 360) degrees or [0, 2pi) radians
  static double GetFixedAngle(double x, double y, boolean degrees) {
    double a = Math.atan2(y, x);
    // atan2 gives (-pi, pi]; adding 2pi to negatives maps (0, -1) from -pi/2 to 3pi/2, that is 270
    // degrees.
    if (a < 0) a += 2 * Math.PI;
    return degrees ? Math.toDegrees(a) : a;
  }

  // Turns p about (cx, cy) counter-clockwise, in place
  static PointClick RotatePoint(PointClick p, double cx, double cy, double degrees) {
    // Rotates the offset from the centre: p = (1, 0) about the origin by 90 gives (0, 1), up to
    // rounding.
    double r = Math.toRadians(degrees), dx = p.X() - cx, dy = p.Y() - cy;
    p.SetCoor(cx + dx * Math.cos(r) - dy * Math.sin(r), cy + dx * Math.sin(r) + dy * Math.cos(r));
    return p;
  }

  // Hands a mouse event to every shape; one command or event runs at a time
  private static synchronized void MouseToShapes(int code, MouseEvent e) {
    boolean repaint = false;
    // Iterates a snapshot of the shapes; every shape gets the event even after one has asked for a
    // repaint.
    for (ShapableGraph shape : Collections.list(m_shapes.elements()))
      if (shape.ProcessMouseEvent(code, GetLx(e.getX()), GetLy(e.getY()), e.getModifiers(), e.getClickCount()))
        repaint = true;
    // One repaint covers all shapes that asked for one.
    if (repaint) m_plane.repaint();
  }

  static class GraphicPlane extends Canvas implements MouseListener, MouseMotionListener {
    GraphicPlane() {
      addMouseListener(this);
      addMouseMotionListener(this);
    }
    /**
     * Event codes passed to the shapes: 1 press, 2 drag, 3 release, 4 click, 5 move.
     */
    public void mousePressed(MouseEvent e) { MouseToShapes(1, e); }
    public void mouseDragged(MouseEvent e) { MouseToShapes(2, e); }
    public void mouseReleased(MouseEvent e) { MouseToShapes(3, e); }
    public void mouseClicked(MouseEvent e) { MouseToShapes(4, e); }
    public void mouseMoved(MouseEvent e) { MouseToShapes(5, e); }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

    public void update(Graphics g) {
      // With m_paint1 set, paint runs without the default clear of the canvas.
      if (m_paint1) paint(g);
      else super.update(g);
    }

    public void paint(Graphics g) {
      int w = getWidth(), h = getHeight(), cx = w / 2, cy = h / 2;
      g.setColor(m_back_color);
      g.fillRect(0, 0, w, h);
      // Enough grid steps each way to cover the larger side: 400 by 300 at 20 pixels gives 21.
      int units = Math.max(w, h) / m_unit + 1;
      g.setColor(Color.lightGray);
      for (int k = -units; k <= units; k++) {
        int px = cx + k * m_unit, py = cy - k * m_unit;
        if (m_xdition) g.drawLine(px, 0, px, h);
        if (m_ydition) g.drawLine(0, py, w, py);
        // Polar circles are centred on the origin with a radius of k units.
        if (m_polar_unit && k > 0) g.drawOval(cx - k * m_unit, cy - k * m_unit, 2 * k * m_unit, 2 * k * m_unit);
      }
      // radius is the half-diagonal so the radial lines reach the corners; the angle labels sit 12
      // pixels inside the nearer edge.
      int radius = (int) Math.hypot(cx, cy), inside = Math.min(cx, cy) - 12;
      for (int deg = 0; deg < 360; deg += 30) {
        double cos = Math.cos(Math.toRadians(deg)), sin = Math.sin(Math.toRadians(deg));
        // Radial lines every 30 degrees; sin is subtracted because pixel y grows downward.
        if (m_polar_divition) g.drawLine(cx, cy, cx + (int) (radius * cos), cy - (int) (radius * sin));
        if (m_polar_angle) g.drawString("" + deg, cx + (int) (inside * cos) - 8, cy - (int) (inside * sin) + 4);
      }
      g.setColor(Color.black);
      if (m_axis) {
        g.drawLine(0, cy, w, cy);
        g.drawLine(cx, 0, cx, h);
      }
      // Ticks every half unit: even k is a whole unit with a 4-pixel tick and the label k / 2, odd
      // k a half unit with a 2-pixel tick drawn only when m_unit_parts is on.
      for (int k = -2 * units; k <= 2 * units; k++) {
        int px = cx + k * m_unit / 2, py = cy - k * m_unit / 2, len = k % 2 == 0 ? 4 : 2;
        if (k % 2 != 0 && !m_unit_parts) continue;
        if (m_xline_unit) g.drawLine(px, cy - len, px, cy + len);
        if (m_yline_unit) g.drawLine(cx - len, py, cx + len, py);
        if (m_label_both && k % 2 == 0 && k != 0) {
          g.drawString("" + k / 2, px - 3, cy + 16);
          g.drawString("" + k / 2, cx + 6, py + 4);
        }
      }
      // Drawings, then points, then shapes are painted, so shapes end on top.
      for (Object[] d : Collections.list(m_draws.elements())) {
        Double[] xy = (Double[]) d[0];
        g.setColor((Color) d[2]);
        // Consecutive points are joined; a lone point draws nothing.
        for (int i = 0; i + 3 < xy.length; i += 2)
          DrawLine(g, GetPx(xy[i]), GetPy(xy[i + 1]), GetPx(xy[i + 2]), GetPy(xy[i + 3]), (Integer) d[1], true, false);
      }
      for (Object[] p : Collections.list(m_points.elements())) {
        Double[] xy = (Double[]) p[0];
        int type = (Integer) p[1], size = (Integer) p[2];
        g.setColor((Color) p[3]);
        for (int i = 0; i + 1 < xy.length; i += 2) {
          // Each marker is centred on its point.
          int px = GetPx(xy[i]) - size / 2, py = GetPy(xy[i + 1]) - size / 2;
          if (type == 4) g.fillOval(px, py, size, size);
          else g.fillRect(px, py, size, size);
        }
      }
      for (ShapableGraph shape : Collections.list(m_shapes.elements())) {
        g.setColor(shape.GetColor());
        // XOR mode lets a shape paint with its inverted color; paint mode is restored after each
        // shape.
        if (shape.GetPaintInvert()) g.setXORMode(shape.GetInvertedColor());
        shape.PaintShape(g);
        g.setPaintMode();
      }
    }
  }
}
