/*
 * Lets the user edit a customer's tags. Server tags are shown as tappable chips, and tapped or
 * typed tags are collected both in a horizontal strip of chips and in a parallel list.
 * onViewCreated builds the toolbar and then calls loadGroups, which reads the customer, installs
 * the keyboard handler and starts the tag request. That request's result reaches showGroups, which
 * draws the server tags and restores the customer's current ones. The confirm button triggers
 * saveGroups, which posts the list as JSON and, on success, returns the joined names to the
 * calling activity.
 */
package com.gx.tjyc.ui.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.base.view.FlowLayout;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.Client;
import com.gx.tjyc.ui.client.bean.Group;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChangeLabelFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.fl_labels)
    FlowLayout mFlLabels;
    @Bind(R.id.label_edit)
    EditText mLabelEdit;
    @Bind(R.id.ll_selected_container)
    LinearLayout mLlSelectedContainer;
    @Bind(R.id.sv_scrollView)
    HorizontalScrollView mSvScrollView;

    /**
     * Tags chosen so far, created on first add. It holds server Group objects for tapped or
     * restored tags and name-only Groups for typed ones, and saveGroups sends it as it stands.
     */
    private List<Group> selectedGroups;
    /**
     * Full server tag list, kept so that restored tag names can be matched back to server objects.
     */
    private List<Group> allGroups;
    /**
     * Customer passed in under the key "CUSTOMER"; saveGroups reads its custid, so it must be
     * supplied before the user confirms.
     */
    private Client.Customer customer;

    public ChangeLabelFragment() {
    }

    @Override
    protected String getName() {
        return "标签";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_label, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        loadGroups();
    }

    /**
     * The arguments are read first so that customer is already set when the asynchronous tag
     * request completes and showGroups restores its tags.
     */
    private void loadGroups() {
        Bundle args = getArguments();
        if (args != null) {
            customer = (Client.Customer) args.getSerializable("CUSTOMER");
        }
        mLabelEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Backspace on an empty box removes the last selected tag. Only ACTION_DOWN is
                // handled, before the box deletes a character, so one press does not fire twice.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {//回退键
                    if (StringUtils2.isBlank(mLabelEdit.getText().toString())) {
                        // The strip's last child is a fixed trailing view, so count - 2 is the
                        // newest chip. With 3 children, chips sit at 0 and 1 and index 1 is
                        // removed; with 1 child there is nothing to remove.
                        int count = mLlSelectedContainer.getChildCount();
                        if (count > 1) {
                            TextView lastChild = (TextView) mLlSelectedContainer.getChildAt(count - 2);
                            mLlSelectedContainer.removeView(lastChild);
                            // The Group is found by the chip's text, which identifies one entry
                            // because the tap and Enter paths both refuse duplicate names.
                            String name = lastChild.getText().toString();
                            Group group = findGroupByName(name, selectedGroups);
                            if (group != null) {
                                selectedGroups.remove(group);
                            }
                        }
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {//回车键
                    String name = mLabelEdit.getText().toString().replace("\n", "");
                    // An empty name never matches here, so it is skipped below. This path keeps
                    // the same 20-tag limit as a tap on a server tag.
                    Group existsGroup = findGroupByName(name, selectedGroups);
                    if (existsGroup != null) {
                        ToastUtils.showMessage("重复标签");
                    } else if (selectedGroups != null && selectedGroups.size() >= 20) {
                        ToastUtils.showMessage("已达到标签数量上限");
                    } else if (!StringUtils2.isBlank(name)) {
                        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = 8;
                        layoutParams.rightMargin = 8;
                        layoutParams.topMargin = 8;
                        layoutParams.bottomMargin = 8;
                        TextView labelView = createTagView(name, null);
                        // Inserting at getChildCount() - 1 places the chip before the fixed
                        // trailing view, so that view stays last for the backspace logic.
                        mLlSelectedContainer.addView(labelView, mLlSelectedContainer.getChildCount() - 1, layoutParams);

                        // A typed tag becomes a Group with only its name set, while tapped tags
                        // reuse the server's objects.
                        Group group = new Group();
                        group.setGroupName(name);

                        if (selectedGroups == null) {
                            selectedGroups = new ArrayList<>();
                        }
                        selectedGroups.add(group);
                    }
                    mLabelEdit.setText("");
                }
                // Returning false leaves the key event unconsumed, so the box still gets its
                // normal key handling.
                return false;
            }
        });

        // The fetch runs on an IO thread, and the response is reduced to its data list. The result
        // is delivered through the fragment's handler so that showGroups can touch views. A
        // failure is only logged, and no tags are drawn.
        addSubscription(ApiFactory.createClientApi()
                .getGroups()
                .subscribeOn(Schedulers.io())
                .map(new Func1<ClientApi.GroupModel, List<Group>>() {
                    @Override
                    public List<Group> call(ClientApi.GroupModel groupModel) {
                        return groupModel.getData();
                    }
                })
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<List<Group>>() {
                    @Override
                    public void call(List<Group> groups) {
                        showGroups(groups);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                }));
    }

    /**
     * Builds one chip TextView, with padding in raw pixels. The gray frame background is set only
     * on API 21 and up, because Context.getDrawable(int) needs that level. A null listener leaves
     * the chip without a click action.
     */
    private TextView createTagView(String text, View.OnClickListener listener) {
        TextView view = new TextView(getActivity());//单个标签
        view.setText(text);
        view.setTextColor(getResources().getColor(R.color.main_content_color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackground(getActivity().getDrawable(R.drawable.bg_frame_gray));
        }
        view.setPadding(19, 5, 19, 5);
        if (listener != null)
            view.setOnClickListener(listener);
        return view;
    }

    /**
     * Returns the first group whose name exactly equals groupName. It returns null when the list
     * is null or the name is blank, so blank input is never treated as a duplicate.
     */
    private Group findGroupByName(String groupName, List<Group> groups) {
        if (groups == null || StringUtils2.isBlank(groupName)) return null;
        for (Group group : groups) {
            if (group.getGroupName().equals(groupName)) {
                return group;
            }
        }
        return null;
    }

    private void setupToolbar(Toolbar toolbar) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        toolbar.addView(view, params);

        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(getName());

        ImageView btnBack = (ImageView) view.findViewById(R.id.back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        TextView tvMenu = (TextView) view.findViewById(R.id.tv_menu);
        tvMenu.setVisibility(View.VISIBLE);
        tvMenu.setText("确定");

        // throttleFirst keeps only the first click in each 1000 ms window, so a quick double tap
        // starts one save, not two.
        RxView.clicks(tvMenu).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //保存标签到后台
                String labels = mLabelEdit.getText().toString();
                //输入框为空且未选择标签时提示输入
                if (StringUtils2.isBlank(labels) && mLlSelectedContainer.getChildCount() < 2) {
                    ToastUtils.showMessage("请输入标签");
                    return;
                } else if (!StringUtils2.isBlank(labels) && findGroupByName(labels, selectedGroups) == null) {
                    Group g = new Group();
                    g.setGroupName(labels);
                    if (selectedGroups == null) selectedGroups = new ArrayList<>();
                    selectedGroups.add(g);
                }
                saveGroups();
            }
        });
    }

    /**
     * Runs on the handler thread with the fetched list. It draws every server tag into the flow
     * layout and then restores the customer's existing tags into the strip. One MarginLayoutParams
     * instance, with 8-pixel margins on each side, is shared by all chips added here.
     */
    private void showGroups(List<Group> groups) {
        allGroups = groups;
        final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 8;
        layoutParams.rightMargin = 8;
        layoutParams.topMargin = 8;
        layoutParams.bottomMargin = 8;
        for (final Group group : groups) {
            final String name = group.getGroupName();
            TextView labelView = createTagView(name, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //加入已选标签，用户确定时再整体保存设置
                    if (selectedGroups == null) selectedGroups = new ArrayList<>();
                    // contains relies on Group.equals. Restored tags are the same objects taken
                    // from allGroups, so tapping one of them is caught as a duplicate. The limit
                    // of 20 matches the Enter path.
                    if (selectedGroups.contains(group)) {
                        ToastUtils.showMessage("重复标签");
                    } else if (selectedGroups.size() >= 20) {
                        ToastUtils.showMessage("已达到标签数量上限");
                    } else {
                        mLlSelectedContainer.addView(createTagView(name, null), mLlSelectedContainer.getChildCount() - 1, layoutParams);
                        // Scrolls the strip to its right end so the chip just added is visible.
                        mSvScrollView.fullScroll(View.FOCUS_RIGHT);
                        selectedGroups.add(group);
                    }

                }
            });
            mFlLabels.addView(labelView, layoutParams);
        }
        //初始化用户已选标签
        if(customer != null) {
            // Tag names are comma-separated, and each is matched against the server list. Names
            // with no match are skipped, so "A,X" with only A on the server restores one chip.
            // This step does not apply the 20-tag limit.
            String[] tagnames = customer.getTagname().split(",");

            for (String tagname : tagnames) {
                if (selectedGroups == null) selectedGroups = new ArrayList<>();
                Group group = findGroupByName(tagname, allGroups);
                if (group != null) {
                    mLlSelectedContainer.addView(createTagView(tagname, null), mLlSelectedContainer.getChildCount() - 1, layoutParams);
                    selectedGroups.add(group);
                }
            }
        }
    }

    /**
     * Joins names with commas by prefixing each with one and then dropping the first character:
     * [A, B] gives ",A,B" and then "A,B". A null or empty list gives an empty string.
     */
    private String joinGroupNames(List<Group> groups){
        String s = "";
        if(groups != null && groups.size() != 0){
            for(Group group : groups){
                s = s + "," + group.getGroupName();
            }
            s = s.substring(1);
        }
        return s;
    }

    /**
     * Sends custid and the whole selectedGroups list as one JSON body. On status code 0, the
     * joined names go back under "CUSTOMER_GROUP" with RESULT_OK and the activity finishes. Any
     * other code shows the server message and keeps the screen open. A transport error only closes
     * the dialog and logs the message.
     */
    private void saveGroups() {
        showProgressDialog("正在保存...");
        //调用保存标签到后台接口
        ClientApi.PersonGroupSaveForm form = new ClientApi.PersonGroupSaveForm();
        form.setCustid(customer.getCustid());
        form.setGroupList(selectedGroups);
        String json = JsonMapper.getInstance().toJson(form);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, json);

        addSubscription(ApiFactory.createClientApi()
                .savePersonGroup(body)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dismissProgressDialog();
                        if(baseModel.getStatusCode() == 0){
                            ToastUtils.showMessage("保存成功");

                            Intent intent = new Intent();
                            intent.putExtra("CUSTOMER_GROUP", joinGroupNames(selectedGroups));
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage("保存失败：" + baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        Logger.debug(throwable.getMessage());
                    }
                }));
    }
}
