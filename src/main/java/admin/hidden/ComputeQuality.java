/*
 * Scores a raw material against an assignment. Each literal in turn reduces the relation of every
 * constraint that mentions its variable. The quality is then the weighted share of constraints
 * whose relation number has reached 255.
 */
package admin.hidden;

import edu.neu.ccs.demeterf.demfgen.lib.List;
import edu.neu.ccs.evergreen.ir.Relation;

import gen.Assignment;
import gen.Constraint;
import gen.Literal;
import gen.Quality;
import gen.RawMaterial;
import gen.RawMaterialInstance;
import gen.RelationNr;

public class ComputeQuality {
	public static Quality quality(RawMaterial rm, Assignment asgn) {
		RawMaterial rm2 = asgn.literals.fold(new List.Fold<Literal, RawMaterial>(){
			public RawMaterial fold(Literal t, RawMaterial o){
				return reduce(o, t);
			}
		} , rm);
		return new Quality(satisfiedRatio(rm2));
	}

	public static RawMaterial reduce(RawMaterial rm, final Literal lit) {
		RawMaterialInstance inst = rm.instance;
		inst = new RawMaterialInstance(
				inst.cs.map(new List.Map<Constraint, Constraint>(){
					public Constraint map(Constraint c) {
						int index = c.vs.index(lit.var);
						// Constraints without the variable, or already at 255, are left as they
						// are.
						if (index < 0 || c.r.v == 255) 
							return c;
						// Builds a rank-3 Relation from the number and fixes the literal's
						// variable position to the literal's sign.
						Relation sub = new Relation (3, c.r.v).reduce(index, lit.value.sign());
						return new Constraint(c.w, new RelationNr(sub), c.vs);
					}
				}));
		return new RawMaterial(inst);
	}

	/**
	 * Accumulates a weighted numerator and denominator; add returns a new R instead of changing
	 * this one.
	 */
	static class R {
		double top;
		double bot;
	
		R(double top, double bot) {
			this.top = top;
			this.bot = bot;
		}
	
		R add(int top1, int bot1) {
			return new R(top + top1, bot + bot1);
		}
	
		double result() {
			// With no weight at all, such as an empty constraint list, the ratio is 1.
			if (bot == 0)
				return 1;
			return top / bot;
		}
	}
	
	// Weighted fraction of constraints whose relation is 255 (always satisfied)
	public static double satisfiedRatio(RawMaterial rm) {
		R r = rm.instance.cs.fold(new List.Fold<Constraint, R>(){
			public R fold(Constraint t, R o) {
				// With weights 2 and 3 where only the first constraint is 255, this gives 2 / 5 =
				// 0.4.
				return o.add((t.r.v == 255 ? t.w.v : 0), t.w.v);
			}
		}, new R(0, 0));
		return r.result();
	}
}
