package utils.comparator;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Derivative;

/** Accepts the same derivative as the given one: name, seller, price and type. */
public class SameDerivative extends List.Pred<Derivative> {
   Derivative d;

   public SameDerivative(Derivative d) {
      this.d = d;
   }

   public boolean huh(Derivative other) {
      return new DerivativeComp().comp(d, other);
   }
}
