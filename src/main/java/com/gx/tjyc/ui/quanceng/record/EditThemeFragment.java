/*
 * Shows a list of theme items handed in through the fragment arguments and lets the user
 * long-press a row to delete that theme on the server after a confirmation dialog. The adapter is
 * given the same list instance the fragment keeps, so removing items from that list and calling
 * notifyDataSetChanged is enough to refresh the rows. A row's theme id travels from getView, which
 * stores it as the label's tag, to the long-press handler, which stores it in selectedId for the
 * delete request and its success callback. Ids deleted successfully are collected and, when the
 * user goes back, returned to the calling activity as a result extra.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditThemeFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.listView)
    ListView mListView;

    /**
     * Read from the arguments in onCreate and may stay null when there are none; the adapter then
     * reports zero rows.
     */
    private List<DataItem> themeList;

    private ThemeAdapter adapter;

    /**
     * Id of the most recently long-pressed row; the success callback reads it again to decide
     * which items to remove.
     */
    private String selectedId;

    /**
     * Grows by one id per successful delete; an empty list means no result is set on back.
     */
    private List<String> deletedIds = new ArrayList<>();

    /**
     * Depends on onCreate having loaded themeList and on mListView being bound, which is why
     * onViewCreated calls it last.
     */
    private void initListView() {
        adapter = new ThemeAdapter(getActivity(), themeList);
        mListView.setAdapter(adapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The id comes from the label's tag set in getView, not from the list position.
                TextView label = (TextView) view.findViewById(R.id.label);
                final String labelText = label.getText().toString();
                selectedId = label.getTag().toString();

                CenterDialog.show(getActivity(), null, "确定删除 " + labelText + " 吗？", "取消", null, "确定", new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                        // 删除主题操作
                        deleteTheme(selectedId);
                    }
                }).show();

                return false;
            }
        });
    }

    private void setupToolbar(Toolbar toolbar) {
        // Inflating with the toolbar as parent but not attaching gives the header
        // Toolbar.LayoutParams, which the cast below relies on so the header can be centered.
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header,
                toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) header.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(header, params);

        TextView titleView = (TextView) header.findViewById(R.id.title);
        titleView.setText(getName());

        ImageView back = (ImageView) header.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * 删除主题操作
     *
     */
    private void deleteTheme(String id) {
        // The blocking dialog is dismissed in both the success and the error callback, so it
        // closes whatever the outcome.
        final DialogPlus mDialog = BlockDialog.show(getActivity()).setContent("正在删除...").show().getDialog();
        // The request runs on the io scheduler, is retried as TimeoutRetryFunc decides, and
        // delivers its result through the fragment's handler, where the list and dialog are
        // updated.
        addSubscription(ApiFactory.createQuanCengApi().deleteTheme(id)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<QuanCengApi.RecordAddThemeModel>() {
                    @Override
                    public void call(QuanCengApi.RecordAddThemeModel recordAddThemeModel) {
                        Logger.debug(recordAddThemeModel.toString());
                        mDialog.dismiss();
                        // When the response is not a success, only the dialog closes; the list and
                        // deletedIds stay unchanged.
                        if (recordAddThemeModel.isSuccess()){
                            deletedIds.add(selectedId);
                            // Removing through the iterator deletes every item with the matching
                            // id while looping, without a ConcurrentModificationException.
                            Iterator<DataItem> iterator = themeList.iterator();
                            while (iterator.hasNext()) {
                                DataItem dataItem = iterator.next();
                                if (dataItem.getId().equals(selectedId)) {
                                    iterator.remove();
                                }
                            }
                            adapter.notifyDataSetChanged();
                            ToastUtils.showMessage("删除成功");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the message is only logged; no item is removed and no id is
                        // recorded.
                        mDialog.dismiss();
                        Logger.debug(throwable.getMessage());
                    }
                }));
    }

    @Override
    protected String getName() {
        return "管理自定义主题";
    }

    @Override
    public boolean onBackPressed() {

        // A result is set only when at least one theme was deleted; the ArrayList behind
        // deletedIds makes the Serializable cast valid.
        if (!StringUtils.isEmpty(deletedIds)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("delete_list", (Serializable) deletedIds);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            // The caller has to store the list under this exact key; the cast is unchecked.
            themeList = (List<DataItem>) extras.getSerializable("thmem_list");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quan_edit_theme, container, false);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar header is set up before the list so the title is in place when the content
        // appears.
        setupToolbar(getToolBar());
        initListView();
    }

    class ThemeAdapter extends BaseAdapter {

        private Context context;

        private List<DataItem> items;

        public ThemeAdapter(Context context, List<DataItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of an exception.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; theme ids live in the label tags instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and get a holder; recycled rows reuse the holder stored
            // in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_quan_theme_list, parent, false);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.label);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DataItem item = items.get(position);
            if (item != null) {
                holder.label.setText(item.getName());
                // This tag is what the long-press handler reads as the id to delete.
                holder.label.setTag(item.getId());
            }

            // Backgrounds alternate: position 0 gets #f8f8f8, position 1 #ffffff, position 2
            // #f8f8f8 again; both branches set a color because recycled rows keep the old one.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor("#f8f8f8"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            return convertView;
        }

        public class ViewHolder {
            private TextView label;
        }

    }

}
