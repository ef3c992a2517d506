/*
 * Runs the app's main screen: a two-page, non-swiping ViewPager (home and mine) driven by a bottom
 * bar, plus Baidu statistics and push startup, a system-notice fetch that sets an unread badge,
 * and the in-app update flow. Update info waits in pendingInfo until storage permission exists,
 * then shows a dialog, downloads the APK with OkGo behind a progress dialog and installs it,
 * asking for unknown-sources permission on Android O and later. Permission results arrive through
 * EasyPermissions and onActivityResult, which tie back to the same request codes. setupTabs must
 * run before fetchNoticeList's success handler or onClick run, since those use redDot and
 * homeFragment.
 */
package com.cyretix.ard.tv.colaplay.ui.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.cyretix.ard.tv.colaplay.MainApplication;
import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseActivity;
import com.cyretix.ard.tv.colaplay.base.BaseFragment;
import com.cyretix.ard.tv.colaplay.jni.JNI;
import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.network.callback.ResponseCallback;
import com.cyretix.ard.tv.colaplay.network.model.VipResponse;
import com.cyretix.ard.tv.colaplay.network.model.notice_sys_list.NoticeSysListModel;
import com.cyretix.ard.tv.colaplay.network.model.video_index_list.VideoIndexListModel;
import com.cyretix.ard.tv.colaplay.ui.home.HomeFragment;
import com.cyretix.ard.tv.colaplay.ui.login.LoginActivity;
import com.cyretix.ard.tv.colaplay.ui.user.MineFragment;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.AppManager;
import com.cyretix.ard.tv.colaplay.utils.AesUtil;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.cyretix.ard.tv.colaplay.utils.baidu.config.PushConfig;
import com.cyretix.ard.tv.colaplay.utils.cache.ImeiCache;
import com.cyretix.ard.tv.colaplay.utils.permission.PermissionHelper;
import com.cyretix.ard.tv.colaplay.widget.CannotScrollViewPager;
import com.cyretix.ard.tv.colaplay.widget.dialog.AlertDialogBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Storage-permission callbacks from EasyPermissions are routed to this activity through the two
 * callback interfaces.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    /**
     * Static, so other classes can reach the fragments, activity and pager without an activity
     * reference; setupTabs and initView reassign them each time they run.
     */
    public static HomeFragment homeFragment;
    public static MineFragment mineFragment;
    public static MainActivity instance;
    public AlertDialogBuilder updateDialog;
    /**
     * Set in the notice parser to the item count minus the items whose id is stored as read; read
     * by onSuccess to drive the red badge.
     */
    public int unreadCount = 0;
    /**
     * Position 0 is home and 1 is mine; the adapter and onPageSelected both depend on this order.
     */
    private List<Pair<TabHolder, BaseFragment>> tabs;
    /**
     * While this or updateDialog is non-null, showUpdateDialog opens no further update dialog.
     */
    public AlertDialogBuilder downloadDialog = null;

    public static String[] pageScripts;
    public static String pageScriptRegex, helpUrl, customerServiceUrl;
    public static VideoIndexListModel.Share share;
    public TextView redDot;
    public static CannotScrollViewPager viewPager;
    /**
     * Update info held back while storage permission is missing; permissions_external_storage
     * replays it once permission is granted.
     */
    private VideoIndexListModel.Info pendingInfo;
    /**
     * Items from the last successful notice fetch, with isLook already set by the parser.
     */
    public ArrayList<NoticeSysListModel.NoticeSysList> noticeList;

    @Override
    protected String getPageTitle() {
        // The title also serves as the OkGo tag for the notice and APK download requests.
        return "首页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean initView() {
        // Stored before setupTabs so code reached from the fragments can already see this
        // activity.
        instance = this;
        LogUtils.log("stringFromJNI-->"+ JNI.stringFromJNI(), 14.0);
        setupTabs();
        return true;
    }

    /*************
     * 构建导航
     *************/
    private void setupTabs() {
        viewPager = findViewById(R.id.viewPager);
        redDot = findViewById(R.id.red_tv);
        TextView homeTv = findViewById(R.id.home_tv);
        ImageView homeIv = findViewById(R.id.home_iv);
        TextView mineTv = findViewById(R.id.wode_tv);
        ImageView mineIv = findViewById(R.id.wode_iv);
        findViewById(R.id.task_ll).setOnClickListener(this);
        findViewById(R.id.wode_ll).setOnClickListener(this);

        TabHolder tab1 = new TabHolder();
        tab1.iconView = homeIv;
        tab1.titleView = homeTv;
        TabHolder tab2 = new TabHolder();
        tab2.iconView = mineIv;
        tab2.titleView = mineTv;
        tabs = new ArrayList<>();
        // After the activity is recreated, the fragment manager already holds the restored
        // fragments, so they are reused rather than added twice; the casts assume index 0 is home
        // and index 1 is mine.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (StringUtils.isEmpty(fragments)) {
            homeFragment = new HomeFragment();
            mineFragment = new MineFragment();
        } else {
            homeFragment = (HomeFragment) fragments.get(0);
            mineFragment = (MineFragment) fragments.get(1);
        }
        tabs.add(new Pair(tab1, homeFragment));
        tabs.add(new Pair(tab2, mineFragment));
        // The adapter serves fragments straight from tabs, so its count follows the list size (two
        // here).
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).second;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Recolors every tab, not just the new one: the selected tab gets black text and its
            // pressed icon, all others grey text and the plain icon. Example: position 1 gives
            // home grey with main_home and mine black with main_wode_press.
            @Override
            public void onPageSelected(int position) {
                int drawableId;
                String textColor;
                for (int index = 0; index < tabs.size(); index++) {
                    if (index == 0) {
                        if (index == position) {
                            drawableId = R.mipmap.main_home_press;
                            textColor = "#000000";
                        } else {
                            drawableId = R.mipmap.main_home;
                            textColor = "#A1A1A1";
                        }
                    } else if (index == 1) {
                        if (index == position) {
                            drawableId = R.mipmap.main_wode_press;
                            textColor = "#000000";
                        } else {
                            drawableId = R.mipmap.main_wode;
                            textColor = "#A1A1A1";
                        }
                    }  else {
                        drawableId = R.mipmap.main_home_press;
                        textColor = "#000000";
                    }
                    // The null checks let a tab be built without a title or icon view.
                    if (tabs.get(index).first.titleView != null) {
                        tabs.get(index).first.titleView.setTextColor(Color.parseColor(textColor));
                    }
                    if (tabs.get(index).first.iconView != null) {
                        tabs.get(index).first.iconView.setImageResource(drawableId);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
             }
        });
        // A limit equal to the tab count keeps both fragments alive when the user switches pages.
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setCurrentItem(0);
    }

    /**
     * Called on a background thread from initData; it tags statistics with the channel from
     * MainApplication and turns debug logging on or off to match PushConfig.enabled.
     */
    private void initStatistics() {
        StatService.setAppChannel(MainActivity.this, MainApplication.channel, false);
        StatService.setSessionTimeOut(30);
        StatService.setLogSenderDelayed(0);
        StatService.setSendLogStrategy(this,
                SendStrategyEnum.SET_TIME_INTERVAL, 1, false);
        StatService.setDebugOn(PushConfig.enabled);
    }

    @Override
    protected void initData() {
        // Only statistics setup leaves the calling thread; push startup and the notice request
        // start from here directly.
        new Thread(() -> initStatistics()).start();//百度统计
        startPushService();//百度推送服务
        fetchNoticeList();//系统通知列表
    }

    /*************
     * 百度推送启动
     *************/
    private void startPushService() {
        // Login type 0 with the API key starts the Baidu push service on the application context,
        // so it does not hold this activity.
        PushManager.startWork(getApplicationContext(),
                0, "YOUR_BAIDU_PUSH_API_KEY");
    }

    /*************
     * 处理版本更新回调
     *************/
    public void handleUpdateInfo(VideoIndexListModel.Info info) {
        if (info != null) {
            if (PermissionHelper.hasStoragePermission(this)) {
                pendingInfo = null;
                // Field mapping: stit is the version name, ddd the APK URL, desc the message and
                // tit the title, all still encrypted.
                showUpdateDialog(info.stit, info.ddd, info.desc, info.tit);
            } else {
                pendingInfo = info;
            }
        }
    }

    /*************
     * APP更新弹框及下载
     *************/
    public void showUpdateDialog(String updateVersionName,
                                 String updateVersionUrl, String updateInfo, String titleInfo) {
        // Every string argument arrives AES-encrypted: the URL, message and title are decrypted,
        // while the version name is compared in encrypted form.
        final String apkUrl = AesUtil.decrypt(updateVersionUrl);
        // The local version name is encrypted and its line breaks stripped so it can be compared
        // string-to-string with the server value; the dialog is built only when they are equal.
        if (StringUtils.isEqual(updateVersionName, AesUtil.encrypt(MainApplication.versionName).replaceAll("\\n", ""))) {
            // An empty decrypted URL, or an open update or download dialog, suppresses the dialog,
            // so repeated calls do not stack dialogs.
            if (!StringUtils.isEmpty(apkUrl) && downloadDialog == null
                    && updateDialog == null) {
                String update = AesUtil.decrypt(updateInfo);
                String title = AesUtil.decrypt(titleInfo);
                // Empty decrypted text falls back to the built-in message and title.
                final String message = StringUtils.isEmpty(update) ? "发现新版本，请务必升级！"
                        : update;
                String version_title = StringUtils.isEmpty(title) ? "温馨提示"
                        : title;
                // Built on the activity AppContext reports as current rather than on this one, and
                // it cannot be dismissed except through its update button.
                updateDialog = AlertDialogBuilder.with(AppContext.getCurrentActivity()).build();
                updateDialog.setTitle(version_title)
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setMessage(message, AppContext.getColor(R.color.app_zt_black))
                        .setPositiveButton("更新", view -> {
                    if (!TextUtils.isEmpty(apkUrl)) {
                        downloadApk(apkUrl);
                    }
                }).show();
            }
        }
    }

    /*************
     * 下载服务器上的最新版本
     *************/
    private void downloadApk(String apkUrl) {
        // Tagged with the page title, so it shares a tag with the notice request.
        final GetRequest<File> downloadRequest = OkGo.<File>get(apkUrl).tag(getPageTitle());
        // The file is saved as klllq.apk in OkGo's default download folder.
        downloadRequest.execute(new FileCallback("klllq.apk") {
            // Set only by onSuccess; the install button checks it to choose between installing and
            // retrying.
            File file;

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                // Headers and parameters are cleared before the request is sent, so anything
                // attached to every OkGo request is not sent to the APK URL.
                request.removeAllHeaders();
                request.removeAllParams();
                super.onStart(request);
                // The update dialog is closed and nulled before the download dialog is built in
                // its place.
                if (updateDialog != null) {
                    updateDialog.dismiss();
                    updateDialog = null;
                }
                downloadDialog = AlertDialogBuilder.with(AppContext.getCurrentActivity()).build();
                downloadDialog.setTitle("温馨提示")
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setMessage("下载中，请耐心等待...", AppContext.getColor(R.color.app_zt_black))
                        .withProgress().setNegativeButton("安装", view -> {
                                if (file != null && file.exists()) {
                                    installApk(file);
                                } else {
                                    // This compares against the exact text onError writes, so the
                                    // two strings must stay identical.
                                    if (StringUtils.isEqual("下载出错了，点击重新下载...",
                                            downloadDialog.messageView.getText().toString().trim())) {
                                        downloadRequest.execute(this);
                                        downloadDialog.dismiss();
                                    }
                                }
                }).show();
                // The button is hidden at first so the user cannot tap install before any file
                // exists.
                downloadDialog.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<File> response) {
                super.onError(response);
                downloadDialog.messageView.setText("下载出错了，点击重新下载...");
                // After an error the same button is relabelled and shown, turning it into a retry
                // control.
                downloadDialog.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText("重新下载");
                downloadDialog.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                file = response.body();
                // Installation starts automatically; the install button is a second path to the
                // same file.
                installApk(file);
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // The fraction from 0 to 1 is turned into a truncated percentage: 0.456 gives 45.
                // Only at exactly 100 do the message and the install button change.
                int progressValue = ((int) (progress.fraction * 100));
                if (progressValue < 100) {
                    downloadDialog.messageView.setText("下载中，请耐心等待..." + progressValue + "%");
                    downloadDialog.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
                } else {
                    downloadDialog.messageView.setText("下载完成，请点击安装...");
                    downloadDialog.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                }
                downloadDialog.setProgress(progressValue);
            }
        });
    }

    /*************
     * 再按一次退出程序
     *************/
    private long lastBackPressTime = 0;

    /**
     * A back press more than 2000 ms after the last one shows a toast and is consumed; a second
     * press within 2000 ms finishes every activity through AppManager and then still reaches
     * super. Example: presses at 10000 and 11500 ms are 1500 ms apart, so the app exits. Since
     * lastBackPressTime starts at 0, the first press always only shows the toast.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
                return true;
            } else {
                AppManager.finishAll();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Each fragment is null-checked because the static references are unset until setupTabs has
     * run.
     */
    public void refreshFragments() {
        if (mineFragment != null) {
            mineFragment.refreshUi();
        }
        if (homeFragment != null) {
            homeFragment.refreshData();
        }
    }

    /**
     * Empty implementations of the BaseActivity load hooks; this screen needs no work at these
     * points.
     */
    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onLoadStart() {

    }

    @Override
    protected void onLoadEnd() {

    }

    /*************
     * 获取系统消息列表
     *************/
    public void fetchNoticeList() {
        final GetRequest<VipResponse<NoticeSysListModel>> request = ApiRequests.getSysNotices(getPageTitle());
        request.execute(new ResponseCallback<VipResponse<NoticeSysListModel>>() {
            @Override
            public VipResponse<NoticeSysListModel> convertResponse(Response response) throws Throwable {
                VipResponse<NoticeSysListModel> noticeSysListResponse = super.convertResponse(response);
                if (null != noticeSysListResponse) {
                    if (null != noticeSysListResponse) {
                        if (null != noticeSysListResponse.data) {
                            if (null != noticeSysListResponse.data.items) {
                                if (noticeSysListResponse.code == 1) {
                                    // Read notice ids are kept in preferences as one
                                    // comma-separated string.
                                    String noticeIds = UserPrefs.getString(BaseActivity.getContext(), UserPrefs.NOTICE_READ_IDS);
                                    String[] readIds = null;
                                    if (noticeIds != null) {
                                        readIds = noticeIds.split(",");
                                    }
                                    // The count starts at the total and drops by one for each
                                    // notice whose msg_id is in the stored ids. Example: items A,
                                    // B, C with stored "A,C" give 3 - 2 = 1, with A and C marked
                                    // seen and B unseen.
                                    unreadCount = noticeSysListResponse.data.items.size();
                                    for (NoticeSysListModel.NoticeSysList notice : noticeSysListResponse.data.items) {
                                        // With no stored ids, every notice counts as unread and
                                        // isLook is left as parsed.
                                        if (readIds == null) {
                                            continue;
                                        }
                                        // isLook is set false on each mismatch until a match sets
                                        // it true and breaks, so its final value is true only for
                                        // a matched id.
                                        for (String readId : readIds) {
                                            if (StringUtils.isEqual(notice.msg_id, readId)) {
                                                notice.isLook = true;
                                                unreadCount = unreadCount - 1;
                                                break;
                                            } else {
                                                notice.isLook = false;
                                            }
                                        }
                                    }
                                    LogUtils.log("sys_unlook-->" + unreadCount, 20.0);
                                }
                            }
                        }
                    }
                }

                return noticeSysListResponse;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<VipResponse<NoticeSysListModel>> response) {
                // Only code 1 stores the list and updates the badge, hiding it at zero or below
                // and otherwise showing the number; any other code is handed to onError.
                if (null != response) {
                    if (null != response.body()) {
                        if (null != response.body().data) {
                            if (response.body().code == 1) {
                                noticeList = response.body().data.items;
                                if(unreadCount <= 0){
                                    redDot.setVisibility(View.GONE);
                                } else{
                                    redDot.setVisibility(View.VISIBLE);
                                    redDot.setText(""+unreadCount);
                                }
                            } else {
                                onError(response);
                            }
                        }
                    }
                }
            }

            // Any error re-executes the same request with the same callback.
            @Override
            public void handleError(com.lzy.okgo.model.Response<VipResponse<NoticeSysListModel>> response, Throwable t) {
                request.execute(this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped using homeFragment's click checker, so homeFragment must
        // already be set.
        if (homeFragment.clickChecker.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.wode_ll:
                // Without a phone login, the mine tab opens LoginActivity and the pager stays
                // where it is.
                if (!UserPrefs.isPhoneLogin()) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.task_ll:
                viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10001 with RESULT_OK returns to the home page and fetches the notices again.
        if (requestCode == 10001) {
            if (resultCode != RESULT_OK) {
                LogUtils.log("退出失败！", 1.9);
            } else {
                LogUtils.log("退出成功！", 1.9);
                viewPager.setCurrentItem(0);
                fetchNoticeList();
            }
        } else if (resultCode == 1004) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            LogUtils.log("设置页面返回-->处理权限请求。", 1.2);
            // Returning from app settings still without storage permission closes every activity
            // after 3 s; the delay is posted through viewPager.
            if (!PermissionHelper.hasStoragePermission(this)) {
                showToast("关键权限缺失，程序将在3s后退出！");
                viewPager.postDelayed(() -> AppManager.finishAll(), 3000);
            }
        } else if (requestCode == 10003) {
            if (resultCode != RESULT_OK) {
                LogUtils.log("设置apk权限允许-->false", 17.0);
            } else {
                LogUtils.log("设置apk权限允许-->true", 17.0);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*************
     * 安装 APK文件
     *************/
    public void installApk(File file) {
        //先判断手机是否有权限安装别的应用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, installation needs canRequestPackageInstalls. Without it,
            // the unknown-app-sources settings for this package open with request 10003 and
            // nothing is installed, so the user must tap install again afterwards. Below O the
            // file is installed directly.
            if (getContext().getPackageManager().canRequestPackageInstalls()) {
                AppContext.installApkFile(getContext(), file);
                LogUtils.log("O-->有apk安装权限", 17.0);
            } else {
                //权限
                LogUtils.log("O-->无apk安装权限", 17.0);
                Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, 10003);
            }
        } else {
            AppContext.installApkFile(getContext(), file);
        }
    }
    /*******************
     * 判断是否需要弹窗提示
     *******************/
    @AfterPermissionGranted(2003)
    public void permissions_external_storage() {
        // Annotated with 2003, so EasyPermissions can run it again once that request is granted.
        // With permission it refreshes ImeiCache by login or cached load, then replays
        // pendingInfo, which handleUpdateInfo ignores when null. Without permission it asks for
        // write storage under code 2003.
        if (PermissionHelper.hasStoragePermission(this)) {
            LogUtils.log("有文件读写权限", 1.2);
            if (UserPrefs.isPhoneLogin()) {
                ImeiCache.requestLogin(this);
            } else {
                ImeiCache.loadCache(this);
            }
            handleUpdateInfo(pendingInfo);
        } else {
            LogUtils.log("无文件读写权限权限，重新拉取权限", 1.2);
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_ask), 2003,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        LogUtils.log("onPermissionsGranted-->获得了文件读写权限", 1.2);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        LogUtils.log("onPermissionsDenied-->文件读写权限缺失", 1.2);
        // Both branches show the same settings dialog: one when the permission is permanently
        // denied, one when it is still missing; returning from settings reaches the
        // DEFAULT_SETTINGS_REQ_CODE branch of onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("必需权限").setRationale("请允许相应权限，否则无法正常使用！").setPositiveButton("好").setNegativeButton("关闭").build().show();
        } else if (!PermissionHelper.hasStoragePermission(this)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("必需权限").setRationale("请允许相应权限，否则无法正常使用！").setPositiveButton("好").setNegativeButton("关闭").build().show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        LogUtils.log("onRationaleAccepted-->requestCode=" + requestCode, 1.2);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        LogUtils.log("onRationaleDenied-->requestCode=" + requestCode, 1.2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted 2003 calls permissions_external_storage directly and returns before
        // EasyPermissions dispatches, so the grant is not handled twice. A denial shows a toast
        // and falls through, so EasyPermissions can call onPermissionsDenied.
        if (requestCode == 2003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.log("文件读写权限授权成功", 1.2);
                permissions_external_storage();
                return;
            } else {
                Toast.makeText(this, "没有授权继续操作，程序将无法运行！", Toast.LENGTH_LONG).show();
                LogUtils.log("没有授权文件读写继续操作", 1.2);
            }
        }
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Tab 缓存
     */
    public class TabHolder {
        /**
         * Holds one tab's icon and title views; it is paired with that tab's fragment in tabs, and
         * onPageSelected recolors it.
         */
        public ImageView iconView;
        public TextView titleView;
    }

}
