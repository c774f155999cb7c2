/*
 * Holds one gold option's amount, description, money value and a selected flag.
 */
package com.dravizo.qiaotalk.mvp.bean;

import java.io.Serializable;

public class GoldItem implements Serializable {

    public String gold;
    public String goldDisc;
    public int money;
    // 是否选中
    public boolean selected;
}
