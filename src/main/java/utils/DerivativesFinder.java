package utils;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Derivative;
import gen.Pair;
import gen.Player;
import gen.PlayerID;
import gen.PlayerStore;

import utils.comparator.SameDerivativeByType;

/** Finds derivatives in a store's entries. */
public class DerivativesFinder {

   /** Every offer. */
   public static List<Derivative> findDerivativesForSale(List<Pair<PlayerID, PlayerStore>> stores) {
      return findDerivativesForSaleByOthers(stores, null);
   }

   /** The offers of every player but id. */
   public static List<Derivative> findDerivativesForSaleByOthers(List<Pair<PlayerID, PlayerStore>> stores, PlayerID id) {
      List<Derivative> ders = List.create();
      for (Pair<PlayerID, PlayerStore> p : stores) {
         if (!p.a.equals(id)) ders = ders.append(p.b.forSale);
      }
      return ders;
   }

   /** One offer of each type, the cheapest. */
   public static List<Derivative> findUniqueDerivatives(List<Derivative> ders) {
      List<Derivative> unique = List.create();
      for (Derivative d : ders) {
         SameDerivativeByType byType = new SameDerivativeByType(d);
         Derivative same = unique.find(byType);
         if (same == null) unique = unique.append(d);
         else if (d.price.val < same.price.val) unique = unique.replace(byType, d);
      }
      return unique;
   }

   /** Every offer and every bought derivative. */
   public static List<Derivative> findActiveDers(List<Pair<PlayerID, PlayerStore>> stores) {
      return findDerivativesForSale(stores).append(bought(stores));
   }

   static List<Derivative> bought(List<Pair<PlayerID, PlayerStore>> stores) {
      List<Derivative> ders = List.create();
      for (Pair<PlayerID, PlayerStore> p : stores) ders = ders.append(p.b.bought);
      return ders;
   }

   /** The derivatives bought from p that have no raw material yet. */
   public static List<Derivative> findDersThatNeedRM(List<Pair<PlayerID, PlayerStore>> stores, final Player p) {
      return bought(stores).filter(new List.Pred<Derivative>() {
         public boolean huh(Derivative d) { return d.seller.equals(p.id) && !d.optraw.isSome(); }
      });
   }

   /** The derivatives p bought whose raw material came and that are not finished. */
   public static List<Derivative> findDersThatNeedFinishing(List<Pair<PlayerID, PlayerStore>> stores, Player p) {
      List<Derivative> ders = List.create();
      for (Pair<PlayerID, PlayerStore> s : stores) {
         if (s.a.equals(p.id)) ders = ders.append(s.b.bought);
      }
      return ders.filter(new List.Pred<Derivative>() {
         public boolean huh(Derivative d) { return d.optraw.isSome() && !d.optfinished.isSome(); }
      });
   }
}
