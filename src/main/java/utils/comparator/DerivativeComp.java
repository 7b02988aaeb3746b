package utils.comparator;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Derivative;

/** The same derivative: name, seller, price and type. */
public class DerivativeComp extends List.Comp<Derivative> {
   public boolean comp(Derivative a, Derivative b) {
      return a.name.equals(b.name) && a.seller.equals(b.seller) && a.price.equals(b.price) && a.type.equals(b.type);
   }
}
