/*
 * Writes the final standings as an HTML table through the inherited Output.HTML helpers: a
 * heading, a header row, then one row per Standing in list order.
 */
package tournament;

import admin.Output;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class TournHTMLOutput extends Output.HTML {

	public TournHTMLOutput(PrintStream ps) {
		super(ps);
	}

	public static TournHTMLOutput tournhtmlOutput(String filename) {
		try {
			return new TournHTMLOutput
				(new PrintStream(new FileOutputStream(filename)));
		} catch (IOException e) {
			// If the file cannot be opened, the value comes from die, cast to this type.
			return (TournHTMLOutput) die(filename);
		}
	}
	
	public void finishTable(List<Standing> standings){
		println("\n<hr align='left' width='400px'><blockquote>\n"+wrap("***** Final Results! *****","h3"));
		String body = wrap(
				border("Place","td")+
				border("Number","td")+
				border("Team","td")+
				border("Wins","td")+
				border("Losses","td")+
				border("Draws","td"), "tr");

			body += standings.foldl(
				new List.Fold<Standing,String>(){
				// The counter lives in the anonymous folder, so it rises by one for each standing
				// visited and gives each row its place.
				int place = 0;
				public String fold(Standing s, String rest){
					place++;
					// Places 1 to 3 use superS entries 0 to 2, and place 4 and beyond all use
					// entry 3; place 7, for example, gives min(3,6)=3.
					String p = place+wrap(superS[Math.min(3,place-1)],"sup");
					// Each row is appended after the text built so far, which starts as a newline.
					return rest+"     "+
					wrap(
					border(p,"td")+
					border("Player# "+s.player.id.print(),"td")+
					border(s.player.name,"td")+
					border(s.wins+"","td")+
					border(s.losses+"","td")+
					border(s.draws+"","td")
				, "tr");
		}}, "\n");
			
			println(border(body, "table")+"\n</blockquote>\n");
	}
	
}
