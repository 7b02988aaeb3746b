package gen;

public class PlayerID extends Data {
  public final int id;

  public PlayerID(int id) { this.id = id; }

  /** The bare number, as the results tables show it. */
  public String print() { return "" + id; }
}
