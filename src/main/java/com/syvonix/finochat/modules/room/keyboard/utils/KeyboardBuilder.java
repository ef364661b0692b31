/*
 * Builds two input panels for a chat room: a grid of function buttons and a set of emoticon
 * keyboard pages. For the function grid, setupFuncList chooses its entries from the SDK license
 * config and the phone-input flag, and FuncAdapter reports a clicked entry's type code through
 * OnFuncSelectedListener. For the emoticons, initEmoticonKeyboard makes one page set per map
 * entry. Each set uses a page factory (createEmoticonPage) and an item binder (bindEmoticonItem),
 * and every click either inserts emoticon text at the cursor or sends a delete key to the
 * keyboard's EditText.
 */
package com.syvonix.finochat.modules.room.keyboard.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.DimenUtils;
import com.syvonix.finochat.modules.room.keyboard.EmoticonsKeyBoard;
import com.syvonix.finchat.sdkcore.model.SdkConfig;
import com.syvonix.finchat.sdkcore.license.SdkCoreClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import sj.keyboard.c.c;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.data.EmoticonPageSetEntity;
import sj.keyboard.utils.imageloader.ImageBase;
import sj.keyboard.widget.EmoticonPageView;

public class KeyboardBuilder {

    /**
     * One cell of the function grid: type is the code handed back on click, and iconRes and
     * textRes are resource ids for the icon and label.
     */
    public static class FuncItem {
        public int type;
        public int iconRes;
        public int textRes;

        FuncItem(int type, int iconRes, int textRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.textRes = textRes;
        }
    }

    /**
     * Keeps items in the order they are added, so an adapter position is also the index into
     * items.
     */
    public static class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.FuncViewHolder> {
        private List<FuncItem> items = new ArrayList<>();
        private LayoutInflater inflater;
        private OnFuncSelectedListener listener;

        FuncAdapter(Context context, OnFuncSelectedListener listener) {
            inflater = LayoutInflater.from(context);
            this.listener = listener;
        }

