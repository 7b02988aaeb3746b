/*
 * A field-less transaction type, printed and read as reoffer().
 */
package gen;

public class Reoffer extends TransactionType {}
