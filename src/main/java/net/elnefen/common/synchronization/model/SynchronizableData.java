package net.elnefen.common.synchronization.model;

import java.util.Date;

/**
 * Base of the synchronization model classes; holds the modification stamp.
 */
public abstract class SynchronizableData implements Synchronizable {

	/**
	 * Set by the parsers from the modified attribute.
	 */
	private Date modified;

	/**
	 * Returns the stored Date itself, so changing it changes the record.
	 */
	public Date getModified() {
		return modified;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

}
