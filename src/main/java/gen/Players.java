/*
 * Holds the registered players, read from players.input as players[ player(playerID(1) "alpha")
 * ... ]; lookups compare PlayerIDs by number.
 */
package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

public class Players extends Data {
  public final List<Player> players;

  public Players(List<Player> players) { this.players = players; }

  public int length() { return players.length(); }

  /**
   * True exactly when forID finds a match, so it does the same search.
   */
  public boolean contains(PlayerID id) { return forID(id) != null; }

  /** The player with this id, or null. */
  public Player forID(final PlayerID id) {
    return players.find(new List.Pred<Player>() {
      public boolean huh(Player p) { return p.id.equals(id); }
    });
  }

  public Players remove(PlayerID id) { return new Players(players.remove(forID(id))); }
}
