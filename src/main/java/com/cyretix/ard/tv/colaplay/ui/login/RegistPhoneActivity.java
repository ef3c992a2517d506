/*
 * First registration step: the user types a phone number, the watcher darkens the next button only
 * at exactly 11 raw characters, and a click with an 11-character trimmed number sends the code
 * request. A response with data and code 1 starts RegistCodeActivity with the returned code and
 * the phone. When that chain ends with RESULT_OK, this screen finishes with the same result data,
 * back to LoginActivity. A loading indicator is shown from the request's onStart until its
 * onFinish.
 */
package com.cyretix.ard.tv.colaplay.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.cyretix.ard.tv.colaplay.network.model.user_send_code.UserSendCodeModel;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class RegistPhoneActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected String getPageTitle() {
        // Also passed to ApiRequests.sendCode as its first argument.
        return "注册_输入手机号码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist_phone;
    }

    private Button nextButton;
    private EditText phoneEdit;
    private TextInputLayout phoneInputLayout;

    @Override
    protected boolean initView() {
        initToolbar();
        initViews();
        return true;
    }

    private void initToolbar() {
        TextView toolbarTitle = findViewById(R.id.toolbar_cent_tv);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("注册");

        View rightIv = findViewById(R.id.toolbar_right_iv);
        rightIv.setVisibility(View.GONE);
        View leftIv = findViewById(R.id.toolbar_left_iv);
        leftIv.setOnClickListener((view)->{
            finishWithResult(Activity.RESULT_CANCELED, getIntent());
        });
    }

    private void initViews() {
        phoneInputLayout = findViewById(R.id.input_til);
        phoneEdit = findViewById(R.id.input_et);
        nextButton = findViewById(R.id.next_btn);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String error = null;
                // Uses the raw length, while onClick trims: e.g. 10 digits plus a trailing space
                // is 11 characters, so the button turns dark, but the trimmed 10 characters make
                // the click send nothing.
                int length = charSequence.toString().length();
                if(length > 11){
                    error = "请输入正确的手机号码！";
                }
                // Passing null clears an error shown earlier.
                phoneInputLayout.setError(error);

                if (length == 11) {
                    nextButton.setBackgroundResource(R.drawable.yuanjiao_shixin_black);
                }else{
                    nextButton.setBackgroundResource(R.drawable.yuanjiao_shixin_deepglay);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        nextButton.setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        // The keyboard is raised 1000 ms after initData, through the field's own handler.
        phoneEdit.postDelayed(()->{
            showKeyboard();
        }, 1000);
    }

    private void showKeyboard(){
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(phoneEdit, 0);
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

    /**
     * The callback captures phone and forwards it as an extra, so the next screen shows the number
     * that was sent rather than the field's current text.
     */
    private void requestSmsCode(String phone) {
        final PostRequest request = ApiRequests.sendCode(getPageTitle(), phone);
        request.execute(new ResponseCallback<VipResponse<UserSendCodeModel>>() {
            @Override
            public void onStart(Request<VipResponse<UserSendCodeModel>, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
            @Override
            public void onSuccess(Response<VipResponse<UserSendCodeModel>> response) {

                if (null != response &&
                        null != response.body() &&
                        null != response.body().data) {
                    if (response.body().code == 1) {
                        // The code from the response is passed on unchanged; RegistCodeActivity
                        // decrypts it with AesUtil.
                        Intent intent = new Intent(BaseActivity.getContext(), RegistCodeActivity.class);
                        intent.putExtra("code", response.body().data.code);
                        intent.putExtra("phone", phone);
                        startActivityForResult(intent, 10002);
                    } else {
                        // Codes other than 1 go to ResponseCallback's onError; a response lacking
                        // a body or data does nothing beyond the loading indicator being hidden.
                        onError(response);
                    }
                }
            }
            @Override
            public void handleError(Response response, Throwable throwable) {
                // Each transport error re-executes the same request with this same callback.
                request.execute(this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                String phone = phoneEdit.getText().toString().trim();
                // The length check uses the trimmed text, so numbers shorter or longer than 11
                // characters are ignored with no message.
                if(phone.length() == 11){
                    requestSmsCode(phone);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10002:
                // Only RESULT_OK from the code step, which that step forwards from the password
                // step, closes this screen; a cancel brings the user back here.
                if (resultCode == RESULT_OK) {
                    finishWithResult(Activity.RESULT_OK,data);
                }
                break;
            default:
                break;
        }
    }
}
