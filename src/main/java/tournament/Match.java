/*
 * Pairs a white and a black player with a Result; print gives three labelled lines.
 */
package tournament;

import gen.Player;

public class Match {	
	Player white, black;
	Result r;
	
	public Match(Player w, Player b, Result r){
		white = w;
		black = b;
		this.r = r;
	}
	
	public String print(){
		return "White: "+white.print()+"\nBlack: "+black.print()+"\nResult: "+r.print();
	}
}
