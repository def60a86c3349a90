/*
 * Small replacement for NoHttp (com.yanzhenjie.nohttp): a request whose result is the response
 * body as text, in the charset the Content-Type names (UTF-8 when none).
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected String parseResponse(Headers headers, byte[] body) throws Exception {
        String charset = "UTF-8";
        String contentType = headers.getValue("Content-Type");
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    charset = part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return new String(body, charset);
    }
}
