package admin.utils;

public class Game {
  /** The game types, each with its own rule for the derivatives a player may create. */
  public enum GameType { TBALL, SLOWPITCH, FASTPITCH2, FASTPITCH, BASEBALL }
}
