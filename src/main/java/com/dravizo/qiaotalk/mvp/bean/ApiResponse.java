/*
 * Parses a server reply from JSON text into a status code, an optional message and error text, and
 * one nested object. The nested object comes from "data" or, failing that, "user", and is always
 * built as a UserInfo that parses its own JSON text.
 */
package com.dravizo.qiaotalk.mvp.bean;

import repository.ParseCallback;

import java.io.Serializable;

import org.json.JSONObject;

public class ApiResponse<T extends ParseCallback> implements ParseCallback, Serializable {

    public int code;

    public String message;

    public String strerror;

    public T data;


    public ApiResponse(String json) {
        parser(json);
    }


    @Override
    public void parser(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt yields 0 when "code" is missing or is not a number.
            code = jsonObject.optInt("code");
            if (jsonObject.has("message")) {
                message = jsonObject.optString("message");
            }
            if (jsonObject.has("strerror")) {
                strerror = jsonObject.optString("strerror");
            }

            // If "data" is present at all, "user" is never read, even when "data" is not an object
            // and data stays null.
            if (jsonObject.has("data")) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    data = (T) UserInfo.class.newInstance();
                    data.parser(jsonData.toString());
                }
            } else if (jsonObject.has("user")) {
                JSONObject jsonData = jsonObject.optJSONObject("user");
                if (jsonData != null) {
                    data = (T) UserInfo.class.newInstance();
                    data.parser(jsonData.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
