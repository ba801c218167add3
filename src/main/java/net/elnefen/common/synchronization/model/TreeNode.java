/*
 * Plain mutable record of one tree node: it links a tree and a page by their numbers and keeps the
 * node's nested-set position, with no checks.
 */
package net.elnefen.common.synchronization.model;

/**
 * Tree node record for synchronization.
 */
public class TreeNode extends SynchronizableData implements SynchronizableTreeNode {

	private int treeNumber;

	private int pageNumber;

	/**
	 * This is the left bound in nested-set form; every descendant of the node has lt and rt
	 * strictly between this node's lt and rt.
	 */
	private int lt;

	private int rt;

	private int depth;

	public int getTreeNumber() {
		return treeNumber;
	}

	public void setTreeNumber(int treeNumber) {
		this.treeNumber = treeNumber;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getLt() {
		return lt;
	}

	public void setLt(int lt) {
		this.lt = lt;
	}

	public int getRt() {
		return rt;
	}

	public void setRt(int rt) {
		this.rt = rt;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

}
