/*
 * Feeds a list of ImageFolder entries to an AdapterView, one row per folder with a cover
 * thumbnail, a name, an image count and a check mark on the selected folder. Row 0 is labelled as
 * the all-images entry whatever its folder name, and setFolders swaps in a new list and refreshes
 * the view. Rows reuse a FolderViewHolder stored as the row view's tag, and covers load through
 * GlideHelper from each folder's first image file.
 */
package com.gx.tjyc.ui.album;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.bumptech.glide.request.RequestOptions;
import com.gx.tjyc.util.GlideHelper;

import java.io.File;
import java.util.List;

/**
 * FolderAdapter
 * 文件夹的适配器
 */

public class FolderAdapter extends BaseAdapter {

    private Activity activity;
    private List<ImageFolder> folders;
    /**
     * Name of the folder to tick, compared case-insensitively with each folder name; the
     * all-images label also matches row 0.
     */
    private String selectedFolder;

    public FolderAdapter(Activity activity, List<ImageFolder> folders, String selectedFolder) {
        this.activity = activity;
        this.folders = folders;
        this.selectedFolder = selectedFolder;
    }

    public ImageFolder getFolder(int position) {
        return folders.get(position);
    }

    public void setFolders(List<ImageFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder = null;
        // Lookups run once per new row; a recycled row takes its holder back from the tag instead
        // of repeating them.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_photo_list_dir, null);
            holder = new FolderViewHolder();
            holder.coverView = (ImageView) convertView.findViewById(R.id.cover);
            holder.checkView = (ImageView) convertView.findViewById(R.id.id_dir_choose);
            holder.nameView = (TextView) convertView.findViewById(R.id.id_dir_item_name);
            holder.countView = (TextView) convertView.findViewById(R.id.id_dir_item_count);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        if (position == 0) {
            holder.nameView.setText("所有图片");
        } else {
            // A folder with a null name leaves both the name and the count text as they were.
            if (getFolder(position).name != null) {
                holder.nameView.setText(getFolder(position).name);
                holder.countView.setText("(" + getFolder(position).images.size() + ")");
            }
        }


        if (selectedFolder.equalsIgnoreCase(getFolder(position).name)) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else if (position == 0 && "所有图片".equals(selectedFolder)) {  //position为0时为“所有图片”
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        // The cover is the folder's first image, so each folder's image list is expected to hold
        // at least one entry.
        File file = new File(getFolder(position).images.get(0).getFilePath());
        GlideHelper.with(activity).load(file)
                .apply(RequestOptions.placeholderOf(R.drawable.ic_image_default).centerCrop().dontAnimate())
                .into(holder.coverView);
        return convertView;
    }

    class FolderViewHolder {
        ImageView coverView;  //图片封面
        ImageView checkView;  //是否被选中显示的小勾
        TextView nameView; //图片文件夹的名字
        TextView countView; //图片数量
    }


}
