/*
 * Holds the current synchronization state and pushes each new value to registered observers as the
 * notification argument.
 */
package net.elnefen.common.synchronization.synchronizer.state;

import java.util.Observable;

import net.elnefen.common.synchronization.model.SynchroStateEnum;

public class SynchroState extends Observable
{
	private SynchroStateEnum currentState;

	public void setValue(final SynchroStateEnum currentState)
	{
		this.currentState = currentState;
		// Without setChanged, notifyObservers would skip the observers.
		setChanged();
		notifyObservers(currentState);
	}

	public SynchroStateEnum getValue()
	{
		return currentState;
	}
}
