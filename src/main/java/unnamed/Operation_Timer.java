/*
 * Manages named timers kept in the static m_timers table shared by every timer command. The option
 * word picks the action: list works without a name, new needs an unused name, and every other
 * option first looks the timer up by its macro-expanded name. Command text is taken raw from the
 * line, so its spacing survives.
 */
package unnamed;

import java.util.Hashtable;
import java.util.StringTokenizer;

//---------------------------
// timer new name seconds commands | start name | stop name | end name | time name seconds |
//       setcmd name commands | addcmd name commands | info name [var] | list [var]
// Commands are the raw rest of the line, '#' standing for a line break.
//---------------------------
class Operation_Timer extends Operation {
  static final String name = "timer";
  static final int numparameters = 1;
  /**
   * Keys are timer names after macro expansion; end removes the entry, so a later new may reuse
   * the name.
   */
  static Hashtable<String, QnTimer> m_timers = new Hashtable<String, QnTimer>();
  Operation_Timer() { Set(name, numparameters); }

  public boolean Exec(StringTokenizer tok, String cmdline) {
    String option = tok.nextToken();
    if (option.equalsIgnoreCase("list")) {
      String out = "";
      // Each line is the name and the timer's string form; the result goes to a string variable
      // when one is named, otherwise to the output.
      for (String tname : m_timers.keySet()) out += tname + ": " + m_timers.get(tname) + "\n";
      if (tok.hasMoreTokens()) PlotGraph.AddStrVar(tok.nextToken(), out);
      else PlotGraph.StrOutln(out);
      return true;
    }
    if (!tok.hasMoreTokens()) {
      PlotGraph.SetError(m_name + " command error, the timer name is missing:" + option);
      return false;
    }
    String tname = PlotGraph.RMacros(tok.nextToken());
    if (option.equalsIgnoreCase("new")) {
      if (m_timers.containsKey(tname)) {
        PlotGraph.SetError(m_name + " command error, the name is in use:" + tname);
        return false;
      }
      if (!tok.hasMoreTokens()) {
        PlotGraph.SetError(m_name + " command error, the seconds are missing:" + tname);
        return false;
      }
      // The seconds token is an expression; on an expression error Eval returns 0 and the timer is
      // not made.
      double seconds = PlotGraph.Eval(tok.nextToken());
      if (PlotGraph.LookForErrorJep()) return false;
      // Commands start at the fifth token: in "timer new t 2 a b" they are "a b".
      m_timers.put(tname, new QnTimer(tname, seconds, PlotGraph.GetTheRestOfTheString(cmdline, 4)));
      return true;
    }
    QnTimer timer = m_timers.get(tname);
    if (timer == null) {
      PlotGraph.SetError(m_name + " command error, the timer does not exist:" + tname);
      return false;
    }
    if (option.equalsIgnoreCase("start")) timer.Start();
    else if (option.equalsIgnoreCase("stop")) timer.Stop();
    else if (option.equalsIgnoreCase("end")) {
      timer.End();
      m_timers.remove(tname);
    } else if (option.equalsIgnoreCase("time") && tok.hasMoreTokens()) {
      double seconds = PlotGraph.Eval(tok.nextToken());
      if (PlotGraph.LookForErrorJep()) return false;
      timer.SetTime(seconds);
    } else if (option.equalsIgnoreCase("setcmd")) timer.SetCommands(PlotGraph.GetTheRestOfTheString(cmdline, 3));
    else if (option.equalsIgnoreCase("addcmd")) timer.AddCommands(PlotGraph.GetTheRestOfTheString(cmdline, 3));
    else if (option.equalsIgnoreCase("info")) {
      if (tok.hasMoreTokens()) PlotGraph.AddStrVar(tok.nextToken(), timer.GetInfo());
      else PlotGraph.StrOutln(timer.GetInfo());
    } else {
      PlotGraph.SetError(m_name + " command error, option not valid or not enough parameters:" + option);
      return false;
    }
    return !PlotGraph.HasTopError();
  }
}
