/*
 * Tests two Util steps on a single player's turn. checkDerivatives swaps a derivative in a
 * transaction for its copy in the store where the two match. truncateRMs keeps only the first
 * given number of constraints in each delivered raw material.
 */
package admin;

import static admin.Fixtures.*;
import static org.junit.Assert.*;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.*;

import org.junit.Test;

/** A turn's derivatives are checked against the store, and raw materials are cut short. */
public class UtilTest {

  @Test
  public void storeCopiesReplaceThePlayersWhereTheyMatch() {
    Derivative offer = der("o", 2, 0.5, 1), own = der("n", 1, 0.5, 2);
    Derivative bought = der("b", 3, 0.5, 4).buy(id(1)).deliver(rm(con(1, 4, "x", "y", "z")));
    Store s = store(entry(1, List.create(bought), List.<Derivative>create()), entry(2, List.<Derivative>create(), List.create(offer)));
    FinishedProduct fp = product(asg("x", "y", "z"), 0);
    Derivative forged = bought.deliver(rm()).finish(fp);
    // The Buy names buyer 9 for player 2's offer, and the Finish carries a derivative whose raw
    // material was emptied after delivery.
    PlayerTransaction out = Util.checkDerivatives(pt(1, tx(new Buy(), offer.buy(id(9))),
        tx(new Finish(), forged), tx(new Create(), own), tx(new Buy(), der("x", 2, 0.5, 1)),
        tx(new Deliver(), bought), tx(new Finish(), offer.finish(fp))), s);
    // Only those two change, back to the store's offer and to the store's delivered derivative
    // finished with the same product. The unknown Buy of "x", the Create, the Deliver and the
    // Finish of the undelivered offer come out as given.
    assertEquals(pt(1, tx(new Buy(), offer), tx(new Finish(), bought.finish(fp)), tx(new Create(), own),
        tx(new Buy(), der("x", 2, 0.5, 1)), tx(new Deliver(), bought), tx(new Finish(), offer.finish(fp))), out);
  }

  @Test
  public void rawMaterialsAreCutToTheirFirstConstraints() {
    Derivative d = der("d", 1, 0.5, 1).buy(id(2));
    // With a limit of 2, the three constraints lose the third, and the Create, which has no raw
    // material, is left as it is.
    PlayerTransaction out = Util.truncateRMs(pt(1,
        tx(new Deliver(), d.deliver(rm(con(1, 1, "a", "b", "c"), con(1, 1, "b", "c", "d"), con(1, 1, "c", "d", "e")))),
        tx(new Create(), d)), 2);
    assertEquals(pt(1, tx(new Deliver(), d.deliver(rm(con(1, 1, "a", "b", "c"), con(1, 1, "b", "c", "d")))),
        tx(new Create(), d)), out);
  }
}
