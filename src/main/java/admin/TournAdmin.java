/*
 * Runs one two-player match and, from main, a whole tournament. Both players start with equal
 * accounts built from the config. Each round launches white's and then black's client program as
 * an external process, reads back that player's transaction, checks it against the rules and
 * applies it to the store and accounts. The store and accounts pass from move to move, so black is
 * judged on the state white left, and every update is also committed through AdminDocumentHandler.
 * A time violation, missing program, missing transaction or rule breach ends the match at once in
 * the opponent's favour; otherwise the larger final balance wins.
 */
package admin;

import admin.utils.AccountUpdater;
import admin.utils.AdminCmdLineParser;
import admin.utils.AdminDocumentHandler;
import admin.utils.Game;
import admin.utils.RuleChecker;
import admin.utils.StoreUpdater;

import config.AdminConfig;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Accounts;
import gen.Config;
import gen.Deliver;
import gen.Finish;
import gen.Pair;
import gen.Player;
import gen.PlayerID;
import gen.PlayerTransaction;
import gen.Players;
import gen.Round;
import gen.Store;
import gen.Transaction;

import java.io.File;
import java.io.IOException;

import tournament.Result;
import tournament.TournHTMLOutput;
import tournament.Tournament;

import utils.comparator.LargerBalance;

/**
 * The tournament Administrator.  Keeps a master copy of the store and accounts, 
 * and runs the client program for each player in turn.  Each move keeps track 
 * of the time, aborting clients after a time limit and disqualifying players 
 * that violate the rules.
 */
public class TournAdmin extends Administrator {

	public TournAdmin(Output out) {
		super(out, "1M");
	}

	/**
	 * Run a match between the two players.
	 */
	public Result runMatch(Player whiteP, Player blackP, Game.GameType gt) {
		// Config and store are read once per match; after this the store is carried in the local
		// variable and replaced after each move.
		Config config = AdminDocumentHandler.getConfig();
		Store store = AdminDocumentHandler.getStore();

		// create accounts list
		Pair<PlayerID, Double> white = Util.pair(whiteP.id, config.Money);
		Pair<PlayerID, Double> black = Util.pair(blackP.id, config.Money);
		List<Pair<PlayerID, Double>> listp = List.<Pair<PlayerID, Double>>create().append(white).append(black);
		Accounts accounts = new Accounts(listp);
		AdminDocumentHandler.commitAccounts(accounts);

		// run the game
		for (int i=1; i <= (2 + config.Rounds); i++) {
			if (overtime(i))
				System.out.println("OVERTIME ROUND: " + (i - config.Rounds));
			else
				System.out.println("ROUND: " + i);
			// Collects both players' transactions and reaches the history only after both moves
			// pass their checks.
			Round round = new Round(i, List.<PlayerTransaction>create());

			// white moves
			if (!passTurn(whiteP, config)) {
				// A failed turn forfeits the match, so the opponent wins without white's
				// transaction being read.
				return Result.black("White time violation or jar not found.");
			}
			PlayerTransaction wptrans = AdminDocumentHandler.getPlayerTrans(whiteP);
			// In overtime only Deliver and Finish transactions survive, and others are dropped
			// without error before the rule check; the null test keeps the filter from touching a
			// missing transaction.
			if (overtime(i) && wptrans != null)
				wptrans.transactions = wptrans.transactions.filter
					(new List.Pred<Transaction>() {
						public boolean huh(Transaction t) {
							return (t.ttype instanceof Deliver || t.ttype instanceof Finish);
						}
					});
			if (wptrans == null) {
				return Result.black("No white PlayerTrans.");
			}
			Pair<Boolean, String> whiteApprove = null;
			// Overtime moves are judged by a separate rule set from regular rounds.
			if (overtime(i))
				whiteApprove = RuleChecker.overtimeRulesFollowed
					(wptrans, store, accounts, gt, config);
			else
				whiteApprove = RuleChecker.rulesFollowed
					(wptrans, store, accounts, gt, config);
			if (!whiteApprove.a) {
				return Result.black(whiteApprove.b);
			}
			// Qualities and raw-material truncation are applied only after approval, so the rule
			// check sees the transaction as submitted.
			wptrans = Util.truncateRMs(Util.computeQualities(wptrans), config.MaxRawMaterialLen);
			// White's result is committed before black runs, and black is checked against these
			// post-white values, not the round's starting state.
			Store storeAfterWhite = updateStore(wptrans, store);
			Accounts accountsAfterWhite = updateAccounts(wptrans, accounts);

			// black moves
			if (!passTurn(blackP, config)) {
				return Result.white("Black time violation or jar not found.");
			}
			PlayerTransaction bptrans = AdminDocumentHandler.getPlayerTrans(blackP);
			if (overtime(i) && bptrans != null)
				bptrans.transactions = bptrans.transactions.filter
					(new List.Pred<Transaction>() {
						public boolean huh(Transaction t) {
							return (t.ttype instanceof Deliver || t.ttype instanceof Finish);
						}
					});
			if (bptrans == null) {
				return Result.white("No black PlayerTrans.");
			}
			Pair<Boolean, String> blackApprove = null;
			if (overtime(i))
				blackApprove = RuleChecker.overtimeRulesFollowed
					(bptrans, storeAfterWhite, accountsAfterWhite, gt, config);
			else
				blackApprove = RuleChecker.rulesFollowed
					(bptrans, storeAfterWhite, accountsAfterWhite, gt, config);
			if (!blackApprove.a) {
				return Result.white(blackApprove.b);
			}
			bptrans = Util.truncateRMs(Util.computeQualities(bptrans), config.MaxRawMaterialLen);
			// These become the starting store and accounts of the next round.
			store = updateStore(bptrans, storeAfterWhite);
			accounts = updateAccounts(bptrans, accountsAfterWhite);
			round.transactions = round.transactions.append(wptrans).append(bptrans);
			AdminDocumentHandler.updateHistory(round);
		}

		// check accounts
		List<Pair<PlayerID, Double>> sorted;
		// The winner comes from the accounts held by AdminDocumentHandler, sorted with
		// LargerBalance; whichever entry sorts first decides, and any first entry that is not
		// white gives black the win.
		sorted = AdminDocumentHandler.getAccounts().accounts.sort(new LargerBalance());
		if (sorted.top().a.id == whiteP.id.id) {
			return Result.white("Larger balance: " + sorted.top().b);
		}
		else {
			return Result.black("Larger balance: " + sorted.top().b);
		}
	}

