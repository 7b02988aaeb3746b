package admin;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/** Builds the game's data for the tests, and runs the programs in a blackboard of their own. */
public class Fixtures {

  public static PlayerID id(int i) { return new PlayerID(i); }

  public static Player player(int i) { return new Player(id(i), "p" + i); }

  public static Type type(int... rs) {
    List<TypeInstance> l = List.create();
    for (int r : rs) l = l.append(new TypeInstance(new RelationNr(r)));
    return new Type(l);
  }

  public static Derivative der(String name, int seller, double price, int... rs) {
    return new Derivative(name, id(seller), new Price(price), type(rs));
  }

  public static Constraint con(int w, int r, String... vars) {
    List<Variable> vs = List.create();
    for (String v : vars) vs = vs.append(new Variable(v));
    return new Constraint(new Weight(w), new RelationNr(r), vs);
  }

  public static RawMaterialInstance rm(Constraint... cs) { return new RawMaterialInstance(List.create(cs)); }

  /** An assignment from "x" (true) and "!x" (false). */
  public static Assignment asg(String... lits) {
    List<Literal> l = List.create();
    for (String s : lits) l = l.append(new Literal(new Variable(s.replace("!", "")), new Value(!s.startsWith("!"))));
    return new Assignment(l);
  }

  public static FinishedProduct product(Assignment a, double q) {
    return new FinishedProduct(new IntermediateProduct(a), new Quality(q));
  }

  public static Transaction tx(TransactionType t, Derivative d) { return new Transaction(t, d); }

  public static PlayerTransaction pt(int player, Transaction... ts) {
    return new PlayerTransaction(player(player), List.create(ts));
  }

  public static Pair<PlayerID, PlayerStore> entry(int i, List<Derivative> bought, List<Derivative> forSale) {
    return new Pair<PlayerID, PlayerStore>(id(i), new PlayerStore(bought, forSale));
  }

  @SafeVarargs
  public static Store store(Pair<PlayerID, PlayerStore>... entries) { return new Store(List.create(entries)); }

  /** Players 1, 2, ... with these balances. */
  public static Accounts accounts(double... balances) {
    List<Pair<PlayerID, Double>> l = List.create();
    for (int i = 0; i < balances.length; i++) l = l.append(new Pair<PlayerID, Double>(id(i + 1), balances[i]));
    return new Accounts(l);
  }

  public static Config config() { return new Config(10, 10.0, 20, 10000, 0.01, 1); }

  /**
   * A new folder with blackboard/admin holding a one-round config with a limit of 1.9 s a turn and
   * players alpha, beta and gamma, and the stand-in player's jar for alpha and gamma alone.
   */
  public static File blackboard() throws Exception {
    File dir = Files.createTempDirectory("game").toFile();
    File admin = new File(dir, "blackboard/admin"), jars = new File(dir, "blackboard/players");
    admin.mkdirs();
    jars.mkdirs();
    Files.writeString(new File(admin, "players.input").toPath(),
        "players[ player(playerID(1) \"alpha\") player(playerID(2) \"beta\") player(playerID(3) \"gamma\") ]");
    Files.writeString(new File(admin, "config.input").toPath(), "config(1 10.0 20 1900 0.01 1)");
    for (String name : new String[] { "alpha", "gamma" }) jar(new File(jars, name + ".jar"), "player.StandInPlayer");
    return dir;
  }

  /** A jar that runs main from the program's and the tests' classes. */
  public static void jar(File jar, String main) throws Exception {
    Manifest m = new Manifest();
    m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    m.getMainAttributes().put(Attributes.Name.MAIN_CLASS, main);
    m.getMainAttributes().put(Attributes.Name.CLASS_PATH, classes().toURI() + " " + Fixtures.class.getProtectionDomain().getCodeSource().getLocation());
    new JarOutputStream(new FileOutputStream(jar), m).close();
  }

  /** The program's compiled classes. */
  static File classes() throws Exception {
    return new File(Output.class.getProtectionDomain().getCodeSource().getLocation().toURI());
  }

  /** Runs a main class in dir as the README does; its exit status, then what it printed. */
  public static String[] run(File dir, String main, String... args) throws Exception {
    java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.List.of(
        System.getProperty("java.home") + "/bin/java", "-cp", classes().getPath(), main));
    cmd.addAll(java.util.List.of(args));
    File out = new File(dir, "out.txt");
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
    int status = p.waitFor();
    return new String[] { "" + status, Files.readString(out.toPath()) };
  }

  public static String read(File dir, String file) throws Exception {
    return Files.readString(new File(dir, file).toPath());
  }
}
