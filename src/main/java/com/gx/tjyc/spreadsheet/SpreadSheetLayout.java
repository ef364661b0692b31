/*
 * A HorizontalScrollView that holds one vertical LinearLayout; its rows are horizontal
 * LinearLayouts of fixed-width TextView cells. setHeaders rebuilds the table with only the title
 * row, and setDatas replaces every row after it. Headers must therefore be set first, and data set
 * again after any header change. Each Header gives its column width in dp, and a width of 0 or
 * less uses 80 dp.
 */
package com.gx.tjyc.spreadsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * A table that scrolls sideways: one header row from the headers, then one row per data map, each
 * cell showing the map's value under its column's key.
 */
public class SpreadSheetLayout extends HorizontalScrollView {

    private static final int DEFAULT_WIDTH = 80;

    /**
     * The scroll view's single child; row 0 is the header row.
     */
    private LinearLayout table;
    private Header[] headers = new Header[0];

    public SpreadSheetLayout(Context context) {
        this(context, null);
    }

    public SpreadSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        addView(table);
    }

    public void setHeaders(Header... headers) {
        // Null gives an empty header row, and data rows then have no cells.
        this.headers = headers == null ? new Header[0] : headers;
        table.removeAllViews();
        LinearLayout row = newRow();
        for (Header header : this.headers) {
            row.addView(newCell(header.value, header.width, true));
        }
        table.addView(row);
    }

    public void setDatas(List<Map<String, Object>> datas) {
        // Keeps only the first row, which is the header row built by setHeaders.
        while (table.getChildCount() > 1) {
            table.removeViewAt(1);
        }
        if (datas == null) {
            return;
        }
        for (Map<String, Object> data : datas) {
            LinearLayout row = newRow();
            for (Header header : headers) {
                // A null map or a missing key shows an empty cell. Other values are shown with
                // String.valueOf, for example 12.5 as "12.5".
                Object value = data == null ? null : data.get(header.key);
                row.addView(newCell(value == null ? "" : String.valueOf(value), header.width, false));
            }
            table.addView(row);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView newCell(String text, int width, boolean header) {
        TextView cell = new TextView(getContext());
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                width > 0 ? width : DEFAULT_WIDTH, getResources().getDisplayMetrics());
        cell.setLayoutParams(new LinearLayout.LayoutParams(px, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Padding is a tenth of the cell width: 80 dp at density 2 is 160 px, giving 16 px on each
        // side.
        int pad = px / 10;
        cell.setPadding(pad, pad, pad, pad);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(13);
        cell.setTextColor(header ? Color.WHITE : 0xFF3C415F);
        cell.setBackgroundColor(header ? 0xFF8A6D3B : Color.WHITE);
        cell.setText(text);
        return cell;
    }

    /**
     * One column: the key of its value in each data map, its title and its width in dp.
     */
    public static class Header {
        public final String key;
        public final String value;
        public final int width;

        public Header(String key, String value, int width) {
            this.key = key;
            this.value = value;
            this.width = width;
        }
    }
}
