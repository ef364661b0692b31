/*
 * A TextView preset in its constructor with the content text color, a gray frame background and
 * padding; setPadding takes raw pixels, so the 19 and 5 do not scale with screen density.
 */
package com.gx.tjyc.ui.process;

import android.content.Context;
import android.widget.TextView;

import com.gx.tjyc.R;

/**
 * A picked staff member shown as a tag in SearchUserFragment's flow layout; tapping it removes
 * the pick. Styled like the other label tags of the app.
 */
public class UserTagView extends TextView {

    public UserTagView(Context context) {
        super(context);
        setTextColor(getResources().getColor(R.color.main_content_color));
        setBackgroundResource(R.drawable.bg_frame_gray);
        setPadding(19, 5, 19, 5);
    }
}
