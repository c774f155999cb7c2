// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat;

import java.util.HashMap;
import java.util.Map;

/** Call-record store, in memory, by chat id. */
public final class d_2 {
    private static final Map<Long, i_2> records = new HashMap<>();

    private d_2() {
    }

    public static void a(i_2 record) {
        a(record, false);
    }

    /** Stores the record; offline ones come from the server's sync. */
    public static synchronized void a(i_2 record, boolean offline) {
        records.put(record.c(), record);
    }

    static synchronized i_2 find(long chatId) {
        return records.get(chatId);
    }

    public static synchronized void reset() {
        records.clear();
    }
}
