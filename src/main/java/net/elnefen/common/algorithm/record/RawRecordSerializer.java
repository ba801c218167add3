/*
 * Writes every array of an OptimizationRecord as fixed-width big-endian values into one byte
 * array, in declaration order and row-major index order. RawRecordDeserializer reads the same
 * layout back. Each write helper encodes one value through its own ByteBuffer and appends it to
 * the shared output stream.
 */
package net.elnefen.common.algorithm.record;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import net.elnefen.common.algorithm.model.OptimizationRecord;

public class RawRecordSerializer implements RecordSerializer {

	@Override
	public byte[] serialize(OptimizationRecord optRec) {
		
		byte[] ret;
		
		// A null record gives an empty array, not null.
		if (optRec == null) {
			ret = new byte[0];
		} else {
			// Stays null if any write throws, so the caller gets null rather than a partial array.
			// For example, a record whose public array was replaced by a shorter one throws
			// ArrayIndexOutOfBoundsException, which is caught below.
			ret = null;
			ByteArrayOutputStream bos = null;
			try {
				bos = new ByteArrayOutputStream();
				
				for (int x = 0; x < 20; x++) {
					for (int y = 0; y < 20; y++) {
						writeInt(bos, optRec.ofm[x][y]);
					}
				}
				for (int x = 0; x < 20; x++) {
					for (int y = 0; y < 20; y++) {
						writeInt(bos, optRec.rfm[x][y]);
					}
				}
				for (int x = 0; x < 20; x++) {
					for (int y = 0; y < 20; y++) {
						writeInt(bos, optRec.cases[x][y]);
					}
				}
				for (int y = 0; y < 20; y++) {
					writeInt(bos, optRec.dfm[y]);
				}
				for (int y = 0; y < 20; y++) {
					writeInt(bos, optRec.dfCases[y]);
				}
				// At two bytes per short, ret and retCases add 16000 bytes apiece. The whole
				// record comes to 37560 bytes.
				for (int x = 0; x < 20; x++) {
					for (int y = 0; y < 20; y++) {
						for (int z = 0; z < 20; z++) {
							writeShort(bos, optRec.ret[x][y][z]);
						}
					}
				}
				for (int x = 0; x < 20; x++) {
					for (int y = 0; y < 20; y++) {
						for (int z = 0; z < 20; z++) {
							writeShort(bos, optRec.retCases[x][y][z]);
						}
					}
				}
				for (int y = 0; y < 20; y++) {
					writeDouble(bos, optRec.firstGradeGraph[y]);
				}
				for (int y = 0; y < 20; y++) {
					writeInt(bos, optRec.firstGradeCases[y]);
				}
				for (int y = 0; y < 30; y++) {
					writeDouble(bos, optRec.fiGradeGraph[y]);
				}
				for (int y = 0; y < 30; y++) {
					writeInt(bos, optRec.fiGradeGraphCases[y]);
				}
				
				ret = bos.toByteArray();
			} catch (IOException e) {
		        e.printStackTrace();
			} catch (Exception e) {
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) { }
				}
			}
		}
		return ret;
	}

	/**
	 * ByteBuffer.allocate is big-endian, so the high byte goes first: 258 is written as 0x01 then
	 * 0x02.
	 */
	private void writeShort(ByteArrayOutputStream bos, short x) throws IOException {
		byte[] bytes = ByteBuffer
				.allocate(2)
				.putShort(x)
				.array();
		bos.write(bytes);
	}


	private void writeDouble(ByteArrayOutputStream bos, double x) throws IOException {
		byte[] bytes = ByteBuffer
				.allocate(8)
				.putDouble(x)
				.array();
		bos.write(bytes);
	}

	private void writeInt(ByteArrayOutputStream baos, int x) throws IOException {
		byte[] bytes = ByteBuffer
				.allocate(4)
				.putInt(x)
				.array();
		baos.write(bytes);
	}
}
