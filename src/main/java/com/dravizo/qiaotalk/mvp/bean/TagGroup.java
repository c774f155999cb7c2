/*
 * Holds a type string and its tag list, both as public fields and through accessors. The empty
 * constructor lets deserializers create it, and the other sets both fields. The list is stored as
 * given, not copied.
 */
package com.dravizo.qiaotalk.mvp.bean;

import java.util.List;

/**
 * 一类标签：{"type": ..., "tags": [...]}
 */
public class TagGroup {

    public String type;
    public List<String> tags;

    public TagGroup() {
    }

    public TagGroup(String type, List<String> tags) {
        this.type = type;
        this.tags = tags;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
