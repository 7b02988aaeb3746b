package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;
import edu.neu.ccs.demeterf.demfgen.lib.None;
import edu.neu.ccs.demeterf.demfgen.lib.Option;

/**
 * An offer of a raw material of the given type. Once bought it carries its buyer, then the raw
 * material its seller delivers, then the product its buyer finishes.
 */
public class Derivative extends Data {
  public final String name;
  public final PlayerID seller;
  public final Option<PlayerID> optbuyer;
  public final Price price;
  public final Type type;
  public final Option<RawMaterial> optraw;
  public final Option<FinishedProduct> optfinished;

  public Derivative(String name, PlayerID seller, Option<PlayerID> optbuyer, Price price, Type type,
      Option<RawMaterial> optraw, Option<FinishedProduct> optfinished) {
    this.name = name;
    this.seller = seller;
    this.optbuyer = optbuyer;
    this.price = price;
    this.type = type;
    this.optraw = optraw;
    this.optfinished = optfinished;
  }

  /** A new offer: no buyer, raw material or finished product yet. */
  public Derivative(String name, PlayerID seller, Price price, Type type) {
    this(name, seller, new None<PlayerID>(), price, type, new None<RawMaterial>(), new None<FinishedProduct>());
  }

  public Derivative buy(PlayerID buyer) {
    return new Derivative(name, seller, Option.some(buyer), price, type, optraw, optfinished);
  }

  /** The same derivative offered again by seller at price. */
  public Derivative reoffer(PlayerID seller, Price price) { return new Derivative(name, seller, price, type); }

  public Derivative deliver(RawMaterialInstance instance) {
    return new Derivative(name, seller, optbuyer, price, type, Option.some(new RawMaterial(instance)), optfinished);
  }

  public Derivative finish(FinishedProduct product) {
    return new Derivative(name, seller, optbuyer, price, type, optraw, Option.some(product));
  }

  /** With the raw material cut to its first len constraints. */
  public Derivative truncateRM(int len) {
    if (!optraw.isSome() || optraw.inner().instance.cs.length() <= len) return this;
    List<Constraint> cs = List.create();
    for (Constraint c : optraw.inner().instance.cs) {
      if (cs.length() < len) cs = cs.append(c);
    }
    return new Derivative(name, seller, optbuyer, price, type,
        Option.some(new RawMaterial(new RawMaterialInstance(cs))), optfinished);
  }
}
