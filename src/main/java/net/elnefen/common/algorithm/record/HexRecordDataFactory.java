/*
 * Decorates another factory, wrapping each serializer and deserializer it creates in the Hex
 * variant. Like the other decorators, it can sit on top of any factory.
 */
package net.elnefen.common.algorithm.record;

public class HexRecordDataFactory implements RecordDataFactory {

	private RecordDataFactory baseFactory;
	
	public HexRecordDataFactory(RecordDataFactory base) {
		this.baseFactory = base;
	}
	
	@Override
	public RecordSerializer createSerializer() {
		return new HexRecordSerializer(baseFactory.createSerializer());
	}

	@Override
	public RecordDeserializer createDeserializer() {
		return new HexRecordDeserializer(baseFactory.createDeserializer());
	}

}
