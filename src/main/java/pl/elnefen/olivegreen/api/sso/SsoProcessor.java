/*
 * Contract for the local SSO endpoints, so that online and offline handling can be swapped per
 * request.
 */
package pl.elnefen.olivegreen.api.sso;

import java.util.Map;

import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.server.NanoHTTPD;

public interface SsoProcessor {
    /**
     * Used by the offline processor as both the Location value and the ticket body.
     */
    static final String FAKE_TGT = "TGT-0-0-smog_def_TGT";
    NanoHTTPD.Response ssoTGT(Map<String, String> files);
    NanoHTTPD.Response ssoTicket();
    NanoHTTPD.Response ssoValidate(Map<String, String> parameters, UrlNavigator uri);
    NanoHTTPD.Response ssoLogout(UrlNavigator uri);
    boolean validateUser(String username, String pass);
}
