package config;

public class AdminConfig {
  /** The players' programs, below the blackboard. */
  public static final String PLAYERS_PATH = GlobalConfig.SEPAR + "players";
  /** The registered players and the game's config. */
  public static final String BLACKBOARD_ADMIN_PATH = "blackboard" + GlobalConfig.SEPAR + "admin";
}
