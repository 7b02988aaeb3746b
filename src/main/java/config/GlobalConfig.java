package config;

import java.io.File;

public class GlobalConfig {
  /** Separates the parts of a file's path. */
  public static final String SEPAR = File.separator;
}
