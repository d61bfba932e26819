/*
 * Implements the classcmd command, which reports the Java class that implements a command in
 * PlotGraph's shared command table, or lists every command when the name is "*". The name is
 * macro-expanded before lookup. The result goes into the string variable named by the optional
 * second token, or is printed when that token is absent.
 */
package unnamed;

import java.util.Enumeration;
import java.util.StringTokenizer;

//---------------------------
//comand classcmd <command name> [output_var]
//--------------------------
class Operation_ClassCmd extends Operation{
  final static String name ="classcmd"; final static int numparameters = 1;
  Operation_ClassCmd(){
    Set(name,numparameters);}
  public boolean Exec(StringTokenizer tok, String cmdline){
    String cmd = tok.nextToken(); // command name
    String outvar = "";
    if ( tok.hasMoreTokens()) outvar = tok.nextToken();
     
    cmd = PlotGraph.RMacros(cmd); // expand macros in the name
    // "*" builds one "command,class" line per table entry, in the table's enumeration order. For
    // example, a cursor entry gives "cursor,unnamed.Operation_Cursor".
    if (cmd.equals("*")) {
     String out = "";
     Enumeration e = PlotGraph.m_operations.keys();
     while ( e.hasMoreElements()){
      String nextc = (String)e.nextElement();
      Operation op = PlotGraph.m_operations.get(nextc);
      String name = op.getClass().getName();
      out += (nextc +"," + name + "\n");
     }
     if (outvar.length() > 0 ) PlotGraph.AddStrVar(outvar,out);
      else { PlotGraph.StrOutln(" ==== Class name for all commands =====");
      // Printed, heading and list, only when no variable receives it.
      PlotGraph.StrOutln(out); }
    }else {
      // An unknown name stores nothing and prints nothing; it only records an error.
      if (  PlotGraph.m_operations.containsKey(cmd)){
        Operation op = PlotGraph.m_operations.get(cmd);
        String thename = op.getClass().getName();
        if ( outvar.length() > 0 ){
          PlotGraph.AddStrVar( outvar,thename);}
        else { PlotGraph.StrOutln("Class name for "+cmd+"="+thename);}
      }else PlotGraph.SetError("Error ->command "+cmd+" was not found");
    }
    // Returns false whenever any error is pending, including the not-found error set above.
    if (PlotGraph.HasTopError()) return false;
    return true;}
   
}
