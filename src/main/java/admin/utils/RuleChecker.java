package admin.utils;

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
import gen.Pair;
import gen.PlayerID;
import gen.PlayerTransaction;
import gen.Price;
import gen.RawMaterialInstance;
import gen.Reoffer;
import gen.Store;
import gen.Transaction;
import gen.Type;
import gen.TypeInstance;
import gen.Variable;

import java.util.Iterator;

import utils.DerivativesFinder;
import utils.comparator.CheaperDerivative;
import utils.comparator.DerivativeComp;
import utils.comparator.SameDerivative;
import utils.comparator.SameDerivativeByType;
import utils.comparator.TransactionComparatorByTType;
import utils.comparator.TypeInstanceComparator;

/**
 * Collects a message line for every broken rule of one PlayerTransaction. The message only grows,
 * so each check uses a fresh instance.
 */
public class RuleChecker {
	String message = "";
	PlayerTransaction pTrans;
	Config config;

	/**
	 * Constructor for a RuleChecking instance.
	 * @param trans PlayerTransaction to be checked for rule compliance.
	 */
	protected RuleChecker(PlayerTransaction trans, Config conf) {
		this.pTrans = trans;
		this.config = conf;
	}

	/**
	 * For use with getting a message from all the base rules that aren't followed
	 * @param newLine Message to add to base message
	 */
	void addMessage(String newLine) {
		// The message stays empty when every rule checked passes.
		message = message + newLine + "\n";
	}

	/**
	 * Static call of this class' rulesFollowed method
	 * Constructs an instance of this class, sends it to its own rulesFollowed
	 * @param trans PlayerTransaction to be checked
	 * @param store Store in which to look for violations
	 * @param acc Accounts to check for proper funds
	 * @param gt GameType to be followed
	 * @param config Game configuration
	 * @return whether the rules were followed, and the collected messages
	 */
	public static Pair<Boolean,String> rulesFollowed(PlayerTransaction trans, 
			Store store, Accounts acc, Game.GameType gt, final Config config) {
		return (new RuleChecker(trans, config)).rulesFollowed(store, acc, gt);
	}

	public static Pair<Boolean,String> overtimeRulesFollowed(PlayerTransaction trans, 
			final Store store, final Accounts acc, Game.GameType gt, final Config config) {
		// This overtime check skips the create, buy and reoffer rules, so gt plays no part in it.
		return (new RuleChecker(trans, config)).overtimeRulesFollowed(store, acc);

	}

	/**
	 * Checks each of the rules of the Game for a given Player and their game
	 * transaction for correct turn. Adds to the message in the case that these
	 * rules aren't followed.
	 * @param store Store in which to look for violations
	 * @param acc Accounts to check for proper funds
	 * @param gt GameType to be followed
	 * @return Message reporting
	 */
	public Pair<Boolean,String> rulesFollowed(Store store, Accounts acc,
			Game.GameType gt) {
		// Check for positive accounts balance
		boolean positive = isAccountPositive(acc);

		// Ensures that a player buys or reoffers if available
		boolean bOrR = isBuyOrReofferRuleFollowed(store);

		// Ensures that a player created no more than 1 (or other determined by Config) Derivative
		boolean createRule = isCreateRuleFollowed(store, gt);

		// Ensures that the player requested and delivered a raw material successfully
		boolean delivery = isDeliveryRuleFollowed(store);

		// Ensures that the player finished a derivative with a fully divided and assigned raw material
		boolean finish = isFinishRuleFollowed(store);

		// Every rule is evaluated into its own variable before combining, so the message lists all
		// broken rules, not just the first.
		boolean followed = positive && bOrR && createRule && delivery && finish;

		return new Pair<Boolean,String>(followed, message);
	}
	
	/**
	 * Checks the account, delivery and finish rules, but not the rules for 
	 * creating, buying, and reoffering.
	 * @param store Store to look in for trades, etc.
	 * @param acc Accounts to check for funds.
	 * @return Message relaying contents
	 */
	public Pair<Boolean,String> overtimeRulesFollowed(Store store, final Accounts acc) {
		// Check for positive accounts balance
		boolean positive = isAccountPositive(acc);

		// Ensures that the player requested and delivered a raw material successfully
		boolean delivery = isDeliveryRuleFollowed(store);

		// Ensures that the player finished a derivative with a fully divided and assigned raw material
		boolean finish = isFinishRuleFollowed(store);

		boolean followed = positive && delivery && finish;

		return new Pair<Boolean,String>(followed, message);
	}

