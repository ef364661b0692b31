/*
 * Feeds a grid of Resource images, optionally led by a camera cell, with each image showing a
 * selection mask and checkmark drawn from the shared selectedItems list. Counts and lookups read
 * items2, which setItems replaces before refreshing; with the camera shown, every image position
 * is shifted up by one. Image cells reuse an ImageViewHolder kept in the view tag, while the
 * camera cell is inflated anew on each call.
 */
package com.gx.tjyc.ui.album;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gx.tjyc.R;
import com.gx.tjyc.base.ItemListAdapter;
import com.bumptech.glide.request.RequestOptions;
import com.gx.tjyc.util.GlideHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Image Grid Adapter
 */
public class ImageGridAdapter extends ItemListAdapter {

    private final int selectMode;
    private boolean showCamera = true;  //是否显示照相
    private boolean showCheckbox = true;
    /**
     * Selection list passed in by the caller; bind only reads it, through contains, to mark chosen
     * images.
     */
    private List<Resource> selectedItems;
    List<Resource> items2 = new ArrayList<>();

    public ImageGridAdapter(Activity activity, ArrayList<Resource> items, List<Resource> selectedItems, boolean showCamera, int selectMode) {
        super(activity, items);
        this.selectMode = selectMode;
        this.showCamera = showCamera;
        this.selectedItems = selectedItems;
    }

    public Resource getItemAt(int position) {
        // With the camera on, position 0 yields null and position 3 yields items2.get(2); with it
        // off, positions map straight through.
        return showCamera ? position == 0 ? null : items2.get(position - 1) : items2.get(position);
    }

    @Override
    public void setItems(List items) {
        items2.clear();
        items2.addAll(items);
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    @Override
    public int getCount() {
        int count = items2.size();
        return showCamera ? count + 1 : count;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera cell and type 1 an image; getViewTypeCount returns 2, so recycled
        // views arrive matching their type.
        return showCamera && position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // The camera cell ignores convertView and is inflated every time it is drawn.
            convertView = inflater.inflate(R.layout.item_camera, parent, false);
            convertView.setTag(null);
        } else if (viewType == 1) {
            final ImageViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_image, parent, false);
                holder = new ImageViewHolder(convertView);
            } else {
                // The holder constructor sets itself as the tag, so a recycled image view carries
                // its holder.
                holder = (ImageViewHolder) convertView.getTag();
            }

            if (holder != null) {
                holder.bind(getItemAt(position));
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 图片
     */
    class ImageViewHolder {
        ImageView imageView;
        View maskView;
        ImageView checkView;

        ImageViewHolder(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.image);
            maskView = itemView.findViewById(R.id.mask);
            checkView = (ImageView) itemView.findViewById(R.id.checkmark);
            itemView.setTag(this);
        }

        void bind(Resource item) {
            // A null item leaves the cell unchanged.
            if (item == null) {
                return;
            }
            //处理单选和多选状态
            if (showCheckbox) {
                //判断当前关联的item是否已经被选中
                if (selectedItems.contains(item)) {
                    checkView.setImageResource(R.drawable.ic_checkbox_red_checked);
                    maskView.setVisibility(View.VISIBLE);
                } else {
                    checkView.setImageResource(R.drawable.ic_checkbox_white_unchecked);
                    maskView.setVisibility(View.GONE);
                }
            } else {
                checkView.setVisibility(View.GONE);
            }
            // Modes 0 and 2 hide the checkmark even when showCheckbox is on, though the mask still
            // follows the selection.
            if (selectMode == 0 || selectMode == 2) {
                checkView.setVisibility(View.GONE);
            }
            File file = new File(item.getFilePath());
            GlideHelper.with((Activity) activity).load(file)
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_image_default).centerCrop().dontAnimate())
                    .into(imageView);
        }
    }
}
