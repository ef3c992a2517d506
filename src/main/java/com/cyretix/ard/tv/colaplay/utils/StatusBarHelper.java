/*
 * Makes the status bar transparent, then fills the area behind it with a color or a drawable and
 * shifts the content so it is not drawn under the bar. apply is the only entry point. It first
 * puts the window into transparent mode (Lollipop and later) or translucent mode (KitKat). Then,
 * in this order, it applies the color, the drawable, the drawer-layout fitting and the translucent
 * top padding. Heights come from the two static helpers, which query system resources and the
 * theme on every call. Most steps only run on KitKat or later.
 */
package com.cyretix.ard.tv.colaplay.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * One instance holds the settings for one activity; apply reads them, and no work happens until it
 * is called.
 */
public class StatusBarHelper {

    private Activity activity;

    private boolean translucent; // 默认false，为true时内容区顶部留出状态栏和actionBar的高度

    private boolean drawerMode; // 默认false，为true时根布局是DrawerLayout，状态栏占位插入在其内容视图上方

    /**
     * Id of the view that drawer mode moves below the status-bar strip. It must be a direct child
     * of the DrawerLayout, because it is detached with drawer.removeView before being re-parented.
     */
    private int contentViewId;

    private Drawable statusBarDrawable;
    /**
     * -1 is the "no color" sentinel checked in apply. Because -1 is the int 0xFFFFFFFF, opaque
     * white cannot be requested through this field.
     */
    private int statusBarColor = -1;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper create(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public boolean isDrawerMode() {
        return drawerMode;
    }

    public boolean isTranslucent() {
        return translucent;
    }

    /**
     * The window must be set to draw under the status bar before padding or strip views are added.
     * If both a color and a drawable are set, both run; in non-drawer mode each adds its own
     * padding or strip view.
     */
    public void apply() {
        setTransparentStatusBar(activity);

        if (statusBarColor != -1) {
            applyColor(activity, statusBarColor);
        }
        if (statusBarDrawable != null) {
            applyDrawable(activity, statusBarDrawable);
        }
        if (this.isDrawerMode()) {
            adjustContentPadding(activity);
        }

        // setPadding replaces the top padding that applyColor or applyDrawable set. For example, a
        // 72px status bar plus a 168px action bar gives a top padding of 240px.
        if (isTranslucent() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            int top = getStatusBarHeight(activity) + getActionBarHeight(activity);
            contentView.setPadding(0, top, 0, 0);
        }
    }

    /**
     * 顶级布局是DrawerLayout时，调整跟布局的padding
     *
     * @param activity activity
     */
    private void adjustContentPadding(Activity activity) {
        // Child 0 of android.R.id.content is the root view passed to setContentView; if the layout
        // has not been set yet it is null and nothing happens.
        ViewGroup container = activity.findViewById(android.R.id.content);
        final View mContentView = container.getChildAt(0); //获取到布局跟视图
        if (mContentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // fitsSystemWindows makes the root pad itself by the system insets. Turning off
            // clipToPadding on a DrawerLayout lets its children still draw into that padded band.
            mContentView.setFitsSystemWindows(true);
            if (mContentView instanceof DrawerLayout) {
                ((DrawerLayout) mContentView).setClipToPadding(false);
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the framework defines no such dimen, in which case the
        // height stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen",
                "android"); //获取status_bar_height资源的ID
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId); //根据资源ID获取响应的尺寸值
        }
        // Logs at error level on every call, including each time apply and the strip code ask for
        // the height.
        Log.e("getStatusBarHeight", statusBarHeight+"");
        return statusBarHeight;
    }

