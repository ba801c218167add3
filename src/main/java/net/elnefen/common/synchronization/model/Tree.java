/*
 * Plain mutable tree record that holds the values behind the SynchronizableTree accessors. Nothing
 * is checked, so null strings and any number pass through unchanged.
 */
package net.elnefen.common.synchronization.model;

/**
 * Tree record for synchronization.
 */
public class Tree extends SynchronizableData implements SynchronizableTree {

	private String guid;

	/**
	 * The field is named isDefault because default is a Java keyword, which gives the accessor
	 * pair isDefault and setDefault.
	 */
	private boolean isDefault;

	private String name;

	private int number;

	private String type;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
