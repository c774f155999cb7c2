/*
 * Public fields filled by name from server data; the class has no logic.
 */
package com.dravizo.qiaotalk.mvp.bean;

/**
 * 快速匹配到的观众（PagedData.items，由 fastjson 按服务器字段名填充）
 */
public class AudienceUser {

    public String account;
    public String avatar;
    public String name;
}
