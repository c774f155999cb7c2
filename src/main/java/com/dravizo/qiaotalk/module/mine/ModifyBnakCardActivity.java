/*
 * Lets the user bind or change the bank card on their account. loadCardInfo fills the form from
 * the cached user's bankCard and picks the title. Tapping the bank row opens BankListActivity, and
 * a RESULT_OK reply with a "name" extra sets bankName. Tapping submit runs submitBankCard, which
 * checks the form and posts it to ApiUrls.UPDATE_CREDIT_CARD_URL; when the reply carries user
 * data, that user is saved and the screen closes. bankName is the state these paths share: it
 * holds the chosen bank and is the value sent, not the text of the bank row.
 */
package com.dravizo.qiaotalk.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.BankListActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.BankCard;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.TitleBar;

import app.api.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ModifyBnakCardActivity extends ABaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.bank_edit)
    EditText bankEdit;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.id_card_edit)
    EditText idCardEdit;
    @BindView(R.id.bind_card_submit)
    TextView bindCardSubmit;
    @BindView(R.id.bank_organzation_lv)
    TextView bankOrganzationLv;
    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingEnterView;

    /**
     * Empty until a bank comes from the saved card or from the bank list; submitBankCard refuses
     * to send while it is empty.
     */
    private String bankName = "";

    /**
     * Plain start with no extras; the screen reads everything it needs from AccountManager.
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context,ModifyBnakCardActivity.class));
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_modify);
        unbinder = ButterKnife.bind(this);

        // Must run after ButterKnife.bind, because it writes into the bound views and attaches
        // both click listeners.
        loadCardInfo();

    }

    private void loadCardInfo(){
        UserInfo userInfo = AccountManager.getInstance().getUser();
        BankCard bankCard = new BankCard(userInfo.bankCard);
        // A card counts as bound only when cardNo is non-empty and is not the literal string
        // "null". Otherwise the form stays empty and the title reads "bind bank card".
        if (null != bankCard && !TextUtils.isEmpty(bankCard.cardNo) && !"null".equals(bankCard.cardNo)){
            nameEdit.setText(bankCard.cardHolder);
            idCardEdit.setText(bankCard.IDCard);
            bankEdit.setText(bankCard.cardNo);
            // The same "null" string check applies to bank. In that case the row asks the user to
            // choose a bank and bankName stays empty, so a prefilled card still needs a bank
            // picked before submit passes.
            if (TextUtils.isEmpty(bankCard.bank) || "null".equals(bankCard.bank)){
                bankOrganzationLv.setText("请选择银行");
            } else {
                bankOrganzationLv.setText(bankCard.bank);
                bankName = bankCard.bank;
            }
            titleBar.initTitle(true, "修改绑定银行卡", false, 0);
        } else {
            titleBar.initTitle(true, "绑定银行卡", false, 0);
            bankOrganzationLv.setText("请选择银行");
        }
        bindCardSubmit.setOnClickListener(this);
        bankOrganzationLv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /**
             * 选择银行机构
             */
            case R.id.bank_organzation_lv:
                // The chosen bank comes back through onActivityResult below.
                BankListActivity.start(this);
                break;
            case R.id.bind_card_submit:
                submitBankCard();
                break;
            default:break;
        }

    }

    /**
     * Checks card number, bank, holder name and ID card number, in that order. The first empty one
     * gets its own toast, and the method returns before anything is disabled or sent. Only
     * emptiness is checked, not format.
     */
    private void submitBankCard(){
        if(!TextUtils.isEmpty(bankEdit.getText().toString())){
        } else {
            Toast.makeText(this, "银行卡号不能为空哦", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!TextUtils.isEmpty(bankName)){
        } else {
            Toast.makeText(this, "您还未选择银行机构", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!TextUtils.isEmpty(nameEdit.getText().toString())){
        } else {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!TextUtils.isEmpty(idCardEdit.getText().toString())){
        } else {
            Toast.makeText(this, "请输入身份证号码！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the request so a second tap cannot send a duplicate. A non-zero response
        // code or a failed request enables it again.
        bindCardSubmit.setEnabled(false);
        UserInfo userInfo = AccountManager.getInstance().getUser();

        Map<String,String> params = new HashMap<>();
        String name = nameEdit.getText().toString();
        String idCard = idCardEdit.getText().toString();
        String bankNo = bankEdit.getText().toString();
        // Identifies the user by uid and session from the cached UserInfo, then sends the three
        // form fields and bankName.
        params.put("id", userInfo.uid);
        params.put("session", userInfo.session);
        params.put("cardNo", bankNo);
        params.put("cardHolder", name);
        params.put("IDCard", idCard);
        params.put("bank", bankName);
        loadingEnterView.setVisibility(View.VISIBLE);
        // Tagging with getTag() lets OkGo cancel the request by that tag.
        OkGo.<String>post(ApiUrls.UPDATE_CREDIT_CARD_URL).tag(getTag()).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                handleResponse(body,call,response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Failure undoes both UI changes made before the request: the loading overlay
                // hides and submit works again.
                loadingEnterView.setVisibility(View.GONE);
                bindCardSubmit.setEnabled(true);
            }

            public void handleResponse(String body, Call call, Response response) {
                loadingEnterView.setVisibility(View.GONE);
                ApiResponse<UserInfo> apiResponse = new ApiResponse<UserInfo>(body);
                if(apiResponse == null){
                    bindCardSubmit.setEnabled(true);
                } else {
                    int code = apiResponse.code;
                    if(code == 0){
                        Toast.makeText(ModifyBnakCardActivity.this, "绑定银行卡成功", Toast.LENGTH_SHORT).show();
                        // Only a reply that carries user data stores that user as current and
                        // closes the screen. A code of 0 without data shows the success toast and
                        // leaves the screen open.
                        if(apiResponse.data != null){
                            AccountManager.getInstance().saveUser(apiResponse.data);
                            ModifyBnakCardActivity.this.finish();
                        }

                    } else {
                        bindCardSubmit.setEnabled(true);
                        // A non-zero code is turned into user text by StatusMessages.
                        Toast.makeText(ModifyBnakCardActivity.this, StatusMessages.getErrorMessage(code), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; an empty "name" leaves the previous bank in place.
        if(resultCode == RESULT_OK){
            String name = data.getStringExtra("name");
            if(!TextUtils.isEmpty(name)){
                bankName = name;
                bankOrganzationLv.setText(name);
            }
        }
    }

}
