/*
 * Represents one algebraic term: a double coefficient times QnSymbol factors stored by base, so
 * each base is held once. Each operation comes in pairs: the instance method changes the term in
 * place, while the static method of the same name deep-copies the first operand and changes the
 * copy, leaving its arguments untouched. Addition, subtraction and equality first require
 * Compatible terms. Failed parsing, derivation or integration is reported through
 * PlotGraph.SetError rather than exceptions.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

class  QnMonomio implements Cloneable{
	
	/**
	 * Starts at 1 so the string constructor can multiply in a leading minus sign and the numeric
	 * factors.
	 */
	private double m_coeficient = 1;
	/**
	 * Maps each symbol's base name to its QnSymbol; every lookup passes the base as the key.
	 */
	private Hashtable m_symbols = new Hashtable();
	
	
	/**
	 * Compatible means the same number of symbols and an equal counterpart here for each of the
	 * argument's symbols under the same base, so 3*x*y matches 5*y*x but x does not match x*y.
	 */
	public boolean Compatible(QnMonomio monomio)
	{
		if (monomio.m_symbols.size()!=m_symbols.size())
			return false;
		if (monomio.m_symbols.size()==0 && m_symbols.size()==0)
			return true;
		String key="";
		QnSymbol monomio_symbol;
		for (Enumeration num = monomio.m_symbols.keys() ; num.hasMoreElements() ;) {
	        key = (String)num.nextElement();
	        monomio_symbol=(QnSymbol) monomio.m_symbols.get(key);
			if (!m_symbols.containsKey(monomio_symbol.GetBase()))
				return false;
			else {
				if (! ((QnSymbol) m_symbols.get(monomio_symbol.GetBase())).equal(monomio_symbol))
					return false;
			}	
		}
		return true;
	}
	
	/**
	 * Inverts each symbol and takes the reciprocal of the coefficient; a zero coefficient becomes
	 * Infinity under double division.
	 */
	public void Inverse(){
		String  key="";
		for (Enumeration num = m_symbols.keys() ; num.hasMoreElements() ;){
			key = (String)num.nextElement();
			((QnSymbol) m_symbols.get(key)).Inverse();
			}
		SetCoeficient(1/GetCoeficient());
			
	}
	
	static public QnMonomio Inverse(QnMonomio monomio){
		QnMonomio new_monomio;
		new_monomio=(QnMonomio) monomio.clone();
		new_monomio.Inverse();
		return new_monomio;
	}
	
	/**
	 * A term without the symbol passes; otherwise the exponent must be whole, or an error is
	 * recorded and false makes Integrate and Derive leave the term unchanged.
	 */
	public boolean IsGoodForDeriveIntegrate(String symbol) {
		if (!m_symbols.containsKey(symbol)) 
			return true;
		else {
			if ((((QnSymbol) m_symbols.get(symbol)).GetExponent()%1)!=0) {
				PlotGraph.SetError("Polynomial error, The exponent of the "+this.toStringDivitionFormat()+" is not valid to derive");
				return false;}
			else
				return true;
		}
	}
			
		
	public void Integrate(String symbol){
		if (!IsGoodForDeriveIntegrate(symbol)) return;
		// An absent symbol means the term is constant in it, so integrating c gives c times the
		// symbol to the power 1.
		if (!m_symbols.containsKey(symbol)) {
			QnSymbol symbol_o;
			symbol_o = new QnSymbol(symbol, 1);
			m_symbols.put(symbol_o.GetBase(), symbol_o);
			}
		else {
			QnSymbol symbol_o;
			double exponent;
			symbol_o = (QnSymbol) m_symbols.get(symbol);
			// Power rule: 3*x^2 gets exponent 3 and coefficient 3/3, giving x^3.
			exponent=symbol_o.GetExponent()+1;
			// x^-1 integrates to a logarithm, which is no monomial.
			if (exponent==0) {
				PlotGraph.SetError("Polynomial error, The integral of the "+this.toStringDivitionFormat()+" is not a monomial");
				return;}
			symbol_o.SetExponent(exponent);
			SetCoeficient(GetCoeficient()/exponent);
			}
		
	}
	
	public void SetCoeficient(double num){
		m_coeficient = num;
	}
	/**
	 * Same output as toString except that the symbols are written back to back with no '*'
	 * separators and no '*' after the coefficient; the error messages in this class use it.
	 */
	public String toStringDivitionFormat(){
		QnSymbol o;
		String str="";
		String key="";
		for (Enumeration num = m_symbols.keys() ; num.hasMoreElements() ;){
			key = (String)num.nextElement();
			o=(QnSymbol) m_symbols.get(key);	
			if (o.GetExponent()!=0)
				str = str + o.toString();
			}
		String str_coef="";
		double coef = GetCoeficient();
		if (str.length()==0)
		{
			if (coef>=0)
				str_coef="+"+PlotGraph.GetLabelNumFormat(m_coeficient);
			else
				str_coef=PlotGraph.GetLabelNumFormat(m_coeficient);
		}
		else
		{
			// A zero coefficient prints as +0, and coefficients of 1 or -1 are dropped leaving
			// only the sign, so -1 times x prints as -x.
			if (coef==0)
				str_coef="+0";
			else
			if (coef==1)
				str_coef="+"+str;
			else
			if (coef==-1)
				str_coef="-"+str;
			else
			if (coef>=0)
				str_coef="+"+PlotGraph.GetLabelNumFormat(m_coeficient)+str;
			else
				str_coef=PlotGraph.GetLabelNumFormat(m_coeficient)+str;
		}
		return str_coef;
	}
	
	public boolean IsCoeficientAnInteger(){
		if ((m_coeficient%1)==0)
			return true;
		else
			return false;
		}
	

	/**
	 * Delegates to each symbol and applies Math.pow to the coefficient, so (2*x)^3 gets
	 * coefficient 8.
	 */
	public void Power(double exponent){
		QnSymbol o;
		String key="";
		for (Enumeration num = m_symbols.keys() ; num.hasMoreElements() ;){
			key = (String)num.nextElement();
			o=(QnSymbol) m_symbols.get(key);
			o.Power(exponent);			
			
			}
		m_coeficient = Math.pow(m_coeficient, exponent);
		
	}
	
	public static QnMonomio Power(QnMonomio monomio,double exp) {
		QnMonomio new_monomio = (QnMonomio) monomio.clone();
		new_monomio.Power(exp);
		return new_monomio;
	}

	/**
	 * A zero coefficient or an absent symbol counts as degree 0.
	 */
	public double Grade(String symbol){
		if (GetCoeficient()==0) return 0;
		if (!m_symbols.containsKey(symbol)) return 0;
		return ( ((QnSymbol) m_symbols.get(symbol)).GetExponent());
	}
	
	/**
	 * Each QnSymbol is cloned, so later in-place operations on the copy do not alter this term's
	 * symbols.
	 */
	public Object clone(){
	 	QnSymbol o2;
	 	QnSymbol o;
	 	QnMonomio new_monomio;
	 	String key="";
		new_monomio = new QnMonomio();
		for (Enumeration num = m_symbols.keys() ; num.hasMoreElements() ;){
		  	key = (String)num.nextElement();   	
		  	o=(QnSymbol) m_symbols.get(key);
		  	o2=(QnSymbol) o.clone();
		  	new_monomio.m_symbols.put(o2.GetBase(), o2);
			}
		new_monomio.SetCoeficient(GetCoeficient());
		return new_monomio;
	}
	
		
	public void Mul(double num){
		SetCoeficient(GetCoeficient()*num);
		}	
		
	/**
	 * Bases already present are combined through QnSymbol.Mul; new bases get a clone so no symbol
	 * object is shared between the two terms.
	 */
	public void Mul(QnMonomio monomio){
		QnSymbol o;
		String key="";
		for (Enumeration num = monomio.m_symbols.keys() ; num.hasMoreElements() ;){
			key = (String)num.nextElement();
			o=(QnSymbol) monomio.m_symbols.get(key);
			
			if (m_symbols.containsKey(o.GetBase())) 
				((QnSymbol) m_symbols.get(o.GetBase())).Mul(o);
			else 
				m_symbols.put(o.GetBase(), o.clone());	
			}
		SetCoeficient(GetCoeficient()*monomio.GetCoeficient());
		}

	public static QnMonomio Mul(QnMonomio monomio1,QnMonomio monomio2) {
		QnMonomio new_monomio = (QnMonomio) monomio1.clone();
		new_monomio.Mul(monomio2);
		return new_monomio;
		}
		
	public static QnMonomio Mul(QnMonomio monomio1,double num) {
		QnMonomio new_monomio = (QnMonomio) monomio1.clone();
		new_monomio.Mul(num);
		return new_monomio;
		}


	/**
	 * Without the symbol the term is a constant and becomes zero with no symbols; otherwise 4*x^3
	 * becomes 12*x^2 by multiplying the coefficient by the exponent and then lowering the exponent
	 * by one.
	 */
	public void Derive(String symbol) {
		if (!IsGoodForDeriveIntegrate(symbol)) return;
		if (!m_symbols.containsKey(symbol)) 
			{m_symbols.clear(); SetCoeficient(0);}
		else {
			QnSymbol o = (QnSymbol) m_symbols.get(symbol ); 
			double exponent = o.GetExponent();
			SetCoeficient(GetCoeficient()*exponent );
			o.SetExponent(exponent - 1);
		}
		
	}
	

	/**
	 * Returns false and leaves the term unchanged when the terms are not Compatible; the static
	 * form ignores that result and then returns an unchanged copy.
	 */
	public boolean Pluss(QnMonomio monomio) {
	
		if (!Compatible(monomio)) return false;
		SetCoeficient(GetCoeficient() + monomio.GetCoeficient());
		return true;
	}	

	public static QnMonomio Pluss(QnMonomio monomio1,QnMonomio monomio2) {
		QnMonomio new_monomio = (QnMonomio) monomio1.clone();
		new_monomio.Pluss(monomio2);
		return new_monomio;
		}

	public void Root(double degree) {
		QnSymbol o;
		String key="";
		for (Enumeration num = m_symbols.keys() ; num.hasMoreElements() ;){
			key = (String)num.nextElement();
			o=(QnSymbol) m_symbols.get(key);
			o.Root(degree);
		}
		// Math.pow with exponent 1/degree makes a negative coefficient under an even root, such as
		// -4 with degree 2, yield NaN.
		m_coeficient = Math.pow(m_coeficient, 1/degree);
		
	}

	public static QnMonomio Root(QnMonomio monomio1,double num) {
		QnMonomio new_monomio = (QnMonomio) monomio1.clone();
		new_monomio.Root(num);
		return new_monomio;
	}


	public String toString(){
		QnSymbol o;
		String str="";
		int n=1;
		String key="";
		for (Enumeration num = m_symbols.keys() ; num.hasMoreElements() ;){
			key = (String)num.nextElement();
			o=(QnSymbol) m_symbols.get(key);	
				
			// Zero-exponent symbols are skipped while n is still compared with the full map size,
			// so the last written symbol can keep a trailing '*'; the check before returning
			// strips it.
			if (o.GetExponent()!=0){
				if (n==m_symbols.size())
					str = str + o.toString();
				else 
					str = str + o.toString()+"*";
				n++;
				}
			}
		String str_coef="";
		double coef = GetCoeficient();
		if (str.length()==0)
		{
			if (coef>=0)
				str_coef="+"+PlotGraph.GetLabelNumFormat(m_coeficient);
			else
				str_coef=PlotGraph.GetLabelNumFormat(m_coeficient);
		}
		else
		{
			if (coef==0)
				str_coef="+0";
			else
			if (coef==1)
				str_coef="+"+str;
			else
			if (coef==-1)
				str_coef="-"+str;
			else
			if (coef>=0)
				str_coef="+"+PlotGraph.GetLabelNumFormat(m_coeficient)+"*"+str;
			else
				str_coef=PlotGraph.GetLabelNumFormat(m_coeficient)+"*"+str;
			
		}
		if (str_coef.endsWith("*")) str_coef=str_coef.substring(0,str_coef.length()-1);
		return str_coef;
	}
	
	/**
	 * Used by clone to build an empty term; the coefficient keeps its default of 1.
	 */
	private QnMonomio(){  }
	
	QnMonomio(double coef) {
		SetCoeficient(coef);
		
	}
	
	public QnMonomio(double coef, String symbol, double exponent) {
		QnSymbol symbol_o = new QnSymbol(symbol, exponent);
		// If QnSymbol recorded an error, the term keeps no symbols and coefficient 1.
		if (PlotGraph.HasTopError()) return;
		m_symbols.put(symbol_o.GetBase(), symbol_o);
		SetCoeficient(coef);
	}

	
	
	/**
	 * Parses a product such as -2*x*3: a leading '-' sets the coefficient to -1, a '+' is then
	 * stripped, and the '*'-separated tokens are multiplied in, numbers into number and the rest
	 * as symbols, giving -6 times x.
	 */
	QnMonomio(String monomio_txt) {
			double number=1;
			if (monomio_txt.startsWith("-")) {
				SetCoeficient(-1);
				monomio_txt=monomio_txt.substring(1, monomio_txt.length());
			}
			if (monomio_txt.startsWith("+"))
				monomio_txt=monomio_txt.substring(1, monomio_txt.length());
			StringTokenizer parse = new StringTokenizer(monomio_txt, "*");
			String token="";
			while (parse.hasMoreTokens()){
				token = parse.nextToken();
				try {
					number *= Double.valueOf(token).doubleValue();
					}
				catch( Exception _error) 
				{
					// not a number: treat the token as a symbol
					QnSymbol symbol_o;
					symbol_o = new QnSymbol(token);
					// On a symbol error the constructor returns early, so the numbers gathered so
					// far are never applied to the coefficient.
					if (PlotGraph.HasTopError()) return;
					// A repeated base such as x*x is merged into the stored symbol through
					// QnSymbol.Mul instead of being kept twice.
					if (m_symbols.containsKey(symbol_o.GetBase())) 
						((QnSymbol) m_symbols.get(symbol_o.GetBase())).Mul(symbol_o);
					else 
						m_symbols.put(symbol_o.GetBase(), symbol_o);	
				}
				
			}
			SetCoeficient(GetCoeficient()*number);
	}
	
	
	
	public double GetCoeficient(){
		return m_coeficient;
	}

	/**
	 * Uses the same compatibility rule as Pluss and leaves the term unchanged when it returns
	 * false.
	 */
	public boolean Less(QnMonomio monomio) {
		
		if (!Compatible(monomio)) return false;
		SetCoeficient(GetCoeficient() - monomio.GetCoeficient());
		return true;
	}
	
	public static QnMonomio Less(QnMonomio monomio1,QnMonomio monomio2) {
		QnMonomio new_monomio = (QnMonomio) monomio1.clone();
		new_monomio.Less(monomio2);
		return new_monomio;
		}

	/**
	 * Accepts at most one symbol, which must be symbolvar with a non-negative whole exponent. A
	 * nonzero constant is changed in place by adding symbolvar^0 so that it counts as degree 0,
	 * while a zero constant has no symbol and is rejected.
	 */
	public boolean IsGoodForDivition(String symbolvar){	
		if (m_symbols.size() > 1) return false;
		if (m_symbols.size() == 0 && GetCoeficient()!=0) {
			QnSymbol symbol_o =new QnSymbol(symbolvar, 0);
			m_symbols.put(symbol_o.GetBase(), symbol_o);
			return true;
		}
		if (!m_symbols.containsKey(symbolvar)) return false;
		double expo = ((QnSymbol) m_symbols.get(symbolvar)).GetExponent();
		if (expo<0) return false;
		if ((expo%1) != 0) return false;
		return true;
	}
	
	public static QnMonomio Div(QnMonomio monomio1,double num) {
		QnMonomio new_monomio = (QnMonomio) monomio1.clone();
		new_monomio.Div(num);
		return new_monomio;
		}
		
	public static QnMonomio Div(QnMonomio monomio1,QnMonomio monomio2) {
		QnMonomio new_monomio = (QnMonomio) monomio1.clone();
		new_monomio.Div(monomio2);
		return new_monomio;
		}

	public void Div(double num){
		SetCoeficient(GetCoeficient()/num);
		}	
		
	public void Div(QnMonomio monomio){
		QnSymbol o;
		String key="";
		for (Enumeration num = monomio.m_symbols.keys() ; num.hasMoreElements() ;){
			key = (String)num.nextElement();
			o=(QnSymbol) monomio.m_symbols.get(key);
			// Bases already present are combined with QnSymbol.Div; a missing base gets an
			// inverted clone, so dividing 6*x by 2*y gives 3 with x kept and an inverted y added.
			if (m_symbols.containsKey(o.GetBase())) 
				((QnSymbol) m_symbols.get(o.GetBase())).Div(o);
			else {
				o=(QnSymbol) o.clone();
				o.Inverse();
				m_symbols.put(o.GetBase(), o);	
			}
		}
		SetCoeficient(GetCoeficient()/monomio.GetCoeficient());
		}
	
	public boolean equal(QnMonomio monomio) {
		if (!Compatible(monomio)) return false;
		// The coefficients must match exactly, with no tolerance.
		if (GetCoeficient() == monomio.GetCoeficient()) return true;
		return false;
		
	}

	

}
