/*
 * These tests build QnMonomio terms from factors joined by * and written as a number, a symbol, or
 * a symbol raised with ^. They then check the coefficient, the exponent of each symbol and the
 * text form through sums, products, powers, roots, derivatives and integrals. A bad term or a
 * forbidden operation raises PlotGraph's top error and leaves the term unchanged. Running any
 * line, here "headon", clears that error, so it runs before each test and again between two
 * failing cases.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class QnMonomioTest extends QueenTest {
  @BeforeClass
  public static void setUp() { Start(); }

  @Before
  public void clearError() { Run("headon"); }   // an error lasts until the next line starts

  @Test
  public void parsesNumbersAndSymbols() {
    // The numeric factors multiply, so -2 times 3 gives -6, and a single x prints with no
    // exponent.
    QnMonomio m = new QnMonomio("-2*x*3");
    assertEquals(-6, m.GetCoeficient(), 0);
    assertEquals("-6*x", m.toString());
    // A repeated symbol adds its exponents, x*x giving x^2; the text starts with its sign and
    // leaves out a coefficient of 1.
    assertEquals("+x^2", new QnMonomio("x*x").toString());
    // Exponents may be negative or fractional, and a symbol that does not appear has grade 0.
    QnMonomio p = new QnMonomio("3*x^2*y^-1*t^0.5");
    assertEquals(3, p.GetCoeficient(), 0);
    assertEquals(2, p.Grade("x"), 0);
    assertEquals(-1, p.Grade("y"), 0);
    assertEquals(0.5, p.Grade("t"), 0);
    assertEquals(0, p.Grade("z"), 0);
    assertFalse(PlotGraph.HasTopError());
    // The $ raises the error, and the test expects a coefficient of -1 afterwards.
    QnMonomio bad = new QnMonomio("-2*x$");
    assertTrue(PlotGraph.HasTopError());
    assertEquals(-1, bad.GetCoeficient(), 0);
    // The error is cleared first, so the next assertion shows that a non-numeric exponent raises
    // its own error.
    Run("headon");
    new QnMonomio("x^a");
    assertTrue(PlotGraph.HasTopError());
  }

  @Test
  public void addsAndSubtractsOnlyCompatibleTerms() {
    // Terms are compatible when they have the same symbols with the same exponents, in any order;
    // two constants are always compatible.
    QnMonomio a = new QnMonomio("3*x^2*y"), b = new QnMonomio("y*5*x^2"), c = new QnMonomio("3*x*y");
    assertTrue(a.Compatible(b));
    assertFalse(a.Compatible(c));
    assertTrue(new QnMonomio(2).Compatible(new QnMonomio(7)));
    // Adding gives 3+5=8 and subtracting gives 3-5=-2; the instance Pluss with an incompatible
    // term returns false and leaves a at 3.
    assertEquals(8, QnMonomio.Pluss(a, b).GetCoeficient(), 0);
    assertEquals(-2, QnMonomio.Less(a, b).GetCoeficient(), 0);
    assertFalse(a.Pluss(c));
    assertEquals(3, a.GetCoeficient(), 0);
    // equal ignores the order of the factors but compares the coefficient, so a (3) and b (5)
    // differ.
    assertTrue(a.equal(new QnMonomio("x^2*y*3")));
    assertFalse(a.equal(b));
  }

  @Test
  public void multipliesAndDividesByNumbersAndMonomials() {
    QnMonomio a = new QnMonomio("2*x"), b = new QnMonomio("3*y^2");
    // Multiplying 2*x by 4 gives 8, and dividing it by 4 gives 0.5.
    assertEquals(8, QnMonomio.Mul(a, 4).GetCoeficient(), 0);
    assertEquals(0.5, QnMonomio.Div(a, 4).GetCoeficient(), 0);
    QnMonomio c = QnMonomio.Mul(a, b);
    assertEquals(6, c.GetCoeficient(), 0);
    assertEquals(2, c.Grade("y"), 0);
    // Squaring c in place makes 6 into 36 and y^2 into y^4, while b keeps y^2, so Mul gave c
    // symbols of its own.
    c.Power(2);
    assertEquals(2, b.Grade("y"), 0);   // the operand keeps its own symbols
    assertEquals(36, c.GetCoeficient(), 0);
    assertEquals(4, c.Grade("y"), 0);
    // Dividing subtracts exponents: y goes from 0 to 0-2=-2, and a divided by itself leaves x at
    // grade 0.
    QnMonomio d = QnMonomio.Div(a, b);
    assertEquals(-2, d.Grade("y"), 0);
    assertEquals(2, b.Grade("y"), 0);
    assertEquals(0, QnMonomio.Div(a, a).Grade("x"), 0);
  }

  @Test
  public void powerRootAndInverse() {
    QnMonomio a = new QnMonomio("8*x^3");
    // 8 to the power 1/3 is compared within 1e-12 because a floating-point cube root need not be
    // exactly 2; the exponent becomes 3/3=1.
    QnMonomio r = QnMonomio.Root(a, 3);
    assertEquals(2, r.GetCoeficient(), 1e-12);
    assertEquals(1, r.Grade("x"), 0);
    QnMonomio p = QnMonomio.Power(a, 2);
    assertEquals(64, p.GetCoeficient(), 0);
    assertEquals(6, p.Grade("x"), 0);
    // The inverse gives 1/8=0.125 and x^-3, and a still has x^3, so the static forms return new
    // terms.
    QnMonomio i = QnMonomio.Inverse(a);
    assertEquals(0.125, i.GetCoeficient(), 0);
    assertEquals(-3, i.Grade("x"), 0);
    assertEquals(3, a.Grade("x"), 0);
  }

  @Test
  public void derivesAndIntegratesIntegerExponents() {
    QnMonomio a = new QnMonomio("3*x^2*y");
    // Deriving 3x^2y in x gives 3*2=6 and x^1; integrating gives back 6/2=3 and x^2.
    a.Derive("x");
    assertEquals(6, a.GetCoeficient(), 0);
    assertEquals(1, a.Grade("x"), 0);
    a.Integrate("x");
    assertEquals(3, a.GetCoeficient(), 0);
    assertEquals(2, a.Grade("x"), 0);
    QnMonomio k = new QnMonomio(3);
    // A constant 3 integrates to 3*x, and deriving that in z, which it lacks, gives zero with x
    // dropped to grade 0.
    k.Integrate("x");
    assertEquals("+3*x", k.toString());
    k.Derive("z");
    assertEquals("+0", k.toString());
    assertEquals(0, k.Grade("x"), 0);
    QnMonomio f = new QnMonomio("t^0.5");
    // A fractional exponent cannot be derived here, so the error is raised and the exponent stays
    // at 0.5.
    f.Derive("t");
    assertTrue(PlotGraph.HasTopError());
    assertEquals(0.5, f.Grade("t"), 0);
    Run("headon");
    QnMonomio r = new QnMonomio("2*x^-1");
    // The term keeps its coefficient of 2 and its exponent of -1 after the refused integration.
    r.Integrate("x");   // a logarithm, no monomial
    assertTrue(PlotGraph.HasTopError());
    assertEquals(2, r.GetCoeficient(), 0);
    assertEquals(-1, r.Grade("x"), 0);
  }

  @Test
  public void divisionFormatAndItsCheck() {
    // Only constants and terms in the named symbol alone with a whole exponent of zero or more
    // pass the division check.
    assertTrue(new QnMonomio("2*x^3").IsGoodForDivition("x"));
    assertFalse(new QnMonomio("2*x^-1").IsGoodForDivition("x"));
    assertFalse(new QnMonomio("2*x^0.5").IsGoodForDivition("x"));
    assertFalse(new QnMonomio("x*y").IsGoodForDivition("x"));
    assertFalse(new QnMonomio("y").IsGoodForDivition("x"));
    QnMonomio k = new QnMonomio(5);
    assertTrue(k.IsGoodForDivition("x"));
    assertEquals("+5", k.toString());
    // The division format drops the * between the coefficient and the symbol, so "-2*x^3" prints
    // as "-2x^3".
    assertEquals("-2x^3", new QnMonomio("-2*x^3").toStringDivitionFormat());
    assertEquals("+0.75x", new QnMonomio("0.75*x").toStringDivitionFormat());
    assertEquals("-x", new QnMonomio("-x").toString());
  }
}
