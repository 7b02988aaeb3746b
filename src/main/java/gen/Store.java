/*
 * Keeps one (PlayerID, PlayerStore) entry per player and returns a new Store from add, replace and
 * remove; every lookup goes through of(id), which compares PlayerIDs by number.
 */
package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

public class Store extends Data {
  public final List<Pair<PlayerID, PlayerStore>> stores;

  public Store(List<Pair<PlayerID, PlayerStore>> stores) { this.stores = stores; }

  static List.Pred<Pair<PlayerID, PlayerStore>> of(final PlayerID id) {
    return new List.Pred<Pair<PlayerID, PlayerStore>>() {
      public boolean huh(Pair<PlayerID, PlayerStore> p) { return p.a.equals(id); }
    };
  }

  public boolean contains(PlayerID id) { return stores.contains(of(id)); }

  /** The entry of this player, or null. */
  public Pair<PlayerID, PlayerStore> getStorePair(PlayerID id) { return stores.find(of(id)); }

  /**
   * Null when no entry matches id, so callers must check the result.
   */
  public PlayerStore getStore(PlayerID id) {
    Pair<PlayerID, PlayerStore> p = getStorePair(id);
    return p == null ? null : p.b;
  }

  public PlayerStore getStore(Player p) { return getStore(p.id); }

  /**
   * Appends without looking for an entry of the same player.
   */
  public Store add(Pair<PlayerID, PlayerStore> p) { return new Store(stores.append(p)); }

  /** With p in place of the entry of player p.a. */
  public Store replace(Pair<PlayerID, PlayerStore> p) { return new Store(stores.replace(of(p.a), p)); }

  public Store remove(PlayerID id) { return new Store(stores.remove(of(id))); }
}
