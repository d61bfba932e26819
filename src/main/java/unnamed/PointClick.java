package unnamed;

// A point in logical coordinates
class PointClick {
  private double m_x, m_y;
  PointClick(double x, double y) { SetCoor(x, y); }
  double X() { return m_x; }
  double Y() { return m_y; }
  void SetCoor(double x, double y) { m_x = x; m_y = y; }
}
