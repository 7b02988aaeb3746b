package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

/** What one player has bought and has for sale. */
public class PlayerStore extends Data {
  public List<Derivative> bought;
  public List<Derivative> forSale;

  public PlayerStore(List<Derivative> bought, List<Derivative> forSale) {
    this.bought = bought;
    this.forSale = forSale;
  }

  public PlayerStore pushSale(Derivative d) { return new PlayerStore(bought, forSale.push(d)); }
}