	/**
	 * Determines if the player has the necessary accounts for the actions it's completed
	 * @param acc Accounts under consideration.
	 */
	protected boolean isAccountPositive(Accounts acc) {
		double balance = 0;
		double buyPrice = 0;
		double finishPrice = 0;
		// Sum all Buys and Finishes as these are the only transactions that change a player's money

		// Find the player's current balance
		for(Pair<PlayerID, Double> load : acc.accounts) {
			// A player with no entry keeps a balance of 0. If there are several entries, the last
			// one wins.
			if(load.a.equals(this.pTrans.player.id)) {
				balance = load.b;
			}
		}
		// Add up cost of the player's actions
		for(Transaction trans : this.pTrans.transactions) {
			// If the player buys things, add up the cost of the buy
			if(trans.ttype.getClass().equals(Buy.class)) {
				buyPrice = buyPrice + trans.deriv.price.val;
			}
			// If the player finishes, realize the value of the finished product
			if(trans.ttype.getClass().equals(Finish.class)) {
				finishPrice = finishPrice + trans.deriv.optfinished.inner().quality.val;
			}
		}

		// Only the net of the whole turn is checked, and exactly 0 passes. Balance 1.0, buys 0.6
		// and 0.5 and a finish of 0.3 give 0.2, which is allowed.
		if( (balance + finishPrice - buyPrice) < 0) {
			addMessage("Negative account balance");
			return false;
		}
		return true;
	}

	/**
	 * Ensures that the player bought or reoffered if they were able to and did not
	 * @return true if the player did buy/reoffer correctly, false otherwise
	 */
	protected boolean isBuyOrReofferRuleFollowed(Store store) {
		// A Buy or Reoffer when nothing was offered by others breaks the rule
		if(!emptyStoreBuyReoffer(store)) {
			// emptyStoreBuyReoffer has already added its own message.
			return false;
		}

		// See if the player should have been able to point in the buying direction
		if(!(!(store.stores.isEmpty()) && !DerivativesFinder.findDerivativesForSaleByOthers(store.stores, pTrans.player.id).isEmpty() )) {
			// When nothing is offered by others, there is no duty to buy or reoffer.
			return true;
		}

		// See if the player buys or reoffers
		if(!(pTrans.transactions.contains(new TransactionComparatorByTType(new Buy())) || 
				pTrans.transactions.contains(new TransactionComparatorByTType(new Reoffer())))) {
			addMessage("No Buy/Reoffer from a non-empty store");
			return false;
		}

		// If the player buys, make sure the Derivatives in the
		// Player's Buy transactions exist in the Store
		else if(pTrans.transactions.contains(new TransactionComparatorByTType(new Buy()))) {
			// If any Buy is present, only the buys are checked, and any reoffers in the same turn
			// are not.
			return correctBuy(store);
		}
		// If the player reoffers, make sure the Derivatives in the Store all
		// exist in the Player's transactions
		else {
			// MPD is read through AdminDocumentHandler.getConfig(), not from the config given to
			// the constructor.
			return correctReoffer(store, AdminDocumentHandler.getConfig().MPD);
		}       
	}

	/**
	 * Determines whether a player reoffered correctly. That is, to verify that
	 * they are reoffering their store-made offers at a more appealing price
	 * @param store
	 * @param MPD Minimum Price Difference, in order to reoffer
	 * @return true if the player reoffered correctly
	 */
	protected boolean correctReoffer(Store store, final double MPD) {
		List<Derivative> reoffers = pTrans.transactions.filter(new TransactionComparatorByTType(new Reoffer())).map(new List.Map<Transaction,Derivative>(){  
            @Override
            public Derivative map(Transaction t) {
               return t.deriv;
            }
         });
		
		//Map all store offers by the amount of the MPD, minimum price 0
		List<Derivative> offers = DerivativesFinder.findUniqueDerivatives(DerivativesFinder.findDerivativesForSaleByOthers(store.stores, pTrans.player.id)).map(new List.Map<Derivative,Derivative>(){
			@Override
			public Derivative map(Derivative d) {
				// An offer at 0.3 with an MPD of 0.1 must be reoffered at 0.2 or less by
				// CheaperDerivative. Offers priced below the MPD go to 0.
				double price = d.price.val - MPD;
				return d.reoffer(pTrans.player.id, new Price(price > 0 ? price : 0));
			}
		});

		// At least one reoffer is needed per unique offer, and extra reoffers do not fail this
		// check.
		if (reoffers.length() < offers.length()) {
			addMessage("Incorrect reoffering - too few Derivatives.");
			return false;
		}
		
		for (Derivative off : offers) {
			// Each offer is matched on its own, so one reoffer may satisfy several offers.
			if(!reoffers.contains(new CheaperDerivative(off))){
				addMessage("Incorrect reoffering - price too high");
				return false;
			}
		}
		return true;
	}

