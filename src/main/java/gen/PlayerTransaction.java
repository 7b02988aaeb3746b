/*
 * Holds a player and that player's transactions; DocumentHandler reads it from the file named by
 * the player's number, such as 1.input.
 */
package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

public class PlayerTransaction extends Data {
  public final Player player;
  public List<Transaction> transactions;

  public PlayerTransaction(Player player, List<Transaction> transactions) {
    this.player = player;
    this.transactions = transactions;
  }
}