    /**
     * 获取titlebar高度
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            // tv.data holds the packed dimension for actionBarSize, which is converted to pixels
            // for the display density; for example, 56dp at density 3.0 gives 168px.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    private void applyColor(Activity activity, int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //drawerMode就是drawerLayout时
            if (this.isDrawerMode()) {
                // Drawer mode wraps the chosen content view in a vertical LinearLayout: a colored
                // strip one status bar high, with the original view below it.
                ViewGroup container = activity.findViewById(android.R.id.content);
                final View mContentView = container.getChildAt(0); //获取到布局跟视图

                LinearLayout fillLayout = new LinearLayout(activity);
                fillLayout.setOrientation(LinearLayout.VERTICAL);

                //把statusbar的高度加进去
                View statusBarView = new View(activity);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                statusBarView.setBackgroundColor(statusBarColor);
                fillLayout.addView(statusBarView, lp);

                //把drawerlayout里面的控件往下拉了statusbarheight
                DrawerLayout drawer = (DrawerLayout) mContentView;
                View l = activity.findViewById(contentViewId);
                drawer.removeView(l);
                // The view keeps its old layout params after removeView, so they are passed on to
                // the new parent.
                fillLayout.addView(l, l.getLayoutParams());
                // Index 0 makes the wrapper the first child, so it is drawn beneath the drawer
                // panels added after it.
                drawer.addView(fillLayout, 0);
            } else {
                ViewGroup contentView = this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
                // The window now draws under the bar, so this padding pushes the content down to
                // start just below it.
                contentView.setPadding(0, getStatusBarHeight(this.activity), 0, 0);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Lollipop colors the bar itself; this only takes effect because
                    // setTransparentStatusBar added FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
                    activity.getWindow().setStatusBarColor(statusBarColor);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 4.4上用一个同状态栏高度的View显示状态栏颜色
                    ViewGroup titleViewContainer = (ViewGroup) this.activity.getWindow().getDecorView();

                    // On KitKat the bar is translucent, so a colored view added last to the decor
                    // view sits at the top of the window and shows through the bar.
                    View mStatusBarView = new View(activity);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                    mStatusBarView.setBackgroundColor(statusBarColor);
                    titleViewContainer.addView(mStatusBarView, lp);
                }
            }
        }
    }

    /**
     * Mirrors applyColor, except that the strip shows a drawable. On every KitKat+ version it uses
     * a strip view instead of setStatusBarColor.
     */
    private void applyDrawable(Activity activity, Drawable statusBarDrawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 创建同状态栏高度的View显示TopBar背景
            View statusBarView = new View(activity);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground exists from API 16; the older setBackgroundDrawable is the pre-16
                // equivalent.
                statusBarView.setBackground(statusBarDrawable);
            } else {
                statusBarView.setBackgroundDrawable(statusBarDrawable);
            }

            if (this.isDrawerMode()) {
                ViewGroup container = activity.findViewById(android.R.id.content);
                final View mContentView = container.getChildAt(0); //获取到布局跟视图

                LinearLayout fillLayout = new LinearLayout(activity);
                fillLayout.setOrientation(LinearLayout.VERTICAL);

                //把statusbar的高度加进去
                fillLayout.addView(statusBarView, lp);

                //把drawerlayout里面的控件往下拉了statusbarheight
                DrawerLayout drawer = (DrawerLayout) mContentView;

                View l = activity.findViewById(contentViewId);
                drawer.removeView(l);
                fillLayout.addView(l, l.getLayoutParams());
                drawer.addView(fillLayout, 0);
            } else {
                ViewGroup titleViewContainer = (ViewGroup) this.activity.getWindow().getDecorView();
                // Added last to the decor view, the strip is drawn above the content at the top of
                // the window; the padding below keeps the content clear of it.
                titleViewContainer.addView(statusBarView, lp);

                ViewGroup contentView = this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
                contentView.setPadding(0, getStatusBarHeight(this.activity), 0, 0);
            }
        }
    }

    /**
     * 设置透明状态栏
     */
    private void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // The translucent flag has to be cleared for setStatusBarColor to apply. The two
                // layout flags let the content extend under the bar while keeping insets stable as
                // system bars show or hide.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //布局延伸到状态栏下方
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                //状态栏设置成透明
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // 4.4：设置半透明状态栏
                Window window = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                // ORing keeps the window's existing flags and adds only the translucent-status
                // flag.
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }

        }
    }
}
