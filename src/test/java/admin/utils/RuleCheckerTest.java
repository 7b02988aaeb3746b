/*
 * Tests each rule a turn must keep, always for player 1 under the default config unless a test
 * builds its own. market has player 2 offering types 1 and 2 while player 1 offers type 1; alone
 * has only player 1's offer. refused asserts that a check failed and that the checker's message
 * names the reason, so message text is part of what is tested.
 */
package admin.utils;

import static admin.Fixtures.*;
import static org.junit.Assert.*;

import admin.utils.Game.GameType;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.*;

import org.junit.Test;

/** The rules a turn of player 1 must keep; player 2 is the other player. */
public class RuleCheckerTest {
  static List<Derivative> none = List.create();
  static Derivative offer = der("o", 2, 0.5, 1), offer2 = der("q", 2, 0.25, 2), mine = der("m", 1, 0.5, 3);
  static Store market = store(entry(1, none, List.create(mine)), entry(2, none, List.create(offer, offer2)));
  static Store alone = store(entry(1, none, List.create(mine)));
  /**
   * sold uses types 4 and 8 and is held by player 2 as bought, so player 1 owes it a raw material;
   * delivered is that raw material with one constraint of each type.
   */
  static Derivative sold = der("s", 1, 0.5, 4, 8).buy(id(2));
  static Derivative delivered = sold.deliver(rm(con(1, 4, "a", "b", "c"), con(1, 8, "b", "c", "d")));
  /**
   * got is bought by player 1 and already delivered, so player 1 owes it a finish.
   */
  static Derivative got = der("g", 2, 0.5, 32).buy(id(1)).deliver(rm(con(1, 32, "a", "b", "c")));

  static RuleChecker rc(Transaction... ts) { return new RuleChecker(pt(1, ts), config()); }

  static Transaction create(int... rs) { return tx(new Create(), der("n", 1, 0.5, rs)); }

  static void refused(RuleChecker r, boolean followed, String message) {
    assertFalse(followed);
    // The message itself is the failure text, so a wrong reason shows what the checker said.
    assertTrue(r.message, r.message.contains(message));
  }

  @Test
  public void accountMayEndAtZeroButNotBelow() {
    // The two buys cost 0.75 + 0.5 = 1.25 against an account of 1.0.
    Transaction a = tx(new Buy(), der("a", 2, 0.75, 1)), b = tx(new Buy(), der("b", 2, 0.5, 2));
    Derivative fin = der("f", 2, 0.5, 4).buy(id(1)).deliver(rm()).finish(product(asg(), 0.25));
    RuleChecker r = rc(a, b);
    refused(r, r.isAccountPositive(accounts(1.0, 5)), "Negative account balance");
    // Finishing fin, bought by player 1, adds its 0.25 quality and leaves 1.0 - 1.25 + 0.25 = 0,
    // which is allowed.
    assertTrue(rc(a, b, tx(new Finish(), fin)).isAccountPositive(accounts(1.0, 5)));
  }

  @Test
  public void buyOrReofferWhenAndOnlyWhenOthersOffer() {
    RuleChecker r = rc(tx(new Buy(), mine));
    // Only player 1's own offer is in alone, which counts as an empty store for buying.
    refused(r, r.isBuyOrReofferRuleFollowed(alone), "Buy/Reoffer from an empty store");
    r = rc(tx(new Reoffer(), mine));
    refused(r, r.isBuyOrReofferRuleFollowed(store()), "Buy/Reoffer from an empty store");
    // With nothing offered by others, a Create alone is accepted.
    assertTrue(rc(create(9)).isBuyOrReofferRuleFollowed(alone));
    r = rc(create(9));
    // Once another player offers, the turn must buy or reoffer.
    refused(r, r.isBuyOrReofferRuleFollowed(market), "No Buy/Reoffer from a non-empty store");
  }

