/*
 * Carries a catalog name and a chartlet name, written to and read from the attachment's data
 * object under the keys "catalog" and "chartlet".
 */
package com.netease.nim.uikit.session.extension;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴图表情消息：表情所在的目录和表情名。
 */
public class StickerAttachment extends CustomAttachment {
    public static final int TYPE = 3;

    private String catalog;
    private String chartlet;

    public StickerAttachment() {
        super(TYPE);
    }

    public StickerAttachment(String catalog, String chartlet) {
        this();
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The null fallback leaves the field null when the key is missing, instead of setting an
        // empty string.
        catalog = data.optString("catalog", null);
        chartlet = data.optString("chartlet", null);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // org.json's put removes the key for a null value, so an unset field is left out of
            // the packed data.
            data.put("catalog", catalog);
            data.put("chartlet", chartlet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
