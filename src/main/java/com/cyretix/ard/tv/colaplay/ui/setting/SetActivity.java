package com.cyretix.ard.tv.colaplay.ui.setting;

import android.view.View;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseActivity;
import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.network.callback.ResponseCallback;
import com.cyretix.ard.tv.colaplay.network.model.VipResponse;
import com.cyretix.ard.tv.colaplay.utils.ImageLoader;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
 * 设置：图片缓存、退出登录
 */
public class SetActivity extends BaseActivity {

    private TextView cacheTv;

    @Override
    protected String getPageTitle() {
        return "设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected boolean initView() {
        initTitleBar("设置");
        cacheTv = findViewById(R.id.cache_tv);
        findViewById(R.id.cache_ll).setOnClickListener(v -> {
            ImageLoader.clearCache();
            cacheTv.setText(ImageLoader.getCacheSizeText());
            showToast("清除成功！");
        });
        View logoutBtn = findViewById(R.id.logout_btn);
        logoutBtn.setVisibility(UserPrefs.isLogin() ? View.VISIBLE : View.GONE);
        logoutBtn.setOnClickListener(v -> logout());
        return true;
    }

    @Override
    protected void initData() {
        cacheTv.setText(ImageLoader.getCacheSizeText());
    }

    private void logout() {
        final PostRequest request = ApiRequests.logout(getPageTitle());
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
                    UserPrefs.clear(SetActivity.this);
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
