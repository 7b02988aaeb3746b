/*
 * Checks whether an assignment fully decides a raw material. Each literal is applied in turn
 * through ComputeQuality.reduce, then a traversal requires every Constraint to pass the value
 * test, joining the results with AND.
 */
package admin.utils;

import admin.hidden.ComputeQuality;

import edu.neu.ccs.demeterf.TUCombiner;

import gen.Assignment;
import gen.Constraint;
import gen.Literal;
import gen.RawMaterial;

public class SufficientAssignment extends TUCombiner<Boolean> {

	@Override
	public Boolean combine() {
		// Leaves count as true, so a raw material with no constraints passes.
		return true;
	}
	
	// A constraint is settled once its value is 0 or 255
	public Boolean combine(Constraint constraint) {
		return (constraint.r.v == 0||constraint.r.v == 255);
	}
	
	public Boolean fold(Boolean b1, Boolean b2) {
		return b1 && b2;
	}
	

	public static boolean good(RawMaterial raw, Assignment assignment) {
		for(Literal l : assignment.literals){
			raw = ComputeQuality.reduce(raw, l);
		}
		
		return (Boolean) traverse(raw,
				new SufficientAssignment());
	}
	
}
