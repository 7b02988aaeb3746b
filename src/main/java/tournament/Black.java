/*
 * Result meaning black won, printed with its reason.
 */
package tournament;

public class Black extends Result {

	public boolean isBlack() {
		return true;
	}
	
	public String print(){
		return "Black: "+getReason();
	}
	
}
