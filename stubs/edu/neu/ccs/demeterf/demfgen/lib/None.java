// Stand-in for DemeterF's empty Option case (demfgen.lib): an Option that holds nothing.
package edu.neu.ccs.demeterf.demfgen.lib;

public class None<X> extends Option<X> {
  public boolean equals(Object o) { return o instanceof None; }

  public int hashCode() { return 0; }
}
