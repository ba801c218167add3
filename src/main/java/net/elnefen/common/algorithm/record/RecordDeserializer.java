package net.elnefen.common.algorithm.record;

import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * Never throws: null or unreadable bytes give a zeroed record.
 */
public interface RecordDeserializer {

	/**
	 * Callers get a record back on any input, never an exception.
	 */
	OptimizationRecord deserialize(byte[] bytes);

}
