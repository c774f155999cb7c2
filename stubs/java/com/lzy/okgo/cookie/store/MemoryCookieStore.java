// Stands in for OkGo 2.x's MemoryCookieStore: keeps cookies per host in memory only.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieJar {

    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        List<Cookie> held = cookies.get(url.host());
        if (held == null) cookies.put(url.host(), held = new ArrayList<>());
        for (Cookie c : list) {
            for (int i = held.size() - 1; i >= 0; i--) {
                if (held.get(i).name().equals(c.name())) held.remove(i);
            }
            if (c.expiresAt() > System.currentTimeMillis()) held.add(c);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        List<Cookie> held = cookies.get(url.host());
        if (held != null) {
            for (Cookie c : held) {
                if (c.expiresAt() > System.currentTimeMillis() && c.matches(url)) out.add(c);
            }
        }
        return out;
    }
}
