/*
 * Small replacement for NoHttp (com.yanzhenjie.nohttp): one HTTP request with form parameters
 * and file parts, sent over HttpURLConnection. POST sends a url-encoded form, or multipart data
 * once a file part is added; GET puts the parameters in the query string.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {

    private static final String BOUNDARY = "----NoHttpFormBoundary7MA4YWxkTrZu0gW";

    private final String mUrl;
    private final RequestMethod mMethod;
    private final List<String[]> mParams = new ArrayList<>();
    private final List<Object[]> mBinaries = new ArrayList<>();
    private int mConnectTimeout = 10 * 1000;
    private int mReadTimeout = 10 * 1000;
    private volatile boolean mCanceled;

    protected Request(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    public String url() {
        return mUrl;
    }

    public void add(String key, String value) {
        mParams.add(new String[]{key, value == null ? "" : value});
    }

    public void add(String key, BasicBinary binary) {
        mBinaries.add(new Object[]{key, binary});
    }

    public void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Turns the body of a 2xx response into the result. */
    protected abstract T parseResponse(Headers headers, byte[] body) throws Exception;

    /** Sends the request on the calling thread and returns the parsed body of a 2xx answer. */
    T execute() throws Exception {
        NoHttp.checkNetwork();
        String url = mUrl;
        boolean hasBody = mMethod == RequestMethod.POST || mMethod == RequestMethod.PUT;
        if (!hasBody && !mParams.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + encodeForm();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(mConnectTimeout);
            connection.setReadTimeout(mReadTimeout);
            connection.setRequestMethod(mMethod.name());
            if (hasBody) {
                connection.setDoOutput(true);
                if (mBinaries.isEmpty()) {
                    byte[] form = encodeForm().getBytes("UTF-8");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    connection.setFixedLengthStreamingMode(form.length);
                    OutputStream out = connection.getOutputStream();
                    out.write(form);
                    out.close();
                } else {
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    connection.setChunkedStreamingMode(8192);
                    OutputStream out = connection.getOutputStream();
                    writeMultipart(out);
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            Headers headers = new Headers(connection.getHeaderFields());
            // A status outside 2xx throws here, so the caller gets an exception instead of a
            // result. NoHttp instead passes any response it receives, with its status code, to
            // onSucceed.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage() + ": " + url);
            }
            return parseResponse(headers, readAll(connection.getInputStream()));
        } finally {
            connection.disconnect();
        }
    }

    private String encodeForm() throws IOException {
        StringBuilder builder = new StringBuilder();
        for (String[] param : mParams) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
        }
        return builder.toString();
    }

    private void writeMultipart(OutputStream out) throws IOException {
        for (String[] param : mParams) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param[0]
                    + "\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n" + param[1] + "\r\n").getBytes("UTF-8"));
        }
        for (Object[] part : mBinaries) {
            BasicBinary binary = (BasicBinary) part[1];
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part[0]
                    + "\"; filename=\"" + binary.getFileName() + "\"\r\nContent-Type: " + binary.getMimeType()
                    + "\r\n\r\n").getBytes("UTF-8"));
            InputStream in = binary.openStream();
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
