package net.elnefen.util.stemmers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.elnefen.util.language.Language;

/**
 * Maps inflected forms to replacement stems, loaded from a per-language properties resource.
 */
public class Irregulars {

    /**
     * List of irregulars.
     */
    private Map<String, String> irregulars;

    public Irregulars(final Language language) {
        read(language);
    }

    /**
     * Contains key?
     *
     * @param key
     *            key
     * @return <code>true</code> if key is contained
     */
    public boolean containsKey(final String key) {
        return irregulars.containsKey(key);
    }

    /**
     * Gets value for <code>key</code>
     *
     * @param key
     *            key
     * @return value for <code>key</code> or <code>null</code> if key is not
     *         contained
     */
    public String get(final String key) {
        return irregulars.get(key);
    }

    /**
     * Gets all keys.
     *
     * @return all keys
     */
    public Collection<String> keys() {
        return irregulars.keySet();
    }

    /**
     * Reads in irregulars for <code>language</code>
     *
     * @param language
     *            language
     */
    private void read(final Language language) {

        // The resource name is built from the Language's toString, e.g. "/exceptions/exceptions_"
        // + language + ".properties".
        final InputStream exceptions = Irregulars.class
                .getResourceAsStream("/exceptions/exceptions_" + language
                        + ".properties");

        irregulars = new HashMap<String, String>();

        // A missing resource leaves an empty map, so every lookup simply misses.
        if (exceptions != null) {
            try {
                final Properties properties = new Properties();
                // On a read failure the exception is only printed, and any entries read before it
                // stay unused because copying happens afterwards; the map stays empty.
                properties.load(exceptions);

                for (final Object key : properties.keySet()) {

                    irregulars.put((String) key,
                            (String) properties.get(key));
                }

            } catch (final IOException ioe) {
                ioe.printStackTrace();
            } finally {
                try {
                    exceptions.close();
                } catch (final IOException ioe) {
                }
            }
        }
    }

}
