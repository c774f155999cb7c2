/*
 * Parses a price list reply into a status code and a list of PriceItem objects, each built from
 * one array element's JSON text.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.text.TextUtils;

import repository.ParseCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceListResponse implements ParseCallback, Serializable {

    public PriceListResponse(String json) {
        parser(json);
    }

    public int code;
    public List<PriceItem> prices;


    @Override
    public void parser(String json) {

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                code = jsonObject.getInt("code");
                // A missing "prices" key throws JSONException, which the catch below handles.
                // Prices stays null while code is already set.
                JSONArray jsonArray = jsonObject.getJSONArray("prices");
                if (jsonArray != null) {
                    prices = new ArrayList<PriceItem>();
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        // PriceItem catches its own parse errors, so a bad entry still adds an
                        // item with default fields instead of ending the loop.
                        prices.add(new PriceItem(jsonArray.get(i).toString()));
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
}
