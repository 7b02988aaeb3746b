/*
 * Holds win, loss and draw counts for one player. sum adds the counts field by field, so 3-1-0
 * plus 1-0-2 gives 4-1-2, and setPlayer copies the counts onto another player.
 */
package tournament;

import gen.Player;

public class Standing {

	public Player player;
	public int wins, losses, draws;
	
	public Standing(Player p, int wins, int losses, int draws) {
		player = p;
		this.wins = wins;
		this.losses =losses;
		this.draws = draws;
	}

	public Standing sum(Standing other) {
		// A mismatch only prints a warning to stderr, and the result still carries this standing's
		// player.
		if(!other.player.equals(player)) {
			System.err.println("Sum of Standings with " +
					"different Players uses calling Player.");
		}
		return new Standing(player,
				wins + other.wins,
				losses + other.losses,
				draws + other.draws);
	}
	
	public String print() {
		return player.print() + " Wins: " + wins
			+ " Losses: " + losses
			+ " Draws: " + draws;
	}
	
	public Standing setPlayer(Player p){
		return new Standing(p,wins,losses,draws);
	}
}
