/*
 * Applies one player's transaction to a Store of per-player entries, each holding a forSale list
 * and a bought list of derivatives. updateStore traverses the transaction with Derivative and
 * TransactionType kept as leaves, so the type object reaches the combine overload matching its
 * class: Buy, Finish, Create, Deliver or Reoffer. Each overload edits the affected entries and
 * writes them back into the store field, which updateStore returns once the traversal ends.
 */
package admin.utils;

import edu.neu.ccs.demeterf.Control;
import edu.neu.ccs.demeterf.TUCombiner;
import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Buy;
import gen.Create;
import gen.Deliver;
import gen.Derivative;
import gen.Finish;
import gen.Pair;
import gen.PlayerID;
import gen.PlayerStore;
import gen.PlayerTransaction;
import gen.Reoffer;
import gen.Store;
import gen.Transaction;
import gen.TransactionType;

import utils.ListTUCombiner;
import utils.comparator.SameDerivative;

public class StoreUpdater extends ListTUCombiner<Pair<PlayerID,PlayerStore>> {
	private PlayerID pID;

	public StoreUpdater(PlayerID pID,Store store){
		this.store = store;
		this.pID = pID;
	}
	
	Pair<PlayerID,PlayerStore> playerStore;
	private Store store;
	static List<Derivative> empty = List.<Derivative> create();
	
	/*
	 * Returns the store entry of the current player, adding an empty
	 * entry first if the player has none yet.
	 */
	Pair<PlayerID,PlayerStore> getPlayerStore(){
		if(!store.contains(pID)){
			store = store.add(new Pair<PlayerID, PlayerStore>(pID,
					new PlayerStore(empty, empty)));
		}
		return store.getStorePair(pID);
	}
	
	public static Store updateStore(Store store, PlayerTransaction transaction) {
		StoreUpdater updater = new StoreUpdater(transaction.player.id,store);
		TUCombiner.traverse(transaction, updater,
				Control.builtins(Derivative.class,TransactionType.class));
		return updater.store;
		
	}

	/**
	 * Passes the type object up unchanged, so the Transaction-level overloads receive it as their
	 * second argument and are picked by its class.
	 */
	TransactionType combine(TransactionType type) {
		return type;
	}

	List<Pair<PlayerID, PlayerStore>> combine(Transaction transaction, Buy buy) {
		Pair<PlayerID, PlayerStore> playerStore = getPlayerStore();
		// The buyer's bought list gets the value of deriv.buy(pID), while the seller's forSale
		// copy is removed by SameDerivative matching; the seller's entry is fetched directly
		// rather than through getPlayerStore, so it must already be in the store.
		playerStore.b.bought = playerStore.b.bought.push(transaction.deriv.buy(pID));
		Pair<PlayerID,PlayerStore> storePair = store.getStorePair(transaction.deriv.seller);
		storePair.b.forSale = storePair.b.forSale.remove(new SameDerivative(transaction.deriv));
		store = store.replace(playerStore);
		store = store.replace(storePair);
		return List.create(playerStore,storePair);
	}

	List<Pair<PlayerID, PlayerStore>> combine(Transaction transaction,
			Finish finish) {
		Pair<PlayerID, PlayerStore> playerStore = getPlayerStore();
		// Finish drops the matching derivative from the acting player's bought list.
		playerStore.b.bought = playerStore.b.bought.remove(new SameDerivative(transaction.deriv));
		store = store.replace(playerStore);
		return List.create(playerStore);
	}

	List<Pair<PlayerID, PlayerStore>> combine(Transaction transaction,
			Create create) {
		Pair<PlayerID, PlayerStore> playerStore = getPlayerStore();
		playerStore.b.forSale = playerStore.b.forSale.push(transaction.deriv);
		store = store.replace(playerStore);
		return List.create(playerStore);
	}

	List<Pair<PlayerID, PlayerStore>> combine(Transaction transaction,
			Deliver deliver) {
		// Deliver edits the buyer named by the derivative's optbuyer, not pID, and swaps the
		// matching bought item for the delivered one.
		Pair<PlayerID, PlayerStore> storePair = store.getStorePair(transaction.deriv.optbuyer.inner());
		storePair.b.bought = storePair.b.bought.replace(new SameDerivative(transaction.deriv), transaction.deriv);
		store = store.replace(storePair);
		return List.create(storePair);
	}

	List<Pair<PlayerID, PlayerStore>> combine(Transaction transaction,
			Reoffer reoffer) {
		Pair<PlayerID, PlayerStore> playerStore = getPlayerStore();
		// Reoffer, like Create, pushes the derivative onto the acting player's forSale list.
		playerStore.b.forSale = playerStore.b.forSale.push(transaction.deriv);
		store = store.replace(playerStore);
		return List.create(playerStore);
	}

}
