/*
 * Creates the online or the offline login processor, a new instance on each call.
 */
package pl.elnefen.olivegreen.api.mu;

public class MuProcessorFactory {


	public MuProcessorOnline createMuOnline() {

		return new MuProcessorOnline();

	}

	public MuProcessorOffline createMuOffline() {

		return new MuProcessorOffline();

	}


	
}
