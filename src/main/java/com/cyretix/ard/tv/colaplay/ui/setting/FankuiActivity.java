package com.cyretix.ard.tv.colaplay.ui.setting;

import android.widget.EditText;

import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseActivity;
import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.network.callback.ResponseCallback;
import com.cyretix.ard.tv.colaplay.network.model.VipResponse;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
 * 意见反馈
 */
public class FankuiActivity extends BaseActivity {

    private EditText qqEdit;
    private EditText contentEdit;

    @Override
    protected String getPageTitle() {
        return "意见反馈";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fankui;
    }

    @Override
    protected boolean initView() {
        initTitleBar("意见反馈");
        qqEdit = findViewById(R.id.qq_et);
        contentEdit = findViewById(R.id.content_et);
        findViewById(R.id.submit_btn).setOnClickListener(v -> submit());
        return true;
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        final PostRequest request = ApiRequests.submitFeedback(getPageTitle(), qqEdit.getText().toString().trim(), content);
        request.execute(new ResponseCallback<VipResponse<Void>>() {
            @Override
            public void onStart(Request<VipResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Response<VipResponse<Void>> response) {
                if (response.body() != null && response.body().code == 1) {
                    showToast(response.body().code_str);
                    finishWithResult(RESULT_OK, getIntent());
                }
            }

            @Override
            public void handleError(Response<VipResponse<Void>> response, Throwable e) {
                request.execute(this);
            }
        });
    }
}
