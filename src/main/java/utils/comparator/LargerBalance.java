/*
 * Orders balance entries by amount: comp(a, b) is true only when a's balance is strictly greater,
 * so 12.0 against 8.5 gives true.
 */
package utils.comparator;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Pair;
import gen.PlayerID;

/** The larger balance goes first. */
public class LargerBalance extends List.Comp<Pair<PlayerID, Double>> {
   public boolean comp(Pair<PlayerID, Double> a, Pair<PlayerID, Double> b) {
      return a.b > b.b;
   }
}
