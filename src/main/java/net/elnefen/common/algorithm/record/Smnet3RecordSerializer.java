/*
 * Writes the whole record with Java object serialization into a gzip stream and returns the
 * compressed bytes, the format Smnet3RecordDeserializer reads.
 */
package net.elnefen.common.algorithm.record;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPOutputStream;

import net.elnefen.common.algorithm.model.OptimizationRecord;

public class Smnet3RecordSerializer implements RecordSerializer {

	public byte[] serialize(OptimizationRecord optRec) {
		byte[] ret;
		try {
			ByteArrayOutputStream baos = null;
			GZIPOutputStream zip = null;
			ObjectOutputStream objectOut = null;
			baos = new ByteArrayOutputStream();
			zip = new GZIPOutputStream(baos);
			objectOut = new ObjectOutputStream(zip);
			objectOut.writeObject(optRec);
			objectOut.flush();
			objectOut.close();
			// Closing before toByteArray puts the gzip trailer into the buffer. An IOException
			// anywhere returns null.
			zip.close();
			ret = baos.toByteArray();
			baos.close();
		} catch (IOException e) {
			ret = null;
		}
		return ret;
	}

}
