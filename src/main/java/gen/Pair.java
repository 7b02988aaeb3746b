/*
 * Holds two values, printed as pair(a b), equal when both are.
 */
package gen;

public class Pair<A, B> extends Data {
  public final A a;
  public final B b;

  public Pair(A a, B b) {
    this.a = a;
    this.b = b;
  }
}
