// Stand-in for DemeterF's Bc, written from this project's calls: a function object whose
// traversal rebuilds each object it enters from the results of its fields unless a combine
// method of its own answers for it.
package edu.neu.ccs.demeterf;

public class Bc {}
