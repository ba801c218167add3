package net.elnefen.common.synchronization.model;

/**
 * The user's note on one page.
 */
public interface SynchronizableNote extends Synchronizable {

	int getPageNumber();

	void setPageNumber(int pageNumber);

	/**
	 * Removal is a flag on the record, so a removed note keeps its page number.
	 */
	boolean isRemoved();

	void setRemoved(boolean removed);

	String getContent();

	void setContent(String content);

}
