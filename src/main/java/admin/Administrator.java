/*
 * Runs a multi-round game among external player programs and reports it through an Output. Static
 * main parses the command line, resets the shared document files and starts the instance main
 * loop. Each round launches every remaining player's jar or exe under a time limit and reads the
 * transaction it left. The transaction is normalized and checked against the rules, then committed
 * to the store and accounts. A player that times out, sends nothing or breaks a rule is unwound
 * from the store, refunded against, and dropped. After the last round or when one player remains,
 * the final table is written.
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
import gen.Derivative;
import gen.Finish;
import gen.Pair;
import gen.Player;
import gen.PlayerID;
import gen.PlayerStore;
import gen.PlayerTransaction;
import gen.Players;
import gen.Round;
import gen.Store;
import gen.Transaction;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

public class Administrator {

  // Files
  private Players players = AdminDocumentHandler.getPlayers();
  /**
   * Loaded when an Administrator is constructed, which static main does only after resetting the
   * files to their defaults.
   */
  private Config config = AdminDocumentHandler.getConfig();
  private File playerDir = new File("blackboard"+AdminConfig.PLAYERS_PATH);
  private Store store = AdminDocumentHandler.getStore();
  private Accounts accounts = AdminDocumentHandler.getAccounts();

  Output
    out,
    results ;
  String
    maxStack ;
  int
    roundNum ;

  /**
   * With one Output, reports and results share a stream, so main and declareWinner compare them to
   * avoid writing the header and footer twice.
   */
  Administrator( Output o, String ms ){ this(o,o,ms); }
  Administrator( Output o, Output r, String ms ){
    out = o ;
    results = r ;
    roundNum = 1 ;
    maxStack = ms ;
  }

  public static void
  main (String[] args){
    AdminCmdLineParser am
      = new AdminCmdLineParser(args);

    // An empty file name means the default HTML Output, which writes to System.err.
    Output out = (!am.outputFile.equals ("")
                  ? Output.htmlOutput (am.outputFile)
                  : Output.htmlOutput ());

    AdminDocumentHandler.resetFilesToDefault();

    if ( !am.resultsFile.equals ("") )
      new Administrator (out, Output.htmlOutput(am.resultsFile), am.maxStack)
        . main (am.gt);
    else
      new Administrator (out, am.maxStack) .main (am.gt);
  }

  /**
   * Time of the last completed player turn; it is reset only after a turn passes, so "Admin
   * overhead" is measured from that point.
   */
  long curTurnFin = System.currentTimeMillis();

  private void
  main (Game.GameType gt){
    long curGameFin = curTurnFin;
    out.header();
    if (results!=out){ results.header(); }

    // Regular rounds are 1 to Rounds, then two overtime rounds follow, e.g. with Rounds=10, rounds
    // 11 and 12 are overtime 1 and 2. The loop also stops once a single player is left.
    while(roundNum <= config.Rounds+2 && players.length() > 1){
      if (overtime (roundNum)){
        out.newOTRound (roundNum, config.Rounds);
        System.err.println(" * Starting Overtime Round #"+(roundNum-config.Rounds)+" of 2.");
      } else {
        out.newRound (roundNum, config.Rounds);
        System.err.println(" * Starting Round #"+roundNum+" of "+config.Rounds);
      }

      // Each player's resulting transaction, or an empty one for a dropped player, is collected
      // into a Round and appended to the history.
      AdminDocumentHandler.updateHistory(new Round(roundNum,players.players.map(new List.Map<Player,PlayerTransaction>(){
          public PlayerTransaction map(final Player p){
            out.time ("Admin overhead", curTurnFin);
            out.line ("");
            if (passTurn (p, roundNum)){
              curTurnFin = System.currentTimeMillis();
              final PlayerTransaction curPT = AdminDocumentHandler.getPlayerTrans(p);

              if (curPT != null){
	        // Derivatives are checked against the store first, then qualities are computed, then
	        // raw materials are cut to MaxRawMaterialLen.
	        PlayerTransaction
		  pt =
		    Util.truncateRMs
		   (Util.computeQualities
		     (Util.checkDerivatives(curPT,store)), config.MaxRawMaterialLen) ;

		// In overtime only deliveries and finishes are kept
		if (overtime(roundNum))
		  pt = new PlayerTransaction(pt.player,pt.transactions.filter(new List.Pred<Transaction>() { public boolean huh(Transaction t) {return t.ttype instanceof Deliver || t.ttype instanceof Finish; } } ));

		// Overtime uses its own rule set, matching the reduced transaction kept above.
		final Pair<Boolean,String> vs =
		  overtime(roundNum)
		  ? RuleChecker.overtimeRulesFollowed(pt,
                                                      store,
                                                      accounts,
                                                      gt,
                                                      config)
                  : RuleChecker.rulesFollowed (pt,
                                               store,
                                               accounts,
                                               gt,
                                               config);
                // Store and accounts are changed and committed only for a transaction that passed
                // the checks.
                if (vs.a){
                  updateStore (pt);
                  updateAccounts (pt);
                  return pt;
		} else {
                  out.violation(vs.b, p);
		}
              } else {
              	out.violation("No Transaction", p);
              }
            } else {
              out.violation("Time Violation or missing jar", p);
            }
            // The players list passed here still includes p, and p is removed right after.
            takeViolationAction(players, p);
            players = players.remove(p.id);
            return new PlayerTransaction(p,List.create(new Transaction[]{})); 
          }
	}
      )));
      roundNum++;
    }
    AdminDocumentHandler.closeHistory();
    System.err.println("Game finished, calculating results.");
    out.time ("Admin overhead", curTurnFin);
    out.time ("Total Game time", curGameFin);
    declareWinner ();
    out.footer();
  }

  /**
   * True for the two extra rounds after config.Rounds.
   */
  protected boolean overtime(int roundNum){
    return roundNum>config.Rounds;
  }

  private void
  declareWinner (){
    // Survivors are the finishers, and the player list from the file supplies names for everyone.
    results.finishTable (accounts, players, AdminDocumentHandler.getPlayers());
    if (results!=out) results.footer();
  }

  private void
  takeViolationAction (Players players, Player p){
    // derivatives the player bought go back on sale at their sellers, and
    // buyers of the player's derivatives get their money back
    if(store.contains(p.id)){
      // Each derivative the violator bought is charged back to its seller (minus the price) and
      // pushed back onto that seller's sale list.
      for(Derivative d : store.getStore (p).bought){
	accounts = accounts.update (Util.pair (d.seller, -d.price.val));
        store = store.replace (Util.spair (d.seller,
                                           store.getStore(d.seller).pushSale(new Derivative(d.name,
											    d.seller,
											    d.price,
											    d.type))));
      }
      // Every player who bought from the violator is refunded that price, and the derivative is
      // dropped from their bought list.
      for (Player pr : players.players){
        Pair<PlayerID,PlayerStore> p2s = store.getStorePair (pr.id);
	List<Derivative> b = p2s.b.bought;
	for(Derivative d : b){
	  if(d.seller.equals(p.id)){
            accounts = accounts.update(Util.pair(p2s.a,d.price.val));
	    b = b.remove(d);
	  }
	}
	p2s.b.bought = b;
	store = store.replace(p2s);
      }
    }
    // The violator's store and account are removed and committed whether or not it had a store.
    // The account stays in the accounts field, so the final table lists the violator as ----.
    AdminDocumentHandler.commitStore (store = store . remove (p.id));
    AdminDocumentHandler.commitAccounts (accounts . remove (p.id));
  }

  private void
  updateStore (PlayerTransaction pt){
    store = StoreUpdater.updateStore (store,pt);
    AdminDocumentHandler.commitStore (store);
  }

  private void
  updateAccounts (PlayerTransaction pt){
    accounts = AccountUpdater.updateAccounts (accounts,pt);
    AdminDocumentHandler.commitAccounts (accounts);
  }

  static Runtime runtime = Runtime.getRuntime ();

  private boolean
  passTurn (Player p, int round){
    out.println ("");
    out.line ("** Player "+ p.id.id +": Team " + p.name + "'s turn");
    Process process;
    // A jar runs as "java -Xss<maxStack> -jar <name>.jar <id> <round>" inside playerDir. An exe is
    // started by its full path with the id and name.
    String 
      playerBase=("blackboard"+AdminConfig.PLAYERS_PATH+"/"+p.name),
      jar=("java -Xss"+maxStack+" -jar "+p.name+".jar "+p.id.id+" "+round),
      exe=(playerBase+".exe"+" "+p.id.id+" "+p.name);

    String 
      cmd=jar;

    // The jar is preferred when both exist. With neither, the turn fails without starting
    // anything.
    if((new File (playerBase+".jar")).exists()){
    } else if ((new File (playerBase+".exe")).exists()){
      cmd = exe;
    } else {
      return false;
    }

    long 
      start=0,
      stop=0;


    try{
      start = System.currentTimeMillis ();
      out.playerStart ();

      // Running in playerDir lets the jar path stay relative.
      process = runtime.exec (cmd, null, playerDir);

      // Make sure to capture the player's stdout & stderr:
      StreamWatcher
        swOut = new StreamWatcher (process.getInputStream(), out),
        swErr = new StreamWatcher (process.getErrorStream(), out);
      // and to kill the player if it runs too long:
      ProcessWatcher
        pwWatch  = new ProcessWatcher (process) ;
      new Thread (swOut) .start ();
      new Thread (swErr) .start ();
      new Thread (pwWatch) .start ();
      // config.Time is compared with millisecond differences, so it is in milliseconds.
      pwWatch . waitForTimeLimit (config.Time) ;
      stop = System.currentTimeMillis(); 

      // The pause lets the watcher threads drain remaining output before they are stopped.
      Thread.sleep (2*1000); // 2 sec
      System.out.flush ();
      System.err.flush ();

      swOut.kill ();
      swErr.kill ();
      out.playerEnd ();
      out.time ("Player "+p.id.id + ": Team "+p.name+" finished", start);
      out.println (out.vspace() + out.vspace());

      // For example, with Time=5000 a run of 5200 ms destroys the process and fails the turn.
      if (stop - start <= config.Time){ // LEGAL
        return true;
      } else {
        process.destroy ();
        return false;
      }

    } catch (IOException e){ e.printStackTrace();
    } catch (InterruptedException e){ e.printStackTrace(); }
    // Reached only after an IOException or InterruptedException, which counts as a failed turn.
    return false;
  }

}
