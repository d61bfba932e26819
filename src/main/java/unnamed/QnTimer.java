/*
 * Runs a named background thread that executes a command block through PlotGraph.ExecuteCommand
 * once per period while the timer is running. The constructor starts the thread at once, but
 * m_stop begins true, so nothing runs until Start; Stop pauses, and End lets the loop exit after
 * its current sleep. Before each run _TIMER_ and _TIME_ are set to the name and the current
 * milliseconds.
 */
package unnamed;

public class QnTimer extends Thread{
	
	private String m_commands = "";
	private boolean m_stop = true;
	private boolean m_end = false;
	private double m_seconds = 0;
	private String m_name = "";

	
	public void SetCommands(String cmm){
		// '#' becomes a newline so a multi-command block can be passed on one line.
		cmm=cmm.replace('#','\n');
		m_commands = cmm;
	}
	
	public String toString(){
	
		return "Time="+m_seconds+"; State="+(m_stop?"stopped":"running");
	}

	
	QnTimer(String name, double _seconds, String _commands) {
		m_name = name;
		SetCommands(_commands);
		m_seconds = Math.abs(_seconds);
		start();
	}
	
	public void Stop(){
		m_stop = true;
	}
	
	public void SetTime(double _seconds){
		// Negative periods are taken as positive; a period of 0 keeps the loop idle.
		m_seconds = Math.abs(_seconds);
	}
	
	
	public void AddCommands(String _commands){
		_commands = _commands.replace('#','\n');
		m_commands = m_commands + "\n" + _commands;
	}
	
	
	
	public void run(){
		while (!m_end) {
			if (!m_stop && m_seconds!=0) {
				long fecha = System.currentTimeMillis();
				PlotGraph.AddStrVar("_TIMER_",m_name);
				PlotGraph.AddStrVar("_TIME_",""+fecha);
				// A failing block stops the timer, but the thread keeps looping and Start can
				// resume it.
				if (!PlotGraph.ExecuteCommand(m_commands,"Timer "+m_name)) Stop();
				try {
					// Seconds become int milliseconds, so 1.5 gives 1500.
					sleep ((int)((m_seconds)*1000));
				}
				catch(InterruptedException e) {
					PlotGraph.SetError("Timer error,"+e.toString());
					return;
				}
			}
			else {
				try {
					if (m_seconds==0) sleep(1 * 1000);
					else
						sleep ((int)((m_seconds)*1000));
				}
				catch(InterruptedException e) {
					PlotGraph.SetError("Timer error,"+e.toString());
					return;
				}
			}

		}
	}
	
	public void End(){
		m_end = true;
	}
	
	
	public String GetInfo(){
		String str = "Time="+m_seconds+"\nState="+(m_stop?"stopped":"running")+"\n";
		str += "Command Block: {\n" + m_commands + "\n}";
		return str;
	}
	
	public void Start() {
		m_stop = false;
	}
	

}
