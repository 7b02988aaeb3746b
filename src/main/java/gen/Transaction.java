/*
 * Pairs a transaction type with its derivative, printed as transaction(buy() derivative(...)).
 */
package gen;

public class Transaction extends Data {
  public final TransactionType ttype;
  public final Derivative deriv;

  public Transaction(TransactionType ttype, Derivative deriv) {
    this.ttype = ttype;
    this.deriv = deriv;
  }
}
