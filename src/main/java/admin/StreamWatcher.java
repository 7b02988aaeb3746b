package admin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Copies the lines of a player's output stream to an Output until the stream ends or kill() is
 * called.
 */
public class StreamWatcher implements Runnable {
  BufferedReader in;
  Output out;
  volatile boolean killed = false;

  public StreamWatcher(InputStream stream, Output o){
    in = new BufferedReader(new InputStreamReader(stream));
    out = o;
  }

  public void run(){
    try {
      for (String s = in.readLine(); s != null && !killed; s = in.readLine())
        out.println(s);
    } catch (IOException e){ e.printStackTrace(); }
  }

  public void kill(){ killed = true; }
}
