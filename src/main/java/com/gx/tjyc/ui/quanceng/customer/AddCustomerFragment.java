/*
 * Lets the user enter a customer's full name and pick a customer type, then confirms the customer
 * with the server and opens the entry screen for that type. Each edit of the name starts a fuzzy
 * enterprise-name search, cancelling the previous one. Results replace the type grid with a
 * suggestion list; picking one records selectedEntData and restores the grid. The "下一步" menu runs
 * submitCustomer, which sends the chosen suggestion's id (or an empty string), the type code and
 * the name. It stores the returned customer id and hands the id and name to navigateByType. A
 * child screen returning RESULT_OK for request 1000 closes the host activity.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.quanceng.CustomerTypeAdapter;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 添加客户
 */
public class AddCustomerFragment extends BaseOssCaptchaFragment {

    /**
     * 圈层类型
     */
    private String customerType;

    /**
     * 企业名
     */
    private String entName;

    /**
     * 搜索到的 企业名称 列表
     */
    private List<QuanCengApi.EntNameVagueModel.EntNameVagueData> entNameList;

    /**
     * 企业名 Adapter
     */
    private EntNameAdapter entAdapter;

    /**
     * 圈层类型 Adapter
     */
    private CustomerTypeAdapter typeAdapter;

    /**
     * 模糊匹配的企业名的选中数据
     */
    private QuanCengApi.EntNameVagueModel.EntNameVagueData selectedEntData;

    /**
     * 搜索企业名订阅
     */
    private Subscription searchSubscription;

    /**
     * 客户 id
     */
    private String customerId;

    /**
     * Filled in by the generated ViewBinder after the view is inflated and set to null on unbind,
     * so delayed callbacks must check them for null.
     */
    @Bind(R.id.rl_root) RelativeLayout mRlRoot;
    @Bind(R.id.et_name) EditText mEtName;
    @Bind(R.id.ll_input) LinearLayout mLlInput;
    @Bind(R.id.rv_type) RecyclerView mRvType;
    @Bind(R.id.ll_type) LinearLayout mLlType;
    @Bind(R.id.rv_ent) RecyclerView mRvEnt;

