/*
 * Runs every RecordDataFactory variant on the same OptimizationRecord. Serializing and then
 * deserializing must return every array unchanged. Null, or a three-byte input, must deserialize
 * to a record equal to a new OptimizationRecord. Each codec is registered under a name, and that
 * name starts every assertion message, so a failure reports both the codec and the field. Wrapping
 * factories are built over the raw factory and are tested only in that combination.
 */
package net.elnefen.common.algorithm.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.elnefen.common.algorithm.model.OptimizationRecord;

import org.junit.Test;

/**
 * Every record codec factory writes an OptimizationRecord to bytes and reads the same record
 * back; unreadable input reads as a zeroed record.
 */
public class RecordCodecsTest {

	/**
	 * A LinkedHashMap keeps insertion order, so codecs are tried and reported in the order listed
	 * here.
	 */
	private static Map<String, RecordDataFactory> factories() {
		Map<String, RecordDataFactory> factories = new LinkedHashMap<String, RecordDataFactory>();
		factories.put("Raw", new RawRecordDataFactory());
		factories.put("Standard", new StandardRecordDataFactory());
		factories.put("Base64(Raw)", new Base64RecordDataFactory(new RawRecordDataFactory()));
		// The compressing factory is listed twice, once with the boolean true and once with false.
		factories.put("Compressed(Raw, nowrap)", new CompressedRecordDataFactory(new RawRecordDataFactory(), true));
		factories.put("Compressed(Raw)", new CompressedRecordDataFactory(new RawRecordDataFactory(), false));
		// The synchronization chain: Base64 text of the local BLOB.
		factories.put("Base64(Compressed(Raw, nowrap))", new Base64RecordDataFactory(
				new CompressedRecordDataFactory(new RawRecordDataFactory(), true)));
		factories.put("Hex(Raw)", new HexRecordDataFactory(new RawRecordDataFactory()));
		factories.put("Smnet3", new Smnet3RecordDataFactory());
		return factories;
	}

	/**
	 * Every field holds a different value, negatives included.
	 */
	private static OptimizationRecord filledRecord() {
		OptimizationRecord rec = new OptimizationRecord();
		// v is incremented for every cell, so no two cells share a value. For example, ofm[0][0] =
		// -5000, rfm[0][0] = -4999, cases[0][0] = -4998 and ret[0][0][0] = -4997. A codec that
		// swaps or shifts fields therefore fails.
		int v = -5000;
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 20; y++) {
				rec.ofm[x][y] = v++;
				rec.rfm[x][y] = v++;
				rec.cases[x][y] = v++;
				for (int z = 0; z < 20; z++) {
					// Each x takes 864 values and the 30 final pairs take 60 more, so v ends at
					// 12340. Every value from -5000 to 12340 fits in a short, so the casts never
					// wrap.
					rec.ret[x][y][z] = (short) v++;
					rec.retCases[x][y][z] = (short) v++;
				}
			}
			rec.dfm[x] = v++;
			rec.dfCases[x] = v++;
			// Dividing by 3.0, and later by 7.0, gives fractions with no short decimal form. The
			// exact comparison below then requires the codec to keep every bit of each double.
			rec.firstGradeGraph[x] = v++ / 3.0;
			rec.firstGradeCases[x] = v++;
		}
		for (int y = 0; y < 30; y++) {
			rec.fiGradeGraph[y] = v++ / 7.0;
			rec.fiGradeGraphCases[y] = v++;
		}
		return rec;
	}

	/**
	 * The codec name is added to each message so a failure points at one codec and one field.
	 */
	private static void assertRecordEquals(String codec, OptimizationRecord expected, OptimizationRecord actual) {
		assertNotNull(codec, actual);
		assertTrue(codec + " ofm", Arrays.deepEquals(expected.ofm, actual.ofm));
		assertTrue(codec + " rfm", Arrays.deepEquals(expected.rfm, actual.rfm));
		assertTrue(codec + " cases", Arrays.deepEquals(expected.cases, actual.cases));
		assertArrayEquals(codec + " dfm", expected.dfm, actual.dfm);
		assertArrayEquals(codec + " dfCases", expected.dfCases, actual.dfCases);
		assertTrue(codec + " ret", Arrays.deepEquals(expected.ret, actual.ret));
		assertTrue(codec + " retCases", Arrays.deepEquals(expected.retCases, actual.retCases));
		// A delta of 0.0 means the doubles must match exactly.
		assertArrayEquals(codec + " firstGradeGraph", expected.firstGradeGraph, actual.firstGradeGraph, 0.0);
		assertArrayEquals(codec + " firstGradeCases", expected.firstGradeCases, actual.firstGradeCases);
		assertArrayEquals(codec + " fiGradeGraph", expected.fiGradeGraph, actual.fiGradeGraph, 0.0);
		assertArrayEquals(codec + " fiGradeGraphCases", expected.fiGradeGraphCases, actual.fiGradeGraphCases);
	}

	@Test
	public void everyFactoryReadsBackTheRecordItWrote() {
		OptimizationRecord rec = filledRecord();
		for (Map.Entry<String, RecordDataFactory> factory : factories().entrySet()) {
			// Each factory creates its own serializer and deserializer, and the bytes go only to
			// the deserializer of the same factory.
			byte[] bytes = factory.getValue().createSerializer().serialize(rec);
			assertRecordEquals(factory.getKey(), rec, factory.getValue().createDeserializer().deserialize(bytes));
		}
	}

	@Test
	public void everyFactoryReadsNullOrGarbageAsAZeroedRecord() {
		// Shorter than one int, so no codec can read a field out of it.
		byte[] garbage = {1, 2, 3};
		for (Map.Entry<String, RecordDataFactory> factory : factories().entrySet()) {
			RecordDeserializer deserializer = factory.getValue().createDeserializer();
			// "Zeroed" means equal to whatever the OptimizationRecord constructor sets, and null
			// input must return that record without throwing.
			assertRecordEquals(factory.getKey() + " null", new OptimizationRecord(), deserializer.deserialize(null));
			assertRecordEquals(factory.getKey() + " garbage", new OptimizationRecord(), deserializer.deserialize(garbage));
		}
	}
}
