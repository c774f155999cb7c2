/*
 * Wraps the platform date picker dialog so the chosen year stays between minYear and maxYear (1900
 * and 2015 unless set) and so the title is always the same birthday label. Each change inside the
 * range is remembered, and a change outside it snaps the picker back to the last remembered date.
 */
package com.dravizo.qiaotalk.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * Birthday Picker Dialog
 */

public class BirthdayPickerDialog extends DatePickerDialog {
    /**
     * Last accepted date, seeded from the constructor; month uses the picker's zero-based
     * numbering.
     */
    private int year, month, day;
    private int maxYear = 2015;
    private int minYear = 1900;

    /**
     * @param context  上下文对象
     * @param callBack 日期设置监听
     * @param year     年
     * @param month    月
     * @param day      日
     */
    public BirthdayPickerDialog(Context context, OnDateSetListener callBack, int year, int month, int day) {
        super(context, callBack, year, month, day);
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * 改变日期时触发该方法
     */
    @Override
    public void onDateChanged(DatePicker view, int nowYear, int nowMonth, int nowDay) {
        // With the defaults, scrolling to 2016 resets the picker to the stored date, for example
        // 1990; the stored year is clamped only when the constructor gave a year outside the
        // range.
        if (nowYear < minYear || nowYear > maxYear) {
            if (this.year > maxYear) {
                this.year = maxYear;
            } else if (this.year < minYear) {
                this.year = minYear;
            }
            this.updateDate(this.year, this.month, this.day);
        } else {
            this.year = nowYear;
            this.month = nowMonth;
            this.day = nowDay;
        }
    }

    /**
     * 设置可以选择的最大年份
     */
    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    /**
     * 设置可以选择的最小年分
     */
    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    /**
     * Ignores its argument and always sets the fixed birthday title.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle("生 日");
    }
}
