/*
 * Checks that TagSelectAdapter caps the tag selection at the maximum taken from the SystemConfig
 * on AppState, by clicking the chips of the TagFlowLayout in the adapter's first row. The only
 * outputs read are the shared selected list, a count of listener calls and each chip's checked
 * state, all checked after each batch of clicks. The config is put on AppState before the adapter
 * is built, and clicks are made in a fixed order so that the list's order can be asserted.
 */
package com.dravizo.qiaotalk.module.mine.adapter;

import android.content.Context;
import android.widget.Checkable;
import android.widget.ListView;

import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.SystemConfig;
import com.dravizo.qiaotalk.mvp.bean.TagGroup;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tag screen's selection stays within the maximum the server config sets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TagSelectAdapterTest {

    @Test
    public void tapsPastTheMaximumAreIgnoredAndDeselectingFreesAPlace() {
        Context context = RuntimeEnvironment.getApplication();
        SystemConfig config = new SystemConfig();
        config.setMaxTagCount(2);
        // The cap of 2 is in AppState before the adapter exists, so every click below runs with
        // it.
        AppState.setSecretaryConfig(config);
        List<String> selected = new ArrayList<>();
        // A one-element array lets the anonymous listener count calls, since a captured local must
        // be effectively final.
        final int[] changes = {0};
        TagSelectAdapter adapter = new TagSelectAdapter(context,
                Collections.singletonList(new TagGroup("性格", Arrays.asList("温柔", "活泼", "幽默"))), selected,
                new TagSelectAdapter.SelectionChangeListener() {
                    @Override
                    public void onSelectionChanged() {
                        changes[0]++;
                    }
                });
        // Row 0 holds the single TagGroup, and its flow children are the three tags in list order,
        // so child i is tag i.
        TagFlowLayout flow = (TagFlowLayout) adapter.getView(0, null, new ListView(context)).findViewById(R.id.tag_flow_item);

        flow.getChildAt(0).performClick();
        flow.getChildAt(1).performClick();
        // This third click comes with two tags already chosen, so it must change neither the list
        // nor the counter: 2 changes, not 3, and child 2 stays unchecked.
        flow.getChildAt(2).performClick();
        assertEquals(Arrays.asList("温柔", "活泼"), selected);
        assertEquals(2, changes[0]);
        assertTrue(((Checkable) flow.getChildAt(1)).isChecked());
        assertFalse(((Checkable) flow.getChildAt(2)).isChecked());

        // Deselecting the first tag drops the list to one entry, which frees a place for the third
        // tag; the list keeps click order, so it ends as the second tag then the third.
        flow.getChildAt(0).performClick();
        flow.getChildAt(2).performClick();
        assertEquals(Arrays.asList("活泼", "幽默"), selected);
        assertFalse(((Checkable) flow.getChildAt(0)).isChecked());
        assertTrue(((Checkable) flow.getChildAt(2)).isChecked());
    }
}
