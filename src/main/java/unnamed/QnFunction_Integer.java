/*
 * Registers the one-argument expression function int, which truncates a Double argument toward
 * zero and rejects non-numeric arguments with a ParseException.
 */
package unnamed;

import org.nfunk.jep.ParseException;

class QnFunction_Integer extends QnFunction_Jep {
	static private int m_numparams = 1;
	static private String m_name = "int";	

    
	public QnFunction_Integer() {
		super(m_numparams, m_name);
    }

    public Object Exec(Object params[]) throws ParseException {
      	Object p1; double p1r;
		p1 = params[0];
      	if (p1 instanceof Number) {
      		p1r = ((Double)p1).doubleValue();
      		// Subtracting the signed remainder truncates toward zero: 3.25-0.25 gives 3, and
      		// -2.75-(-0.75) gives -2.
      		return new Double(p1r - p1r%1);
      	} else {
      		throw new ParseException("Invalid parameter type");
      	}
    }
    
}
