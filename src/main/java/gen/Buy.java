/*
 * A field-less transaction type, printed and read as buy().
 */
package gen;

public class Buy extends TransactionType {}
