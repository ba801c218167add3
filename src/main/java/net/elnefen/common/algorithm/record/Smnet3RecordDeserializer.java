/*
 * Reads an OptimizationRecord written with Java object serialization inside gzip. A custom
 * ObjectInputStream swaps the old class descriptor for the current class. It resolves only
 * OptimizationRecord itself or primitive arrays, and rejects any other class and any proxy before
 * it is loaded.
 */
package net.elnefen.common.algorithm.record;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.zip.GZIPInputStream;

import net.elnefen.common.algorithm.model.OptimizationRecord;

public class Smnet3RecordDeserializer implements RecordDeserializer {

	@SuppressWarnings("serial")
	private static class OldOptRecHackInputStream extends ObjectInputStream
	{
		public OldOptRecHackInputStream(InputStream in) throws IOException
		{
			super(in);
		}

		/**
		 * maps the legacy smnet.ejb.common.OptimizationRecord class onto the current OptimizationRecord
		 */
		
		@Override
		protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException
		{
			final ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();

			if (resultClassDescriptor.getName().equals("smnet.ejb.common.OptimizationRecord"))
			{
				return ObjectStreamClass.lookup(OptimizationRecord.class);
			} else
			{
				// Other names pass through unchanged and are then checked by resolveClass.
				return resultClassDescriptor;
			}
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
		{
			String name = desc.getName();
			// The record's fields are int, short and double arrays of up to three dimensions, so
			// these are the only classes its stream needs.
			if (!name.equals(OptimizationRecord.class.getName()) && !isPrimitiveArray(name))
			{
				throw new InvalidClassException(name, "Unexpected class in optimization record");
			}
			return super.resolveClass(desc);
		}

		@Override
		protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
		{
			throw new InvalidClassException("Unexpected proxy class in optimization record");
		}

		/**
		 * Counts the leading '[' characters, then requires exactly one primitive type code after
		 * them. "[[[S" passes with i=3. "[Ljava.lang.String;" fails because more than one
		 * character follows the bracket, and a bare "I" fails because i is 0.
		 */
		private static boolean isPrimitiveArray(String name)
		{
			int i = 0;
			while (i < name.length() && name.charAt(i) == '[')
			{
				i++;
			}
			return i > 0 && i == name.length() - 1 && "ZBCSIJFD".indexOf(name.charAt(i)) >= 0;
		}

	}

	public OptimizationRecord deserialize(byte[] bytes) {
		OptimizationRecord ret;
		try {
			ByteArrayInputStream bais = null;
			GZIPInputStream zip = null;
			ObjectInputStream objectIn = null;
			bais = new ByteArrayInputStream(bytes);
			zip = new GZIPInputStream(bais);
			objectIn = new OldOptRecHackInputStream(zip);
			// A rejected class, bad gzip data or an object of another type (ClassCastException)
			// all fall to the zeroed record below.
			ret = (OptimizationRecord) objectIn.readObject();
			objectIn.close();
			zip.close();
		} catch (Exception e) {
			//return a zeroed record if there was an exception
			ret = new OptimizationRecord();
		}
		return ret;
	}

}
