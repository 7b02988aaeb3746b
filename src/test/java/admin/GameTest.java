/*
 * Runs the administrator for one game on a fresh blackboard, once for the whole class. Beta's jar
 * is built around a main that plays normally only when its second argument is "1" and otherwise
 * sleeps first. The first two tests read the game log, results page and store left by that shared
 * game; the third plays on a blackboard of its own; the last reuses dir for runs refused at the
 * command line.
 */
package admin;

import static org.junit.Assert.*;

import gen.History;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import utils.DocumentHandler;

/** One game of two stand-in players and a third that plays one round and then runs too long. */
public class GameTest {
  static File dir;
  static String[] run;

  /** beta's program: the stand-in player in round 1, too slow after that. */
  public static class SlowAfterRoundOne {
    public static void main(String[] args) throws Exception {
      // Any second argument other than "1" waits 5000 ms before playing, which these tests expect
      // to overrun the turn limit.
      if (!args[1].equals("1")) Thread.sleep(5000);
      player.StandInPlayer.main(args);
    }
  }

  @BeforeClass
  public static void play() throws Exception {
    dir = Fixtures.blackboard();
    // The $ form is the nested class's binary name, so the jar written as beta's program starts
    // SlowAfterRoundOne.
    Fixtures.jar(new File(dir, "blackboard/players/beta.jar"), "admin.GameTest$SlowAfterRoundOne");
    run = Fixtures.run(dir, "admin.Administrator", "-gt", "tball", "-o", "game.html", "-r", "results.html");
  }

  @Test
  public void gameReachesItsFinalTable() throws Exception {
    // The second element of the run's result is shown as the failure message when the status is
    // not "0".
    assertEquals(run[1], "0", run[0]);
    String log = Fixtures.read(dir, "game.html");
    assertTrue(log.contains("ROUND 1 of 1") && log.contains("OVERTIME ROUND 2 of 2"));
    assertTrue("the players' output is logged", log.contains("Create r"));
    // Splitting on the phrase and subtracting one counts its occurrences, so exactly one violation
    // may appear in the log.
    assertEquals("beta alone breaks a rule", 1, log.split("has violated").length - 1);
    String results = Fixtures.read(dir, "results.html");
    // (?s) lets . cross line breaks; the two placed rows must come before beta's unplaced ----
    // row.
    assertTrue(results.matches("(?s).*1<sup>st</sup>.*2<sup>nd</sup>.*----.*beta.*"));
    History h = DocumentHandler.getHistory(new File(dir, "blackboard").getPath());
    assertEquals(3, h.rounds.length());
  }

  @Test
  public void slowPlayerIsRemovedWithItsStoreAndTheOthersPlayOn() throws Exception {
    String log = Fixtures.read(dir, "game.html");
    assertTrue(log.contains("Player 2 (beta) has violated a rule!"));
    assertTrue(log.contains("Time Violation or missing jar"));
    // Beta's turn is announced twice, round 1 and the turn it overruns, while gamma goes on to a
    // third.
    assertEquals(2, log.split("Team beta's turn").length - 1);
    assertEquals(3, log.split("Team gamma's turn").length - 1);
    assertFalse(Fixtures.read(dir, "blackboard/store.input").contains("playerID(2) playerStore"));
  }

  @Test
  public void playersWhoseProgramIsMissingOrCannotStartAreRemoved() throws Exception {
    File d = Fixtures.blackboard();
    new File(d, "blackboard/players/alpha.jar").delete();
    // An empty beta.exe beside beta's jar is a program that cannot start; with alpha's jar deleted
    // too, two removals are expected.
    Files.writeString(new File(d, "blackboard/players/beta.exe").toPath(), "");
    Fixtures.run(d, "admin.Administrator", "-gt", "tball", "-o", "game.html");
    assertEquals(2, Fixtures.read(d, "game.html").split("Time Violation or missing jar").length - 1);
  }

  @Test
  public void missingOrUnknownGameTypeGivesUsage() throws Exception {
    // No arguments and an unknown game type must both end with status "1" and the usage text.
    for (String[] args : new String[][] { {}, { "-gt", "cricket" } }) {
      String[] r = Fixtures.run(dir, "admin.Administrator", args);
      assertEquals("1", r[0]);
      assertTrue(r[1].contains("Usage: java -jar admin.jar"));
    }
  }
}
