/*
 * RecyclerView adapter for the search result list, driven by setItems. The resultType it stores
 * decides the row count, the view type and how each row is bound. In ANSWERS mode each
 * SearcherItem becomes an Answer card: tapping the card goes to the ItemClickListener, and the
 * send and forward buttons go to the KnowledgeListener. NO_ANSWER and ERROR each show a single
 * message row with an image. Highlight colours are read from the theme once, in the constructor.
 */
package com.syvonix.finochat.modules.room.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.ClipboardUtils;
import com.syvonix.finochat.extensions.ContextAttrKt;

import java.util.List;

import sj.keyboard.modelues.knowledge.KnowledgeListener;
import sj.keyboard.modelues.knowledge.models.Answer;
import sj.keyboard.modelues.knowledge.models.SearcherItem;

public class SearcherAdapter extends RecyclerView.Adapter<SearcherAdapter.SearcherViewHolder> {

    /**
     * These result kinds double as the view types. Any other value, including the initial 0, gives
     * an empty list.
     */
    public static final int ANSWERS = 1;
    public static final int NO_ANSWER = -1;
    public static final int ERROR = -2;
    private int resultType;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Null in NO_ANSWER and ERROR mode; it is only read when resultType is ANSWERS.
     */
    private List<SearcherItem> items;
    private KnowledgeListener searcherListener;
    
    /**
     * The query text, highlighted in card titles and shown, shortened, in the no-answer message.
     */
    private String keyword;
    private int accentColor;
    private int highlightColor;
    private ItemClickListener itemClickListener;

