package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the game's data as text and reads it back, by reflection on the classes' fields.
 * An object is its class name with a small first letter and its fields in order between
 * parentheses, player(playerID(1) "alpha"); a class whose one field is a list writes the list
 * right after its name, players[ ... ]. A list is [ e1 e2 ], a string is quoted with \ escapes,
 * numbers and booleans stand as they are. Every object is rebuilt by the constructor that takes
 * its fields in order.
 */
public class Syntax {

  static final String[] PACKAGES = { "gen.", "edu.neu.ccs.demeterf.demfgen.lib." };
  static final Pattern TOKEN = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"|[()\\[\\]]|[^\\s()\\[\\]\"]+");

  public static String print(Object o) {
    if (o instanceof String) {
      return "\"" + ((String) o).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
    if (o instanceof List) {
      StringBuilder b = new StringBuilder("[ ");
      for (Object x : (List<?>) o) b.append(print(x)).append(' ');
      return b.append(']').toString();
    }
    if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
    java.util.List<Field> fs = fields(o.getClass());
    String name = o.getClass().getSimpleName();
    name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
    if (fs.size() == 1 && fs.get(0).getType() == List.class) return name + print(get(fs.get(0), o));
    StringBuilder b = new StringBuilder(name).append('(');
    for (int i = 0; i < fs.size(); i++) b.append(i > 0 ? " " : "").append(print(get(fs.get(i), o)));
    return b.append(')').toString();
  }

  /** The data that text holds; an exception where it holds none. */
  public static Object read(String text) {
    Matcher m = TOKEN.matcher(text);
    ArrayList<String> tokens = new ArrayList<String>();
    while (m.find()) tokens.add(m.group());
    Syntax r = new Syntax(tokens);
    Object o = r.value(Object.class);
    if (r.at != tokens.size()) throw new IllegalArgumentException("Text after the end: " + tokens.get(r.at));
    return o;
  }

  final ArrayList<String> tokens;
  int at = 0;

  Syntax(ArrayList<String> tokens) { this.tokens = tokens; }

  String next() {
    if (at == tokens.size()) throw new IllegalArgumentException("Unexpected end of text");
    return tokens.get(at++);
  }

  boolean ahead(String t) { return at < tokens.size() && tokens.get(at).equals(t); }

  void expect(String t) {
    String n = next();
    if (!n.equals(t)) throw new IllegalArgumentException("Expected " + t + " but found " + n);
  }

  /** One value; a name starts an object, and a bare number becomes the given type, or an Integer or a Double by its form. */
  Object value(Class<?> want) {
    String t = next();
    if (t.equals("[")) {
      ArrayList<Object> xs = new ArrayList<Object>();
      while (!ahead("]")) xs.add(value(Object.class));
      next();
      return List.create(xs.toArray());
    }
    if (t.startsWith("\"")) return t.substring(1, t.length() - 1).replaceAll("\\\\(.)", "$1");
    if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
    if (Character.isLetter(t.charAt(0)) && !t.matches("NaN|Infinity")) return object(t);
    if (want == int.class || want == Integer.class) return Integer.valueOf(t);
    if (want == double.class || want == Double.class) return Double.valueOf(t);
    return t.matches("-?\\d+") ? (Object) Integer.valueOf(t) : Double.valueOf(t);
  }

  Object object(String name) {
    Class<?> c = named(Character.toUpperCase(name.charAt(0)) + name.substring(1));
    java.util.List<Field> fs = fields(c);
    Object[] args = new Object[fs.size()];
    Class<?>[] types = new Class<?>[fs.size()];
    for (int i = 0; i < types.length; i++) types[i] = fs.get(i).getType();
    if (ahead("[") && types.length == 1) {
      args[0] = value(List.class);
    } else {
      expect("(");
      for (int i = 0; i < args.length; i++) args[i] = value(types[i]);
      expect(")");
    }
    try {
      Constructor<?> k = c.getDeclaredConstructor(types);
      k.setAccessible(true);
      return k.newInstance(args);
    } catch (InvocationTargetException e) {
      throw new IllegalArgumentException(e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(e);
    }
  }

  static Class<?> named(String name) {
    for (String p : PACKAGES) {
      try {
        return Class.forName(p + name);
      } catch (ClassNotFoundException e) {
        // try the next package
      }
    }
    throw new IllegalArgumentException("Unknown class " + name);
  }

  /** Instance fields, superclass fields first, in declaration order. */
  static java.util.List<Field> fields(Class<?> c) {
    java.util.List<Field> fs = c.getSuperclass() == null ? new ArrayList<Field>() : fields(c.getSuperclass());
    for (Field f : c.getDeclaredFields()) {
      if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) fs.add(f);
    }
    return fs;
  }

  static Object get(Field f, Object o) {
    try {
      f.setAccessible(true);
      return f.get(o);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
