/*
 * Fills a white link-preview bubble with the title, description, source and preview image from a
 * URL message's info block. After the shared bubble binding, bind returns early when the event,
 * the parsed message or its info is null. When the description is empty, the title moves into the
 * description view with the D2 text style and two lines. Otherwise both views show, with the
 * description in T6 style over up to three lines.
 */
package com.syvonix.finochat.modules.room.chat.a.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.ContextAttrKt;
import com.syvonix.finochat.image.ImageLoaders;

import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.UrlInfo;
import org.matrix.androidsdk.rest.model.UrlMessage;
import org.matrix.androidsdk.util.JsonUtils;

public class UrlPreviewHolder extends BubbleHolder {
    private TextView titleView;
    private TextView descriptionView;
    private TextView sourceView;
    private ImageView previewImage;

    UrlPreviewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        descriptionView = itemView.findViewById(R.id.description);
        sourceView = itemView.findViewById(R.id.tv_resource);
        previewImage = itemView.findViewById(R.id.iv_preview);
    }

    @Override
    public void bind(MessageRow row) {
        super.bind(row);

        Event event = row.getEvent();
        // Each early return leaves the content views untouched.
        if (event == null) {
            return;
        }

        UrlMessage message = JsonUtils.toUrlMessage(event.getContent());
        if (message == null) {
            return;
        }

        UrlInfo info = message.info;
        if (info == null) {
            return;
        }

        titleView.setText(info.title);

        // Without a description the title takes the description's place.
        if (TextUtils.isEmpty(info.description)) {
            titleView.setVisibility(View.GONE);
            descriptionView.setText(info.title);
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ContextAttrKt.getThemeDimensionPixelSize(context, R.attr.D2_textSize));
            descriptionView.setTextColor(ContextAttrKt.getThemeColor(context, R.attr.D2_textColor));
            descriptionView.setMaxLines(2);
        } else {
            titleView.setVisibility(View.VISIBLE);
            descriptionView.setText(info.description);
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ContextAttrKt.getThemeDimensionPixelSize(context, R.attr.T6_textSize));
            descriptionView.setTextColor(ContextAttrKt.getThemeColor(context, R.attr.T6_textColor));
            descriptionView.setMaxLines(3);
        }

        // The domain is shown when no source name is given.
        sourceView.setText(TextUtils.isEmpty(info.source) ? info.domain : info.source);

        ImageLoaders.getImageLoader().loadImage(context, info.image, previewImage);
    }

    @Override
    protected int getBubbleColor(MessageRow row) {
        return Color.WHITE;
    }
}
