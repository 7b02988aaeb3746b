package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

/** Prints as history[ , each Round, ], the text that the game writes round by round. */
public class History extends Data {
  public final List<Round> rounds;

  public History(List<Round> rounds) { this.rounds = rounds; }

  public String printIter() { return print(); }
}
