package net.elnefen.common.algorithm.record;

import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * Writes the base serializer's bytes as lower-case hex text, two characters per byte.
 */
public class HexRecordSerializer implements RecordSerializer {

	private static final byte[] HEX_DIGITS = "0123456789abcdef".getBytes();

	private RecordSerializer serializer;

	public HexRecordSerializer(RecordSerializer serializer) {
		this.serializer = serializer;
	}

	@Override
	public byte[] serialize(OptimizationRecord optRec) {
		byte[] ret;
		if (optRec == null) {
			ret = new byte[0];
		} else {
			// A failed base write stays null.
			ret = null;
			byte[] bytes = serializer.serialize(optRec);
			if (bytes != null) {
				// Two characters per byte, high nibble first.
				ret = new byte[bytes.length * 2];
				for (int i = 0; i < bytes.length; i++) {
					// The mask drops the sign bits the shift brings in, so 0xa5 gives a then 5.
					ret[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
					ret[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0f];
				}
			}
		}
		return ret;
	}

}
