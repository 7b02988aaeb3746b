/*
 * Checks the final results table in two outputs: the HTML that Output.main prints to System.err,
 * and the text that a TERM writer prints from given accounts and players. Both are parsed by rows,
 * whose pattern must capture place, player number and balance as groups 1 to 3. assertPlaced then
 * walks the rows in printed order.
 */
package admin;

import static org.junit.Assert.*;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Player;
import gen.Players;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The final results table, as the preview prints it in HTML and as the terminal output does. */
public class OutputTest {

  /** The table's rows: place, player number, balance. */
  static java.util.List<String[]> rows(String text, String pattern) {
    java.util.List<String[]> rows = new ArrayList<String[]>();
    Matcher m = Pattern.compile(pattern).matcher(text);
    while (m.find()) rows.add(new String[] { m.group(1), m.group(2), m.group(3) });
    return rows;
  }

  /** Finished players (numbers at least firstFinished) placed by balance, the others marked. */
  static void assertPlaced(java.util.List<String[]> rows, int count, int firstFinished) {
    assertEquals(count, rows.size());
    int place = 0;
    // Starting at the largest double lets the first placed row pass the descending-balance check.
    double last = Double.MAX_VALUE;
    for (String[] r : rows) {
      double amount = Double.parseDouble(r[2]);
      // Players numbered below firstFinished must show ---- whatever their balance, and are
      // skipped by the ordering check.
      if (Integer.parseInt(r[1]) < firstFinished) {
        assertEquals("----", r[0]);
      } else if (amount < 0) {
        assertEquals("Neg", r[0]);
      } else {
        // Places count up only over placed rows, so a ---- or Neg row in between does not skip a
        // number.
        assertEquals(++place + Output.suffix(place), r[0]);
        assertTrue(amount <= last);
        last = amount;
      }
    }
  }

  @Test
  public void previewPlacesFinishedPlayersByBalance() {
    PrintStream err = System.err;
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    // The preview goes to System.err; it is restored in finally so a failure here cannot leave
    // later tests writing into this buffer.
    System.setErr(new PrintStream(text, true));
    try {
      Output.main(new String[0]);
    } finally {
      System.setErr(err);
    }
    // Stripping the sup tags leaves places such as 1st, matching Output.suffix in assertPlaced.
    String html = text.toString().replace("<sup>", "").replace("</sup>", "");
    assertTrue(html.startsWith("<html>") && html.trim().endsWith("</body></html>"));
    assertPlaced(rows(html, "<td[^>]*>([^<]*)</td><td[^>]*>Player# (\\d+)</td>.*?\\$ (-?[\\d.]+)"), 10, 4);
  }

  @Test
  public void terminalTablePlacesFinishedPlayersByBalance() {
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    Output o = new Output.TERM(new PrintStream(text, true));
    List<Player> all = List.create(Fixtures.player(1), Fixtures.player(2), Fixtures.player(3), Fixtures.player(4));
    // The first Players holds players 2 to 4 and the second all four. With balances 0.5, 2.0,
    // -1.0, 3.0 and firstFinished 2, player 1 is expected as ----, player 3 as Neg, player 4 first
    // and player 2 second.
    o.finishTable(Fixtures.accounts(0.5, 2.0, -1.0, 3.0), new Players(all.pop()), new Players(all));
    assertPlaced(rows(text.toString().replace("^", ""), "(\\S+)   Player# (\\d+) .*\\$ (-?[\\d.]+)"), 4, 2);
  }
}
