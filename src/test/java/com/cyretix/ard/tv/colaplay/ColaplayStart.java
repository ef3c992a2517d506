package com.cyretix.ard.tv.colaplay;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.network.model.video_index_list.VideoIndexListEntity;
import com.cyretix.ard.tv.colaplay.network.model.video_index_list.VideoIndexListModel;
import com.cyretix.ard.tv.colaplay.ui.home.HomeAdapter;
import com.cyretix.ard.tv.colaplay.ui.home.HomeFragment;
import com.cyretix.ard.tv.colaplay.ui.home.HomeTagAdapter;
import com.cyretix.ard.tv.colaplay.ui.home.ShortcutProject;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;

import org.junit.Test;

/**
 * The README's start command (not one of the tests): starts the API server stand-in, points the app's base url at it,
 * launches MainApplication and MainActivity under Robolectric and prints what the first screen shows.
 */
public class ColaplayStart extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = startMain();
        HomeFragment home = MainActivity.homeFragment;
        RecyclerView tags = home.rootView.findViewById(R.id.tag_rv);
        waitUntil("the home feed", () -> tags.getAdapter().getItemCount() > 0);

        StringBuilder screen = new StringBuilder("\n=== colaplay (API server stand-in at " + server.baseUrl() + ")\n");
        screen.append("tabs: ").append(((TextView) main.findViewById(R.id.home_tv)).getText())
                .append(" | ").append(((TextView) main.findViewById(R.id.wode_tv)).getText())
                .append("  (showing tab ").append(MainActivity.viewPager.getCurrentItem() + 1).append(")\n");
        screen.append("banner: ").append(((ViewPager) home.banner.getChildAt(0)).getAdapter().getCount()).append(" images\n");
        screen.append("tags:");
        for (VideoIndexListModel.Vlist tag : ((HomeTagAdapter) tags.getAdapter()).getData()) {
            screen.append(" [").append(tag.title).append("]");
        }
        screen.append("\n");
        RecyclerView list = home.rootView.findViewById(R.id.list_rv);
        for (ShortcutProject<VideoIndexListEntity> row : ((HomeAdapter) list.getAdapter()).getData()) {
            screen.append(row.isHeader ? "# " + row.t.catgory_title : "  - " + row.t.title + " : " + row.t.desc).append("\n");
        }
        System.out.println(screen);
    }
}
