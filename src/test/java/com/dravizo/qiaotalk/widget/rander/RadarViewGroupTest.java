/*
 * Puts a RadarViewGroup with one RadarView child into an activity, gives it one anchor and a scan
 * listener, and then advances time on Robolectric's main looper. The steps must come in this
 * order: the data and listener are set before any looper time passes, stopScan comes after 100 ms,
 * and only a later requestLayout resumes the scan. The listener must then receive the very
 * UserInfo that was passed to setDatas.
 */
package com.dravizo.qiaotalk.widget.rander;

import android.app.Activity;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.fragment.QuickMatchAnchorFragment;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quick match: the radar of QuickMatchAnchorFragment is paused (stopScan) and later resumed by
 * the next measure pass; the resumed scan still picks the anchor.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarViewGroupTest {

    @Test
    public void pausedRadarResumesAndMatchesAnchor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RadarViewGroup group = new RadarViewGroup(activity);
        RadarView radar = new RadarView(activity);
        radar.setId(R.id.fragment_quick_match_anchor_rander_view);
        group.addView(radar);
        activity.setContentView(group);

        UserInfo anchor = new UserInfo();
        anchor.uid = "20001";
        anchor.nickname = "小美";
        anchor.thumbnail = "";
        anchor.setDistance(3);
        List<UserInfo> anchors = new ArrayList<>();
        anchors.add(anchor);
        final UserInfo[] matched = new UserInfo[1];
        group.setDatas(anchors);
        group.setScanResponse(new QuickMatchAnchorFragment.ScanResponseListener() {
            @Override
            public void onScanned(UserInfo user) {
                matched[0] = user;
            }
        });
        // the first layout pass starts the scan; the fragment pauses it before any anchor shows
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Paused after 100 ms of looper time; ten more seconds with no match show that the pause
        // holds.
        group.stopScan();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(matched[0]);

        // the next layout pass resumes it
        group.requestLayout();
        // Ten seconds of looper time after requestLayout is the window in which the resumed scan
        // must report the anchor.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // assertSame, because the listener must get the same object that was given to setDatas.
        assertSame(anchor, matched[0]);
    }
}
