/*
 * Turns Gson JSON trees into conversation messages in two steps: contentParser builds a
 * ConvoMessage, then layoutParser reads that message's layout type and rebinds the raw layout
 * object as the matching subclass. Both methods share one static Gson instance built once when the
 * class loads.
 */
package com.syvonix.finochat.model.convo;

import com.syvonix.finochat.model.convo.assist.AssistLayout;
import com.syvonix.finochat.model.convo.linear.LinearLayout;
import com.syvonix.finochat.model.convo.models.ConvoLayout;
import com.syvonix.finochat.model.convo.models.ConvoMessage;
import com.syvonix.finochat.model.convo.service.IConvoFactory;
import com.syvonix.finochat.model.convo.table.TableLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class ConvoLayoutFactory extends IConvoFactory{

    private static final String LOG_TAG = "ConvoLayoutFactory";

    private static Gson sGson;

    static {
        sGson = new GsonBuilder().create();
    }


    /**
     * Gson binds the declared base type here, so message.layout only carries type, title and
     * display, and its type field then drives layoutParser.
     */
    public static ConvoMessage contentParser(JsonElement item) {
        return sGson.fromJson(item, ConvoMessage.class);
    }


    /**
     * Needs the message parsed from the same element; a null message.layout or null type makes the
     * switch throw NullPointerException.
     */
    public static ConvoLayout layoutParser(ConvoMessage message, JsonElement jsonElement) {

        // getAsJsonObject throws if jsonElement is not a JSON object.
        JsonElement layout = jsonElement.getAsJsonObject().get("layout");

        if (layout == null) {
            throw new RuntimeException("ConvoLayoutFactory NullPointerException in ConvoLayout: " + jsonElement.toString());
        } else {
            // "assist", "table" and "linear" each map to their own layout class; any other type
            // reaches the default branch and throws.
            switch (message.layout.type) {
                case ConvoLayout.LAYOUT_ASSIST:
                    return sGson.fromJson(layout, AssistLayout.class);
                case ConvoLayout.LAYOUT_TABLE:
                    return sGson.fromJson(layout, TableLayout.class);
                case ConvoLayout.LAYOUT_LINEAR:
                    return sGson.fromJson(layout, LinearLayout.class);
                default:
                    throw new RuntimeException("ConvoLayoutFactory Not supported ConvoLayout type: " + jsonElement.toString());
            }

        }
    }
}
