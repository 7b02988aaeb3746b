// Stand-in for DemeterF's Traversal, written from this project's calls: a reflective, generic
// walk of an object graph that hands each object and the results of its fields to the function
// object's best matching combine method.
package edu.neu.ccs.demeterf;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Traversal {
  final Object f;
  final Control control;

  public Traversal(Object f, Control control) {
    this.f = f;
    this.control = control;
  }

  /**
   * A builtin gives the result of the one-argument combine that accepts it, else itself (a
   * TUCombiner's combine()). Any other object has its instance fields traversed in order and is
   * handed with their results to the combine of greatest arity, then most specific types, that
   * accepts them; with none, a Bc rebuilds it and a TUCombiner folds the results.
   */
  public Object traverse(Object o) {
    if (o == null) return null;
    List<Object> results = new ArrayList<Object>();
    List<Field> fields = fields(o.getClass());
    boolean builtin = control.isBuiltin(o.getClass());
    if (!builtin) for (Field fd : fields) results.add(traverse(get(fd, o)));
    Method m = combine(o, results, builtin ? 1 : results.size() + 1);
    if (m != null) {
      Object[] args = new Object[m.getParameterCount()];
      args[0] = o;
      for (int i = 1; i < args.length; i++) args[i] = results.get(i - 1);
      return call(m, f, args);
    }
    if (f instanceof TUCombiner) {
      @SuppressWarnings("unchecked")
      TUCombiner<Object> tu = (TUCombiner<Object>) f;
      Object acc = tu.combine();
      for (Object r : results) acc = tu.fold(acc, r);
      return acc;
    }
    if (builtin) return o;
    boolean same = true;
    for (int i = 0; i < fields.size(); i++) {
      Object r = results.get(i), v = get(fields.get(i), o);
      same &= r == v || fields.get(i).getType().isPrimitive() && r.equals(v);
    }
    if (same) return o;
    try {
      Class<?>[] types = new Class<?>[fields.size()];
      for (int i = 0; i < types.length; i++) types[i] = fields.get(i).getType();
      java.lang.reflect.Constructor<?> k = o.getClass().getDeclaredConstructor(types);
      k.setAccessible(true);
      return k.newInstance(results.toArray());
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  /** Instance fields, superclass fields first, in declaration order. */
  static List<Field> fields(Class<?> c) {
    List<Field> fs = c.getSuperclass() == null ? new ArrayList<Field>() : fields(c.getSuperclass());
    for (Field fd : c.getDeclaredFields()) {
      if (!Modifier.isStatic(fd.getModifiers()) && !fd.isSynthetic()) fs.add(fd);
    }
    return fs;
  }

  static Object get(Field fd, Object o) {
    try {
      fd.setAccessible(true);
      return fd.get(o);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  /** The best combine taking o and at most max - 1 of the results, or null. */
  Method combine(Object o, List<Object> results, int max) {
    Method best = null;
    for (Class<?> c = f.getClass(); c != null; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        int n = m.getParameterCount();
        if (!m.getName().equals("combine") || m.isBridge() || n == 0 || n > max) continue;
        Class<?>[] ps = m.getParameterTypes();
        boolean accepts = ps[0].isInstance(o);
        for (int i = 1; i < n && accepts; i++) {
          Object r = results.get(i - 1);
          accepts = r == null ? !ps[i].isPrimitive() : ps[i].isInstance(r);
        }
        if (accepts && (best == null || better(m, best))) best = m;
      }
    }
    return best;
  }

  /** m has more parameters than b, or as many and each at least as specific. */
  static boolean better(Method m, Method b) {
    if (m.getParameterCount() != b.getParameterCount()) {
      return m.getParameterCount() > b.getParameterCount();
    }
    Class<?>[] mp = m.getParameterTypes(), bp = b.getParameterTypes();
    boolean narrower = false;
    for (int i = 0; i < mp.length; i++) {
      if (!bp[i].isAssignableFrom(mp[i])) return false;
      narrower |= mp[i] != bp[i];
    }
    return narrower;
  }

  static Object call(Method m, Object target, Object[] args) {
    try {
      m.setAccessible(true);
      return m.invoke(target, args);
    } catch (InvocationTargetException e) {
      Throwable t = e.getCause();
      throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }
}
