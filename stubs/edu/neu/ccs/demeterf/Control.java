// Stand-in for DemeterF's Control, written from this project's calls: the classes that a
// traversal treats as builtins and does not enter.
package edu.neu.ccs.demeterf;

public class Control {
  final Class<?>[] builtins;

  Control(Class<?>... builtins) { this.builtins = builtins; }

  public static Control builtins(Class<?>... cs) { return new Control(cs); }

  /** Primitive wrappers, strings, java.* classes and the named classes with their subclasses. */
  boolean isBuiltin(Class<?> c) {
    if (c.getName().startsWith("java.")) return true;
    for (Class<?> b : builtins) if (b.isAssignableFrom(c)) return true;
    return false;
  }
}
