// Stand-in for a team's player program, which lies outside this project. Started in
// blackboard/players as `java -jar NAME.jar ID ROUND` (game) or `ID NAME` (tournament), it reads
// the blackboard through the project's DocumentHandler and DerivativesFinder and writes a
// transaction that keeps the rules: it delivers, finishes, buys or reoffers, and creates.
package player;

import config.GlobalConfig;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Accounts;
import gen.Assignment;
import gen.Buy;
import gen.Config;
import gen.Constraint;
import gen.Create;
import gen.Deliver;
import gen.Derivative;
import gen.Finish;
import gen.FinishedProduct;
import gen.IntermediateProduct;
import gen.Literal;
import gen.Pair;
import gen.Player;
import gen.PlayerID;
import gen.PlayerTransaction;
import gen.Price;
import gen.Quality;
import gen.RawMaterial;
import gen.RawMaterialInstance;
import gen.Reoffer;
import gen.Store;
import gen.Transaction;
import gen.Type;
import gen.TypeInstance;
import gen.RelationNr;
import gen.Value;
import gen.Variable;
import gen.Weight;

import utils.DerivativesFinder;
import utils.DocumentHandler;
import java.util.LinkedHashMap;
import java.util.Map;

import utils.comparator.SameDerivativeByType;

public class StandInPlayer {
  static final String BOARD = "..", ADMIN = BOARD + GlobalConfig.SEPAR + "admin";

  public static void main(String[] args) {
    PlayerID id = new PlayerID(Integer.parseInt(args[0]));
    Player me = DocumentHandler.getPlayers(ADMIN).forID(id);
    Store store = DocumentHandler.getStore(BOARD);
    Accounts accounts = DocumentHandler.getAccounts(BOARD);
    Config config = DocumentHandler.getConfig(ADMIN);
    List<Transaction> ts = List.create();

    // A raw material for each derivative bought from me: one constraint a type instance.
    for (Derivative d : DerivativesFinder.findDersThatNeedRM(store.stores, me)) {
      List<Constraint> cs = List.create();
      for (TypeInstance ti : d.type.instances) {
        int i = cs.length();
        cs = cs.append(new Constraint(new Weight(1), ti.r,
            List.create(new Variable("x" + i), new Variable("x" + (i + 1)), new Variable("x" + (i + 2)))));
      }
      ts = ts.append(new Transaction(new Deliver(), d.deliver(new RawMaterialInstance(cs))));
      System.out.println("Deliver " + d.name);
    }

    // Each bought derivative with its raw material is finished: constraint by constraint, its
    // variables take the first row its relation holds on that fits those already set (on row k
    // the variable at position p has the value of bit p of k).
    for (Derivative d : DerivativesFinder.findDersThatNeedFinishing(store.stores, me)) {
      Map<Variable, Boolean> vals = new LinkedHashMap<Variable, Boolean>();
      for (Constraint c : ((RawMaterial) d.optraw.inner()).instance.cs) {
        for (int row = 7; row >= 0; row--) {
          boolean fits = (c.r.v >> row & 1) == 1;
          for (int p = 0; p < 3; p++) {
            Boolean v = vals.get(c.vs.pop(p).top());
            fits &= v == null || v == ((row >> p & 1) == 1);
          }
          if (fits) {
            for (int p = 0; p < 3; p++) vals.putIfAbsent(c.vs.pop(p).top(), (row >> p & 1) == 1);
            break;
          }
        }
        for (Variable v : c.vs) vals.putIfAbsent(v, true);
      }
      List<Literal> ls = List.create();
      for (Map.Entry<Variable, Boolean> e : vals.entrySet()) ls = ls.append(new Literal(e.getKey(), new Value(e.getValue())));
      FinishedProduct fp = new FinishedProduct(new IntermediateProduct(new Assignment(ls)), new Quality(0));
      ts = ts.append(new Transaction(new Finish(), d.finish(fp)));
      System.out.println("Finish " + d.name);
    }

    // The cheapest offer by others that I can pay for, else each type's cheapest offer again,
    // below its price by MPD.
    double balance = 0;
    for (Pair<PlayerID, Double> a : accounts.accounts) if (a.a.equals(id)) balance = a.b;
    List<Derivative> others = DerivativesFinder.findDerivativesForSaleByOthers(store.stores, id);
    Derivative cheapest = null;
    for (Derivative d : others) {
      if (d.price.val <= balance && (cheapest == null || d.price.val < cheapest.price.val)) cheapest = d;
    }
    if (cheapest != null) {
      ts = ts.append(new Transaction(new Buy(), cheapest));
      System.out.println("Buy " + cheapest.name + " for " + cheapest.price.val);
    } else {
      for (Derivative d : DerivativesFinder.findUniqueDerivatives(others)) {
        double price = d.price.val - config.MPD;
        ts = ts.append(new Transaction(new Reoffer(), d.reoffer(id, new Price(price > 0 ? price : 0))));
        System.out.println("Reoffer " + d.name);
      }
    }

    // One derivative of the first single-instance type that nobody offers, priced at the share
    // of rows its relation holds on.
    List<Derivative> offers = DerivativesFinder.findDerivativesForSale(store.stores);
    for (int r = 1; r < 255; r++) {
      Derivative d = new Derivative("r" + r + "-by-" + id.id + "@" + System.currentTimeMillis(), id, new Price(Integer.bitCount(r) / 8.0),
          new Type(List.create(new TypeInstance(new RelationNr(r)))));
      if (!offers.contains(new SameDerivativeByType(d))) {
        ts = ts.append(new Transaction(new Create(), d));
        System.out.println("Create " + d.name + " for " + d.price.val);
        break;
      }
    }
    DocumentHandler.write(new PlayerTransaction(me, ts).print(), BOARD + GlobalConfig.SEPAR + id.id + ".input");
  }
}
