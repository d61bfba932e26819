/*
 * Registers the two-argument expression function ran2, which returns a random Double between its
 * two arguments using the shared PlotGraph.m_random generator; a non-numeric argument raises a
 * ParseException.
 */
package unnamed;

import org.nfunk.jep.ParseException;

class QnFunction_Random_Limits extends QnFunction_Jep {
	static private int m_numparams = 2;
	static private String m_name = "ran2";	
	
	
	public QnFunction_Random_Limits() {
		super(m_numparams, m_name);
	}
	
	public Object Exec(Object params[]) throws ParseException {
      	Object p1; double p1r;
      	Object p2;double p2r;
		p1 = params[0];
		p2 = params[1];
      	if (p1 instanceof Number) {
      		p1r = ((Double)p1).doubleValue();
      		if (p2 instanceof Number) {
      			p2r = ((Double)p2).doubleValue();
				// nextDouble lies in [0,1), so ran2(2,5) yields values in [2,5), and a draw of 0.5
				// gives 2+0.5*3=3.5; swapped limits such as ran2(5,2) give values in (2,5].
				double df = p1r + PlotGraph.m_random.nextDouble()*(p2r-p1r);
				return new Double(df);
			} else {
				throw new ParseException("Invalid parameter type");
			}
      	} else {
      		throw new ParseException("Invalid parameter type");
      	}
    }

}
