/*
 * Starts the local web server and then fills the screen with a web view aimed at the server's
 * entry page. A server thread can later call loadFbWebView to lay a sign-in view over the page and
 * detachFb to remove it. The sign-in result reaches the waiting thread through MyApp's static
 * ticket and user token. loadFbWebView clears both first, and the overlay's URL interception fills
 * them.
 */
package pl.elnefen.olivegreen.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.IOException;

import pl.elnefen.olivegreen.server.WebServer;

/**
 * Starts the local web server and shows the web application it serves. A second web view
 * is laid over it for the Facebook sign-in (loadFbWebView, detachFb).
 */
public class MainActivity extends Activity {

    /** The sign-in server's cookie that holds the ticket-granting ticket. */
    static final String TGT_COOKIE = "CASTGC";

    private WebServer webServer;
    /**
     * A FrameLayout draws a child added later on top of earlier ones, so the sign-in view covers
     * the main web view.
     */
    private FrameLayout layout;
    private WebView webView;
    /**
     * The sign-in overlay, or null when none is shown; it is read and written only inside
     * runOnUiThread runnables.
     */
    private WebView fbWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webServer = new WebServer(this);
        // A failed start is only logged; the view is still built and still loads the server's
        // address.
        try {
            webServer.start();
        } catch (IOException e) {
            Log.e("MainActivity", "the local web server did not start", e);
        }

        layout = new FrameLayout(this);
        webView = new WebView(this);
        // WebView leaves both script and DOM storage off by default.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        layout.addView(webView);
        setContentView(layout);
        webView.loadUrl("http://" + WebServer.HOST + ":" + WebServer.PORT + "/" + MyApp.getIndexAdress());
    }

    @Override
    protected void onDestroy() {
        // onCreate always assigns webServer, so it is non-null here even when start failed.
        webServer.stop();
        super.onDestroy();
    }

    /**
     * Shows the sign-in page over the application. Called from a server thread, which then waits
     * until the page's redirect has given the ticket and the ticket-granting ticket.
     */
    public void loadFbWebView(final String url) {
        // The ticket and token are cleared before the overlay appears, so a value from an earlier
        // sign-in is not taken as this one's result.
        MyApp.setTicket(null);
        MyApp.getUserEntity().setToken(null);
        // A WebView must be created and changed on the UI thread, while this method runs on a
        // server thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fbWebView = new WebView(MainActivity.this);
                fbWebView.getSettings().setJavaScriptEnabled(true);
                fbWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // A navigation whose URL carries a ticket query parameter ends the
                        // sign-in. Returning true cancels that load; any other URL loads normally.
                        String ticket = Uri.parse(url).getQueryParameter("ticket");
                        if (ticket == null)
                            return false;
                        // The token is stored before the ticket, so a thread waiting for the
                        // ticket finds the token already set. The token is null when the cookie is
                        // absent.
                        MyApp.getUserEntity().setToken(cookie(url, TGT_COOKIE));
                        MyApp.setTicket(ticket);
                        return true;
                    }
                });
                layout.addView(fbWebView);
                fbWebView.loadUrl(url);
            }
        });
    }

    public void detachFb() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes a second call, or a call with no overlay shown, do nothing.
                if (fbWebView != null) {
                    ((ViewGroup) fbWebView.getParent()).removeView(fbWebView);
                    fbWebView.destroy();
                    fbWebView = null;
                }
            }
        });
    }

    /**
     * Splits the cookie string on ";" plus spaces. For "a=1; CASTGC=abc" and the name CASTGC it
     * returns "abc". It returns null when there are no cookies or none matches.
     */
    private static String cookie(String url, String name) {
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null)
            for (String cookie : cookies.split(";\\s*"))
                if (cookie.startsWith(name + "="))
                    return cookie.substring(name.length() + 1);
        return null;
    }
}
