/*
 * Holds the game's settings in field order, so config(1 10.0 20 1900 0.01 1) reads as Rounds 1,
 * Money 10.0, MaxRawMaterialLen 20, Time 1900, MPD 0.01, MaxCreates 1.
 */
package gen;

/** The game's settings; Time is in milliseconds. */
public class Config extends Data {
  public final int Rounds;
  public final double Money;
  public final int MaxRawMaterialLen;
  public final int Time;
  public final double MPD;
  public final int MaxCreates;

  public Config(int Rounds, double Money, int MaxRawMaterialLen, int Time, double MPD, int MaxCreates) {
    this.Rounds = Rounds;
    this.Money = Money;
    this.MaxRawMaterialLen = MaxRawMaterialLen;
    this.Time = Time;
    this.MPD = MPD;
    this.MaxCreates = MaxCreates;
  }
}
