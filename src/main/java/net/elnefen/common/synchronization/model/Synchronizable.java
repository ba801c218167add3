package net.elnefen.common.synchronization.model;

import java.util.Date;

/**
 * Any item exchanged in a synchronization; the modified date decides which copy is newer.
 */
public interface Synchronizable {

	/**
	 * Copies are compared by this stamp, so it must change on every edit.
	 */
	Date getModified();

	void setModified(Date modified);

}
