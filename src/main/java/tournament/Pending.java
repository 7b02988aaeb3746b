package tournament;

/**
 * The result a match holds until it is played: neither white nor black.
 */
public class Pending extends Result {

	public String print(){
		return "Pending";
	}
}
