package gen;

/** The value a Literal gives its variable. */
public class Value extends Data {
  public final boolean v;

  public Value(boolean v) { this.v = v; }

  /** 1 for true, 0 for false. */
  public int sign() { return v ? 1 : 0; }
}
