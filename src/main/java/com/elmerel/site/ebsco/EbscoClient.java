/*
 * Builds a GET URL from the configured service base plus the encoded database and term, the window
 * numbers and optionally grade bounds, then reads the whole UTF-8 reply as a string.
 */
package com.elmerel.site.ebsco;

import com.elmerel.configurator.Configurator;
import com.elmerel.search.imars.Util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the EBSCO results service for one window of the records matching a term and gives back
 * the XML it answers.
 */
public class EbscoClient {

    public static final String EBSCO_URL_PROP = "com.elmerel.site.ebsco.url";

    public String getResultSet(String dbase, String term, int start, int totalHits) throws IOException {
        return read(query(dbase, term, start, totalHits));
    }

    public String getResultSet(String dbase, String term, int start, int totalHits, int gradeMin, int gradeMax) throws IOException {
        return read(query(dbase, term, start, totalHits) + "&gradeMin=" + gradeMin + "&gradeMax=" + gradeMax);
    }

    private String query(String dbase, String term, int start, int totalHits) throws IOException {
        // Example: dbase mas, term civil war, start 2, totalHits 1 gives
        // base?dbase=mas&term=civil+war&start=2&count=1, since URLEncoder turns spaces into plus
        // signs; totalHits is sent as count.
        return Configurator.getInstance().getProperty(EBSCO_URL_PROP)
            + "?dbase=" + URLEncoder.encode(dbase, "UTF-8")
            + "&term=" + URLEncoder.encode(term, "UTF-8")
            + "&start=" + start + "&count=" + totalHits;
    }

    private String read(String url) throws IOException {
        // The reply is decoded as UTF-8, and the reader is closed in finally even if reading
        // fails.
        Reader in = new InputStreamReader(new URL(url).openStream(), "UTF-8");
        try {
            return Util.readContent(in, null);
        } finally {
            in.close();
        }
    }
}
