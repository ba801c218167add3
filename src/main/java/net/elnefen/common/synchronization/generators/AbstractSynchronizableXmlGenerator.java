/*
 * Base for the XML generators; it gives each one the shared synchronization context, which
 * getModified uses to adjust modification dates by the client-server offset.
 */
package net.elnefen.common.synchronization.generators;

import java.util.Date;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.utils.SynchronizationDateUtils;

public abstract class AbstractSynchronizableXmlGenerator implements SynchronizableXmlGenerator {

	private SynchronizationContext context;
	
	public AbstractSynchronizableXmlGenerator(SynchronizationContext context) {
		this.context = context;
	}
	
	// Formats the date shifted back by the client-server offset.
	protected String getModified(Date date) {
		// The offset is read on every call, so a change in the context affects later dates; an
		// offset of 3000 is passed on as -3000.
		int millis = context.getInt(SynchronizationContext.CONTEXT_CLIENT_SERVER_OFFSET);
		return SynchronizationDateUtils.dateTimeToString(date, -millis);
	}	
}
