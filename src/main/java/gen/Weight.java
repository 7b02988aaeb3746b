/*
 * Wraps a constraint's integer weight, printed as weight(1).
 */
package gen;

public class Weight extends Data {
  public final int v;

  public Weight(int v) { this.v = v; }
}
