/*
 * Formats game progress and the final standings either as plain text or as HTML. The base class
 * builds round banners, timings and violation notices from the abstract line and print calls. TERM
 * writes plain lines and the text standings table. HTML extends TERM, swapping line breaks for br
 * tags, coloring lines with spans and drawing the standings as a bordered table. Factory methods
 * open a file stream or default to System.err, and exit the program if the file cannot be opened.
 * The static main prints a demo table from random balances.
 */
package admin;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Accounts;
import gen.Pair;
import gen.Player;
import gen.PlayerID;
import gen.Players;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.Date;

public abstract class Output
{
  public static void
  main (String[] args){
    // Demo balances are Math.random()*5-2, so they range from -2 up to but not including 3, and
    // some come out negative.
    List<Pair<PlayerID,Double>> na
      = List.buildlist(new List.Build<Pair<PlayerID,Double>>(){
	  public Pair<PlayerID,Double> build(int i){
	    return new Pair(new PlayerID(i), Math.random() * 5 - 2); }},
        10);
    List<Player> lp = na.map(new List.Map<Pair<PlayerID,Double>,Player>(){
        public Player map(Pair<PlayerID,Double> pr){
          return new Player(pr.a,"PLAYER#"+pr.a.print());
	}
      }
    );
    Output o = Output.htmlOutput ();
    o.header();
    // Only the players from lp.pop(4) count as finishers in the demo. Everyone else is shown as
    // "----".
    o . finishTable (new Accounts (na),
                     new Players (lp.pop (4)),
                     new Players (lp));
    o.footer();
  }

  // only one decimal format for all instances.
  static DecimalFormat form = new DecimalFormat("0.0000");

  public static String[] superS =
    { "st", "nd", "rd", "th" };

  /**
   * Gives 1→"st", 2→"nd", 3→"rd" and anything from 4 up (including 11 or 21) →"th". An argument
   * below 1 gives a negative index and throws.
   */
  public static String
  suffix (int i){
    return superS[Math.min(3,i-1)];
  }

  PrintStream out ;

  protected Output (PrintStream stream){
    out = stream ;
  }

  /**
   * Subclasses override this to change every banner's spacing, e.g. HTML returns a br tag.
   */
  public String vspace () { return "\n"; }

  public void println (String s){ print (s + "\n"); }

  public abstract void playerStart ();
  public abstract void playerEnd ();

  public abstract void line (String S);
  public abstract void line (String S, String color);
  public abstract void print (String S);

  public abstract void header ();
  public abstract void footer ();

  public abstract void finishTable (Accounts a,
                                    Players finished,
                                    Players everybody);

  public void newRound(int round, int numr){
    line (vspace() +
	"***** ROUND "+round+" of "+numr+" *****" +
	vspace(),
	"blue"
    );
  }

  /**
   * Numbers overtime rounds from 1: round 12 with numr=10 prints "2 of 2".
   */
  public void newOTRound (int round, int numr){
    line (vspace() +
	"***** OVERTIME ROUND "+(round-numr)+" of 2 *****"+
	vspace(),
        "blue"
    );
  }

  public void time(String act,long strt){
    line ("** "+act+": " + form . format ((System.currentTimeMillis() - strt)/1000.0) );
  }

  public void violation(String v, Player p){
    line (vspace () + vspace() +
	"***** Player "+p.id.id+" ("+p.name+") has violated a rule! *****"+
	vspace(),
	"red");
    // Multi-line messages become one red line each.
    for (String s: v.split("\n"))
      line ("***** "+s,"red");
    line ("");
  }

  /**
   * System.exit stops the program, so the null return only satisfies the declared type.
   */
  protected static Output die(String s){
    System.err.println(" ** ERROR OPENING OUTPUT FILE: " + s);
    System.exit(1);
    return null;
  }

  public static Output
  termOutput(){ return new TERM(); }

  public static Output
  termOutput(String s){
    try { return new TERM(new PrintStream(new FileOutputStream(s)));
    } catch (IOException e) { return die (s);  }
  }

  public static Output
  htmlOutput(){ return new HTML(); }

  public static Output
  htmlOutput(String s){
    try { return new HTML(new PrintStream(new FileOutputStream(s)));
    } catch (IOException e) { return die (s); }
  }

  static
  class TERM extends Output {
    String indent;
    protected TERM(){ this(System.err); }
    protected TERM(PrintStream stream){
      super(stream);
    }

    public void line(String S){
      println(" "+S);
    }

    public void line(String S, String color){
      line (S);
    }

    public void print(String S){
      out.print(S);
    }

    String head(){ return ""; }
    public void footer(){}
    public void header(){
      println(head());
      line("***** Competition Csu670 SDG Game *****","blue");
      line("***** Date: "+(new Date())+" *****","blue");
      line("");
    }

    public void playerStart(){
      // Each playerStart must be matched by a playerEnd, which strips the same five characters.
      indent += "     ";
    }

    public void playerEnd(){
      indent = indent.substring(5);
    }

