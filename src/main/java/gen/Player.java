/*
 * Pairs an id with a name, printed as player(playerID(1) "alpha").
 */
package gen;

public class Player extends Data {
  public final PlayerID id;
  public final String name;

  public Player(PlayerID id, String name) {
    this.id = id;
    this.name = name;
  }
}
