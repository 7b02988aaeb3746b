/*
 * Lists a derivative type's instances, printed as type[ typeInstance(...) ... ].
 */
package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

public class Type extends Data {
  public final List<TypeInstance> instances;

  public Type(List<TypeInstance> instances) { this.instances = instances; }
}
