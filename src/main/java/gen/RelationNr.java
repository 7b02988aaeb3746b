package gen;

import edu.neu.ccs.evergreen.ir.Relation;

/** The number of a relation on three variables: bit k is its value on row k. */
public class RelationNr extends Data {
  public final int v;

  public RelationNr(int v) { this.v = v; }

  public RelationNr(Relation r) { this(r.getRelationNumber()); }
}
