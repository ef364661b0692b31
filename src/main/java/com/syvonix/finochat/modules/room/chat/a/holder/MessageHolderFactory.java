/*
 * Maps Matrix events to signed integer view types and builds RecyclerView holders for them.
 * getMessageType picks a positive code for the kind of message (text 11, image 1, notice-style 2
 * and so on) and negates it for incoming rows. createViewHolder strips the sign, looks up the
 * holder class and layout stored by register, and falls back to the text holder for unknown codes.
 * inflateHolder wraps every type except 2 in a frame chosen by direction, then builds the holder
 * reflectively from its View constructor.
 */
package com.syvonix.finochat.modules.room.chat.a.holder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvonix.finochat.R;

import java.lang.reflect.Constructor;

import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.UrlMessage;
import org.matrix.androidsdk.util.JsonUtils;

public class MessageHolderFactory {

    /**
     * Keyed by the unsigned type code; the sign is never stored because it only carries direction.
     */
    private SparseArray<HolderInfo> holderInfos = new SparseArray<>();

    public int getMessageType(MessageRow item, boolean isOutgoingMessage) {
        // Default, so unknown event types, unknown msgtypes and m.url messages without info all
        // render as text.
        int type = 11;
        Event event = item.getEvent();
        String eventId = event.eventId;
        String eventType = event.getType();
        // Encrypted events render as text (11), signed by direction like every other type.
        if ("m.room.encrypted".equals(eventType)) {
            // encrypted events are signed by direction
            return isOutgoingMessage ? 11 : -11;
        } else if ("m.room.message".equals(eventType)) {
            String msgType = JsonUtils.getMessageMsgType(event.getContent());
            if ("m.text".equals(msgType)) {
                type = 11;
            } else if ("m.image".equals(msgType)) {
                type = 1;
            } else if ("m.emote".equals(msgType)) {
                type = 3;
            } else if ("m.notice".equals(msgType)) {
                type = 2;
            } else if ("m.file".equals(msgType)) {
                type = 4;
            } else if ("m.audio".equals(msgType)) {
                type = 6;
            } else if ("m.video".equals(msgType)) {
                type = 5;
            } else if ("m.url".equals(msgType)) {
                UrlMessage entity = JsonUtils.toUrlMessage(event.getContent());
                // An m.url whose content fails to parse or lacks info keeps type 11 and is shown
                // as text.
                if (entity != null && entity.info != null)
                    // 区分下Url
                    type = 7;
            }
        } else if (event.isCallEvent()) {
            // Call events share the notice-style code 2 with the room state events below.
            type = 2;
        }
        else if ("m.room.history_visibility".equals(eventType)
                || "m.room.topic".equals(eventType)
                || "m.room.member".equals(eventType)
                || "m.room.name".equals(eventType)
                || "m.room.third_party_invite".equals(eventType)
                || "m.room.redaction".equals(eventType)
                || "m.room.power_levels".equals(eventType)
                || "m.room.encryption".equals(eventType)
                ) {
            type = 2;
        }

        // use negative to distinguish income and outgone
        return isOutgoingMessage ? type : -type;
    }

    public BaseHolder createViewHolder(ViewGroup parent, int viewType) {
        // The sign carries direction: -1 means an incoming image and 1 an outgoing one, and both
        // look up key 1.
        final boolean isOutgoing = viewType > 0;
        viewType = Math.abs(viewType);
        HolderInfo vh = holderInfos.get(viewType);
        if (vh != null) {
            return inflateHolder(parent, vh.layoutRes, vh.holderClass, viewType, isOutgoing);
        }
        // The fallback passes 11 rather than 2, so unregistered types still get the direction
        // frame.
        return inflateHolder(parent, R.layout.item_msg_text, TextMessageHolder.class, 11, isOutgoing);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, MessageRow item) {
        ((BaseHolder) holder).bind(item);
    }

    private <HOLDER extends BaseHolder> BaseHolder inflateHolder(ViewGroup parent, int layout, Class<HOLDER> clazz,
                                                             int type, boolean isOutgoing) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = null;
        // Type 2 is inflated bare, without the incoming or outgoing frame.
        if (type == 2) {
            itemView = inflater.inflate(layout, parent, false);
        } else {
            itemView = inflater.inflate(isOutgoing ? R.layout.item_msg_common_info_outcome : R.layout.item_msg_common_info_income, parent, false);
            LinearLayout msgContainer = itemView.findViewById(R.id.msg_container);
            View bodyView = inflater.inflate(layout, msgContainer, false);
            // Gives every body the same id inside the frame, whatever layout it came from.
            bodyView.setId(R.id.msg_body);
            // Outgoing bodies are appended after the frame's existing children and incoming ones
            // are inserted first, so the body sits on the opposite side for each direction.
            msgContainer.addView(bodyView, isOutgoing ? msgContainer.getChildCount() : 0);
        }
        try {
            // Each registered holder must declare a constructor taking exactly one View;
            // setAccessible allows package-private ones such as TextMessageHolder's.
            Constructor<HOLDER> constructor = clazz.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(itemView);
        } catch (Exception e) {
            Log.e("MessageHolders", "getHolder", e);
            // Any reflection failure becomes an unchecked exception, so a wrong registration fails
            // at inflate time.
            throw new UnsupportedOperationException("Somehow we couldn't create the ViewHolder for message. Please, report this issue on GitHub with full stacktrace in description.", e);
        }
    }

    public MessageHolderFactory register(int type, Class<? extends BaseHolder> holderClass, int layout) {
        // Negative codes are refused because the negative range marks incoming rows; registering a
        // code again replaces its earlier entry.
        if (type < 0)
            throw new IllegalArgumentException("illegal type");
        holderInfos.put(type, new HolderInfo(holderClass, layout));
        // Returns the factory so registrations can be chained.
        return this;
    }

    /**
     * Pairs a holder class with the layout inflated as its body.
     */
    private class HolderInfo {
        protected Class<? extends BaseHolder> holderClass;
        protected int layoutRes;

        HolderInfo(Class<? extends BaseHolder> holderClass, int layoutRes) {
            this.holderClass = holderClass;
            this.layoutRes = layoutRes;
        }
    }
}
