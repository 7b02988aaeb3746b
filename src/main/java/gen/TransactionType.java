package gen;

/** What a Transaction does: Buy, Create, Deliver, Finish or Reoffer. */
public abstract class TransactionType extends Data {}
