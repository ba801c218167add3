/*
 * Supplies record serializers and deserializers by passing both factory methods to one shared
 * inner factory: a RawRecordDataFactory wrapped in a CompressedRecordDataFactory.
 */
package pl.elnefen.olivegreen.logic.learn;

import net.elnefen.common.algorithm.record.CompressedRecordDataFactory;
import net.elnefen.common.algorithm.record.RawRecordDataFactory;
import net.elnefen.common.algorithm.record.RecordDataFactory;
import net.elnefen.common.algorithm.record.RecordDeserializer;
import net.elnefen.common.algorithm.record.RecordSerializer;

/**
 * Tworzy serializer i deserializer dla android - kopresuje dane.
 */
public class AndroidRecordDataFactory implements RecordDataFactory {

	/**
	 * Built once per instance with the flag true, so every serializer and deserializer this class
	 * hands out comes from the same composed factory.
	 */
	RecordDataFactory factory = new CompressedRecordDataFactory(new RawRecordDataFactory(), true);
	
	@Override
	public RecordDeserializer createDeserializer() {
		return factory.createDeserializer();
	}

	@Override
	public RecordSerializer createSerializer() {
		return factory.createSerializer();
	}

}
