/*
 * Routes local SSO requests to a processor chosen per request by connectivity. A "fb" parameter
 * bypasses routing and runs the Facebook login flow. Otherwise the following components from
 * urlNavigator.getNext() select the action. For example, "v1", "tickets" with nothing after it
 * gives ssoTGT, and "v1", "tickets", "TGT-1" gives ssoTicket. Components containing "validate" or
 * "logout" go to ssoValidate or ssoLogout.
 */
package pl.elnefen.olivegreen.api.sso;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Map;

import pl.elnefen.olivegreen.activity.MainActivity;
import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.mu.MuProcessorOnline;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class SsoService{

	private String component;
	private static final String TAG_TICKETS = "tickets";
	private static final String TAG_VALIDATE = "validate";
	private static final String TAG_LOGOUT = "logout";
	private static final String TAG_V1 = "v1";
	private static final String TAG_FB = "fb";
	/**
	 * Saved on every call so that fbLogin can drive this activity's web view.
	 */
	MainActivity act;

	public NanoHTTPD.Response response(UrlNavigator urlNavigator, Map<String, String> files,
			Map<String, String> params, MainActivity act) {
		
		NanoHTTPD.Response response = null;
		this.act = act;
		
		String fb = params.get(TAG_FB);
		if(fb!=null){
			response = fbLogin();
		} else {
			component = urlNavigator.getNext();
		
			SsoProcessor ssoProcessor;
			SsoProcessorFactory ssoFactory = new SsoProcessorFactory();
			// Connectivity is checked on each call, so the online and offline processors can
			// alternate between requests.
			if(MyApp.app().isInternetConnection()) {
				ssoProcessor = ssoFactory.createSsoOnline();
			} else {
				ssoProcessor = ssoFactory.createSsoOffline();
			}
		
			// The first component must be non-null, since it is compared with no null check.
			// Anything not matched leaves response null.
			if(component.equalsIgnoreCase(TAG_V1)){
				component = urlNavigator.getNext();
			
				if(component.equalsIgnoreCase(TAG_TICKETS)){
					component = urlNavigator.getNext();
				
					// The tickets endpoint with no further component is the credential login, and
					// one with a TGT after it asks for a service ticket.
					if(component == null){
						response = ssoProcessor.ssoTGT(files);
					} else {
						response = ssoProcessor.ssoTicket();
					}
				}
			
			} else if(component.contains(TAG_VALIDATE)){
			
				response = ssoProcessor.ssoValidate(params, urlNavigator);
			
			} else if(component.contains(TAG_LOGOUT)){
			
				response = ssoProcessor.ssoLogout(urlNavigator);
			
			}
		
		}

		return response;
	}

	/**
	 * Opens the portal's Facebook login in the activity's web view and then blocks the request
	 * thread. It redirects the browser to the local index with the TGT once other code has stored
	 * a ticket and a token in MyApp.
	 */
	NanoHTTPD.Response fbLogin(){
		InputStream stream = null;
		act.loadFbWebView("https://film-portal.example/sso/login?provider=facebook&service=https://film-portal.example");
		
		// Block until the web view login has supplied both a ticket and a token
		while(MyApp.getTicket() == null || MyApp.getUserEntity().getToken() == null){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		act.detachFb();

		String responseValidate = null;
		try {
			responseValidate = SSO.validateUserTicket(MyApp.getTicket());
		} catch (GeneralSecurityException | IOException e) {
			e.printStackTrace();
		}
		// The validate body has the form "yes", whitespace, then the login, so "yes\nuser1" gives
		// "user1" at index 1.
		String login = responseValidate.split("\\s")[1];
		new MuProcessorOnline().login(login);
		
		NanoHTTPD.Response resp = WebServer.serveFile(NanoHTTPD.Response.Status.REDIRECT, WebServer.MIME_TYPES.get("txt"), stream);
		// The TGT is passed to the local page as the tgt query parameter, and the fragment opens
		// its authLanding route.
		resp.addHeader("Location", "http://127.0.0.1:8080/"+MyApp.getIndexAdress()+"?tgt="+MyApp.getUserEntity().getToken()+"#/authLanding");
		return resp;
	}
	
}
