// A stand-in for a browser's applet host: it does the host's part only, a Frame with the
// applet added, init() and start() called. Run: java -cp target/queen-3.01.jar examples/AppletHost.java
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import unnamed.QueenApplet;

public class AppletHost {
  public static void main(String[] args) {
    Frame frame = new Frame("Queen applet");
    QueenApplet applet = new QueenApplet();
    frame.add(applet);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { System.exit(0); }
    });
    applet.init();
    applet.start();
    frame.setSize(900, 600);
    frame.setVisible(true);
  }
}
