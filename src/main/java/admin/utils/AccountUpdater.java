package admin.utils;

import edu.neu.ccs.demeterf.Control;
import edu.neu.ccs.demeterf.TUCombiner;
import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Accounts;
import gen.Buy;
import gen.Derivative;
import gen.Finish;
import gen.Pair;
import gen.Player;
import gen.PlayerID;
import gen.PlayerTransaction;
import gen.Transaction;
import gen.TransactionType;

import utils.ListTUCombiner;

public class AccountUpdater {     
   public static Accounts updateAccounts(Accounts accs, PlayerTransaction ptrans) {
      // Each change is applied in turn to the running Accounts, starting from accs; a turn with no
      // Buy or Finish returns accs unchanged.
      return changes(ptrans.transactions, ptrans.player).fold(new List.Fold<Pair<PlayerID,Double>, Accounts>(){   
         public Accounts fold(Pair<PlayerID,Double> change, Accounts acc) {
            return acc.update(change);
         }
      }, accs);
   }
   
    static List<Pair<PlayerID,Double>> changes(List<Transaction> trans, Player p) {   
        // TransactionType and Derivative are treated as builtins, so the traversal passes them
        // whole to the combine methods instead of descending into them.
        return (List<Pair<PlayerID,Double>>) TUCombiner.traverse(trans, new AccountChanges(p), Control.builtins(new Class[]{TransactionType.class, Derivative.class}));
    }

    // Create a Pair<PlayerID,Double>
    static Pair<PlayerID,Double> pair(PlayerID p, Double d) {
        return new Pair<PlayerID,Double>(p, d);
    }
   
   static class AccountChanges extends ListTUCombiner<Pair<PlayerID,Double>> {
      Player player;
      
      AccountChanges(Player p) {
         player = p;
      }
      
      // TransactionTypes don't affect the Player's account
      TransactionType combine(TransactionType t) {
         return t;
      }

      // Transactions that don't have monetary implications don't change the Player's account
      List<Pair<PlayerID,Double>> combine(Transaction trans, TransactionType ttype) {
         return combine();
      }

      // Buy transactions results in the Derivative seller making money, and the player buying loses the money
      List<Pair<PlayerID,Double>> combine(Transaction t, Buy b) {
         // A Buy moves the price from the buyer to the seller; a price of 0.4 gives entries -0.4
         // for the player and +0.4 for the seller.
         return List.create(pair(player.id, -1*t.deriv.price.val), pair(t.deriv.seller, t.deriv.price.val));
      }
    
      // Finish transactions results in the Player making money, while the seller takes the money away
      List<Pair<PlayerID,Double>> combine(Transaction t, Finish f) {
         // A Finish moves the product's quality from the seller to the player. It assumes the
         // derivative carries a FinishedProduct.
         return List.create(pair(player.id,t.deriv.optfinished.inner().quality.val),
                     pair(t.deriv.seller,-1*t.deriv.optfinished.inner().quality.val));
      }
   }
}
