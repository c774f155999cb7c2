// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.m.d.b;

import java.util.HashMap;
import java.util.Map;

/** Property map of a packet: values by integer key. */
public final class c_2 {
    private final Map<Integer, String> values = new HashMap<>();

    public c_2 put(int key, Object value) {
        values.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public String c(int key) {
        return values.get(key);
    }

    public long e(int key) {
        String value = values.get(key);
        return value == null ? 0 : Long.parseLong(value);
    }
}
