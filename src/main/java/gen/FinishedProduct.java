/*
 * Pairs an intermediate product with its quality, printed as
 * finishedProduct(intermediateProduct(...) quality(0.5)).
 */
package gen;

public class FinishedProduct extends Data {
  public final IntermediateProduct ip;
  public final Quality quality;

  public FinishedProduct(IntermediateProduct ip, Quality quality) {
    this.ip = ip;
    this.quality = quality;
  }
}
