package net.elnefen.common.synchronization.synchronizer.decision;

/**
 * What to do locally with one incoming item.
 */
public enum Decision {

	/**
	 * NONE keeps the local copy as it is; no decision removes a local item.
	 */
	ADD, UPDATE, NONE

}
