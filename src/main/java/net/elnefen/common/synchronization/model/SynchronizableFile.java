/*
 * Get/set pairs for one page's media-file record in synchronization. The file is tied to its page
 * only by a page number, and deletion is carried as a removed flag.
 */
package net.elnefen.common.synchronization.model;

/**
 * Media file of one page.
 */
public interface SynchronizableFile extends Synchronizable {

	int getPageNumber();

	void setPageNumber(int pageNumber);

	String getExtension();

	void setExtension(String extension);

	String getMediaId();

	void setMediaId(String mediaId);

	String getType();

	void setType(String type);

	String getHash();

	void setHash(String hash);

	String getUrl();

	void setUrl(String url);

	boolean isRemoved();

	void setRemoved(boolean removed);

	/**
	 * The size is a long, so files larger than 2 GiB fit.
	 */
	long getSize();

	void setSize(long size);

}
