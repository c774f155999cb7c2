/*
 * Holds two lists of quick text strings, one for accost and one for quick match, with getters,
 * setters and a toString for display.
 */
package com.dravizo.qiaotalk.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class QuickTextConfig implements Serializable {

    private List<String> accost;
    private List<String> quick_match;


    public List<String> getAccost() {
        return accost;
    }

    public void setAccost(List<String> accost) {
        this.accost = accost;
    }

    public List<String> getQuick_match() {
        return quick_match;
    }

    public void setQuick_match(List<String> quick_match) {
        this.quick_match = quick_match;
    }

    /**
     * Sets only quick_match, so accost stays null until setAccost is called.
     */
    public QuickTextConfig(List<String> quick_match) {
        this.quick_match = quick_match;
    }

    public QuickTextConfig(){}

    @Override
    public String toString() {
        // Prints quick_match before accost, which is the reverse of the field order.
        return "QuickTextConfigInfo{" +
                "quick_match=" + quick_match +
                ", accost=" + accost +
                '}';
    }
}
