/*
 * Decorates another factory. Each serializer or deserializer it hands out wraps the base factory's
 * one in Base64 text encoding, so factories can be stacked.
 */
package net.elnefen.common.algorithm.record;

public class Base64RecordDataFactory implements RecordDataFactory {

	private RecordDataFactory baseFactory;
	
	public Base64RecordDataFactory(RecordDataFactory base) {
		this.baseFactory = base;
	}
	
	@Override
	public RecordSerializer createSerializer() {
		return new Base64RecordSerializer(baseFactory.createSerializer());
	}

	@Override
	public RecordDeserializer createDeserializer() {
		return new Base64RecordDeserializer(baseFactory.createDeserializer());
	}
}
