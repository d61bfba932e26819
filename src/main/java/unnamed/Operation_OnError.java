/*
 * Implements the onerror command, which keeps an error message and a block of script lines in
 * static fields. Other code reads these through GetBlock and GetMessage and clears them with Cls.
 */
package unnamed;

import java.util.StringTokenizer;

class Operation_OnError extends Operation{
  final static String name = "onerror";
  final static int numparameters = 0;
  static String error_block = "";
  static String error_msg = "";
  Operation_OnError(){ Set(name,numparameters);}
  static void Cls(){ error_block = "";error_msg = "";}
  static String GetBlock() { return error_block;}
  static String GetMessage() { return error_msg; }
  // --------------------------------------------
  // onerror [return message] #[error block]
  // ---------------------------------
  public boolean Exec( StringTokenizer tok, String cmdline){
   // no parameters: clear the error handler
   if (tok.countTokens() == 0 ) {
     error_block = "";
     error_msg = "";
   }else if ( tok.countTokens() >= 2 ) {
     error_msg = PlotGraph.RMacros(tok.nextToken());
     // The block takes the rest of the command line from the second argument token on. Each '#'
     // then becomes a newline, so one command line can carry several script lines.
     error_block = PlotGraph.GetTheRestOfTheString(cmdline,2);
     error_block = error_block.replace('#','\n');
   }else {
    error_block = "";
    error_msg = "";
    // A single token clears any existing handler and flags an error, so the command returns false.
    PlotGraph.SetError(m_name+" command error: no enough parameters");
   }
   if ( PlotGraph.HasTopError() ) return false;
   return true;
  }
}
