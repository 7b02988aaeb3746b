/*
 * Runs the tournament administrator once on a blackboard where an empty beta.exe keeps beta's
 * program from starting, then checks the standings page, the match log and the recorded history.
 * Every test but the last reads files from that shared run; the last reruns without -o and expects
 * a refusal.
 */
package admin;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** A tournament of two stand-in players and a registered player whose program cannot start. */
public class TournamentTest {
  static File dir;
  static String[] run;

  @BeforeClass
  public static void play() throws Exception {
    dir = Fixtures.blackboard();
    Files.writeString(new File(dir, "blackboard/players/beta.exe").toPath(), "");
    run = Fixtures.run(dir, "admin.TournAdmin", "-gt", "tball", "-o", "log.html", "-r", "results.html");
  }

  @Test
  public void standingsCountEveryMatchInOrderOfWins() throws Exception {
    assertEquals(run[1], "0", run[0]);
    // The groups are place, player number, then three counts per row, of which the first two are
    // read as wins and losses.
    Matcher m = Pattern.compile("(\\d)<sup>.*?Player# (\\d)</td>.*?>(\\d)</td>.*?>(\\d)</td>.*?>(\\d)</td>")
        .matcher(Fixtures.read(dir, "results.html"));
    // lastWins starts above any single-digit count, so the first row always passes the ordering
    // check.
    int rows = 0, lastWins = 99;
    while (m.find()) {
      rows++;
      int wins = Integer.parseInt(m.group(3)), losses = Integer.parseInt(m.group(4));
      assertEquals("" + rows, m.group(1));
      // Each player's three counts add to 4, two opponents met once as White and once as Black.
      assertEquals(4, wins + losses + Integer.parseInt(m.group(5)));
      assertTrue(wins <= lastWins);
      lastWins = wins;
      // Beta cannot start, so it loses all four of its matches.
      if (m.group(2).equals("2")) assertEquals(4, losses);
    }
    assertEquals(3, rows);
  }

  @Test
  public void sideWhoseProgramCannotStartLosesTheMatch() throws Exception {
    String log = Fixtures.read(dir, "log.html");
    // Whichever side beta plays, the other side is given the match for a time violation or missing
    // jar.
    assertTrue(log.contains("Black: player(playerID(2) \"beta\")\nResult: White: Black time violation or jar not found."));
    assertTrue(log.contains("White: player(playerID(2) \"beta\")\nBlack: player(playerID(1) \"alpha\")\n"
        + "Result: Black: White time violation or jar not found."));
  }

  @Test
  public void twoProgramsWithinTheTimeLimitPlayTheirMatchesOutAndRecordEveryMove() throws Exception {
    // Only the two alpha–gamma matches are decided on balance.
    assertEquals(2, Fixtures.read(dir, "log.html").split("Larger balance").length - 1);
    assertEquals(12, Fixtures.read(dir, "blackboard/history.input").split("playerTransaction\\(").length - 1);
  }

  @Test
  public void withoutOutputFileItStops() throws Exception {
    // Without an -o file the administrator must stop with status "1" before any match.
    String[] r = Fixtures.run(dir, "admin.TournAdmin", "-gt", "tball");
    assertEquals("1", r[0]);
    assertTrue(r[1].contains("ERROR OPENING OUTPUT FILE"));
  }
}
