/*
 * Small replacement for NoHttp (com.yanzhenjie.nohttp): a file uploaded as a multipart part.
 */
package com.yanzhenjie.nohttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileBinary extends BasicBinary {

    private final File mFile;

    public FileBinary(File file) {
        super(file.getName());
        mFile = file;
    }

    @Override
    public InputStream openStream() throws IOException {
        return new FileInputStream(mFile);
    }
}
