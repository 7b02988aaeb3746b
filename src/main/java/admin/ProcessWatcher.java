package admin;

/**
 * Waits, when run, for a player's process to end, so that waitForTimeLimit returns as soon as
 * it has.
 */
public class ProcessWatcher implements Runnable {
  Process process;
  boolean ended = false;

  public ProcessWatcher(Process p){ process = p; }

  public void run(){
    try { process.waitFor();
    } catch (InterruptedException e){ e.printStackTrace(); }
    synchronized (this){
      ended = true;
      notifyAll();
    }
  }

  /** Returns when the process has ended or after ms milliseconds. */
  public synchronized void waitForTimeLimit(long ms) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    while (!ended && System.currentTimeMillis() < end)
      wait(Math.max(1, end - System.currentTimeMillis()));
  }
}
