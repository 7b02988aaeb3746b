package gen;

import java.lang.reflect.Field;
import java.util.Objects;

/**
 * The base of the game's data: each class prints in the blackboard's text form and equals another
 * of its class whose fields are equal.
 */
public abstract class Data {

  public String print() { return Syntax.print(this); }

  public String toString() { return print(); }

  public boolean equals(Object o) {
    if (o == null || o.getClass() != getClass()) return false;
    for (Field f : Syntax.fields(getClass())) {
      if (!Objects.equals(Syntax.get(f, this), Syntax.get(f, o))) return false;
    }
    return true;
  }

  public int hashCode() {
    int h = getClass().hashCode();
    for (Field f : Syntax.fields(getClass())) h = 31 * h + Objects.hashCode(Syntax.get(f, this));
    return h;
  }
}