	/**
	 * Determines whether the player bought correctly:
	 * Bought Derivatives correspond to actual Derivatives in the Store, and not
	 * the player who is buying the Derivatives.
	 * @param store
	 * @return true if the player bought correctly
	 */
	protected boolean correctBuy(Store store) {
		// The player's own offers are included here, so buying one's own derivative reaches the
		// more specific message below.
		List<Derivative> allOffers = DerivativesFinder.findDerivativesForSale(store.stores);
		// Check if each Buy's Derivative exists in the Store
		for(Transaction trans : pTrans.transactions.filter(new TransactionComparatorByTType(new Buy()))) {
			if(!allOffers.contains(new SameDerivative(trans.deriv))) {
				addMessage("Non-existant derivative bought");
				return false;
			}
			if(trans.deriv.seller.equals(pTrans.player.id)) {
				addMessage("Player bought from itself :: " + trans.deriv.print());
				return false;
			}
		}
		return true;
	}

	/**
	 * Given a Store to search through, verifies that there is no Buy or Reoffer
	 * from an empty Store.
	 * @param store
	 * @return false if there is a Buy or Reoffer from an empty Store, true otherwise
	 */
	protected boolean emptyStoreBuyReoffer(Store store) {
		// Verify that the player had some available offer to trade
		if ((store.stores.isEmpty()) || (DerivativesFinder.findDerivativesForSaleByOthers(store.stores, pTrans.player.id).isEmpty()) ) {
			// With nothing offered by others, any single Buy or Reoffer fails the turn.
			for(Transaction trans : pTrans.transactions) {
				if((trans.ttype.getClass().equals(Buy.class)) || (trans.ttype.getClass().equals(Reoffer.class))) {
					addMessage("Buy/Reoffer from an empty store");
					return false;
				}
			}
		}
		return true;// Otherwise it is fine
	}

