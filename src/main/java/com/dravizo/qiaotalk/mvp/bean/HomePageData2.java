/*
 * Parses a home page reply into a status code and lists of banners, categories, normal entries and
 * anchor entries, passing each array element as JSON text to its element type's constructor.
 * Normal and anchor entries both become AudienceCategory objects. Empty input leaves all fields at
 * their defaults.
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

public class HomePageData2 implements ParseCallback, Serializable {

    public HomePageData2() {
    }

    public HomePageData2(String json) {
        parser(json);
    }

    public int code;
    public List<Banner> banners;
    public List<Category> categorys;
    /**
     * Read from "normalHomePage": null when that key is absent, and an empty list when it holds
     * [].
     */
    public List<AudienceCategory> normalHomePage;
    public List<AudienceCategory> anchorHomePage;

    @Override
    public void parser(String json) {

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject != null) {

                    // A missing "code", "banners" or "category" throws JSONException. The catch
                    // prints it and parsing stops, so every list after the failing key stays null
                    // even if its key is present.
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

                    // optJSONArray returns null for an absent key, so either page list may be
                    // missing while the other is still filled.
                    jsonArray = jsonObject.optJSONArray("normalHomePage");
                    if (jsonArray != null) {
                        normalHomePage = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            normalHomePage.add(new AudienceCategory(jsonArray.get(i).toString()));
                        }
                    }

                    // Handled the same way as the normal list, so a reply with only
                    // "anchorHomePage" leaves normalHomePage null.
                    jsonArray = jsonObject.optJSONArray("anchorHomePage");
                    if (jsonArray != null) {
                        anchorHomePage = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            anchorHomePage.add(new AudienceCategory(jsonArray.get(i).toString()));

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
