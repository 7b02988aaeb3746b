package utils;

import edu.neu.ccs.demeterf.TUCombiner;
import edu.neu.ccs.demeterf.demfgen.lib.List;

/** A TUCombiner whose results are lists, joined in traversal order. */
public class ListTUCombiner<X> extends TUCombiner<List<X>> {

   public List<X> combine() {
      return List.create();
   }

   public List<X> fold(List<X> a, List<X> b) {
      return a.append(b);
   }
}
