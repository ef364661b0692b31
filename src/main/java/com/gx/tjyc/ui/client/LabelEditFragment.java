/*
 * Lets the user create or edit a customer label: a name plus a set of chosen customers shown in a
 * four-column grid. The arguments give the label id, name and an optional customer list. A nonzero
 * id marks edit mode, which shows a delete button, changes the title and reloads the customers
 * from the server by label name. The customers list is shared by the adapter, by the customer
 * picker launched from the grid's add item, and by saveGroup. It is replaced whenever the picker
 * returns or the load succeeds. A successful save or delete finishes the host activity.
 */
package com.gx.tjyc.ui.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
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
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.Client;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 编辑标签
 */
public class LabelEditFragment extends BaseOssCaptchaFragment {

    /**
     * Assigned in setupToolbar, which onViewCreated calls before initList, so initList can retitle
     * it in edit mode.
     */
    TextView titleView;

    @Bind(R.id.et_edit)
    EditText mEtEdit;
    @Bind(R.id.iv_edit_delete)
    ImageView mIvEditDelete;
    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.tv_delete_btn)
    TextView mTvDeleteBtn;

    private ClientEditAdapter adapter;
    /**
     * Passed to the adapter and to the picker, read by saveGroup and by both save checks, and
     * reassigned when the picker returns or loadGroup succeeds.
     */
    private List<Client.Customer> customers;//已选的客户

    /**
     * Sent unchanged as the save form's group id and used as the delete key; defaults to 0 when
     * the argument is absent.
     */
    private long groupId;//0:新建；非0:编辑
    /**
     * Prefills the name field, serves as the query key in loadGroup, and is compared with the
     * field's text on back press to detect a rename.
     */
    private String groupName;
    /**
     * Set by the back-press check below and whenever the picker returns a new customer list.
     */
    private boolean modified;//修改过

    @Override
    protected String getName() {
        return "保存为标签";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_label_edit, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        initList();
    }

    private void initList() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments built by LabelsAdapter carry only group_id and group_name, so customers
            // stays null here until loadGroup fills it.
            groupId = bundle.getLong("group_id", 0);
            groupName = bundle.getString("group_name");
            customers = (List<Client.Customer>) bundle.getSerializable("edit_data");
            mEtEdit.setText(groupName);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setItemAnimator(new DefaultItemAnimator());
        // The first position gets 5 dp of spacing and every later one 10 dp, converted to pixels
        // for the current screen density.
        mRvList.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int position, RecyclerView parent) {
                if (position <= 0) {
                    return DensityUtil.dip2px(getActivity(), 5f);
                }
                return DensityUtil.dip2px(getActivity(), 10f);
            }
        }));
        adapter = new ClientEditAdapter(LabelEditFragment.this);
        adapter.setCustomers(customers);
        adapter.setAddListener(new ClientEditAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                Bundle bundle = new Bundle();
                // The picker receives the current selection and answers through onActivityResult
                // with request code 100.
                bundle.putSerializable("SELECTED_ITEMS", (Serializable) customers);
                bundle.putByte("EDIT_TYPE", (byte) 1);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(LabelEditFragment.this, ClientSelectFragment.class, bundle, 100);
            }
        });
        mRvList.setAdapter(adapter);
        //新建标签等于0，编辑标签不等于0
        if (groupId == 0) {
            mTvDeleteBtn.setVisibility(View.GONE);
        } else {
            // Replaces the title that setupToolbar set from getName.
            titleView.setText("编辑标签");
            mTvDeleteBtn.setVisibility(View.VISIBLE);
            loadGroup();//编辑标签的时候,请求列表数据
        }
    }

    private void setupToolbar(Toolbar toolbar) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) v.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(v, lp);
        titleView = (TextView) v.findViewById(R.id.title);
        titleView.setText(getName());
        ImageView back = (ImageView) v.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView tvMenu = (TextView) v.findViewById(R.id.tv_menu);
        tvMenu.setVisibility(View.VISIBLE);
        tvMenu.setText("保存");
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEtEdit.getText().toString();
                // Trimming first makes a name of only spaces count as empty; the next check
                // requires at least one customer. The request is sent only when both checks pass.
                if (StringUtils2.isBlank(name.trim())) {
                    ToastUtils.showMessage("请输入标签名");
                    return;
                }
                if (customers == null || customers.size() <= 0) {
                    ToastUtils.showMessage("请选择客户");
                    return;
                }
                saveGroup(name);
            }
        });
    }

    private void saveGroup(String name) {
        // The form holds the name, groupId and one Extra per customer carrying only its custid, so
        // customers with custids 7 and 9 give a list of two entries. The form is sent as a UTF-8
        // JSON body.
        ClientApi.GroupSaveForm form = new ClientApi.GroupSaveForm();
        form.setName(name);
        form.setGroupId(groupId);
        List<ClientApi.GroupSaveForm.Extra> list = new ArrayList<>();
        for (Client.Customer customer : customers) {
            ClientApi.GroupSaveForm.Extra extra = new ClientApi.GroupSaveForm.Extra();
            extra.setCustid(customer.getCustid());
            list.add(extra);
        }
        form.setList(list);
        String json = JsonMapper.getInstance().toJson(form);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // The request runs on the io scheduler and its result is delivered through the fragment's
        // handler, so the callbacks can touch views and the activity.
        Subscription subscription = ApiFactory.createClientApi()
                .saveGroup(body)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {

                    @Override
                    public void call(BaseModel response) {
                        // Status 0 means success; any other code shows the server message and
                        // leaves the screen open.
                        if (response.getStatusCode() == 0) {
                            ToastUtils.showMessage("保存成功");
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage("保存失败：" + response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network error is only logged; no message is shown to the user.
                        Logger.debug(throwable.getMessage());
                    }
                });
        addSubscription(subscription);
    }

    private void loadGroup() {
        // Looks the label up by its name, not its id. It replaces the shared customer list with
        // the response's list and redraws the grid; an unsuccessful model leaves the list
        // unchanged.
        Subscription subscription = ApiFactory.createClientApi()
                .queryByTag(groupName)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ClientApi.ClientModel>() {
                    @Override
                    public void call(ClientApi.ClientModel model) {
                        if (model.isSuccess()) {
                            customers = model.getData().getCustList();
                            adapter.setCustomers(customers);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                });
        addSubscription(subscription);
    }

    private void deleteGroup() {
        // Deletes by groupId; on status 0 the host activity finishes, otherwise the server message
        // is shown.
        Subscription subscription = ApiFactory.createClientApi()
                .deleteGroup(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel response) {
                        if (response.getStatusCode() == 0) {
                            ToastUtils.showMessage("删除成功");
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage("删除失败：" + response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        addSubscription(subscription);
    }

    @OnClick({R.id.iv_edit_delete, R.id.tv_delete_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_delete://删除编辑框文字
                // Clears only the name text; the customer selection is untouched.
                mEtEdit.setText("");
                break;
            case R.id.tv_delete_btn:
                // The label is deleted only from the dialog's delete button, which dismisses the
                // dialog before starting the request.
                CenterDialog.show(getActivity(), null, "标签中的联系人不会被删除\n是否删除标签", null, null, "删除", new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dlg, View v) {
                        dlg.dismiss();
                        deleteGroup();
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the picker launched with request code 100, and only when it reported
        // RESULT_OK, so a cancelled picker keeps the current list. The new list is read from the
        // edit_data extra.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            customers = (List<Client.Customer>) data.getSerializableExtra("edit_data");
            // Marks the screen dirty, so back press asks about saving even if the name is
            // unchanged.
            modified = true;
            adapter.setCustomers(customers);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断数据改变，保存提示
     */
    @Override
    public boolean onBackPressed() {
        // A back press first leaves the adapter's delete mode and is consumed; only a later press
        // reaches the save check.
        if (adapter != null && adapter.getDeleteMode()) {
            adapter.setDeleteMode(false);
            adapter.notifyDataSetChanged();
            return true;
        } else {
            // A rename also counts as a change. If groupName is null, equals returns false for any
            // text, so even an empty field counts as modified. With groupName "A" and text "A",
            // only the earlier flag decides.
            modified = modified || !mEtEdit.getText().toString().equals(groupName);
            if (modified) {
                CenterDialog.show(getActivity(), null, "是否保存本次编辑", "保存", new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dlg, View v) {
                        // The dialog closes before validation, so a blank name or an empty
                        // selection shows a toast and leaves the user on the screen without
                        // saving.
                        dlg.dismiss();
                        //保存
                        String name = mEtEdit.getText().toString();
                        if (StringUtils2.isBlank(name.trim())) {
                            ToastUtils.showMessage("请输入标签名");
                            return;
                        }
                        if (customers == null || customers.size() <= 0) {
                            ToastUtils.showMessage("请选择客户");
                            return;
                        }
                        saveGroup(name);
                    }
                }, "不保存", new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dlg, View v) {
                        dlg.dismiss();
                        //finish
                        getActivity().finish();
                    }
                }).show();
                // Returning true consumes the back press while the dialog decides whether to save
                // or finish.
                return true;
            } else {
                // Unchanged data falls through to the base fragment's handling.
                return super.onBackPressed();
            }
        }
    }
}
