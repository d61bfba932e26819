/*
 * An AWT calendar component driven by a text command language: a month Choice with year arrows and
 * a year field on top, a 7x7 grid of Labels (a weekday header row plus six week rows) and a status
 * label below. Fill_Calendar is the one path that redraws the grid from m_date, applying per-date
 * background and foreground colors from two Hashtables keyed "month/day/year", then publishing
 * state variables through PlotGraph and firing the "date" event. ExecuteCommand parses commands
 * that change m_date, colors, texts, messages and layout, or that copy values into PlotGraph
 * variables; any other command goes to the superclass. Mouse, key and item listeners update m_date
 * or m_label_selected_day and fire named events. CreateCalendar must run before Fill_Calendar,
 * because it creates the labels that Fill_Calendar writes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

////////////////////////////////////////////////////////////////////////////
//
//               C O M P O N E N T E    C A L E N D A R I O
//
// Descripcion: 
//                Clase componente calendario
// 
////////////////////////////////////////////////////////////////////////////
public class Comp_Calendar extends Component_AbstractBase implements MouseListener,ItemListener,KeyListener,MouseMotionListener {
    /**
     * Top strip: a one-row, two-column grid with the month Choice on the left and the year panel
     * on the right; SetUp_Calendar places it in the NORTH of the component.
     */
    Panel			m_control_panel		= new Panel(new GridLayout(1,2));



    /**
     * Year controls: the back arrow label on the west, the year text field in the center and the
     * forward arrow label on the east.
     */
    Panel			m_anio_panel		= new Panel(new BorderLayout());



    /**
     * Calendar grid. GridLayout fills row by row, so m_array_label[i] lands at row i/7, column
     * i%7: row 0 holds the weekday headers and rows 1 to 6 hold the day cells.
     */
    Panel			m_cal_panel			= new Panel(new GridLayout(7,7));




    /**
     * The item index equals m_date's 0-based month. itemStateChanged reads that index back. A
     * select() call from code fires no ItemEvent, so any code that selects a month must refill the
     * grid itself.
     */
    Choice			m_month_choice		= new Choice();




    /**
     * Clicking it moves m_date one year back; mouse events on it report -9 in _SELECTED_.
     */
    Label			m_back_year			= new Label("<-");



    /**
     * Forward counterpart of m_back_year; mouse events on it report -10 in _SELECTED_.
     */
    Label			m_next_year			= new Label("->");



    /**
     * Status bar text, set by the status and clsstatus commands and read by gstatus; it also takes
     * mouse events and reports -8 in _SELECTED_.
     */
    Label			m_status			= new Label("Queen Calendar");



    /**
     * The 49 grid cells. CreateCalendar replaces every element, so references held elsewhere go
     * stale after an init command. Indexes 0-6 are headers and 7-48 are day cells.
     */
    Label[]			m_array_label		= new Label[49];



    /**
     * The label that received the latest mouse event of any kind, including enter, exit and move.
     * It can be an arrow, the status bar, a header or a day cell, and it stays null until the
     * first mouse event. sbcolor, sfcolor, gsbcolor and gsfcolor act on it.
     */
    Label			m_label_selected_day= null;


    
    /**
     * Fill_Calendar overwrites this starting text with the four-digit year during construction; on
     * Enter, keyPressed parses the field as a full year.
     */
    TextField		m_year_text			= new TextField(""+(new Date()).getYear());



    /**
     * Per-date background colors. The key is "month/day/year" with a 1-based month and the full
     * year, and the value is a Color; Fill_Calendar and the type-0 color methods read it.
     */
    Hashtable		m_bcolors			= new Hashtable ();


    /**
     * Per-date foreground colors with the same key format, used for type 1 (in fact for any type
     * other than 0).
     */
    Hashtable		m_fcolors			= new Hashtable ();

    /**
     * Per-date text messages under the same key format; they are stored and queried only, and
     * never drawn in the grid.
     */
    Hashtable		m_messages			= new Hashtable ();


    /**
     * Shown month and year. SetMonth keeps its day of month valid, and that day also decides
     * _SWEEKDAY_. Fill_Calendar works on a copy, so only commands and listeners change it.
     */
    Date			m_date				= new Date();  


    /**
     * Background of the grid panel, visible through the gaps between cells.
     */
    Color			m_bcolor_cal		= Color.white;
    /**
     * Background of day cells 7-48. Every Fill_Calendar reapplies it before per-date colors
     * override it.
     */
    Color			m_daylabel_bcolor	= Color.black;
    /**
     * Foreground of day cells, also reapplied by every Fill_Calendar. dayfcolor changes it without
     * a refill, so the new color shows on the next refill.
     */
    Color			m_daylabel_fcolor	= Color.white;
    /**
     * Header colors for the Sunday-first weekday columns, returned by GetBColorCol; they reach the
     * header labels only when CreateCalendar builds them.
     */
    Color			m_Slabel_color		= new Color(-7932);
    Color			m_Mlabel_color		= new Color(-9326640);
    Color			m_Tlabel_color		= new Color(-9326640);
    Color			m_Wlabel_color		= new Color(-9326640);
    Color			m_THlabel_color		= new Color(-9326640);
    Color			m_Flabel_color		= new Color(-9326640);
    Color			m_SAlabel_color		= new Color(-3480065);



    /**
     * Initial grid gaps, applied once in SetUp_Calendar; the gaps command sets the layout directly
     * and leaves these fields unchanged.
     */
    int				m_vgap				= 1  ;
    int				m_hgap				= 1  ;


    /**
     * Size requested through SetSize. getPreferredSize uses it only when both values are non-zero;
     * 0 means fall back to the layout's size.
     */
    int				m_ww				= 0  ;
    int				m_hh				= 0  ;

    /**
     * Header texts in Sunday-first order, matching Date.getDay(). The days command replaces them;
     * gsday reads them 1-based and _SWEEKDAY_ reads them by weekday.
     */
    String[]		m_array_day			= {"S","M","T","W","TH","F","SA"};


    /**
     * Names indexed by 0-based month. They are shown in the Choice, returned by gsmonth (1-based)
     * and published as _MONTH_NAME_; the months command replaces them.
     */
    String[]		m_array_month		= {"January","Frebrary","March","April","May","June","July","Agoust","September","Octuber","November","Dicember"};



    /* -----------------------------------------------------------------------------
    //           SetSize 
    //
    // Descripcion:
    //                fija las medidas del componente si ambas son distintas de cero
    // -----------------------------------------------------------------------------
    */    

    public void SetSize(int w,int h){
	// Negative sizes become positive, so SetSize(-200,150) stores 200 and 150. Both fields are
	// stored even when one is zero, but then the component's size is left alone and
	// getPreferredSize falls back to super.
	m_ww=Math.abs(w);
	m_hh=Math.abs(h);
	if (m_ww!=0 && m_hh!=0)
	    super.setSize(m_ww,m_hh);
    }



    /* -----------------------------------------------------------------------------
    //           GetDateMessage 
    //
    // Return: el mensage asociado a la fecha enviada como argumento
    // en caso de no existir devuelve null
    // -----------------------------------------------------------------------------
    */    

    public String GetDateMessage(String fecha){
	// The key is used as given, without PlotGraph.RMacros, and a key with no entry returns null;
	// the commands check HasMessage first.
	return (String) m_messages.get(fecha);
    }



    /* -----------------------------------------------------------------------------
    //           HasMessage 
    //
    // Return: true si existe un mensaje asociado a la fecha
    // -----------------------------------------------------------------------------
    */    

    public boolean HasMessage(String fecha){
	// Keys pass through PlotGraph.RMacros here, and also in SetDateMessage and ClsDateMessage,
	// before use.
	String key=PlotGraph.RMacros(fecha);

	return m_messages.containsKey(key);
    }











    /* -----------------------------------------------------------------------------
    //           SetUp_Calendar
    // 
    // Descripcion:
    //                Se construye el conponente todo lo referente al layout
    // -----------------------------------------------------------------------------
    */

    public void SetUp_Calendar(){
	// Fills the Choice with the 12 names from GetNameMonth; CreateCalendar's select(month) depends
	// on these items already being present.
	int i=0;

	do{
	    m_month_choice.addItem(GetNameMonth(i));
	}while(++i<12);

	setLayout(new BorderLayout());
	m_anio_panel.add(m_back_year,BorderLayout.WEST);
	m_anio_panel.add(m_year_text,BorderLayout.CENTER);
	m_anio_panel.add(m_next_year,BorderLayout.EAST);


	m_control_panel.add(m_month_choice);
	m_control_panel.add(m_anio_panel);
	add(m_control_panel,BorderLayout.NORTH);


	((GridLayout)m_cal_panel.getLayout()).setHgap(m_hgap);

	((GridLayout)m_cal_panel.getLayout()).setVgap(m_vgap);
	// BorderLayout gives the center the remaining space, so the grid grows with the component
	// while the north and south parts keep their preferred heights.
	add(m_cal_panel,BorderLayout.CENTER);
	add(m_status,BorderLayout.SOUTH);
	// The constructor later replaces this background.
	m_status.setBackground(Color.white);
    }
    /* -----------------------------------------------------------------------------
    //           SetUpInstance
    // 
    // Return:
    //                return true is ok.
    //                reurn false si hay error.
    // Descripcion:
    //                Se puede sobrecargar para hacer mas operaciones al ser creada la instancia
    // -----------------------------------------------------------------------------
    */    

    public boolean SetUpInstance(String params){


	// Succeeds unless PlotGraph.HasTopError() reports an error.
	if (PlotGraph.HasTopError())
	    return false;
	return true;

    }


    public String About(){
	// Text for the about command, starting with the type name from GetType().
	return GetType()+"\nVersion: 1.0\nAuthor: John Smith\nemail: jsmith@mail.example\nDate:  May 2004";

    }


    /* -----------------------------------------------------------------------------
    //           ClsDateMessage 
    // 
    // Return:
    // Descripcion:
    //           elimina el mensaje de una fecha especificada
    //            *-> elimina todas la fechas 
    // -----------------------------------------------------------------------------
    */        

    public void ClsDateMessage(String fecha){
	// The literal "*" (after RMacros) clears every message instead of removing one key; removing a
	// key with no entry does nothing.
	String key=PlotGraph.RMacros(fecha);

	if (key.equals("*")){
	    m_messages.clear();
	}else
	    m_messages.remove(key);    

    }


    /* -----------------------------------------------------------------------------
    //           GetBColorCol
    // 
    // Return:
    //          el color del fondo segun el indice
    // Descripcion:
    // 
    // -----------------------------------------------------------------------------
    */        

    public Color GetBColorCol(int index){


	// The column is index%7, with 0 for Sunday, so index 9 maps to column 2 and m_Tlabel_color. A
	// negative index gives a negative remainder (-1%7 is -1), matches no case and yields
	// m_daylabel_bcolor.
	if (index%7==0)    
	    return m_Slabel_color;    


	if (index%7==1)
	    return m_Mlabel_color; 

	if (index%7==2)
	    return m_Tlabel_color;   

	if (index%7==3)
	    return m_Wlabel_color;
	if (index%7==4)
	    return m_THlabel_color;

	if (index%7==5)
	    return m_Flabel_color; 

	if (index%7==6)
	    return m_SAlabel_color;



	return m_daylabel_bcolor;

    }





    /* -----------------------------------------------------------------------------
    //           IsValidEvent
    // 
    // Descripcion:
    //        Retorna T or F si es un evento de este componente
    //
    // Return:
    //           retorna false si no es un evento de eete componente
    //           de lo contrario verdadero
    // -----------------------------------------------------------------------------
    */        

    public boolean IsValidEvent(String event){
	// Names are compared case-sensitively after PlotGraph.RMacros. "date" fires from
	// Fill_Calendar; the others fire from the mouse listeners.
	String ev=PlotGraph.RMacros(event);

	if (ev.equals("date") || ev.equals("clic") || ev.equals("move") || ev.equals("enter") || ev.equals("exit")
	|| ev.equals("pressed") || ev.equals("released") || ev.equals("drag")) 
	    return true;
	return false;
    }



    /* -----------------------------------------------------------------------------
    //           GetFColorCol
    // 
    // Return:
    //                devuelve el color de frefondo segun el indice
    // Descripcion:
    //                
    // 
    // -----------------------------------------------------------------------------
    */        

    public Color GetFColorCol(int index){

	// Header foreground is black for every column.
	return Color.black;	
    }



    /* -----------------------------------------------------------------------------
    //           SetDateMessage
    // 
    // Descripcion:
    //           Asocia una cadena de  texto o un codigo a un dia dado.
    // -----------------------------------------------------------------------------
    */        

    public void SetDateMessage(String mess,String fecha){
	// Both the text and the key go through PlotGraph.RMacros. Any message already stored for the
	// key is replaced, so each date keeps one message.
	String message=PlotGraph.RMacros(mess);
	String key=PlotGraph.RMacros(fecha);

	if (m_messages.containsKey(key))
	    m_messages.remove(key);
	m_messages.put(key,message);
    }



    /* -----------------------------------------------------------------------------
    //           GetIndexMessage
    // 
    // Return:
    //               mes, dia, anio y mensaje de la entrada numero *index* (desde 1)
    //               o null si no existe
    // -----------------------------------------------------------------------------
    */        

    public String[] GetIndexMessage(int index){
	// Entries are numbered from 1 in Hashtable enumeration order. That order follows hashing, not
	// insertion or date, and can change when entries are added or removed. Index 0 passes this
	// check but matches no entry, so the method returns null without an error.
	if (index>m_messages.size()){
	    SetError("index message out range:"+index);
	    return null;
	}

	Enumeration keys=m_messages.keys();
	int n=1;
	while (keys.hasMoreElements()){
	    String key=(String) keys.nextElement();
	    if (n==index){
		String[] value=new String[4];
		// Splits "m/d/y" at the first and last slash, so "3/9/5" gives "3", "9" and "5"; the
		// message is the fourth element.
		value[0]=key.substring(0,key.indexOf('/'));
		value[1]=key.substring(key.indexOf('/')+1,key.lastIndexOf('/'));
		value[2]=key.substring(key.lastIndexOf('/')+1,key.length());
		value[3]=(String)m_messages.get(key);
		return value;
	    }
	    n++;
	}
	return null;
    }

    public void GetListMessage(){
    }


