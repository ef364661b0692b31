/*
 * Shows a list of media in a ViewPager, opened at a given position, and stops playback whenever
 * the screen pauses. The list and the position arrive as Intent extras that start writes.
 */
package com.syvonix.finochat.modules.room.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.base.BaseActivity2;
import com.syvonix.finochat.modules.room.chat.adapter.MediaPagerAdapter;
import com.syvonix.finochat.modules.room.chat.model.MediaData;

import java.util.ArrayList;

/**
 * The pictures and videos of a room, full screen, starting at the tapped one.
 */
public class ImageViewerActivity extends BaseActivity2 {
    private static final String EXTRA_MEDIA = "EXTRA_MEDIA";
    private static final String EXTRA_INDEX = "EXTRA_INDEX";

    private MediaPagerAdapter adapter;

    /**
     * ArrayList is Serializable, so the whole list goes into one extra, and onCreate reads it back
     * with getSerializableExtra.
     */
    public static void start(Activity activity, ArrayList<MediaData> mediaList, int index, View view) {
        activity.startActivity(new Intent(activity, ImageViewerActivity.class)
                .putExtra(EXTRA_MEDIA, mediaList)
                .putExtra(EXTRA_INDEX, index));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        // A missing extra gives null, which is replaced below by an empty list so the adapter
        // always gets a list.
        ArrayList<MediaData> mediaList = (ArrayList<MediaData>) getIntent().getSerializableExtra(EXTRA_MEDIA);
        // A negative index becomes 0.
        int index = Math.max(0, getIntent().getIntExtra(EXTRA_INDEX, 0));
        ViewPager viewPager = findViewById(R.id.viewPager);
        adapter = new MediaPagerAdapter(this, mediaList == null ? new ArrayList<>() : mediaList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, not only when it closes.
        adapter.stopPlayback();
    }
}
