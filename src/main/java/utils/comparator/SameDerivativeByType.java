package utils.comparator;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Derivative;

/** Accepts a derivative of the given one's type. */
public class SameDerivativeByType extends List.Pred<Derivative> {
   Derivative d;

   public SameDerivativeByType(Derivative d) {
      this.d = d;
   }

   public boolean huh(Derivative other) {
      return d.type.equals(other.type);
   }
}
