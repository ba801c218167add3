/*
 * Reads an OptimizationRecord from the fixed binary layout written by RawRecordSerializer. It
 * fills each array in the same field order and row-major index order.
 */
package net.elnefen.common.algorithm.record;

import java.nio.ByteBuffer;

import net.elnefen.common.algorithm.model.OptimizationRecord;

public class RawRecordDeserializer implements RecordDeserializer {

	@Override
	public OptimizationRecord deserialize(byte[] bytes) {
		// Created before parsing, so a null or empty input still returns an all-zero record.
		OptimizationRecord optRec = new OptimizationRecord();
		try {
			// ByteBuffer.wrap is big-endian by default, like the serializer's buffers. A full
			// record is 37560 bytes: 1290 ints, 16000 shorts and 50 doubles.
			ByteBuffer bb = ByteBuffer.wrap(bytes);
			// Short input stops at the first BufferUnderflowException. For example, 1600 bytes
			// fill all 400 cells of ofm and leave every later field zero. Bytes past 37560 are
			// ignored.
			for (int x = 0; x < 20; x++) {
				for (int y = 0; y < 20; y++) {
					optRec.ofm[x][y] = bb.getInt();
				}
			}
			for (int x = 0; x < 20; x++) {
				for (int y = 0; y < 20; y++) {
					optRec.rfm[x][y] = bb.getInt();
				}
			}
			for (int x = 0; x < 20; x++) {
				for (int y = 0; y < 20; y++) {			
					optRec.cases[x][y] = bb.getInt();
				}
			}
			for (int y = 0; y < 20; y++) {			
				optRec.dfm[y] = bb.getInt();
			}
			for (int y = 0; y < 20; y++) {			
				optRec.dfCases[y] = bb.getInt();
			}
			for (int x = 0; x < 20; x++) {
				for (int y = 0; y < 20; y++) {			
					for (int z = 0; z < 20; z++) {
						optRec.ret[x][y][z] = bb.getShort();
					}
				}
			}
			for (int x = 0; x < 20; x++) {
				for (int y = 0; y < 20; y++) {			
					for (int z = 0; z < 20; z++) {
						optRec.retCases[x][y][z]= bb.getShort();
					}
				}
			}
			for (int y = 0; y < 20; y++) {			
				optRec.firstGradeGraph[y]= bb.getDouble();
			}
			for (int y = 0; y < 20; y++) {			
				optRec.firstGradeCases[y]= bb.getInt();
			}
			for (int y = 0; y < 30; y++) {			
				optRec.fiGradeGraph[y]= bb.getDouble();
			}
			for (int y = 0; y < 30; y++) {			
				optRec.fiGradeGraphCases[y]= bb.getInt();
			}
		} catch (Exception e) {
			//return the record as read so far if an exception occurs
		}
		return optRec;
	}
}
