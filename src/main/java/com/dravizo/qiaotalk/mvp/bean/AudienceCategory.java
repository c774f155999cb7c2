/*
 * Holds one audience category as a name, an integer type and a string value. It can be built from
 * a JSON string through parser, from explicit fields, or rebuilt from a Parcel via CREATOR. parser
 * fills all three fields, while the Parcel path carries only name and type, so value is null on an
 * instance rebuilt from a Parcel.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import repository.ParseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AudienceCategory implements Parcelable ,ParseCallback{
    public String name;
    public int type;
    public String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null or empty string leaves name and value null and type 0; malformed JSON is logged and
     * leaves the same defaults.
     */
    public AudienceCategory(String s) {
        parser(s);
    }
    public AudienceCategory(String name, int type) {
        this.name = name;
        this.type = type;
    }

    protected AudienceCategory(Parcel in) {
        name = in.readString();
        type = in.readInt();
    }

    public static final Creator<AudienceCategory> CREATOR = new Creator<AudienceCategory>() {
        @Override
        public AudienceCategory createFromParcel(Parcel in) {
            return new AudienceCategory(in);
        }

        @Override
        public AudienceCategory[] newArray(int size) {
            return new AudienceCategory[size];
        }
    };

    /**
     * Missing keys do not throw here: optString gives an empty string and optInt gives 0, so
     * {"name":"a"} yields name a, type 0 and value empty.
     */
    @Override
    public void parser(String s) {
        if(!TextUtils.isEmpty(s)){
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject != null) {
                    this.name = jsonObject.optString("name");
                    this.type = jsonObject.optInt("type");
                    this.value = jsonObject.optString("value");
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

    /**
     * Writes name then type; the Parcel constructor reads them back in the same order, so both
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
    }
}
