package net.elnefen.common.algorithm.record;

import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * Reads hex text in either letter case back into bytes for the base deserializer.
 */
public class HexRecordDeserializer implements RecordDeserializer {

	private RecordDeserializer deserializer;

	public HexRecordDeserializer(RecordDeserializer deserializer) {
		this.deserializer = deserializer;
	}

	@Override
	public OptimizationRecord deserialize(byte[] bytes) {
		OptimizationRecord rec;
		try {
			// Null input throws here and lands in the catch.
			if (bytes.length % 2 != 0) {
				throw new IllegalArgumentException("Odd hex length");
			}
			byte[] decoded = new byte[bytes.length / 2];
			for (int i = 0; i < decoded.length; i++) {
				// Both letter cases are accepted; bytes above 127 are negative here and count as
				// non-hex.
				int high = Character.digit(bytes[2 * i], 16);
				int low = Character.digit(bytes[2 * i + 1], 16);
				if (high < 0 || low < 0) {
					throw new IllegalArgumentException("Not a hex digit");
				}
				// Digits a then 5 give 0xa5.
				decoded[i] = (byte) ((high << 4) | low);
			}
			rec = deserializer.deserialize(decoded);
		} catch (Exception e) {
			// Null or non-hex input gives an all-zero record.
			rec = new OptimizationRecord();
		}
		return rec;
	}

}
