/*
 * Second screen of the business-trip application: it shows a travel form received from the
 * previous screen and lets the user edit transport modes, customer details, companions, notified
 * people and budget, then posts the form as JSON to the process API. onCreate reads the config and
 * form from the arguments, and onViewCreated builds the toolbar header and copies the form into
 * the views. onClick routes taps to the budget picker, the user search screen (whose results
 * return through onActivityResult), the route screen or submission. collectForm is the one place
 * view state is written back into travelForm, used both before submitting and when leaving with
 * back, which hands the edited form back as the activity result.
 */
package com.gx.tjyc.ui.process.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.bean.User;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.process.ProcessApi;
import com.gx.tjyc.ui.process.ProcessGuideFragment;
import com.gx.tjyc.ui.process.ProcessTracingFragment;
import com.gx.tjyc.ui.process.SearchUserFragment;
import com.gx.tjyc.ui.process.bean.Person;
import com.gx.tjyc.ui.process.bean.ProcessModel;
import com.gx.tjyc.ui.process.bean.TravelConfig;
import com.gx.tjyc.ui.process.bean.TravelConfig.ConfigItem;
import com.gx.tjyc.ui.process.bean.TravelForm;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @description 出差申请第二屏
 */
public class BusinessTravelSecondFragment extends BaseOssCaptchaFragment {
    @Bind(R.id.tv_budget_type)
    TextView mTvBudgetType;
    @Bind(R.id.tv_accompany)
    TextView mTvAccompany;
    @Bind(R.id.tv_notify)
    TextView mTvNotify;

    @Bind(R.id.cb_airplane)
    CheckBox mCbAirplane;
    @Bind(R.id.cb_train)
    CheckBox mCbTrain;
    @Bind(R.id.cb_ship)
    CheckBox mCbShip;
    @Bind(R.id.cb_bus)
    CheckBox mCbBus;
    @Bind(R.id.cb_self_drive)
    CheckBox mCbSelfDrive;
    @Bind(R.id.cb_other)
    CheckBox mCbOther;

    @Bind(R.id.et_client_name)
    EditText mEtClientName;
    @Bind(R.id.et_client_contacts)
    EditText mEtClientContacts;
    @Bind(R.id.et_contact_info)
    EditText mEtContactInfo;
    @Bind(R.id.et_budget_amount)
    EditText mEtBudgetAmount;

    /**
     * travelConfig supplies the budget types for the picker and for matching the form's stored
     * budget id. travelForm is the one object edited in place by collectForm, sent by submitForm
     * and handed back by onBackPressed.
     */
    private TravelConfig travelConfig;
    private TravelForm travelForm;

    /**
     * The user sets keep the order the search screen returned them in and are sent back to it on
     * the next open; the Person lists are what goes into the form. onActivityResult rebuilds each
     * pair together, while fillForm sets only the Person lists, so for a restored form the sets
     * start empty.
     */
    private Set<User> accompanyUsers = new LinkedHashSet<>();
    private Set<User> notifyUsers = new LinkedHashSet<>();
    private List<Person> accompanyPersons = new ArrayList<>();
    private List<Person> notifyPersons = new ArrayList<>();

