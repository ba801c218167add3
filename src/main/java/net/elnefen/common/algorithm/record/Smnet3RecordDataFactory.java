/*
 * Creates the gzip-compressed Java object serialization pair. Its deserializer also reads streams
 * that name the old smnet.ejb.common class.
 */
package net.elnefen.common.algorithm.record;

public class Smnet3RecordDataFactory implements RecordDataFactory {

	@Override
	public RecordSerializer createSerializer() {
		return new Smnet3RecordSerializer();
	}

	@Override
	public RecordDeserializer createDeserializer() {
		return new Smnet3RecordDeserializer();
	}

}
