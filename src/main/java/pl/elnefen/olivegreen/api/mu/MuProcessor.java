/*
 * Contract for turning a login key into an HTTP response for the local server.
 */
package pl.elnefen.olivegreen.api.mu;

import pl.elnefen.olivegreen.server.NanoHTTPD;

public interface MuProcessor {

	public NanoHTTPD.Response login(String key);
	
}
