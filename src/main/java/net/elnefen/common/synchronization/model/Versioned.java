package net.elnefen.common.synchronization.model;

/**
 * An item that carries a revision; a higher revision wins before modified dates are compared.
 */
public interface Versioned extends Synchronizable {

	/**
	 * Equal revisions leave the decision to the modified dates.
	 */
	int getRevision();

	void setRevision(int revision);

}
