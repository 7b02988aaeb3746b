/*
 * Lists the literals of an assignment, printed as assignment[ literal(...) ... ].
 */
package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

public class Assignment extends Data {
  public final List<Literal> literals;

  public Assignment(List<Literal> literals) { this.literals = literals; }
}
