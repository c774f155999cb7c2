/*
 * Plain bean with a getter and setter for each of name, type and count, so a JSON mapper can fill
 * it. Unset fields stay null or 0.
 */
package com.dravizo.qiaotalk.mvp.bean;

/**
 * 模糊搜索的一条结果（"users" 数组的元素）：名称、类型、结果个数
 */
public class SearchResult {

    private String name;
    private int type;
    private int count;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
