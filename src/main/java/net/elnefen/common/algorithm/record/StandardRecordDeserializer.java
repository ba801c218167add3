/*
 * Reads the record's fields as primitive values from a Java object stream into a fresh
 * OptimizationRecord. It uses the same field order and row-major index order as the raw layout.
 */
package net.elnefen.common.algorithm.record;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import net.elnefen.common.algorithm.model.OptimizationRecord;

public class StandardRecordDeserializer implements RecordDeserializer {

	@Override
	public OptimizationRecord deserialize(byte[] bytes) {
		// Made before the stream opens, so a null input or one lacking the object stream header
		// gives an all-zero record.
		OptimizationRecord optRec = new OptimizationRecord();
		ObjectInputStream objectIn = null;
		ByteArrayInputStream byteIn = null;
		try {
			byteIn = new ByteArrayInputStream(bytes);
			// The constructor reads the serialization stream header. The data therefore has to
			// come from an ObjectOutputStream whose writeInt, writeShort and writeDouble block
			// data these reads consume.
			objectIn = new ObjectInputStream(byteIn);
			// Truncated input throws EOFException partway and keeps the cells already filled. For
			// example, a stream ending after 400 ints fills ofm and leaves rfm and everything
			// after it zero.
			for (int x = 0; x < 20; x++) {
				for (int y = 0; y < 20; y++) {
					optRec.ofm[x][y] = objectIn.readInt();
				}
			}
			for (int x = 0; x < 20; x++) {
				for (int y = 0; y < 20; y++) {
					optRec.rfm[x][y] = objectIn.readInt();
				}
			}
			for (int x = 0; x < 20; x++) {
				for (int y = 0; y < 20; y++) {			
					optRec.cases[x][y] = objectIn.readInt();
				}
			}
			for (int y = 0; y < 20; y++) {			
				optRec.dfm[y] = objectIn.readInt();
			}
			for (int y = 0; y < 20; y++) {			
				optRec.dfCases[y] = objectIn.readInt();
			}
			for (int x = 0; x < 20; x++) {
				for (int y = 0; y < 20; y++) {			
					for (int z = 0; z < 20; z++) {
						optRec.ret[x][y][z] = objectIn.readShort();
					}
				}
			}
			for (int x = 0; x < 20; x++) {
				for (int y = 0; y < 20; y++) {			
					for (int z = 0; z < 20; z++) {
						optRec.retCases[x][y][z]= objectIn.readShort();
					}
				}
			}
			for (int y = 0; y < 20; y++) {			
				optRec.firstGradeGraph[y]= objectIn.readDouble();
			}
			for (int y = 0; y < 20; y++) {			
				optRec.firstGradeCases[y]= objectIn.readInt();
			}
			for (int y = 0; y < 30; y++) {			
				optRec.fiGradeGraph[y]= objectIn.readDouble();
			}
			for (int y = 0; y < 30; y++) {			
				optRec.fiGradeGraphCases[y]= objectIn.readInt();
			}
		} catch (Exception e) {
			//return the record as read so far if an exception occurs
		} finally {
			// Close errors on either stream are ignored, and closing in this order is harmless for
			// an in-memory array.
			if (byteIn != null) {
				try {
					byteIn.close();
				} catch (IOException e) {
				}
			}
			if (objectIn != null) {
				try {
					objectIn.close();
				} catch (IOException e) {
				}
			}
		}
		return optRec;
	}
}
