package net.elnefen.common.synchronization.model;

/**
 * A node of a course tree in nested-set form (lt, rt).
 */
public interface SynchronizableTreeNode extends Synchronizable {

	int getTreeNumber();

	void setTreeNumber(int treeNumber);

	int getPageNumber();

	void setPageNumber(int pageNumber);

	/**
	 * In nested-set form every descendant's lt and rt lie strictly between this node's lt and rt.
	 */
	int getLt();

	void setLt(int lt);

	int getRt();

	void setRt(int rt);

	int getDepth();

	void setDepth(int depth);

}
