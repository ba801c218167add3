package net.elnefen.common.algorithm.record;

import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * A null record gives an empty array; a failed write gives null.
 */
public interface RecordSerializer {

	/**
	 * Callers must tell a failed write (null) from a null record (empty).
	 */
	byte[] serialize(OptimizationRecord optRec);

}