  @Test
  public void buyOnlyWhatOthersHaveOnSale() {
    assertTrue(rc(tx(new Buy(), offer)).isBuyOrReofferRuleFollowed(market));
    // A buy must match an offer exactly; price 0.4 differs from the offered 0.5.
    RuleChecker r = rc(tx(new Buy(), der("o", 2, 0.4, 1)));
    refused(r, r.isBuyOrReofferRuleFollowed(market), "Non-existant derivative bought");
    r = rc(tx(new Buy(), mine));
    // Buying one's own offer is refused even when others offer too.
    refused(r, r.isBuyOrReofferRuleFollowed(market), "Player bought from itself");
  }

  @Test
  public void reofferEachTypeBelowItsCheapestOfferByMPD() {
    Transaction o = tx(new Reoffer(), offer.reoffer(id(1), new Price(0.4)));
    // Both of player 2's types are reoffered below their prices: 0.4 under 0.5 and 0.2 under 0.25.
    assertTrue(rc(o, tx(new Reoffer(), offer2.reoffer(id(1), new Price(0.2)))).isBuyOrReofferRuleFollowed(market));
    RuleChecker r = rc(o);
    // Reoffering type 1 only leaves type 2 out, so too few are reoffered.
    refused(r, r.isBuyOrReofferRuleFollowed(market), "too few Derivatives");
    r = rc(o, tx(new Reoffer(), offer2.reoffer(id(1), new Price(0.245))));
    // 0.245 is below 0.25 but not by the config's MPD, so it counts as too high.
    refused(r, r.isBuyOrReofferRuleFollowed(market), "price too high");
  }

  @Test
  public void createUpToTheConfiguredNumberOfNewTypesPricedFrom0To1() {
    assertTrue(rc(create(9)).isCreateRuleFollowed(market, GameType.TBALL));
    RuleChecker r = rc(tx(new Buy(), offer));
    refused(r, r.isCreateRuleFollowed(market, GameType.TBALL), "did not create");
    r = rc(create(9), create(10));
    // Two Creates exceed what the default config admits.
    refused(r, r.isCreateRuleFollowed(market, GameType.TBALL), "Created too many");
    r = rc(create(1));
    // Type 1 is already offered by mine, so a new type is required.
    refused(r, r.isCreateRuleFollowed(market, GameType.TBALL), "existing type");
    for (double price : new double[] { 1.5, -0.5 }) {
      r = rc(tx(new Create(), der("n", 1, price, 9)));
      // Prices above 1 and below 0 are both refused.
      refused(r, r.isCreateRuleFollowed(market, GameType.TBALL), "Illegally priced");
    }
  }

  @Test
  public void eachGameTypeLimitsTheInstancesOfACreatedType() {
    assertTrue(rc(create(9)).isCreateRuleFollowed(store(), GameType.TBALL));
    RuleChecker r = rc(create(9, 10));
    // T-Ball refuses a created derivative with two type numbers, while Fastpitch Level 2 accepts
    // two and refuses three.
    refused(r, r.isCreateRuleFollowed(store(), GameType.TBALL), "T-Ball");
    assertTrue(rc(create(9, 10)).isCreateRuleFollowed(store(), GameType.FASTPITCH2));
    r = rc(create(9, 10, 11));
    refused(r, r.isCreateRuleFollowed(store(), GameType.FASTPITCH2), "Fastpitch Level 2");
    // Slowpitch accepts types 3, 1, 7 yet refuses 1, 2, and the Config built below refuses the
    // second Create under the same rule.
    assertTrue(rc(create(3, 1, 7)).isCreateRuleFollowed(store(), GameType.SLOWPITCH));
    r = rc(create(1, 2));
    refused(r, r.isCreateRuleFollowed(store(), GameType.SLOWPITCH), "Slowpitch");
    r = new RuleChecker(pt(1, create(3, 1, 7), create(1, 2)), new Config(10, 10.0, 20, 10000, 0.01, 2));
    refused(r, r.isCreateRuleFollowed(store(), GameType.SLOWPITCH), "Slowpitch");
    assertTrue(rc(create(1, 2, 4)).isCreateRuleFollowed(store(), GameType.BASEBALL));
    // Baseball and Fastpitch accept three type numbers.
    assertTrue(rc(create(1, 2, 4)).isCreateRuleFollowed(store(), GameType.FASTPITCH));
  }

