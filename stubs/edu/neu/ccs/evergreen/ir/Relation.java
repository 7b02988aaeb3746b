// Stand-in for Evergreen's Relation (evergreen.ir.Relation), written from this project's calls: a
// relation on rank boolean variables given by the truth table in its number. Bit k of the number
// is the relation's value on row k, and on row k the variable at position p has the value of
// bit p of k.
package edu.neu.ccs.evergreen.ir;

public class Relation {
  final int rank;
  final int number;

  public Relation(int rank, int number) {
    this.rank = rank;
    this.number = number;
  }

  public int getRelationNumber() { return number; }

  /** The relation with the variable at position fixed to value (0 or 1): still of this rank. */
  public Relation reduce(int position, int value) {
    int reduced = 0;
    for (int row = 0; row < (1 << rank); row++) {
      int fixed = value == 0 ? row & ~(1 << position) : row | (1 << position);
      if ((number >> fixed & 1) == 1) reduced |= 1 << row;
    }
    return new Relation(rank, reduced);
  }
}
