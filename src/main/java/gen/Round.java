/*
 * Numbers a round and lists the players' transactions in it, printed as round(1 [
 * playerTransaction(...) ... ]).
 */
package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

public class Round extends Data {
  public final int number;
  public List<PlayerTransaction> transactions;

  public Round(int number, List<PlayerTransaction> transactions) {
    this.number = number;
    this.transactions = transactions;
  }
}
