/*
 * Feeds a list view with image thumbnails from its own images list, which setItems replaces
 * wholesale before asking for a redraw, and which getCount, getItem and getView all read. getView
 * inflates a row only when no recycled view is offered, and ImageHolder stores itself as that
 * row's tag so a recycled row reuses its holder. bind then loads the image's small version through
 * GlideHelper with a default placeholder.
 */
package com.gx.tjyc.ui.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gx.tjyc.R;
import com.gx.tjyc.base.ItemListAdapter;
import com.gx.tjyc.bean.Image;
import com.gx.tjyc.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends ItemListAdapter {
    private List<Image> images = new ArrayList<>();

    public ImageAdapter(Activity activity, List list) {
        super(activity, list);
    }

    public Image getImage(int position) {
        return images.get(position);
    }

    @Override
    public void setItems(List list) {
        // Clearing before adding makes each call a full replacement: passing three images after
        // five leaves a count of three, not eight.
        images.clear();
        images.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public int getViewTypeCount() {
        // With one view type, every recycled row came from item_timeline_image and carries an
        // ImageHolder tag.
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ImageHolder imageHolder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_timeline_image, viewGroup, false);
            imageHolder = new ImageHolder(view);
        }else{
            imageHolder = (ImageHolder) view.getTag();
        }

        if(imageHolder!=null){
            imageHolder.bind(getImage(position));
        }

        return view;
    }

    class ImageHolder {
        ImageView imageView;

        ImageHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            //set holder
            view.setTag(this);
        }

        void bind(Image image) {
            if(image!=null) {
                GlideHelper.with((Activity) ImageAdapter.this.activity)
                        .load(image.getSmall())
                        .placeholder(R.drawable.ic_image_default)
                        .centerCrop()
                        .fitCenter()
                        .into(imageView);
            }
        }
    }
}
