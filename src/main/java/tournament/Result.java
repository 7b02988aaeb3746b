/*
 * Outcome of a match, told apart by isWhite and isBlack. Both default to false, so a subclass that
 * overrides neither falls into the draw branch of GatherResults.
 */
package tournament;

public abstract class Result {

	private String reason;
	/**
	 * Shared instances returned by the no-argument factories, while the reason-taking factories
	 * build a fresh instance each call.
	 */
	private static White w = new White();
	private static Black b = new Black();
	
	public static Result white(){
		return w;
	}
	
	public static Result black(){
		return b;
	}
	
	public static Result white(String reason){
		return new White().setReason(reason);
	}
	
	public static Result black(String reason){
		return new Black().setReason(reason);
	}
	
	public boolean isWhite(){
		return false;
	}

	public boolean isBlack(){
		return false;
	}
	
	public Result setReason(String reason){
		this.reason = reason;
		// Returns this so a factory can create the result and set its reason in one expression.
		return this;
	}
	
	public String getReason(){
		return reason;
	}
	
	public abstract String print();
}
