/*
 * Creates the pair that stores record fields as primitives in a Java object stream, without
 * compression or text encoding.
 */
package net.elnefen.common.algorithm.record;

public class StandardRecordDataFactory implements RecordDataFactory {

	@Override
	public RecordSerializer createSerializer() {
		return new StandardRecordSerializer();
	}

	@Override
	public RecordDeserializer createDeserializer() {
		return new StandardRecordDeserializer();
	}

}
