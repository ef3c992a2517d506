/*
 * Verification-code step of registration. It receives the phone and an encrypted code as extras,
 * decrypts the code with AesUtil, and closes with RESULT_CANCELED unless both extras are present
 * and the decrypted code has exactly 4 characters. An EditText collects the typed digits; its
 * watcher compares each new text with the previous one and fills or clears four digit TextViews in
 * order, and the button turns dark only when filling the fourth box completes a match. initData
 * then shows the decrypted code in a notification and a label after short delays and raises the
 * keyboard, and a matching click opens RegistPwdActivity, whose RESULT_OK is passed back up.
 */
package com.cyretix.ard.tv.colaplay.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseActivity;
import com.cyretix.ard.tv.colaplay.utils.AesUtil;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;
import com.cyretix.ard.tv.colaplay.utils.MessageDialog;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;

public class RegistCodeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected String getPageTitle() {
        return "注册_输入验证码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist_code;
    }

    private Button nextButton;
    private EditText codeInput;
    private LinearLayout codeLayout;
    private TextView phoneTv;
    private TextView codeResultTv;
    private TextView digit1Tv;
    private TextView digit2Tv;
    private TextView digit3Tv;
    private TextView digit4Tv;
    /**
     * Holds the decrypted code once initView has run; it is compared with the four digit boxes and
     * passed on in plain form to RegistPwdActivity.
     */
    private String verifyCode;
    private String phone;
    /**
     * Loaded in initView and attached to the code label when the label appears in initData.
     */
    public Animation topInAnimation;

    @Override
    protected boolean initView() {
        // Both extras are set by RegistPhoneActivity, which passes the server's code as it was
        // received.
        verifyCode = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");
        if (StringUtils.isEmpty(phone)||StringUtils.isEmpty(verifyCode)) {
            finishWithResult(Activity.RESULT_CANCELED, getIntent());
            return false;
        }
        // Decryption runs after the emptiness check, so a decrypted result that is empty or not 4
        // characters long also cancels the screen.
        verifyCode = AesUtil.decrypt(verifyCode);
        if (StringUtils.isEmpty(verifyCode)||verifyCode.length()!=4) {
            finishWithResult(Activity.RESULT_CANCELED, getIntent());
            return false;
        }
        topInAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);
        initToolbar();
        initViews();
        return true;
    }

    private void initToolbar() {
        TextView toolbarTitle = findViewById(R.id.toolbar_cent_tv);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("验证");

        View rightIv = findViewById(R.id.toolbar_right_iv);
        rightIv.setVisibility(View.GONE);
        View leftIv = findViewById(R.id.toolbar_left_iv);
        leftIv.setOnClickListener((view)->{
            finishWithResult(Activity.RESULT_CANCELED, getIntent());
        });
    }

    private void initViews() {
        codeInput = findViewById(R.id.input_et);
        nextButton = findViewById(R.id.next_btn);

        codeInput.addTextChangedListener(new TextWatcher() {
            // The trimmed text from the previous callback; the watcher acts only on the length
            // difference from it, so a change that keeps the same length leaves the boxes
            // untouched.
            String lastString = "";
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String currentString = charSequence.toString().trim();
                int lastLength = lastString.length();
                int currentLength = currentString.length();
                // Example: going from "12" to a pasted "1234" gives tmpLength 2, so substring(2) =
                // "34" appends 3 and then 4; going from "1234" to "1" gives -3 and clears three
                // boxes from the right.
                int tmpLength = currentLength - lastLength;
                if(tmpLength > 0){
                    // Only the suffix after the old length is read, so a character inserted in the
                    // middle is handled as though it were appended at the end.
                    String newString = currentString.substring(lastLength);
                    for(char digit : newString.toCharArray()){
                        appendDigit(String.valueOf(digit));
                    }
                    LogUtils.log("CharSequence新输入-->"+newString, 1.9);
                }else if(tmpLength < 0){
                    // The loop runs -tmpLength times, and each call clears the rightmost filled
                    // box.
                    for(int n = tmpLength; n < 0; n++){
                        deleteLastDigit();
                    }
                }

                lastString = currentString;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        codeResultTv = findViewById(R.id.code_tv);
        phoneTv = findViewById(R.id.phone_tv);
        codeLayout = findViewById(R.id.code_ll);
        digit1Tv = findViewById(R.id.code_1_tv);
        digit2Tv = findViewById(R.id.code_2_tv);
        digit3Tv = findViewById(R.id.code_3_tv);
        digit4Tv = findViewById(R.id.code_4_tv);


        nextButton.setOnClickListener(this::onClick);
        codeLayout.setOnClickListener(this::onClick);
    }

    private void deleteLastDigit() {
        // Any deletion greys the button, since at most three boxes stay filled afterwards.
        nextButton.setBackgroundResource(R.drawable.yuanjiao_shixin_deepglay);
        if(!StringUtils.isEmpty(digit4Tv.getText().toString())){
            digit4Tv.setText("");
        } else if(!StringUtils.isEmpty(digit3Tv.getText().toString())){
            digit3Tv.setText("");
        } else if(!StringUtils.isEmpty(digit2Tv.getText().toString())){
            digit2Tv.setText("");
        } else if(!StringUtils.isEmpty(digit1Tv.getText().toString())){
            digit1Tv.setText("");
        }
    }

    private void appendDigit(String newString) {
        // Fills the first empty box from the left; once all four are full, further digits are
        // dropped and the button state is not checked again.
        if(StringUtils.isEmpty(digit1Tv.getText().toString())){
            digit1Tv.setText(newString);
        } else if(StringUtils.isEmpty(digit2Tv.getText().toString())){
            digit2Tv.setText(newString);
        } else if(StringUtils.isEmpty(digit3Tv.getText().toString())){
            digit3Tv.setText(newString);
        }else if(StringUtils.isEmpty(digit4Tv.getText().toString())){
            digit4Tv.setText(newString);
            // The four-box entry is assembled only when the last box is filled, so the comparison
            // runs once per completed code.
            String current = "";
            current += digit1Tv.getText().toString();
            current += digit2Tv.getText().toString();
            current += digit3Tv.getText().toString();
            current += digit4Tv.getText().toString();
            // Example: with the code "5831", typing 5, 8, 3 and 1 gives the black drawable, and
            // any other fourth digit gives deepglay.
            if(StringUtils.isEqual(verifyCode, current)){
                nextButton.setBackgroundResource(R.drawable.yuanjiao_shixin_black);
            }else{
                nextButton.setBackgroundResource(R.drawable.yuanjiao_shixin_deepglay);
            }
        }
    }

    /**
     * Makes the field focusable before requesting focus, so showSoftInput has a focused view to
     * attach to; called after a delay from initData and on taps on the code row.
     */
    private void showKeyboard(){
        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(codeInput, 0);
    }

    @Override
    protected void initData() {
        // There are three delayed posts on the input's handler: the keyboard at 1000 ms, the
        // notification dialog at 2000 ms, and the animated label at 2500 ms.
        codeInput.postDelayed(()->{
            new MessageDialog(this).showNotification("成功获取验证码：", ""+verifyCode);
        }, 2000);
        codeInput.postDelayed(()->{
            codeResultTv.setText("成功获取验证码："+verifyCode);
            codeResultTv.setAnimation(topInAnimation);
            codeResultTv.setVisibility(View.VISIBLE);
        }, 2500);
        phoneTv.setText(phone+"，等待验证码");
        codeInput.postDelayed(()->{
            showKeyboard();
        }, 1000);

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
                // Rebuilds the entry from the boxes rather than from the EditText, so it matches
                // what is on screen; a non-matching entry makes the click do nothing.
                String current = "";
                current += digit1Tv.getText().toString();
                current += digit2Tv.getText().toString();
                current += digit3Tv.getText().toString();
                current += digit4Tv.getText().toString();
                if(StringUtils.isEqual(verifyCode, current)){
                    Intent intent = new Intent(getContext(), RegistPwdActivity.class);
                    intent.putExtra("phone", phone);
                    // Passes the decrypted code, not the encrypted extra, to the password step.
                    intent.putExtra("code", verifyCode);
                    startActivityForResult(intent, 10002);
                }
                break;
            case R.id.code_ll:
                // Tapping the digit row focuses the input again and raises the keyboard.
                showKeyboard();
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
                // A cancel from the password step keeps this screen open, with the same code still
                // usable.
                if (resultCode == RESULT_OK) {
                    finishWithResult(Activity.RESULT_OK,data);
                }
                break;
            default:
                break;
        }
    }
}
