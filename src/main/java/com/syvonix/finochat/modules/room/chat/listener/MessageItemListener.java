/*
 * Handles taps, long presses and popup-menu choices on rows of a room's message list, turning them
 * into viewer screens and copy, share, save, forward, resend, cancel and redaction actions. Every
 * handler shares the activity, session, room and presenter passed to the constructor. A touch
 * builds a popup whose visible items depend on the event's state, and the chosen item goes through
 * onEventAction; a long press acts at once on the row's message type. Media actions end in
 * handleMediaAction, which works on the cached file and, when there is no cached copy yet, starts
 * a download and calls itself again once it completes.
 */
package com.syvonix.finochat.modules.room.chat.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.extensions.BrowserUtils;
import com.syvonix.finochat.extensions.ClipboardUtils;
import com.syvonix.finochat.extensions.FileUtils;
import com.syvonix.finochat.extensions.ToastUtils;
import com.syvonix.finochat.modules.contact.relationship.profile.views.FriendInfoActivity;
import com.syvonix.finochat.modules.room.chat.a.holder.ImageHolder;
import com.syvonix.finochat.modules.room.chat.adapter.MessagesListAdapter;
import com.syvonix.finochat.modules.room.chat.model.MediaData;
import com.syvonix.finochat.modules.room.chat.model.ForwardMessageContent;
import com.syvonix.finochat.modules.room.chat.helper.EventSummaryFormatter;
import com.syvonix.finochat.modules.room.chat.ui.ImageViewerActivity;
import com.syvonix.finochat.modules.room.chat.ui.ReadReceiptActivity;
import com.syvonix.finochat.modules.room.chat.ui.RoomActivity;
import com.syvonix.finochat.modules.room.chat.ui.RoomChooseActivity;
import com.syvonix.finochat.modules.room.chat.ui.RoomPresenter;
import com.syvonix.finochat.modules.room.chat.ui.TextMsgViewerActivity;
import com.syvonix.finochat.modules.room.chat.ui.WebViewActivity;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.db.MXMediasCache;
import org.matrix.androidsdk.listeners.MXMediaDownloadListener;
import org.matrix.androidsdk.rest.model.EncryptedFileInfo;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.FileMessage;
import org.matrix.androidsdk.rest.model.ImageMessage;
import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.rest.model.Message;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.rest.model.UrlMessage;
import org.matrix.androidsdk.rest.model.VideoMessage;
import org.matrix.androidsdk.util.JsonUtils;
import org.matrix.androidsdk.util.Log;

public class MessageItemListener implements MessagesListAdapter.MessageActionListener {

    /**
     * Set once in the constructor and never reassigned; the activity is the context for every
     * dialog, toast and started screen.
     */
    private RoomActivity activity;
    private MXSession session;
    private Room room;
    private RoomPresenter presenter;

    public MessageItemListener(RoomActivity activity,
                               MXSession session,
                               Room room,
                               RoomPresenter presenter) {
        this.activity = activity;
        this.session = session;
        this.room = room;
        this.presenter = presenter;
    }

