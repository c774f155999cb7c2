/*
 * Pairs a label string with an integer count.
 */
package com.dravizo.qiaotalk.mvp.bean;

public class LabelCount {

    public String label;
    public int count;
}