	/**
	 * Determines whether the player created, and did not create more than the
	 * configured maximum of Derivatives
	 * @param store
	 * @param gt
	 * @return true if the player created legally
	 */
	protected boolean isCreateRuleFollowed(Store store, Game.GameType gt) {
		// Verify that a Derivative was created
		if(!pTrans.transactions.contains(new TransactionComparatorByTType(new Create()))) {
			addMessage("Player did not create a derivative");
			return false;
		}

		// Verify that not too many were created
		List<Transaction> createTrans = pTrans.transactions.filter(new TransactionComparatorByTType(new Create()));
		// The limit comes from the config passed to the constructor.
		if (createTrans.length() > config.MaxCreates) {
			addMessage("Created too many derivative");
			return false;
		}

		// For each creation, compare the created with the same Derivative type to all other Derivatives
		for(Transaction trans : createTrans) {
			List<Derivative> der = DerivativesFinder.findDerivativesForSale(store.stores);
			if(der.contains(new SameDerivativeByType(trans.deriv))) {
				addMessage("Created a derivative of an existing type");
				return false;
			}

			// Make sure price does not game the system
			if(trans.deriv.price.val > 1 || trans.deriv.price.val < 0) {
				addMessage("Illegally priced derivative");
				return false;
			}

			// Checks for certain variants and sees if they match up with a given
			// Derivative creation rule

			// Since baseball allows the creation of any amount/combo of Derivative types
			// and all Derivatives are handled independently, don't worry
			if (gt.compareTo(Game.GameType.BASEBALL) == 0) {
			} // Fastpitch Level 2 only allows independent creation
			else if(gt.compareTo(Game.GameType.FASTPITCH2) == 0) {
				// Fastpitch Level 2 allows at most two type instances per created derivative, and
				// T-Ball below allows only one.
				if(trans.deriv.type.instances.length() > 2) {
					addMessage("Violated Fastpitch Level 2 Independent creation rule.");
					return false;
				}
			} // Fastpitch Level 1 allows any kind of Derivatives, independent creation.
			else if(gt.compareTo(Game.GameType.FASTPITCH) == 0) {
			} // Slowpitch only allows Derivatives which follow a certain implication
			else if(gt.compareTo(Game.GameType.SLOWPITCH) == 0) {
				if (!implicationChain(trans.deriv.type))
					return false;
			} // T-Ball only allows single-instance Derivatives
			else if(gt.compareTo(Game.GameType.TBALL) == 0) {
				if(trans.deriv.type.instances.length() > 1) {
					addMessage("Violated T-Ball creation rule.");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Determines whether a given Type follows an implication (for SlowPitch)
	 * Types must be written in bits in order to work with them easily.
	 * This kind of algorithm sadly requires constraints as binary strings of equal size;
	 * otherwise this is not possible.
	 * If it follows this pattern, first elements should be subsets of proceeding elements
	 * @param t Type to be checked for its validity in using implication chains
	 * @return true if the Type under consideration follows the implication chain rule
	 */
	protected boolean implicationChain(Type t) {
		// The instances are sorted first, and each must imply the one before it. A single instance
		// always passes.
		TypeInstance last = null;
		// Sort all instances
		for (TypeInstance curi : t.instances.sort(new TypeInstanceComparator())) {
			// last will be null on the first iteration, so there is nothing to compare yet.
			// If the curi isn't a superset of last, fail
			if(last != null && !implies(last, curi)) {
				addMessage("Violated Slowpitch creation rule.");
				return false;
			}
			last = curi;
		}
		return true;
	}

	/**
	 * Bitwise subset calculation
	 * @param ti1 One type instance, checking to see if this one is a subset of ti2
	 * @param ti2 Second type instance, checking to see if ti1 is a subset of this one
	 * @return true if ti1 is subset of ti2
	 */
	protected static boolean implies(TypeInstance ti1, TypeInstance ti2) {
		// True when every bit set in ti1.r.v is also set in ti2.r.v. 0b0011 against 0b0111 gives
		// 0b0011, so true. 0b0101 against 0b0011 gives 0b0001, so false.
		return (ti1.r.v & ti2.r.v) == ti1.r.v;
	}

	/**
	 * Checks if a player delivered correctly.
	 * @param store Store to check for delivery rule.
	 * @return true if the player followed delivery rule.
	 */
	protected boolean isDeliveryRuleFollowed(Store store) {
		// List of Derivatives for which RawMaterials were delivered
		List<Derivative> ders = pTrans.transactions.filter(new TransactionComparatorByTType(new Deliver())).map(new List.Map<Transaction, Derivative>(){  
         @Override
         public Derivative map(Transaction t) {
            return t.deriv;
         }
      });
      
		// Ensure that exactly the necessary RawMaterials were generated, no more
		if(!ders.same(DerivativesFinder.findDersThatNeedRM(store.stores, pTrans.player), new DerivativeComp())) {
			addMessage("Incorrect number of delivered Derivatives");
			return false;
		}

		// Look through all RawMaterials in Transactions for each Deliver transaction
		for(Derivative d : ders) {
			// validRawMaterial adds its own message.
			if(!validRawMaterial(d)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Verifies that a raw material is a valid raw material, that all constraints
	 * do fully cover the Type they associate themselves with, and that there is
	 * only one link (Constraint) per Variable.
	 * @param d Derivative to be checked for carrying a valid RawMaterial
	 * @return true if the Derivative carries a valid RawMaterial
	 */
	protected boolean validRawMaterial(Derivative d) {
		// If the Derivative does not have a RawMaterial bound to it
		if(!d.optraw.isSome()) {
			addMessage("No RawMaterial found in delivered Derivative");
			return false;
		}

		RawMaterialInstance rmi = d.optraw.inner().instance;
		List<Variable> vars;

		// For each constraint in RawMaterial
		for(Constraint c : rmi.cs) {
			// Verify that all constraints correspond to types actually in the derivative 
			if(!d.type.instances.contains(new TypeInstance(c.r))) {
				addMessage("RawMaterial with Type not specified in Derivative found");
				return false;
			}
			vars = c.vs;
			// Verify that all Constraints have three and only three Variables
			if(vars.length() != 3) {
				addMessage("Constraint with too few Variables found");
				return false;
			}
			//Verify there are no duplicate variables
			while(vars.length() > 0) {
				Variable curVar = vars.top();
				vars = vars.pop();
				if(vars.contains(curVar)) {
					addMessage("Duplicate Variable found in Constraint: " + c.print() + "");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Determines whether the Raw Material of each finished Derivative
	 * is sufficiently assigned to be finished.
	 * @param store Store to check for violation.
	 * @return true if RawMaterial was sufficiently assigned.
	 */
	protected boolean isFinishRuleFollowed(Store store) {
		// Gets Finish Transactions only
		List<Transaction> finTrans = pTrans.transactions.filter(new TransactionComparatorByTType(new Finish()));
		List<Derivative> finishedDers = List.create();
		
		for(Transaction ft : finTrans) {
			finishedDers = finishedDers.push(ft.deriv);
		}
		 
		// Ensure the correct number of Finish actions were performed, no more, no less
		if(!finishedDers.same(DerivativesFinder.findDersThatNeedFinishing(store.stores, pTrans.player), new DerivativeComp())) {
			addMessage("Incorrect number of finished derivatives");
			return false;
		}
		
		// For each Derivative, assess the Assignment in the FinishedProduct against
		// the RawMaterial for sufficiency in the assignment
		for(Derivative d : finishedDers) {
			// This assumes each finished derivative carries both a FinishedProduct and a
			// RawMaterial.
			Assignment a = d.optfinished.inner().ip.assignment;
			if (!SufficientAssignment.good(d.optraw.inner(), a)) {
				addMessage("Insufficient assignment");
				return false;
			}
		}
		return true;
	}
}
