/*
 * Models a cubic Bezier curve defined by four points, which a script-driven plotting host can
 * draw, edit with the mouse and change through text commands. Each point is stored twice: as the
 * double fields m_x0..m_y3 and as a Shape_Point handle (p0..p3). The SetPoint methods keep the two
 * in step, publish all eight coordinates and the index of the changed point as host variables, and
 * then run any script stored for the "points" event. Displace, Locate, Scale and Rotate all go
 * through these setters, so one move can fire that event up to four times. ParseCommand first
 * creates the shape (inc true) and later applies named operations to it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Hashtable;
import java.util.StringTokenizer;

public  class  Shape_UniBezier implements ShapableGraph{

		private  String 	m_name="";
		private	 boolean	m_invert=false;
		private	 Color		m_color_inverted=Color.white;
		
		protected boolean	m_visible=true;
		protected boolean	m_fill=false;
		/**
		 * When set, the painter also draws the two control segments of the curve.
		 */
		boolean				m_beziercontrol=false;
		/**
		 * When set, the painter outlines the sampled polygon in black after filling it.
		 */
		boolean				m_close=false;
		
		private  double		m_x0=0,m_y0=0,m_x1=0,m_y1=0,m_x2=0,m_y2=0,m_x3=0,m_y3=0;
		private  int		m_wide=1;
		private  double		m_incre=0.05; // parameter step used when sampling the curve
		private  Color		m_color=Color.black;
		/**
		 * SetTypeLine keeps this value in the range 1 to 5.
		 */
		protected int		m_type_line=1;

		/**
		 * This is the only event name that IsValidEvent accepts. Every point setter fires it.
		 */
		private  static	String EVENT_CHANGE_POINTS="points";
			
		/**
		 * Maps an event name to its script text, in which '#' has already been turned into
		 * newlines.
		 */
		private Hashtable		m_hcmd_events=new Hashtable();
		protected boolean 		m_enabled=true;
		/**
		 * Draggable handles that mirror the stored points. Each SetPointN call moves its handle,
		 * and PaintShape re-syncs all four before drawing them.
		 */
		private  Shape_Point p0=new Shape_Point(0,0,4);
		private  Shape_Point p1=new Shape_Point(0,0,4);
		private  Shape_Point p2=new Shape_Point(0,0,4);
		private  Shape_Point p3=new Shape_Point(0,0,4);
		/**
		 * Centre handle. PaintShape resets it to the midpoint of points 1 and 2, and Locate and
		 * Scale measure from its current position.
		 */
		private  Shape_Point pc=new Shape_Point(0,0,4);
		private  Shape_Point pr=new Shape_Point(0,0,4); // rotation handle
		
		/**
		 * Scales about the centre: coordinates are multiplied about the origin, then Locate moves
		 * the scaled centre back to where it was. With pc=(2,2) and a=b=2, point (3,2) becomes
		 * (6,4), then Locate shifts everything by (-2,-2), giving (4,2), twice as far from the
		 * centre.
		 */
		public void Scale(double a,double b){

			double x=pc.GetX();
			double y=pc.GetY();
			pr.SetCoor(a*pr.GetX(),b*pr.GetY());

			pc.SetCoor(a*pc.GetX(),b*pc.GetY());
			SetPoints(a*m_x0,b*m_y0,a*m_x1,b*m_y1,a*m_x2,b*m_y2,a*m_x3,b*m_y3);
			Locate(x,y);// move back to the previous center
		}
		/**
		 * Translates the rotation handle and all four points by (a,b). The centre handle is left
		 * for the next enabled paint to recompute.
		 */
		public void Displace(double a,double b){
				pr.SetCoor(a+pr.GetX(),b+pr.GetY());
			SetPoints(a+m_x0,b+m_y0,a+m_x1,b+m_y1,a+m_x2,b+m_y2,a+m_x3,b+m_y3);

		}

		/**
		 * Passes the handles' pixel positions in the order 1, 0, 3, 2. Shape points 1 and 2
		 * therefore become the curve's ends, and points 0 and 3 become its control points.
		 */
		private void	PaintUniBezier(Graphics g) {
	
			Point Q1=new Point( p1.GetDPoint().x ,p1.GetDPoint().y);
			Point Q2=new Point( p2.GetDPoint().x ,p2.GetDPoint().y);
			PaintUniBezier(g,Q1,new Point( p0.GetDPoint().x ,p0.GetDPoint().y),
					new Point( p3.GetDPoint().x ,p3.GetDPoint().y),Q2, m_wide,m_incre,GetFill(),m_beziercontrol,m_close);
	}
	/**
	 * Sets the points in index order. Each setter that sees a changed value fires the "points"
	 * event, so scripts can observe partly updated states.
	 */
	public void SetPoints(double x0,double y0,double x1,double y1,
	double x2,double y2,double x3,double y3)
	{
		SetPoint0(x0,y0); 
		SetPoint1(x1,y1);
		SetPoint2(x2,y2);
		SetPoint3(x3,y3); 
	}
	
	/**
	 * Uses the same 1, 0, 3, 2 ordering as the painter and converts each pixel sample back to
	 * logical coordinates. The result interleaves x and y, so its length is twice the number of
	 * samples. It returns null when the step exceeds 0.05.
	 */
	public static Double[] GetArrayUniBezier(Shape_Point p0,Shape_Point p1,Shape_Point p2,Shape_Point p3,double incre){
		
			Point Q1=new Point( p1.GetDPoint().x ,p1.GetDPoint().y);
			Point Q2=new Point( p2.GetDPoint().x ,p2.GetDPoint().y);
			Polygon polygon=GetPolygonUniBezier(Q1,new Point( p0.GetDPoint().x ,p0.GetDPoint().y),
					new Point( p3.GetDPoint().x ,p3.GetDPoint().y),Q2,incre);
				if(polygon==null) 
					return null; // increment too large
			Double[] a=new Double[polygon.npoints*2];
			int i=0;
			int j=0;
			// j indexes samples, while i advances two slots per sample.
			while( (i+1) < a.length ){	
				a[i++]=new Double(PlotGraph.GetLx(polygon.xpoints[j])) ;
				a[i++]=new Double(PlotGraph.GetLy(polygon.ypoints[j])) ;
				j++;
			}
			return a;
		}
	public static Polygon GetPolygonUniBezier(Point p0,Point p1,Point p2,Point p3,double incre){

		// Steps above 0.05 are refused, so the caller gets null rather than a coarse curve.
		if(incre>0.05) return null;
		// cubic Bezier polynomial coefficients
		int cx=3*(p1.x-p0.x);
		int bx=3*(p2.x-p1.x)-cx;
		int ax=p3.x-p0.x-cx-bx;

		int cy=3*(p1.y-p0.y);
		int by=3*(p2.y-p1.y)-cy;
		int ay=p3.y-p0.y-cy-by;

		double t0=0;
		// Sample coordinates are truncated to int pixels. In the example above, y(0.5)=22.5
		// becomes 22.
		int xt0=(int)(ax*Math.pow(t0,3)+ bx*Math.pow(t0,2)+ cx*t0+p0.x );
		int yt0=(int)(ay*Math.pow(t0,3)+ by*Math.pow(t0,2)+ cy*t0+p0.y );
	
		Polygon polygon=new Polygon();
		// Each pass adds the sample from the previous step, starting at t=0, and then advances.
		// The last pass samples t=1 exactly; that sample is added after the loop.
		for(double u=incre;u<1+incre; u+=incre){		
			// Clamping to 1 makes the last pass land on the end point exactly, wherever
			// floating-point accumulation leaves u.
			double t=Math.min(u,1);
			int xt1=(int)(ax*Math.pow(t,3)+ bx*Math.pow(t,2)+ cx*t+p0.x );
			int yt1=(int)(ay*Math.pow(t,3)+ by*Math.pow(t,2)+ cy*t+p0.y );
			polygon.addPoint(xt0,yt0);
			xt0=xt1;yt0=yt1;
		}
		polygon.addPoint(xt0,yt0);
		return polygon;
	}


	/**
	 * Outline-only shortcut with no fill, no control lines and no closing outline.
	 */
	public static void	PaintUniBezier(Graphics g,Point p0,Point p1,Point p2,Point p3,int w,double incre) {
		
		PaintUniBezier(g,  p0, p1, p2, p3, w, incre, false,false,false);
				
	}
	/**
	 * Pixel-space drawing. A step above 0.05 draws nothing. In outline mode the polygon stays
	 * empty, so fillPolygon draws nothing. With close set, the outline is drawn in black and the
	 * Graphics colour stays black afterwards.
	 */
	public static void	PaintUniBezier(Graphics g,Point p0,Point p1,Point p2,Point p3,int w,double incre,boolean fill,boolean beziercontrol,boolean close) {
	
		// Same coefficient and sampling scheme as GetPolygonUniBezier, but each step either draws
		// a segment directly or collects the point for filling.
		if(incre>0.05) return;
		// cubic Bezier polynomial coefficients
		int cx=3*(p1.x-p0.x);
		int bx=3*(p2.x-p1.x)-cx;
		int ax=p3.x-p0.x-cx-bx;

		int cy=3*(p1.y-p0.y);
		int by=3*(p2.y-p1.y)-cy;
		int ay=p3.y-p0.y-cy-by;

		double t0=0;
		int xt0=(int)(ax*Math.pow(t0,3)+ bx*Math.pow(t0,2)+ cx*t0+p0.x );
		int yt0=(int)(ay*Math.pow(t0,3)+ by*Math.pow(t0,2)+ cy*t0+p0.y );
	
		
		Polygon polygon=new Polygon();
		for(double u=incre;u<1+incre; u+=incre){		
			double t=Math.min(u,1);
			int xt1=(int)(ax*Math.pow(t,3)+ bx*Math.pow(t,2)+ cx*t+p0.x );
			int yt1=(int)(ay*Math.pow(t,3)+ by*Math.pow(t,2)+ cy*t+p0.y );
			// In outline mode each pair of consecutive samples is drawn as a line of width w.
			if(! fill)		
				PlotGraph.DrawLine(g,xt0,yt0,xt1,yt1,w,true,false);
			else
				polygon.addPoint(xt0,yt0);
			xt0=xt1;yt0=yt1;
		}
		// Adds the final t=1 sample, which the loop computed but did not add.
		if(fill) polygon.addPoint(xt0,yt0);
		// Control segments join the first end to its control point and the second control point to
		// the last end.
		if(beziercontrol){
			PlotGraph.DrawLine(g,p0.x,p0.y,p1.x,p1.y,w,true,false);
			PlotGraph.DrawLine(g,p2.x,p2.y,p3.x,p3.y,w,true,false);
		}
		// Fills using whatever colour the Graphics already holds.
		g.fillPolygon(polygon);
		if(close){
			g.setColor(Color.black);
			g.drawPolygon(polygon);
		}
	}
	/**
	 * Returns a new two-element array. Indices 0, 1 and 2 select their point, and any other value,
	 * including a negative one, returns point 3.
	 */
	public  double[] GetPoint(int p){

		double[] rg=new double[2];
		if(p==0){
			rg[0]=m_x0;
			rg[1]=m_y0;

		}
		else
			if(p==1){
				rg[0]=m_x1;
				rg[1]=m_y1;

			}
			else
				if(p==2){
					rg[0]=m_x2;
					rg[1]=m_y2;

				}
				else{
					rg[0]=m_x3;
					rg[1]=m_y3;

				}
		return rg;
	}
	/**
	 * Appends to the stored script for the event instead of replacing it. A blank cmd is ignored.
	 * Stored "a" plus "b#c" becomes "a\nb\nc".
	 */
	public void AddCommand(String event,String cmd){

		if(cmd.trim().length()==0) return;
		String c=cmd.replace('#','\n');
		if(m_hcmd_events.containsKey(event)){

				c=(String)m_hcmd_events.remove(event)+"\n"+c;

		}

		m_hcmd_events.put(event,c);
	}
		
	/**
	 * An unchanged value returns early, so no event fires. The field is updated before the host
	 * variables are published, so the event script sees the new coordinates, with _P_ naming which
	 * point moved.
	 */
	public void SetPoint2(double a,double b){

		if(m_x2==a && m_y2==b) return;
		m_x2=a;m_y2=b	;
		p2.SetCoor(m_x2,m_y2);
		 PlotGraph.SetVariable("_P_",2.0);// set parameters shape for eventaction
		PlotGraph.SetVariable("_X0_",m_x0);
		PlotGraph.SetVariable("_Y0_",m_y0);
		PlotGraph.SetVariable("_X1_",m_x1);
		PlotGraph.SetVariable("_Y1_",m_y1);
		PlotGraph.SetVariable("_X2_",m_x2);
		PlotGraph.SetVariable("_Y2_",m_y2);
		PlotGraph.SetVariable("_X3_",m_x3);
		PlotGraph.SetVariable("_Y3_",m_y3);
		 ExecuteEvent(EVENT_CHANGE_POINTS,EVENT_CHANGE_POINTS);
	
	}
	
	/**
	 * Expands macros in the event name before the lookup. A missing event is reported through the
	 * host error channel instead of being ignored.
	 */
	public void ClsCommand(String event){

		event=PlotGraph.RMacros(event);
		if(m_hcmd_events.containsKey(event)){

			m_hcmd_events.remove(event);
			return;
		}
			
			PlotGraph.SetError(this.toString()+": command error, Event does not exist:"+event );
		
	}
		
	/**
	 * The comparison is exact and case-sensitive, so only "points" passes.
	 */
	public  boolean IsValidEvent(String event){

		if(event.equals(EVENT_CHANGE_POINTS)) return true;
		return false;
	}

	/**
	 * Same pattern as the other point setters, with _P_ set to 0.
	 */
	public void SetPoint0(double a,double b){
		
		if(m_x0==a && m_y0==b) return;
		m_x0=a;m_y0=b;
		p0.SetCoor(m_x0,m_y0);
		PlotGraph.SetVariable("_P_",0.0);// set parameters shape for eventaction
		PlotGraph.SetVariable("_X0_",m_x0);
		PlotGraph.SetVariable("_Y0_",m_y0);
		PlotGraph.SetVariable("_X1_",m_x1);
		PlotGraph.SetVariable("_Y1_",m_y1);
		PlotGraph.SetVariable("_X2_",m_x2);
		PlotGraph.SetVariable("_Y2_",m_y2);
		PlotGraph.SetVariable("_X3_",m_x3);
		PlotGraph.SetVariable("_Y3_",m_y3);
		 ExecuteEvent(EVENT_CHANGE_POINTS,EVENT_CHANGE_POINTS);
			
	}
	
	public void SetPaintInvert(boolean inv){
	
			m_invert=inv;
	}
	
	public double RadioIn(){
		
		return 1;
	}

	/**
	 * Negative values are mirrored, and 0 or anything above 5 falls back to 1. For example, -3
	 * becomes 3 and 7 becomes 1.
	 */
	public void SetTypeLine(int a)
	{
		m_type_line=Math.abs(a);
		if(m_type_line==0 || m_type_line>5)
		m_type_line=1;
	}
			
	/**
	 * Does nothing when no script is stored for the event. Otherwise it exposes the shape's name
	 * as _SHAPE_ and runs the script, labelled with the detail text.
	 */
	public void ExecuteEvent(String event,String detail){

		if(m_hcmd_events.size()==0)
			return;
		if(!m_hcmd_events.containsKey(event)) return;
		String cmd=(String)m_hcmd_events.get(event);
	
		 PlotGraph.AddStrVar("_SHAPE_",m_name);
		 PlotGraph.ExecuteCommand(cmd,this.toString()+"."+m_name+":"+detail+" event");
			
	}

	
	public void SetInvertedColor(Color in){
	
			m_color_inverted=in;
	}
	
	public void SetColor(Color c){
		
		m_color=c;
	}
	
	public Color GetInvertedColor(){
		
		return m_color_inverted;
	}
	public Color GetColor(){
		return m_color;
	}

	/**
	 * Same pattern as the other point setters, with _P_ set to 3.
	 */
	public void SetPoint3(double a,double b){

		if(m_x3==a && m_y3==b) return;
		m_x3=a;m_y3=b	;
		p3.SetCoor(m_x3,m_y3);
		 PlotGraph.SetVariable("_P_",3.0);// set parameters shape for eventaction
		PlotGraph.SetVariable("_X0_",m_x0);
		PlotGraph.SetVariable("_Y0_",m_y0);
		PlotGraph.SetVariable("_X1_",m_x1);
		PlotGraph.SetVariable("_Y1_",m_y1);
		PlotGraph.SetVariable("_X2_",m_x2);
		PlotGraph.SetVariable("_Y2_",m_y2);
		PlotGraph.SetVariable("_X3_",m_x3);
		PlotGraph.SetVariable("_Y3_",m_y3);
		 ExecuteEvent(EVENT_CHANGE_POINTS,EVENT_CHANGE_POINTS);
	}
	
	public String About(){
			return "Extended Shape :"+GetSType()+"."+m_name+"\nVersion: 1.0\nAuthor: Jane Doe\nemail: jane.doe@mail.example.\nDate: April 2004";
	}
	
	public boolean GetFill(){
		
		return m_fill;
	}

	/**
	 * Styles the handles. Coordinate readouts are hidden, labels are shown and the radius is 6.
	 * The centre is white with a black outline, and the rotation handle is white with an orange
	 * outline.
	 */
	Shape_UniBezier()
	{
		
	p0.m_coor_visible=false;
	p1.m_coor_visible=false;
	p2.m_coor_visible=false;
	p3.m_coor_visible=false;
	pc.m_coor_visible=false;
	p0.m_label_visible=true;
	p1.m_label_visible=true;
	p2.m_label_visible=true;
	p3.m_label_visible=true;
	pc.m_label_visible=true;
	pc.SetRadio(6);
	p0.SetRadio(6);
	p1.SetRadio(6);
	p2.SetRadio(6);
	p3.SetRadio(6);
	pc.SetColor( Color.white);
	pc.SetColor_out(Color.black);	
	pr.SetRadio(6);
	pr.SetColor(Color.white);
	pr.SetColor_out(Color.orange);
	pr.m_coor_visible=false;
	pr.m_label_visible=true;
			
	}
	
	/**
	 * this() runs first so the handles are styled before positioning. The events fired by
	 * SetPoints find an empty script table and return immediately.
	 */
	Shape_UniBezier(double v00,double v01,
	double v10,double v11,double v20,double v21,
	double v30,double v31,Color c){
		
		this();
		SetPoints(v00,v01,v10,v11,v20,v21,v30,v31);	
		SetColor(c);
	}

	/**
	 * Moves the curve so the centre handle's current position lands on (a,b). With pc=(1,1),
	 * Locate(4,5) displaces everything by (3,4).
	 */
	public void Locate(double a, double b){

			double x=a-pc.GetX();
			double y=b-pc.GetY();
			Displace(x,y);
	
	}
		
	/**
	 * An invisible shape draws nothing. A disabled shape draws the curve without its handles. The
	 * curve is drawn first, so the handles appear on top of it.
	 */
	public void PaintShape(Graphics g){
		
		if(! m_visible) return;
		
		PaintUniBezier(g);
		
		if(m_enabled){
		
		// The centre is the midpoint of points 1 and 2, which the painter treats as the curve's
		// ends.
		pc.SetCoor((m_x1+m_x2)/2,(m_y1+m_y2)/2);
		pc.PaintShape(g);
		pr.PaintShape(g);
		// Re-syncs the handles with the stored points before drawing them.
		p0.SetCoor(m_x0,m_y0);
		p1.SetCoor(m_x1,m_y1);
		p2.SetCoor(m_x2,m_y2);
		p3.SetCoor(m_x3,m_y3);
		p0.PaintShape(g); p1.PaintShape(g); p2.PaintShape(g); p3.PaintShape(g);
		}
	}

	public boolean GetPaintInvert(){
		
		return m_invert;
	}


	/**
	 * Returns the runtime class name, so a subclass reports its own name.
	 */
	public String GetSType(){


		return this.getClass().getName();
	}
	
	/**
	 * Same pattern as the other point setters, with _P_ set to 1.
	 */
	public void SetPoint1(double a,double b){

		if(m_x1==a && m_y1==b) return;
		m_x1=a;m_y1=b	;
		p1.SetCoor(m_x1,m_y1);
		 PlotGraph.SetVariable("_P_",1.0);// set parameters shape for eventaction
		PlotGraph.SetVariable("_X0_",m_x0);
		PlotGraph.SetVariable("_Y0_",m_y0);
		PlotGraph.SetVariable("_X1_",m_x1);
		PlotGraph.SetVariable("_Y1_",m_y1);
		PlotGraph.SetVariable("_X2_",m_x2);
		PlotGraph.SetVariable("_Y2_",m_y2);
		PlotGraph.SetVariable("_X3_",m_x3);
		PlotGraph.SetVariable("_Y3_",m_y3);
		 ExecuteEvent(EVENT_CHANGE_POINTS,EVENT_CHANGE_POINTS);
	}
	
	public void SetFill(boolean a){

		m_fill= a;
	}
	
	/**
	 * Offers the event to each handle in turn. The rotation handle goes first, then points 0 to 3,
	 * then the centre. The result is true when any point or the whole curve moved.
	 */
	public boolean ProcessMouseEvent(int e,double x, double y, int mod,int cant){
		
		if(! m_visible || ! m_enabled) return false;	
		boolean isUpdate=false;
		// The centre position and the rotation angle are captured before any handle processes the
		// event, so the change can be measured afterwards.
		double[] oldpc=pc.GetCoor();	
		
		double oldrangle=PlotGraph.GetFixedAngle(pr.GetX()-pc.GetX(),pr.GetY()-pc.GetY(),true);
			
		pr.ProcessMouseEvent(e, x,  y,  mod, cant);
		// An event with code 2 on the rotation handle rotates the curve about the centre by the
		// change in angle. It returns at once, so the other handles never see that event.
		if(e==2 && pr.Is_LogicalPoint_In(x, y) ){
		double newrangle=PlotGraph.GetFixedAngle(pr.GetX()-pc.GetX(),pr.GetY()-pc.GetY(),true);
			Rotate(newrangle-oldrangle);
			return true;
		}
		
		p0.ProcessMouseEvent( e, x,  y,  mod, cant);
	
		if(e==2 && p0.Is_LogicalPoint_In(x, y) ){
			SetPoint0(p0.GetX(),p0.GetY());
			isUpdate=true;
		}
		p1.ProcessMouseEvent( e, x,  y,  mod, cant);
	
		if(e==2 && p1.Is_LogicalPoint_In(x, y) ){
			SetPoint1(p1.GetX(),p1.GetY());
			isUpdate=true;
		}
		p2.ProcessMouseEvent( e, x,  y,  mod, cant);
	
		if(e==2 && p2.Is_LogicalPoint_In(x, y) ){
			SetPoint2(p2.GetX(),p2.GetY());
			isUpdate=true;
		}
		p3.ProcessMouseEvent( e, x,  y,  mod, cant);
	
		if(e==2 && p3.Is_LogicalPoint_In(x, y) ){
			SetPoint3(p3.GetX(),p3.GetY());
			isUpdate=true;
		}

		pc.ProcessMouseEvent( e, x,  y,  mod, cant);
		// Dragging the centre moves the whole curve by the centre handle's displacement.
		if(e==2 &&	pc.Is_LogicalPoint_In(x, y)){
			double[] newpc=pc.GetCoor();
			Displace(	newpc[0]-oldpc[0],	newpc[1]-oldpc[1]);
			isUpdate=true;

		}
		return isUpdate;
	}
	
	/**
	 * With inc true, text begins with the shape's name, followed by the eight coordinate tokens
	 * and an optional colour. With inc false, the first token names an operation, matched without
	 * regard to case after macro expansion. The method returns false after reporting an error and
	 * true otherwise.
	 */
	public boolean ParseCommand(StringTokenizer S,String text,boolean inc){

		double a,r=0,b;
		int v=0;
		Color col=null;
		Double[] data;
		
			
		if(inc){

			// The name is the text before the first space. Every handle gets this name, and the
			// rotation handle's label adds "(r)".
			if(text.indexOf(' ')>0)
				m_name=PlotGraph.RMacros(text.substring(0,text.indexOf(' ')));
			else m_name=PlotGraph.RMacros(text);

			p0.m_name=m_name;
			
			pc.m_name=m_name;
			p1.m_name=m_name;p2.m_name=m_name;p3.m_name=m_name;
			p0.SetLabel(m_name);p1.SetLabel(m_name);p2.SetLabel(m_name);p3.SetLabel(m_name);
			pc.SetLabel(m_name);
			pr.m_name=m_name;
			pr.SetLabel(m_name+"(r)");

			// If fewer than eight coordinate tokens remain, the shape is left with its name only.
			if(S.countTokens()<8 ){
			
				PlotGraph.SetError(  GetSType()+"."+m_name+" shape command error, not enough parameters" );
				return  true;
			}
			
			col=m_color;
			// Each evaluation is checked at once. A failure returns before SetPoints, so no point
			// is changed.
			a=PlotGraph.Eval(S.nextToken());

			if(PlotGraph.LookForErrorJep()) return false;
			b=PlotGraph.Eval(S.nextToken());
			if(PlotGraph.LookForErrorJep()) return false;
			double x1=PlotGraph.Eval(S.nextToken());

			if(PlotGraph.LookForErrorJep()) return false;
			double y1=PlotGraph.Eval(S.nextToken());

			if(PlotGraph.LookForErrorJep()) return false;
			double x2=PlotGraph.Eval(S.nextToken());

			if(PlotGraph.LookForErrorJep()) return false;
			double y2=PlotGraph.Eval(S.nextToken());

			if(PlotGraph.LookForErrorJep()) return false;
			double x3=PlotGraph.Eval(S.nextToken());

			if(PlotGraph.LookForErrorJep()) return false;
			double y3=PlotGraph.Eval(S.nextToken());

			if(PlotGraph.LookForErrorJep()) return false;

			if(S.hasMoreTokens()){
				
				col=PlotGraph.GetTheColor(	PlotGraph.GetTheRestOfTheString(text,9),PlotGraph.GetTheColor());
			}

			SetPoints(a,b,x1,y1,x2,y2,x3,y3);
			SetColor(col);
			// The rotation handle starts halfway between point 0 and the centre of the new points.
			pc.SetCoor((x1+x2)/2,(y1+y2)/2);
			pr.SetCoor((a+pc.GetX())/2,(b+pc.GetY())/2);

			return true;			
	
		}
		// Every operation below needs at least its name token.
		if(S.countTokens()<1 ){
		
			PlotGraph.SetError(  GetSType()+"."+m_name+" command error, not enough parameters setting shape" );
			return false;
		}
		String line=PlotGraph.RMacros(S.nextToken());
		if(line.equalsIgnoreCase("point0")){
		
			if(S.countTokens()<2){
			
				PlotGraph.SetError( GetSType()+"."+m_name+" command error, not enough parameters on shape operation:"+line  );
				return false;
			}
			a=PlotGraph.Eval(S.nextToken());

			if(PlotGraph.LookForErrorJep()) return false;
			b=PlotGraph.Eval(S.nextToken());
			if(PlotGraph.LookForErrorJep()) return false;
			SetPoint0(a,b);
		}
		else
		if(line.equalsIgnoreCase("point1")){
		
			if(S.countTokens()<2){
			
				PlotGraph.SetError( GetSType()+"."+m_name+" command error, not enough parameters on shape operation:"+line  );
				return false;
			}
			a=PlotGraph.Eval(S.nextToken());

			if(PlotGraph.LookForErrorJep()) return false;
			b=PlotGraph.Eval(S.nextToken());
			if(PlotGraph.LookForErrorJep()) return false;
			SetPoint1(a,b);
		}	else
		if(line.equalsIgnoreCase("point2")){
		
			if(S.countTokens()<2){
			
				PlotGraph.SetError( GetSType()+"."+m_name+" command error, not enough parameters on shape operation:"+line  );
				return false;
			}
			a=PlotGraph.Eval(S.nextToken());

			if(PlotGraph.LookForErrorJep()) return false;
			b=PlotGraph.Eval(S.nextToken());
			if(PlotGraph.LookForErrorJep()) return false;
			SetPoint2(a,b);
		}	else
		if(line.equalsIgnoreCase("point3")){
		
			if(S.countTokens()<2){
			
				PlotGraph.SetError( GetSType()+"."+m_name+" command error, not enough parameters on shape operation:"+line  );
				return false;
			}
			a=PlotGraph.Eval(S.nextToken());

			if(PlotGraph.LookForErrorJep()) return false;
			b=PlotGraph.Eval(S.nextToken());
			if(PlotGraph.LookForErrorJep()) return false;
			SetPoint3(a,b);
		}	else
		if(line.equalsIgnoreCase("displace")){
			if(S.countTokens()<2){			
				PlotGraph.SetError( GetSType()+"."+m_name+" command error, not enough parameters on shape operation:"+line  );
				return false;
			}
			a=PlotGraph.Eval(S.nextToken());
			
			if(PlotGraph.LookForErrorJep()) return false;
			b=PlotGraph.Eval(S.nextToken());
			if(PlotGraph.LookForErrorJep()) return false;
			Displace(a,b);
		}
		else
			if(line.equalsIgnoreCase("locate")){
				if(S.countTokens()<2){				
					PlotGraph.SetError(  GetSType()+"."+m_name+" command error, not enough parameters on shape operation:"+line  );
					return false;
				}
				a=PlotGraph.Eval(S.nextToken());
				
				if(PlotGraph.LookForErrorJep()) return false;
				b=PlotGraph.Eval(S.nextToken());
				if(PlotGraph.LookForErrorJep()) return false;
				Locate(a,b);
			}	else
			if(line.equalsIgnoreCase("scale")){
				// One value scales both axes. An optional second value sets the y factor
				// separately.
				if(S.countTokens()<1){				
					PlotGraph.SetError(  GetSType()+"."+m_name+" command error, not enough parameters on shape operation:"+line  );
					return false;
				}
				a=PlotGraph.Eval(S.nextToken());
				
				if(PlotGraph.LookForErrorJep()) return false;
				b=a;
				if(S.hasMoreTokens()){
				b=PlotGraph.Eval(S.nextToken());
				if(PlotGraph.LookForErrorJep()) return false;
				
		
				}
				Scale(a,b);
			}	else
			if(line.equalsIgnoreCase("rotate")){
				if(S.countTokens()<1){				
					PlotGraph.SetError(  GetSType()+"."+m_name+" command error, not enough parameters on shape operation:"+line  );
					return false;
				}
				a=PlotGraph.Eval(S.nextToken());
				
				if(PlotGraph.LookForErrorJep()) return false;
				// The rotation handle is turned about the centre by the same amount as the curve,
				// so later mouse rotations measure from its new angle.
				PointClick handle=new PointClick(pr.GetX(),pr.GetY());
				PlotGraph.RotatePoint(handle,pc.GetX(),pc.GetY(),a);
				pr.SetCoor(handle.X(),handle.Y());
				Rotate(a);
			}	else
			if(line.equalsIgnoreCase("wide")){
				if(S.countTokens()<1){				
					PlotGraph.SetError(  GetSType()+"."+m_name+" command error, not enough parameters on shape operation:"+line  );
					return false;
				}
				// The evaluated width is truncated toward zero before SetWide normalises it.
				v=(int)PlotGraph.Eval(S.nextToken());
				if(PlotGraph.LookForErrorJep()) return false;
				SetWide(v);
			}else
			if(line.equalsIgnoreCase("incre")){
				if(S.countTokens()<1){				
					PlotGraph.SetError(  GetSType()+"."+m_name+" command error, not enough parameters on shape operation:"+line  );
					return false;
				}
				// The sign is dropped, then only steps in (0, 0.05] are accepted. For example,
				// -0.02 is stored as 0.02, while 0 and 0.1 are rejected.
				r=Math.abs(PlotGraph.Eval(S.nextToken()));
				if(PlotGraph.LookForErrorJep()) return false;
				if(r>0.05 || r==0) { PlotGraph.SetError(  GetSType()+"."+m_name+" increment too small:"+line  );return false;	}

				m_incre=r;
			}else
			if(line.equalsIgnoreCase("enabled")){
			
				m_enabled=true;
			}else
			if(line.equalsIgnoreCase("disabled")){
			
				m_enabled=false;
			}else
			if(line.equalsIgnoreCase("inverton")){
			
				SetPaintInvert(true);
			}else
			if(line.equalsIgnoreCase("invertoff")){
			
				SetPaintInvert(false);
			}else
			if( line.equalsIgnoreCase("stype")){

				if(! S.hasMoreTokens()){

					PlotGraph.SetNotice( m_name+" is a "+GetSType() );
				}else
				PlotGraph.AddStrVar(S.nextToken(),GetSType());
			}else
			if(line.equalsIgnoreCase("closeon")){
			
				m_close=true;
			}else
			if(line.equalsIgnoreCase("closeoff")){
			
				m_close=false;
			}else
			if(line.equalsIgnoreCase("controlon")){
			
				m_beziercontrol=true;
			}	else
			if(line.equalsIgnoreCase("controloff")){
			
				m_beziercontrol=false;
			}	else
				if(line.equalsIgnoreCase("on")){
					m_visible=true;
				}	else
					if(line.equalsIgnoreCase("off")){
						m_visible=false;
					}	else
						if(line.equalsIgnoreCase("fillon")){
							m_fill=true;
						}	else
							if(line.equalsIgnoreCase("filloff")){
								m_fill=false;
							}	else
								if(line.equalsIgnoreCase("p0")){
								// The rest of the text after the first space goes to the handle's
								// own parser. The handle's resulting coordinates are then fed back
								// through SetPoint0, which updates the field and fires the event.
								line=text.substring(text.indexOf(' '),text.length() );
								p0.ParseCommand(S,line,false)	;
								double[] vv=	p0.GetCoor();
								SetPoint0(vv[0],vv[1]);
								
								}	else
									if(line.equalsIgnoreCase("p1")){
									line=text.substring(text.indexOf(' '),text.length() );
									p1.ParseCommand(S,line,false)	;
									double[] vv=	p1.GetCoor();
									SetPoint1(vv[0],vv[1]);
									
									}	else
										if(line.equalsIgnoreCase("p2")){
										line=text.substring(text.indexOf(' '),text.length() );
										p2.ParseCommand(S,line,false)	;
										double[] vv=	p2.GetCoor();
										SetPoint2(vv[0],vv[1]);
										
										}	else
											if(line.equalsIgnoreCase("p3")){
											line=text.substring(text.indexOf(' '),text.length() );
											p3.ParseCommand(S,line,false)	;
											double[] vv=	p3.GetCoor();
											SetPoint3(vv[0],vv[1]);
											
											}	else
												if(line.equalsIgnoreCase("pc")){
												// Moving the centre handle moves the whole
												// curve by how far pc moved.
												line=text.substring(text.indexOf(' '),text.length() );
												double[] oldpc=pc.GetCoor();
												pc.ParseCommand(S,line,false)	;
												double[] vv=	pc.GetCoor();
												Displace(vv[0]-oldpc[0],vv[1]-oldpc[1]);
												
												}	else
													if(line.equalsIgnoreCase("pr")){
													// Only the rotation handle moves here. The curve
													// stays where it is.
													line=text.substring(text.indexOf(' '),text.length() );
													pr.ParseCommand(S,line,false)	;
												
													
													}	else
						if(line.equalsIgnoreCase("color")){
						
							if(S.countTokens()<1){		
								PlotGraph.SetError(  GetSType()+"."+m_name+" command error, not enough parameters on shape operation:"+line  );
								return false;
							}

								// The colour is parsed from the text following the operation name,
								// with the host's current colour passed as the fallback.
								SetColor(PlotGraph.GetTheColor(	PlotGraph.GetTheRestOfTheString(text,line),PlotGraph.GetTheColor()));

								
						}
		else
	if(line.equalsIgnoreCase("rcolor")){
		
			if(S.countTokens()<1){				
				PlotGraph.SetError( GetSType()+"."+m_name+" command error, not enough parameters on shape operation:"+line );
				return false;
			}

			SetInvertedColor(PlotGraph.GetTheColor(	PlotGraph.GetTheRestOfTheString(text,line),PlotGraph.GetTheColor()));
			
		}
	else
		if(line.equalsIgnoreCase("gcolor")){
		
			// With no variable name the colour's RGB integer is shown as a notice, and otherwise
			// it is stored in the named variable.
			if(! S.hasMoreTokens()){
				PlotGraph.SetNotice( GetSType()+"."+m_name+": color->"+PlotGraph.GetLabelNumFormat(m_color.getRGB()) );
			}
			else
			PlotGraph.SetVariable(S.nextToken(),m_color.getRGB());
		}else
			if(line.equalsIgnoreCase("grcolor")){
			
				if(! S.hasMoreTokens()){
					PlotGraph.SetNotice( GetSType()+"."+m_name+": rcolor->"+PlotGraph.GetLabelNumFormat(m_color_inverted.getRGB()) );
				}
				else
				 PlotGraph.SetVariable(S.nextToken(),m_color_inverted.getRGB());
			}else
		if(line.equalsIgnoreCase("gwide")){
			if(! S.hasMoreTokens()){
				PlotGraph.SetNotice( GetSType()+"."+m_name+": wide->"+m_wide );
			}
			else
				PlotGraph.SetVariable(S.nextToken(),m_wide);
		}else
		if(line.equalsIgnoreCase("gpoint0")){
		
			// The first variable name receives x. A second, optional name receives y.
			if(! S.hasMoreTokens()){
				PlotGraph.SetNotice( GetSType()+"."+m_name+": point 0->("+PlotGraph.GetLabelNumFormat(m_x0)+","+PlotGraph.GetLabelNumFormat(m_y0)+")" );
			}
			else{
			 PlotGraph.SetVariable(S.nextToken(),m_x0);
			 if(S.hasMoreTokens())
			PlotGraph.SetVariable(S.nextToken(),m_y0);
			}
		} else
		if(line.equalsIgnoreCase("gpoint1")){
		
			if(! S.hasMoreTokens()){
				PlotGraph.SetNotice( GetSType()+"."+m_name+": point 1->("+PlotGraph.GetLabelNumFormat(m_x1)+","+PlotGraph.GetLabelNumFormat(m_y1)+")" );
			}
			else{
			 PlotGraph.SetVariable(S.nextToken(),m_x1);
			 if(S.hasMoreTokens())
			PlotGraph.SetVariable(S.nextToken(),m_y1);
			}
		} else
		if(line.equalsIgnoreCase("gpoint2")){
		
			if(! S.hasMoreTokens()){
				PlotGraph.SetNotice( GetSType()+"."+m_name+": point 2->("+PlotGraph.GetLabelNumFormat(m_x2)+","+PlotGraph.GetLabelNumFormat(m_y2)+")" );
			}
			else{
			 PlotGraph.SetVariable(S.nextToken(),m_x2);
			 if(S.hasMoreTokens())
			PlotGraph.SetVariable(S.nextToken(),m_y2);
			}
		} else
		if(line.equalsIgnoreCase("gpoint3")){
		
			if(! S.hasMoreTokens()){
				PlotGraph.SetNotice( GetSType()+"."+m_name+": point 3->("+PlotGraph.GetLabelNumFormat(m_x3)+","+PlotGraph.GetLabelNumFormat(m_y3)+")" );
			}
			else{
			 PlotGraph.SetVariable(S.nextToken(),m_x3);
			 if(S.hasMoreTokens())
			PlotGraph.SetVariable(S.nextToken(),m_y3);
			}
		} 

		else if(line.equalsIgnoreCase("about")){
			if(S.hasMoreTokens()){
				PlotGraph.AddStrVar(S.nextToken(),About());
			
			}else
				PlotGraph.StrOutln(About());
		
		}else
					if(  line.equalsIgnoreCase("draw")){
					// Samples the curve in logical coordinates and adds it as a drawing named
					// after the shape, or after the given token.
					data=GetArrayUniBezier(p0,p1,p2,p3,m_incre);
					if(data==null){ PlotGraph.SetError(  GetSType()+"."+m_name+": Error when creating array:"+line  );
						return false;
					}
					String name=m_name;
					if(	S.hasMoreTokens()) 
						name=S.nextToken();
					PlotGraph.AddDraw(data,1,Color.black,name);
					}else
					if( line.equalsIgnoreCase("plot")){
						// The same samples are added as individual plotted points.
						data=GetArrayUniBezier(p0,p1,p2,p3,m_incre);
					if(data==null){ PlotGraph.SetError(  GetSType()+"."+m_name+": Error when creating array:"+line  );
						return false;
					}
						PlotGraph.AddPoints(data,4	 ,PlotGraph.m_lenght_point,PlotGraph.m_label_color);
					}else
					if( line.equalsIgnoreCase("barray")){
											
					// The array name is checked before sampling, so a missing name fails before
					// any work is done.
					if(S.countTokens()<1){
						PlotGraph.SetError(  GetSType()+"."+m_name+": command error, not enough parameters on shape operation:"+line  );
						return false;
					}
					data=GetArrayUniBezier(p0,p1,p2,p3,m_incre);
					if(data==null){ PlotGraph.SetError(  GetSType()+"."+m_name+": Error when creating array:"+line  );
					return false;
						}
					
					 PlotGraph.AddArray(S.nextToken(),data);						
				
					}
					else
					if( line.equalsIgnoreCase("setcmd")){
						// setcmd replaces the event's script and addcmd appends to it. Both
						// require a valid event name followed by the script text.
						if(S.countTokens()<2){
							PlotGraph.SetError(  GetSType()+"."+m_name+": command error, not enough parameters on shape operation:"+line  );
							return false;
						}
						line=PlotGraph.RMacros(S.nextToken());
						if(! IsValidEvent(line)){
						PlotGraph.SetError(  GetSType()+"."+m_name+": event does not exit:"+line  );
						
						return false;
						}
						SetCommand(line,PlotGraph.GetTheRestOfTheString(text,3));	
						
					}else
					if( line.equalsIgnoreCase("addcmd")){
						if(S.countTokens()<2){
							PlotGraph.SetError(  GetSType()+"."+m_name+": command error, not enough parameters on shape operation:"+line  );
							return false;
						}
						line=PlotGraph.RMacros(S.nextToken());
						if(! IsValidEvent(line)){
						PlotGraph.SetError(  GetSType()+"."+m_name+": event does not exit:"+line  );
						
						return false;
						}
						AddCommand(line,PlotGraph.GetTheRestOfTheString(text,3));	
						
					}else
					if( line.equalsIgnoreCase("clscmd")){
						if(S.countTokens()<1){
							PlotGraph.SetError(  GetSType()+"."+m_name+": command error, not enough parameters on shape operation:"+line  );
							return false;
						}
						line=PlotGraph.RMacros(S.nextToken());
						// "*" clears every stored script without checking any event name.
						if(line.equals("*"))
							m_hcmd_events.clear();
						else{
							if(! IsValidEvent(line)){
							PlotGraph.SetError(  GetSType()+"."+m_name+": event does not exit:"+line  );
						
							return false;
							}
						ClsCommand(line);					
						}	
					}else
					if( line.equalsIgnoreCase("exec")){
						if(S.countTokens()<1){
							PlotGraph.SetError(  GetSType()+"."+m_name+": command error, not enough parameters on shape operation:"+line  );
							return false;
						}
						line=PlotGraph.RMacros(S.nextToken());
					if(! IsValidEvent(line)){
						PlotGraph.SetError(  this.toString()+": event does not exit:"+line  );
						
						return false;
					}
										
						// Runs the stored script at once, as if the points had changed.
						ExecuteEvent(line,line);	
																									}
					else{
							PlotGraph.SetError( GetSType()+"."+m_name+" command error, shape  option does not exist:"+line  );
							return false;

					}


		
		return true;
	}

	
	/**
	 * Rotates each point about the centre handle and sets it through its setter, so the event
	 * fires once per point that moves. The centre itself does not move, because the setters never
	 * touch pc.
	 */
	public void Rotate(double degrees){
		PointClick point=new PointClick(0,0);
		point.SetCoor(m_x0,m_y0);
		PointClick rotated=PlotGraph.RotatePoint(point,pc.GetX(),pc.GetY(),degrees);
		SetPoint0(rotated.X(),rotated.Y());
		point.SetCoor(m_x1,m_y1);
		rotated=PlotGraph.RotatePoint(point,pc.GetX(),pc.GetY(),degrees);
		SetPoint1(rotated.X(),rotated.Y());
		point.SetCoor(m_x2,m_y2);
		rotated=PlotGraph.RotatePoint(point,pc.GetX(),pc.GetY(),degrees);
		SetPoint2(rotated.X(),rotated.Y());
		point.SetCoor(m_x3,m_y3);
		rotated=PlotGraph.RotatePoint(point,pc.GetX(),pc.GetY(),degrees);
		SetPoint3(rotated.X(),rotated.Y());
	}
	
	/**
	 * Replaces any script already stored for the event. A blank cmd is ignored and leaves the old
	 * script in place.
	 */
	public void SetCommand(String event,String cmd){

		if(cmd.trim().length()==0) return;
		String c=cmd.replace('#','\n');
		if(m_hcmd_events.containsKey(event)){

				m_hcmd_events.remove(event);

		}

		m_hcmd_events.put(event,c);
	}

	
	/**
	 * The width is stored as a non-negative value. A width of 0 falls back to 1.
	 */
	public void SetWide(int w)
	{

		m_wide=Math.abs(w);
		if(w==0 )
		{
			m_wide=1;
		}
	
	}
	/**
	 * Uniform scaling about the current centre, with the same factor for both axes.
	 */
	public void Scale(double a){
		Scale(a,a);		
	}
}
