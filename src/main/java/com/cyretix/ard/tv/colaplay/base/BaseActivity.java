package com.cyretix.ard.tv.colaplay.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.AppManager;

public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;
    private boolean started = false;

    /**
     * 当前页面，即最上层的页面
     */
    public static Context getContext() {
        return AppContext.getCurrentActivity();
    }

    protected abstract int getLayoutId();

    /**
     * 页面标题，也是本页网络请求的tag
     */
    protected abstract String getPageTitle();

    /**
     * 初始化参数与视图，返回false时页面已关闭，不再往下执行
     */
    protected boolean initView() {
        return true;
    }

    protected void initData() {
    }

    protected void onPrepare() {
    }

    protected void onLoadStart() {
    }

    protected void onLoadEnd() {
    }

    protected void initListeners() {
    }

    protected void initOther() {
    }

    protected void loadData() {
    }

    protected void onStartData() {
    }

    protected void onResumeData() {
    }

    protected void onResumePage() {
    }

    protected void onPausePage() {
    }

    protected void onDestroyData() {
    }

    protected void releaseResources() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        onPrepare();
        setContentView(getLayoutId());
        if (!initView()) {
            return;
        }
        onLoadStart();
        initListeners();
        initOther();
        initData();
        loadData();
        onLoadEnd();
        started = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (started) {
            onStartData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (started) {
            onResumeData();
            onResumePage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (started) {
            onPausePage();
        }
    }

    @Override
    protected void onDestroy() {
        if (started) {
            onDestroyData();
            releaseResources();
        }
        hideLoading();
        ApiRequests.cancelRequest(getPageTitle());
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 标题栏：标题居中，左边返回，右边隐藏
     */
    protected void initTitleBar(String title) {
        TextView titleView = findViewById(R.id.toolbar_cent_tv);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        findViewById(R.id.toolbar_right_iv).setVisibility(View.GONE);
        findViewById(R.id.toolbar_left_iv).setOnClickListener(v -> finishWithResult(RESULT_CANCELED, getIntent()));
    }

    public void showToast(String msg) {
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * 显示服务器返回的错误信息
     */
    public void showError(String msg) {
        showToast(msg);
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading(long delayMillis) {
        getWindow().getDecorView().postDelayed(this::hideLoading, delayMillis);
    }

    /**
     * 设置返回结果并关闭页面
     */
    public void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }
}
