/*
 * Result meaning white won, printed with its reason.
 */
package tournament;

public class White extends Result {

	public boolean isWhite() {
		return true;
	}
	
	public String print(){
		return "White: "+getReason();
	}
}
