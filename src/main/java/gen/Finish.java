/*
 * A field-less transaction type, printed and read as finish().
 */
package gen;

public class Finish extends TransactionType {}
