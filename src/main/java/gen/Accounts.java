/*
 * Holds each player's balance as a (PlayerID, Double) entry; update and remove return a new
 * Accounts and match players by PlayerID, which Data compares by its number.
 */
package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

public class Accounts extends Data {
  public final List<Pair<PlayerID, Double>> accounts;

  public Accounts(List<Pair<PlayerID, Double>> accounts) { this.accounts = accounts; }

  /** Adds change.b to the balance of player change.a. */
  public Accounts update(final Pair<PlayerID, Double> change) {
    return new Accounts(accounts.map(new List.Map<Pair<PlayerID, Double>, Pair<PlayerID, Double>>() {
      public Pair<PlayerID, Double> map(Pair<PlayerID, Double> p) {
        // With (1, 10.0) and (2, 5.0), change (2, -3.0) gives (2, 2.0); an id without an entry
        // leaves every balance as it was.
        return p.a.equals(change.a) ? new Pair<PlayerID, Double>(p.a, p.b + change.b) : p;
      }
    }));
  }

  public Accounts remove(final PlayerID id) {
    return new Accounts(accounts.remove(new List.Pred<Pair<PlayerID, Double>>() {
      public boolean huh(Pair<PlayerID, Double> p) { return p.a.equals(id); }
    }));
  }
}
