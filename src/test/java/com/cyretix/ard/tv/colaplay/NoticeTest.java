package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.ui.setting.SysActivity;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;

import org.junit.Test;

public class NoticeTest extends AppTestBase {

    private static void refetch(MainActivity main) {
        main.noticeList = null;
        main.fetchNoticeList();
        waitUntil("the notices", () -> main.noticeList != null);
    }

    @Test
    public void unreadNoticesShowOnTheRedDotUntilTheNoticePageIsOpened() {
        MainActivity main = startMain();
        waitUntil("the notices", () -> main.noticeList != null);
        assertEquals(3, main.unreadCount);
        assertEquals(View.VISIBLE, main.redDot.getVisibility());
        assertEquals("3", main.redDot.getText().toString());

        SysActivity sys = start(SysActivity.class, new Intent(main, SysActivity.class));
        RecyclerView list = sys.findViewById(R.id.list_rv);
        assertEquals(3, list.getAdapter().getItemCount());
        String read = UserPrefs.getString(sys, UserPrefs.NOTICE_READ_IDS);
        assertTrue(read, read.matches("[123],[123],[123]"));

        refetch(main);
        assertEquals(0, main.unreadCount);
        assertEquals(View.GONE, main.redDot.getVisibility());
    }

    @Test
    public void onlyIdsNotYetReadCount() {
        MainActivity main = startMain();
        UserPrefs.save(main, new UserPrefs.PrefEntry[]{new UserPrefs.PrefEntry(UserPrefs.NOTICE_READ_IDS, "2,99")});
        refetch(main);
        assertEquals(2, main.unreadCount);
        assertEquals("2", main.redDot.getText().toString());
    }
}
