/*
 * Runs the cash withdrawal screen. On every resume it reads the signed-in user and bank card from
 * AccountManager, shows the balance and card, and only then wires the submit button and the card
 * row to clicks. Submitting checks the entered amount against the balance, posts it with the
 * user's id and session through OkGo, and shows a loading overlay until the reply. A code of 0
 * with user data stores the returned user and closes the screen; other codes show the text
 * StatusMessages gives for them. The submit button stays disabled while a request is pending.
 */
package com.dravizo.qiaotalk.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AccountManager;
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

public class TakeCashActivity extends ABaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.cash_amount)
    TextView cashAmount;

    @BindView(R.id.bank_icon)
    ImageView bankIcon;

    @BindView(R.id.bank_name)
    TextView bankName;

    @BindView(R.id.money_letter)
    TextView moneyLetter;

    @BindView(R.id.cash_submit)
    TextView cashSubmit;

    @BindView(R.id.edit_cash_amount)
    EditText editCashMoney;

    @BindView(R.id.bank_card_container)
    RelativeLayout bankCardContainer;

    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingEnterView;

    /**
     * Opens this screen from any Context with no extras, since all data is read from
     * AccountManager.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TakeCashActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_cash);
        unbinder = ButterKnife.bind(this);

        titleBar.initTitle(true, "提现", false, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this in onResume rather than onCreate means the card is re-read after coming
        // back from the card editing screen that the card row opens.
        refreshBankInfo();

    }

    private void refreshBankInfo() {
        UserInfo user = AccountManager.getInstance().getUser();
        BankCard bankCard = AccountManager.getInstance().getBankCard();
        // Without a card number the method returns before the listeners are set, so tapping submit
        // or the card row does nothing on this screen.
        if (bankCard == null || TextUtils.isEmpty(bankCard.cardNo) || bankCard.cardNo == null) {
            return;
        }
        // balance is stored in cents
        cashAmount.setText("" + user.balance * 1.0f / 100);
        bankName.setText(buildBankCardText(bankCard));
        cashSubmit.setOnClickListener(this);
        bankCardContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_card_container:
                ModifyBnakCardActivity.launch(this);
                break;
            case R.id.cash_submit:
                submitCash();
                break;
        }
    }

    private void submitCash() {
        // Disabling first blocks repeat taps; each early return and the error callback turn it
        // back on.
        cashSubmit.setEnabled(false);
        if (TextUtils.isEmpty(editCashMoney.getText().toString())) {
            Toast.makeText(this, "请输入正确金额", Toast.LENGTH_SHORT).show();
            cashSubmit.setEnabled(true);
            return;
        }

        UserInfo user = AccountManager.getInstance().getUser();
        // Only whole-number text parses here; for example, 50 becomes 5000 for both the balance
        // check and the request.
        int money = Integer.parseInt(editCashMoney.getText().toString());
        // the entered amount is in yuan, the balance and the request in cents
        if (money * 100 > user.balance) {
            Toast.makeText(this, "您还没有这么多钱哦！", Toast.LENGTH_SHORT).show();
            cashSubmit.setEnabled(true);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", user.uid);
        params.put("session", user.session);
        params.put("money", (money * 100) + "");

        // The overlay is hidden again in onSuccess and in onError.
        loadingEnterView.setVisibility(View.VISIBLE);

        // onSuccess leaves the button disabled unless handleSubmitResponse sees a non-zero code,
        // while onError always re-enables it.
        OkGo.post(ApiUrls.WITHDRAW_URL).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                loadingEnterView.setVisibility(View.GONE);
                handleSubmitResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingEnterView.setVisibility(View.GONE);
                cashSubmit.setEnabled(true);
            }


            public void handleSubmitResponse(String s, Call call, Response response) {
                ApiResponse apiResponse = new ApiResponse(s);
                if (apiResponse == null) {
                    cashSubmit.setEnabled(true);
                    return;
                }
                int code = apiResponse.code;

                // Success needs both code 0 and data; the returned UserInfo replaces the stored
                // user before the screen closes.
                if (code == 0) {
                    if (apiResponse.data != null) {
                        UserInfo user = (UserInfo) apiResponse.data;
                        AccountManager.getInstance().saveUser(user);
                        Toast.makeText(TakeCashActivity.this, "恭喜你，提现成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    cashSubmit.setEnabled(true);
                    Toast.makeText(TakeCashActivity.this, StatusMessages.getErrorMessage(code), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    /**
     * Builds the label as bank name plus the last four digits of the card number; for example,
     * bank text B and card 6222000012345678 give B(尾号5678). A bank that is null, empty or the text
     * "null" is left out. The same cases for the card number replace the whole label with the
     * not-bound text.
     */
    public String buildBankCardText(BankCard bankCard) {
        String name = "";
        if (!TextUtils.isEmpty(bankCard.bank) && bankCard.bank != null && !"null".equals(bankCard.bank)) {
            name += bankCard.bank;
        }
        String cardNo = bankCard.cardNo;
        if (!TextUtils.isEmpty(cardNo) && cardNo != null && !"null".equals(cardNo)) {
            name += "(尾号" + bankCard.cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")";
        } else {
            name = "您尚未绑定银行卡";
        }
        return name;
    }

}
