package admin.utils;

import config.AdminConfig;
import config.GlobalConfig;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Accounts;
import gen.Config;
import gen.History;
import gen.Pair;
import gen.Player;
import gen.PlayerID;
import gen.PlayerTransaction;
import gen.Players;
import gen.Round;
import gen.Store;

import utils.DocumentHandler;

public class AdminDocumentHandler extends DocumentHandler {
   
   /**
    * Sets all files to default
    */
   public static void resetFilesToDefault() {
      // Reset the history file, the store and the accounts for the current game
      final Config config = getConfig();

      // Only the opening of the history list is written. updateHistory appends rounds and
      // closeHistory appends the closing bracket, so the file is complete only after closeHistory.
      write("history[ ", "blackboard" + GlobalConfig.SEPAR + "history.input");
      AdminDocumentHandler.commitStore(new Store(List.create(new Pair[0])));
      // Every player listed in the admin players file starts the game with config.Money.
      AdminDocumentHandler.commitAccounts(new Accounts(
      AdminDocumentHandler.getPlayers().players.map(new List.Map<Player, Pair<PlayerID, Double>>() {
   
         @Override
         public Pair<PlayerID, Double> map(Player p) {
            return new Pair<PlayerID, Double>(p.id, config.Money);
         }
      })));
   }   
   
   /**
    * Erases "history.input", commits the given history to it
    * @param hist History to be committed to history.input
    */
   public static void commitHistory(History hist) {
      write(hist.printIter(), "blackboard" + GlobalConfig.SEPAR + "history.input");
   }
   
   /**
    * Updates "history.input" with given history round
    * @param round Round to be added to history.input
    */
   public static void updateHistory(Round round) {
      // This call passes true and the others do not. Per the doc comments, it adds to
      // history.input while the others erase the file and write it anew.
      write(round.print(), "blackboard" + GlobalConfig.SEPAR + "history.input", true);
   }

   /**
    * Closes the history list in "history.input"
    */
   public static void closeHistory() {
      write("]", "blackboard" + GlobalConfig.SEPAR + "history.input", true);
   }
   
   /**
    * Erases "accounts.input", commits the given accounts to it
    * @param acc Accounts to be printed to accounts.input
    */
   public static void commitAccounts(Accounts acc) {
      write(acc.print(), "blackboard" + GlobalConfig.SEPAR + "accounts.input");
   }
   
   /**
    * Erases "store.input", commits the given store to it
    * @param stre Store to be printed to store.input
    */
   public static void commitStore(Store stre) {
      write(stre.print(), "blackboard" + GlobalConfig.SEPAR + "store.input");
   }
   
   public static Accounts getAccounts() {
      return getAccounts("blackboard");
   }
   
   public static Store getStore() {
      return getStore("blackboard");
   }
   
   public static History getHistory() {
      return getHistory("blackboard");
   }
   
   public static PlayerTransaction getPlayerTrans(Player p) {
      return getPlayerTrans(p, "blackboard");
   }
   
   public static void deletePlayerTrans(Player p) {
      deletePlayerTrans(p, "blackboard");
   }
   
   public static Players getPlayers() {
      // Players and config come from AdminConfig.BLACKBOARD_ADMIN_PATH, while accounts, store,
      // history and player transactions use "blackboard".
      return getPlayers(AdminConfig.BLACKBOARD_ADMIN_PATH);
   }
   
   public static Config getConfig() {
      return getConfig(AdminConfig.BLACKBOARD_ADMIN_PATH);
   }
}
