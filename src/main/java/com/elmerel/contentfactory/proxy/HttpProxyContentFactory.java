/*
 * Fetches a content element from a remote server by posting the serialized descriptor over HTTP
 * and deserializing the reply. Reader and writer are set after construction and must both be in
 * place before getContentElement, which opens a fresh connection per call and disconnects it in a
 * finally.
 */
package com.elmerel.contentfactory.proxy;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.proxy.serialized.SerializedReader;
import com.elmerel.contentfactory.proxy.serialized.SerializedWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks a remote content factory over HTTP: the descriptor is posted as its writer writes it, and
 * the answer is read back by its reader.
 */
public class HttpProxyContentFactory implements ContentFactory {

    public HttpProxyContentFactory(URL url) {
        _url = url;
    }

    public void setReader(SerializedReader reader) {
        _reader = reader;
    }

    public void setWriter(SerializedWriter writer) {
        _writer = writer;
    }

    public Object getContentElement(Object descriptor) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) _url.openConnection();
        try {
            // Output must be enabled before getOutputStream; the request body is then the writer's
            // bytes for the descriptor.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-java-serialized-object");
            OutputStream out = connection.getOutputStream();
            try {
                _writer.write(descriptor, out);
            } finally {
                // Closing the body finishes the request, and this has to happen before
                // getResponseCode, which sends it and waits for the answer.
                out.close();
            }
            // Any status other than 200, such as 404 or 500, becomes an IOException naming the URL
            // and code, and no reply is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("content server at " + _url + " answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            try {
                return _reader.read(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private final URL _url;
    private SerializedReader _reader;
    private SerializedWriter _writer;
}