    /**
     * Colours are resolved once here, so a later theme change does not reach an existing adapter.
     */
    public SearcherAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        accentColor = ContextAttrKt.getThemeColor(context, R.attr.CG7);
        highlightColor = ContextAttrKt.getThemeColor(context, R.attr.TT1_textColor_normal);
    }
    
    @Override
    public SearcherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * One holder class serves both layouts. Cards set caption, time, description, send and forward
     * but not imageView. Message rows set only caption and imageView.
     */
    static class SearcherViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView captionView;
        TextView timeView;
        TextView descriptionView;
        TextView sendView;
        ImageView forwardView;
        
        public SearcherViewHolder(View itemView) {
            super(itemView);
        }
    }
    
    @Override
    public void onBindViewHolder(SearcherViewHolder holder, int position) {
        bindSearcherHolder(holder, position);
    }
    
    @Override
    public int getItemCount() {
        // In ANSWERS mode items must be non-null; both message modes always show exactly one row.
        switch (resultType) {
            case ANSWERS:
                return items.size();
            case NO_ANSWER:
            case ERROR:
                return 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares the current resultType, which createHolder maps to a layout.
        return resultType;
    }

    public SearcherViewHolder createHolder(ViewGroup parent, int viewType) {
        // ANSWERS inflates the card layout; NO_ANSWER, ERROR and any other type fall through to
        // the message layout.
        switch (viewType) {
            case ANSWERS:
                return createTextViewHolder(parent);
        }
        return createErrorViewHolder(parent);
    }

    public void bindSearcherHolder(SearcherViewHolder holder, int position) {
        switch (resultType) {
            case ANSWERS:
                bindItem(holder, position);
                break;
            case NO_ANSWER: {
                String newKeyword;
                // Keywords longer than six characters are cut, so "insurance" becomes "insura...".
                // The shortened text is also what gets highlighted, so the highlight always
                // matches the message.
                if (keyword.length() > 6) {
                    newKeyword = keyword.substring(0, 6).concat("...");
                } else {
                    newKeyword = keyword;
                }
                // The message reports that nothing related to the keyword was found, with the
                // shortened keyword highlighted in accentColor.
                SpannableString noResult = ClipboardUtils.highlight(
                        accentColor,
                        "没有找到与 \"" + newKeyword + "\" 相关的内容",
                        newKeyword
                );
                showMessage(holder, R.drawable.ic_noresult, noResult);
            }
            break;
            case ERROR:
                CharSequence error = context.getText(R.string.fino_emotion_kb_network_error);
                showMessage(holder, R.drawable.ic_network_error, error);
                break;
        }
    }

    /**
     * The item's descriptions must hold at least two entries, or get(1) throws
     * IndexOutOfBoundsException. The first answer supplies the image and URL. The lambdas capture
     * this Answer, so each button acts on its own card's answer.
     */
    private void bindItem(SearcherViewHolder holder, int position) {
        SearcherItem item = items.get(position);
        List<String> descriptions = item.getContent().getDescriptions();
        Answer answer = new Answer(
                item.getContent().getDescription(),
                descriptions.get(1),
                descriptions.get(0),
                item.getFirstAnswer().getImage(),
                item.getFirstAnswerUrl()
        );
        // Only the title is highlighted with the keyword, in highlightColor.
        holder.captionView.setText(ClipboardUtils.highlight(highlightColor, answer.title, keyword));
        holder.timeView.setText(answer.source);
        holder.descriptionView.setText(answer.description);
        holder.sendView.setOnClickListener((v) -> onSendClick(answer, v));
        holder.forwardView.setOnClickListener((v) -> onForwardClick(answer, v));
        // All listeners are reassigned on every bind, so a recycled card never keeps a previous
        // answer.
        holder.itemView.setOnClickListener((v) -> onCardClick(answer, v));
    }

    private void onCardClick(Answer answer, View view) {
        itemClickListener.onItemClick(answer);
    }

    private void onForwardClick(Answer answer, View view) {
        searcherListener.onForward(answer);
    }

    private void onSendClick(Answer answer, View v) {
        searcherListener.onSend(answer);
    }

    private void showMessage(SearcherViewHolder holder, int detail_id, CharSequence errMessage) {
        Drawable errImage = context.getResources().getDrawable(detail_id);
        holder.imageView.setImageDrawable(errImage);
        holder.captionView.setText(errMessage);
        // The click listener is cleared because message rows have no answer to open.
        holder.itemView.setOnClickListener(null);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The top margin comes from ClipboardUtils.dip2px(context, 16). It is set on the view's
        // existing RecyclerView.LayoutParams, which it has because it was inflated against the
        // RecyclerView parent.
        layoutParams.setMargins(0, ClipboardUtils.dip2px(context, 16.0F), 0, 0);
        holder.itemView.setLayoutParams(layoutParams);
    }

    private SearcherViewHolder createTextViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_searcher_text, parent, false);
        SearcherViewHolder holder = new SearcherViewHolder(view);
        holder.captionView = (TextView) view.findViewById(R.id.tv_searcher_caption);
        holder.descriptionView = (TextView) view.findViewById(R.id.tv_searcher_description);
        holder.sendView = (TextView) view.findViewById(R.id.web_searcher_item_send);
        holder.timeView = (TextView) view.findViewById(R.id.tv_searcher_time);
        holder.forwardView = (ImageView) view.findViewById(R.id.searcher_card_forward);
        return holder;
    }

    /**
     * Inflated with the parent but not attached, so the view gets the RecyclerView layout params
     * that showMessage casts to.
     */
    private SearcherViewHolder createErrorViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_searcher_error_tips, parent, false);
        SearcherViewHolder holder = new SearcherViewHolder(view);
        holder.captionView = (TextView) view.findViewById(R.id.tv_searcher_caption);
        holder.imageView = (ImageView) view.findViewById(R.id.iv_searcher_img);
        return holder;
    }

    /**
     * Mode, items and keyword are replaced together, and the whole list is redrawn so rows can
     * switch between card and message types.
     */
    public void setItems(List<SearcherItem> items, String keyword, int type) {
        resultType = type;
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSearcherListener(KnowledgeListener searcherListener) {
        this.searcherListener = searcherListener;
    }

    /**
     * Receives the Answer built for a tapped card.
     */
    public interface ItemClickListener {
        void onItemClick(Answer answer);
    }
}
