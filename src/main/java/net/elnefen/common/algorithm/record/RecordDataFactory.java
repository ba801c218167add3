package net.elnefen.common.algorithm.record;

/**
 * Hands out a matching serializer and deserializer for one record format.
 */
public interface RecordDataFactory {

	/**
	 * Take both from the same factory so their formats match.
	 */
	RecordSerializer createSerializer();

	RecordDeserializer createDeserializer();

}
