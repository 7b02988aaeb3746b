/*
 * Wraps a finished product's quality as a double, printed as quality(0.5).
 */
package gen;

public class Quality extends Data {
  public final double val;

  public Quality(double val) { this.val = val; }
}
