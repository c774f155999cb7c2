/*
 * Lets the user pick a bank name from a fixed list and returns it to the caller. start opens the
 * screen for a result with request code 18. onCreate splits the built-in name text into bankNames
 * and shows it in a simple list; a tap puts the chosen name in the "name" extra, sets RESULT_OK
 * and finishes.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class BankListActivity extends ABaseActivity implements AdapterView.OnItemClickListener {
    private TitleBar titleBar;
    private ListView listView;
    private static final int REQUEST_CODE = 18;
    private List<String> bankNames = new ArrayList<>();

    /**
     * The names are separated by the enumeration comma "、" and initData splits on it, so a name
     * containing that character would be cut in two.
     */
    private String bankNamesText = "中国工商银行、中国农业银行、中国银行、中国建设银行、中国邮政储蓄银行、交通银行、招商银行、浦发银行、中信银行、中国光大银行、华夏银行、中国民生银行、广发银行、兴业银行、平安银行、北京银行、天津银行、河北银行、汉口银行、包商银行、内蒙古银行、吉林银行、哈尔滨银行、上海银行、南京银行、江苏银行、苏州银行、江苏长江商业银行、杭州银行、宁波银行、温州银行、嘉兴银行、湖州银行、绍兴银行、金华银行、台州银行、长沙银行、广州银行、重庆银行、成都银行、贵州银行、西藏银行、西安银行、长安银行、兰州银行、甘肃银行、宁夏银行、青海银行";

    public static void start(Activity context) {
        Intent starter = new Intent(context, BankListActivity.class);
        context.startActivityForResult(starter, 18);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.titleBar.initTitle(true, "选择银行", false, 0);
        this.listView = (ListView) findViewById(R.id.lv);
        this.listView.setOnItemClickListener(this);
        // initData fills bankNames before the adapter wraps that same list, so the first layout
        // already shows every name.
        initData();
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, this.bankNames);
        this.listView.setAdapter(adapter);
    }

    private void initData() {
        String[] names = this.bankNamesText.split("、");
        if (names != null) {
            for (String name : names) {
                this.bankNames.add(name);
            }
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The result reuses the intent that started this activity and adds the name at the tapped
        // position; -1 is RESULT_OK.
        Intent intent = getIntent();
        intent.putExtra("name", this.bankNames.get(position));
        setResult(-1, intent);
        finish();
    }
}
