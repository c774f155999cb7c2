/*
 * Reads a single picture string from the "pic" key of JSON text.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.text.TextUtils;

import repository.ParseCallback;

import java.io.Serializable;

import org.json.JSONObject;

public class PicBean implements ParseCallback, Serializable {

    public PicBean(String json) {
        parser(json);
    }

    public String pic;


    @Override
    public void parser(String json) {

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString gives an empty string when "pic" is absent. Empty input skips parsing
                // and leaves pic null.
                pic = jsonObject.optString("pic");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
