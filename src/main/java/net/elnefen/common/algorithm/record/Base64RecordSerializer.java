/*
 * Serializes through the wrapped serializer, then turns those bytes into Base64 text and returns
 * that text's bytes.
 */
package net.elnefen.common.algorithm.record;

import net.elnefen.common.algorithm.model.OptimizationRecord;
import net.elnefen.util.security.utils.Base64;

public class Base64RecordSerializer implements RecordSerializer {

	private RecordSerializer serializer;

	public Base64RecordSerializer(RecordSerializer serializer) {
		this.serializer = serializer;
	}
	
	@Override
	public byte[] serialize(OptimizationRecord optRec) {
		byte[] bytes = serializer.serialize(optRec);
		String encoded = Base64.encodeToString(bytes, false);
		// Uses the platform default charset, which the deserializer also uses.
		return encoded.getBytes();
	}

}
