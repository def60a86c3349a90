/*
 * Small replacement for NoHttp (com.yanzhenjie.nohttp): a file part of a multipart request.
 */
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public abstract class BasicBinary {

    private final String mFileName;

    protected BasicBinary(String fileName) {
        mFileName = fileName;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getMimeType() {
        String type = mFileName == null ? null : URLConnection.guessContentTypeFromName(mFileName);
        return type == null ? "application/octet-stream" : type;
    }

    /** Opens the content; the caller closes it. */
    public abstract InputStream openStream() throws IOException;
}
