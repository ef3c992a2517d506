/*
 * Runs the order-confirmation screen. It reads a UI description and a JSON parameter map from the
 * launching intent, loads the payment methods into PayAdapter, and places an order when the buy
 * button is pressed and READ_PHONE_STATE is held. The order response decides whether the pay link
 * opens in PayWebHandler's WebView or through an external ACTION_VIEW intent. After a delay a
 * result dialog asks the user to confirm, and confirming queries the order status: a paid status
 * stores the new expiry times and finishes with RESULT_OK, while other outcomes show the failure
 * dialog. vipAuthRecharge carries the current order through all these steps.
 */
package com.cyretix.ard.tv.colaplay.ui.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseActivity;
import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.network.callback.ResponseCallback;
import com.cyretix.ard.tv.colaplay.network.model.VipResponse;
import com.cyretix.ard.tv.colaplay.network.model.pay.UIDataModel;
import com.cyretix.ard.tv.colaplay.network.model.shop_paycf.ShopPaycfModel;
import com.cyretix.ard.tv.colaplay.network.model.vip_auth_check_payed.VipAuthCheckPayedModel;
import com.cyretix.ard.tv.colaplay.network.model.vip_auth_recharge.VipAuthRechargeModel;
import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.JsonUtils;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.cyretix.ard.tv.colaplay.widget.dialog.AlertDialogBuilder;
import com.cyretix.ard.tv.colaplay.widget.loadmore.CustomLoadMoreView;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements click handling for the buy button and the EasyPermissions callbacks, so the
 * permission request and its result both lead back to submitPay.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public RecyclerView recyclerView;
    public PayAdapter payAdapter;
    public TextView customerServiceTv; //客服
    public TextView descTv; //描述
    public TextView moneyTv;  //价格
    /**
     * Order returned by addOrder. It is read by the result, status and success dialogs and set to
     * null when either final dialog is dismissed.
     */
    private VipAuthRechargeModel vipAuthRecharge;
    /**
     * Raw JSON from the "Parmater" extra. It is parsed as a string map on each order submission,
     * and every entry is added as a request parameter.
     */
    private String parameter;
    /**
     * Parsed "UIData" extra; only its money field is used on this screen.
     */
    private UIDataModel uiData;

    @Override
    protected String getPageTitle() {
        // Besides the title, this string is the first argument to getPayConfig, addOrder and
        // getOrderStatus, so changing it changes every request made here.
        return "体力";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected boolean initView() {
        String data = getIntent().getStringExtra("UIData");
        parameter = getIntent().getStringExtra("Parmater");
        LogUtils.log("UIData-->" + data, 18d);
        LogUtils.log("Parmater-->" + parameter, 18d);
        uiData = JsonUtils.fromJson(data, UIDataModel.class);
        // Both extras are required: unparsable UI data or an empty parameter finishes the activity
        // with RESULT_CANCELED and returns false before any view is set up.
        if (StringUtils.isNull(uiData) || StringUtils.isEmpty(parameter)) {
            finishWithResult(Activity.RESULT_CANCELED, getIntent());
            return false;
        }

        initToolbar();
        initRecyclerView();
        // Routes the buy button through onClick so it is handled by the same id switch.
        findViewById(R.id.ljgm_btn).setOnClickListener(v -> onClick(v));
        moneyTv = findViewById(R.id.sfk_tv);
        moneyTv.setText(uiData.money);
        return true;
    }

    private void initToolbar() {
        TextView title = findViewById(R.id.toolbar_cent_tv);
        title.setVisibility(View.VISIBLE);
        title.setText("订单确认");
        findViewById(R.id.toolbar_right_iv).setVisibility(View.GONE);
        findViewById(R.id.toolbar_left_iv).setOnClickListener(v -> {
            finishWithResult(Activity.RESULT_CANCELED, getIntent());
        });
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.list_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no rows. requestPayList fills them through setPayData and
        // setShowMore once the config arrives.
        payAdapter = new PayAdapter(null);
        payAdapter.bindToRecyclerView(recyclerView);
        payAdapter.setEmptyView(R.layout.item_defualt_empty);
        payAdapter.setLoadMoreView(new CustomLoadMoreView());
        payAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogUtils.log("payAdapter.getItem(position).zf_type-->" + payAdapter.getItem(position).zf_type, 18d);
            // A row with an empty zf_type is the "more" placeholder, and tapping it swaps in the
            // full method list. Any other row becomes the selection, and notifyDataSetChanged
            // rebinds every row so the old highlight is cleared. submitPay reads the index set
            // here.
            if (StringUtils.isEmpty(payAdapter.getItem(position).zf_type)) {
                payAdapter.setShowMore(true);
            } else {
                payAdapter.selectedPosition = position;
                payAdapter.notifyDataSetChanged();
            }
        });

        // The footer holds the customer-service link and the notice text. Both are filled only
        // after the config request succeeds.
        View footView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.footer_pay, null);
        customerServiceTv = footView.findViewById(R.id.zxkf_tv);
        descTv = footView.findViewById(R.id.desc_tv);
        payAdapter.addFooterView(footView);
    }

    /**
     * 请求列表数据
     */
    private void requestPayList() {
        // Loading is shown from onStart until onFinish, whatever the outcome.
        final GetRequest<VipResponse<ShopPaycfModel>> getRequest = ApiRequests.getPayConfig(getPageTitle());
        getRequest.execute(new ResponseCallback<VipResponse<ShopPaycfModel>>() {
            @Override
            public VipResponse<ShopPaycfModel> convertResponse(Response response) throws Throwable {
                // Runs before onSuccess, so the adapter's short and full lists are already
                // prepared when onSuccess decides which one to show.
                return parseVipResponse(response);
            }

            @Override
            public void onStart(Request request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<VipResponse<ShopPaycfModel>> response) {
                // A missing body or data clears the list rather than leaving stale rows.
                if (response == null || response.body() == null || response.body().data == null) {
                    payAdapter.setNewData(new ArrayList<>());
                    return;
                }

                // Any server code other than 1 goes to onError, and nothing is shown.
                if (response.body().code != 1) {
                    onError(response);
                    return;
                }

                final ShopPaycfModel data = response.body().data;
                // A null zfconf gets an empty list. Otherwise setShowMore(false) displays the
                // short list that parseVipResponse handed to the adapter.
                if (data.zfconf == null) {
                    data.zfconf = new ArrayList<ShopPaycfModel.ZFconf>();
                    payAdapter.setNewData(data.zfconf); //没有数据时 setNewData
                } else {
                    payAdapter.setShowMore(false); //默认隐藏显示
                }
                // The listener is set again on each successful load and captures that response's
                // service_link, opened full-screen in WebViewActivity.
                customerServiceTv.setOnClickListener(v -> {
                    final Intent intent = new Intent(BaseActivity.getContext(), WebViewActivity.class);
                    intent.putExtra("url", data.service_link);
                    intent.putExtra("title", "在线客服");
                    intent.putExtra("notitle", true);
                    startActivity(intent);
                });
                descTv.setText(data.notice);
            }

            // Only responses with code 1 and data are processed. Entries whose show equals "1"
            // form the short list, and the unfiltered list becomes the "more" list. For example, 4
            // methods with 2 marked "1" give a short list of 3 rows (2 plus a placeholder) and a
            // full list of 4. If all 4 are marked, no placeholder is added.
            public VipResponse<ShopPaycfModel> parseVipResponse(Response response) throws Throwable {
                final VipResponse<ShopPaycfModel> vipResponse = super.convertResponse(response);
                if (vipResponse != null && vipResponse.data != null && vipResponse.code == 1) {
                    if (vipResponse.data.zfconf == null) {
                        vipResponse.data.zfconf = new ArrayList<ShopPaycfModel.ZFconf>();
                    } else {
                        final List<ShopPaycfModel.ZFconf> shownList = new ArrayList<ShopPaycfModel.ZFconf>();
                        for (ShopPaycfModel.ZFconf conf : vipResponse.data.zfconf) { //只保留 show 为 "1" 的支付方式
                            if (StringUtils.isEqual("1", conf.show)) {
                                shownList.add(conf);
                            }
                        }
                        if (shownList.size() != vipResponse.data.zfconf.size()) {
                            // An empty ZFconf has an empty zf_type, which both the adapter and the
                            // click handler treat as the "more" row. The outer instance is needed
                            // because ZFconf is an inner class.
                            shownList.add(new ShopPaycfModel().new ZFconf());  //增加更多的显示
                        }
                        payAdapter.setPayData(shownList, vipResponse.data.zfconf);
                    }
                }
                return vipResponse;
            }

            @Override
            public void handleError(com.lzy.okgo.model.Response response, Throwable e) {
                // When ResponseCallback reports a failure through handleError, the same request is
                // executed again with this same callback.
                getRequest.execute(this);
            }
        });
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void loadData() {
        requestPayList();
    }

    private void submitPay() {
        final PostRequest<VipResponse<VipAuthRechargeModel>> postRequest =
                ApiRequests.addOrder(getPageTitle(), payAdapter.getItem(payAdapter.selectedPosition).zf_type);
        postRequest.execute(new ResponseCallback<VipResponse<VipAuthRechargeModel>>() {
            @Override
            public void onStart(Request<VipResponse<VipAuthRechargeModel>, ? extends Request> request) {
                // The parameters are added before super.onStart, so they are part of the request
                // when it is sent. A null map adds nothing.
                final Map<String, String> map = JsonUtils.fromJson(parameter, new TypeToken<HashMap<String, String>>() {
                }.getType());
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        request.params(entry.getKey(), entry.getValue());
                    }
                }
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<VipResponse<VipAuthRechargeModel>> response) {
                super.onError(response);
                // Loading is hidden here only on error. On success it stays until a later dialog
                // or callback hides it.
                hideLoading();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<VipResponse<VipAuthRechargeModel>> response) {
                // An order without a zhifu_cf payment config stops here with a toast showing the
                // server's code_str.
                if (StringUtils.isNull(response)
                        || StringUtils.isNull(response.body())
                        || StringUtils.isNull(response.body().data)
                        || StringUtils.isNull(response.body().data.zhifu_cf)) {
                    hideLoading();
                    showToast(response.body().code_str + "");
                    return;
                }

                // The order is stored before opening the link, because the result and status steps
                // read it later.
                PayActivity.this.vipAuthRecharge = response.body().data;
                // open_type 1 loads pay_url in a new PayWebHandler, and 2 hands it to an external
                // app through openPayUrl. Any other value stores the order and opens nothing.
                switch (PayActivity.this.vipAuthRecharge.zhifu_cf.open_type) {
                    case 1:  //WebView方式打开支付链接
                        final PayWebHandler payWebHandler = new PayWebHandler(PayActivity.this);
                        payWebHandler.open(PayActivity.this.vipAuthRecharge.zhifu_cf.pay_url);
                        break;
                    case 2:  //浏览器方式打开支付链接
                        openPayUrl(PayActivity.this.vipAuthRecharge.zhifu_cf.pay_url);
                        break;
                }
            }

            @Override
            public void handleError(com.lzy.okgo.model.Response<VipResponse<VipAuthRechargeModel>> response, Throwable e) {
                postRequest.execute(this);
            }
        });
    }

    public void openPayUrl(String payUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(payUrl));
        startActivity(intent);
        // descTv only supplies a handler for posting. The result dialog appears 10000 ms after the
        // intent is started, whether or not the user has paid.
        descTv.postDelayed(() -> {
            showResultDialog();
        }, 10000);
    }

    public void showResultDialog() {
        // The button label falls back to a fixed text when ok_val is empty. The title and message
        // come from the order.
        final String value = StringUtils.isEmpty(vipAuthRecharge.ok_val) ? "已完成付款" : vipAuthRecharge.ok_val;
        final String returnContent = vipAuthRecharge.return_content;
        final String returnTitle = vipAuthRecharge.return_title;
        final AlertDialogBuilder dialog = AlertDialogBuilder.with(this).build();
        dialog.setTitle(returnTitle)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(returnContent, AppContext.getColor(R.color.app_zt_black))
                .setPositiveButton(value, v -> {
                    // The dialog cannot be cancelled, so this button is the only way out, and it
                    // always starts a status check.
                    checkPayStatus();
                    dialog.dismiss();
                }).show();
    }

    private void checkPayStatus() {
        // Without a stored order there is nothing to query, so the failure dialog shows at once.
        if (vipAuthRecharge == null) {
            showPayFailedDialog();
            return;
        }

        // The status query starts 5000 ms after the user confirms.
        descTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                final GetRequest<VipResponse<VipAuthCheckPayedModel>> getRequest =
                        ApiRequests.getOrderStatus(
                                getPageTitle(), PayActivity.this.vipAuthRecharge.oid);
                getRequest.execute(new ResponseCallback<VipResponse<VipAuthCheckPayedModel>>() {
                    @Override
                    public void onStart(Request<VipResponse<VipAuthCheckPayedModel>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<VipResponse<VipAuthCheckPayedModel>> response) {
                        super.onError(response);
                        showPayFailedDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<VipResponse<VipAuthCheckPayedModel>> response) {
                        if (!StringUtils.isNull(response) && !StringUtils.isNull(response.body())
                                && !StringUtils.isNull(response.body().data)) {
                            final VipAuthCheckPayedModel model = response.body().data;
                            // Only pay_status 1 counts as paid. Both expiry values are saved
                            // through UserPrefs before the success dialog is shown.
                            if (model.pay_status == 1) { //1:完成支付
                                UserPrefs.save(AppContext.getContext(),
                                        new UserPrefs.PrefEntry[]{
                                                new UserPrefs.PrefEntry(UserPrefs.KEY_EXPIRE_TIME, model.expire_time),
                                                new UserPrefs.PrefEntry(UserPrefs.KEY_VIP_EXPIRE_TIME, model.vip_expire_time)
                                        });
                                showPaySuccessDialog(response.body());
                            } else {
                                showPayFailedDialog();
                            }
                        } else {
                            showPayFailedDialog();
                        }
                    }

                    @Override
                    public void handleError(com.lzy.okgo.model.Response<VipResponse<VipAuthCheckPayedModel>> response, Throwable e) {
                        // Re-executes the same status query with this callback whenever
                        // handleError is reached.
                        getRequest.execute(this);
                    }
                });
            }
        }, 5000);
    }

    public void showPayFailedDialog() {
        hideLoading(3000);
        final AlertDialogBuilder dialog = AlertDialogBuilder.with(this).build();
        dialog.setTitle("支付失败")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage("请重新购买或联系客服！", AppContext.getColor(R.color.app_zt_black))
                .setPositiveButton("确定", v -> {
                    // Clearing the order makes any later status check fall straight into this
                    // failure dialog.
                    PayActivity.this.vipAuthRecharge = null;
                    hideLoading();
                    dialog.dismiss();
                }).show();
    }

    private void showPaySuccessDialog(final VipResponse<VipAuthCheckPayedModel> response) {
        final String value = StringUtils.isEmpty(vipAuthRecharge.ok_val) ? "确定" : vipAuthRecharge.ok_val;
        // The message is the status response's code_str, and the button label reuses the order's
        // ok_val when present.
        final String returnContent = response.code_str;
        final AlertDialogBuilder dialog = AlertDialogBuilder.with(this).build();
        dialog.setTitle("温馨提示")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(returnContent, AppContext.getColor(R.color.app_zt_black))
                .setNeutralButton(value, v -> {
                    dialog.dismiss();
                    hideLoading();
                    PayActivity.this.vipAuthRecharge = null;
                    // Returns the original intent with RESULT_OK so the caller learns the purchase
                    // completed.
                    finishWithResult(Activity.RESULT_OK, getIntent());
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ljgm_btn:  //立即购买
                // Buying always goes through the permission check. submitPay runs only once
                // READ_PHONE_STATE is held.
                readPhoneStateByPermissions();
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a toast, and no order is placed.
        Toast.makeText(getContext(), "权限缺失，请允许权限！", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions so it can call back this activity and re-run the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Request code 1 ties this method to the permission request below. EasyPermissions invokes it
     * again after a grant, which then reaches submitPay.
     */
    @AfterPermissionGranted(1)
    private void readPhoneStateByPermissions() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            submitPay();
        } else {
            EasyPermissions.requestPermissions(this, "权限缺失，请允许权限！",
                    1, permissions);
        }
    }
}
