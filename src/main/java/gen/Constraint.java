/*
 * A weighted relation over variables, printed as constraint(weight(1) relationNr(2) [
 * variable("x") ]).
 */
package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

public class Constraint extends Data {
  public final Weight w;
  public final RelationNr r;
  public final List<Variable> vs;

  public Constraint(Weight w, RelationNr r, List<Variable> vs) {
    this.w = w;
    this.r = r;
    this.vs = vs;
  }
}
