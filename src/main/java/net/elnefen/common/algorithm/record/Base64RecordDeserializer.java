/*
 * Decodes Base64 text bytes and passes the decoded bytes to the wrapped deserializer.
 */
package net.elnefen.common.algorithm.record;

import net.elnefen.common.algorithm.model.OptimizationRecord;
import net.elnefen.util.security.utils.Base64;

public class Base64RecordDeserializer implements RecordDeserializer {
	private RecordDeserializer deserializer;

	public Base64RecordDeserializer(RecordDeserializer deserializer) {
		this.deserializer = deserializer;
	}
	
	@Override
	public OptimizationRecord deserialize(byte[] bytes) {
		OptimizationRecord rec;
		try {
			// Uses the platform default charset, as getBytes does in Base64RecordSerializer.
			String encoded = new String(bytes);
			byte[] decoded = Base64.decode(encoded);
			rec = deserializer.deserialize(decoded);
		} catch (Exception e) {
			// Any decode or inner failure yields an all-zero record instead of an exception.
			rec = new OptimizationRecord();
		}
		return rec;
	}

}
