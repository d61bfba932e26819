/*
 * Registers the one-argument expression function frac, which returns the fractional part of a
 * Double argument and rejects non-numeric arguments with a ParseException.
 */
package unnamed;

import org.nfunk.jep.ParseException;

class QnFunction_Fraction extends QnFunction_Jep {
	static private int m_numparams = 1;
	static private String m_name = "frac";	

    
	public QnFunction_Fraction() {
		super(m_numparams, m_name);
    }

    public Object Exec(Object params[]) throws ParseException {
      	Object p1; double p1r;
		p1 = params[0];
      	if (p1 instanceof Number) {
      		p1r = ((Double)p1).doubleValue();
      		// Java's remainder keeps the sign of the dividend, so 3.25 gives 0.25 and -2.75 gives
      		// -0.75.
      		return new Double(p1r%1);
      	} else {
      		throw new ParseException("Invalid parameter type");
      	}
    }
    
}
