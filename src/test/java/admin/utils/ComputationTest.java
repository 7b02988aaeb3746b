/*
 * Tests the computations that follow a turn. ComputeQuality weighs the constraints an assignment
 * satisfies, and SufficientAssignment decides whether every constraint is settled. SetQualities
 * recomputes finished products' qualities, AccountUpdater moves money for Buy and Finish, and
 * StoreUpdater moves derivatives between players' entries. The shared raw material has constraints
 * of weight 2 and 3 over variables a, b, c and d.
 */
package admin.utils;

import static admin.Fixtures.*;
import static org.junit.Assert.*;

import admin.hidden.ComputeQuality;

import edu.neu.ccs.demeterf.Control;
import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.*;

import org.junit.Test;

/** What a turn's transactions do: qualities, accounts and the store. */
public class ComputationTest {
  // On row k the variable at position p has bit p of k: relation 2 holds on a, !b, !c alone and
  // relation 128 on a, b, d alone.
  static RawMaterial raw = new RawMaterial(rm(con(2, 2, "a", "b", "c"), con(3, 128, "a", "b", "d")));

  @Test
  public void qualityIsTheWeightOfTheSatisfiedConstraints() {
    // Only the weight-2 constraint holds for a, !b, !c, d, since relation 128 needs b, so the
    // quality is 2 / (2 + 3) = 0.4; with no constraints it is 1.0.
    assertEquals(0.4, ComputeQuality.quality(raw, asg("a", "!b", "!c", "d")).val, 1e-9);
    assertEquals(1.0, ComputeQuality.quality(new RawMaterial(rm()), asg()).val, 1e-9);
  }

  @Test
  public void assignmentIsSufficientOnceEveryConstraintIsSettled() {
    assertTrue(SufficientAssignment.good(raw, asg("a", "!b", "!c", "d")));
    // With a false, neither relation can hold whatever c and d are, so both constraints are
    // settled as unsatisfied.
    assertTrue(SufficientAssignment.good(raw, asg("!a", "b")));
    // With a and !b set but c unset, the weight-2 constraint can still go either way.
    assertFalse(SufficientAssignment.good(raw, asg("a", "!b")));
  }

  @Test
  public void finishGetsItsQualityRecomputed() {
    // The product claims quality 0.9; SetQualities is expected to replace it with the computed
    // 0.4.
    Derivative d = der("d", 2, 0.5, 2, 128).buy(id(1)).deliver(raw.instance).finish(product(asg("a", "!b", "!c", "d"), 0.9));
    Transaction buy = tx(new Buy(), der("e", 2, 0.5, 1));
    // Naming Derivative as a builtin makes the traversal hand each Derivative whole to the
    // function object instead of walking its fields.
    PlayerTransaction out = SetQualities.setQs(pt(1, tx(new Finish(), d), buy), Control.builtins(Derivative.class));
    assertEquals(0.4, ((FinishedProduct) out.transactions.top().deriv.optfinished.inner()).quality.val, 1e-9);
    // A transaction the traversal leaves unchanged comes back as the same object, not a rebuilt
    // copy.
    assertSame(buy, out.transactions.pop().top());
  }

  @Test
  public void buyPaysTheSellerAndFinishPaysTheBuyer() {
    Derivative finished = der("f", 3, 0.5, 1).buy(id(1)).deliver(rm()).finish(product(asg(), 0.5));
    // From 1.0 each: player 1 pays 0.25 to player 2 for b, and player 3, seller of f, pays 0.5 to
    // player 1. The Create moves no money, giving 1.25, 1.25 and 0.5.
    Accounts a = AccountUpdater.updateAccounts(accounts(1.0, 1.0, 1.0),
        pt(1, tx(new Buy(), der("b", 2, 0.25, 1)), tx(new Finish(), finished), tx(new Create(), der("c", 1, 0.75, 2))));
    assertEquals(accounts(1.25, 1.25, 0.5), a);
  }

  @Test
  public void storeFollowsEachKindOfTransaction() {
    Derivative toDeliver = der("mine", 1, 0.5, 4).buy(id(2)), delivered = toDeliver.deliver(rm(con(1, 4, "x", "y", "z")));
    Derivative toFinish = der("theirs", 3, 0.5, 8).buy(id(1)).deliver(rm(con(1, 8, "x", "y", "z")));
    Derivative offer2 = der("o2", 2, 0.25, 16), offer3 = der("o3", 3, 0.5, 32), created = der("new", 1, 0.5, 64);
    Derivative reoffered = offer3.reoffer(id(1), new Price(0.25));
    Store s = store(entry(1, List.create(toFinish), List.<Derivative>create()),
        entry(2, List.create(toDeliver), List.create(offer2)), entry(3, List.<Derivative>create(), List.create(offer3)));
    Store out = StoreUpdater.updateStore(s, pt(1, tx(new Deliver(), delivered),
        tx(new Finish(), toFinish.finish(product(asg("x", "y", "z"), 0))), tx(new Buy(), offer2),
        tx(new Create(), created), tx(new Reoffer(), reoffered)));
    // Player 1 now holds offer2 as bought and offers reoffered and created; toFinish leaves its
    // list once finished. Player 2's delivered copy replaces toDeliver and offer2 leaves its
    // offers. A reoffer does not take offer3 away from player 3.
    assertEquals(store(entry(1, List.create(offer2.buy(id(1))), List.create(reoffered, created)),
        entry(2, List.create(delivered), List.<Derivative>create()),
        entry(3, List.<Derivative>create(), List.create(offer3))), out);
    // A Create by a player with no entry in the store gives that player one.
    assertTrue(StoreUpdater.updateStore(store(), pt(4, tx(new Create(), created))).contains(id(4)));
  }
}