    /**
     * Finds where the message's media sits in the list built by collectMedia by comparing URLs,
     * returning the first match or -1 when none matches. Image-type messages are read as
     * ImageMessage and all others as VideoMessage, so callers pass only image or video messages,
     * as onRowLongClick does.
     */
    private int indexOfMedia(List<MediaData> mediaList, Message m) {
        int index = -1;
        for (int i = 0; i < mediaList.size(); i++) {
            String url = m.msgtype.equals(Message.MSGTYPE_IMAGE)
                    ? ((ImageMessage) m).url
                    : ((VideoMessage) m).url;
            if (mediaList.get(i).url.equals(url)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Walks every row of the adapter, not only visible ones, and gathers each image or video into
     * one list in row order, so the viewer can page through all media in the room. Other message
     * types are skipped, so list indexes differ from adapter positions; for example, rows image,
     * text, video give a two-item list.
     */
    private ArrayList<MediaData> collectMedia(MessagesListAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        ArrayList<MediaData> mediaList = new ArrayList<>();

        for (int i = 0; i < adapter.getItemCount(); i++) {
            Message message = JsonUtils.toMessage(adapter.getRow(i).getEvent().getContent());

            if (Objects.equals(message.msgtype, Message.MSGTYPE_IMAGE)) {
                ImageMessage m = (ImageMessage) message;
                MediaData mediaData = new MediaData();
                mediaData.type = message.msgtype;
                mediaData.url = m.url;
                // Only the pressed image gets a thumbnail, taken from its view holder, which is
                // cast to ImageHolder; other images carry only their full URL.
                if (i == position) {
                    mediaData.thumbnailUrl = ((ImageHolder) holder).thumbnailUrl;
                }
                mediaList.add(mediaData);
            } else if (Objects.equals(message.msgtype, Message.MSGTYPE_VIDEO)) {
                VideoMessage m = (VideoMessage) message;
                MediaData mediaData = new MediaData();
                mediaData.type = message.msgtype;
                mediaData.url = m.url;
                // Videos take their thumbnail and MIME type from the message itself, whatever
                // their position.
                mediaData.thumbnailUrl = m.getThumbnailUrl();
                mediaData.mimeType = m.getVideoMimeType();
                mediaList.add(mediaData);
            }
        }

        return mediaList;
    }

    /**
     * Dismiss handler for the popup: drops the zero-size anchor view that onRowTouch added, so
     * anchors don't pile up in the content view after each menu.
     */
    private static void removeOverlay(ViewGroup parent, View overlayView, PopupMenu menuView) {
        parent.removeView(overlayView);
    }

    /**
     * Keeps only the last path segment of a message body for use as a file name, so "docs/a.pdf"
     * becomes "a.pdf", and "." or ".." become "_". Null stays null.
     */
    private static String fileNameOf(String name) {
        if (name == null) {
            return null;
        }
        String fileName = new File(name).getName();
        if (".".equals(fileName) || "..".equals(fileName)) {
            return "_";
        }
        return fileName;
    }

    private static void logScanned(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned: " + path + ",Uri:" + uri + "");
    }

    /**
     * Acts on a media file through the shared media cache. R.id.save copies the file to the public
     * Downloads folder and shows a toast; Integer.MAX_VALUE, the value onRowLongClick passes,
     * copies it the same way and then opens it; any other action, such as share, hands it to
     * ACTION_SEND. The adapter and position are used only to refresh the row when a download
     * starts.
     */
    protected void handleMediaAction(final int action, final String url, final String mimeType, final String body, final EncryptedFileInfo file, MessagesListAdapter adapter, int position) {

        MXMediasCache cache = ServiceLocator.getInstance().getSessionManager().getMediasCache2();
        File mediaFile = cache.mediaCacheFile(url, mimeType);

        if (null != mediaFile) {
            if (action == R.id.save || action == Integer.MAX_VALUE) {
                //save to gallery / downloads
                final File dst = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // The copy is named after the message body through fileNameOf, so the sender's
                // file name is kept without any directory part.
                File saved = FileUtils.copyFileInto(mediaFile, dst, fileNameOf(body));

                String savedPath = saved.getAbsolutePath();
                // Asks the media scanner to index the new file so gallery and file apps can see
                // it; the callback only logs the scanned path and Uri.
                MediaScannerConnection.scanFile(activity, new String[]{savedPath}, null, (s, uri) -> logScanned(s, uri));

                if (action == R.id.save) {
                    Toast.makeText(activity, activity.getText(R.string.media_saved), Toast.LENGTH_LONG).show();
                } else {
                    FileUtils.openMedia2(activity, savedPath, mimeType);
                }
            } else {
                // get file uri, opens a dialog to select the application to use for sharing it

                if (!TextUtils.isEmpty(body)) {
                    // try to save with the right file name suffix
                    try {
                        // Saving the cached file again under the body's name gives the shared copy
                        // a proper name and suffix; if this throws, the error is logged and the
                        // original cached file is shared instead.
                        FileInputStream fis = new FileInputStream(mediaFile);
                        String savedMediaPath = cache.saveMedia(fis, fileNameOf(body), mimeType);
                        if (null != savedMediaPath) {
                            // mediaFile is replaced only when saveMedia returned a path; a null
                            // result keeps the original file.
                            mediaFile = cache.mediaCacheFile(savedMediaPath, mimeType);
                        }
                    } catch (Exception e) {
                        Log.e("MessageItemListener", "onMediaAction shared / forward failed : " + e.getLocalizedMessage());
                    }
                }


                // If no content Uri can be made, nothing is sent and the failure is only logged.
                Uri mediaUri = null;

                if (null != mediaFile) {
                    try {
                        mediaUri = FileUtils.getFileUri(activity, mediaFile);
                    } catch (Exception e) {
                        Log.e("MessageItemListener", "onMediaAction VectorContentProvider.absolutePathToUri: " + e.getLocalizedMessage());
                    }
                }

                if (null != mediaUri) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType(mimeType);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                    activity.startActivity(sendIntent);
                }
            }
        } else {
            // download the file anyway
            String downloadId = cache.downloadMedia(activity, session.getHomeServerConfig(), url, mimeType, file);
            // The row is refreshed right after the download starts, so it redraws for its new
            // download state.
            adapter.notifyItemChanged(position);
            // With no download id no listener is added, so the action is dropped without notice.
            if (null != downloadId) {
                cache.addDownloadListener(downloadId, new MXMediaDownloadListener() {
                    @Override
                    public void onDownloadComplete(String id) {
                        // The listener checks the id against this download and, on a match, runs
                        // the same action again; the file should be cached by then, so the first
                        // branch handles it.
                        if (id.equals(downloadId)) {
                            handleMediaAction(action, url, mimeType, body, file, adapter, position);
                        }
                    }

                    @Override
                    public void onDownloadError(String id, JsonElement jsonElement) {
                        // Errors that can't be parsed, or whose code isn't supported, end silently
                        // with no toast.
                        MatrixError error = JsonUtils.toMatrixError(jsonElement);
                        if (error != null) {
                            if (error.isSupportedErrorCode()) {
                                Toast.makeText(activity, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Positive-button handler of the cancel upload/download dialog: it stops sending the event and
     * redraws its row. The dialog id is unused.
     */
    private void cancelPendingEvent(Event event, MessagesListAdapter adapter, int position, DialogInterface dialog, int id) {
        dialog.dismiss();
        room.cancelEventSending(event);
        adapter.notifyItemChanged(position);
    }

    /**
     * Events that never reached the server, because they are undeliverable or blocked by an
     * unknown device, are removed locally from the store and the list; all others are redacted
     * through the presenter.
     */
    private void redactOrDeleteEvent(Event event, MessagesListAdapter adapter, DialogInterface dialog, int id) {
        if (event.isUndeliverable() || event.isUnkownDevice()) {
            session.getDataHandler().deleteRoomEvent(event);
            adapter.removeRow(event.eventId);
        } else {
            presenter.redactEvent(event.eventId);
        }
    }

    /**
     * Returning true marks the menu click as consumed.
     */
    private boolean handleMenuItem(MessagesListAdapter adapter, Event event, String body, int position, MenuItem menuItem) {
        onEventAction(adapter, event, body, menuItem.getItemId(), position);
        return true;
    }

    /**
     * A plain click on a text or alert row opens its formatted text in a full-screen viewer;
     * clicks on other message types do nothing.
     */
    @Override
    public void onRowClick(View view, MessageRow row) {
        JsonElement content = row.getEvent().getContent();
        Message msg = JsonUtils.toMessage(content);
        if (Message.MSGTYPE_TEXT.equals(msg.msgtype) || "m.alert".equals(msg.msgtype)) {
            EventSummaryFormatter formatter = new EventSummaryFormatter(activity, row.getEvent(), row.getRoomState());
            CharSequence text = formatter.format();
            TextMsgViewerActivity.start(activity, text.toString());
        }
    }

    /**
     * Opens the member's profile, with the display name used both as the shown name and as the
     * toolbar title.
     */
    @Override
    public void onAvatarClick(View view, RoomMember roomMember) {
        Intent intent = new Intent(activity, FriendInfoActivity.class);
        intent.putExtra("EXTRA_NAME", roomMember.displayname);
        intent.putExtra("EXTRA_ID", roomMember.getUserId());
        intent.putExtra("EXTRA_TOOLBAR_TITLE", roomMember.displayname);
        activity.startActivity(intent);
    }

    /**
     * A long press acts directly on the message type: images and videos open the media viewer at
     * the pressed item, files are saved and then opened, and link messages open their URL. Other
     * types are ignored.
     */
    @Override
    public void onRowLongClick(MessagesListAdapter adapter, RecyclerView.ViewHolder holder, View view, MessageRow messageRow, int position) {
        Message msg = JsonUtils.toMessage(messageRow.getEvent().getContent());
        // Integer.MAX_VALUE matches no menu id and tells handleMediaAction to save the file and
        // then open it.
        int itemId = Integer.MAX_VALUE;
        // A redacted or malformed message has no msgtype, and a switch on a null String throws.
        if (msg.msgtype == null) {
            return;
        }
        switch (msg.msgtype) {
            case Message.MSGTYPE_IMAGE:
            case Message.MSGTYPE_VIDEO:
                ArrayList<MediaData> mediaList = collectMedia(adapter, holder, position);
                int index = indexOfMedia(mediaList, msg);
                ImageViewerActivity.start(activity, mediaList, index, view);
                break;

            case Message.MSGTYPE_FILE:
                FileMessage fileMessage = (FileMessage) msg;
                handleMediaAction(itemId, fileMessage.url, fileMessage.getMimeType(), fileMessage.body, fileMessage.file, adapter, position);
                break;

            case "m.url":
                UrlMessage m = (UrlMessage) msg;
                // A link with no source goes to the browser; a link whose source equals the
                // knowledge_base string opens in the in-app WebView; a link with any other source
                // does nothing.
                if (TextUtils.isEmpty(m.info.source)) {
                    BrowserUtils.openUrl(activity, m.info.url);
                } else {
                    if (TextUtils.equals(m.info.source, activity.getString(R.string.knowledge_base))) {
                        WebViewActivity.start(activity, m.info.title, m.info.url);
                    }
                }
                break;
        }
    }

    /**
     * A touch shows a context menu at the touch point. PopupMenu needs an anchor view, so a
     * zero-size view is placed at the touch coordinates in the activity's content view and removed
     * when the menu is dismissed.
     */
    @Override
    public void onRowTouch(MessagesListAdapter adapter, View view, PointF point, MessageRow messageRow, final int position) {
        final View contextOverlayView = new View(activity);
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        contextOverlayView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        contentView.addView(contextOverlayView);
        contextOverlayView.setX(point.x);
        contextOverlayView.setY(point.y);
        PopupMenu menu = new PopupMenu(activity, contextOverlayView, Gravity.CENTER);
        menu.setOnDismissListener((PopupMenu popupMenu) -> removeOverlay(contentView, contextOverlayView, popupMenu));
        MenuInflater menuInflater = menu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_room_message, menu.getMenu());
        Menu menuList = menu.getMenu();
        // Every item starts hidden and the checks below reveal only those that fit this event, so
        // any item added to the menu resource stays hidden unless a check for it is added here.
        for (int i = 0; i < menuList.size(); i++) {
            menuList.getItem(i).setVisible(false);
        }
        Event event = messageRow.getEvent();
        JsonElement content = event.getContent();
        Message msg = JsonUtils.toMessage(content);

        // Only text and alert messages get a formatted body, and for other types it stays empty;
        // the copy item is likewise shown only for those two types.
        String body = "";
        if (msg.msgtype.equals(Message.MSGTYPE_TEXT) || "m.alert".equals(msg.msgtype)) {
            EventSummaryFormatter formatter = new EventSummaryFormatter(activity, event, messageRow.getRoomState());
            CharSequence text = formatter.format();
            body = text.toString();
        }
        MXMediasCache cache = ServiceLocator.getInstance().getSessionManager().getMediasCache2();
        if (msg.msgtype.equals(Message.MSGTYPE_TEXT) || "m.alert".equals(msg.msgtype)) {
            menuList.findItem(R.id.copy).setVisible(true);
        }
        if (event.isUploadingMedias(cache)) {
            menuList.findItem(R.id.cancel_upload).setVisible(true);
        }
        if (event.isDownloadingMedias(cache)) {
            menuList.findItem(R.id.cancel_download).setVisible(true);
        }
        // Failed events offer resend, and those that can't be delivered at all (undeliverable or
        // unknown device) also offer redact, which for them means local deletion.
        if (event.canBeResent()) {
            menuList.findItem(R.id.resend_message).setVisible(true);
            if (event.isUndeliverable() || event.isUnkownDevice()) {
                menuList.findItem(R.id.redact_message).setVisible(true);
            }
        } else if (Event.SentState.SENT == event.mSentState) {
            // Redaction is offered only for the user's own messages and never for encrypted-type
            // events.
            boolean redactAction = true;
            if (TextUtils.equals(event.getType(), Event.EVENT_TYPE_MESSAGE_ENCRYPTION)) {
                redactAction = false;
            }
            if (redactAction && !TextUtils.equals(event.sender, session.getMyUserId())) {
                redactAction = false;
            }
            // own sent messages can be redacted within three minutes
            if (System.currentTimeMillis() - event.originServerTs <= 180000L) {
                // Past the limit the item stays hidden from the loop above; for example, an event
                // 200000 ms old exceeds 180000 and shows no redact item.
                menuList.findItem(R.id.redact_message).setVisible(redactAction);
            }
            // Save appears only for sent image, video and file messages.
            if (Event.EVENT_TYPE_MESSAGE.equals(event.getType()) && (Message.MSGTYPE_IMAGE.equals(msg.msgtype) || Message.MSGTYPE_VIDEO.equals(msg.msgtype) || Message.MSGTYPE_FILE.equals(msg.msgtype))) {
                menuList.findItem(R.id.save).setVisible(true);
            }
        }

        // Forward never appears for audio. Images, videos and files get it only once sent, while
        // other types such as text can be forwarded even before that; an image still uploading has
        // no forward item, but a pending text message does.
        if (!Message.MSGTYPE_AUDIO.equals(msg.msgtype) && (event.isSent() || !Arrays.asList(Message.MSGTYPE_FILE, Message.MSGTYPE_IMAGE, Message.MSGTYPE_VIDEO).contains(msg.msgtype))) {
            menuList.findItem(R.id.forward).setVisible(true);
        }
        // The lambda needs an effectively final copy of body.
        final String finalBody = body;
        menu.setOnMenuItemClickListener((MenuItem menuItem) -> handleMenuItem(adapter, event, finalBody, position, menuItem));
        menu.show();
    }

    /**
     * Runs the action for a chosen popup item. body is the formatted text from onRowTouch and is
     * used for copy and plain-text share, while media actions pass msg.body as the file name.
     */
    @Override
    public void onEventAction(MessagesListAdapter adapter, Event event, String body, int itemId, int position) {
        Message msg = JsonUtils.toMessage(event.getContent());
        String url = null;
        String mimeType = null;
        EncryptedFileInfo info = null;

        if (itemId == R.id.resend_message) {
            presenter.resendEvent(event);
        } else if (itemId == R.id.redact_message) {
            // The time limit is checked again because the menu may have been opened just before it
            // ran out; undeliverable and unknown-device events skip it. For example, an event
            // 181000 ms old gets the overtime toast instead of the dialog.
            long deltaTime = System.currentTimeMillis() - event.originServerTs;
            if (deltaTime > 180000L && !event.isUndeliverable() && !event.isUnkownDevice()) {
                ToastUtils.showToast(activity, R.string.redact_overtime_message);
            } else {
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.redact) + " ?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.string_ok, (dialog, which) -> redactOrDeleteEvent(event, adapter, dialog, which))
                        .setNegativeButton(R.string.string_cancel, null)
                        .create()
                        .show();
            }
        } else if (itemId == R.id.copy) {
            ClipboardUtils.copyText(activity, body);
        } else if (itemId == R.id.cancel_upload || itemId == R.id.cancel_download) {
            // One dialog serves both cancel items and differs only in its message; both confirm
            // through cancelPendingEvent.
            new AlertDialog.Builder(activity).setMessage(itemId == R.id.cancel_upload
                    ? R.string.attachment_cancel_upload
                    : R.string.attachment_cancel_download)
                    .setPositiveButton(R.string.yes, (dialog, which) -> cancelPendingEvent(event, adapter, position, dialog, which))
                    .setNegativeButton(R.string.no, null)
                    .create()
                    .show();
        } else if (itemId == R.id.share || itemId == R.id.save) {

            // Each media type supplies its URL, MIME type and encryption info; a video's MIME type
            // is read only when its info block exists, otherwise it stays null.
            if (msg instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) msg;
                url = imageMessage.getUrl();
                mimeType = imageMessage.getMimeType();
                info = imageMessage.file;
            } else if (msg instanceof VideoMessage) {
                VideoMessage videoMessage = (VideoMessage) msg;
                url = videoMessage.getUrl();
                info = videoMessage.file;
                if (videoMessage.info != null) {
                    mimeType = videoMessage.info.mimetype;
                }
            } else if (msg instanceof FileMessage) {
                FileMessage fileMessage = (FileMessage) msg;
                url = fileMessage.getUrl();
                mimeType = fileMessage.getMimeType();
                info = fileMessage.file;
            }

            // With a URL, the media path handles both share and save; without one, share sends the
            // formatted body as plain text and save does nothing.
            if (url != null) {
                handleMediaAction(itemId, url, mimeType, msg.body, info, adapter, position);
            } else if (itemId == R.id.share) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, body);
                sendIntent.setType("text/plain");
                activity.startActivity(sendIntent);
            }


        } else if (itemId == R.id.forward) {
            // Forwarding opens a room chooser with the user's id, the source room and a content
            // object that holds only the event id.
            RoomChooseActivity.start(activity, session.getCredentials().userId, event.roomId, new ForwardMessageContent(event.eventId));
        }
    }

    /**
     * Starts ReadReceiptActivity with the URL and message text; the info argument is not used.
     */
    @Override
    public void onUrlClick(String info, String url, String msg) {
        ReadReceiptActivity.start(activity, url, msg);
    }
}
