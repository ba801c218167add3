/*
 * Creates the network-backed processor or the local-database processor.
 */
package pl.elnefen.olivegreen.api.sso;

public class SsoProcessorFactory {
    public SsoProcessorOnline createSsoOnline(){
        return new SsoProcessorOnline();
    }
    public SsoProcessorOffline createSsoOffline(){
        return new SsoProcessorOffline();
    }
}
