// Stand-in for DemeterF's Option (demfgen.lib.Option), written from this project's calls: an
// optional value, Some with one field or None with none.
package edu.neu.ccs.demeterf.demfgen.lib;

public abstract class Option<X> {

  public static <X> Option<X> some(X x) { return new Some<X>(x); }

  public boolean isSome() { return this instanceof Some; }

  public X inner() { return ((Some<X>) this).inner; }
}
