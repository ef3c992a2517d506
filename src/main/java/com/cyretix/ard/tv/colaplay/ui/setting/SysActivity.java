package com.cyretix.ard.tv.colaplay.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseActivity;
import com.cyretix.ard.tv.colaplay.network.model.notice_sys_list.NoticeSysListModel;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 系统通知，打开即全部已读
 */
public class SysActivity extends BaseActivity {

    private final Set<String> unreadIds = new HashSet<>();
    private BaseQuickAdapter<NoticeSysListModel.NoticeSysList, BaseViewHolder> adapter;

    @Override
    protected String getPageTitle() {
        return "系统通知";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys;
    }

    @Override
    protected boolean initView() {
        initTitleBar("系统通知");
        RecyclerView recyclerView = findViewById(R.id.list_rv);
        adapter = new BaseQuickAdapter<NoticeSysListModel.NoticeSysList, BaseViewHolder>(R.layout.item_sys, null) {
            @Override
            protected void convert(BaseViewHolder helper, NoticeSysListModel.NoticeSysList item) {
                helper.setText(R.id.content_tv, item.content).setText(R.id.time_tv, item.create_time);
                helper.getView(R.id.red_tv).setVisibility(unreadIds.contains(item.msg_id) ? View.VISIBLE : View.GONE);
            }
        };
        adapter.bindToRecyclerView(recyclerView);
        return true;
    }

    @Override
    protected void initData() {
        List<NoticeSysListModel.NoticeSysList> notices = new ArrayList<>();
        if (MainActivity.instance != null && MainActivity.instance.noticeList != null) {
            notices.addAll(MainActivity.instance.noticeList);
        }
        findViewById(R.id.empty_tv).setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
        //记录已读的通知id，下次启动不再计入未读
        Set<String> readIds = new LinkedHashSet<>();
        String saved = UserPrefs.getString(this, UserPrefs.NOTICE_READ_IDS);
        if (!StringUtils.isBlank(saved)) {
            readIds.addAll(Arrays.asList(saved.split(",")));
        }
        for (NoticeSysListModel.NoticeSysList notice : notices) {
            if (readIds.add(notice.msg_id)) {
                unreadIds.add(notice.msg_id);
            }
            notice.isLook = true;
        }
        UserPrefs.save(this, new UserPrefs.PrefEntry[]{
                new UserPrefs.PrefEntry(UserPrefs.NOTICE_READ_IDS, TextUtils.join(",", readIds))});
        if (MainActivity.instance != null) {
            MainActivity.instance.unreadCount = 0;
        }
        adapter.setNewData(notices);
    }
}
