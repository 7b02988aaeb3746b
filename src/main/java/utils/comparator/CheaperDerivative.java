package utils.comparator;

import gen.Derivative;

/** Accepts a derivative of the given one's type priced at most at its price. */
public class CheaperDerivative extends SameDerivativeByType {

   public CheaperDerivative(Derivative d) {
      super(d);
   }

   public boolean huh(Derivative other) {
      return super.huh(other) && other.price.val <= d.price.val;
   }
}
