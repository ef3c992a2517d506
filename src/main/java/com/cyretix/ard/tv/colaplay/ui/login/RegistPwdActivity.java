/*
 * Final registration step. It needs the phone and the decrypted code as extras and cancels at once
 * if either is missing; otherwise it shows the phone and raises the keyboard on the first password
 * field. On click it checks that the trimmed first password has at least 6 characters and equals
 * the second, then sends a register request with the stored IMEI. A response with code 1 stores
 * the returned user fields in UserPrefs and finishes with RESULT_OK, which RegistCodeActivity and
 * RegistPhoneActivity each forward until LoginActivity completes the sign-in.
 */
package com.cyretix.ard.tv.colaplay.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseActivity;
import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.network.callback.ResponseCallback;
import com.cyretix.ard.tv.colaplay.network.model.VipResponse;
import com.cyretix.ard.tv.colaplay.network.model.user_login.UserLoginModel;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class RegistPwdActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected String getPageTitle() {
        // Passed to ApiRequests.register as its first argument.
        return "注册_重复确认密码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist_pwd;
    }

    private Button nextButton;
    private TextView phoneTv;
    private EditText pwd1Edit;
    private EditText pwd2Edit;
    private String phone;
    /**
     * The decrypted verification code from RegistCodeActivity, which is sent with the
     * registration.
     */
    private String code;

    @Override
    protected boolean initView() {
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        // A missing phone or code ends the screen before any view is bound, which is why initView
        // returns false here.
        if (StringUtils.isEmpty(phone)||StringUtils.isEmpty(code)) {
            finishWithResult(Activity.RESULT_CANCELED, getIntent());
            return false;
        }
        initToolbar();
        initViews();
        return true;
    }

    private void initToolbar() {
        TextView toolbarTitle = findViewById(R.id.toolbar_cent_tv);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("密码确认");

        View rightIv = findViewById(R.id.toolbar_right_iv);
        rightIv.setVisibility(View.GONE);
        View leftIv = findViewById(R.id.toolbar_left_iv);
        leftIv.setOnClickListener((view)->{
            finishWithResult(Activity.RESULT_CANCELED, getIntent());
        });
    }

    private void initViews() {
        phoneTv = findViewById(R.id.phone_tv);
        pwd1Edit = findViewById(R.id.input_pwd1_et);
        pwd2Edit = findViewById(R.id.input_pwd2_et);
        nextButton = findViewById(R.id.next_btn);

        // Only the next button gets a listener; no text watcher is attached, so its background
        // does not change while the user types.
        nextButton.setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        phoneTv.setText(phone+",设置密码");
        pwd1Edit.postDelayed(()->{
            showKeyboard();
        }, 1000);
    }

    private void showKeyboard(){
        pwd1Edit.setFocusable(true);
        pwd1Edit.setFocusableInTouchMode(true);
        pwd1Edit.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(pwd1Edit, 0);
    }

    @Override
    protected void onStartData() {

    }

    @Override
    protected void onResumeData() {

    }

    @Override
    protected void onDestroyData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                String pwd1 = pwd1Edit.getText().toString().trim();
                String pwd2 = pwd2Edit.getText().toString().trim();
                // Length is checked before equality: e.g. "abc" twice gets the length toast, and
                // "abcdef" against "abcdeg" gets the mismatch toast. Both fields are trimmed, so
                // surrounding spaces are neither counted nor compared.
                if(StringUtils.isEmpty(pwd1)||pwd1.length()<6){
                    showToast("请输入6位以上的密码");
                }else if(!StringUtils.isEqual(pwd1, pwd2)){
                    showToast("两次密码不同！");
                }else{
                    // The IMEI comes from the same UserPrefs key that LoginActivity sends.
                    register(phone, code, pwd1, UserPrefs.getString(getContext(), UserPrefs.KEY_IMEI));
                }
                break;
            default:
                break;
        }
    }

    private void register(String phone, String code, String pwd, String imei) {
        // The arguments go in the order imei, pwd, phone, code, which differs from this method's
        // own parameter order.
        final PostRequest request = ApiRequests.register(getPageTitle(), imei,
                pwd, phone, code);
        request.execute(new ResponseCallback<VipResponse<UserLoginModel>>() {
            @Override
            public void onStart(Request<VipResponse<UserLoginModel>, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
            @Override
            public void onSuccess(Response<VipResponse<UserLoginModel>> response) {

                if (null != response &&
                        null != response.body() &&
                        null != response.body().data) {
                    if (response.body().code == 1) {
                        UserLoginModel model = response.body().data;
                        // Writes the same twelve UserPrefs keys as a successful login in
                        // LoginActivity, so the stored account state matches a login; the IMEI key
                        // is replaced by the server's value.
                        UserPrefs.save(AppContext.getContext(), new UserPrefs.PrefEntry[]{
                                new UserPrefs.PrefEntry(UserPrefs.KEY_UID, model.uid),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_NO, model.no),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_PHONE, model.phone),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_IMEI, model.imei),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_ISBIND, model.isbind),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_VIP_EXPIRE_TIME, model.vip_expire_time),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_HEADER_IMG, model.header_img),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_TOKEN, model.token),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_LOGIN_KEY, model.login_key),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_USE_STATUS, model.use_status),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_EXPIRE_TIME, model.expire_time),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_TIT, model.tit)});
                        // MainActivity is not refreshed here; LoginActivity does that when the
                        // forwarded RESULT_OK reaches it.
                        showToast("注册成功！");
                        // Hands back this activity's launching intent as the result data, which
                        // each caller forwards unchanged.
                        finishWithResult(Activity.RESULT_OK,getIntent());
                    } else {
                        onError(response);
                    }
                }
            }
            @Override
            public void handleError(Response response, Throwable throwable) {
                // Transport errors re-send the same registration request with this callback.
                request.execute(this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10002:
                if (resultCode == RESULT_OK) {
                    finishWithResult(Activity.RESULT_OK,data);
                }
                break;
            default:
                break;
        }
    }
}
