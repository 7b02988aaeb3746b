// Stand-in for DemeterF's TUCombiner, written from this project's calls: a function object
// whose traversal folds the results of an object's fields, from combine(), unless a combine
// method of its own answers for it.
package edu.neu.ccs.demeterf;

public abstract class TUCombiner<T> {

  public abstract T combine();

  public abstract T fold(T a, T b);

  public static Object traverse(Object o, TUCombiner<?> f) {
    return traverse(o, f, Control.builtins());
  }

  public static Object traverse(Object o, TUCombiner<?> f, Control c) {
    return new Traversal(f, c).traverse(o);
  }
}
