/*
 * Holds a category's name, image URL and integer type, created from explicit values, from a JSON
 * string via parser, or from a Parcel via CREATOR. All three fields travel through the Parcel in
 * the order name, imageUrl, type, and writeToParcel and the Parcel constructor must keep that
 * order in step.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import repository.ParseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class Category  implements Parcelable,ParseCallback {
    public   String name;
    public   String imageUrl;
    public   int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves type at 0.
     */
    public Category(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }
    public Category(String name, String imageUrl,int type) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.type = type;
    }

    /**
     * Null or empty input leaves every field at its default: null strings and type 0.
     */
    public Category(String s) {
        parser(s);
    }

    protected Category(Parcel in) {
        name = in.readString();
        imageUrl = in.readString();
        type = in.readInt();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    /**
     * Unlike optString, getString and getInt throw JSONException on a missing key or a value that
     * cannot be converted; the catch logs it and keeps whatever was assigned before the throw.
     * Example: {"name":"a","type":2} sets name to a, then fails on imageUrl, leaving imageUrl null
     * and type 0.
     */
    @Override
    public void parser(String s) {
        if(!TextUtils.isEmpty(s)){
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject != null) {
                    this.name = jsonObject.getString("name");
                    this.imageUrl = jsonObject.getString("imageUrl");
                    this.type = jsonObject.getInt("type");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeInt(type);
    }
}
