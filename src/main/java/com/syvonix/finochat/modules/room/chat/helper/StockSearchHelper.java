/*
 * Watches the message input and shows a stock suggestion list when the text contains a dollar or
 * yen sign. Each text change after the initial value is dropped while the activity reports busy
 * input, then throttled to the latest value every 100 ms. extractStockSymbol turns it into "$"
 * plus the text after the sign, StockQueryMapper searches it, and showStocks shows the results on
 * the main thread. extractStockSymbol also stores symbolIndex and keyword. The adapter reads
 * keyword to highlight the match and symbolIndex to know which tail of the input a chosen stock
 * replaces. The subscription ends with the activity lifecycle.
 */
package com.syvonix.finochat.modules.room.chat.helper;

import android.annotation.SuppressLint;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.model.db.Stock;
import com.syvonix.finochat.modules.room.chat.ui.RoomActivity;
import com.syvonix.finochat.storage.stock.StockRepository;
import com.syvonix.finochat.extensions.ContextAttrKt;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class StockSearchHelper {

    private RoomActivity activity;
    private EditText editText;
    private RecyclerView stockList;
    private StockAdapter adapter;
    private StockRepository querySubject;
    private String keyword;

    public StockSearchHelper(RoomActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        // This single repository serves both searches and hit counts.
        querySubject = new StockRepository();

        stockList = (RecyclerView) activity.findViewById(R.id.stockList);

        // The local variable shadows the field but holds the same instance.
        StockRepository querySubject = getQuerySubject();

        RxTextView.textChanges(editText)
                .skipInitialValue()
                .filter(sequence -> {
                    return shouldFilter(activity, sequence);
                })
                .throttleLast(100, TimeUnit.MILLISECONDS)
                .compose(activity.bindToLifecycle())
                .map(Object::toString)
                .map(this::extractStockSymbol)
                .map(StockQueryMapper.createMapper(querySubject))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showStocks);
    }

    private static boolean shouldFilter(RoomActivity activity, CharSequence sequence) throws Exception {
        // True passes the text on; while the activity's input is busy, changes are dropped.
        return !activity.isInputBusy();
    }

    /**
     * Index of the sign that extractStockSymbol found last, or -1 when none was found.
     */
    private int symbolIndex;

    private void ensureAdapter() {
        // Built lazily on the first non-empty result, so the layout manager and divider are added
        // only once.
        if (adapter == null) {
            adapter = new StockAdapter();
            stockList.setLayoutManager(new LinearLayoutManager(activity));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.list_divider));
            stockList.addItemDecoration(dividerItemDecoration);
            stockList.setAdapter(adapter);
        }
    }

    class StockAdapter extends RecyclerView.Adapter {

        private List<Stock> stocks;

        @Override
        public int getItemCount() {
            return stocks != null ? stocks.size() : 0;
        }

        class StockViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;

            public StockViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.text);
            }
        }

        public StockViewHolder createStockHolder(ViewGroup parent, int viewType) {
            return new StockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock, parent, false));
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindStock((StockViewHolder) holder, position);
        }

        @SuppressLint("SetTextI18n")
        public void bindStock(StockViewHolder holder, int position) {
            @ColorInt int color = ContextAttrKt.getThemeColor(activity, R.attr.TT1_textColor_normal);
            Stock stock = stocks.get(position);
            String value = stock.getCode() + " " + stock.getName();
            final SpannableString spannableString = new SpannableString(value);
            // Looks for keyword in the code first, then the name, then the pinyin prefix. A name
            // match is shifted past the code and the space; for code "600519", a name match at 2
            // becomes 6 + 1 + 2 = 9. A pinyin match uses that same name offset, so it highlights
            // the name at the same position.
            int startIndex = stock.getCode().indexOf(keyword);
            int offset = 0;
            if (startIndex < 0) {
                offset = stock.getCode().length() + 1;
                startIndex = stock.getName().indexOf(keyword);
            }
            if (startIndex < 0) {
                offset = stock.getCode().length() + 1;
                startIndex = stock.getPinyinPrefix().indexOf(keyword);
            }
            startIndex += offset;

            spannableString.setSpan(new ForegroundColorSpan(color), startIndex, startIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(spannableString);
            holder.nameView.setOnClickListener(v -> onStockClicked(stock, holder, v));
        }

        private void onStockClicked(Stock stock, StockViewHolder holder, View v) {
            // Records the selection in the repository before editing the input.
            querySubject.incrementHitCount(stock.getCode());
            // Replaces from the sign to the end of the input with "$" plus the shown "code name"
            // text; "buy $60" with symbolIndex 4 becomes "buy $600519 " followed by the name.
            editText.getText().replace(symbolIndex, editText.getText().length(), "$" + holder.nameView.getText().toString());
            stockList.setVisibility(View.GONE);
        }

        public void setStocks(List<Stock> stocks) {
            this.stocks = stocks;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createStockHolder(parent, viewType);
        }
    }

    public StockRepository getQuerySubject() {
        return querySubject;
    }

    // Finds the last dollar or yen sign and returns "$" followed by the text after it
    public String extractStockSymbol(String value) {
        // Checks the ASCII dollar first, then the fullwidth dollar, the yen and the fullwidth yen;
        // the first kind found wins, not the rightmost sign overall. For "a$1 ￥2" the "$" at 1
        // wins and keyword is "1 ￥2".
        symbolIndex = value.lastIndexOf("$");
        if (symbolIndex < 0) {
            symbolIndex = value.lastIndexOf("$");
        }
        if (symbolIndex < 0) {
            symbolIndex = value.lastIndexOf("＄");
        }
        if (symbolIndex < 0) {
            symbolIndex = value.lastIndexOf("¥");
        }
        if (symbolIndex < 0) {
            symbolIndex = value.lastIndexOf("￥");
        }
        if (symbolIndex >= 0) {
            // keyword can be empty, as for "hi $", which maps to "$". When no sign is found,
            // keyword keeps its earlier value.
            keyword = value.substring(symbolIndex + 1);
            value = "$" + keyword;
        } else {
            value = "";
        }
        return value;
    }

    public void showStocks(List<Stock> stocks) {
        // A null or empty result hides the list.
        if (stocks != null && stocks.size() != 0) {
            ensureAdapter();
            stockList.setVisibility(View.VISIBLE);
            adapter.setStocks(stocks);
        } else {
            stockList.setVisibility(View.GONE);
        }
    }

    public void hideStocks() {
        stockList.setVisibility(View.GONE);
    }
}
