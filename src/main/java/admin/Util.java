/*
 * Helpers that build pairs and prepare a player's transactions: quality computation, raw-material
 * truncation, and matching each transaction's derivative against the active derivatives in the
 * store. Which matches a derivative by name, price, seller and type. PreDeliver and PreFinish
 * narrow that match to a store copy in the right stage for a delivery or finish.
 */
package admin;

import admin.utils.SetQualities;

import edu.neu.ccs.demeterf.Control;
import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Buy;
import gen.Create;
import gen.Deliver;
import gen.Derivative;
import gen.Finish;
import gen.FinishedProduct;
import gen.Pair;
import gen.PlayerID;
import gen.PlayerStore;
import gen.PlayerTransaction;
import gen.RawMaterial;
import gen.Reoffer;
import gen.Store;
import gen.Transaction;

import utils.DerivativesFinder;

public class Util {

	static void _print(String msg) { System.err.println(msg); }

	public static Pair<PlayerID, Double> pair(PlayerID p, Double d) {
		return new Pair<PlayerID, Double>( p, d);
	}

	public static Pair<PlayerID, PlayerStore> spair(PlayerID p, PlayerStore d) {
		return new Pair<PlayerID, PlayerStore>( p, d);
	}

	public static PlayerTransaction computeQualities(PlayerTransaction ptrans) {
		return SetQualities.setQs(ptrans, Control.builtins(Derivative.class));
	}

	/**
	 * Builds new transactions that keep the type and hold the derivative cut by truncateRM(len),
	 * wrapped in a new PlayerTransaction for the same player.
	 */
	public static PlayerTransaction truncateRMs(PlayerTransaction ptrans, final int len) {
		List<Transaction> l2 = ptrans.transactions.map
			(new List.Map<Transaction, Transaction>(){
				public Transaction map(Transaction o) {
					return new Transaction(o.ttype, o.deriv.truncateRM(len));
				}
			});
		return new PlayerTransaction(ptrans.player, l2);
	}

	/**
	 * Replaces each transaction's derivative with the store's active copy where one matches.
	 * Create transactions and derivatives that are not active pass through unchanged, as do a
	 * Deliver or Finish that no store copy awaits, so that the rule check rejects them.
	 */
	public static PlayerTransaction checkDerivatives
		(PlayerTransaction ptrans, Store globalStore) 
	{
		// The active derivatives are found once per call and shared by every mapped transaction.
		final List<Derivative> ders = DerivativesFinder.findActiveDers(globalStore.stores);
		List<Transaction> l2 = ptrans.transactions.map
			(new List.Map<Transaction, Transaction>(){
				public Transaction map(Transaction o) {
					if (o.ttype instanceof Create)
						return o;        
					if (!ders.contains(new Which(o.deriv)))
						return o;
					// Uses the same Which test as contains, so a match is known to exist here.
					Derivative deriv = ders.find(new Which(o.deriv));
					// A Buy takes the store's copy of the derivative, discarding the player's
					// version.
					if (o.ttype instanceof Buy)
						;
					else if (o.ttype instanceof Reoffer)
						deriv = o.deriv;
					else if (o.ttype instanceof Deliver) {
						// A Deliver needs a store copy with the same buyer and no raw material
						// yet; the submitted raw material's instance is then delivered onto that
						// copy.
						Derivative preDeliver = ders.find(new PreDeliver(o.deriv));
						if (preDeliver == null)
							return o;
						RawMaterial rm = o.deriv.optraw.inner();
						deriv = preDeliver.deliver(rm.instance);
					} else if (o.ttype instanceof Finish) {
						// A Finish needs a store copy that has a buyer and raw material but no
						// finished product; the submitted product is applied to it.
						Derivative preFinish = ders.find(new PreFinish(o.deriv));
						if (preFinish == null)
							return o;
						FinishedProduct fp = o.deriv.optfinished.inner();
						deriv = preFinish.finish(fp);
					}
					return new Transaction(o.ttype, deriv);
				}
			});
		return new PlayerTransaction(ptrans.player, l2);
	}

	/**
	 * Matches a derivative waiting to be finished: same buyer, raw material delivered, not yet
	 * finished.
	 */
	static class PreFinish extends Which {
		PreFinish(Derivative forwrd) {
			super(forwrd);
		}
		public boolean huh(Derivative derivative) {
			return super.huh(derivative) &&
				derivative.optbuyer.isSome() &&
				derivative.optbuyer.equals(forwrd.optbuyer) &&
				derivative.optraw.isSome() &&
				!derivative.optfinished.isSome();
		}
	}

	/**
	 * Matches a derivative waiting for delivery: same buyer, no raw material yet.
	 */
	static class PreDeliver extends Which {
		PreDeliver(Derivative forwrd) {
			super(forwrd);
		}
		public boolean huh(Derivative derivative) {
			return super.huh(derivative) &&
				derivative.optbuyer.isSome() &&
				derivative.optbuyer.equals(forwrd.optbuyer) &&
				!derivative.optraw.isSome();
		}
	}
	/**
	 * Identity test on name, price, seller and type only; buyer, raw material and finished product
	 * are ignored.
	 */
	static class Which extends List.Pred<Derivative> {
		Derivative  forwrd;
		Which(Derivative forwrd) {
			this.forwrd = forwrd;
		}
		public boolean huh(Derivative derivative) {
			return (derivative.name.equals(forwrd.name) && 
					derivative.price.equals(forwrd.price) && 
					derivative.seller.equals(forwrd.seller) &&
					derivative.type.equals(forwrd.type));
		}
	}
}
