/*
 * Holds a list of AudienceUser items together with a page number and a page size.
 */
package com.dravizo.qiaotalk.mvp.bean;

import java.util.List;

public class PagedData {

    public int pageNum;
    public int pageSize;
    public List<AudienceUser> items;
}
