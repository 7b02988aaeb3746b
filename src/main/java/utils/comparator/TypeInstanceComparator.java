/*
 * Orders type instances by relation number strictly: 30 against 90 gives true, equal numbers
 * false.
 */
package utils.comparator;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.TypeInstance;

/** Ascending by relation number. */
public class TypeInstanceComparator extends List.Comp<TypeInstance> {
   public boolean comp(TypeInstance a, TypeInstance b) {
      return a.r.v < b.r.v;
   }
}
