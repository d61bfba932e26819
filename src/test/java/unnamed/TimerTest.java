/*
 * Timers made by "timer new name period block" run their block again and again on a QnTimer thread
 * kept in Operation_Timer.m_timers, and they are managed by name. They run asynchronously, so the
 * tests poll with WaitFor or sleep before they read the title or variables. They also take the
 * thread from the map before ending the timer.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class TimerTest extends QueenTest {
  @BeforeClass
  public static void setUp() { Start(); }

  static boolean WaitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    // WaitFor polls up to 100 times, 50 ms apart, about five seconds, and returns one last check,
    // so a condition met during the final sleep still counts.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    return condition.getAsBoolean();
  }

  @Test
  public void aTimerRunsItsBlockUntilStoppedOrEnded() throws Exception {
    assertTrue(Run("timer new t 0.05 queen title %_TIMER_%:%_TIME_%"));
    Thread.sleep(200);
    // A new timer does not run until "timer start", so after 200 ms the title has not changed.
    assertFalse(Title().startsWith("t:"));   // a new timer waits for start
    assertTrue(Run("timer start t"));
    assertTrue(WaitFor(() -> Title().matches("t:\\d+")));
    assertTrue(Run("timer stop t"));
    Thread.sleep(200);
    // Two titles taken 200 ms apart must match once the timer has stopped.
    String title = Title();
    Thread.sleep(200);
    assertEquals(title, Title());
    assertTrue(Run("timer time t 0.1\ntimer setcmd t classcmd headon a#queen version b"));
    assertTrue(Run("timer addcmd t queen pocket c\ntimer start t"));
    // Type 1 for c shows the appended line has run, and with it the earlier lines of the block.
    assertTrue(WaitFor(() -> PlotGraph.WhatTypeOfVariable("c") == 1));
    assertEquals("unnamed.Operation_Status_On", PlotGraph.GetStrVar("a"));
    assertEquals(3.01, Num("b"), 0);
    assertTrue(Run("timer info t i\ntimer list l"));
    assertEquals("Time=0.1\nState=running\nCommand Block: {\nclasscmd headon a\nqueen version b\nqueen pocket c\n}",
        PlotGraph.GetStrVar("i"));
    assertTrue(PlotGraph.GetStrVar("l").contains("t: Time=0.1; State=running\n"));
    // The thread is taken before "timer end" removes the name, so it can be joined afterwards.
    QnTimer timer = Operation_Timer.m_timers.get("t");
    assertTrue(Run("timer end t"));
    timer.join(2000);
    assertFalse(timer.isAlive());
    assertFalse(Run("timer start t"));
    assertTrue(Out().contains("the timer does not exist:t"));
  }

  @Test
  public void aFailingBlockStopsItsTimer() throws Exception {
    // An unknown command in the block stops the timer, and its error is labelled "(Timer f)".
    assertTrue(Run("timer new f 0.05 nocommand\ntimer start f"));
    QnTimer timer = Operation_Timer.m_timers.get("f");
    assertTrue(WaitFor(() -> timer.toString().endsWith("stopped")));
    assertTrue(Out().contains("(Timer f)"));
    // A stopped timer still holds its name, so a new timer cannot take it.
    assertFalse(Run("timer new f 1 queen gc"));
    assertTrue(Out().contains("the name is in use:f"));
    int before = Out().length();
    assertTrue(Run("timer info f"));
    assertTrue(Out().substring(before).contains("State=stopped"));
  }
}
