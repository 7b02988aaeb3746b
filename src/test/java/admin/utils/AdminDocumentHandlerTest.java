/*
 * Checks that the blackboard's files read back what was written. The handler works on shared
 * files, not on objects, so each test first resets them to their defaults and depends on no other
 * test. The first test covers config, accounts, store and one player's transaction file; the
 * second covers the history, which must be closed before it can be read.
 */
package admin.utils;

import static admin.Fixtures.*;
import static org.junit.Assert.*;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.*;

import org.junit.Test;

/** The blackboard's files, written and read back. */
public class AdminDocumentHandlerTest {

  @Test
  public void filesReadBackWhatWasWritten() {
    AdminDocumentHandler.resetFilesToDefault();
    Config config = AdminDocumentHandler.getConfig();
    Accounts accounts = AdminDocumentHandler.getAccounts();
    assertEquals(AdminDocumentHandler.getPlayers().length(), accounts.accounts.length());
    // After a reset, every account starts with the configured Money.
    for (Pair<PlayerID, Double> p : accounts.accounts) assertEquals(config.Money, p.b, 0);
    assertEquals(store(), AdminDocumentHandler.getStore());

    // A name with quotes, a negated variable and a fractional quality check that printing and
    // parsing keep them intact.
    Derivative d = der("a \"quoted\" name", 2, 0.5, 3, 5).buy(id(1)).deliver(rm(con(2, 3, "x", "y", "z")))
        .finish(product(asg("x", "!y", "z"), 0.25));
    Store s = store(entry(1, List.create(d), List.create(der("o", 1, 0.125, 7))));
    AdminDocumentHandler.commitStore(s);
    assertEquals(s, AdminDocumentHandler.getStore());

    PlayerTransaction pt = pt(1, tx(new Finish(), d), tx(new Create(), der("n", 1, 1, 9)));
    // A transaction written to blackboard/1.input is what getPlayerTrans reads for player 1, and
    // after deletion it reads as null.
    AdminDocumentHandler.write(pt.print(), "blackboard/1.input");
    assertEquals(pt, AdminDocumentHandler.getPlayerTrans(player(1)));
    AdminDocumentHandler.deletePlayerTrans(player(1));
    assertNull(AdminDocumentHandler.getPlayerTrans(player(1)));
  }

  @Test
  public void historyReadsBackOnceClosed() {
    AdminDocumentHandler.resetFilesToDefault();
    Round r1 = new Round(1, List.create(pt(1, tx(new Create(), der("n", 1, 0.5, 9))))), r2 = new Round(2, List.create());
    AdminDocumentHandler.updateHistory(r1);
    AdminDocumentHandler.updateHistory(r2);
    // Rounds appended with updateHistory do not make a readable history until closeHistory runs.
    assertNull(AdminDocumentHandler.getHistory());
    AdminDocumentHandler.closeHistory();
    History h = AdminDocumentHandler.getHistory();
    assertEquals(new History(List.create(r1, r2)), h);
    // Writing the read history back must leave it unchanged.
    AdminDocumentHandler.commitHistory(h);
    assertEquals(h, AdminDocumentHandler.getHistory());
  }
}
