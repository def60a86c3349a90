/*
 * Small replacement for NoHttp (com.yanzhenjie.nohttp): response headers, names compared
 * without case.
 */
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Headers extends TreeMap<String, List<String>> {

    public Headers() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    public Headers(Map<String, List<String>> fields) {
        this();
        for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
            // HttpURLConnection lists the status line under a null name.
            if (entry.getKey() != null) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** The first value of the header, or null. */
    public String getValue(String name) {
        List<String> values = get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
