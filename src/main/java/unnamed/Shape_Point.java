/*
 * A round marker at a logical point that the mouse can drag and text commands can place, shift or
 * recolour. Its pixel position comes from PlotGraph.GetPx and GetPy each time it paints or
 * hit-tests, so it follows any change in the plane's mapping without being updated. Command errors
 * go to PlotGraph.SetError, and the method returns false.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.StringTokenizer;

/**
 * A handle on the graphic plane: a circle of m_radio pixels at a logical point, that the mouse
 * can drag.
 */
class Shape_Point {
	String m_name = "";
	boolean m_coor_visible = true;
	boolean m_label_visible = false;
	private double m_x, m_y;
	private int m_radio;
	private Color m_color = Color.lightGray;
	private Color m_color_out = Color.black;
	private String m_label = "";

	Shape_Point(double x, double y, int radio) {
		SetCoor(x, y);
		m_radio = radio;
	}

	public void SetCoor(double x, double y) { m_x = x; m_y = y; }
	public double GetX() { return m_x; }
	public double GetY() { return m_y; }
	public double[] GetCoor() { return new double[] { m_x, m_y }; }
	public Point GetDPoint() { return new Point(PlotGraph.GetPx(m_x), PlotGraph.GetPy(m_y)); }
	public void SetRadio(int radio) { m_radio = radio; }
	public void SetColor(Color c) { m_color = c; }
	public void SetColor_out(Color c) { m_color_out = c; }
	public void SetLabel(String label) { m_label = label; }

	public void PaintShape(Graphics g) {
		Point p = GetDPoint();
		g.setColor(m_color);
		// The bounding box is centred on the pixel point, so radius 5 gives a 10 by 10 circle; the
		// outline is drawn after the fill so it stays on top.
		g.fillOval(p.x - m_radio, p.y - m_radio, 2 * m_radio, 2 * m_radio);
		g.setColor(m_color_out);
		g.drawOval(p.x - m_radio, p.y - m_radio, 2 * m_radio, 2 * m_radio);
		String text = "";
		if (m_label_visible) text = m_label;
		// The label and coordinates are joined without a space, and nothing is drawn when both are
		// hidden.
		if (m_coor_visible)
			text += "(" + PlotGraph.GetLabelNumFormat(m_x) + "," + PlotGraph.GetLabelNumFormat(m_y) + ")";
		if (text.length() > 0) g.drawString(text, p.x + m_radio + 2, p.y - m_radio);
	}

	// true when (x, y) lies within the handle's radius, measured in pixels
	public boolean Is_LogicalPoint_In(double x, double y) {
		Point p = GetDPoint();
		// Distance is measured in pixels, so the grab area keeps its size on screen whatever the
		// scale.
		return p.distance(PlotGraph.GetPx(x), PlotGraph.GetPy(y)) <= m_radio;
	}

	public boolean ProcessMouseEvent(int code, double x, double y, int modifiers, int clicks) {
		// Only code 2, a drag, moves the point, and the new pointer position is tested against the
		// current centre, so each drag step must stay within m_radio pixels or the handle stops
		// following.
		if (code != 2 || !Is_LogicalPoint_In(x, y)) return false;
		SetCoor(x, y);
		return true;
	}

	// locate x y | displace dx dy | color <colour>
	public boolean ParseCommand(StringTokenizer S, String text, boolean create) {
		// A missing option becomes "", which matches no branch and reaches the error.
		String option = S.hasMoreTokens() ? PlotGraph.RMacros(S.nextToken()) : "";
		if (option.equalsIgnoreCase("color") && S.hasMoreTokens()) {
			// The colour is read from the rest of the line after the option, with the current
			// colour as the fallback.
			SetColor(PlotGraph.GetTheColor(PlotGraph.GetTheRestOfTheString(text, option), m_color));
			return !PlotGraph.HasTopError();
		}
		// Two tokens must remain before either is evaluated; each Eval is checked at once, so a
		// bad first value stops before the second.
		if ((option.equalsIgnoreCase("locate") || option.equalsIgnoreCase("displace")) && S.countTokens() >= 2) {
			double a = PlotGraph.Eval(S.nextToken());
			if (PlotGraph.LookForErrorJep()) return false;
			double b = PlotGraph.Eval(S.nextToken());
			if (PlotGraph.LookForErrorJep()) return false;
			if (option.equalsIgnoreCase("locate")) SetCoor(a, b);
			else SetCoor(m_x + a, m_y + b);
			return true;
		}
		PlotGraph.SetError("Point " + m_name + " command error, option not valid or not enough parameters:" + option);
		return false;
	}
}
