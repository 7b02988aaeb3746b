/*
 * Binds a variable to a value, printed as literal(variable("x") value(true)).
 */
package gen;

public class Literal extends Data {
  public final Variable var;
  public final Value value;

  public Literal(Variable var, Value value) {
    this.var = var;
    this.value = value;
  }
}
