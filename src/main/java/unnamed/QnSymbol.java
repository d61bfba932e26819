/*
 * Holds one factor of a monomial as a base name and a double exponent, parsed from text such as
 * "x^2" or built directly. The arithmetic methods change only the exponent. Bad text is reported
 * through PlotGraph.SetError instead of being thrown, so the fields keep their defaults: an empty
 * base and exponent 1.
 */
package unnamed;

/**
 * A symbol of a monomial: a base raised to an exponent, written "x", "x^2", "y^-1" or "t^0.5".
 */
class QnSymbol implements Cloneable {
	private String m_base = "";
	private double m_exponent = 1;

	QnSymbol(String base, double exponent) {
		SetBase(base);
		m_exponent = exponent;
	}

	QnSymbol(String text) {
		// Without '^' the exponent keeps its default 1, so "y" means y^1; "t^0.5" splits at the
		// first '^' into base "t" and exponent 0.5.
		int i = text.indexOf('^');
		if (i < 0) {
			SetBase(text.trim());
			return;
		}
		SetBase(text.substring(0, i).trim());
		try {
			m_exponent = Double.valueOf(text.substring(i + 1).trim()).doubleValue();
		} catch (NumberFormatException e) {
			PlotGraph.SetError("Polynomial error, the exponent is not a number:" + text);
		}
	}

	// A base starts with a letter and holds only letters, digits and '_'
	private void SetBase(String base) {
		// An empty base or one led by a digit, such as "2x", fails here, and m_base keeps its
		// earlier value.
		boolean good = base.length() > 0 && Character.isLetter(base.charAt(0));
		for (int i = 1; good && i < base.length(); i++)
			good = Character.isLetterOrDigit(base.charAt(i)) || base.charAt(i) == '_';
		if (!good) {
			PlotGraph.SetError("Polynomial error, the symbol is not valid:" + base);
			return;
		}
		m_base = base;
	}

	public String GetBase() { return m_base; }
	public double GetExponent() { return m_exponent; }
	public void SetExponent(double exponent) { m_exponent = exponent; }

	public boolean equal(QnSymbol symbol) {
		return m_base.equals(symbol.m_base) && m_exponent == symbol.m_exponent;
	}

	public void Inverse() { m_exponent = -m_exponent; }
	public void Power(double exponent) { m_exponent *= exponent; }
	public void Root(double degree) { m_exponent /= degree; }
	/**
	 * Mul and Div only add or subtract exponents, ignoring the other symbol's base: x^2 times x^3
	 * gives x^5.
	 */
	public void Mul(QnSymbol symbol) { m_exponent += symbol.m_exponent; }
	public void Div(QnSymbol symbol) { m_exponent -= symbol.m_exponent; }

	public Object clone() { return new QnSymbol(m_base, m_exponent); }

	public String toString() {
		// Exponent 1 prints the bare base, so the text reads back through the text constructor.
		if (m_exponent == 1) return m_base;
		return m_base + "^" + PlotGraph.GetLabelNumFormat(m_exponent);
	}
}
