package unnamed;

import java.util.Stack;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

// An expression function of the queen language, added to the JEP parser under its name
abstract class QnFunction_Jep extends PostfixMathCommand {
  private String m_function_name;
  QnFunction_Jep(int numparams, String name) {
    numberOfParameters = numparams;
    m_function_name = name;
  }
  String GetName() { return m_function_name; }
  abstract Object Exec(Object[] params) throws ParseException;
  public void run(Stack stack) throws ParseException {
    checkStack(stack);
    Object[] params = new Object[numberOfParameters];
    for (int i = numberOfParameters - 1; i >= 0; i--) params[i] = stack.pop();
    stack.push(Exec(params));
  }
}
