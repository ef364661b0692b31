/*
 * Shows a file message as a white bubble with the file's name, its short-formatted size and an
 * icon chosen by extension. A semi-transparent ring drawn by an ArcShape shows transfer progress.
 * bind resets the arc to 0, then starts an upload for the user's own events or a download for
 * others' uncached files. The progress callbacks inherited from MediaHolder turn the percentage
 * into the arc's start angle.
 */
package com.syvonix.finochat.modules.room.chat.a.holder;

import android.graphics.Color;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.FileUtils;
import com.syvonix.finochat.modules.custom.ArcShape;

import java.util.HashMap;
import java.util.Map;

import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.listeners.IMXMediaDownloadListener;
import org.matrix.androidsdk.listeners.IMXMediaUploadListener;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.FileMessage;
import org.matrix.androidsdk.util.JsonUtils;

public class FileHolder extends MediaHolder {
    /**
     * Keys are extensions without a dot. Lookup is an exact string match, and any extension not
     * listed falls back to file_default.
     */
    private static final Map<String, Integer> fileTypeIcons = new HashMap<>();

    static {
        fileTypeIcons.put("xls", R.drawable.file_xlsx);
        fileTypeIcons.put("xlsx", R.drawable.file_xlsx);
        fileTypeIcons.put("et", R.drawable.file_xlsx);
        fileTypeIcons.put("ett", R.drawable.file_xlsx);

        fileTypeIcons.put("doc", R.drawable.file_doc);
        fileTypeIcons.put("docx", R.drawable.file_doc);
        fileTypeIcons.put("wps", R.drawable.file_doc);
        fileTypeIcons.put("wpt", R.drawable.file_doc);

        fileTypeIcons.put("ppt", R.drawable.file_ppt);
        fileTypeIcons.put("pptx", R.drawable.file_ppt);
        fileTypeIcons.put("dps", R.drawable.file_ppt);
        fileTypeIcons.put("dpt", R.drawable.file_ppt);

        fileTypeIcons.put("pdf", R.drawable.file_pdf);
        fileTypeIcons.put("txt", R.drawable.file_txt);
    }

    private TextView nameView;
    private View progressRing;
    private ArcShape progressDrawable;
    private ImageView iconView;
    private TextView sizeView;

    FileHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_name);
        progressRing = itemView.findViewById(R.id.msg_progress_ring);
        iconView = itemView.findViewById(R.id.iv_icon);
        sizeView = itemView.findViewById(R.id.tv_size);
        progressDrawable = new ArcShape();
        android.graphics.drawable.ShapeDrawable ring = new android.graphics.drawable.ShapeDrawable(progressDrawable);
        // 0x88000000 is black with alpha 0x88, so the ring darkens whatever lies beneath it.
        ring.getPaint().setColor(0x88000000);
        progressRing.setBackground(ring);
    }

    @Override
    public void bind(MessageRow row) {
        super.bind(row);

        final FileMessage message = JsonUtils.toFileMessage(row.getEvent().getContent());

        nameView.setText(message.body);

        String size = Formatter.formatShortFileSize(context, message.info.size);
        sizeView.setText(size);

        String ext = FileUtils.getFileExtension(message.body);
        Integer icon = fileTypeIcons.get(ext);
        int iconId = icon == null ? R.drawable.file_default : icon;
        iconView.setImageResource(iconId);

        // The holder is reused across rows, so the arc is reset before the new row's progress
        // arrives; invalidateSelf makes the drawable redraw.
        progressDrawable.setStartAngle(0);
        progressRing.getBackground().invalidateSelf();

        // Own events go through startUpload whatever the cache state; the ring's visibility
        // changes only for others' files.
        if (isSentByMe(row.getEvent())) {
            startUpload(row.getEvent(), message.url);
        } else {
            if (isMediaCached(message.url, message.getMimeType())) {
                progressRing.setVisibility(View.GONE);
            } else {
                startDownload(row.getEvent(), message.url);
                progressRing.setVisibility(View.VISIBLE);
            }
        }
    }

    // Progress is shown as an arc, percent mapped to degrees.
    @Override
    protected void onDownloadProgress(Event event, IMXMediaDownloadListener.DownloadStats stats) {
        super.onDownloadProgress(event, stats);
        // Integer math: 25% becomes 90 degrees, and 33% becomes 11880 / 100 = 118. Null stats
        // reset the arc to 0.
        progressDrawable.setStartAngle(stats != null ? stats.mProgress * 360 / 100 : 0);
        progressRing.getBackground().invalidateSelf();
    }

    @Override
    protected void onUploadProgress(Event event, IMXMediaUploadListener.UploadStats stats) {
        super.onUploadProgress(event, stats);
        // Same percent-to-degree mapping as for downloads.
        progressDrawable.setStartAngle(stats != null ? stats.mProgress * 360 / 100 : 0);
        progressRing.getBackground().invalidateSelf();
    }

    @Override
    protected int getBubbleColor(MessageRow row) {
        // File bubbles are plain white regardless of theme or sender.
        return Color.WHITE;
    }
}