        /**
         * A null listener is allowed; clicks are then ignored.
         */
        private void onItemClick(FuncItem func, View v) {
            if (listener != null) {
                listener.onFuncSelected(func.type);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public FuncViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new FuncViewHolder(
                    inflater.inflate(R.layout.item_keyboard_func, parent, false));
        }

        /**
         * Duplicates are not checked; adding the same type twice shows two cells that report the
         * same code.
         */
        void addItem(int type, int iconRes, int textRes) {
            items.add(new FuncItem(type, iconRes, textRes));
        }

        @Override
        public void onBindViewHolder(final FuncViewHolder holder, final int position) {
            final FuncItem item = items.get(position);
            holder.icon.setImageResource(item.iconRes);
            holder.name.setText(item.textRes);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item, v);
                }
            });
        }

        public interface OnFuncSelectedListener {
            void onFuncSelected(int type);
        }

        public static class FuncViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            TextView name;

            public FuncViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.image);
                name = itemView.findViewById(R.id.name);
            }
        }
    }

    /**
     * Type codes are not in display order: cells come out as 0, 1, (2), 4, 3, (5). For example,
     * with video disabled and no phone input there are four cells with types 0, 1, 4, 3, so
     * position 2 reports type 4. Callers must switch on the type and not on the position.
     */
    private static RecyclerView setupFuncList(RecyclerView recyclerView, Context context, boolean isShowPhoneInput, FuncAdapter.OnFuncSelectedListener listener) {
        SdkConfig sdkConfig = SdkCoreClient.getInstance().getLicenseService().getClient();
        FuncAdapter adapter = new FuncAdapter(context, listener);
        adapter.addItem(0, R.drawable.selector_album, R.string.album);
        adapter.addItem(1, R.drawable.selector_camera, R.string.take_picture);
        if (sdkConfig.isVideoEnabled()) {
            adapter.addItem(2, R.drawable.selector_video, R.string.take_video);
        }
        adapter.addItem(4, R.drawable.selector_stock, R.string.stock);
        adapter.addItem(3, R.drawable.selector_file, R.string.file);
        if (isShowPhoneInput) {
            adapter.addItem(5, R.drawable.selector_phone_call, R.string.call);
        }
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Wraps the function list in a RecyclerView with 10dp padding on every side, no overscroll
     * effect and a four-column grid.
     */
    public static View createFuncView(Context context, boolean isShowPhoneInput, FuncAdapter.OnFuncSelectedListener listener) {
        int space = DimenUtils.dpToPx(context, 10);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setPadding(space, space, space, space);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Four columns: six cells fill two rows (4 + 2), and four cells fill one row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        return setupFuncList(recyclerView, context, isShowPhoneInput, listener);
    }

    /**
     * The EditText is read once here and captured by the lambdas, so later clicks edit this
     * instance even if the keyboard's EditText is replaced afterwards.
     */
    public static void initEmoticonKeyboard(EmoticonsKeyBoard ek) {
        final EditText editText = ek.getEditText();

        //贴图表情
        sj.keyboard.c.a_2 emoticonDisplayListener = (int position, ViewGroup parent, sj.keyboard.a.a_2.a_3 viewHolder, Object object, final boolean isDelBtn) -> bindEmoticonItem(editText, position, parent, viewHolder, object, isDelBtn);

        //贴图表情页
        c emoticonPageViewFactory = (c<EmoticonPageEntity>) (parent, position, pageEntity) -> createEmoticonPage(emoticonDisplayListener, parent, position, pageEntity);

        //构造PageSetAdapter
        sj.keyboard.a.b pageSetAdapter = new sj.keyboard.a.b();
        // Adds one page set per map entry, in the map's iteration order. Each value must be a
        // Collection and each key a String, or the casts throw ClassCastException.
        for (Map.Entry entry : sj.keyboard.b.a_2.a().entrySet()) {
            // Copies the entry's values into a new list, so the page set does not hold the map's
            // own collection.
            ArrayList emoticonList = new ArrayList<>((Collection) entry.getValue());
            //添加贴图表情布局
            EmoticonPageSetEntity pageSetEntity = new EmoticonPageSetEntity.a_2()
                    .a(3)
                    .b(7)
                    .a(emoticonList)
                    .a(emoticonPageViewFactory)
                    .a(EmoticonPageEntity.DelBtnStatus.LAST)
                    .a(ImageBase.Scheme.DRAWABLE.toUri((String) entry.getKey()))
                    .a();
            // The order of these calls decides the order of the page sets in the adapter.
            pageSetAdapter.b(pageSetEntity);
        }

        //填充数据
        ek.setAdapter(pageSetAdapter);
    }


    /**
     * A page is built only when the entity's e() returns null. The new page view is passed to
     * a(...) before its adapter is set up, and the method returns whatever e() gives afterwards.
     * The viewType value is not read.
     */
    private static View createEmoticonPage(sj.keyboard.c.a_2 emoticonDisplayListener, ViewGroup parent, int viewType, EmoticonPageEntity emoticonPageEntity) {
        if (emoticonPageEntity.e() == null) {
            EmoticonPageView pageView = new EmoticonPageView(parent.getContext());
            pageView.setNumColumns(emoticonPageEntity.c());
            emoticonPageEntity.a(pageView);
            try {
                sj.keyboard.a.a_2 gridPageView = new sj.keyboard.a.a_2<>(parent.getContext(),
                        emoticonPageEntity);
                gridPageView.a(emoticonDisplayListener);
                pageView.getEmoticonsGridView().setAdapter(gridPageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return emoticonPageEntity.e();
    }

    /**
     * The item is cast to String, so any other type throws ClassCastException. A cell with null
     * data that is not the delete button gets no background, text or click handler.
     */
    private static void bindEmoticonItem(EditText editText, int position, ViewGroup parent, sj.keyboard.a.a_2.a_3 viewHolder, Object object, boolean isDelBtn) {
        final String emoticonData = (String) object;
        if (emoticonData != null || isDelBtn) {
            final String emoticonContent = emoticonData;
            viewHolder.b.setBackgroundResource(com.keyboard.view.R.drawable.selector_emoticon);

            // The delete cell shows an icon as its background; an emoticon cell shows the emoticon
            // string as text.
            if (isDelBtn) {
                viewHolder.c.setBackgroundResource(R.mipmap.icon_del);
            } else {
                viewHolder.c.setText(emoticonContent);
            }

            // The handler captures isDelBtn and the content at bind time, so a click acts on what
            // this cell showed when it was last bound.
            viewHolder.a.setOnClickListener(v -> handleEmoticonClick(isDelBtn, editText, emoticonContent, v));
        }
    }

    private static void handleEmoticonClick(boolean isDelBtn, EditText editText, String emoticonContent, View v) {
        if (isDelBtn) {
            // Sends a single DEL key-down event to the EditText, which handles it as a delete key
            // press at the cursor.
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // Empty content does nothing, so blank data cells add no text.
            if (TextUtils.isEmpty(emoticonContent))
                return;
            // Inserts at the selection start and does not replace a selected range. For example,
            // with "ab|c" the result is "ab" + emoticon + "c".
            int index = editText.getSelectionStart();
            editText.getText().insert(index, emoticonContent);
        }
    }

}
