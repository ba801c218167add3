/*
 * Wraps another RecordSerializer and deflates its output, so a record goes through the base
 * serializer first and compression second. A null record gives an empty array and a null from the
 * base serializer gives null, so both pass on unchanged. Only real bytes reach the Deflater.
 */
package net.elnefen.common.algorithm.record;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * Deflates the base serializer's bytes; nowrap leaves out the zlib header and checksum.
 */
public class CompressedRecordSerializer implements RecordSerializer {

	private RecordSerializer serializer;
	private boolean nowrap;

	public CompressedRecordSerializer(RecordSerializer serializer, boolean nowrap) {
		this.serializer = serializer;
		this.nowrap = nowrap;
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
				Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, nowrap);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				deflater.setInput(bytes);
				// finish marks the input as complete; without it finished() never turns true and
				// the loop below would not end.
				deflater.finish();
				// Each deflate call fills at most 4096 bytes, so the loop drains the compressed
				// stream in chunks, whatever the record's size.
				while (!deflater.finished()) {
					int count = deflater.deflate(buffer);
					bos.write(buffer, 0, count);
				}
				deflater.end();
				ret = bos.toByteArray();
			}
		}
		return ret;
	}

}
