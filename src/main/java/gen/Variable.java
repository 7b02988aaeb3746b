/*
 * Names a variable, printed as variable("x").
 */
package gen;

public class Variable extends Data {
  public final String name;

  public Variable(String name) { this.name = name; }
}