    @Override
    protected String getName() {
        return "添加客户";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results matter; a cancelled child screen leaves the user here to adjust
        // the name or type.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 1000 is the request code navigateByType uses for all five entry screens, so
            // finishing any of them successfully also closes this screen.
            case 1000:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so entNameList already exists when initViews hands it to the
        // adapter.
        initFields();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_customer, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open over whatever screen comes next.
        DensityUtil.hideSoftInput(getActivity(), mEtName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits 500 ms on the fragment's handler before focusing the name field and opening the
        // keyboard. The null check covers the view being unbound before the timer fires. The caret
        // goes to the end, for example position 3 for "abc".
        Observable.timer(500, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler()))
                .map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long tick) {
                        if (mEtName != null) {
                            mEtName.requestFocus();
                            mEtName.setSelection(mEtName.getText().toString().length());

                            DensityUtil.showSoftInput(getActivity(), mEtName);
                        }

                        return null;
                    }
                })
                .subscribe();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(getToolBar());
        initViews();
    }

    /**
     * 初始化字段
     */
    private void initFields() {
        // The adapter keeps this same list object, so later searches clear and refill it instead
        // of assigning a new list.
        entNameList = new ArrayList<>();

        // Stays empty until a confirm response supplies an id; it is passed as KEY_CUSTOMER_ID to
        // the entry screen.
        customerId = "";
    }

    /**
     * 初始化 标题 视图
     */
    private void initToolbar(Toolbar toolbar) {
        // Inflated with the toolbar as parent but not attached, so it gets layout params that can
        // be cast to Toolbar.LayoutParams and centred before it is added.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(view, layoutParams);

        // 标题
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(getName());

        // 返回
        ImageView backView = (ImageView) view.findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // 菜单
        TextView menuView = (TextView) view.findViewById(R.id.tv_menu);
        menuView.setText("下一步");
        menuView.setVisibility(View.VISIBLE);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCustomer();
            }
        });
    }

    /**
     * 初始化 视图
     */
    private void initViews() {
        mRlRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Whenever the root view's bottom edge moves down, the type grid is shown again
                // and the suggestion list is hidden. For example, a bottom of 1800 after 1200
                // switches the views.
                if (bottom > oldBottom) {
                    mLlType.setVisibility(View.VISIBLE);
                    mRvEnt.setVisibility(View.GONE);
                }
            }
        });

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Kept untrimmed here; submitCustomer trims it again before sending.
                entName = mEtName.getText().toString();

                // A new search runs only when the text differs from the selected suggestion's
                // name. Without this, the setText in onItemSelected would start a search that
                // clears selectedEntData at once.
                if (selectedEntData == null || !selectedEntData.getName().equals(entName)) {
                    searchEntName();
                }
            }
        });

        // The order of these five items fixes the positions 0 to 4 that the selection listener
        // below maps to type codes.
        List<DataItem> typeList = new ArrayList<>();
        DataItem entCustomer = new DataItem();
        entCustomer.setName(getResources().getString(R.string.radio_ent_customer));
        typeList.add(entCustomer);
        DataItem entAgent = new DataItem();
        entAgent.setName(getResources().getString(R.string.radio_ent_agent));
        typeList.add(entAgent);
        DataItem privateCustomer = new DataItem();
        privateCustomer.setName(getResources().getString(R.string.radio_private_customer));
        typeList.add(privateCustomer);
        DataItem privateAgent = new DataItem();
        privateAgent.setName(getResources().getString(R.string.radio_private_agent));
        typeList.add(privateAgent);
        DataItem personalAgent = new DataItem();
        personalAgent.setName(getResources().getString(R.string.radio_personal_agent));
        typeList.add(personalAgent);

        typeAdapter = new CustomerTypeAdapter(getActivity(), typeList, new CustomerTypeAdapter.OnEntTypeSelectListener() {
            @Override
            public void onEntTypeSelected(int position) {
                // Maps the grid position to the type code sent to the server and switched on in
                // navigateByType. Any other position clears the code, which makes submitCustomer
                // ask for a type.
                switch (position) {
                    case 0:
                        customerType = "10000";
                        break;
                    case 1:
                        customerType = "10001";
                        break;
                    case 2:
                        customerType = "10002";
                        break;
                    case 3:
                        customerType = "10003";
                        break;
                    case 4:
                        customerType = "10004";
                        break;
                    default:
                        customerType = "";
                        break;
                }
            }
        });
        mRvType.setAdapter(typeAdapter);
        // Two columns, so the five types fill three rows with one cell empty in the last.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRvType.setLayoutManager(layoutManager);
        mRvType.setHasFixedSize(true);
        mRvType.setNestedScrollingEnabled(false);

        entAdapter = new EntNameAdapter(getActivity(), entNameList, new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // The position indexes entNameList, the same list the adapter draws from. Setting
                // the text triggers afterTextChanged, but the names match, so the selection
                // survives and no search starts.
                selectedEntData = entNameList.get(position);
                mEtName.setText(selectedEntData.getName());
                mEtName.setSelection(selectedEntData.getName().length());

                mRvEnt.setVisibility(View.GONE);
                mLlType.setVisibility(View.VISIBLE);
                DensityUtil.hideSoftInput(getActivity(), mEtName);
            }
        });
        mRvEnt.setAdapter(entAdapter);
        final LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvEnt.setLayoutManager(layoutManager1);
        mRvEnt.setHasFixedSize(true);
        mRvEnt.setNestedScrollingEnabled(false);
    }

    /**
     * 根据圈层类型跳转到对应的录入页面
     */
    private void navigateByType() {
        Bundle bundle = new Bundle();
        // Reached only after submitCustomer's type check and a successful confirm. Every case
        // passes the same two keys and request code 1000, and they differ only in the fragment
        // class opened; a code outside the five opens nothing.
        switch (customerType) {
            case "10000":
                bundle.putString("KEY_CUSTOMER_ID", customerId);
                bundle.putString("KEY_CUSTOMER_NAME", entName);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(AddCustomerFragment.this, EntCustomerFragment.class, bundle, 1000);
                break;

            case "10001":
                bundle.putString("KEY_CUSTOMER_ID", customerId);
                bundle.putString("KEY_CUSTOMER_NAME", entName);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(AddCustomerFragment.this, EntAgentFragment.class, bundle, 1000);
                break;

            case "10002":
                bundle.putString("KEY_CUSTOMER_ID", customerId);
                bundle.putString("KEY_CUSTOMER_NAME", entName);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(AddCustomerFragment.this, PrivateCustomerFragment.class, bundle, 1000);
                break;

            case "10003":
                bundle.putString("KEY_CUSTOMER_ID", customerId);
                bundle.putString("KEY_CUSTOMER_NAME", entName);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(AddCustomerFragment.this, PrivateAgentFragment.class, bundle, 1000);
                break;

            case "10004":
                bundle.putString("KEY_CUSTOMER_ID", customerId);
                bundle.putString("KEY_CUSTOMER_NAME", entName);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(AddCustomerFragment.this, PersonalAgentFragment.class, bundle, 1000);
                break;
        }
    }

    /**
     * 搜索企业名
     */
    private void searchEntName() {
        // Any edit that reaches here makes the earlier pick invalid, so submit then sends an empty
        // basics id unless a new suggestion is chosen.
        selectedEntData = null;

        // Cancels the previous search so a reply to an older keystroke is no longer delivered and
        // cannot overwrite newer results.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }

        // The request runs on the io scheduler, and its reply is handled on the fragment's
        // handler, where the views can be touched. It is retried according to TimeoutRetryFunc.
        searchSubscription = ApiFactory.createQuanCengApi().searchEntNameVague(entName)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<QuanCengApi.EntNameVagueModel>() {
                    @Override
                    public void call(QuanCengApi.EntNameVagueModel entNameVagueModel) {
                        if (entNameVagueModel.isSuccess()) {
                            // Non-empty results swap the type grid for the suggestion list. An
                            // empty result brings the grid back and empties the list. A failed
                            // reply only shows its message and leaves both views as they were.
                            if (!StringUtils.isEmpty(entNameVagueModel.getData())) {
                                mLlType.setVisibility(View.GONE);
                                mRvEnt.setVisibility(View.VISIBLE);

                                entNameList.clear();
                                entNameList.addAll(entNameVagueModel.getData());
                                entAdapter.notifyDataSetChanged();
                            } else {
                                mLlType.setVisibility(View.VISIBLE);
                                mRvEnt.setVisibility(View.GONE);

                                entNameList.clear();
                                entAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showMessage(entNameVagueModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                });
        addSubscription(searchSubscription);
    }

    /**
     * 提交客户确认
     */
    private void submitCustomer() {
        // Trimmed so that, for example, "  Acme " is checked and sent as "Acme", and so that text
        // of only spaces counts as missing.
        entName = mEtName.getText().toString().trim();

        // The type is checked before the name, so when both are missing only the type prompt
        // appears.
        if (StringUtils.isEmpty(customerType)) {
            ToastUtils.showMessage("请选择所属圈层");
            return;
        }

        if (StringUtils.isEmpty(entName)) {
            ToastUtils.showMessage("请输入客户全称");
            return;
        }

        // Non-empty only when a suggestion was picked and the text has not been changed away from
        // its name since.
        String basicsId = "";
        if (selectedEntData != null) {
            basicsId = selectedEntData.getId();
        }

        Logger.debug("========requestCustomerConfirm: basics_id:" + basicsId
                + ",mLocal:" + customerType
                + ",mEntName:" + entName);

        // This blocking dialog is dismissed in both the success and the error callback, so the
        // screen is not left locked after a reply.
        final DialogPlus dialog = BlockDialog.show(getActivity())
                .setContent("加载中...")
                .show()
                .getDialog();
        addSubscription(ApiFactory.createQuanCengApi().confirmCustomer(basicsId, customerType, entName)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<QuanCengApi.CustomerComfirmModel>() {
                    @Override
                    public void call(QuanCengApi.CustomerComfirmModel customerComfirmModel) {
                        dialog.dismiss();
                        // Stored before the success check, so navigateByType passes whatever id
                        // the server returned.
                        customerId = customerComfirmModel.getData().getId();
                        if (customerComfirmModel.isSuccess()) {
                            // A non-empty id means this customer was already recorded, so the user
                            // is asked whether to edit it first. An empty id goes straight to the
                            // entry screen.
                            if (!StringUtils.isEmpty(customerComfirmModel.getData().getId())) {
                                CenterDialog.show(getActivity(), "",
                                        "该圈层客户已经录入过，是否进入修改？",
                                        "取消", null,
                                        "确定", new OnClickListener() {
                                            @Override
                                            public void onClick(DialogPlus dialog, View view) {
                                                dialog.dismiss();
                                                navigateByType();
                                            }
                                        }).show();
                            } else {
                                navigateByType();
                            }
                        } else {
                            ToastUtils.showMessage(customerComfirmModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Logger.debug(throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    /**
     * 列表项的选择事件
     */
    public interface OnItemSelectListener {
        /**
         * Receives the adapter position of the tapped row; the fragment resolves it against
         * entNameList.
         */
        void onItemSelected(int position);
    }

    /**
     * 企业名称的适配器
     */
    public class EntNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<QuanCengApi.EntNameVagueModel.EntNameVagueData> entNames;
        private Context context;
        private OnItemSelectListener listener;

        private LayoutInflater inflater;

        /**
         * 初始化
         *
         * @param context  Context
         * @param entNames 企业名称列表
         */
        public EntNameAdapter(Context context, List<QuanCengApi.EntNameVagueModel.EntNameVagueData> entNames, OnItemSelectListener listener) {
            this.context = context;
            this.entNames = entNames;
            this.listener = listener;

            this.inflater = LayoutInflater.from(this.context);
        }

        /**
         * 获取项数量
         *
         * @return 项数量
         */
        @Override
        public int getItemCount() {
            // Reads the shared list, so the count changes as soon as searchEntName clears or
            // refills it.
            return entNames.size();
        }

        /**
         * 创建搜索结果 ViewHolder
         */
        public SearchHolder createSearchHolder(ViewGroup parent, int viewType) {
            return new SearchHolder(inflater.inflate(R.layout.item_add_customer_search_result, parent, false));
        }

        /**
         * 绑定数据到特定的 ViewHolder
         *
         * @param holder   ViewHolder
         * @param position 项位置
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSearchHolder((SearchHolder) holder, position);
        }

        /**
         * 绑定搜索结果数据
         *
         * @param holder   ViewHolder
         * @param position 项序号
         */
        public void bindSearchHolder(SearchHolder holder, final int position) {
            // Highlights the current input inside each suggestion, matching case-insensitively.
            // For example, name "Acme Ltd" with input "acme" gives start 0 and colours characters
            // 0 to 4. When the input does not occur, no span is added and the name shows plainly.
            String longStr = entNames.get(position).getName();

            String shortStr = entName.toLowerCase();
            int start = longStr.toLowerCase().indexOf(shortStr);


            SpannableString spannableString = new SpannableString(longStr);
            if (start != -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(0xFF555555);
                spannableString.setSpan(
                        span,
                        start,
                        start + shortStr.length(),
                        0);
            }

            holder.nameText.setText(spannableString);
            // The listener captures the position at bind time, which stays correct because every
            // data change goes through notifyDataSetChanged and rebinds all rows.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            });
        }

        /**
         * 为列表项创建 ViewHolder
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is only one row type, so viewType does not change the layout inflated.
            return createSearchHolder(parent, viewType);
        }

        /**
         * 搜索结果 ViewHolder
         */
        class SearchHolder extends RecyclerView.ViewHolder {

            LinearLayout rootLayout;
            TextView nameText;

            public SearchHolder(View itemView) {
                super(itemView);

                rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
