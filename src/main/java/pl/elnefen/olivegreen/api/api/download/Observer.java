/*
 * Single change callback. MoviesService implements it to pick up download progress.
 */
package pl.elnefen.olivegreen.api.api.download;

public interface Observer {
	public void update();
}
