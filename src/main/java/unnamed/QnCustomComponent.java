package unnamed;

import java.util.StringTokenizer;

// A component that takes commands as "<name> <command> ..."
interface QnCustomComponent {
  String GetType();
  void ExecuteCommand(StringTokenizer tok, String cmdline);
}
