/*
 * Matches transactions by the runtime class of their type, so a Buy key accepts every transaction
 * whose ttype is a Buy and rejects a Finish.
 */
package utils.comparator;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Transaction;
import gen.TransactionType;

/** Accepts a transaction of the given one's type. */
public class TransactionComparatorByTType extends List.Pred<Transaction> {
   TransactionType type;

   public TransactionComparatorByTType(TransactionType type) {
      this.type = type;
   }

   public boolean huh(Transaction t) {
      return t.ttype.getClass().equals(type.getClass());
   }
}
