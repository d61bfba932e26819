/*
 * Tests the Shape_UniBezier shape through queen commands. Each test makes a new curve under a
 * fresh name and reads results back through getter commands into variables. Paint draws the plane
 * once into an off-screen image, because the centre handle moves to the curve only while painting,
 * so tests call it before using that handle. Drag feeds mouse events to the plane canvas in small
 * steps.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BezierTest extends QueenTest {
  /**
   * Static so names b1, b2 and so on stay unique within the run; shapes stay registered, and a
   * reused name fails, as the first test shows.
   */
  static int m_count = 0;
  String b;   // a new curve for each test

  @BeforeClass
  public static void setUp() { Start(); }

  @Before
  public void create() {
    b = "b" + (++m_count);
    // Points (0,0), (-2,-1), (2,-1) and (1,3) with colour red; later expectations are worked from
    // these numbers.
    assertTrue(Run("loadshape Shape_UniBezier " + b + " 0 0 -2 -1 2 -1 1 3 red"));
    Paint();
  }

  // Paints the plane once, as the window does; the centre handle follows the curve there
  static void Paint() {
    Canvas plane = PlotGraph.GetGraphicPlane();
    // The image has the plane's size, so the same paint code runs as on screen.
    plane.paint(new BufferedImage(plane.getWidth(), plane.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
  }

  double[] Point(int i) {
    assertTrue(Run(b + " gpoint" + i + " px py"));
    return new double[] { Num("px"), Num("py") };
  }

  void AssertPoint(int i, double x, double y) {
    double[] p = Point(i);
    assertEquals(x, p[0], 1e-9);
    assertEquals(y, p[1], 1e-9);
  }

  ShapableGraph Shape() { return PlotGraph.m_shapes.get(b); }

  @Test
  public void creationWithAndWithoutAColour() {
    assertTrue(Run(b + " gcolor c"));
    assertEquals(Color.red.getRGB(), Num("c"), 0);
    AssertPoint(0, 0, 0);
    AssertPoint(3, 1, 3);
    // Without a colour word the curve is black; with three numbers creation fails and no shape is
    // registered.
    assertTrue(Run("loadshape Shape_UniBezier " + b + "x 1 1 2 2 3 3 4 4\n" + b + "x gcolor c"));
    assertEquals(Color.black.getRGB(), Num("c"), 0);
    assertFalse(Run("loadshape Shape_UniBezier " + b + "y 1 2 3"));
    assertNull(PlotGraph.m_shapes.get(b + "y"));
    assertFalse(Run("loadshape Shape_UniBezier " + b + " 1 1 2 2 3 3 4 4"));
    assertTrue(Out().contains("the name is in use:" + b));
  }

  @Test
  public void pointsAndMoves() {
    assertTrue(Run(b + " point0 1 1\n" + b + " point1 -3 -1\n" + b + " point2 3 -1\n" + b + " point3 2 4"));
    AssertPoint(0, 1, 1);
    AssertPoint(1, -3, -1);
    AssertPoint(2, 3, -1);
    AssertPoint(3, 2, 4);
    // Displace moves all four points: point0 goes from (1,1) by (1,2) to (2,3).
    assertTrue(Run(b + " displace 1 2"));
    AssertPoint(0, 2, 3);
    Paint();   // centre (1,1)
    // The centre is the midpoint of points 1 and 2: after displace they are (-2,1) and (4,1),
    // centre (1,1). Locate 0 0 shifts by (-1,-1), so point3 goes from (3,6) to (2,5).
    assertTrue(Run(b + " locate 0 0"));
    AssertPoint(3, 2, 5);
    Paint();   // centre (0,0)
    // Scale works about the centre (0,0): point3 (2,5) becomes (4,10), then y times 0.5 gives
    // (4,5), and a 90 degree rotation gives (-5,4).
    assertTrue(Run(b + " scale 2"));
    AssertPoint(3, 4, 10);
    assertTrue(Run(b + " scale 1 0.5"));
    AssertPoint(3, 4, 5);
    Paint();
    assertTrue(Run(b + " rotate 90"));
    AssertPoint(3, -5, 4);
    assertFalse(Run(b + " point0 1"));
  }

  @Test
  public void appearanceOptionsAndGetters() {
    // The expectation is that width 0 reads back as 1 and -3 as 3.
    assertTrue(Run(b + " wide 0\n" + b + " gwide w0\n" + b + " wide -3\n" + b + " gwide w3"));
    assertEquals(1, Num("w0"), 0);
    assertEquals(3, Num("w3"), 0);
    assertTrue(Run(b + " incre 0.01"));
    // The step 0.01 is accepted while 0 and 0.06 are refused.
    assertFalse(Run(b + " incre 0"));
    assertFalse(Run(b + " incre 0.06"));
    assertTrue(Run(b + " color 0 0 255\n" + b + " gcolor c\n" + b + " rcolor green\n" + b + " grcolor r"));
    assertEquals(Color.blue.getRGB(), Num("c"), 0);
    assertEquals(Color.green, Shape().GetInvertedColor());
    assertEquals(Color.green.getRGB(), Num("r"), 0);
    Shape_UniBezier s = (Shape_UniBezier) Shape();
    assertTrue(Run(b + " inverton\n" + b + " fillon\n" + b + " closeon\n" + b + " controlon\n" + b + " off\n" + b + " disabled"));
    assertTrue(s.GetPaintInvert() && s.m_fill && s.m_close && s.m_beziercontrol && !s.m_visible && !s.m_enabled);
    assertTrue(Run(b + " invertoff\n" + b + " filloff\n" + b + " closeoff\n" + b + " controloff\n" + b + " on\n" + b + " enabled"));
    assertTrue(!s.GetPaintInvert() && !s.m_fill && !s.m_close && !s.m_beziercontrol && s.m_visible && s.m_enabled);
    assertTrue(Run(b + " stype st\n" + b + " about ab\n" + b + " gpoint2 x2"));
    assertEquals("unnamed.Shape_UniBezier", PlotGraph.GetStrVar("st"));
    assertTrue(PlotGraph.GetStrVar("ab").startsWith("Extended Shape :unnamed.Shape_UniBezier." + b));
    assertEquals(2, Num("x2"), 0);
    assertFalse(Run(b + " frobnicate"));
    assertTrue(Out().contains("shape  option does not exist:frobnicate"));
  }

  @Test
  public void handlesMoveAPointTheCurveOrTheRotationHandle() {
    // p0, pc and pr address point 0, the centre and the rotation handle. Moving the centre from
    // (0,-1) to (3,-1) shifts the whole curve by (3,0): point1 goes to (1,-1) and point0 to (4,2).
    // Moving pr alone leaves the points where they are.
    assertTrue(Run(b + " p0 locate 1 2"));
    AssertPoint(0, 1, 2);
    assertTrue(Run(b + " pc locate 3 -1"));   // the centre was (0,-1)
    AssertPoint(1, 1, -1);
    AssertPoint(0, 4, 2);
    assertTrue(Run(b + " pr locate 5 5"));
    AssertPoint(0, 4, 2);
  }

  @Test
  public void drawPlotAndBarray() {
    // draw stores under the curve's name, or under "other" when a name is given, plot appends to
    // m_points, and barray fills array v; all three are expected to hold the same sequence.
    assertTrue(Run(b + " draw\n" + b + " draw other\n" + b + " plot\n" + b + " barray v"));
    assertNotNull(PlotGraph.m_draws.get(b));
    Double[] v = PlotGraph.GetArray("v");
    assertArrayEquals(v, (Double[]) PlotGraph.m_draws.get("other")[0]);
    assertArrayEquals(v, (Double[]) PlotGraph.m_points.lastElement()[0]);
    // Values alternate x and y, so the length is even.
    assertTrue(v.length > 10 && v.length % 2 == 0);
    assertEquals(-2, v[0], 0.05);   // the curve starts at point 1
    assertEquals(-1, v[1], 0.05);
    assertFalse(Run(b + " barray"));
  }

  @Test
  public void theCurveAndItsArraysReachTheEndPoint() {
    // Points 1 and 2 are the ends, at (-9,0) and (9,0); the last pair of v must be the end point.
    assertTrue(Run("loadshape Shape_UniBezier s" + b + " -9 0 -9 0 9 0 9 0 red\ns" + b + " disabled\ns" + b + " barray v"));
    Double[] v = PlotGraph.GetArray("v");
    assertEquals(-9, v[0], 0.05);
    assertEquals(9, v[v.length - 2], 0.05);
    // The image spans x up to 10 and y down to -1, so the pixel just left of x=9 on the axis lies
    // inside; any non-black colour there shows the curve reaches its end.
    BufferedImage image = new BufferedImage(PlotGraph.GetPx(10), PlotGraph.GetPy(-1), BufferedImage.TYPE_INT_RGB);
    PlotGraph.m_shapes.get("s" + b).PaintShape(image.getGraphics());
    assertNotEquals(0, image.getRGB(PlotGraph.GetPx(9) - 1, PlotGraph.GetPy(0)) & 0xffffff);
  }

  @Test
  public void thePointsEventSeesTheShapeAndItsPoints() {
    // The macros are expanded when the event runs. With point3 at (2,3) and point0 at (0,0), the
    // panel width is 100*2+0 = 200.
    assertTrue(Run(b + " setcmd points queen title %_SHAPE_%:%_P_%\n" + b + " addcmd points queen panel 100*_X3_+_Y0_"));
    assertTrue(Run(b + " point3 2 3"));
    assertEquals(b + ":3", PlotGraph.m_mainWindow.getTitle());
    assertEquals(200, PlotGraph.m_wpanel);
    assertTrue(Run("queen title none\n" + b + " exec points"));
    assertEquals(b + ":3", PlotGraph.m_mainWindow.getTitle());
    assertTrue(Run(b + " clscmd points\nqueen title none\n" + b + " point3 1 1"));
    assertEquals("none", PlotGraph.m_mainWindow.getTitle());
    assertFalse(Run(b + " clscmd points"));   // no command is stored any more
    // setcmd refuses an event name that does not exist.
    assertFalse(Run(b + " setcmd other queen gc"));
    assertTrue(Run(b + " clscmd *\n" + b + " exec points\nqueen panel"));
  }

  // Drags as a hand does, in steps of at most 4 pixels each way, so a handle follows the pointer
  static void Drag(Point from, int dx, int dy) {
    Canvas plane = PlotGraph.GetGraphicPlane();
    plane.dispatchEvent(new MouseEvent(plane, MouseEvent.MOUSE_PRESSED, 0, 0, from.x, from.y, 1, false));
    // n is the largest offset divided by 4, rounded up: an offset of 4 pixels takes 1 step, and 40
    // takes 10. Integer division rounds the middle steps, and the last step lands exactly on the
    // target.
    int n = (Math.max(Math.abs(dx), Math.abs(dy)) + 3) / 4;
    for (int k = 1; k <= n; k++)
      plane.dispatchEvent(new MouseEvent(plane, MouseEvent.MOUSE_DRAGGED, 0, 0, from.x + dx * k / n, from.y + dy * k / n, 1, false));
    plane.dispatchEvent(new MouseEvent(plane, MouseEvent.MOUSE_RELEASED, 0, 0, from.x + dx, from.y + dy, 1, false));
  }

  @Test
  public void theMouseDragsPointsTheCurveAndTheRotationHandle() {
    // The rotation handle is placed at (4,4), where the third drag grabs it.
    assertTrue(Run(b + " pr locate 4 4\n" + b + " setcmd points queen title moved %_P_%"));
    int u = PlotGraph.m_unit;
    Drag(new Point(PlotGraph.GetPx(1), PlotGraph.GetPy(3)), 4, 0);
    // m_unit is pixels per logical unit, so a 4 pixel drag moves point3 from (1,3) to (1+4/u,3).
    AssertPoint(3, 1 + 4.0 / u, 3);
    assertEquals("moved 3", PlotGraph.m_mainWindow.getTitle());
    Paint();
    // Screen y grows downward, so a 4 pixel drag down lowers points 1 and 2 by 4/u.
    Drag(new Point(PlotGraph.GetPx(0), PlotGraph.GetPy(-1)), 0, 4);   // the centre handle
    AssertPoint(1, -2, -1 - 4.0 / u);
    AssertPoint(2, 2, -1 - 4.0 / u);
    Paint();
    double[] before = Point(0);
    Drag(new Point(PlotGraph.GetPx(4), PlotGraph.GetPy(4)), -4, 4);   // the rotation handle
    double[] after = Point(0), centre = { 0, -1 - 4.0 / u };
    assertNotEquals(before[0], after[0], 1e-6);
    // Rotation must keep point 0's distance from the centre.
    assertEquals(Math.hypot(before[0] - centre[0], before[1] - centre[1]),
        Math.hypot(after[0] - centre[0], after[1] - centre[1]), 1e-9);
  }

  @Test
  public void point0DragsFreelyAndTheRotationHandleTurnsAboutTheCentre() {
    assertTrue(Run(b + " setcmd points queen title moved %_P_%"));
    // One unit right and one unit up on screen, which is negative pixel y, takes point0 from (0,0)
    // to (1,1).
    Drag(new Point(PlotGraph.GetPx(0), PlotGraph.GetPy(0)), PlotGraph.m_unit, -PlotGraph.m_unit);
    AssertPoint(0, 1, 1);
    assertEquals("moved 0", Title());
    assertTrue(Run(b + " pr locate 3 3"));   // straight out from the centre (0,-1) is (3,4)
    // A drag of (3,-4) pixels runs along the line from the centre (0,-1) through (3,3), so no
    // angle changes and the points stay put.
    Drag(new Point(PlotGraph.GetPx(3), PlotGraph.GetPy(3)), 3, -4);
    AssertPoint(0, 1, 1);
    AssertPoint(3, 1, 3);
  }
}
