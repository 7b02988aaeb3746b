/*
 * Runs a round-robin among the given players and ranks them. The constructor builds every match up
 * front with a pending result. runTournament then plays each match through a TournamentTrav
 * traversal that writes its outcome to the HTML output. It turns the played matches into
 * per-player Standings with GatherResults and sorts them by wins, then draws. getResults holds a
 * value only after runTournament.
 */
package tournament;

import admin.Output;
import admin.TournAdmin;
import admin.utils.AdminDocumentHandler;
import admin.utils.Game;

import edu.neu.ccs.demeterf.Bc;
import edu.neu.ccs.demeterf.TUCombiner;
import edu.neu.ccs.demeterf.demfgen.lib.List;
import edu.neu.ccs.demeterf.stackless.HeapTrav;

import gen.Pair;
import gen.Player;
import gen.PlayerID;
import gen.Store;

public class Tournament {

	private List<Standing> results;
	private List<Player> players;
	private List<Match> matches;
	Output o;
	Game.GameType gt;
	
	public Tournament(List<Player> ps, String filename, Game.GameType gt) {
		players = ps;
		generateMatches();
		o = admin.Output.htmlOutput(filename);
		this.gt = gt;
	}

	private void generateMatches() {
		Pending pending = new Pending();
		// Every ordered pair of distinct players meets, so each pair plays twice with colours
		// swapped: 3 players give 3*2 = 6 matches.
		matches = List.<Match>create();
		for(Player x : players){
			for(Player y : players){
				if(!x.equals(y)){
					matches = matches.append(new Match(x,y,pending));
				}
			}
		}
	}
	
	public void runTournament(){
		o.header();
		// The traversal replaces each Match with a new one holding the played result, and
		// matches.length() sets the total for the progress count.
		matches = (List<Match>)new HeapTrav(new TournamentTrav(gt,matches.length())).traverse(matches);
		results = (List<Standing>) TUCombiner.traverse(matches, new GatherResults());
		results = results.sort(new ResultsByWinsAndDraws());
		o.footer();
	}

	public List<Standing> getResults(){
		return results;
	}
	
	public List<Match> getMatches(){
		return matches;
	}
	
	private class TournamentTrav extends Bc {
		private TournAdmin ta = new TournAdmin(o);
		private Store emptyStore = new Store(List.create(new Pair[0]));
		private Game.GameType gt;
		int numGames, gamesPlayed;
		
		public TournamentTrav(Game.GameType gt,int numGames){
			this.gt = gt;
			this.numGames = numGames;
			gamesPlayed = 0;
		}
		
		public Match combine(Match x, Player w, Player b){
			// The store is committed empty and both players' transactions are deleted before
			// runMatch, so this order must stay.
			AdminDocumentHandler.commitStore(emptyStore);
			AdminDocumentHandler.deletePlayerTrans(w);
			AdminDocumentHandler.deletePlayerTrans(b);
			Result r = ta.runMatch(w,b,gt);
			o.playerStart();
			o.println("White: "+w.print());
			o.println("Black: "+b.print());
			o.println("Result: "+r.print());
			o.playerEnd();
			// Progress goes to stderr; the third of six games prints "Games played: 3 of 6".
			System.err.println("Games played: "+(++gamesPlayed)+" of "+numGames);
			return new Match(w,b,r);
		}
	}
	
	private class GatherResults 
			extends TUCombiner<List<Standing>> {
	
		List<Standing> empty = List.<Standing>create();
		/**
		 * The template standings carry a placeholder player that setPlayer replaces with the real
		 * one.
		 */
		Player fakePlayer = new Player(new PlayerID(0), "Bob");
		private Standing win = new Standing(fakePlayer, 1, 0, 0),
						loss = new Standing(fakePlayer, 0, 1, 0),
						draw = new Standing(fakePlayer, 0, 0, 1);
		
		public List<Standing> combine(){
			return empty;
		}
		
		/**
		 * Turns one match into two standings, either a win and a loss or two draws; any Result
		 * that is neither white nor black counts as a draw.
		 */
		public List<Standing> combine(Match m){
			List<Standing> result = empty;
			
			if(m.r.isWhite()){
				result = result.push(win.setPlayer(m.white));
				result = result.push(loss.setPlayer(m.black));
			} else if(m.r.isBlack()){
				result = result.push(loss.setPlayer(m.white));
				result = result.push(win.setPlayer(m.black));
			} else {
				result = result.push(draw.setPlayer(m.white));
				result = result.push(draw.setPlayer(m.black));
			}
			
			return result;
		}
		
		/**
		 * Merges two standing lists by player. Each r1 entry gets its r2 counterpart's counts
		 * added, then r2 players not yet present are added; [A 1-0-0] and [A 0-1-0, B 1-0-0] give
		 * A 1-1-0 and B 1-0-0.
		 */
		public List<Standing> fold(
				List<Standing> r1,
				List<Standing> r2) {
			
			List<Standing> result = List.<Standing>create();
			
			for(Standing s : r1){
				if(r2.contains(new StandingByPlayer(s))){
					result = result.push(s.sum(r2.find(new StandingByPlayer(s))));
				} else {
					result = result.push(s);
				}
			}
			
			for(Standing s : r2){
				if(!result.contains(new StandingByPlayer(s))){
					result = result.push(s);
				}
			}
			
			return result;
		}
		
		private class StandingByPlayer 
				extends List.Pred<Standing> {
			Standing s;
			public StandingByPlayer(Standing s){
				this.s = s;
			}
			public boolean huh(Standing other) {
				return s.player.equals(other.player);
			}
		}
		
	}
	
	private class ResultsByWinsAndDraws 
			extends List.Comp<Standing> {

		/**
		 * True when x has more wins, or equal wins and more draws; losses never affect the order.
		 */
		public boolean comp(Standing x, Standing y) {
			//for sorting by wins
			return x.wins > y.wins || 
					((x.wins == y.wins) && (x.draws > y.draws));
		}

	}
	
}