    /**
     * Null until fillForm finds the form's budget id in the config or the picker reports a choice;
     * validateForm refuses to submit while it is null. The picker is created on first use and then
     * reused.
     */
    private ConfigItem selectedBudgetType;
    private OptionsPickerView<ConfigItem> budgetPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either argument may be missing. Each read of travelForm's fields is guarded by a null
        // check, so without a form the screen opens blank and submit does nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            travelConfig = (TravelConfig) bundle.getSerializable("config");
            travelForm = (TravelForm) bundle.getSerializable("input_form");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_business_travel_second, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addToolbarHeader(getToolBar());
        // fillForm only writes into the views and never calls collectForm, so nothing goes back
        // into travelForm until submit or back.
        fillForm();
    }

    /**
     * 填充表单
     */
    private void fillForm() {
        if (travelForm != null) {
            //交通方式
            String trafficWays = travelForm.trafficWays;
            if (!TextUtils.isEmpty(trafficWays)) {
                // Each comma-separated name checks its box, and an unknown name is ignored. For
                // example "飞机,巴士" checks the airplane and bus boxes and leaves the others as the
                // layout set them.
                String[] trafficWayArrays = trafficWays.split(",");
                for (String trafficWayArray : trafficWayArrays) {
                    switch (trafficWayArray) {
                        case "飞机":
                            mCbAirplane.setChecked(true);
                            break;
                        case "火车":
                            mCbTrain.setChecked(true);
                            break;
                        case "轮船":
                            mCbShip.setChecked(true);
                            break;
                        case "巴士":
                            mCbBus.setChecked(true);
                            break;
                        case "自驾":
                            mCbSelfDrive.setChecked(true);
                            break;
                        case "其他":
                            mCbOther.setChecked(true);
                            break;
                    }
                }
            }

            //客户名称
            mEtClientName.setText(travelForm.customer);

            //客户联系人
            mEtClientContacts.setText(travelForm.customerContactName);

            //联系方式
            mEtContactInfo.setText(travelForm.customerContactPhone);

            //随行人员
            if (!StringUtils.isEmpty(travelForm.personAccompany)) {
                // The form's own list becomes the working list. The names are joined with a
                // trailing comma that substring then cuts, so names A and B show as "A,B".
                accompanyPersons = travelForm.personAccompany;
                StringBuffer sb = new StringBuffer();
                for (Person person : accompanyPersons) {
                    sb.append(person.getName() + ",");
                }
                String names = sb.toString();
                mTvAccompany.setText(names.substring(0, names.length() - 1));
            }

            //预算类型
            List<ConfigItem> budgetTypes = travelConfig.getBudgetTypes();
            for (ConfigItem budgetType : budgetTypes) {
                if (budgetType.getId().equals(travelForm.budgetType)) {
                    selectedBudgetType = budgetType;
                    mTvBudgetType.setText(budgetType.getName());
                    break;
                }
            }

            //预算金额
            mEtBudgetAmount.setText(travelForm.budgetMoney);

            //通知人员
            if (!StringUtils.isEmpty(travelForm.informPersons)) {
                // Same joining as for the companions: names A and B show as "A,B".
                notifyPersons = travelForm.informPersons;
                StringBuffer sb = new StringBuffer();
                for (Person person : notifyPersons) {
                    sb.append(person.getName() + ",");
                }
                String names = sb.toString();
                mTvNotify.setText(names.substring(0, names.length() - 1));
            }
        }
    }

    private void addToolbarHeader(Toolbar toolBar) {
        // The header is inflated with the toolbar as parent only so that its layout params are
        // Toolbar.LayoutParams, which the cast below needs; it is then added centered by hand.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolBar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolBar.addView(view, lp);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getName());
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's back arrow goes through the activity's back handling, which reaches
                // this fragment's onBackPressed path rather than closing directly.
                getActivity().onBackPressed();
            }
        });

        TextView menu = (TextView) view.findViewById(R.id.tv_menu);
        menu.setVisibility(View.VISIBLE);
        menu.setText("指引");
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("GUIDE_TITLE", 3);
                FragmentNavigator.startFragmentWithArgs(getActivity(), ProcessGuideFragment.class, bundle);
            }
        });
    }

    @Override
    protected String getName() {
        return "出差";
    }

    @OnClick({R.id.rl_budget_type, R.id.rl_accompany, R.id.rl_process_route, R.id.rl_notify, R.id.tv_submit})
    public void onClick(View view) {
        // Request codes 0 and 1 here are the cases onActivityResult switches on. The "from" values
        // 1 and 2 tell the search screen which list is being picked, while both send the current
        // set under the same key "accompany".
        switch (view.getId()) {
            case R.id.rl_budget_type: {
                showBudgetPicker();
                break;
            }
            case R.id.rl_accompany: {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                bundle.putSerializable("accompany", (Serializable) accompanyUsers);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, SearchUserFragment.class, bundle, 0);
                break;
            }
            case R.id.rl_process_route: {
                // The route screen gets a fresh ProcessModel that carries only the process code,
                // plus the processfrom flag.
                ProcessModel processModel = new ProcessModel();
                processModel.setProcessCode("10004");
                Bundle bundle = new Bundle();
                bundle.putSerializable("processmodel", processModel);
                bundle.putInt("processfrom", 1);
                FragmentNavigator.startFragmentWithArgs(getActivity(), ProcessTracingFragment.class, bundle);
                break;
            }
            case R.id.rl_notify: {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 2);
                bundle.putSerializable("accompany", (Serializable) notifyUsers);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, SearchUserFragment.class, bundle, 1);
                break;
            }
            case R.id.tv_submit: {
                // Submission runs only when validateForm passes; a failed check shows a toast and
                // leaves the screen as it is.
                if (validateForm())
                    submitForm();
                break;
            }
        }
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        // Without a form from the arguments, the button does nothing, not even the progress
        // dialog.
        if (travelForm != null) {
            showProgressDialog("正在提交...");
            // collectForm writes the raw amount text first. The lines below then overwrite it with
            // two decimals. For example, "12.5" becomes "12.50", and an empty field becomes ".00",
            // since "#.00" prints no leading zero. Input that is not a number is refused with a
            // toast and nothing is sent.
            collectForm();
            DecimalFormat df = new DecimalFormat("#.00");
            String budgetMoneyStr = mEtBudgetAmount.getText().toString().trim();
            double money = 0;
            if (!TextUtils.isEmpty(budgetMoneyStr)) {
                try {
                    money = Double.parseDouble(budgetMoneyStr);
                } catch (NumberFormatException e) {
                    dismissProgressDialog();
                    ToastUtils.showMessage("预算金额格式不正确");
                    return;
                }
            }
            travelForm.budgetMoney = df.format(money);

            // The whole form is serialized, including the companion and notified Person lists; the
            // amount has already been normalized above.
            String param = JsonMapper.getInstance().toJson(travelForm);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
            // The request runs on the io scheduler, is retried as TimeoutRetryFunc decides, and
            // delivers its result on the fragment's handler, where the dialogs and toasts are
            // shown.
            addSubscription(ApiFactory.createProcessApi().saveBizTrip(body)
                    .subscribeOn(Schedulers.io())
                    .retry(TimeoutRetryFunc.createRetryFunc())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<ProcessApi.CommitTravelResultModel>() {
                        @Override
                        public void call(ProcessApi.CommitTravelResultModel model) {
                            dismissProgressDialog();
                            // A server-side refusal still arrives here; isSuccess separates it.
                            // Its message is shown in a dialog that only closes, leaving the form
                            // open for another try.
                            if (model.isSuccess()) {
                                ProcessApi.CommitTravelResultModel.TravelResultBean data = model.getData();
                                String msg = "";
                                if (data != null)
                                    msg = data.getMsg();
                                // The success message is the data's msg, or empty when data is
                                // null. Confirming reports a statistic code, then sets RESULT_OK
                                // and finishes the hosting activity.
                                CenterDialog.show(getActivity(), "提交成功", msg, null, null, "知道了", new OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialog, View view) {
                                        reportPhpStatistic("10700010002");
                                        dialog.dismiss();
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }
                                }).show();
                            } else
                                CenterDialog.show(getActivity(), null, model.getMessage(), null, null, "知道了", new OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialog, View view) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An error that outlasts the retries only dismisses the progress
                            // dialog, logs the message and shows a generic network toast;
                            // travelForm keeps what collectForm wrote.
                            dismissProgressDialog();
                            Logger.debug(throwable.getMessage());
                            ToastUtils.showNetworkError();
                        }
                    }));
        }
    }


    /**
     * 表单校验
     */
    private boolean validateForm() {
        // Checks run in order and only the first failing one shows a toast. Text counts as empty
        // after trimming, so "  " fails. The budget amount is not checked here, because submitForm
        // handles an empty or malformed amount itself.
        boolean flag = false;
        DensityUtil.hideSoftInput(getActivity());
        if (!(mCbAirplane.isChecked() || mCbTrain.isChecked() || mCbShip.isChecked() || mCbBus.isChecked() ||
                mCbSelfDrive.isChecked() || mCbOther.isChecked()))
            ToastUtils.showMessage("请选择交通方式");
        else if (TextUtils.isEmpty(mEtClientName.getText().toString().trim()))
            ToastUtils.showMessage("客户名称不能为空");
        else if (TextUtils.isEmpty(mEtClientContacts.getText().toString().trim()))
            ToastUtils.showMessage("客户联系人不能为空");
        else if (TextUtils.isEmpty(mEtContactInfo.getText().toString().trim()))
            ToastUtils.showMessage("联系方式不能为空");
        else if (selectedBudgetType == null)
            ToastUtils.showMessage("预算类型不能为空");
        else flag = true;
        return flag;
    }

    /**
     * 保存表单内容
     */
    private void collectForm() {
        //交通方式
        String trafficWays = new StringBuffer().append(mCbAirplane.isChecked() ? "飞机," : "")
                .append(mCbTrain.isChecked() ? "火车," : "")
                .append(mCbShip.isChecked() ? "轮船," : "")
                .append(mCbBus.isChecked() ? "巴士," : "")
                .append(mCbSelfDrive.isChecked() ? "自驾," : "")
                .append(mCbOther.isChecked() ? "其他," : "").toString();
        // Each checked box adds its name plus a comma and the last comma is cut, so airplane and
        // bus give "飞机,巴士". With no box checked, trafficWays keeps its previous value; submit
        // can't get here with none checked, but back can. The customer fields below are stored
        // untrimmed, while the amount is trimmed.
        if (!TextUtils.isEmpty(trafficWays))
            travelForm.trafficWays = trafficWays.substring(0, trafficWays.length() - 1);

        //客户名称
        travelForm.customer = mEtClientName.getText().toString();

        //客户联系人
        travelForm.customerContactName = mEtClientContacts.getText().toString();

        //联系方式
        travelForm.customerContactPhone = mEtContactInfo.getText().toString();

        //随行人员
        travelForm.personAccompany = accompanyPersons;

        //通知人
        travelForm.informPersons = notifyPersons;

        //预算类型
        if (selectedBudgetType != null)
            travelForm.budgetType = selectedBudgetType.getId();

        //预算金额
        travelForm.budgetMoney = mEtBudgetAmount.getText().toString().trim();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the companion search and 1 the notify search, as launched from
        // onClick. Only the presence of data decides here; resultCode is not read, so any returned
        // intent replaces the selection.
        switch (requestCode) {
            case 0: {
                if (data != null) {
                    // The returned set fully replaces the old one, and the Person list is rebuilt
                    // from it in iteration order. A comma goes only between names, so users A and
                    // B give "A,B" and an empty set clears the text.
                    accompanyUsers = (LinkedHashSet<User>) data.getSerializableExtra("accompany");
                    accompanyPersons = new ArrayList<>();
                    Iterator<User> it = accompanyUsers.iterator();
                    StringBuffer sb = new StringBuffer();
                    while (it.hasNext()) {
                        User user = it.next();
                        Person person = new Person();
                        person.setName(user.getUsername());
                        person.setUid(user.getId());
                        accompanyPersons.add(person);
                        sb.append(user.getUsername());
                        if (it.hasNext())
                            sb.append(",");
                    }
                    mTvAccompany.setText(sb.toString());
                }
                break;
            }
            case 1: {
                if (data != null) {
                    // Same as case 0 but for notified people; the search screen answers under the
                    // same "accompany" key.
                    notifyUsers = (LinkedHashSet<User>) data.getSerializableExtra("accompany");
                    notifyPersons = new ArrayList<>();
                    Iterator<User> it = notifyUsers.iterator();
                    StringBuffer sb = new StringBuffer();
                    while (it.hasNext()) {
                        User user = it.next();
                        Person person = new Person();
                        person.setName(user.getUsername());
                        person.setUid(user.getId());
                        notifyPersons.add(person);
                        sb.append(user.getUsername());
                        if (it.hasNext())
                            sb.append(",");
                    }
                    mTvNotify.setText(sb.toString());
                }
                break;
            }
        }
    }

    /**
     * 显示预算类型选择器
     */
    private void showBudgetPicker() {
        if (travelConfig != null) {
            final ArrayList<ConfigItem> budgetTypes = travelConfig.getBudgetTypes();
            if (budgetTypes != null) {
                // The picker is built once and reused, but its items and listener are set again on
                // each open, so option1 indexes the list fetched in this call.
                if (budgetPicker == null)
                    budgetPicker = new OptionsPickerView<>(getContext());
                budgetPicker.setPicker(budgetTypes);
                budgetPicker.setCyclic(false);
                budgetPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3) {
                        // option1 is the chosen row; option2 and option3 go unused because only
                        // one level of options is set.
                        selectedBudgetType = budgetTypes.get(option1);
                        mTvBudgetType.setText(selectedBudgetType.getName());
                    }

                    @Override
                    public boolean interceptOptionsSelect(int option1, int option2, int option3) {
                        return false;
                    }
                });
                DensityUtil.hideSoftInput(getActivity());
                // The picker is shown from a 200 ms timer on the fragment's handler, after the
                // keyboard hide request, instead of straight away.
                Observable.timer(200, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler()))
                        .map(new Func1<Long, Void>() {
                            @Override
                            public Void call(Long aLong) {
                                budgetPicker.show();
                                return null;
                            }
                        })
                        .subscribe();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the press just closed an open picker. Otherwise the current views
        // are collected into travelForm and set as "input_form" with RESULT_CANCELED, and false is
        // returned. On this path the amount stays as the raw trimmed text, not the two-decimal
        // form that submit sends.
        boolean result = false;
        if (budgetPicker != null && budgetPicker.isShowing()) {
            budgetPicker.dismiss();
            result = true;
        } else {
            if (travelForm != null)
                collectForm();
            Intent intent = new Intent();
            intent.putExtra("input_form", travelForm);
            getActivity().setResult(Activity.RESULT_CANCELED, intent);
        }
        return result;
    }
}
