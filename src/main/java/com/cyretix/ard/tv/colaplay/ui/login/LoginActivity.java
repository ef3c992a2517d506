/*
 * Phone-and-password sign-in screen: two text watchers keep the next button's background in step
 * with whether the trimmed phone has exactly 11 characters and the trimmed password at least 6.
 * onClick sends the login request, stores the returned user model's fields in UserPrefs, refreshes
 * MainActivity's fragments and finishes with RESULT_OK. The register link starts
 * RegistPhoneActivity with request code 10002, and onActivityResult handles its RESULT_OK as a
 * completed sign-in in the same way. The button background is only a visual cue: the click handler
 * sends the request whatever the field lengths are.
 */
package com.cyretix.ard.tv.colaplay.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseActivity;
import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.network.callback.ResponseCallback;
import com.cyretix.ard.tv.colaplay.network.model.VipResponse;
import com.cyretix.ard.tv.colaplay.network.model.user_login.UserLoginModel;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The page title string is also passed to ApiRequests.loginByPhone, so changing it changes
     * what the login request builder receives.
     */
    @Override
    protected String getPageTitle() {
        return "登录_输入手机号码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Bound in initView; the watchers and onClick read these fields, so initView has to run before
     * any text change or click reaches them.
     */
    private TextInputLayout phoneInputLayout;
    private EditText phoneEdit;
    private EditText pwdEdit;
    private Button nextButton;

    @Override
    protected boolean initView() {
        phoneInputLayout = findViewById(R.id.input_phone_til);
        phoneEdit = findViewById(R.id.input_phone_et);
        pwdEdit = findViewById(R.id.input_pwd_et);
        nextButton = findViewById(R.id.next_btn);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The error appears only when the raw, untrimmed length is over 11, and passing
                // null clears it, so a 10-digit number shows no error yet still leaves the button
                // grey.
                String error = null;
                int length = charSequence.toString().length();
                if(length > 11){
                    error = "请输入正确的手机号码！";
                }
                phoneInputLayout.setError(error);

                // Both fields are re-read here instead of using charSequence, because this watcher
                // fires only for phone edits while the state depends on the password too; e.g. an
                // 11-digit phone with password "12345" keeps the deepglay drawable until a sixth
                // character is typed.
                if (phoneEdit.getText().toString().trim().length() == 11 &&
                        pwdEdit.getText().toString().trim().length() >= 6) {
                    nextButton.setBackgroundResource(R.drawable.yuanjiao_shixin_black);
                }else{
                    nextButton.setBackgroundResource(R.drawable.yuanjiao_shixin_deepglay);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Repeats the phone watcher's check so that password edits also update the button;
                // trimming means a password of six spaces counts as length 0.
                if (phoneEdit.getText().toString().trim().length() == 11 &&
                        pwdEdit.getText().toString().trim().length() >= 6) {
                    nextButton.setBackgroundResource(R.drawable.yuanjiao_shixin_black);
                }else{
                    nextButton.setBackgroundResource(R.drawable.yuanjiao_shixin_deepglay);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // All three clickable views go through the single onClick switch, which dispatches on the
        // view id.
        nextButton.setOnClickListener(this::onClick);
        findViewById(R.id.zhmm_tv).setOnClickListener(this::onClick);
        findViewById(R.id.ljzc_tv).setOnClickListener(this::onClick);
        return true;
    }

    @Override
    protected void initData() {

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
                String phone = phoneEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString().trim();
                // The stored IMEI is sent with the login; on success that key is overwritten with
                // the imei value the server returns.
                String imei = UserPrefs.getString(getContext(), UserPrefs.KEY_IMEI);
                final PostRequest request = ApiRequests.loginByPhone(getPageTitle(), imei, pwd, phone);
                request.execute(new ResponseCallback<VipResponse<UserLoginModel>>() {
                    @Override
                    public void onSuccess(Response<VipResponse<UserLoginModel>> response) {

                        // A response without a body or data is dropped silently: no toast, no
                        // onError, and the screen stays open.
                        if (null != response &&
                                null != response.body() &&
                                null != response.body().data) {
                            // Only code 1 counts as success; any other code with data present goes
                            // to ResponseCallback's onError.
                            if (response.body().code == 1) {
                                UserLoginModel model = response.body().data;
                                // All user fields are written in one save call; RegistPwdActivity
                                // writes the same twelve keys after a registration.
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
                                // Goes through the static MainActivity.instance, which has to be
                                // non-null here; the fragments are refreshed before this activity
                                // finishes.
                                MainActivity.instance.refreshFragments();
                                showToast("登录成功！");
                                // Hands the launching intent back as the result data.
                                finishWithResult(Activity.RESULT_OK,getIntent());
                            } else {
                                onError(response);
                            }
                        }
                    }
                    @Override
                    public void handleError(Response response, Throwable throwable) {
                        // On a transport error the same request object is executed again with this
                        // same callback, so each failure starts another attempt with the same
                        // parameters.
                        request.execute(this);
                    }
                });
                break;
            // The zhmm_tv view has a click listener, but its case does nothing.
            case R.id.zhmm_tv:
                break;
            case R.id.ljzc_tv:
                // 10002 is the request code that onActivityResult checks for.
                startActivityForResult(new Intent(getContext(), RegistPhoneActivity.class), 10002);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10002:
                // Any other result, including a cancel from the register screen's back arrow,
                // leaves the login screen open.
                if (resultCode == RESULT_OK) {
                    MainActivity.instance.refreshFragments();
                    // Forwards the intent that came back from the registration chain, not this
                    // activity's own intent.
                    finishWithResult(Activity.RESULT_OK,data);
                }
                break;
            default:
                break;
        }
    }
}
