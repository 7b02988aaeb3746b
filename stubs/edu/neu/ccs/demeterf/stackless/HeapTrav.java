// Stand-in for DemeterF's stackless.HeapTrav, written from this project's calls: a traversal
// with no builtins beyond the Java classes.
package edu.neu.ccs.demeterf.stackless;

import edu.neu.ccs.demeterf.Control;
import edu.neu.ccs.demeterf.Traversal;

public class HeapTrav extends Traversal {
  public HeapTrav(Object f) { super(f, Control.builtins()); }
}
