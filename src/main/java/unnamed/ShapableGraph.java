package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.StringTokenizer;

// A shape on the graphic plane, created by the loadshape command
interface ShapableGraph {
  boolean ParseCommand(StringTokenizer tok, String text, boolean create);
  void PaintShape(Graphics g);
  // code: 1 pressed, 2 dragged, 3 released, 4 clicked, 5 moved; true when the plane must repaint
  boolean ProcessMouseEvent(int code, double x, double y, int modifiers, int clicks);
  Color GetColor();
  boolean GetPaintInvert();
  Color GetInvertedColor();
}
