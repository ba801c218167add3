/*
 * Mutable bean describing one stored file. The setters store values as given and do no checks, so
 * a record can be built up field by field in any order.
 */
package net.elnefen.common.synchronization.model;

/**
 * File record for synchronization; the course id comes from the parser context.
 */
public class File extends SynchronizableData implements SynchronizableFile {

	private String courseId;

	private int pageNumber;

	private String extension;

	private String mediaId;

	private String type;

	/**
	 * Null until set; the bean neither computes nor checks the hash, it only carries it.
	 */
	private String hash;

	private String url;

	/**
	 * False by default, so a new record is not marked removed until setRemoved(true) is called.
	 */
	private boolean removed;

	/**
	 * A long, so sizes beyond the int range fit; it starts at 0, and nothing rejects negative
	 * values.
	 */
	private long size;

	public String getCourseId() {
		return courseId;
	}

	/**
	 * Any value is kept, null included.
	 */
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Stores the text as given; nothing parses or checks it as a URL.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

}
