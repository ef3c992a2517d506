package com.cyretix.ard.tv.colaplay.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {

    public LayoutInflater layoutInflater;
    public SwipeRefreshLayout refreshLayout;
    // 对用户可见
    protected boolean isVisibleToUser = false;
    // 视图已创建
    protected boolean isPrepared = false;
    private boolean lazyLoaded = false;
    public final ClickChecker clickChecker = new ClickChecker();

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 页面标题，也是本页网络请求的tag
     */
    protected abstract String getPageTitle();

    /**
     * 视图已创建且第一次可见时加载一次
     */
    protected void onLazyLoad() {
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    private void lazyLoad() {
        if (isPrepared && isVisibleToUser && !lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    /**
     * 停止下拉刷新，immediately为false时延迟delayMillis毫秒
     */
    protected void hideLoading(boolean immediately, long delayMillis) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.postDelayed(() -> refreshLayout.setRefreshing(false), immediately ? 0 : delayMillis);
    }

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 防止连续点击
     */
    public static class ClickChecker {
        private static final long MIN_INTERVAL = 500;
        private long lastClickTime = 0;

        public boolean isFastClick() {
            long now = SystemClock.elapsedRealtime();
            boolean fast = now - lastClickTime < MIN_INTERVAL;
            lastClickTime = now;
            return fast;
        }
    }
}
