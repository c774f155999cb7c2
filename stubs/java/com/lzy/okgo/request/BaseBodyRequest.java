// Stands in for OkGo 2.x's BaseBodyRequest: a form, a JSON text or a multipart body with files.
package com.lzy.okgo.request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private String json;
    private final Map<String, File> files = new LinkedHashMap<>();

    public BaseBodyRequest(String url) {
        super(url);
    }

    /** A JSON body is sent alone: the params are then left out. */
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R upJson(org.json.JSONObject json) {
        return upJson(json.toString());
    }

    /** Files turn the body into multipart/form-data, with the params as plain parts. */
    public R params(String key, File file) {
        // A second file under the same key replaces the first in this stub, unlike OkGo, which
        // keeps a list of files per key and sends them all.
        if (key != null && file != null) files.put(key, file);
        return (R) this;
    }

    protected RequestBody body() {
        if (json != null) return RequestBody.create(JSON, json);
        if (!files.isEmpty()) {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                for (String v : e.getValue()) multi.addFormDataPart(e.getKey(), v);
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                String type = java.net.URLConnection.guessContentTypeFromName(e.getValue().getName());
                multi.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), e.getValue()));
            }
            return multi.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            for (String v : e.getValue()) form.add(e.getKey(), v);
        }
        return form.build();
    }

    @Override
    protected Request.Builder prepare(Request.Builder builder) {
        return builder.url(url).post(body());
    }
}
