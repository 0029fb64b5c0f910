package com.dortavex.Chhotabheem;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import obsatra.Advertisements;

/**
 * Asks the ad server whether ads are switched on for this app.
 */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    /**
     * Takes the ad server's address from the descriptor's Ad-Server-URL,
     * where it names one.
     */
    public static void load() {
        String url = SaveTheLadoo.midlet.getAppProperty("Ad-Server-URL");
        if (url != null) {
            Advertisements.SERVER_URL = url;
        }
    }

    /**
     * @return the trimmed body of an HTTP GET of url, or null when nothing answers
     */
    public static String read(String url) {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.GET);
            in = connection.openInputStream();
            StringBuffer body = new StringBuffer();
            int ch;
            while ((ch = in.read()) != -1) {
                body.append((char) ch);
            }
            return body.toString().trim();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