/* -----------------------------------------------------------------------------
//           ExecuteCommand
// 
// Return:
//              ejecuta una operacion  on los parametrod enviados
// Descripcion:
//               Implementa el lenguaje interno de comandos
// -----------------------------------------------------------------------------
*/

    public void ExecuteCommand(StringTokenizer m_pstk,String m_line){
	// An empty command line does nothing, not even a repaint.
	if (m_pstk.countTokens()==0) 
	    return;
	// The command name is matched ignoring case, and every argument count below is taken after
	// this token is consumed.
	String m_command=m_pstk.nextToken();

	if (m_command.equalsIgnoreCase("today")){
	    // select() does not fire itemStateChanged, so the grid shows the new month only after a
	    // later update or another refill.
	    m_date=new Date();    
	    m_month_choice.select(m_date.getMonth());
	}else if (m_command.equalsIgnoreCase("init")){
	    // Rebuilds all cells; this is how changed header colors reach the header row.
	    CreateCalendar(m_date);

	}else if (m_command.equalsIgnoreCase("update")){
	    // Redraws from m_date with the current cell colors and per-date colors.
	    Fill_Calendar(m_date);
	}else if (m_command.equalsIgnoreCase("dayfcolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    // The color is parsed by PlotGraph.GetTheColor from the text
	    // PlotGraph.GetTheRestOfTheString returns. No refill follows, so the new foreground
	    // appears with the next Fill_Calendar.
	    m_daylabel_fcolor=PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,2),PlotGraph.GetTheColor());  

	}else if (m_command.equalsIgnoreCase("days")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    // Replaces up to seven header texts in order. Extra words are ignored, and fewer words
	    // leave the later headers unchanged.
	    SetDaysLabels(PlotGraph.GetTheRestOfTheString(m_line,2));

	}else if (m_command.equalsIgnoreCase("months")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    // Replaces up to twelve month names and rebuilds the Choice, keeping the selected index.
	    SetMonthLabels(PlotGraph.GetTheRestOfTheString(m_line,2));

	}else if (m_command.equalsIgnoreCase("daybcolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    // The refill is needed because only Fill_Calendar paints day cells with m_daylabel_bcolor.
	    m_daylabel_bcolor=PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,2),PlotGraph.GetTheColor());      


	    Fill_Calendar(m_date);


	}else if (m_command.equalsIgnoreCase("bcolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    // Panel background, seen through the gaps set by the gaps command.
	    m_bcolor_cal=PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,2),PlotGraph.GetTheColor());      
	    Fill_Calendar(m_date);	    
	}else if (m_command.equalsIgnoreCase("saturdaycolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    // This and the other weekday color commands set the fields GetBColorCol reads. The refill
	    // that follows touches only day cells, so a header shows its new color after the next
	    // init.
	    m_SAlabel_color=PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,2),PlotGraph.GetTheColor()); 
	    Fill_Calendar(m_date);	    	    
	}else if (m_command.equalsIgnoreCase("fraydaycolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    m_Flabel_color=PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,2),PlotGraph.GetTheColor());
	    Fill_Calendar(m_date);	    
	}else if (m_command.equalsIgnoreCase("thursdaycolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    m_THlabel_color=PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,2),PlotGraph.GetTheColor()); 
	    Fill_Calendar(m_date);	    	    
	}else if (m_command.equalsIgnoreCase("wednesdaycolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    m_Wlabel_color=PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,2),PlotGraph.GetTheColor());  
	    Fill_Calendar(m_date);	    
	}else if (m_command.equalsIgnoreCase("tuesdaycolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    m_Tlabel_color=PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,2),PlotGraph.GetTheColor()); 
	    Fill_Calendar(m_date);	    	    
	}else if (m_command.equalsIgnoreCase("mondaycolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    m_Mlabel_color=PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,2),PlotGraph.GetTheColor());    
	    Fill_Calendar(m_date);	    	    
	}else if (m_command.equalsIgnoreCase("sondaycolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    m_Slabel_color=PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,2),PlotGraph.GetTheColor());   
	    Fill_Calendar(m_date);	    	    
	}else if (m_command.equalsIgnoreCase("sbcolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }	    
	    // The selected label comes from the last mouse event; before any mouse event there is
	    // nothing to color.
	    if (m_label_selected_day==null){
		SetError(" no day selected in operation:"+m_command);
		return;
	    }
	    // cambia el color  de fondo del dia seleccionado
	    Color _color=PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,2),PlotGraph.GetTheColor()); 

	    // Applied directly to that label. For a day cell, the next Fill_Calendar resets it to
	    // m_daylabel_bcolor or to the date's stored color, so dbcolor is the way to set a lasting
	    // color.
	    m_label_selected_day.setBackground(_color);
	}else if (m_command.equalsIgnoreCase("gsbcolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }      
	    if (m_label_selected_day==null){
		SetError(" no day selected in operation:"+m_command);
		return;
	    }

	    // Stores the Color's hashCode, the same integer form gdbcolor and gidbcolor use.
	    PlotGraph.SetVariable(m_pstk.nextToken(),m_label_selected_day.getBackground().hashCode());
	}else if (m_command.equalsIgnoreCase("gsfcolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }      
	    if (m_label_selected_day==null){
		SetError(" no day selected in operation:"+m_command);
		return;
	    }

	    PlotGraph.SetVariable(m_pstk.nextToken(),m_label_selected_day.getForeground().hashCode());

	}else if (m_command.equalsIgnoreCase("sfcolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }	    
	    if (m_label_selected_day==null){
		SetError(" no day selected in operation:"+m_command);
		return;
	    }
	    // cambia el color  de frente del dia seleccionado
	    Color _color=PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,2),PlotGraph.GetTheColor());  
	    // As with sbcolor, the next refill resets a day cell's foreground.
	    m_label_selected_day.setForeground(_color);
	}else if (m_command.equalsIgnoreCase("gmonth")){

	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    // Stores Date.getMonth(), which is 0-based, unlike the 1-based _MONTH_.
	    PlotGraph.SetVariable(m_pstk.nextToken(),m_date.getMonth());




	}else if (m_command.equalsIgnoreCase("gyear")){

	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    // Stores Date.getYear(), which counts from 1900, unlike _YEAR_, which holds the full year.
	    PlotGraph.SetVariable(m_pstk.nextToken(),m_date.getYear());

	}else if (m_command.equalsIgnoreCase("cmessage")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    // Entry counts; the gi* commands accept indexes from 1 up to these counts.
	    PlotGraph.SetVariable(m_pstk.nextToken(),m_messages.size());
	}else if (m_command.equalsIgnoreCase("cdbcolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    PlotGraph.SetVariable(m_pstk.nextToken(),m_bcolors.size());
	}else if (m_command.equalsIgnoreCase("cdfcolor")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    PlotGraph.SetVariable(m_pstk.nextToken(),m_fcolors.size());  

	}else if (m_command.equalsIgnoreCase("gimessage")){
	    // Needs five arguments: an index expression and four variable names. The index is made
	    // non-negative; month, day and year then go into numeric variables and the message into a
	    // string variable.
	    if (m_pstk.countTokens()<5){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    // The index datae
	    int index=(int)Math.abs(PlotGraph.Eval(m_pstk.nextToken()));
	    // A failed evaluation stops the command before any variable is set.
	    if (PlotGraph.LookForErrorJep())return;    
	    String datas[]=GetIndexMessage(index);
	    // GetIndexMessage has already reported an out-of-range index, and no variables change.
	    if (datas==null)return;
	    PlotGraph.SetVariable(m_pstk.nextToken(),Integer.valueOf(datas[0]).intValue());
	    PlotGraph.SetVariable(m_pstk.nextToken(),Integer.valueOf(datas[1]).intValue());
	    PlotGraph.SetVariable(m_pstk.nextToken(),Integer.valueOf(datas[2]).intValue());
	    PlotGraph.AddStrVar(m_pstk.nextToken(),datas[3]);
	}else if (m_command.equalsIgnoreCase("gidbcolor")){
	    if (m_pstk.countTokens()<5){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    // The index datae
	    int index=(int)Math.abs(PlotGraph.Eval(m_pstk.nextToken()));
	    if (PlotGraph.LookForErrorJep())return;    
	    // Type 0 reads the background table. The fourth value is the color's hashCode as text,
	    // which is parsed back to an int below.
	    String datas[]=GetIndexDBColor(index,0);
	    if (datas==null)return;
	    PlotGraph.SetVariable(m_pstk.nextToken(),Integer.valueOf(datas[0]).intValue());
	    PlotGraph.SetVariable(m_pstk.nextToken(),Integer.valueOf(datas[1]).intValue());
	    PlotGraph.SetVariable(m_pstk.nextToken(),Integer.valueOf(datas[2]).intValue());
	    PlotGraph.SetVariable(m_pstk.nextToken(),Integer.valueOf(datas[3]).intValue());
	}else if (m_command.equalsIgnoreCase("gidfcolor")){
	    if (m_pstk.countTokens()<5){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    //  The index datae
	    int index=(int)Math.abs(PlotGraph.Eval(m_pstk.nextToken()));
	    if (PlotGraph.LookForErrorJep())return;    
	    // Same as gidbcolor, but over the foreground table.
	    String datas[]=GetIndexDBColor(index,1);
	    if (datas==null)return;

	    PlotGraph.SetVariable(m_pstk.nextToken(),Integer.valueOf(datas[0]).intValue());
	    PlotGraph.SetVariable(m_pstk.nextToken(),Integer.valueOf(datas[1]).intValue());
	    PlotGraph.SetVariable(m_pstk.nextToken(),Integer.valueOf(datas[2]).intValue());
	    PlotGraph.SetVariable(m_pstk.nextToken(),Integer.valueOf(datas[3]).intValue());

	}else if (m_command.equalsIgnoreCase("month")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }  
	    // The month is 1-based here, and values outside 1..12 are ignored without an error.
	    int month=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep()) 
		return;
	    if (month<1 || month>12 )
		return;	    
	    // SetMonth clamps the day, so day 31 with month 4 requested ends on day 30. The Choice is
	    // then synced, and because select() fires no event, the grid is refilled here.
	    SetMonth(month-1);
	    m_month_choice.select(m_date.getMonth());
	    Fill_Calendar(m_date);	    
	}else if (m_command.equalsIgnoreCase("gaps")){
	    if (m_pstk.countTokens()<2){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    // Both gaps are made non-negative; validate() in Fill_Calendar lays the grid out again
	    // with them.
	    int hgap=Math.abs((int)PlotGraph.Eval(m_pstk.nextToken()));

	    if (PlotGraph.LookForErrorJep()) return;

	    int vgap=Math.abs((int)PlotGraph.Eval(m_pstk.nextToken()));

	    if (PlotGraph.LookForErrorJep()) return;	    

	    ((GridLayout)m_cal_panel.getLayout()).setHgap(hgap);

	    ((GridLayout)m_cal_panel.getLayout()).setVgap(vgap);
	    Fill_Calendar(m_date);	    	    
	}else if (m_command.equalsIgnoreCase("size")){

	    if (m_pstk.countTokens()<2){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    int _x=Math.abs((int)PlotGraph.Eval(m_pstk.nextToken()));
	    if (PlotGraph.LookForErrorJep()) return;
	    int _y=Math.abs((int)PlotGraph.Eval(m_pstk.nextToken()));
	    if (PlotGraph.LookForErrorJep()) return;
	    // A zero for either value leaves the component size unchanged, as SetSize shows.
	    SetSize(_x,_y);
	}else if (m_command.equalsIgnoreCase("year")){

	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    // The argument is a full year; Date.setYear takes years since 1900, hence the subtraction
	    // below.
	    int _year=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;

	    m_date.setYear(_year-1900);	
	    // As with the year arrows, 29 February in a non-leap year stays in February.
	    SetMonth(m_month_choice.getSelectedIndex());
	    Fill_Calendar(m_date);	    	    
	}else if (m_command.equalsIgnoreCase("message")){
	    // Needs month, day, year and text. The key uses unpadded numbers, so month 3, day 9 and
	    // year 5 give "3/9/5", the same form GetDateKey produces.
	    if (m_pstk.countTokens()<4){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    int month=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;

	    if (month<1 || month>12 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }

	    int day=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;
	    // Days are checked against 1..31 only, not against the month's length.
	    if (day<1 || day>31 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }

	    int year=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;

	    String fecha=""+month+"/"+day+"/"+year;

	    // SetDateMessage passes both the text and this key through PlotGraph.RMacros again.
	    SetDateMessage((PlotGraph.GetTheRestOfTheString(m_line,5)),fecha);    
	}else if (m_command.equalsIgnoreCase("about")){
	    // With a variable name the text is stored there; otherwise it is shown through SetNotice.
	    if (m_pstk.hasMoreTokens()){
		PlotGraph.AddStrVar(m_pstk.nextToken(),About());
	    }else
		SetNotice(About());

	}else if (m_command.equalsIgnoreCase("gstatus")){

	    if (m_pstk.hasMoreTokens()){
		PlotGraph.AddStrVar(m_pstk.nextToken(),m_status.getText());
	    }else
		SetNotice(m_status.getText());	   
	}else if (m_command.equalsIgnoreCase("gmessage")){
	    if (m_pstk.countTokens()<4){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    int month=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;

	    if (month<1 || month>12 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }

	    int day=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;
	    if (day<1 || day>31 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }

	    int year=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;

	    String fecha=""+month+"/"+day+"/"+year;

	    // Here a date with no message is an error, while hmessage reports the same case as 0.
	    if (!HasMessage(fecha)){
		SetError("There is not message in date:"+fecha);
		return;
	    }
	    String mess=GetDateMessage(fecha);
	    PlotGraph.AddStrVar(m_pstk.nextToken(),mess);

	}else if (m_command.equalsIgnoreCase("gdbcolor")){
	    if (m_pstk.countTokens()<4){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    int month=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;

	    if (month<1 || month>12 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }

	    int day=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;
	    if (day<1 || day>31 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }

	    int year=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;

	    String fecha=""+month+"/"+day+"/"+year;

	    // Only the background table (type 0) is read.
	    if (!HasColor(fecha,0)){
		SetError("There is not color for date:"+fecha);
		return;
	    }
	    int _color = GetDateColor(fecha,0).hashCode();
	    PlotGraph.SetVariable(m_pstk.nextToken(),_color);    
	}else if (m_command.equalsIgnoreCase("clsmessage")){

	    // Exactly one argument, whatever its value, clears every message; this path returns before
	    // the repaint.
	    if (m_pstk.countTokens()==1){
		ClsDateMessage("*");
		return;
	    }    
	    if (m_pstk.countTokens()<3){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    int month=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep())
		return;
	    if (month<1 || month>12 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }
	    int day=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep()) 
		return;
	    if (day<1 || day>31 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }
	    int year=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep()) 
		return;
	    String fecha=""+month+"/"+day+"/"+year;
	    if (!HasMessage(fecha)){
		SetError("There is not message in date:"+fecha);
		return;
	    }
	    ClsDateMessage(fecha);
	}else if (m_command.equalsIgnoreCase("hmessage")){

	    if (m_pstk.countTokens()<4){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    int month=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep())
		return;
	    if (month<1 || month>12 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }
	    int day=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep())
		return;
	    // This check accepts days 0 through 31.
	    if (day<0 || day>31 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }
	    int year=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep())
		return;
	    // Stores 1 when a message exists for the date and 0 otherwise; a date with no entry raises
	    // no error.
	    boolean valor=HasMessage(""+month+"/"+day+"/"+year);
	    // Set the result
	    PlotGraph.SetVariable(m_pstk.nextToken(),(valor ? 1 : 0));
	} else if (m_command.equalsIgnoreCase("hdbcolor")){

	    if (m_pstk.countTokens()<4){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    int month=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep())
		return;
	    if (month<1 || month>12 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }
	    int day=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep())
		return;
	    if (day<0 || day>31 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }
	    int year=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep())
		return;
	    // Checks the background table only.
	    boolean valor=HasColor(""+month+"/"+day+"/"+year,0);
	    // Set the result
	    PlotGraph.SetVariable(m_pstk.nextToken(),(valor ? 1 : 0));    
	}else if (m_command.equalsIgnoreCase("clsstatus")){	    
	    m_status.setText("");	
	}else if (m_command.equalsIgnoreCase("status")){
	    if (m_pstk.countTokens()<1){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    String text=PlotGraph.GetTheRestOfTheString(m_line,2);
	    // The text passes through PlotGraph.RMacros before it is shown.
	    text=PlotGraph.RMacros(text);
	    m_status.setText(text);
	}else if (m_command.equalsIgnoreCase("gsday")){

	    if (m_pstk.countTokens()<2){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    // Weekday numbers are 1-based from the first header, so 1 gives m_array_day[0]. A value of
	    // 0, or anything over 7, throws inside the try and is reported as an error.
	    int nday=Math.abs((int)PlotGraph.Eval(m_pstk.nextToken()));
	    if (PlotGraph.LookForErrorJep())
		return;    
	    try{
		PlotGraph.AddStrVar(m_pstk.nextToken(),m_array_day[nday-1]);
	    }catch(Exception er){
		SetError("invalid week day number:"+nday);
	    }    
	}else if (m_command.equalsIgnoreCase("gsmonth")){
	    if (m_pstk.countTokens()<2){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }
	    // Month numbers are 1-based, so 1 gives m_array_month[0]. A value of 0, or anything over
	    // 12, is caught and reported.
	    int nmonth=Math.abs((int)PlotGraph.Eval(m_pstk.nextToken()));
	    if (PlotGraph.LookForErrorJep())
		return;    
	    try{
		PlotGraph.AddStrVar(m_pstk.nextToken(),m_array_month[nmonth-1]);
	    }catch(Exception er){
		SetError("invalid month number :"+nmonth);		
	    }
	}else if (m_command.equalsIgnoreCase("clsdbcolor")){

	    // As with clsmessage, a single argument clears the whole table. Returning here skips the
	    // refill, so cleared colors stay on screen until the next Fill_Calendar.
	    if (m_pstk.countTokens()==1){
		ClsDateColor("*",0);
		return;
	    }    
	    if (m_pstk.countTokens()<3){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    int month=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep()) 
		return;
	    if (month<1 || month>12 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }
	    int day=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep())
		return;
	    if (day<1 || day>31 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }
	    int year=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep())
		return;
	    String fecha=""+month+"/"+day+"/"+year;
	    if (!HasColor(fecha,0)){
		SetError("There is not color for date:"+fecha);
		return;
	    }
	    // The refill resets the cell to m_daylabel_bcolor now that its date color is gone.
	    ClsDateColor(fecha,0);
	    Fill_Calendar(m_date);	    
	}else if (m_command.equalsIgnoreCase("clsdfcolor")){
	    if (m_pstk.countTokens()==1){
		ClsDateColor("*",1);
		return;
	    }    
	    if (m_pstk.countTokens()<3){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    int month=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep()) 
		return;
	    if (month<1 || month>12 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }
	    int day=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep())
		return;
	    if (day<1 || day>31 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }
	    int year=(int)PlotGraph.Eval(m_pstk.nextToken());
	    if (PlotGraph.LookForErrorJep())
		return;
	    String fecha=""+month+"/"+day+"/"+year;
	    if (!HasColor(fecha,1)){
		SetError("There is not color for date:"+fecha);
		return;
	    }
	    ClsDateColor(fecha,1);
	    Fill_Calendar(m_date);
	}else if (m_command.equalsIgnoreCase("dbcolor")){
	    if (m_pstk.countTokens()<4){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    int month=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;

	    if (month<1 || month>12 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }

	    int day=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;
	    if (day<1 || day>31 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }

	    int year=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;

	    String fecha=""+month+"/"+day+"/"+year;
	    // The color parsed by PlotGraph.GetTheColor is stored for this key and replaces any
	    // earlier one.
	    SetDateColor(PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,5),PlotGraph.GetTheColor()), fecha,0);

	    // The refill shows the color when the date is in the displayed month; for other months the
	    // entry is simply kept.
	    Fill_Calendar(m_date);
	}else if (m_command.equalsIgnoreCase("dfcolor")){
	    if (m_pstk.countTokens()<4){
		SetError(" not enough parameters in operation:"+m_command);
		return;
	    }

	    int month=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;

	    if (month<1 || month>12 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }

	    int day=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;
	    if (day<1 || day>31 ){
		SetError(" it not valid date in command "+m_command);
		return;
	    }

	    int year=(int)PlotGraph.Eval(m_pstk.nextToken());

	    if (PlotGraph.LookForErrorJep())
		return;

	    String fecha=""+month+"/"+day+"/"+year;
	    // Foreground counterpart of dbcolor, stored as type 1.
	    SetDateColor(PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(m_line,5),PlotGraph.GetTheColor()), fecha,1);

	    Fill_Calendar(m_date);
	}else{
	    // Any other name goes to Component_AbstractBase, which gets a new whitespace tokenizer
	    // over the whole line with the command word already consumed.
	    StringTokenizer tok=new StringTokenizer(m_line);
	    tok.nextToken();
	    super.ExecuteCommand(tok,m_line);
	}
	// Reached by every branch that did not return early.
	repaint();
    }

// -----------------------------------------------------------------------------
//           SetSelected
// 
// Return:
//                 el dia seleccionado en las variables _DAY_  y _SELECTED_
// Descripcion:            
// 
// -----------------------------------------------------------------------------


    private void SetSelected(){
	// Codes written to _SELECTED_: -10 for the forward arrow, -9 for the back arrow, -8 for the
	// status bar, -1 to -7 for headers 0 to 6, the day number for a filled day cell, and 0 for an
	// empty cell or when nothing is selected.
	int selected=0;
	int day=0;
	try{
	    // Non-numeric text such as a header name, or a null label, throws here and is caught,
	    // leaving day at 0; _DAY_ therefore holds a number only for day cells.
	    day=Integer.valueOf(m_label_selected_day.getText());
	}catch(Exception er){
	}
	if (m_label_selected_day!=null){
	    if (m_label_selected_day == m_back_year){
		selected=-9;
	    }else if (m_label_selected_day == m_next_year){
		selected=-10;
	    }else if (m_label_selected_day == m_status){
		selected=-8;
	    }else if (m_label_selected_day == m_array_label[0]){
		selected=-1;
	    }else if (m_label_selected_day == m_array_label[1]){
		selected=-2;
	    }else if (m_label_selected_day == m_array_label[2]){
		selected=-3;
	    }else if (m_label_selected_day == m_array_label[3]){
		selected=-4;
	    }else if (m_label_selected_day == m_array_label[4]){
		selected=-5;
	    }else if (m_label_selected_day == m_array_label[5]){
		selected=-6;
	    }else if (m_label_selected_day == m_array_label[6]){
		selected=-7;
	    }else{
		// Empty cells in the leading and trailing rows keep selected at 0.
		if (m_label_selected_day.getText().trim().length()!=0)
		    selected=day;
	    }
	}
	PlotGraph.SetVariable("_DAY_",day);
	PlotGraph.SetVariable("_SELECTED_",selected);

    }

  

// -----------------------------------------------------------------------------
//           CreateCalendar
// 
// Return:
// No return
// Descripcion:
//                
// 
// -----------------------------------------------------------------------------


    public void CreateCalendar(Date date){

	// This rebuilds all 49 labels and their mouse listeners. Header colors are read only here.
	m_cal_panel.removeAll();
	// removeAll drops the old labels along with their listeners. Each new label gets this
	// component as its mouse and mouse-motion listener.
	for(int i=0;i<m_array_label.length;i++){
	    if (i>6)
		m_array_label[i]=new Label();
	    else {
		m_array_label[i]=new Label(GetNameDay(i));
		m_array_label[i].setBackground(GetBColorCol(i));   
		m_array_label[i].setForeground(GetFColorCol(i));
	    }
	    m_array_label[i].setAlignment(Label.CENTER);
	    m_array_label[i].addMouseListener(this);
	    m_array_label[i].addMouseMotionListener(this);
	    m_cal_panel.add(m_array_label[i]);
	}
	// Requires the Choice items that SetUp_Calendar adds.
	int month=date.getMonth();
	m_month_choice.select(month);
	Fill_Calendar(date);
    }





// -----------------------------------------------------------------------------
//           GetDateKey
// 
// Return:
//              retorna la fecha en formato de clave mes/dia/anio
// Descripcion:
//               generamos una clave para acceder a la tabla 
// -----------------------------------------------------------------------------
        

    private String GetDateKey(Date date){
	// Converts Date's 0-based month and 1900-based year with no zero padding: getMonth() 2 becomes
	// 3 and getYear() 0 becomes 1900.
	return ""+(date.getMonth()+1)+"/"+date.getDate()+"/"+(date.getYear()+1900);
    }






// -----------------------------------------------------------------------------
//           GetNameMonth
// 
//    Return: el nombre del mes correspndiente al entero *index* enviado
// Descripcion:
//                
// 
// -----------------------------------------------------------------------------
    public String GetNameMonth(int index){
	// An out-of-range index returns "*" rather than throwing.
	if (index>11 || index<0 )
	    return "*";
	return m_array_month[index];
    }


// -----------------------------------------------------------------------------
//           getPreferredSize
// 
//    Return:  devuelve las medidas del componente
// Descripcion:
//                utilizada por este tkUniversal para 
//                determinar las medidas del componente
// 
// -----------------------------------------------------------------------------


    public Dimension getPreferredSize(){

	// Both dimensions must be set for the fixed size to be used.
	if (m_ww!=0 && m_hh!=0)
	    return new Dimension(m_ww,m_hh);


	return super.getPreferredSize();
    }


// -----------------------------------------------------------------------------
//           GetNameDay
// 
//    Return: el nombre del dia correspndiente al entero *index* enviado
// Descripcion:
//                
// 
// -----------------------------------------------------------------------------
    public String GetNameDay(int index){
	// An out-of-range index returns "*" rather than throwing.
	if (index>6|| index<0 )
	    return "*";

	return m_array_day[index];
    }



// -----------------------------------------------------------------------------
//           ClsDateColor
// 
//    Descripcion: elimina el color asociado a esa fecha si *type*=0 -> bcolor
//                                                        si *type*=1 -> fcolor
//                 *-> elimina todas las fechas
// 
// -----------------------------------------------------------------------------
    
    public void ClsDateColor(String fecha,int type){
	// Type 0 selects backgrounds and any other type selects foregrounds; "*" clears the chosen
	// table.
	String key=PlotGraph.RMacros(fecha);

	if (type==0){
	    if (key.equals("*")){
		m_bcolors.clear();
		return;
	    }
	    m_bcolors.remove(key);

	}else{
	    if (key.equals("*")){
		m_fcolors.clear();
		return;
	    }
	    m_fcolors.remove(key);    
	}
    }
    
// -----------------------------------------------------------------------------
//           GetDateColor
// 
//    Return: El color asociado a esa fecha, si *type*=0 el color de fondo
//                                           si *type*=1 el color de frente
//
// Descripcion:
// 
// -----------------------------------------------------------------------------
    
    public Color GetDateColor(String fecha,int type){
	// Returns null when no color is stored; the type rule is the same as in ClsDateColor.
	String key=PlotGraph.RMacros(fecha);
	if (type==0){
	    return (Color)m_bcolors.get(key);
	}
	return (Color)m_fcolors.get(key);
    }

// -----------------------------------------------------------------------------
//           HasColor
// 
//    Return: Retorna si existe o no el color asociado a esa fecha
//            type=0 then  color de fondo
//            type=1 then  color de frente
//            
//
// Descripcion:
// 
// -----------------------------------------------------------------------------

    public boolean HasColor(String fecha,int type){
	String key=PlotGraph.RMacros(fecha);
	if (type==0){
	    return m_bcolors.containsKey(key);
	}else
	    return m_fcolors.containsKey(key);
    }




/* -----------------------------------------------------------------------------
//           GetIndexDBColor 
//
// Return: mes, dia, anio y color de la entrada numero *index* (desde 1)
// type=0 color de fondo, type=1 color de frente
// en caso de no existir devuelve null
// -----------------------------------------------------------------------------
*/    

    public String[] GetIndexDBColor(int index,int type){
	Hashtable table=null;
	if (type==0){
	    table=m_bcolors;
	}else
	    table=m_fcolors;


	// Indexing works as in GetIndexMessage: counted from 1 in Hashtable enumeration order, and 0
	// matches nothing.
	if (index>table.size()){
	    SetError("index color out range:"+index);
	    return null;
	}    

	Enumeration keys=table.keys();
	int n=1;
	while (keys.hasMoreElements()){
	    String key=(String) keys.nextElement();
	    if (n==index){
		String[] value=new String[4];
		value[0]=key.substring(0,key.indexOf('/'));
		value[1]=key.substring(key.indexOf('/')+1,key.lastIndexOf('/'));
		value[2]=key.substring(key.lastIndexOf('/')+1,key.length());
		// The Color's hashCode, which gidbcolor and gidfcolor turn back into an int.
		value[3]=""+((Color)table.get(key)).hashCode();
		return value;
	    }
	    n++;
	}
	return null;
    }


    /* -----------------------------------------------------------------------------  //
	   SetDaysLabels 
	   					
	 Descripcion:
			 Coloca las etiquetas de los dias
   */
    public void SetDaysLabels(String days){
	// Header labels are written directly, so this must follow CreateCalendar. A later init
	// rebuilds the headers from m_array_day and keeps the new texts.
	String _tmp=PlotGraph.RMacros(days);
	int n=0;
	StringTokenizer stint=new StringTokenizer(_tmp);
	while(stint.hasMoreTokens() && n<m_array_day.length){
	    m_array_day[n]=stint.nextToken();
	    m_array_label[n].setText(m_array_day[n]);
	    n++;
	}
    }





    /* -----------------------------------------------------------------------------
	   SetDateColor 
			Asocia un color a una fecha para un tipo dado
	 Descripcion:
			 Cada valor es unico no hay duplicidad de colores para una fecha
			 type -> 0      color de fondo
			 type -> 1      color de frente
   */
    public void SetDateColor(Color bcolor,String fecha,int type){
	// One color per date and type; any earlier entry for the key is dropped first.
	String key=PlotGraph.RMacros(fecha);
	if (type==0){
	    // Borramos el valor anterior si existe
	    m_bcolors.remove(key);
	    m_bcolors.put(key,bcolor);
	}else{
	    // Borramos el valor anterior si es que existe
	    m_fcolors.remove(key);
	    m_fcolors.put(key,bcolor);
	}
    }

    
    
/*
		       Fill_Calendar()
				Llena los dias del mes de la fecha dada
				*/
    public void Fill_Calendar(Date com_date){
	m_cal_panel.setBackground(m_bcolor_cal);
	/* Utilizamos una copia de la fecha del calendario */
	Date date=new Date(com_date.getTime());
	/* Ponemos cada label en blanco */
	for(int i=7;i<m_array_label.length;i++){
	    // Clearing every day cell first removes text and per-date colors left over from the
	    // previous month.
	    m_array_label[i].setText("");

	    m_array_label[i].setBackground(m_daylabel_bcolor);

	    m_array_label[i].setForeground(m_daylabel_fcolor);
	}
	// Keeps the year field in step with the shown date.
	m_year_text.setText(""+(date.getYear()+1900));
	/* Fijamos la fecha al primer dia del mes elegido */
	date.setDate(1);
	/* Obtenemos el numero del dia correspondiente */
	int day_month=date.getDay();
	// Day d goes to index 6 + firstWeekday + d. A month starting on Wednesday (getDay() 3) puts
	// day 1 at index 10, row 1, column 3. The largest index, for a Saturday start with 31 days, is
	// 6+6+31 = 43, within the 49 cells.
	m_array_label[6+day_month+date.getDate()].setText(""+date.getDate());              
	/* Comprobar si existe asociado un color para dicha fecha */
	if (HasColor(GetDateKey(date),0)){
	    // The key from GetDateKey must match the "month/day/year" keys the commands write for a
	    // stored color to apply.
	    m_array_label[6+day_month+date.getDate()].setBackground(GetDateColor(GetDateKey(date),0));              
	}
	if (HasColor(GetDateKey(date),1)){
	    m_array_label[6+day_month+date.getDate()].setForeground(GetDateColor(GetDateKey(date),1));
	}

	/* Incremenarmos en una dia rebase el dia cero del mes */

	date.setDate(date.getDate()+1);

	/* Llenamos el resto del mes */

	while(date.getDate()>1){
	    // The loop ends once stepping by one calendar day (not 24 hours, which a daylight-saving
	    // change makes 23 or 25) moves the copy onto the 1st of the next month.
	    m_array_label[6+day_month+date.getDate()].setText(""+date.getDate());

	    if (HasColor(GetDateKey(date),0)){
		m_array_label[6+day_month+date.getDate()].setBackground(GetDateColor(GetDateKey(date),0));              
	    }
	    if (HasColor(GetDateKey(date),1)){
		m_array_label[6+day_month+date.getDate()].setForeground(GetDateColor(GetDateKey(date),1));
	    }
	    /* Incremenarmos en una dia rebase el dia cero del mes */
	    date.setDate(date.getDate()+1);

	}
	/* Repaint */
	m_cal_panel.validate();
	repaint();
	// Every refill publishes _YEAR_, _MONTH_ and the other state and then fires "date", so any
	// command or listener that refills also triggers the date event.
	SetStateVariables();
	ExecuteEvent("date");
    }

    Comp_Calendar(){
	// The Choice, arrows, year field and status bar are hooked here; the grid cells get their
	// listeners in CreateCalendar.
	m_month_choice.addItemListener(this);
	m_back_year.addMouseListener(this);
	m_next_year.addMouseListener(this);
	m_year_text.addKeyListener(this);
	m_status.addMouseListener(this);

	m_back_year.addMouseMotionListener(this);
	m_next_year.addMouseMotionListener(this);
	m_status.addMouseMotionListener(this);


	// Order matters: SetUp_Calendar fills the Choice before CreateCalendar selects in it and
	// creates the labels that Fill_Calendar writes.
	SetUp_Calendar();
	CreateCalendar(m_date);


	// These backgrounds replace the white status background set in SetUp_Calendar.
	m_back_year.setBackground(new Color(-5516801));
	m_next_year.setBackground(new Color(-599591));	
	m_status.setBackground(new Color(-2497025));	


    }






    // Sets m_date's month (0-based). A day past that month's end (31 February) rolls Date on into
    // the next month; the day is then set back to the last day of the month asked for.
    private void SetMonth(int month){
	m_date.setMonth(month);
	// With m_date on day 31 and month 1 asked for, Date rolls to day 3 (day 2 in a leap year) of
	// month 2. getMonth() then differs, and setDate(0) steps back to the last day of month 1.
	if (m_date.getMonth()!=month)
	    m_date.setDate(0);
    }

    public void keyPressed(KeyEvent e) {
	// Only Enter applies the typed year; other keys leave the text waiting in the field.
	if (e.getKeyCode()!=KeyEvent.VK_ENTER ){
	    return;
	}
	// tratamos de convertir lo del texfield a un entero para el anio
	try{    
	    // The field holds a full year, so 1900 is subtracted for Date.setYear. Text that is not an
	    // integer throws and is ignored, leaving m_date as it was.
	    int _year=Integer.valueOf(((TextField) e.getSource()).getText()).intValue()-1900;
	    m_date.setYear(_year);
	    // Keeps the selected month and clamps the day, as the year arrows do.
	    SetMonth(m_month_choice.getSelectedIndex());
	    Fill_Calendar(m_date);
	    m_year_text.requestFocus();
	}catch(Exception er){}
    }


    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }


    
 public void mouseClicked(MouseEvent e) { 
     // Every component with this mouse listener is a Label (the arrows, the status bar and the
     // grid cells), so the cast holds.
     m_label_selected_day=(Label) e.getSource(); 

     // getYear() counts from 1900; adding or subtracting one and passing the result back to
     // setYear moves exactly one year.
     int next=m_date.getYear();    


     if ( e.getSource() == m_next_year){
	 next++;
     }else if ( e.getSource() == m_back_year){
	 next--;
     }
    

     if ( e.getSource() == m_back_year || e.getSource() == m_next_year){


	 // Only the arrows change the date. Their refill fires "date" before the "clic" below.
	 m_date.setYear(next);
	 SetMonth(m_month_choice.getSelectedIndex());

	 Fill_Calendar(m_date);
     }
    
     // The selection codes and state variables are set before ExecuteEvent, so the event handler
     // sees values for this label.
     SetSelected();
     SetStateVariables();
     ExecuteEvent("clic");
 }

private void SetStateVariables(){
	// _YEAR_ is the full year and _MONTH_ is 1-based. _SWEEKDAY_ is the weekday of m_date's own
	// day of month, not of the cell under the mouse.
	PlotGraph.SetVariable("_YEAR_",m_date.getYear()+1900);
	PlotGraph.SetVariable("_MONTH_",m_date.getMonth()+1);
	PlotGraph.AddStrVar("_MONTH_NAME_",m_array_month[m_date.getMonth()]);
	PlotGraph.AddStrVar("_SWEEKDAY_",m_array_day[m_date.getDay()]);
	PlotGraph.AddStrVar("_COMP_",getName());

}

 public void mousePressed(MouseEvent e) {
	 // Like every mouse handler here, this records the source as selected and publishes _DAY_,
	 // _SELECTED_ and the state before firing its event name.
	 m_label_selected_day=(Label) e.getSource(); 
	 SetSelected();
	 SetStateVariables();
	 ExecuteEvent("pressed");     
 }

 public void mouseReleased(MouseEvent e) {
     // se selecciona como principal
    m_label_selected_day=(Label) e.getSource(); 
    SetSelected();
    SetStateVariables();
    ExecuteEvent("released"); 	 
}

 public void mouseEntered(MouseEvent e) { 
     m_label_selected_day=(Label) e.getSource(); 
     SetSelected();
     // se selecciona como principal
     SetStateVariables();
     ExecuteEvent("enter"); 
 }

 public void mouseExited(MouseEvent e) { 
     m_label_selected_day=(Label) e.getSource(); 
     SetSelected();
     SetStateVariables();
     ExecuteEvent("exit"); 
 }

 public void mouseDragged(MouseEvent e) { 
     m_label_selected_day=(Label) e.getSource(); 
     SetSelected();
     SetStateVariables();
     ExecuteEvent("drag"); 	 
}

  public void mouseMoved(MouseEvent e) {
     m_label_selected_day=(Label) e.getSource(); 
     SetSelected();
     SetStateVariables();
     ExecuteEvent("move");
 }
    

 public void itemStateChanged(ItemEvent e) {
     int month=((Choice)e.getSource()).getSelectedIndex();
     // -1 means no item is selected.
     if (month==-1)return;
     // SetMonth clamps the day to the new month, and the refill fires "date".
     SetMonth(month);
     Fill_Calendar(m_date);
 }

    public void SetMonthLabels(String months){
	// Takes at most 12 words; with fewer, the later names stay as they were.
	String _tmp=PlotGraph.RMacros(months);
	int n=0;
	StringTokenizer stint=new StringTokenizer(_tmp);
	while(stint.hasMoreTokens() && n<m_array_month.length){
	    m_array_month[n]=stint.nextToken();
	    n++;
	}
	// The index is saved because removeAll empties the Choice. Restoring it with select() fires no
	// ItemEvent, so m_date and the grid stay untouched.
	int _select=m_month_choice.getSelectedIndex();
	m_month_choice.removeAll();
	for(int i=0;i<m_array_month.length;i++){
	    m_month_choice.addItem(GetNameMonth(i));
	}
	m_month_choice.select(_select);
    }


}
