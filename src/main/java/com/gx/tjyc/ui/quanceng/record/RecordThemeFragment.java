/*
 * Lets the user pick up to four record themes, either by tapping entries in a recommended list and
 * a personal list or by typing a name, and sends the joined names to the server on save. onCreate
 * reads the arguments and starts loadThemes; onViewCreated builds the toolbar, the trailing input
 * field and chips for themes chosen earlier; the load result then draws both lists through
 * renderThemes. chosenThemes and the chips in mEditThemeLayout are kept in the same order, with
 * the input field always the last child, so index i in one is used to remove index i in the other.
 * Removing a chip takes two taps or two delete presses: the first marks it, the second removes it.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.FlowLayout;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.quanceng.bean.DataItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RecordThemeFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.edit_theme_layout) FlowLayout mEditThemeLayout;
    @Bind(R.id.theme_edit) ImageView mThemeEdit; // 维护主题
    @Bind(R.id.self_theme_layout) FlowLayout mSelfThemeLayout;
    @Bind(R.id.recommend_theme_layout) FlowLayout mRecommendThemeLayout;

    /**
     * Created in addInputView and shared by the input field, every chip and every list entry, so
     * renderThemes and addThemeView need addInputView to have run first.
     */
    private ViewGroup.MarginLayoutParams itemLayoutParams;
    /**
     * The free-text field that always stays the last child of mEditThemeLayout; chips are inserted
     * before it.
     */
    private EditText themeInput;
    /**
     * Stays null until a successful loadThemes result fills it; index i matches child i of
     * mRecommendThemeLayout.
     */
    private List<DataItem> recommendThemes = null;
    /**
     * Null until loaded; index i matches child i of mSelfThemeLayout, and entries are removed from
     * it after the edit screen returns a delete list.
     */
    private List<DataItem> userThemes = null;
    /**
     * Same order as the chips in mEditThemeLayout; it starts with the themes passed in as
     * arguments and changes through taps, typed input and removals.
     */
    private List<DataItem> chosenThemes = new ArrayList<>();
    /**
     * Both are read from the arguments in onCreate; local is sent as the first argument of both
     * the fetch and the save request.
     */
    private String local, type;

    @Override
    protected String getName() {
        return "选择记录主题";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_record_theme, container, false);
    }

    private void addInputView() {
        themeInput = new EditText(getActivity());
        themeInput.setOnKeyListener(inputKeyListener);
        themeInput.addTextChangedListener(inputWatcher);
        themeInput.setTextColor(Color.parseColor("#22A7F0"));
        themeInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        themeInput.setPadding(
                DensityUtil.dip2px(getActivity(), 8f),
                DensityUtil.dip2px(getActivity(), 2f),
                DensityUtil.dip2px(getActivity(), 8f),
                DensityUtil.dip2px(getActivity(), 2f));
        themeInput.setHint("例如股权质押、企业理财");
        themeInput.setBackgroundResource(R.drawable.bg_round_rect_white);
        itemLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.setMargins(
                0,
                DensityUtil.dip2px(getActivity(), 5f),
                DensityUtil.dip2px(getActivity(), 5f),
                DensityUtil.dip2px(getActivity(), 5f));
        mEditThemeLayout.addView(themeInput, itemLayoutParams);
    }

    private void setupToolbar(Toolbar toolbar) {
        // The header layout is inflated against the toolbar so that its layout params come out as
        // Toolbar.LayoutParams, which the cast below needs.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) headerView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(headerView, params);

        TextView title = (TextView) headerView.findViewById(R.id.title);
        title.setText(getName());

        final ImageView backward = (ImageView) headerView.findViewById(R.id.back);
        backward.setVisibility(View.VISIBLE);
        backward.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Back leaves without setting a result.
                getActivity().onBackPressed();
            }
        });

        final TextView tv_save = (TextView) headerView.findViewById(R.id.tv_menu);
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setText("保存");
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Counts only committed themes; text still sitting in the input field is appended
                // below without being counted.
                if (chosenThemes.size() > 4) {
                    ToastUtils.showMessage("已选主题不能多于4个");
                    return;
                }
                // Builds a pipe-joined list of names: with chips "A" and "B" and "C" typed in the
                // field, it becomes "A|B|C|", and the substring below drops the last pipe to send
                // "A|B|C".
                String typeIds = "";
                for (DataItem item : chosenThemes) {
                    typeIds += item.getName() + "|";
                }
                if (!StringUtils.isEmpty(themeInput.getText())) {
                    typeIds += themeInput.getText() + "|";
                }
                // With no chips and an empty field, nothing is sent and the screen closes with an
                // empty result intent.
                if (!StringUtils.isEmpty(typeIds)) {
                    addTheme(local, typeIds.substring(0, typeIds.length() - 1));
                } else {
                    returnResult(null);
                }
            }
        });
    }

    /**
     * Runs the save request on the io scheduler with the timeout retry policy and delivers the
     * reply on the fragment's handler thread. Only a successful reply closes the screen, returning
     * the server's list; an error or an unsuccessful reply is only logged and leaves the screen
     * open.
     */
    private void addTheme(String freindId, String typeId) {
        Subscription subscription = ApiFactory.createQuanCengApi()
                .addTheme(freindId, typeId)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<QuanCengApi.RecordAddThemeModel>() {
                    @Override public void call(QuanCengApi.RecordAddThemeModel result) {
                        Logger.debug(result.toString());
                        if (result.isSuccess()) {
                            returnResult(result.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                });
        // The subscription is handed to the base class along with the fragment's others.
        addSubscription(subscription);
    }

    /**
     * The list is attached under "return_list" only when it is not empty; RESULT_OK is always set,
     * so the caller gets OK even when there is no list.
     */
    private void returnResult(List<DataItem> chosenTheme) {
        Intent intent = new Intent();
        if (!StringUtils.isEmpty(chosenTheme)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("return_list", (Serializable) chosenTheme);
            intent.putExtras(bundle);
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        // onBackPressed is what actually closes the screen, after the result has been set.
        getActivity().onBackPressed();
    }

    /**
     * Fetches both theme lists for local and type, and on a successful reply stores them and draws
     * them; failures are only logged, and the lists stay empty.
     */
    private void loadThemes() {
        Subscription subscription = ApiFactory.createQuanCengApi()
                .fetchRecordThemes(local, type)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<QuanCengApi.RecordThemeModel>() {
                    @Override public void call(QuanCengApi.RecordThemeModel result) {
                        Logger.debug(result.toString());
                        if (result.isSuccess()) {
                            // Both lists are replaced before renderThemes runs, since it reads
                            // these fields and maps child indexes to list indexes.
                            recommendThemes = result.getData().getTheme();
                            userThemes = result.getData().getUser_theme();
                            renderThemes();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Children are added in list order, so child index i matches the list index i.
     * refreshThemeStates relies on this mapping. Pre-chosen themes are restyled in both lists last,
     * after both lists are drawn.
     */
    private void renderThemes() {
        if (!StringUtils.isEmpty(recommendThemes)) {
            for (final DataItem item : recommendThemes) {
                final TextView textView = new TextView(getActivity());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setPadding(
                        DensityUtil.dip2px(getActivity(), 8f),
                        DensityUtil.dip2px(getActivity(), 2f),
                        DensityUtil.dip2px(getActivity(), 8f),
                        DensityUtil.dip2px(getActivity(), 2f));
                textView.setText(item.getName());
                textView.setTextColor(Color.parseColor("#404040"));
                textView.setBackgroundResource(R.drawable.bg_frame_gray);
                // The DataItem is kept in the view's tag so toggleTheme can read it back from the
                // tapped view.
                textView.setTag(item);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        toggleTheme(textView);
                    }
                });
                // Entries are only appended and never cleared here, so drawing twice would break
                // the index match with recommendThemes.
                mRecommendThemeLayout.addView(textView, itemLayoutParams);
            }
        }
        if (!StringUtils.isEmpty(userThemes)) {
            for (final DataItem item : userThemes) {
                final TextView textView = new TextView(getActivity());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setPadding(
                        DensityUtil.dip2px(getActivity(), 8f),
                        DensityUtil.dip2px(getActivity(), 2f),
                        DensityUtil.dip2px(getActivity(), 8f),
                        DensityUtil.dip2px(getActivity(), 2f));
                textView.setText(item.getName());
                textView.setTextColor(Color.parseColor("#404040"));
                textView.setBackgroundResource(R.drawable.bg_frame_gray);
                textView.setTag(item);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        toggleTheme(textView);
                    }
                });
                mSelfThemeLayout.addView(textView, itemLayoutParams);
            }
        }
        if (!StringUtils.isEmpty(chosenThemes)) {
            for (DataItem item : chosenThemes) {
                // Runs after both lists exist, so themes chosen earlier are highlighted in
                // whichever list holds them.
                refreshThemeStates(item);
            }
        }
    }

    /**
     * Restyles the matching entry in the user list and the recommend list by finding the child at
     * the item's list index. Matching is by name, and the last match wins. If chosenThemes is
     * empty, the entry is shown as not chosen.
     */
    private void refreshThemeStates(DataItem item) {
        if (!StringUtils.isEmpty(userThemes)) {
            // Every entry is scanned without breaking, so with duplicate names the last index is
            // used.
            int selectUserTheme = -1;
            for (int i = 0; i < userThemes.size(); i++) {
                if (userThemes.get(i).getName().equals(item.getName())) {
                    selectUserTheme = i;
                }
            }
            if (selectUserTheme != -1) {
                // The child index equals the list index, because renderThemes and the rebuild in
                // onActivityResult add one child per entry in list order.
                TextView itemTheme = (TextView) mSelfThemeLayout.getChildAt(selectUserTheme);
                if (chosenThemes != null) {
                    boolean isSelected = false;
                    // Selection is decided by name against chosenThemes, not by the item passed
                    // in, so the same call restyles an entry both to chosen and back to unchosen.
                    for (DataItem chosenItem : chosenThemes) {
                        if (chosenItem.getName().equals(item.getName())) {
                            isSelected = true;
                        }
                    }
                    if (isSelected) {
                        itemTheme.setTextColor(Color.parseColor("#22A7F0"));
                        itemTheme.setBackgroundResource(R.drawable.bg_record_theme_blue);

                    } else {
                        itemTheme.setTextColor(Color.parseColor("#404040"));
                        itemTheme.setBackgroundResource(R.drawable.bg_frame_gray);
                    }
                }
            }
        }
        if (!StringUtils.isEmpty(recommendThemes)) {
            int selectRecommendTheme = -1;
            for (int i = 0; i < recommendThemes.size(); i++) {
                if (recommendThemes.get(i).getName().equals(item.getName())) {
                    selectRecommendTheme = i;
                }
            }
            if (selectRecommendTheme != -1) {
                TextView itemTheme = (TextView) mRecommendThemeLayout.getChildAt(selectRecommendTheme);
                if (chosenThemes != null) {
                    boolean isSelected = false;
                    for (DataItem chosenItem : chosenThemes) {
                        if (chosenItem.getName().equals(item.getName())) {
                            isSelected = true;
                        }
                    }
                    if (isSelected) {
                        itemTheme.setTextColor(Color.parseColor("#22A7F0"));
                        itemTheme.setBackgroundResource(R.drawable.bg_record_theme_blue);

                    } else {
                        itemTheme.setTextColor(Color.parseColor("#404040"));
                        itemTheme.setBackgroundResource(R.drawable.bg_frame_gray);
                    }
                }
            }
        }
    }

    private void toggleTheme(TextView textView) {
        // The DataItem comes from the view's tag set when the entry was drawn.
        DataItem item = (DataItem) textView.getTag();
        int selectedItem = -1;
        if (!StringUtils.isEmpty(chosenThemes)) {
            for (int i = 0; i < chosenThemes.size(); i++) {
                // Matched by name, so a typed theme and a list entry with the same name count as
                // the same theme.
                if (chosenThemes.get(i).getName().equals(item.getName())) {
                    selectedItem = i;
                }
            }
        }
        if (selectedItem == -1) {
            // Five children means four chips plus the input field, so a fifth chip is refused with
            // a toast.
            if (mEditThemeLayout.getChildCount() < 5) {
                // The chip is added before the item joins chosenThemes, so the refresh inside
                // addThemeView does not yet see it as chosen; the tapped view is styled blue right
                // after, which sets its final look.
                addThemeView(item);
                chosenThemes.add(item);
                textView.setTextColor(Color.parseColor("#22A7F0"));
                textView.setBackgroundResource(R.drawable.bg_record_theme_blue);
            } else {
                ToastUtils.showMessage("已选主题不能多于4个");
            }
        } else {
            // Removal uses the chosenThemes index as the chip index, which holds because chips and
            // chosenThemes are kept in the same order.
            mEditThemeLayout.removeViewAt(selectedItem);
            chosenThemes.remove(selectedItem);
            textView.setTextColor(Color.parseColor("#404040"));
            textView.setBackgroundResource(R.drawable.bg_frame_gray);
        }
    }

    /**
     * Builds one chip for a chosen theme and restyles the matching list entries to reflect it.
     */
    private void addThemeView(DataItem item) {
        if (!StringUtils.isEmpty(item)) {
            final TextView itemView = new TextView(getActivity());
            itemView.setTextColor(Color.parseColor("#22A7F0"));
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            itemView.setPadding(
                    DensityUtil.dip2px(getActivity(), 8f),
                    DensityUtil.dip2px(getActivity(), 2f),
                    DensityUtil.dip2px(getActivity(), 8f),
                    DensityUtil.dip2px(getActivity(), 2f));
            itemView.setText(item.getName());
            // tag_first holds the two-step removal state and tag_second holds the DataItem;
            // themeClickListener and the delete key both read these two tags.
            itemView.setTag(R.id.tag_first, false); // not yet highlighted for removal
            itemView.setTag(R.id.tag_second, item);
            itemView.setBackgroundResource(R.drawable.bg_record_theme_blue);
            itemView.setOnClickListener(themeClickListener);
            // Inserting at childCount - 1 keeps the input field last: with only the input present,
            // the chip goes to index 0 and the input moves to index 1.
            mEditThemeLayout.addView(itemView, mEditThemeLayout.getChildCount() - 1, itemLayoutParams);
            refreshThemeStates(item);
        }
    }

    /**
     * A first tap marks the chip (white text, rounded blue background) and sets tag_first to true;
     * a second tap on a marked chip removes it.
     */
    View.OnClickListener themeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof TextView) {
                TextView itemView = (TextView) view;
                boolean isFirstTag = (boolean) itemView.getTag(R.id.tag_first);
                if (isFirstTag) {
                    DataItem mItem = (DataItem) itemView.getTag(R.id.tag_second);
                    int selectedItem = -1;
                    // The chip's position is found through chosenThemes by name, and that same
                    // index is used to remove both the chip and the list item.
                    for (int i = 0; i < chosenThemes.size(); i++) {
                        if (chosenThemes.get(i).getName().equals(mItem.getName())) {
                            selectedItem = i;
                        }
                    }
                    if (selectedItem != -1) {
                        mEditThemeLayout.removeViewAt(selectedItem);
                        chosenThemes.remove(selectedItem);
                        // After removal the name is no longer in chosenThemes, so the refresh
                        // turns the matching list entries back to gray.
                        refreshThemeStates(mItem);
                    }
                } else {
                    itemView.setTextColor(Color.parseColor("#ffffff"));
                    itemView.setBackgroundResource(R.drawable.bg_round_rect_blue);
                    itemView.setTag(R.id.tag_first, true);
                }
            }
        }
    };

    /**
     * Enter commits the typed text as a new chip; Delete on an empty field marks and then removes
     * the last chip.
     */
    View.OnKeyListener inputKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Only key-up commits, but key-down also reaches the return true below, so both
                // halves of Enter are consumed and the field never receives them.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    String inputedString = themeInput.getText().toString();
                    if (!TextUtils.isEmpty(inputedString)) {
                        // The field is cleared before the duplicate and limit checks, so a
                        // duplicate or over-limit entry is dropped silently, with a toast only in
                        // the limit case.
                        themeInput.setText("");
                        if (!StringUtils.isEmpty(chosenThemes)) {
                            for (DataItem item : chosenThemes) {
                                if (item.getName().equals(inputedString)) {
                                    return true;
                                }
                            }
                        }
                        if (mEditThemeLayout.getChildCount() >= 5) {
                            ToastUtils.showMessage("已选主题不能多于4个");
                            return true;
                        }
                        // The new item carries only a name, with no id.
                        DataItem dataItem = new DataItem();
                        dataItem.setName(inputedString);
                        // Here the item is added before its chip, unlike in toggleTheme, so the
                        // refresh inside addThemeView already highlights any list entry with the
                        // same name.
                        chosenThemes.add(dataItem);
                        addThemeView(dataItem);
                    }
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Handled on key-down, before the field deletes a character, so deleting the last
                // typed character does not also mark the last chip.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(themeInput.getText().toString())) {
                        int childcount = mEditThemeLayout.getChildCount();
                        if (childcount > 1) {
                            // childcount - 2 is the last chip, because the input field occupies
                            // the last child slot.
                            final TextView itemView = (TextView) mEditThemeLayout.getChildAt(childcount - 2);
                            boolean isFirstTag = (boolean) itemView.getTag(R.id.tag_first);
                            if (isFirstTag) {
                                DataItem mItem = (DataItem) itemView.getTag(R.id.tag_second);
                                int selectedItem = -1;
                                for (int i = 0; i < chosenThemes.size(); i++) {
                                    if (chosenThemes.get(i).getName().equals(mItem.getName())) {
                                        selectedItem = i;
                                    }
                                }
                                if (selectedItem != -1) {
                                    // Same index rule as in themeClickListener: the chosenThemes
                                    // index found by name is also the chip index.
                                    mEditThemeLayout.removeViewAt(selectedItem);
                                    chosenThemes.remove(selectedItem);
                                    refreshThemeStates(mItem);
                                }
                            } else {
                                itemView.setTextColor(Color.parseColor("#ffffff"));
                                itemView.setBackgroundResource(R.drawable.bg_round_rect_blue);
                                itemView.setTag(R.id.tag_first, true);
                            }
                        }
                    }
                }
                // Returning false lets the field still process the delete key itself.
                return false;
            }
            return false;
        }
    };

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing any text clears the mark on the last chip, so a pending removal started with
            // Delete is cancelled; clearing the field after Enter leaves it empty and does nothing
            // here.
            if (!TextUtils.isEmpty(s.toString())) {
                int childcount = mEditThemeLayout.getChildCount();
                if (childcount > 1) {
                    final TextView itemView = (TextView) mEditThemeLayout.getChildAt(childcount - 2);
                    itemView.setTag(R.id.tag_first, false);
                    itemView.setTextColor(Color.parseColor("#22A7F0"));
                    itemView.setBackgroundResource(R.drawable.bg_record_theme_blue);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "chosen_topic" holds themes chosen on an earlier visit; they are copied into
        // chosenThemes here so that onViewCreated can draw their chips.
        final Bundle args = getArguments();
        if (args != null) {
            local = args.getString("local");
            type = args.getString("type", "");
            List<DataItem> dataItems = (List<DataItem>) args.getSerializable("chosen_topic");
            if (!StringUtils.isEmpty(dataItems)) {
                chosenThemes.addAll(dataItems);
            }
        }
        // The load starts here, and its reply is drawn only when it arrives on the handler.
        loadThemes();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The input field must be added before the chips, so itemLayoutParams exists and each chip
        // is inserted before the input at childCount - 1.
        setupToolbar(getToolBar());
        addInputView();
        for (DataItem item : chosenThemes) {
            addThemeView(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one used when opening the theme edit screen in onClick.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    if (data != null) {
                        // The edit screen returns ids of user themes it deleted; each matching
                        // entry is removed from userThemes.
                        List<String> delete_list = (List<String>) data.getSerializableExtra("delete_list");
                        StringBuffer result_buffer = new StringBuffer();
                        for (String id : delete_list) {
                            // Any exception raised while removing the entries for one id is
                            // printed and caught, and the loop moves on to the next id.
                            try {
                                for (DataItem item : userThemes) {
                                    if (item.getId().equals(id)) {
                                        userThemes.remove(item);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The user list is rebuilt from the themes that remain. Matches against
                        // chosenThemes use id here, while the rest of the class uses name.
                        mSelfThemeLayout.removeAllViews();
                        if (!StringUtils.isEmpty(userThemes)) {
                            for (DataItem item : userThemes) {
                                final TextView itemTheme = new TextView(getActivity());
                                itemTheme.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                itemTheme.setPadding(
                                        DensityUtil.dip2px(getActivity(), 8f),
                                        DensityUtil.dip2px(getActivity(), 2f),
                                        DensityUtil.dip2px(getActivity(), 8f),
                                        DensityUtil.dip2px(getActivity(), 2f));
                                itemTheme.setText(item.getName());
                                if (!StringUtils.isEmpty(chosenThemes)) {
                                    // Every non-matching chosen item sets the gray style, and the
                                    // first matching one sets blue and stops, so the entry ends
                                    // blue if any chosen id matches: with chosen ids x and y and
                                    // an entry with id y, it goes gray on x and then blue on y.
                                    for (DataItem chooseItem : chosenThemes) {
                                        if (item.getId().equals(chooseItem.getId())) {
                                            itemTheme.setTextColor(Color.parseColor("#22A7F0"));
                                            itemTheme.setBackgroundResource(R.drawable.bg_record_theme_blue);
                                            break;
                                        } else {
                                            itemTheme.setTextColor(Color.parseColor("#404040"));
                                            itemTheme.setBackgroundResource(R.drawable.bg_frame_gray);
                                        }
                                    }
                                } else {
                                    itemTheme.setTextColor(Color.parseColor("#404040"));
                                    itemTheme.setBackgroundResource(R.drawable.bg_frame_gray);
                                }
                                // The tag and click handler are set the same way as in
                                // renderThemes, so the rebuilt entries toggle like the originals.
                                itemTheme.setTag(item);
                                itemTheme.setOnClickListener(new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        toggleTheme(itemTheme);
                                    }
                                });
                                mSelfThemeLayout.addView(itemTheme, itemLayoutParams);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @OnClick(R.id.theme_edit)
    public void onClick(View view) {
        if (R.id.theme_edit == view.getId()) {
            Bundle bundle = new Bundle();
            // The current user list goes out under "thmem_list" with request code 100; the ids the
            // edit screen deletes come back through onActivityResult.
            bundle.putSerializable("thmem_list", (Serializable) userThemes);
            FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, EditThemeFragment.class, bundle, 100);
        }
    }
}
