/*
 * Decorates another factory so that each serializer and deserializer it hands out wraps the base
 * one in the Compressed variant. Both are built with the same nowrap flag.
 */
package net.elnefen.common.algorithm.record;

public class CompressedRecordDataFactory implements RecordDataFactory {

	private RecordDataFactory baseFactory;
	/**
	 * Passed unchanged to both sides, so data written by this factory's serializer is read back
	 * with the same setting.
	 */
	private boolean nowrap;
	
	public CompressedRecordDataFactory(RecordDataFactory baseFactory, boolean nowrap) {
		this.baseFactory = baseFactory;
		this.nowrap = nowrap;
	}

	public CompressedRecordDataFactory(RecordDataFactory baseFactory) {
		this(baseFactory, false);
	}
	
	@Override
	public RecordSerializer createSerializer() {
		return new CompressedRecordSerializer(baseFactory.createSerializer(), nowrap);
	}

	@Override
	public RecordDeserializer createDeserializer() {
		return new CompressedRecordDeserializer(baseFactory.createDeserializer(), nowrap);
	}

}
