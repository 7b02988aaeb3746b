/*
 * Rebuilds a player's transaction tree so that quality is recomputed only inside the derivatives
 * of Finish transactions. setQs drives the outer walk with the caller's Control.
 */
package admin.utils;

import edu.neu.ccs.demeterf.Bc;
import edu.neu.ccs.demeterf.Control;
import edu.neu.ccs.demeterf.Traversal;

import gen.Derivative;
import gen.Finish;
import gen.PlayerTransaction;
import gen.RawMaterialInstance;
import gen.Transaction;
import gen.TransactionType;

public class SetQualities extends Bc {
    /**
     * Inner walk over one derivative, stopping at RawMaterialInstance as a leaf.
     */
    static Traversal setQT = new Traversal(new SetQuality(), Control.builtins(new Class[]{RawMaterialInstance.class}));
    
   public Transaction combine(Transaction t, TransactionType ttype, Derivative d) {
      // Any other transaction type is returned unchanged.
      if (ttype.getClass().equals(Finish.class)) {
         return new Transaction(ttype, (Derivative) setQT.traverse(d));
      }
      else {
         return t;
      }
   }

   public static PlayerTransaction setQs(PlayerTransaction pt, Control c) {
      return (PlayerTransaction) (new Traversal(new SetQualities(), c)).traverse(pt);
   }
}
