/*
 * Parses a home page reply into a status code and lists of banners, categories and anchor entries.
 * Each array element's JSON text is handed to that element type's own constructor. Empty input
 * leaves every field at its default.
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

public class HomeData implements ParseCallback, Serializable {

    public HomeData() {
    }

    public HomeData(String json) {
        parser(json);
    }

    public int code;
    public List<Banner> banners;
    public List<Category> categorys;
    /**
     * Filled from the "anchorHomePage" key, and left null when that key is absent.
     */
    public List<AudienceCategory> audienceCategorys;

    @Override
    public void parser(String json) {

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject != null) {

                    // "code", "banners" and "category" are required: a missing one throws
                    // JSONException, which the catch below prints, and that list and every later
                    // one stay null.
                    code = jsonObject.getInt("code");
                    JSONArray jsonArray;

                    jsonArray = jsonObject.getJSONArray("banners");
                    if (jsonArray != null) {
                        banners = new ArrayList<Banner>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            banners.add(new Banner(jsonArray.get(i).toString()));
                        }
                    }

                    jsonArray = jsonObject.getJSONArray("category");
                    if (jsonArray != null) {
                        categorys = new ArrayList<Category>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            categorys.add(new Category(jsonArray.get(i).toString()));
                        }
                    }

                    // Optional key: optJSONArray returns null when it is absent, so the reply
                    // {"code":0,"banners":[],"category":[]} parses to two empty lists and a null
                    // audienceCategorys.
                    jsonArray = jsonObject.optJSONArray("anchorHomePage");
                    if (jsonArray != null) {
                        audienceCategorys = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            audienceCategorys.add(new AudienceCategory(jsonArray.get(i).toString()));

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
