/*
 * Traversal function used on finished derivatives. When both raw material and finished product are
 * present, the derivative is rebuilt with a new quality from ComputeQuality, computed from the raw
 * material and the product's assignment.
 */
package admin.utils;

import admin.hidden.ComputeQuality;

import edu.neu.ccs.demeterf.Bc;
import edu.neu.ccs.demeterf.demfgen.lib.Option;
import edu.neu.ccs.demeterf.demfgen.lib.Some;

import gen.Derivative;
import gen.FinishedProduct;
import gen.PlayerID;
import gen.Price;
import gen.RawMaterial;
import gen.Type;

class SetQuality extends Bc {
    //Some Derivatives should be left unchanged
    public Derivative combine(Derivative d) {
        // Fallback when the eight-argument combine does not match, for example when raw or
        // finished is not a Some.
        return d;
    }
    
    //Set the quality for the relevant derivatives
    public Derivative combine(Derivative d, 
    String prodName, PlayerID pid, Option<PlayerID> seller, Price pr, Type type,
    Some<RawMaterial> raw, Some<FinishedProduct> finished)
    {
        // Only the FinishedProduct is replaced; its ip is kept, and the other fields pass through
        // unchanged.
        return new Derivative(prodName, pid, seller, pr, type, raw,
            Option.some(new FinishedProduct(finished.inner().ip, 
               ComputeQuality.quality(raw.inner(), finished.inner().ip.assignment))));
    }
}
