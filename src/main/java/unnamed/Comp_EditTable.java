/*
 * Builds an AWT table of labels, with a numbered header row and header column, and drives it from
 * script commands and from mouse and keyboard input. SetUpTable creates one panel per cell and
 * four hash tables linking labels, panels and "row_column" ids, and every later cell lookup goes
 * through those tables. ChangeSelected swaps a single shared TextField into the selected cell's
 * panel and commits the old cell's text back through SetCellValue. ExecuteCommand parses command
 * tokens, evaluates indexes and values through PlotGraph, and answers by setting script variables
 * and firing named events through ExecuteEvent. The tables must be built before any command reads
 * or writes cells.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Listens to its own cell labels for mouse input and to the shared editor for key input. The mouse
 * handlers assume the event source is a cell label registered in m_hpaneles, because they look up
 * its panel to compute positions.
 */
public class Comp_EditTable extends Component_AbstractBase implements MouseListener, MouseMotionListener, KeyListener
{
    /**
     * Stores the absolute width and height even when one of them is zero, and only then skips the
     * resize. A stored zero makes getPreferredSize fall back to the inherited size, so "size 0 0"
     * drops a fixed size. Example: SetSize(-300, 200) stores 300 and 200 and resizes the component
     * to 300 by 200.
     */
    public void SetSize(int w, int h)
    {
        m_ww = Math.abs(w);
        m_hh = Math.abs(h);
        if (m_ww == 0 || m_hh == 0)
            return;
        super.setSize(m_ww, m_hh);
    }

