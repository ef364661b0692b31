/*
 * Drives a hold-to-talk button: pressing starts an AudioRecorder, sliding the finger more than 110
 * dp above the button's top edge switches to cancel mode, and lifting the finger either cancels or
 * stops the recording. The state field selects what the indicator overlay and the button text
 * show. updateView() redraws from it together with the latest duration and amplitude from the
 * recorder's callback. A finished recording is wrapped in an AudioMessage2 list and handed to the
 * AudioSendListener. setup() must run before any touch arrives, because it creates the recorder,
 * looks up the views and installs the touch listener.
 */
package com.syvonix.finochat.modules.room.chat.helper;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.AudioDurationUtils;
import com.syvonix.finochat.extensions.DimenUtils;
import com.syvonix.finochat.extensions.PermissionChecker;
import com.syvonix.finochat.modules.room.chat.model.AudioMessage2;
import com.syvonix.finochat.modules.room.chat.ui.RoomActivity;

import java.io.File;
import java.util.ArrayList;

public class VoiceRecordController {
    private RoomActivity activity;
    private Context context;
    private int state = 0; // 0 - 未录制，1 - 录制中，2 - 取消录制，3 - 录制时间太短
    /**
     * Set on ACTION_DOWN and cleared by the recorder's finish, too-short and failure callbacks.
     * While it is false, MOVE and UP events are ignored, so once the timer has stopped a recording
     * at its length limit, the rest of the gesture does nothing.
     */
    private boolean pressing = false;
    private AudioRecorder recorder;

    private TextView timeText;
    private TextView noticeText;
    private ImageView iconView;
    private View indicatorView;
    private GradientDrawable background;

    private boolean permissionGranted;

    /**
     * Indexed by the 0–10 amplitude level halved and clamped to the last entry: level 7 gives
     * index 3, and level 10 gives 5, which is clamped to 4.
     */
    private int[] micIcons = new int[]{
            R.drawable.microphone_0,
            R.drawable.microphone_1,
            R.drawable.microphone_2,
            R.drawable.microphone_3,
            R.drawable.microphone_4,
    };

    private AudioSendListener listener;
    private Button button;
    private long durationMs;
    private int amplitudeLevel;

    public VoiceRecordController(RoomActivity activity, AudioSendListener listener, Button btnVoice) {
        this.activity = activity;
        this.listener = listener;
        button = btnVoice;
        this.context = activity;
    }

    /**
     * Always returns false, so the touch is not consumed here and the button still handles it as
     * well.
     */
    private boolean onTouch(View view, MotionEvent e) {
        boolean cancel = false;
        if (!permissionGranted) {
            // The check repeats on each touch until it passes once, and the result is then cached;
            // while it fails, every touch is ignored and nothing is recorded.
            boolean hasPermission = PermissionChecker.checkPermission(4, activity);
            if (!hasPermission) {
                return false;
            } else {
                permissionGranted = true;
            }
        }
        // Worked out again for each event from the finger's current position; y is relative to the
        // button, so negative values lie above its top edge.
        if (e.getY() < -DimenUtils.dpToPx(context, 110)) {
            cancel = true;
        }
        switch (e.getAction()) {
            // The state and view switch to recording before the recorder starts; if starting
            // fails, onRecordFailed puts the state back to 0.
            case MotionEvent.ACTION_DOWN: {
                state = 1;
                updateView();
                recorder.start();
                pressing = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!pressing) {
                    break;
                }
                if (cancel) {
                    state = 2;
                } else {
                    state = 1;
                }
                updateView();
                break;
            }
            // UP and CANCEL are handled alike, and the finger position of this final event decides
            // between cancelling and sending. stop() resets the view through the recorder's
            // callbacks, but cancel() reports nothing, so the state is reset here.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!pressing) {
                    break;
                }
                if (cancel) {
                    recorder.cancel();
                    state = 0;
                    updateView();
                } else {
                    recorder.stop();
                }
                break;
            }
        }
        return false;
    }

    private void updateView() {
        // Progress and limit-triggered stops arrive on the recorder's Timer thread, so the call
        // reposts itself onto the main thread before touching views.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(this::updateView);
            return;
        }
        if (state == 0) {
            indicatorView.setVisibility(View.GONE);
            button.setText(R.string.press_to_record);
        } else if (state == 1) {
            indicatorView.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(AudioDurationUtils.formatDuration(durationMs));
            iconView.setImageResource(micIcons[Math.min(amplitudeLevel >> 1, micIcons.length - 1)]);
            noticeText.setText(R.string.release_send_scroll_cancel);
            // ARGB colour with alpha 0xb2, about 70% opaque.
            background.setColor(0xb2_333333);
            button.setText(R.string.release_to_send);
        } else if (state == 2) {
            indicatorView.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.INVISIBLE);
            iconView.setImageResource(R.drawable.send_cancel);
            noticeText.setText(R.string.release_finger_cancel_send);
            background.setColor(0xb2_ea4335);
            button.setText(R.string.release_to_cancel);
        } else if (state == 3) {
            indicatorView.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.INVISIBLE);
            background.setColor(0xb2_333333);
            iconView.setImageResource(R.drawable.less_than_1s);
            noticeText.setText(R.string.audio_too_short);
            button.setText(R.string.press_to_record);
        }
    }

    /**
     * Sets a 1 s minimum and a 60 s maximum on the recorder.
     */
    public void setup() {
        recorder = new AudioRecorder(activity);
        recorder.setMinDuration(1000L);
        recorder.setMaxDuration(60000L);

        indicatorView = activity.findViewById(R.id.audio_record_indicator);
        timeText = indicatorView.findViewById(R.id.time);
        noticeText = indicatorView.findViewById(R.id.notice);
        iconView = indicatorView.findViewById(R.id.image);
        // Assumes the indicator's background is a GradientDrawable; any other drawable makes this
        // cast throw.
        background = (GradientDrawable) indicatorView.getBackground();

        recorder.setCallback(new AudioRecorder.RecordCallback() {
            // Returns to idle after the too-short notice has been shown.
            private void resetState() {
                state = 0;
                updateView();
            }

            @Override
            public void onProgress(long duration, int amplitude) {
                durationMs = duration;
                amplitudeLevel = amplitude;
                updateView();
            }

            @Override
            public void onRecordFinished(File output) {
                pressing = false;
                state = 0;
                updateView();
                ArrayList<AudioMessage2> audios = new ArrayList<>();
                // Each recording is sent as a list holding a single AudioMessage2 built from the
                // file's Uri.
                audios.add(new AudioMessage2(Uri.fromFile(output)));
                listener.onSendAudios(audios);
            }

            @Override
            public void onRecordTooShort() {
                pressing = false;
                state = 3;
                updateView();
                // Keeps the too-short notice visible for one second; posting through the view runs
                // resetState on the main thread.
                indicatorView.postDelayed(this::resetState, 1000);
            }

            @Override
            public void onRecordFailed() {
                pressing = false;
                state = 0;
                updateView();
            }
        });
        button.setOnTouchListener(this::onTouch);
    }
}
