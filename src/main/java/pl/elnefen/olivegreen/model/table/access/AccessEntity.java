/*
 * Holds one row's user id and content text through plain accessors with no checks; content stays
 * null and userId 0 until set.
 */
package pl.elnefen.olivegreen.model.table.access;

import pl.elnefen.olivegreen.model.api.Entity;

/**
 * One row of Access, keyed by UserId.
 */
public class AccessEntity extends Entity {

	private int userId;
	private String content;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
