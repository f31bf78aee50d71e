/*
 * Fetches one page of the locally running web application over HTTP and returns its body as a
 * UTF-8 string.
 */
package com.elmerel;

import com.elmerel.search.imars.Util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads pages of the web application that the integration-test phase starts on this machine.
 */
public class WebappClient {

    public static final String BASE = "http://localhost:8080/searchWebapp";

    public static String get(String pathAndQuery) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + pathAndQuery).openConnection();
        // For a status of 400 or above getInputStream throws, so the error stream is read instead,
        // which lets tests check error page text such as a 404 body.
        Reader in = new InputStreamReader(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream(), "UTF-8");
        try {
            return Util.readContent(in, null);
        } finally {
            in.close();
        }
    }
}
