/*
 * Fixed-size arrays of counts and graph values. The raw and standard readers walk them field by
 * field, in declaration order, with the same hard-coded sizes of 20 and 30. The Smnet3 pair
 * serializes the whole object.
 */
package net.elnefen.common.algorithm.model;

import java.io.Serializable;

public class OptimizationRecord implements Serializable, Cloneable {

	private static final long serialVersionUID = -4182263040558170704L;
	
	public int[][] ofm = new int[20][20];
	public int[][] rfm = new int[20][20];
	public int[][] cases = new int[20][20];
	public int[] dfm = new int[20];
	public int[] dfCases = new int[20];
	public short[][][] ret = new short[20][20][20];
	public short[][][] retCases = new short[20][20][20];
	public double[] firstGradeGraph = new double[20];
	public int[] firstGradeCases = new int[20];
	public double[] fiGradeGraph = new double[30];
	public int[] fiGradeGraphCases = new int[30];
	
	/**
	 * Object.clone copies shallowly, so the copy shares each array with this record.
	 */
	public OptimizationRecord getCopy() throws CloneNotSupportedException{
		return (OptimizationRecord) this.clone();
	}

}
