/*
 * Builds record serializers and deserializers by wrapping an AndroidRecordDataFactory in a
 * Base64RecordDataFactory, which makes the Base64 factory the outer layer over the Android chain.
 */
package pl.elnefen.olivegreen.logic.learn;

import net.elnefen.common.algorithm.record.Base64RecordDataFactory;
import net.elnefen.common.algorithm.record.RecordDataFactory;
import net.elnefen.common.algorithm.record.RecordDeserializer;
import net.elnefen.common.algorithm.record.RecordSerializer;

/**
 * Tworzy serializer i deserializer dla android - kopresuje dane.
 */
public class SynchronizationRecordDataFactory implements RecordDataFactory {

	RecordDataFactory factory;
	
	public SynchronizationRecordDataFactory(){
		RecordDataFactory androidFactory = new AndroidRecordDataFactory();
		// The inner factory is created in the constructor, so both create methods hand back
		// products of the same wrapped chain for the life of this object.
		factory = new Base64RecordDataFactory(androidFactory);
	}
	
	@Override
	public RecordDeserializer createDeserializer() {
		return factory.createDeserializer();
	}

	@Override
	public RecordSerializer createSerializer() {
		return factory.createSerializer();
	}

}