  @Test
  public void deliverARawMaterialForEachDerivativeSold() {
    Store s = store(entry(2, List.create(sold), none));
    assertTrue(rc(tx(new Deliver(), delivered)).isDeliveryRuleFollowed(s));
    RuleChecker r = rc();
    // Player 1 owes one raw material, so delivering none or two is refused with the same message.
    refused(r, r.isDeliveryRuleFollowed(s), "Incorrect number of delivered");
    r = rc(tx(new Deliver(), delivered), tx(new Deliver(), delivered));
    refused(r, r.isDeliveryRuleFollowed(s), "Incorrect number of delivered");
  }

  @Test
  public void rawMaterialHasThreeDistinctVariablesAConstraintOfTheDerivativesTypes() {
    Store s = store(entry(2, List.create(sold), none));
    // Each case fails one check: no raw material, type 16 outside sold's 4 and 8, two variables
    // instead of three, and a repeated variable.
    Object[][] cases = { { sold, "No RawMaterial" },
        { sold.deliver(rm(con(1, 16, "a", "b", "c"))), "Type not specified" },
        { sold.deliver(rm(con(1, 4, "a", "b"))), "too few Variables" },
        { sold.deliver(rm(con(1, 4, "a", "b", "a"))), "Duplicate Variable" } };
    for (Object[] c : cases) {
      RuleChecker r = rc(tx(new Deliver(), (Derivative) c[0]));
      refused(r, r.isDeliveryRuleFollowed(s), (String) c[1]);
    }
  }

  @Test
  public void finishEachDeliveredDerivativeWithASettlingAssignment() {
    Store s = store(entry(1, List.create(got), none));
    // a, !b, c settles the single constraint of got, whatever the quality figure given.
    Transaction fin = tx(new Finish(), got.finish(product(asg("a", "!b", "c"), 0)));
    assertTrue(rc(fin).isFinishRuleFollowed(s));
    RuleChecker r = rc();
    // Player 1 owes exactly one finish, so none and two are both refused.
    refused(r, r.isFinishRuleFollowed(s), "Incorrect number of finished");
    r = rc(fin, fin);
    refused(r, r.isFinishRuleFollowed(s), "Incorrect number of finished");
    r = rc(tx(new Finish(), got.finish(product(asg("a"), 0))));
    // Setting a alone leaves the constraint open, so the assignment is insufficient.
    refused(r, r.isFinishRuleFollowed(s), "Insufficient assignment");
  }

  @Test
  public void overtimeChecksOnlyAccountDeliveryAndFinish() {
    // An empty turn fails the full rules in market but passes overtime, which skips the buy,
    // reoffer and create rules.
    assertFalse(RuleChecker.rulesFollowed(pt(1), market, accounts(1, 1), GameType.TBALL, config()).a);
    assertTrue(RuleChecker.overtimeRulesFollowed(pt(1), market, accounts(1, 1), GameType.TBALL, config()).a);
    // A negative balance still fails in overtime.
    assertFalse(RuleChecker.overtimeRulesFollowed(pt(1), market, accounts(-1, 1), GameType.TBALL, config()).a);
    Store owing = store(entry(1, List.create(got), none), entry(2, List.create(sold), none));
    Pair<Boolean, String> v = RuleChecker.overtimeRulesFollowed(pt(1), owing, accounts(1, 1), GameType.TBALL, config());
    assertFalse(v.a);
    // Owing both a delivery for sold and a finish for got, player 1 gets one message naming both.
    assertTrue(v.b.contains("delivered") && v.b.contains("finished"));
  }
}
