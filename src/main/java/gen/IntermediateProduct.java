/*
 * Wraps one assignment, printed as intermediateProduct(assignment[ ... ]).
 */
package gen;

public class IntermediateProduct extends Data {
  public final Assignment assignment;

  public IntermediateProduct(Assignment assignment) { this.assignment = assignment; }
}
