/*
 * Wraps one relation number, printed as typeInstance(relationNr(30)).
 */
package gen;

public class TypeInstance extends Data {
  public final RelationNr r;

  public TypeInstance(RelationNr r) { this.r = r; }
}