    public void finishTable (Accounts A,
                             final Players finished,
                             final Players everybody){
      println ("\n ***** Final Results! *****");
      // The longest name in everybody becomes the pad width, so the name column lines up.
      final int namepad =
         everybody
        .players
        .fold ( new List.Fold<Player,Integer>(){
    	      public Integer fold(Player given, Integer cur){
                return Math.max(given.name.length(),cur);
              }
            },
            0
        );
      println (A.accounts
         .sort (new List.Comp<Pair<PlayerID, Double>>(){
             public boolean comp(Pair<PlayerID, Double> a, Pair<PlayerID, Double> b){
               // Returns true when b did not finish, or when a finished with a larger balance than
               // b.
               return !(finished.contains(b.a)) || finished.contains(a.a) && a.b > b.b;
             }
      })
         .foldl (new List.Fold<Pair<PlayerID,Double>,String>(){
             // A field of the fold object, so the place counter persists across rows.
             int place = 0 ;
                public String fold (Pair<PlayerID,Double> curNode,
                                    String result){
                     String name = everybody.forID(curNode.a).name;
                     double amt = curNode.b;
                     String placeS =
                       finished.contains(curNode.a)
                       ? (amt<0 ? "Neg" : ((++place) + "^" + superS[Math.min(3,place-1)])) 
                       : "----";
                     return result
                       + "    "
                       + placeS
                       + "   "
                       + "Player# "
                       + (curNode.a.print())
                       + "   "
                       + pad(name,namepad)
                       + "     "
                       + "$ "
                       + form.format(amt)
                       + "\n";
                 }
            },
            "\n")
         );
    }

    public String pad(String s, int i){
      if (i<=s.length()) return s;
      // Adds one space per call until the width is reached, e.g. pad("ab",5) gives "ab   ". A
      // longer string is returned unchanged.
      return pad(s+" ",i);
    }
  }

  public static class HTML extends TERM {

    protected HTML (){ this(System.err); }
    protected HTML (PrintStream stream){
      super(stream);
    }

    @Override
    public String vspace () {
      return "<br/>";
    }

    @Override
    public void line (String S){
      println (S+"<br/>");
    }

    @Override
    public void line (String S, String color){
      line ("<span style='color:"+color+";'>" + S + "</span>");
    }

    @Override
    public String head(){
      return "<html><head><title> Competition: " + (new Date()) + "</title></head>"
           + "\n"
           + "<body>";
    }

    @Override
    public void footer(){
      println("\n</body></html>\n");
    }

    protected static String wrap(String S, String Tag){
      return wrap(S,Tag,"",false);
    }

    protected static String border(String S, String Tag){
      return wrap(S,Tag," style='border: 1px solid blue; padding:3px;'",false);
    }

    /**
     * par is placed inside the opening tag. nl puts newlines around the content.
     */
    private static String wrap(String S, String Tag, String par, boolean nl){
      return "<"
        + Tag
        + par
        + ">"
        + (nl ? "\n" : "")
        + S
        + (nl ? "\n" : "")
        + "</"
        + Tag
        + ">";
    }

    @Override
    public void playerStart () {
      // The pre block keeps the player's captured output in its original layout on the page.
      println ("<blockquote style='border:dotted 1px blue'><pre>");
      // Uses three characters, matching the substring(3) in playerEnd.
      indent += "   ";
    }

    @Override
    public void playerEnd () {
      indent = indent.substring(3);
      println ("</pre></blockquote>");
    }

    @Override
    public void finishTable(Accounts A, final Players finished, final Players everybody){
      println ("\n<hr align='left' width='400px'><blockquote>\n" + wrap ("***** Final Results! *****","h3"));
      String table =
      A.accounts
         . sort (new List.Comp<Pair<PlayerID, Double>>(){
           public boolean comp(Pair<PlayerID, Double> a, Pair<PlayerID, Double> b){
             return !(finished.contains(b.a)) || finished.contains(a.a) && a.b > b.b;
           }
         }).foldl
         (new List.Fold<Pair<PlayerID,Double>,String>(){
             int place = 0 ;
             int count = 0 ;
             public String fold (Pair<PlayerID,Double> cur,
                                 String S){
               // The row count drives striping: rows 1, 3, 5 get a lightgray background.
               count++;
               String name = everybody.forID(cur.a).name;
               double amt = cur.b;
               String placeS =
                 finished.contains(cur.a)
                 ? (amt<0 ? "Neg" : ((++place) + wrap(superS[Math.min(3,place-1)], "sup")))
                 : "----";
               return S
                + "    "
		+ wrap((border(placeS,"td")
			+ border ("Player# "+cur.a.print(),"td")
			+ border (name, "td")
			+ border (("$ "+form.format (amt)), "td")),
                       "tr",
                       count%2 == 1 ? " style='background:lightgray'" : "",
                       false
               ) + "\n";
             }
         }, "\n");
      println(border (table,"table") + "\n</blockquote>\n");
    }
  }

}
