/*
 * Lets observers register and unregister, and calls every registered one through notifyObservers.
 */
package pl.elnefen.olivegreen.api.api.download;

public interface Observable {
	public void register(Observer obs);
	public void unregister(Observer obs);
	public void notifyObservers();
}
