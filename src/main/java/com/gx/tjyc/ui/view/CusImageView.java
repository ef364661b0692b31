/*
 * Compound view that inflates a layout holding a label and an image. It forwards the image setters
 * to the inner ImageView and trims label text to its last two characters. Both constructors
 * inflate the same layout and look up the children by the ids text and image, so that layout must
 * contain both.
 */
package com.gx.tjyc.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.gx.tjyc.util2.StringUtils2;

/**
 * @DESC : 带有文字标注的ImageView .(具体方法 与 ImageView 中几乎相同)
 */
public class CusImageView extends LinearLayout {

    private TextView textView;

    private ImageView imageView;

    public CusImageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_customer_view, this);
        textView = (TextView) findViewById(R.id.text);
        imageView = (ImageView) findViewById(R.id.image);
    }

    public CusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_customer_view, this);
        textView = (TextView) findViewById(R.id.text);
        imageView = (ImageView) findViewById(R.id.image);
    }

    public void setImageBitmap(Bitmap srcImage) {
        imageView.setImageBitmap(srcImage);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * Input that StringUtils2.isBlank reports as blank clears the label. Strings of one or two
     * characters show unchanged, and longer ones are cut to their tail.
     */
    public void setText(String str) {
        if (!StringUtils2.isBlank(str)) {
            int len = str.length();
            // 只显示最后两个字符
            if (len > 2) {
                String s;
                // For "abcde" the length is 5, so substring(3, 5) shows "de".
                s = str.substring(len - 2, len);
                textView.setText(s);
            } else {
                textView.setText(str);
            }
        } else textView.setText("");
    }
}
