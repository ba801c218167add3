/*
 * Get/set pairs that pair a page number with that page's interaction text.
 */
package net.elnefen.common.synchronization.model;

/**
 * Interaction text of one page.
 */
public interface SynchronizablePageInteraction extends Synchronizable {

	int getPageNumber();

	void setPageNumber(int pageNumber);

	String getContent();

	void setContent(String content);

}
