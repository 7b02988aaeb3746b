// Stand-in for DemeterF's functional list (demfgen.lib.List), written from this project's calls:
// an immutable cons list. A non-empty node holds exactly two fields, the element then the rest,
// so a traversal walks it like any other data.
package edu.neu.ccs.demeterf.demfgen.lib;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class List<X> implements Iterable<X> {

  public abstract static class Map<A, B> { public abstract B map(A a); }
  public abstract static class Pred<A> { public abstract boolean huh(A a); }
  public abstract static class Fold<A, B> { public abstract B fold(A elem, B acc); }
  /** comp(a, b) is true when a goes before b. */
  public abstract static class Comp<A> { public abstract boolean comp(A a, A b); }
  public abstract static class Build<A> { public abstract A build(int i); }

  static class Empty<X> extends List<X> {}

  static class Cons<X> extends List<X> {
    final X first;
    final List<X> rest;
    Cons(X first, List<X> rest) { this.first = first; this.rest = rest; }
  }

  @SafeVarargs
  public static <X> List<X> create(X... xs) {
    List<X> l = new Empty<X>();
    for (int i = xs.length - 1; i >= 0; i--) l = l.push(xs[i]);
    return l;
  }

  /** The list of build(0) .. build(n-1). */
  public static <X> List<X> buildlist(Build<X> b, int n) {
    ArrayList<X> xs = new ArrayList<X>();
    for (int i = 0; i < n; i++) xs.add(b.build(i));
    return of(xs);
  }

  static <X> List<X> of(java.util.List<X> xs) {
    List<X> l = new Empty<X>();
    for (int i = xs.size() - 1; i >= 0; i--) l = l.push(xs.get(i));
    return l;
  }

  java.util.List<X> toJava() {
    ArrayList<X> xs = new ArrayList<X>();
    for (X x : this) xs.add(x);
    return xs;
  }

  public Iterator<X> iterator() {
    return new Iterator<X>() {
      List<X> cur = List.this;
      public boolean hasNext() { return !cur.isEmpty(); }
      public X next() { X x = cur.top(); cur = cur.pop(); return x; }
    };
  }

  public boolean isEmpty() { return this instanceof Empty; }
  public List<X> push(X x) { return new Cons<X>(x, this); }
  public X top() { return ((Cons<X>) this).first; }
  public List<X> pop() { return ((Cons<X>) this).rest; }

  public List<X> pop(int n) {
    List<X> l = this;
    for (int i = 0; i < n; i++) l = l.pop();
    return l;
  }

  public int length() {
    int n = 0;
    for (X x : this) n++;
    return n;
  }

  public List<X> append(X x) { return append(create(x)); }

  public List<X> append(List<X> l) {
    java.util.List<X> xs = toJava();
    xs.addAll(l.toJava());
    return of(xs);
  }

  public boolean contains(X x) { return index(x) >= 0; }
  public boolean contains(Pred<X> p) { return find(p) != null; }

  /** The first element that p accepts, or null. */
  public X find(Pred<X> p) {
    for (X x : this) if (p.huh(x)) return x;
    return null;
  }

  /** The position of the first element equal to x, or -1. */
  public int index(X x) {
    int i = 0;
    for (X y : this) {
      if (y.equals(x)) return i;
      i++;
    }
    return -1;
  }

  public List<X> filter(Pred<X> p) {
    ArrayList<X> xs = new ArrayList<X>();
    for (X x : this) if (p.huh(x)) xs.add(x);
    return of(xs);
  }

  public <Y> List<Y> map(Map<X, Y> m) {
    ArrayList<Y> ys = new ArrayList<Y>();
    for (X x : this) ys.add(m.map(x));
    return of(ys);
  }

  /** Right fold: the last element is folded into init first. */
  public <Y> Y fold(Fold<X, Y> f, Y init) {
    java.util.List<X> xs = toJava();
    Y acc = init;
    for (int i = xs.size() - 1; i >= 0; i--) acc = f.fold(xs.get(i), acc);
    return acc;
  }

  /** Left fold: the first element is folded into init first. */
  public <Y> Y foldl(Fold<X, Y> f, Y init) {
    Y acc = init;
    for (X x : this) acc = f.fold(x, acc);
    return acc;
  }

  /** Insertion sort: each element goes before the first one that c puts it ahead of. */
  public List<X> sort(Comp<X> c) {
    ArrayList<X> sorted = new ArrayList<X>();
    for (X x : this) {
      int i = 0;
      while (i < sorted.size() && !c.comp(x, sorted.get(i))) i++;
      sorted.add(i, x);
    }
    return of(sorted);
  }

  /** The same elements as l under c, whatever their order. */
  public boolean same(List<X> l, Comp<X> c) {
    java.util.List<X> rest = l.toJava();
    for (X x : this) {
      int i = 0;
      while (i < rest.size() && !c.comp(x, rest.get(i))) i++;
      if (i == rest.size()) return false;
      rest.remove(i);
    }
    return rest.isEmpty();
  }

  /** Without the first element equal to x. */
  public List<X> remove(final X x) {
    return remove(new Pred<X>() { public boolean huh(X y) { return y.equals(x); } });
  }

  /** Without the first element that p accepts. */
  public List<X> remove(Pred<X> p) {
    java.util.List<X> xs = toJava();
    for (int i = 0; i < xs.size(); i++) {
      if (p.huh(xs.get(i))) {
        xs.remove(i);
        break;
      }
    }
    return of(xs);
  }

  /** With x in place of the first element that p accepts. */
  public List<X> replace(Pred<X> p, X x) {
    java.util.List<X> xs = toJava();
    for (int i = 0; i < xs.size(); i++) {
      if (p.huh(xs.get(i))) {
        xs.set(i, x);
        break;
      }
    }
    return of(xs);
  }

  public boolean equals(Object o) {
    return o instanceof List && toJava().equals(((List<?>) o).toJava());
  }

  public int hashCode() { return toJava().hashCode(); }

  public String toString() { return toJava().toString(); }
}
