/*
 * Keeps the player's life count in Jewels.state and refills it over time. Losing a life below
 * MAX_LIFE_COUNT starts a repeating java.util.Timer that adds one life every RESTORE_TIME
 * milliseconds, which is ten minutes. add stops the timer only when it is called with the count
 * already at the maximum. restore credits the lives earned between two timestamps and restarts the
 * timer if the count is still short.
 */
package syvotra.diamond.fruit.doodlegames.free.rules;

import syvotra.diamond.fruit.doodlegames.free.Jewels;

import java.util.Timer;
import java.util.TimerTask;

public class Life {
  public static final int MAX_LIFE_COUNT = 5;
  public static final int RESTORE_TIME = 600000;
  
  private static Timer timer;
  private static TimerTask task;
  
  public static synchronized void lose() {
    Jewels.state.lifeCount--;
    if (Jewels.state.lifeCount < MAX_LIFE_COUNT)
      periodicRestore();
    System.out.println("Life: " + Jewels.state.lifeCount);
  }
  
  public static int count() {
    return Jewels.state.lifeCount;
  }
  
  public static boolean playable() {
    return Jewels.state.lifeCount > 0;
  }
  
  /**
   * The timer stops only on a call made at the maximum, so one more tick runs after the count
   * reaches it.
   */
  public static synchronized void add() {
    if (Jewels.state.lifeCount < MAX_LIFE_COUNT) {
      Jewels.state.lifeCount++;
    }
    else {
      stopPeriodicRestore();
    }
    
    System.out.println("Life: " + Jewels.state.lifeCount);
  }
  
  public static boolean restore(long lastTime, long currentTime) {    
    if (lastTime == 0) {
      System.out.println("First time playing. No need to restore life");
      return true;
    }
    
    System.out.println("lastTime: " + lastTime);
    System.out.println("currentTime" + currentTime);
    
    // Example: timestamps 1500000 ms apart give 2 lives, with add capping at the maximum; the
    // remaining 300000 ms are dropped.
    long restoreCount = (currentTime - lastTime) / RESTORE_TIME;
    
    System.out.println("restoreCount: " + restoreCount);
    
    // Negative only when currentTime is at least RESTORE_TIME before lastTime; smaller backward
    // steps truncate to zero.
    if (restoreCount < 0)
      return false;
    
    for (int i = 0; i < restoreCount; i++) {
      add();
    }
    
    System.out.println("lifeCount: " + Jewels.state.lifeCount);
    
    if (Jewels.state.lifeCount < MAX_LIFE_COUNT)
      periodicRestore();
    
    return true;
  }
  
  public static synchronized void periodicRestore() {
    // Keeps a single timer running however often this is called.
    if (timer != null && task != null) {
      return;
    }
    
    timer = new Timer();
    task = new TimerTask() {
      @Override
      public void run() {
        if (Jewels.state != null)
          Life.add();
      }
    };
    timer.schedule(task, RESTORE_TIME, RESTORE_TIME);
  }
  
  public static synchronized void stopPeriodicRestore() {
    if (timer != null)
      timer.cancel();
    
    timer = null;
    task = null;
  }
}
