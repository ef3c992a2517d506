package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cyretix.ard.tv.colaplay.ui.video.VideoActivity;
import com.cyretix.ard.tv.colaplay.ui.video.cache.VideoEntity;
import com.cyretix.ard.tv.colaplay.ui.video.cache.VideoHistoryStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

public class VideoTest extends AppTestBase {

    /** Plays the url for a while, closes the player and returns the position saved in the history. */
    private static int watch(String url, long millis) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("url", url).putExtra("base_url", url).putExtra("title", url);
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        idleFor(millis);
        player.pause().stop().destroy();
        for (VideoEntity video : VideoHistoryStore.loadVideos(player.get())) {
            if (url.equals(video.getUrl())) {
                return video.getCurrentPosition();
            }
        }
        throw new AssertionError("not in the history: " + url);
    }

    @Test
    public void playbackIsRememberedAndResumedOnReopen() {
        String url = server.baseUrl() + "static/fanhua-01.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 100));
        int first = watch(url, 5000);
        assertTrue("first " + first, first > 4000 && first <= 5000);
        int second = watch(url, 2000);
        assertTrue("second " + second, second > first + 1000);
    }

    @Test
    public void theHistoryFindsByUrlPutsTheLatestFirstAndPersists() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        VideoHistoryStore.loadVideos(activity).clear();
        VideoEntity a = entity("a");
        VideoEntity b = entity("b");
        assertSame(a, VideoHistoryStore.findOrAddVideo(activity, a));
        assertSame(b, VideoHistoryStore.findOrAddVideo(activity, b));
        assertSame(a, VideoHistoryStore.findOrAddVideo(activity, entity("a")));
        VideoHistoryStore.addVideo(activity, a);

        List<VideoEntity> saved = VideoHistoryStore.loadVideos(activity);
        assertEquals(2, saved.size());
        assertEquals("a", saved.get(0).getUrl());
        assertEquals("b", saved.get(1).getUrl());
        assertNotSame(a, saved.get(0));
    }

    private static VideoEntity entity(String url) {
        VideoEntity video = new VideoEntity();
        video.setUrl(url);
        return video;
    }
}
