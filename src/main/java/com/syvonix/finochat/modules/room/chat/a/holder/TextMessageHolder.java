/*
 * Shows a text message in a bubble using its formatted summary, highlighted when the message
 * mentions "@all" or the current user. When flag 1 is set, stock codes are matched on a
 * computation thread, each gets an underlined ClickableSpan that opens a quote page, and the text
 * is set again on the main thread. A touch listener sends touches that land on a span to it. The
 * pending matching job is kept so the next bind can cancel it.
 */
package com.syvonix.finochat.modules.room.chat.a.holder;

import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.AppConfig;
import com.syvonix.finochat.model.db.Stock;
import com.syvonix.finochat.modules.room.chat.util.MessageFlags;
import com.syvonix.finochat.modules.room.chat.helper.EventSummaryFormatter;
import com.syvonix.finochat.modules.room.chat.ui.WebViewActivity;
import com.syvonix.finochat.storage.stock.StockManager;
import com.syvonix.finochat.extensions.ContextAttrKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;

import kotlin.Unit;

import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.rest.model.Message;
import org.matrix.androidsdk.util.JsonUtils;

/**
 * message text
 */
public class TextMessageHolder extends BubbleHolder {

    private TextView messageText;

    /**
     * The running stock-matching job for the bound row, or null when none was started.
     */
    private Disposable stockMatching;

    TextMessageHolder(View itemView) {
        super(itemView);
        messageText = itemView.findViewById(R.id.tv_content);
        // Span clicks are routed through this listener rather than being left to the TextView.
        messageText.setOnTouchListener((v, event) -> onStockTouch(event));
    }

    /**
     * A touch on a stock code is the code's: its lift opens the quote. Any other touch is left to
     * the bubble, so its tap and long press stay.
     */
    private boolean onStockTouch(MotionEvent event) {
        Layout layout = messageText.getLayout();
        // Layout coordinates start inside the padding, so a touch at y = 40 with 12 px of top
        // padding is looked up at y = 28.
        int line = layout.getLineForVertical((int) event.getY() - messageText.getTotalPaddingTop());
        int offset = layout.getOffsetForHorizontal(line, event.getX() - messageText.getTotalPaddingLeft());
        // The text is the SpannableString set in bind; spans covering the touched character are
        // returned.
        ClickableSpan[] spans = ((Spanned) messageText.getText()).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) return false;
        // Down is also claimed so that the matching up event arrives here; only the up event fires
        // the span.
        if (event.getAction() == MotionEvent.ACTION_UP) spans[0].onClick(messageText);
        return true;
    }

    @Override
    public void bind(MessageRow item) {
        super.bind(item);
        Message message = JsonUtils.toMessage(item.getEvent().getContent());

        EventSummaryFormatter formatter = new EventSummaryFormatter(context, item.getEvent(), item.getRoomState());

        CharSequence eventSummary = formatter.format();

        SpannableString builder = new SpannableString(eventSummary);

        // Cancels the previous row's job so its spans and text are never shown in this reused
        // view.
        if (stockMatching != null) stockMatching.dispose();
        stockMatching = null;
        if (MessageFlags.hasFlag(message.flag, 1)) {
            // buildStockSpan runs once per match on the computation thread; on completion showText
            // sets the text again so the added spans appear.
            stockMatching = StockManager.INSTANCE.matchAllAsync(
                    builder, (matcher, start, end) -> buildStockSpan(builder, matcher, start, end)).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> showText(builder), TextMessageHolder::logError);
        }
        // Shown at once, before any stock spans exist.
        messageText.setText(builder);

        // A null idlist means no highlight.
        boolean highlighted = message.idlist != null &&
                (message.idlist.contains("@all") || message.idlist.contains(myUserId));

        messageText.setTextColor(highlighted ? ContextCompat.getColor(context, R.color.message_highlighted) : ContextAttrKt.getThemeColor(context, R.attr.D1_textColor));
    }

    private Unit buildStockSpan(SpannableString builder, Matcher matcher, Integer start, Integer end) {
        String group = matcher.group();
        // Takes the text between the first character and the first space, so the match "xABC Y"
        // gives "ABC"; a match with no space makes substring throw.
        String exec = group.substring(1, group.indexOf(" "));
        // The span starts one past the match, skipping the same leading character that exec skips.
        Integer fixStart = start + 1;

        // A lookup that finds nothing gives an empty exchange in the quote URL.
        Stock stock = StockManager.INSTANCE.getRepository().getStockDao().load(exec);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(context, 1, context.getString(R.string.stock_detail),
                        String.format(AppConfig.STOCK_QUOTE_URL_FORMAT, exec, exec, stock == null ? "" : stock.getExchange()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, fixStart, end, 33);
        // The callback is a Kotlin function, so it must return Unit.
        return Unit.INSTANCE;
    }

    /**
     * Setting the builder again makes the TextView display the spans added while matching.
     */
    private void showText(SpannableString builder) throws Exception {
        messageText.setText(builder);
    }

    /**
     * When matching fails, the error is logged and the text keeps whatever was set before.
     */
    private static void logError(Throwable throwable) throws Exception {
        Log.e("TextViewHolder", "", throwable);
    }
}
