/*
 * Parses one price entry's id, name and integer price from JSON text.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.text.TextUtils;

import repository.ParseCallback;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 价目表 数据结构
 */
public class PriceItem implements ParseCallback, Serializable {

    public PriceItem(String json) {
        parser(json);
    }

    public String itemId;
    public String name;
    public int price;


    @Override
    public void parser(String json) {

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                // All three keys are required and are read in order. A missing or non-numeric
                // price throws after itemId and name are already set, and the catch only prints
                // it.
                itemId = jsonObject.getString("itemId");
                name = jsonObject.getString("name");
                price = jsonObject.getInt("price");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
}
