package utils;

import config.GlobalConfig;

import gen.Accounts;
import gen.Config;
import gen.History;
import gen.Player;
import gen.PlayerTransaction;
import gen.Players;
import gen.Store;
import gen.Syntax;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads and writes the blackboard's files in a given folder: players.input, config.input,
 * accounts.input, store.input, history.input, and each player's transaction in ID.input.
 */
public class DocumentHandler {

   public static void write(String text, String file) {
      write(text, file, false);
   }

   public static void write(String text, String file, boolean append) {
      try (FileWriter w = new FileWriter(file, append)) {
         w.write(text);
      } catch (IOException e) {
         System.err.println("Cannot write " + file + ": " + e.getMessage());
      }
   }

   /** The data of class c in dir's file, or null where it is missing or does not read as one. */
   static <T> T read(String dir, String file, Class<T> c) {
      try {
         Object o = Syntax.read(new String(Files.readAllBytes(Paths.get(dir, file))));
         return c.isInstance(o) ? c.cast(o) : null;
      } catch (IOException | RuntimeException e) {
         return null;
      }
   }

   public static Players getPlayers(String dir) { return read(dir, "players.input", Players.class); }

   public static Config getConfig(String dir) { return read(dir, "config.input", Config.class); }

   public static Accounts getAccounts(String dir) { return read(dir, "accounts.input", Accounts.class); }

   public static Store getStore(String dir) { return read(dir, "store.input", Store.class); }

   public static History getHistory(String dir) { return read(dir, "history.input", History.class); }

   public static PlayerTransaction getPlayerTrans(Player p, String dir) {
      return read(dir, p.id.id + ".input", PlayerTransaction.class);
   }

   public static void deletePlayerTrans(Player p, String dir) {
      new File(dir + GlobalConfig.SEPAR + p.id.id + ".input").delete();
   }
}
