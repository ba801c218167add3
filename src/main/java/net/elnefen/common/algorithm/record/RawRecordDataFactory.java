/*
 * Creates the serializer and deserializer for the fixed binary layout, with no wrapping layer.
 */
package net.elnefen.common.algorithm.record;

public class RawRecordDataFactory implements RecordDataFactory {

	@Override
	public RecordSerializer createSerializer() {
		return new RawRecordSerializer();
	}

	@Override
	public RecordDeserializer createDeserializer() {
		return new RawRecordDeserializer();
	}

}
