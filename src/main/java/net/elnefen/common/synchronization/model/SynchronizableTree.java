package net.elnefen.common.synchronization.model;

/**
 * A tree (table of contents) of a course.
 */
public interface SynchronizableTree extends Synchronizable {

	String getGuid();

	void setGuid(String guid);

	boolean isDefault();

	void setDefault(boolean isDefault);

	String getName();

	void setName(String name);

	/**
	 * Tree nodes name their tree by this number through getTreeNumber, not by guid.
	 */
	int getNumber();

	void setNumber(int number);

	String getType();

	void setType(String type);

}