    /**
     * Reads rows and then columns from the macro-expanded parameters, each evaluated as an
     * expression, truncated to int and made nonnegative. When either count is zero no table is
     * built, so the grid fields stay unset until a later dim or data command. The result is false
     * for fewer than two tokens, and also when PlotGraph.HasTopError reports an error after the
     * evaluations and the optional rebuild.
     */
    public boolean SetUpInstance(String rparams)
    {
        StringTokenizer st = new StringTokenizer(PlotGraph.RMacros(rparams));
        if (st.countTokens() < 2)
        {
            SetError("No enough parameters on initialization.");
            return false;
        }
        int i = Math.abs((int) PlotGraph.Eval(st.nextToken()));
        int j = Math.abs((int) PlotGraph.Eval(st.nextToken()));
        if (i * j != 0) SetUpTable(i,j);
        if (PlotGraph.HasTopError()) return false;
        return true;
    }
    /**
     * Serialises the data cells row by row, each row in brackets with a comma after every value,
     * so a 2 by 2 table holding a, b, c and d gives "[a,b,][c,d,]". The header row and column are
     * left out. SetData reads this format back; because StringTokenizer skips empty fields, a row
     * that holds an empty cell reads back with fewer columns, and values containing commas or
     * brackets split differently.
     */
    public String GetData()
    {
        String res = "";
        for(int i = 1 ; i <= m_i ; i++)
        {
            res+="[";
            for(int j = 1 ; j <= m_j ; j++)
            {
                String val = ((Label)(m_hindex_label.get(""+i+"_"+j))).getText();
                res+=val+",";
            }
            res+="]";
        }
        return res;
    }
    /**
     * Accepts only the ten event names this class fires: edit, clic, change, enter, exit, pressed,
     * released, drag, move and redim. The comparison happens after macro expansion and is
     * case-sensitive, so "Edit" is refused.
     */
    public boolean IsValidEvent(String revent)
    {
        String ev = PlotGraph.RMacros(revent);
        if (ev.equals("edit")==false && ev.equals("clic") == false && ev.equals("change") == false && ev.equals("enter") == false && ev.equals("exit") == false && ev.equals("pressed") == false && ev.equals("released") == false && ev.equals("drag") == false && ev.equals("move") == false && ev.equals("redim") == false)  return false;
        return true;
    }
    /**
     * Selects the clicked label before firing clic, so any change event caused by moving the
     * editor runs first; the state variables are then set again so that _I_, _J_, _DX_ and _DY_
     * describe the click when clic runs.
     */
    public void mouseClicked(MouseEvent e)
    {
        ChangeSelected((Label) e.getSource());
        SetStateVariables(e);
        ExecuteEvent("clic");
    }
    /**
     * Publishes the pointer position and the pressed cell's row and column before firing pressed.
     */
    public void mousePressed(MouseEvent e)
    {
        SetStateVariables(e);
        ExecuteEvent("pressed");
    }
    /**
     * Rebuilds the grid panel's children from m_array_panel, leaving out row 0, column 0 or both.
     * The column flag controls column 0, which holds the row numbers, and the row flag controls
     * row 0, which holds the column numbers. Example: on a 3 by 2 table, SetHead(false, true) sets
     * 4 rows and 2 columns and adds panels for rows 0 to 3 and columns 1 to 2. Omitted panels stay
     * in the hash tables, so they remain addressable by index and a later call can put them back.
     */
    public void SetHead(boolean column,boolean row)
    {
        int init_i=0;
        int init_j=0;
        m_gridpanel.removeAll();
        if (column)
        {
            init_j = 0;
            m_grid.setColumns(m_j+1);
        }
        else
        {
            init_j = 1;
            m_grid.setColumns(m_j);
        }
        if (row)
        {
            init_i = 0;
            m_grid.setRows(m_i+1);
        }
        else
        {
            init_i = 1;
            m_grid.setRows(m_i);
        }
        for(int i = init_i ; i <= m_i;i++)
        {
            for(int j = init_j; j <= m_j;j++)
            {
                m_gridpanel.add(m_array_panel[i][j]);
            }
        }
    }
    /**
     * Writes a macro-expanded value into a label and fires edit only for a real change on an
     * enabled label. Equal text returns at once, so committing an unchanged editor raises no
     * event. The editor text is kept in step when this label is the selected one, so a later
     * commit does not restore the old value. Before edit, _I_ and _J_ receive the row and column
     * parsed from the label's id and _VALUE_ the new text; if the id cannot be parsed, the
     * exception is caught, printed and no event fires.
     */
    public void SetCellValue(Label current,String rvalue)
    {
        String value = PlotGraph.RMacros(rvalue);

        if (current.getText().equals(value)) return;
        current.setText(value);
        if (current == m_label_selected) m_text.setText(value);
        if (current.isEnabled()==false) return;
        try
        {
            Point p = GetIndex(current);
            PlotGraph.SetVariable("_I_",p.x);
            PlotGraph.SetVariable("_J_",p.y);
            PlotGraph.AddStrVar("_VALUE_",value);
            ExecuteEvent("edit");
        }
        catch(Exception e)
        {
            PlotGraph.StrOutln(""+e);
        }
    }
    /**
     * Cell panels indexed [row][column] from 0, header row and column included; SetHead reads them
     * to rebuild the grid with or without the headers.
     */
    Panel[][] m_array_panel;
    /**
     * The label whose panel holds the editor. ChangeSelected(null) closes the editor but leaves
     * this set, which lets editon reopen the same cell.
     */
    Label m_label_selected = null;
    /**
     * Background for the component and the blank corner label; the color command also applies it
     * to the grid panel, which shows through the gaps between cells.
     */
    private Color m_bcolor=Color.darkGray;
    /**
     * Background given to every data cell when SetUpTable creates it; header cells get their own
     * fixed colour instead.
     */
    private Color m_fcolor=Color.lightGray;
    Color m_bcolor_text = Color.white;
    /**
     * The single editor shared by all cells: ChangeSelected moves it from panel to panel, and its
     * key listener drives keyboard navigation between cells.
     */
    TextField   m_text=new TextField("");
    /**
     * The four tables are filled together in SetUpTable and cleared together on every rebuild:
     * label to its panel, "row_column" id to label, label to id, and panel to label. Ids are
     * written as row, underscore, column, so "2_3" is row 2, column 3, and header cells use 0 for
     * their row or column.
     */
    Hashtable   m_hpaneles = new Hashtable();
    Hashtable   m_hindex_label=new Hashtable();
    Hashtable   m_hlabel_index=new Hashtable();
    Hashtable   m_hlabels=new Hashtable();
    Label   m_label_title=new Label("My Edit Table");
    Label   m_label_status=new Label("Status: Edit Table Ok");
    /**
     * Layout of m_gridpanel; SetUpTable replaces it on every rebuild, SetHead changes its row and
     * column counts, and the gap command sets its spacing.
     */
    GridLayout m_grid;
    Panel m_gridpanel;
    /**
     * Requested width and height; a zero in either means there is no fixed preferred size.
     */
    int     m_ww=0;
    int     m_hh=0;
    /**
     * Number of data rows and columns. Valid data indexes run from 1 up to these values, and index
     * 0 addresses the header labels.
     */
    int     m_i=0;
    int     m_j=0;
    /**
     * Gaps kept here so that each new GridLayout built by SetUpTable gets them again.
     */
    int     m_hgap=1;
    int     m_vgap=1;
    /**
     * When false, ChangeSelected returns at once, so clicks, keys and edit commands cannot move or
     * close the editor.
     */
    boolean m_edit=true;
    /**
     * Allows the editor onto row 0 or column 0; without it ChangeSelected refuses header cells.
     */
    boolean m_edit_titles=false;
    /**
     * Only the editor listens for keys, so keyboard navigation works only while a cell is being
     * edited. The grid and the title and status labels are placed into the BorderLayout later, by
     * SetUpTable.
     */
    Comp_EditTable()
    {
        setLayout(new BorderLayout());
        setBackground(m_bcolor);
        m_text.addKeyListener(this);
        m_text.setBackground(m_bcolor_text);
        m_label_title.setBackground(Color.yellow);
        m_label_title.setAlignment(Label.CENTER);
        m_label_status.setBackground(Color.white);
        m_label_title.setAlignment(Label.CENTER);
    }
    /**
     * AWT reports a release to the component where the press started, so SetStateVariables first
     * describes that label and SetStateVariablesReleased then overwrites _I_ and _J_ with the cell
     * under the pointer. No released event fires when the pointer ends outside the component or
     * over a hidden or disabled cell.
     */
    public  void mouseReleased(MouseEvent e)
    {
        SetStateVariables(e);
        if (SetStateVariablesReleased(e) == false) return;
        ExecuteEvent("released");
    }
    public void keyTyped(KeyEvent ev){}
    public void keyPressed(KeyEvent ev){}
    /**
     * Dispatches on the first token, ignoring case. Indexes are evaluated expressions, truncated
     * to int, made nonnegative with Math.abs and checked only against the upper bound, so 0
     * reaches the header labels and -3 means 3. A "*" stands for every data row or column, never
     * the headers. Each evaluation step stops at the first error that LookForErrorJep reports.
     * Results go back to the script as variables named by trailing tokens.
     */
    public void ExecuteCommand(StringTokenizer st,String rline)
    {
        // An empty command does nothing and skips the final validate.
        if (st.countTokens()==0) return;
        String token = st.nextToken();
        if (token.equalsIgnoreCase("editon"))
        {
            // Turns editing on and reopens the editor on the last selected label, if there was
            // one.
            m_edit=true;
            ChangeSelected(m_label_selected);
        }
        else if (token.equalsIgnoreCase("editoff"))
        {
            // Commits and closes the editor before clearing the flag; in the other order
            // ChangeSelected would return at once and the typed text would stay in the editor.
            ChangeSelected(null);
            m_edit=false;
        }
        else if (token.equalsIgnoreCase("tediton"))
        {
            // Title editing is of no use without editing, so both flags are set together.
            m_edit=m_edit_titles=true;
            ChangeSelected(m_label_selected);
        }
        else if (token.equalsIgnoreCase("teditoff"))
        {
            // Only a selection on a header cell, row 0 or column 0, is closed here; a data cell
            // being edited stays open.
            m_edit_titles=false;
            if (m_label_selected==null)
                return;
            Point p = GetIndex(m_label_selected);
            if (p==null)
                return;
            if (p.x==0 || p.y==0)
                ChangeSelected(null);
        }
        else if (token.equalsIgnoreCase("titleon"))
        {
            m_label_title.setVisible(true);
            validate();
            doLayout();
        }
        else if (token.equalsIgnoreCase("titleoff"))
        {
            m_label_title.setVisible(false);
            validate();
            doLayout();
        }
        else if (token.equalsIgnoreCase("headvisible"))
        {
            if (st.countTokens() < 2)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // The first value controls the row-number column and the second the column-number row;
            // any nonzero value means shown.
            boolean is_column=PlotGraph.Eval(st.nextToken())!=0;
            if (PlotGraph.LookForErrorJep()) return;
            boolean is_row=PlotGraph.Eval(st.nextToken())!=0;            
            if (PlotGraph.LookForErrorJep()) return;

            SetHead(is_column,is_row);            
            validate();
            doLayout();
        }
        else if (token.equalsIgnoreCase("statuson"))
        {
            m_label_status.setVisible(true);
            validate();
            doLayout();
        }
        else if (token.equalsIgnoreCase("statusoff"))
        {
            m_label_status.setVisible(false);
            doLayout();
        }
        else if (token.equalsIgnoreCase("celfont"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Cell font forms: "* *" for every data cell, "* j" for column j in every row, "i *"
            // for row i, or i j for one cell. Example: "celfont * 2 Serif" sets Serif on cells
            // (1,2) to (m_i,2). Each label keeps its own style and size, with plain 12 assumed
            // when it has no font. The font name is taken from the rest of the line rather than
            // from st, so it may contain spaces.
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            String new_font = PlotGraph.RMacros(PlotGraph.GetTheRestOfTheString(rline,4));

            if (si.equals("*") && sj.equals("*"))
            {
                for(int i = 1 ; i <= m_i;i++)
                {
                    for(int j = 1 ; j <= m_j;j++)
                    {
                        Component label = GetLabel(i,j);
                        Font current_font = label.getFont();
                        int current_style=Font.PLAIN;
                        int current_size=12;
                        if (current_font!=null)
                        {
                            current_style = current_font.getStyle();
                            current_size = current_font.getSize();
                        }
                        Font assigned_font = null;
                        try
                        {
                            assigned_font=new Font(new_font,current_style,current_size);
                        }
                        catch(Exception e)
                        {
                            SetError("font does not exist:"+new_font);
                            return;
                        }
                        label.setFont(assigned_font);
                    }
                }
            }
            else if (si.equals("*"))
            {
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (j>m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int i = 1 ; i <= m_i;i++)
                {
                    Component label = GetLabel(i,j);
                    Font current_font = label.getFont();
                    int current_style=Font.PLAIN;
                    int current_size=12;
                    if (current_font!=null)
                    {
                        current_style = current_font.getStyle();
                        current_size = current_font.getSize();
                    }
                    Font assigned_font = null;
                    try
                    {
                        assigned_font=new Font(new_font,current_style,current_size);
                    }
                    catch(Exception e)
                    {
                        SetError("font does not exist:"+new_font);
                        return;
                    }
                    label.setFont(assigned_font);
                }
            }
            else if (sj.equals("*"))
            {
                int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int j = 1 ; j <= m_j;j++)
                {
                    Component label = GetLabel(i,j);
                    Font current_font = label.getFont();
                    int current_style=Font.PLAIN;
                    int current_size=12;
                    if (current_font!=null)
                    {
                        current_style = current_font.getStyle();
                        current_size = current_font.getSize();
                    }
                    Font assigned_font = null;
                    try
                    {
                        assigned_font=new Font(new_font,current_style,current_size);
                    }
                    catch(Exception e)
                    {
                        SetError("font does not exist:"+new_font);
                        return;
                    }
                    label.setFont(assigned_font);
                }
            }
            else
            {
                int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i || j > m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                Component label = GetLabel(i,j);
                Font current_font = label.getFont();
                int current_style=Font.PLAIN;
                int current_size=12;
                if (current_font!=null)
                {
                    current_style = current_font.getStyle();
                    current_size = current_font.getSize();
                }
                Font assigned_font = null;
                try
                {
                    assigned_font=new Font(new_font,current_style,current_size);
                }
                catch(Exception e)
                {
                    SetError("font does not exist:"+new_font);
                    return;
                }
                label.setFont(assigned_font);
            }
        }
        else if (token.equalsIgnoreCase("titlefont") || token.equalsIgnoreCase("statusfont"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Same as the single-cell celfont case but for the title or status label, with the
            // font name taken from the rest of the line after the command.
            String new_font = PlotGraph.RMacros(PlotGraph.GetTheRestOfTheString(rline,2));
            Component label = null;
            if (token.equalsIgnoreCase("titlefont")) label=m_label_title;
            else label=m_label_status;
            Font current_font = label.getFont();
            int current_style=Font.PLAIN;
            int current_size=12;
            if (current_font!=null)
            {
                current_style = current_font.getStyle();
                current_size = current_font.getSize();
            }
            try
            {
                 label.setFont(new Font(new_font,current_style,current_size));
            }
            catch(Exception e)
            {
                SetError("font does not exist:"+new_font);
                return;
            }
        }
        else if (token.equalsIgnoreCase("celfsize"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Indexes follow the celfont forms. The size is evaluated once and applied with each
            // label's own name and style; without a font, SansSerif plain is assumed.
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            int new_size = (int) PlotGraph.Eval(st.nextToken());
            if (PlotGraph.LookForErrorJep()) return;
            if (si.equals("*") && sj.equals("*"))
            {
                for(int i = 1 ; i <= m_i;i++)
                {
                    for(int j = 1 ; j <= m_j;j++)
                    {
                        Component label = GetLabel(i,j);
                        Font current_font = label.getFont();
                        int current_style=Font.PLAIN;
                        String  current_name="SansSerif";
                        if (current_font!=null)
                        {
                            current_style = current_font.getStyle();
                            current_name = current_font.getName();
                        }
                        Font assigned_font = null;
                        try
                        {
                            assigned_font=new Font(current_name,current_style,new_size);
                        }
                        catch(Exception e)
                        {
                            SetError("font does not exist:"+current_name);
                            return;
                        }
                        label.setFont(assigned_font);
                    }
                }
            }
            else if (si.equals("*"))
            {
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (j>m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int i = 1 ; i <= m_i;i++)
                {
                    Component label = GetLabel(i,j);
                    Font current_font = label.getFont();
                    int current_style=Font.PLAIN;
                    String current_name="SansSerif";
                    if (current_font!=null)
                    {
                        current_name = current_font.getName();
                        current_style = current_font.getStyle();
                    }
                    Font assigned_font = null;
                    try
                    {
                        assigned_font=new Font(current_name,current_style,new_size);
                    }
                    catch(Exception e)
                    {
                        SetError("font does not exist:"+current_name);
                        return;
                    }
                    label.setFont(assigned_font);
                }
            }
            else if (sj.equals("*"))
            {
                int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int j = 1 ; j <= m_j;j++)
                {
                    Component label = GetLabel(i,j);
                    Font current_font = label.getFont();
                    int current_style=Font.PLAIN;
                    String current_name="SansSerif";
                    if (current_font!=null)
                    {
                        current_style = current_font.getStyle();
                        current_name = current_font.getName();
                    }
                    Font assigned_font = null;
                    try
                    {
                        assigned_font=new Font(current_name,current_style,new_size);
                    }
                    catch(Exception e)
                    {
                        SetError("font does not exist:"+current_name);
                        return;
                    }
                    label.setFont(assigned_font);
                }
            }
            else
            {
                int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i || j > m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                Component label = GetLabel(i,j);
                Font current_font = label.getFont();
                int current_style=Font.PLAIN;
                String current_name="SansSerif";
                if (current_font!=null)
                {
                    current_style = current_font.getStyle();
                    current_name = current_font.getName();
                }
                Font assigned_font = null;
                try
                {
                    assigned_font=new Font(current_name,current_style,new_size);
                }
                catch(Exception e)
                {
                    SetError("font does not exist:"+current_name);
                    return;
                }
                label.setFont(assigned_font);
            }
        }
        else if (token.equalsIgnoreCase("statusfsize") || token.equalsIgnoreCase("titlefsize"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // The new size keeps the label's current name and style; the invalidate marks it for a
            // new layout, which the validate at the end of this method then performs.
            int new_size = (int) PlotGraph.Eval(st.nextToken());
            Component label = null;
            if (token.equalsIgnoreCase("titlefsize")) label=m_label_title;
            else label=m_label_status;
            Font current_font = label.getFont();
            int current_style=Font.PLAIN;
            String current_name="";
            if (current_font!=null)
            {
                current_name = current_font.getName();
                current_style = current_font.getStyle();
            }
            try
            {
                 label.setFont(new Font(current_name,current_style,new_size));
            }
            catch(Exception e)
            {
                SetError("font does not exist:"+current_name);
                return;
            }
            label.invalidate();
        }
        else if (token.equalsIgnoreCase("celfstyle"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            // Style codes map to Font constants: b bold, i italic, bi or ib both. Since Font.PLAIN
            // is 0, pi gives 0 | 2 = 2 and pb gives 0 | 1 = 1, exactly what i and b give. Any
            // other code yields plain.
            String t_style = PlotGraph.RMacros(st.nextToken());
            int new_style=Font.PLAIN;
            if (t_style.equalsIgnoreCase("b"))
            {
                new_style=Font.BOLD;
            }
            else if (t_style.equalsIgnoreCase("i"))
            {
                new_style=Font.ITALIC;
            }
            else if (t_style.equalsIgnoreCase("bi")||t_style.equalsIgnoreCase("ib"))
            {
                new_style=Font.BOLD|Font.ITALIC;
            }
            else if (t_style.equalsIgnoreCase("pi")||t_style.equalsIgnoreCase("ip"))
            {
                new_style=Font.PLAIN|Font.ITALIC;
            }
            else if (t_style.equalsIgnoreCase("pb")||t_style.equalsIgnoreCase("bp"))
            {
                new_style=Font.PLAIN|Font.BOLD;
            }
            // Indexes follow the celfont forms; each label keeps its own name and size, with
            // SansSerif 12 assumed when it has no font.
            if (si.equals("*") && sj.equals("*"))
            {
                for(int i = 1 ; i <= m_i;i++)
                {
                    for(int j = 1 ; j <= m_j;j++)
                    {
                        Component label = GetLabel(i,j);
                        Font current_font = label.getFont();
                        int current_size=12;
                        String  current_name="SansSerif";
                        if (current_font!=null)
                        {
                            current_size = current_font.getSize();
                            current_name = current_font.getName();
                        }
                        Font    assigned_font = null;
                        try
                        {
                            assigned_font=new Font(current_name,new_style,current_size);
                        }
                        catch(Exception e)
                        {
                            SetError("font does not exist:"+current_name);
                            return;
                        }
                        label.setFont(assigned_font);
                    }
                }
            }
            else if (si.equals("*"))
            {
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (j>m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int i = 1 ; i <= m_i;i++)
                {
                    Component label = GetLabel(i,j);
                    Font current_font = label.getFont();
                    int current_size=12;
                    String current_name="SansSerif";
                    if (current_font!=null)
                    {
                        current_size = current_font.getSize();
                        current_name = current_font.getName();
                    }
                    Font assigned_font = null;
                    try
                    {
                        assigned_font=new Font(current_name,new_style,current_size);
                    }
                    catch(Exception e)
                    {
                        SetError("font does not exist:"+current_name);
                        return;
                    }
                    label.setFont(assigned_font);
                }
            }
            else if (sj.equals("*"))
            {
                int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int j = 1 ; j <= m_j;j++)
                {
                    Component label = GetLabel(i,j);
                    Font current_font = label.getFont();
                    int current_size=12;
                    String current_name="SansSerif";
                    if (current_font!=null)
                    {
                        current_size = current_font.getSize();
                        current_name = current_font.getName();
                    }
                    Font assigned_font = null;
                    try
                    {
                        assigned_font=new Font(current_name,new_style,current_size);
                    }
                    catch(Exception e)
                    {
                        SetError("font does not exist:"+current_name);
                        return;
                    }
                    label.setFont(assigned_font);
                }
            }
            else
            {
                int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i || j > m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                Component label = GetLabel(i,j);
                Font current_font = label.getFont();
                int current_size=12;
                String current_name="SansSerif";
                if (current_font!=null)
                {
                    current_size = current_font.getSize();
                    current_name = current_font.getName();
                }
                Font assigned_font = null;
                try
                {
                    assigned_font=new Font(current_name,new_style,current_size);
                }
                catch(Exception e)
                {
                    SetError("font does not exist:"+current_name);
                    return;
                }
                label.setFont(assigned_font);
            }

        }
        else if (token.equalsIgnoreCase("titlefstyle")|| token.equalsIgnoreCase("statusfstyle"))
        {
            if (st.hasMoreTokens() == false)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Uses the same style codes as celfstyle, applied to the title or the status label.
            String t_style = PlotGraph.RMacros(st.nextToken());
            int new_style=Font.PLAIN;
            if (t_style.equalsIgnoreCase("b"))
            {
                new_style=Font.BOLD;
            }
            else if (t_style.equalsIgnoreCase("i"))
            {
                new_style=Font.ITALIC;
            }
            else if (t_style.equalsIgnoreCase("bi")||t_style.equalsIgnoreCase("ib"))
            {
                new_style=Font.BOLD|Font.ITALIC;
            }
            else if (t_style.equalsIgnoreCase("pi")||t_style.equalsIgnoreCase("ip"))
            {
                new_style=Font.PLAIN|Font.ITALIC;
            }
            else if (t_style.equalsIgnoreCase("pb")||t_style.equalsIgnoreCase("bp"))
            {
                new_style=Font.PLAIN|Font.BOLD;
            }
            Component label = null;
            if (token.equalsIgnoreCase("titlefstyle")) label=m_label_title;
            else label=m_label_status;
            Font current_font = label.getFont();
            int current_size=12;
            String current_name="SansSerif";
            if (current_font!=null)
            {
                current_size = current_font.getSize();
                current_name = current_font.getName();
            }
            Font assigned_font = null;
            try
            {
                assigned_font=new Font(current_name,new_style,current_size);
            }
            catch(Exception e)
            {
                SetError("font does not exist:"+current_name);
                return;
            }
            label.setFont(assigned_font);
             label.invalidate();
        }
        else if (token.equalsIgnoreCase("celalign"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            String align = PlotGraph.RMacros(st.nextToken());
            // Alignment codes c, l and r; any other code means left. Labels are reached through
            // the id table directly, with the same "*" forms as the font commands.
            int new_align=Label.LEFT;
            if (align.equalsIgnoreCase("c"))
            {
                new_align = Label.CENTER;
            }
            else if (align.equalsIgnoreCase("l"))
            {
                new_align = Label.LEFT;
            }
            else if (align.equalsIgnoreCase("r"))
            {
                new_align = Label.RIGHT;
            }
            if (si.equals("*") && sj.equals("*"))
            {
                for(int i = 1 ; i <= m_i;i++)
                {
                    for(int j = 1 ; j <= m_j;j++)
                    {
                        ((Label)(m_hindex_label.get(""+i+"_"+j))).setAlignment(new_align);
                    }
                }
            }
            else if (si.equals("*"))
            {
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (j>m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int i = 1 ; i <= m_i;i++)
                {
                    ((Label)(m_hindex_label.get(""+i+"_"+j))).setAlignment(new_align);
                }
            }
            else if (sj.equals("*"))
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int j = 1 ; j <= m_j;j++)
                {
                    ((Label)(m_hindex_label.get(""+i+"_"+j))).setAlignment(new_align);
                }
            }
            else
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i || j > m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                ((Label)(m_hindex_label.get(""+i+"_"+j))).setAlignment(new_align);
            }
        }
        else if (token.equalsIgnoreCase("data"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Replaces the whole table: SetData sizes it from the bracketed text, fires redim on
            // the rebuild and then one edit event for the data.
            SetData(PlotGraph.RMacros(PlotGraph.GetTheRestOfTheString(rline,2)));
        }
        else if (token.equalsIgnoreCase("values"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String values = PlotGraph.RMacros(PlotGraph.GetTheRestOfTheString(rline,2));
            // Commits any text pending in the editor and closes it before the new values are
            // written into the existing cells.
            ChangeSelected(null);
            SetValues(values);
        }
        else if (token.equalsIgnoreCase("gdata"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Stores the bracketed form produced by GetData in the string variable named by the
            // next token.
            String res = GetData();
            PlotGraph.AddStrVar(st.nextToken(),res);
        }
        else if (token.equalsIgnoreCase("edit"))
        {
            if (st.countTokens() < 2)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            int i = Math.abs((int) PlotGraph.Eval(si));
            if (PlotGraph.LookForErrorJep()) return;
            int j = Math.abs((int) PlotGraph.Eval(sj));
            if (PlotGraph.LookForErrorJep()) return;
            if (i>m_i || j > m_j)
            {
                SetError("Index out range: "+token);
                return;
            }
            // Moves the editor to cell i, j and gives it focus. A header cell is refused by
            // ChangeSelected unless title editing is on, and nothing moves while editing is off.
            ChangeSelected((Label)(m_hindex_label.get(""+i+"_"+j)));
            m_text.requestFocus();
        }
        else if (token.equalsIgnoreCase("cls"))
        {
            // Clears the data cells directly with setText, so no per-cell edit events fire, then
            // empties the editor and raises one edit event with _I_ and _J_ both -4. Header labels
            // keep their text.
            for(int i = 1; i <= m_i; i++)
                for (int j = 1; j <= m_j; j++)
                    ((Label)(m_hindex_label.get(""+i+"_"+j))).setText("");
            m_text.setText("");
            SetCellValue(-4,-4,"");
        }
        else if (token.equalsIgnoreCase("celvalue"))
        {
            if (st.countTokens() < 2)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            String value = PlotGraph.RMacros(PlotGraph.GetTheRestOfTheString(rline,4));
            // Wildcard forms write through SetValue, which raises no events, and then raise one
            // edit event where -1 stands for the wildcard: "* *" gives _I_ = _J_ = -1, "* 3" gives
            // -1 and 3, "2 *" gives 2 and -1. The single-cell form goes through SetCellValue and
            // fires edit only if the text changed and the cell is enabled. Example: "celvalue 0 2
            // Price" renames the header of column 2.
            if (si.equals("*") && sj.equals("*"))
            {
                for(int i = 1 ; i <= m_i;i++)
                {
                    for(int j = 1 ; j <= m_j;j++)
                    {
                        SetValue(i,j,value);
                    }
                }
                SetCellValue(-1,-1,value);
            }
            else if (si.equals("*"))
            {
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (j>m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int i = 1 ; i <= m_i;i++)
                {
                    SetValue(i,j,value);
                }
                SetCellValue(-1,j,value);
            }
            else if (sj.equals("*"))
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int j = 1 ; j <= m_j;j++)
                {
                    SetValue(i,j,value);
                }
                SetCellValue(i,-1,value);
            }
            else
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i || j > m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
				 SetCellValue(i,j,value);
            }
        }
        else if (token.equalsIgnoreCase("celvisible"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            // Any nonzero value means visible. A hidden cell cannot show the editor, because
            // ChangeSelected makes the editor visible only for a label that is both visible and
            // enabled.
            boolean value = (PlotGraph.Eval(st.nextToken())!=0);
            if (PlotGraph.LookForErrorJep()) return;
            if (si.equals("*") && sj.equals("*"))
            {
                for(int i = 1 ; i <= m_i;i++)
                {
                    for(int j = 1 ; j <= m_j;j++)
                    {
                        ((Label)(m_hindex_label.get(""+i+"_"+j))).setVisible(value);
                    }
                }
            }
            else if (si.equals("*"))
            {
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (j>m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int i = 1 ; i <= m_i;i++)
                {
                    ((Label)(m_hindex_label.get(""+i+"_"+j))).setVisible(value);
                }
            }
            else if (sj.equals("*"))
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int j = 1 ; j <= m_j;j++)
                {
                    ((Label)(m_hindex_label.get(""+i+"_"+j))).setVisible(value);
                }
            }
            else
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i || j > m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
				((Label)(m_hindex_label.get(""+i+"_"+j))).setVisible(value);
            }
        }
        else if (token.equalsIgnoreCase("celenabled"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            // Any nonzero value means enabled. A disabled cell neither shows the editor nor raises
            // edit when its text is set through SetCellValue.
            boolean value = (PlotGraph.Eval(st.nextToken())!=0);
            if (PlotGraph.LookForErrorJep()) return;
            if (si.equals("*") && sj.equals("*"))
            {
                for(int i = 1 ; i <= m_i;i++)
                {
                    for(int j = 1 ; j <= m_j;j++)
                    {
                        ((Label)(m_hindex_label.get(""+i+"_"+j))).setEnabled(value);
                    }
                }
            }
            else if (si.equals("*"))
            {
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (j>m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int i = 1 ; i <= m_i;i++)
                {
                    ((Label)(m_hindex_label.get(""+i+"_"+j))).setEnabled(value);
                }
            }
            else if (sj.equals("*"))
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int j = 1 ; j <= m_j;j++)
                {
                    ((Label)(m_hindex_label.get(""+i+"_"+j))).setEnabled(value);
                }
            }
            else
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i || j > m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
				((Label)(m_hindex_label.get(""+i+"_"+j))).setEnabled(value);
            }
        }
        else if (token.equalsIgnoreCase("gcelvalue"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            // Needs i, j and a variable name; the cell text is copied into that string variable as
            // it stands, without evaluation.
            int i = Math.abs((int) PlotGraph.Eval(si));
            if (PlotGraph.LookForErrorJep()) return;
            int j = Math.abs((int) PlotGraph.Eval(sj));
            if (PlotGraph.LookForErrorJep()) return;
            if (i>m_i || j > m_j)
            {
                SetError("Index out range: "+token);
                return;
            }
            String value = ((Label)(m_hindex_label.get(""+i+"_"+j))).getText();
            PlotGraph.AddStrVar(st.nextToken(),value);
        }
        else if (token.equalsIgnoreCase("color"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Sets the background behind the cells, which shows in the gaps, and the blank corner
            // label; dark gray is passed to GetTheColor as the fallback colour.
            Color color=Color.darkGray;
            if (st.hasMoreTokens()) color = PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(rline,2),color);
            m_bcolor = color;
            m_gridpanel.setBackground(color);
            ((Label)(m_hindex_label.get("0_0"))).setBackground(color);
            m_gridpanel.invalidate();
        }
        else if (token.equalsIgnoreCase("sum"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            // Each cell's text is evaluated as an expression and added up, using the same "*"
            // forms as the other cell commands; an evaluation error stops the command before any
            // variable is set. The single-cell form stores just that cell's value. The total goes
            // to the numeric variable named by the token after the two indexes.
            double sum=0;
            if (si.equals("*") && sj.equals("*"))
            {
                 for(int i = 1 ; i <= m_i;i++)
                {
                    for(int j = 1 ; j <= m_j;j++)
                    {
                        sum+= PlotGraph.Eval(GetLabel(i,j).getText());
                        if (PlotGraph.LookForErrorJep()) return;
                    }
                }
                PlotGraph.SetVariable(st.nextToken(),sum);
            }
            else if (si.equals("*"))
            {
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (j>m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int i = 1 ; i <= m_i;i++)
                {
                    sum+= PlotGraph.Eval(GetLabel(i,j).getText());
                    if (PlotGraph.LookForErrorJep()) return;
                }
               PlotGraph.SetVariable(st.nextToken(),sum);
            }
            else if (sj.equals("*"))
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int j = 1 ; j <= m_j;j++)
                {
                    sum+= PlotGraph.Eval(GetLabel(i,j).getText());
                    if (PlotGraph.LookForErrorJep()) return;
                }
                PlotGraph.SetVariable(st.nextToken(),sum);
            }
            else
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i || j > m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
				sum = PlotGraph.Eval(GetLabel(i,j).getText());
                if (PlotGraph.LookForErrorJep()) return;
                PlotGraph.SetVariable(st.nextToken(),sum);
            }
        }
        else if (token.equalsIgnoreCase("sumcol"))
        {
            if (st.countTokens() < 4)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Arguments are column, first row, last row and variable. Example: "sumcol 2 1 3 t"
            // sets t to the sum of cells (1,2), (2,2) and (3,2); a first row greater than the last
            // is refused.
            int col = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            int rown1 = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            int rown2 = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            if (col>m_j || rown1 > m_i || rown2 > m_i)
            {
                SetError("Index out range: "+token);
                return;
            }
            if (rown1>rown2)
            {
                SetError("Invalid interval:"+token);
                return;
            }
            double sum=0;
            for(int i = rown1; i <= rown2 ; i++)
            {
                sum+= PlotGraph.Eval(GetLabel(i,col).getText());
                if (PlotGraph.LookForErrorJep()) return;                
            }
            PlotGraph.SetVariable(st.nextToken(),sum);
        }
        else if (token.equalsIgnoreCase("totalrow"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Adds columns 1 to m_j - 1 of the row and writes the total into column m_j, which
            // thus serves as the row total. Example: in a 4-column table whose row 1 holds 1, 2
            // and 3, the fourth cell becomes "6.0", the double turned into text, and edit fires if
            // that changed it. The variable name is optional.
            int row = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            if (row>m_i)
            {
                SetError("Index out range:"+token);
                return;
            }
            double sum=0;
            for(int j = 1; j < m_j ; j++)
            {
                sum+= PlotGraph.Eval(GetLabel(row,j).getText());
                if (PlotGraph.LookForErrorJep()) return;
            }
            SetCellValue(row,m_j,""+sum);
            if (st.hasMoreTokens()) PlotGraph.SetVariable(st.nextToken(),sum);
        }
        else if (token.equalsIgnoreCase("totalcol"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Column counterpart of totalrow: rows 1 to m_i - 1 are added and the total is written
            // into row m_i of that column.
            int col = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            if (col>m_j)
            {
                SetError("Index out range:"+token);
                return;
            }
             double sum=0;
            for(int i = 1; i < m_i ; i++)
            {
                sum+= PlotGraph.Eval(GetLabel(i,col).getText());
                if (PlotGraph.LookForErrorJep()) return;
            }
            SetCellValue(m_i,col,""+sum);
            if (st.hasMoreTokens()) PlotGraph.SetVariable(st.nextToken(),sum);
        }
        else if (token.equalsIgnoreCase("sumrow"))
        {
            if (st.countTokens() < 4)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Arguments are row, first column, last column and variable, with the same range and
            // order checks as sumcol.
            int row = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            int coln1 = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            int coln2 = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            if (row>m_i || coln1 > m_j || coln2 > m_j)
            {
                SetError("Index out range: "+token);
                return;
            }
            if (coln1>coln2)
            {
                SetError("Invalid interval:"+token);
                return;
            }
            double sum=0;
            for(int j = coln1; j <= coln2 ; j++)
            {
                sum+= PlotGraph.Eval(GetLabel(row,j).getText());
                if (PlotGraph.LookForErrorJep()) return;
            }
            PlotGraph.SetVariable(st.nextToken(),sum);
        }
        else if (token.equalsIgnoreCase("celcolor"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());

            // White is passed to GetTheColor as the fallback; the colour string is taken from the
            // rest of the line after the two indexes.
            Color color=Color.white;
            if (st.hasMoreTokens()) color = PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(rline,4),color);
            if (si.equals("*") && sj.equals("*"))
            {
                for(int i = 1 ; i <= m_i;i++)
                {
                    for(int j = 1 ; j <= m_j;j++)
                    {
                        ((Label)(m_hindex_label.get(""+i+"_"+j))).setBackground(color);
                    }
                }
            }
            else if (si.equals("*"))
            {
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (j>m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int i = 1 ; i <= m_i;i++)
                {
                    ((Label)(m_hindex_label.get(""+i+"_"+j))).setBackground(color);
                }
            }
            else if (sj.equals("*"))
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int j = 1 ; j <= m_j;j++)
                {
                    ((Label)(m_hindex_label.get(""+i+"_"+j))).setBackground(color);
                }
            }
            else
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i || j > m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
				((Label)(m_hindex_label.get(""+i+"_"+j))).setBackground(color);
            }
        }
        else if (token.equalsIgnoreCase("celtcolor"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());

            // Same index forms as celcolor, but the colour goes to the text of each label instead
            // of its background.
            Color color=Color.white;
            if (st.hasMoreTokens()) color = PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(rline,4),color);
            if (si.equals("*") && sj.equals("*"))
            {
                for(int i = 1 ; i <= m_i;i++)
                {
                    for(int j = 1 ; j <= m_j;j++)
                    {
                        ((Label)(m_hindex_label.get(""+i+"_"+j))).setForeground(color);
                    }
                }
            }
            else if (si.equals("*"))
            {
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (j>m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int i = 1 ; i <= m_i;i++)
                {
                    ((Label)(m_hindex_label.get(""+i+"_"+j))).setForeground(color);
                }
            }
            else if (sj.equals("*"))
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i)
                {
                    SetError("Index out range: "+token);
                    return;
                }
                for(int j = 1 ; j <= m_j;j++)
                {
                    ((Label)(m_hindex_label.get(""+i+"_"+j))).setForeground(color);
                }
            }
            else
            {
                 int i = Math.abs((int) PlotGraph.Eval(si));
                if (PlotGraph.LookForErrorJep()) return;
                int j = Math.abs((int) PlotGraph.Eval(sj));
                if (PlotGraph.LookForErrorJep()) return;
                if (i>m_i || j > m_j)
                {
                    SetError("Index out range: "+token);
                    return;
                }
				((Label)(m_hindex_label.get(""+i+"_"+j))).setForeground(color);
            }
        }
        else if (token.equalsIgnoreCase("statuscolor"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            Color color=Color.white;
             if (st.hasMoreTokens()) color = PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(rline,2),color);
             m_label_status.setBackground(color);
        }
        else if (token.equalsIgnoreCase("statustcolor"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            Color color=Color.black;
             if (st.hasMoreTokens()) color = PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(rline,2),color);
             m_label_status.setForeground(color);
        }
        else if (token.equalsIgnoreCase("title"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String value = PlotGraph.RMacros(PlotGraph.GetTheRestOfTheString(rline,2));
            this.m_label_title.setText(value);
        }
        else if (token.equalsIgnoreCase("status"))
        {
            // Unlike the title command, no argument count is checked here.
            String value = PlotGraph.RMacros(PlotGraph.GetTheRestOfTheString(rline,2));
            m_label_status.setText(value);
        }
        else if (token.equalsIgnoreCase("titlecolor"))
        {
             if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            Color color=Color.white;
            if (st.hasMoreTokens()) color = PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(rline,2),color);
            this.m_label_title.setBackground(color);
        }
        else if (token.equalsIgnoreCase("titletcolor"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            Color color=Color.black;
            if (st.hasMoreTokens()) color = PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(rline,2),color);
            this.m_label_title.setForeground(color);
        }
        else if (token.equalsIgnoreCase("gtitlecolor"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Colours are returned as Color.hashCode(), which for java.awt.Color is the packed
            // ARGB value that getRGB also gives.
            PlotGraph.SetVariable(st.nextToken(),m_label_title.getBackground().hashCode());
        }
        else if (token.equalsIgnoreCase("gtitle"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            PlotGraph.AddStrVar(st.nextToken(),m_label_title.getText());
        }
        else if (token.equalsIgnoreCase("gstatus"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            PlotGraph.AddStrVar(st.nextToken(),m_label_status.getText());
        }
        else if (token.equalsIgnoreCase("gstatuscolor"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            PlotGraph.SetVariable(st.nextToken(),m_label_status.getBackground().hashCode());
        }
        else if (token.equalsIgnoreCase("gtitletcolor"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            PlotGraph.SetVariable(st.nextToken(),m_label_title.getForeground().hashCode());
        }
        else if (token.equalsIgnoreCase("gstatustcolor"))
        {
            if (st.countTokens() < 1)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            PlotGraph.SetVariable(st.nextToken(),m_label_status.getForeground().hashCode());
        }
        else if (token.equalsIgnoreCase("gcelcolor"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            int i = Math.abs((int) PlotGraph.Eval(si));
            if (PlotGraph.LookForErrorJep()) return;
            int j = Math.abs((int) PlotGraph.Eval(sj));
            if (PlotGraph.LookForErrorJep()) return;
            if (i>m_i || j > m_j)
            {
                SetError("Index out range: "+token);
                return;
            }
            Color color = ((Label)(m_hindex_label.get(""+i+"_"+j))).getBackground();
            PlotGraph.SetVariable(st.nextToken(),color.hashCode());
        }
        else if (token.equalsIgnoreCase("gcelvisible"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            int i = Math.abs((int) PlotGraph.Eval(si));
            if (PlotGraph.LookForErrorJep()) return;
            int j = Math.abs((int) PlotGraph.Eval(sj));
            if (PlotGraph.LookForErrorJep()) return;
            if (i>m_i || j > m_j)
            {
                SetError("Index out range: "+token);
                return;
            }
            int visible = ((Label)(m_hindex_label.get(""+i+"_"+j))).isVisible() ? 1:0;
            PlotGraph.SetVariable(st.nextToken(),visible);
        }
        else if (token.equalsIgnoreCase("gcelenabled"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            int i = Math.abs((int) PlotGraph.Eval(si));
            if (PlotGraph.LookForErrorJep()) return;
            int j = Math.abs((int) PlotGraph.Eval(sj));
            if (PlotGraph.LookForErrorJep()) return;
            if (i>m_i || j > m_j)
            {
                SetError("Index out range: "+token);
                return;
            }
            int enabled = ((Label)(m_hindex_label.get(""+i+"_"+j))).isEnabled() ? 1:0;
            PlotGraph.SetVariable(st.nextToken(),enabled);
        }
        else if (token.equalsIgnoreCase("celediting"))
        {
            if (st.countTokens() < 2)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Since m_label_selected is kept after a deselect, the editor's visibility decides
            // whether a cell is reported; otherwise both variables receive -1.
            int i=-1;
            int j=-1;
            if (m_label_selected!=null && m_text.isVisible())
            {
                Point p = GetIndex(m_label_selected);
                i=p.x;j=p.y;
            }
            PlotGraph.SetVariable(st.nextToken(),i);
            PlotGraph.SetVariable(st.nextToken(),j);
        }
        else if (token.equalsIgnoreCase("gceltcolor"))
        {
            if (st.countTokens() < 3)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            String si = PlotGraph.RMacros(st.nextToken());
            String sj = PlotGraph.RMacros(st.nextToken());
            int i = Math.abs((int) PlotGraph.Eval(si));
            if (PlotGraph.LookForErrorJep()) return;
            int j = Math.abs((int) PlotGraph.Eval(sj));
            if (PlotGraph.LookForErrorJep()) return;
            if (i>m_i || j > m_j)
            {
                SetError("Index out range: "+token);
                return;
            }
            Color color = ((Label)(m_hindex_label.get(""+i+"_"+j))).getForeground();
            PlotGraph.SetVariable(st.nextToken(),color.hashCode());
        }
        
        else if (token.equalsIgnoreCase("size"))
        {
            if (st.countTokens() < 2)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
             int w = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            int h = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            // A zero in either dimension clears the fixed preferred size, as SetSize describes.
            SetSize(w,h);
        }
        else if (token.equalsIgnoreCase("dim"))
        {
             if (st.countTokens() < 2)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            int i = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            int j = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            // Rebuilds the table, discarding all cell text, fonts, colours and the selection, and
            // fires redim; zero rows or columns leave only a header line.
            SetUpTable(i,j);
        }
        else if (token.equalsIgnoreCase("gap"))
        {
             if (st.countTokens() < 2)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            int hgap = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            int vgap = Math.abs((int) PlotGraph.Eval(st.nextToken()));
            if (PlotGraph.LookForErrorJep()) return;
            // The gaps are stored as well, so a later rebuild keeps them.
            m_hgap=hgap;
            m_vgap=vgap;
            m_grid.setHgap(hgap);
            m_grid.setVgap(vgap);
            m_gridpanel.invalidate();
        }
        else if (token.equalsIgnoreCase("gdim"))
        {
             if (st.countTokens() < 2)
            {
                SetError("Not enough parameters in operation:"+token);
                return;
            }
            // Stores the number of data rows and then the number of data columns.
            PlotGraph.SetVariable(st.nextToken(),m_i);
            PlotGraph.SetVariable(st.nextToken(),m_j);
        }
        else
        {
            // Unknown commands go to the base class with a new tokenizer built from rline with its
            // first token skipped, rather than st, whose command token has already been consumed
            // here.
            StringTokenizer stc = new StringTokenizer(rline);
            stc.nextToken();
            super.ExecuteCommand(stc,rline);
        }
        // Runs after every handled command so that font, size, visibility and layout changes take
        // effect at once.
        validate();
    }
    /**
     * Finds the cell under the pointer at release time and puts its row and column in _I_ and _J_.
     * The pointer's component position comes from the pressed cell's panel plus the event offset.
     * Rows and columns are recovered by dividing the component into equal bands: the width into
     * m_j + 1 columns and the height left after the visible title and status labels into m_i + 1
     * rows. Any failure in the lookup, such as a missing label, ends in false.
     */
    private boolean SetStateVariablesReleased(MouseEvent e)
    {
        int height_title=0;
        int height_status=0;
        if (m_label_title.isVisible())
        {
            height_title = m_label_title.getSize().height;
        }
        if (m_label_status.isVisible())
        {
            height_status = m_label_status.getSize().height;
        }
        try
        {
            Panel lpanel = (Panel) m_hpaneles.get(e.getSource());
            Point ppost = lpanel.getLocation();
            int _x_ = ppost.x+e.getX();
            int _y_ = height_status+ppost.y+e.getY();
            if (_x_ < 0 || _y_ < 0 || _x_ > getSize().width|| _y_ > getSize().height ) return false;
            // The division is done on ints before the conversion to double; with width 403 and m_j
            // = 3 the band is 403 / 4 = 100, so an x of 250 falls in column 2. Column 0 is the
            // header column.
            double xpartition = getSize().width/(m_j+1);
            double ypartition = (getSize().height-(height_title+height_status))/(m_i+1);
            int _i_row= (int) ((_y_-height_status)/ypartition);
            int _j_col= (int) (_x_/xpartition);
            Label llabel = GetLabel(_i_row,_j_col);
            // A hidden or disabled cell returns false, so no released event fires for it.
            if (llabel.isVisible()==false || llabel.isEnabled()==false ) return false;
            Point p = GetIndex(llabel);
            if(p==null) return false;
            PlotGraph.SetVariable("_I_",p.x);
            PlotGraph.SetVariable("_J_",p.y);
        }
        catch(Exception ee)
        {
            return false;
        }
        return true;
    }
    /**
     * Discards every existing cell, the selection and the editor placement, then builds an (r + 1)
     * by (c + 1) grid in which row 0 and column 0 are numbered headers and 0_0 is a blank corner.
     * Data cells keep their "i_j" id as initial text, so a new 2 by 2 table reads
     * "[1_1,1_2,][2_1,2_2,]" through GetData. The removeAll also takes out the title and status
     * labels, which is why they are added back at the end.
     */
    public void SetUpTable(int r,int c)
    {
        m_i=r;m_j=c;
        m_label_selected = null;
        this.removeAll();
        m_hpaneles.clear();
        m_hlabels.clear();
        m_hindex_label.clear();
        m_hlabel_index.clear();
        m_gridpanel = new Panel();
        m_grid = new GridLayout(r+1,c+1);
        m_grid.setVgap(m_vgap);
        m_grid.setHgap(m_hgap);
        m_gridpanel.setLayout(m_grid);
        add(m_gridpanel,"Center");
        m_array_panel = new Panel[r+1][c+1];
        for(int i = 0 ; i <= r;i++)
        {
            for(int j = 0; j <= c;j++)
            {
                String index = ""+i+"_"+j;
                Label   label = new Label(index);
                if (i==0 && j==0)
                {
                    label.setText("");
                    label.setBackground(m_bcolor);
                }
                else if (i==0)
                {
                    label.setText(""+j);
                    // Header row and header column share one fixed background colour.
                    label.setBackground(new Color(-6639673));
                }
                else if (j==0)
                {
                    label.setText(""+i);
                    label.setBackground(new Color(-6639673));
                }
                else
                {
                    label.setBackground(m_fcolor);
                }

                // Each label sits alone in a BorderLayout panel so the editor can take its place
                // in the same spot.
                m_array_panel[i][j]=new Panel(new BorderLayout());
                label.setAlignment(Label.CENTER);
                m_array_panel[i][j].add(label,"Center");
                m_hpaneles.put(label,m_array_panel[i][j]);
                m_hlabels.put(m_array_panel[i][j],label);
                m_hindex_label.put(index,label);
                m_hlabel_index.put(label,index);
                // Only labels get the mouse listeners, which is why the handlers cast the event
                // source to Label.
                label.addMouseListener(this);
                label.addMouseMotionListener(this);
                m_gridpanel.add(m_array_panel[i][j]);
            }
        }
        this.add(m_label_title,"North");
        this.add(m_label_status,"South");
        // _M_ and _N_ hold the new size before redim fires, so the event handler can read them.
        PlotGraph.SetVariable("_M_",m_i);
        PlotGraph.SetVariable("_N_",m_j);
        ExecuteEvent("redim");
    }
    /**
     * A negative index marks a bulk change rather than a cell: no label is touched, and edit fires
     * with the negative values in _I_ and _J_ and the whole expanded text in _VALUE_. The codes in
     * use are -1 for celvalue wildcards, -2 for SetValues, -3 for SetData and -4 for cls.
     * Otherwise the label is looked up, and an index past the table yields null after GetLabel has
     * reported the error.
     */
    public void SetCellValue(int i,int j,String rval)
    {
        if (i<0 || j<0)
        {
            PlotGraph.SetVariable("_I_",i);
            PlotGraph.SetVariable("_J_",j);
            PlotGraph.AddStrVar("_VALUE_",PlotGraph.RMacros(rval));
            ExecuteEvent("edit");
            return;
        }
        Label label = GetLabel(i,j);
        if(label == null) return;
        SetCellValue(label,rval);
    }
    /**
     * Writes a cell without any edit event; bulk writers call it per cell and raise one summary
     * event afterwards. The editor follows when the cell is selected, so a later commit keeps the
     * new value.
     */
    public void SetValue(int i,int j,String rval)
    {
        String val =PlotGraph.RMacros(rval);
        if (i > m_i || j > m_j)
        {
            SetError("Index out range");
            return;
        }
        Label label = GetLabel(i,j);
        if (label==m_label_selected) m_text.setText(val);
        label.setText(val);
    }
    /**
     * The enter, exit, drag and move handlers all publish the pointer position and the cell before
     * firing their event.
     */
    public void mouseEntered( MouseEvent e)
    {
        SetStateVariables(e);
        ExecuteEvent("enter");
    }
    public void mouseExited(MouseEvent e)
    {
        SetStateVariables(e);
        ExecuteEvent("exit");
    }
    public void mouseDragged(MouseEvent e)
    {
        SetStateVariables(e);
        ExecuteEvent("drag");
    }
    public void mouseMoved(MouseEvent e)
    {
        SetStateVariables(e);
        ExecuteEvent("move");
    }
    /**
     * Moves the editor with the arrow keys and Enter, wrapping at the table edges; other keys only
     * edit text. Left and Right first move the caret and change cell only at the start or end of
     * the text. Enter goes down the column and from the last row to the top of the next column,
     * from the last column back to column 1: in a 3 by 2 table, Enter at (3,2) selects (1,1). With
     * nothing selected, any key release selects cell 1_1.
     */
    public void keyReleased(KeyEvent e)
    {
        int code=e.getKeyCode();
        Label new_selected= null;
        String id = "";
        if (m_label_selected!=null)
        {
            id = (String)(m_hlabel_index.get(m_label_selected));
            int i=0;
            int j=0;
            try
            {
               Point p = GetIndex(id);
                if (p == null) return;
                i=p.x;
                j=p.y;
            }
            catch(Exception ee)
            {
                PlotGraph.StrOutln(""+ee);
            }
            switch(code)
            {
                case KeyEvent.VK_LEFT:
                    // Left changes cell only when the caret is at position 0 or the editor is
                    // hidden, so it can first move through the text.
                    if(m_text.getCaretPosition()>0 && m_text.isVisible()) return;
                    if(j<=1) j=m_j;
                    else j--;
                    break;
                case KeyEvent.VK_UP:
                    // Up and Down ignore the caret and wrap between row 1 and row m_i; from a
                    // header row, Up goes to the last row.
                    if(i<=1) i=m_i;
                    else i--;
                    break;
                case KeyEvent.VK_DOWN:
                    if(i>=m_i) i=1;
                    else i++;
                    break;
                case KeyEvent.VK_RIGHT:
                    if(m_text.getCaretPosition()<m_text.getText().length()) return;
                    else if(j>=m_j) j=1;
                    else j++;
                    break;
                case KeyEvent.VK_ENTER:
                    if(i>=m_i)
                    {
                        i=1;
                        if(j>=m_j) j=1;
                        else j++;
                    }
                    else i++;
                    break;
                default:
                    return;
            }
            id = ""+i+"_"+j;
            new_selected = (Label)(m_hindex_label.get(id));
            ChangeSelected(new_selected);
        }
        else
        {
            ChangeSelected((Label)(m_hindex_label.get("1_1")));
        }
    }
    /**
     * Returns null and reports an error for an index past the table; indexes below 0 are not
     * checked here and simply find no label in the id table.
     */
    private Label GetLabel(int i,int j)
    {
        if (i > m_i || j > m_j)
        {
            SetError("Index out range");
            return null;
        }
         return (Label)(m_hindex_label.get(""+i+"_"+j));
    }
    /**
     * _DX_ and _DY_ give the pointer in this component's coordinates: the cell panel's position in
     * the grid panel plus the event offset, with the title height added while the title is shown
     * because the grid sits below it. Example: a panel at (80, 40), an event at (5, 6) and a
     * 20-pixel title give 85 and 66.
     */
    private void SetStateVariables(MouseEvent e)
    {
        int height=0;
        if (m_label_title.isVisible())
        {
            height = m_label_title.getSize().height;
        }
        Panel lpanel = (Panel) m_hpaneles.get(e.getSource());
        Point ppost = lpanel.getLocation();
        int _x_ = ppost.x+e.getX();
        int _y_ = height+ppost.y+e.getY();
        PlotGraph.SetVariable("_DX_",_x_);
        PlotGraph.SetVariable("_DY_",_y_);
        Point p = GetIndex((Label) e.getSource());
        if(p==null) return;
        PlotGraph.SetVariable("_I_",p.x);
        PlotGraph.SetVariable("_J_",p.y);
        SetStateVariables();
    }
    /**
     * Uses the size given by SetSize only when both its dimensions are nonzero.
     */
    public Dimension getPreferredSize()
    {
        if (m_ww==0 || m_hh==0)
            return super.getPreferredSize();
        return new Dimension(m_ww,m_hh);
    }
    /**
     * Publishes this component's name in _COMP_; the mouse handlers and ChangeSelected call it
     * before firing their events.
     */
    private void SetStateVariables()
    {
        PlotGraph.AddStrVar("_COMP_",getName());
    }
    /**
     * Rebuilds the table from bracketed rows of comma-separated values, sized by the number of
     * bracket groups and the first row's column count. Example: "[1,2][3,4][5,6]" builds a 3 by 2
     * table. A later row with a different count stops with an error and leaves the rows already
     * written. An empty field is skipped by StringTokenizer and so shortens its row. On success
     * one edit event fires with _I_ = _J_ = -3 and the whole text.
     */
    public void SetData(String rdata)
    {
        String data=PlotGraph.RMacros(rdata);
        String stoken="";
        StringTokenizer st1 = new StringTokenizer(data,"[]");
        int rows=st1.countTokens();
        if (rows==0)
        {
            SetError("no rows");
            return;
        }
        int cnum_prev=0;
        int cnum=0;
        int j=1;
        int i=1;
        try
        {
            while (st1.hasMoreTokens())
            {
                StringTokenizer st2=new StringTokenizer(st1.nextToken(),",");
                cnum = st2.countTokens();
                if (cnum == 0)
                {
                    SetError("no colmns");
                    return;
                }
                // The table is rebuilt once, when the first row is read, which also fires redim
                // before any value is written.
                if (i == 1 && j == 1) SetUpTable(rows,cnum);
                if (cnum_prev != cnum && i != 1)
                {
                    SetError("inconsistent column number");
                    return;
                }
                cnum_prev = cnum;
                stoken="";
                for(j=1;st2.hasMoreTokens();j++)
                {
                    stoken = st2.nextToken();
                    SetValue(i,j,stoken);
                }
                i++;
            }
        }
        catch(Exception e)
        {
            SetError(""+e);
            return;
        }
        SetCellValue(-3,-3,data);
    }
    /**
     * Writes values into the existing table without resizing it, in the same bracket format as
     * SetData; a "*" leaves its cell untouched. Example: "[*,7][8]" sets (1,2) to 7 and (2,1) to
     * 8. Values beyond the table are refused by SetValue. One edit event with _I_ = _J_ = -2
     * follows.
     */
    public void SetValues(String rdata)
    {
        String data=PlotGraph.RMacros(rdata.trim());
        String stoken="";
        StringTokenizer st1 = new StringTokenizer(data,"[]");
        if (st1.countTokens()==0)
        {
            SetError("no values");
            return;
        }
        int i=1;
        int j=1;
        while (st1.hasMoreTokens())
        {
            StringTokenizer st2=new StringTokenizer(st1.nextToken(),",");
            if (st2.countTokens()==0)
            {
                SetError("no values");
                return;
            }
            stoken="";
            for(j=1;st2.hasMoreTokens();j++)
            {
                try
                {
                    stoken = st2.nextToken();
                    if(!stoken.equals("*")) SetValue(i,j,stoken);
                }
                catch(Exception e)
                {
                    SetError(""+e);
                    return;
                }
            }
            i++;
        }
        SetCellValue(-2,-2,data);
    }
    /**
     * Returns the base type name followed by fixed descriptive lines.
     */
    public String About()
    {
        String atxt=GetType();
        atxt+="\nVersion: 1.0\n"
            +"Author: Example Author\n"
            +"email: author@mail.example\n"
            +"Date:  Ago 2004";
        return atxt;
    }
    /**
     * Moves the shared editor. The previous cell, if any, receives the editor's text through
     * SetCellValue, which may fire edit, and its label goes back into its panel; then the new
     * label is taken out and the editor, holding its text fully selected, takes its place. A null
     * argument only closes the editor. Afterwards change fires with _I1_, _J1_ for the old cell
     * and _I2_, _J2_ for the new one, -1 where there is none, unless the editor is already
     * invisible.
     */
    public void ChangeSelected(Label label_current)
    {
        if (m_edit == false)
            return;
        int i1=-1;
        int j1=-1;
        int i2=-1;
        int j2=-1;
        String previous_id="";
        if(label_current == null)
        {
            if(m_label_selected != null)
            {
                Panel current_panel = (Panel) (m_hpaneles.get(m_label_selected));
                current_panel.remove(m_text);
                SetCellValue(m_label_selected,m_text.getText());
                current_panel.add(m_label_selected);
                current_panel.validate();
                previous_id = (String) (m_hlabel_index.get(m_label_selected));
            }
        }
        else
        {
            Point p = GetIndex((String)m_hlabel_index.get(label_current));
            if (p==null) return;
            i2=p.x;
            j2=p.y;
            // Header cells need title editing; otherwise the call returns before the open editor
            // is touched.
            if (i2==0 || j2==0)
                if(m_edit_titles==false)
                    return;
            // Reselecting the same label still commits it and puts the label back before the block
            // below reopens it, which is how editon restores the editor.
            if(m_label_selected != null)
            {
                Panel current_panel = (Panel) (m_hpaneles.get(m_label_selected));
                current_panel.remove(m_text);
                SetCellValue(m_label_selected,m_text.getText());
                current_panel.add(m_label_selected);
                current_panel.validate();
                previous_id = (String) (m_hlabel_index.get(m_label_selected));
            }
            if (label_current != null)
            {
                m_label_selected = label_current;
                Panel current_panel = (Panel) (m_hpaneles.get(m_label_selected));
                current_panel.remove(m_label_selected);
                m_text.setText(m_label_selected.getText());
                m_text.selectAll();
                // The editor is placed even on a hidden or disabled cell but stays invisible
                // there, so such a cell takes no typing and no change event fires.
                m_text.setVisible(label_current.isVisible() && label_current.isEnabled());
                current_panel.add(m_text,"Center");
                m_text.requestFocus();
                current_panel.validate();
            }
        }
        // The previous cell's row and column come from its id, kept before the selection changed.
        if(previous_id.length() != 0)
        {
            Point p = GetIndex(previous_id);
            if (p==null) return;
            i1=p.x;
            j1=p.y;
        }
        if (m_text.isVisible()==false) return;
        // A deselected editor is hidden too, so celediting gives -1, -1; editon shows it again.
        if (label_current==null && m_label_selected!=null) m_text.setVisible(false);
        PlotGraph.SetVariable("_I1_",i1);
        PlotGraph.SetVariable("_J1_",j1);
        PlotGraph.SetVariable("_I2_",i2);
        PlotGraph.SetVariable("_J2_",j2);
        SetStateVariables();
        ExecuteEvent("change");
    }
    /**
     * Looks up the label's id and parses it; a null label gives null.
     */
    private Point GetIndex(Label llabel)
    {
        if (llabel==null) return null;
        return GetIndex((String)m_hlabel_index.get(llabel));
    }
    /**
     * Splits an id such as "12_3" at the underscore into Point(12, 3); x is the row and y the
     * column throughout this class. An id that cannot be parsed, null included, is printed and
     * gives null.
     */
    private Point GetIndex(String id)
    {
        int i=0;
        int j=0;
        try
       {
            i=Integer.valueOf(id.substring(0,id.indexOf("_")));
            j=Integer.valueOf(id.substring(id.indexOf("_")+1,id.length()));
       }
        catch(Exception ee)
        {
            PlotGraph.StrOutln(""+ee);
            return null;
        }
        return new Point(i,j);
    }
}
