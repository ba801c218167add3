/*
 * Reads the login parameter from a request and passes it to the online processor when the app
 * reports an internet connection, otherwise to the offline one. It returns whatever response that
 * processor builds.
 */
package pl.elnefen.olivegreen.api.mu;

import java.util.Map;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.server.NanoHTTPD;

public class MuService {
	
	private static final String TAG_LOGIN = "login";
	private static String component;

	public NanoHTTPD.Response response(UrlNavigator url, Map parameters) {

		// The login parameter must be present; without it, get returns null and toString throws.
		String login = parameters.get(TAG_LOGIN).toString();

		MuProcessorFactory muFactory = new MuProcessorFactory();
		MuProcessor muProcessor = null;
		if (MyApp.app().isInternetConnection()) {
			muProcessor = muFactory.createMuOnline();
		} else {
			muProcessor =  muFactory.createMuOffline();
		}

		return muProcessor.login(login);
	}

}
