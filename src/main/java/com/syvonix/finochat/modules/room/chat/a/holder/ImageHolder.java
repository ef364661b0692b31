/*
 * Shows an image or video message as a thumbnail inside a BubbleImageView. bind picks the message
 * kind from the row offset and parses the matching content. loadThumbnail then sizes the view from
 * the media's width and height, asks the content manager for a scaled thumbnail URL of that size,
 * and loads it. Video rows also show a play icon. The bubble outline comes from the image view's
 * arrow instead of a background drawable.
 */
package com.syvonix.finochat.modules.room.chat.a.holder;

import com.syvonix.finochat.R;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvonix.finochat.image.ImageLoaders;
import com.syvonix.finochat.extensions.DimenUtils;
import com.syvonix.finochat.modules.custom.BubbleImageView;

import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.ImageMessage;
import org.matrix.androidsdk.rest.model.VideoMessage;
import org.matrix.androidsdk.util.JsonUtils;

public class ImageHolder extends MediaHolder {
    private BubbleImageView imageView;
    private ImageView videoIcon;
    /**
     * Holds the thumbnail URL built by the last bind and is readable from outside the holder.
     */
    public String thumbnailUrl;

    ImageHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_image);
        videoIcon = itemView.findViewById(R.id.ic_play);
    }

    private void loadThumbnail(String url, Integer width, Integer height) {
        // A missing width or height is passed on as 0.
        final Point imageViewSize = sizeImageView(
                width != null ? width : 0,
                height != null ? height : 0);
        // The requested thumbnail matches the computed view size in pixels and uses the "scale"
        // method.
        thumbnailUrl = session.getContentManager().getDownloadableThumbnailUrl(url,
                imageViewSize.x, imageViewSize.y, "scale");
        ImageLoaders.getImageLoader().loadImageResized(context, thumbnailUrl,
                imageView, imageViewSize.x, imageViewSize.y);
    }

    // Fits the image into the list bounds, upscales small images and keeps a minimum size.
    private Point sizeImageView(int imgWidth, int imgHeight) {
        final int recyclerWidth = adapter.getMaxWidth();
        final int recyclerHeight = adapter.getMaxHeight();
        final int minSize = DimenUtils.dpToPx(context, 48);
        final int maxSize = DimenUtils.dpToPx(context, 134);
        final float imageRatio = (float) imgWidth / imgHeight;
        final float recyclerRatio = (float) recyclerWidth / recyclerHeight;

        // This scale fits the image inside the list, chosen by which list dimension it reaches
        // first.
        float scale = imageRatio > recyclerRatio
                ? (float) recyclerWidth / imgWidth
                : (float) recyclerHeight / imgHeight;

        // This scale brings the image's longer side to 134dp.
        final float aspectRation = imgWidth > imgHeight
                ? (float) maxSize / imgWidth
                : (float) maxSize / imgHeight;

        // At 1 px per dp with a 1000x2000 list, a 50x20 image has ratio 2.5 above 0.5, so scale is
        // 1000 / 50 = 20. Since 134 / 50 = 2.68 exceeds 1, scale becomes min(2.68, 20) = 2.68 and
        // the view is 134x53. A 3000x1000 image gets min(1, 1000 / 3000), about 0.33, giving
        // 1000x333.
        scale = Math.min(Math.max(1f, aspectRation), scale);

        Point limitedSize = new Point((int) (imgWidth * scale), (int) (imgHeight * scale));

        // On the same list, a 10x100 image scales by 1.34 to 13x134, and then its width is raised
        // to the 48 minimum.
        limitedSize.x = Math.max(minSize, limitedSize.x);
        limitedSize.y = Math.max(minSize, limitedSize.y);

        // The view's layout params take the computed size, and the same size is returned for the
        // thumbnail request.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = limitedSize.x;
        params.height = limitedSize.y;
        imageView.requestLayout();
        return limitedSize;
    }

    @Override
    public void bind(MessageRow row) {
        super.bind(row);

        Event event = row.getEvent();

        // Offset 1 is treated as an image message. Any other offset is parsed as video and uses
        // the video's thumbnail URL.
        if (getRowOffset() == 1) {
            videoIcon.setVisibility(View.GONE);

            final ImageMessage msg = JsonUtils.toImageMessage(event.getContent());
            loadThumbnail(msg.url, msg.info.w, msg.info.h);

        } else {
            videoIcon.setVisibility(View.VISIBLE);

            final VideoMessage msg = JsonUtils.toVideoMessage(event.getContent());
            loadThumbnail(msg.getThumbnailUrl(), msg.info.w, msg.info.h);
        }
    }

    @Override
    protected void applyBubbleBackground(MessageRow row) {
        // Replaces the base drawable background entirely, so no pressed or selected colors apply.
        // The arrow sits on side 1 for the user's own events, decided by sender rather than by
        // view type.
        imageView.setArrowPosition(isSentByMe(row.getEvent()) ? 1 : 0);
    }
}
