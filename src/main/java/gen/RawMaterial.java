/*
 * Wraps one raw material instance, printed as rawMaterial(rawMaterialInstance[ ... ]).
 */
package gen;

public class RawMaterial extends Data {
  public final RawMaterialInstance instance;

  public RawMaterial(RawMaterialInstance instance) { this.instance = instance; }
}