	/**
	 * Applies one player's transaction to the store, commits the result and returns it for the
	 * next step.
	 */
	private Store updateStore(PlayerTransaction ptrans, Store store) {
		Store store2 = StoreUpdater.updateStore(store, ptrans);
		AdminDocumentHandler.commitStore(store2);
		return store2;
	}

	/**
	 * Same pattern as updateStore, for the accounts.
	 */
	private Accounts updateAccounts(PlayerTransaction ptrans, Accounts accounts) {
		Accounts accounts2 = AccountUpdater.updateAccounts(accounts, ptrans);
		AdminDocumentHandler.commitAccounts(accounts2);
		return accounts2;
	}

	/**
	 * Returns false when neither a .jar nor a .exe exists for the player, when it cannot be run, or
	 * when the run exceeds config.Time. A .jar is preferred when both exist.
	 */
	final private boolean passTurn(Player player, Config config) {
		// The client runs with the players folder as its working directory, which is why the jar
		// command names the jar without a path.
		File dir = new File("blackboard" + AdminConfig.PLAYERS_PATH);
		System.out.println("Player "+ player.id.id + " of team "+ player.name + "'s turn.");
		String playerBase = "blackboard" + AdminConfig.PLAYERS_PATH + "/" + player.name;
		// -Xss1M gives the client's threads a 1 MB stack.
		String jarCommand = "java -Xss1M -jar " + player.name + ".jar " + player.id.id + " " + player.name;
		String exeCommand = playerBase + ".exe " + player.id.id + " " + player.name;
		String command;
		if (new File(playerBase + ".jar").exists())
			command = jarCommand;
		else if (new File(playerBase + ".exe").exists())
			command = exeCommand;
		else
			return false;
		long startTime = 0;
		long endTime = 0;
		try {
			startTime = System.currentTimeMillis();
			// Output and error are drained on their own threads so the child cannot stall on a
			// full pipe while the time limit runs.
			Process proc = Runtime.getRuntime().exec(command, null, dir);
			StreamWatcher out = new StreamWatcher(proc.getInputStream(), Output.htmlOutput());
			StreamWatcher err = new StreamWatcher(proc.getErrorStream(), Output.htmlOutput());
			ProcessWatcher pw = new ProcessWatcher(proc);
			new Thread(out).start();
			new Thread(err).start();
			new Thread(pw).start();
			pw.waitForTimeLimit(config.Time); // waiting time limit
			// endTime is taken before this sleep, so the elapsed time compared with config.Time
			// leaves out these 2000 ms.
			endTime = System.currentTimeMillis();
			Thread.sleep(2000);  // now wait piped streams to intercept all contents
			System.out.flush();
			System.err.flush();

			// shut down queues
			out.kill();
			err.kill();

			System.out.println("Player "+ player.id.id + " of team "+ player.name +" finished in " + (endTime - startTime) + " milliseconds.");
			// config.Time is compared with a millisecond difference; with Time = 5000 and an
			// elapsed 5200 ms the process is destroyed and the turn fails.
			if (endTime - startTime > config.Time) {
				proc.destroy();
				System.out.println("Player "+ player.id.id + " kicked for time violation.");
				return false;
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e){
			e.printStackTrace();
		}
		return false;
	}

	/** 
	 * Admin main function.  
	 */
	public static void main(String[] args) {
		// Reads the arguments and the player list, then runs the tournament between the header and
		// footer of the HTML results file.
		AdminCmdLineParser cmdLineParser = new AdminCmdLineParser(args);
		Players players = AdminDocumentHandler.getPlayers();
		Tournament tourn = new Tournament(players.players, cmdLineParser.outputFile, cmdLineParser.gt);
		TournHTMLOutput output = TournHTMLOutput.tournhtmlOutput(cmdLineParser.resultsFile);
		output.header();
		tourn.runTournament();
		output.finishTable(tourn.getResults()); 
		output.footer();
	}		
}
