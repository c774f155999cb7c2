/*
 * Holds a notification's title, content, extra text, account and time, either read from JSON or
 * set through the five-argument constructor and the setters. Only title, content and ext come from
 * JSON. Account and timemills are filled only by the constructor or the setters.
 */
package com.dravizo.qiaotalk.mvp.bean;

import repository.ParseCallback;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMessage implements ParseCallback, Serializable {

    /**
     * A fixed serialVersionUID keeps stored or passed instances readable after compatible changes
     * to the class.
     */
    public static final long serialVersionUID = 4564646L;

    public NotificationMessage(String json) {
        parser(json);
    }

    public NotificationMessage(long timemills, String title, String content, String ext, String account) {
        this.timemills = timemills;
        this.title = title;
        this.content = content;
        this.ext = ext;
        this.account = account;
    }

    public NotificationMessage() {

    }

    public String account;

    public String title;
    public String content;
    public String ext;
    public long timemills;


    @Override
    public void parser(String json) {
        try {
            JSONObject jsonObject =new JSONObject(json);
            if(jsonObject != null){
                // Each key is required and is read in order. If "content" is missing, getString
                // throws and the catch only prints, so title is already set while content and ext
                // keep their earlier values.
                title = jsonObject.getString("title");
                content = jsonObject.getString("content");
                ext = jsonObject.getString("ext");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getTimemills() {
        return timemills;
    }

    public void setTimemills(long timemills) {
        this.timemills = timemills;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
