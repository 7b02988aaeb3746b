/*
 * Wraps a derivative's price as a double, printed as price(0.5).
 */
package gen;

public class Price extends Data {
  public final double val;

  public Price(double val) { this.val = val; }
}
