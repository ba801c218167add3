package net.elnefen.common.algorithm.record;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * Inflates the bytes and hands them to the base deserializer; nowrap must match the serializer's.
 */
public class CompressedRecordDeserializer implements RecordDeserializer {

	private RecordDeserializer deserializer;
	private boolean nowrap;

	public CompressedRecordDeserializer(RecordDeserializer deserializer, boolean nowrap) {
		this.deserializer = deserializer;
		this.nowrap = nowrap;
	}

	@Override
	public OptimizationRecord deserialize(byte[] bytes) {
		OptimizationRecord rec;
		// The inflater holds native memory, released in finally whatever the outcome.
		Inflater inflater = new Inflater(nowrap);
		try {
			inflater.setInput(bytes);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Loops to the stream end, so output over 4096 bytes is collected.
			while (!inflater.finished()) {
				int count = inflater.inflate(buffer);
				// Input used up before the end of the stream: empty or cut-off data.
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("Incomplete compressed record");
				}
				bos.write(buffer, 0, count);
			}
			// Anything the base deserializer throws also ends in an all-zero record.
			rec = deserializer.deserialize(bos.toByteArray());
		} catch (Exception e) {
			// Null, empty or corrupt input gives an all-zero record.
			rec = new OptimizationRecord();
		} finally {
			inflater.end();
		}
		return rec;
	}

}
