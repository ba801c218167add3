package net.elnefen.common.synchronization.model;

/**
 * Platform of the synchronizing client, stored in the context under "platform" by its toString.
 */
public enum SynchronizationDevice {

	/**
	 * The context stores toString, so renaming a constant changes the stored platform value.
	 */
	ANDROID

}
