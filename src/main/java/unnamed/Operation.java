package unnamed;

import java.util.StringTokenizer;

//---------------------------
// Operation: a command of the queen language, registered in PlotGraph.m_operations
// under its name. m_numparameters is the least number of tokens after the name.
//---------------------------
abstract class Operation {
  String m_name = "";
  int m_numparameters = 0;
  void Set(String name, int numparameters) {
    m_name = name;
    m_numparameters = numparameters;
  }
  // tok stands just past the command name; cmdline is the whole line
  abstract boolean Exec(StringTokenizer tok, String cmdline);
}
