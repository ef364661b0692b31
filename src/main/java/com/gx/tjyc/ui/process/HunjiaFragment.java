/*
 * Runs a leave request form of leave type "02" and process code "10002". It loads the selectable
 * half-day slots and the remaining balance, then lets the user pick a slot range, a condolence
 * option and people to notify, and posts the form as JSON. onViewCreated sets up the toolbar and
 * calls initData, and when a nonzero copyId argument is present it prefills the form through
 * loadDetail. startIndex and endIndex hold the chosen slot pair, or -1 before any pick, and decide
 * whether the submit and route paths read dayList or parse the duration text.
 */
package com.gx.tjyc.ui.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.bean.User;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.process.bean.LeaveCommitBean;
import com.gx.tjyc.ui.process.bean.Person;
import com.gx.tjyc.ui.process.bean.ProcessDetailQingjia;
import com.gx.tjyc.ui.process.bean.ProcessModel;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.io.Serializable;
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

public class HunjiaFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.rl_bottom)
    View mCommitView;
    @Bind(R.id.begDaysTv)
    TextView mBegDaysTv;
    @Bind(R.id.usedDaysTv)
    TextView mUsedDaysTv;
    @Bind(R.id.reasonTv)
    EditText mReasonEt;
    @Bind(R.id.notifyTv)
    TextView mZhihuiTv;
    @Bind(R.id.timeTv)
    TextView mDurationTv;
    @Bind(R.id.weiwenTv)
    TextView mWeiWenTv;
    @Bind(R.id.root)
    RelativeLayout mRoot;

    @Bind(R.id.shouhuoBlock)
    View shouhuoBlock;
    @Bind(R.id.shouhuorenEt)
    EditText shouhuorenEt;
    @Bind(R.id.phoneEt)
    EditText phoneEt;
    @Bind(R.id.addressEt)
    EditText addressEt;


    /**
     * Slot labels from getLeaveDays; null until that call succeeds, and each entry counts as half
     * a day.
     */
    private ArrayList<String> dayList;
    /**
     * Kept as fields so onBackPressed can dismiss whichever picker is showing; each click builds a
     * new one.
     */
    private OptionsPickerView dayPicker;
    private OptionsPickerView weiwenPicker;

    /**
     * Id of an existing request read from the arguments; 0 means a fresh form, otherwise
     * loadDetail prefills from it and it is sent with the submission.
     */
    private  long copyId;
    /**
     * accompanyUsers is handed to SearchUserFragment as the current selection, and informPersons
     * holds the same people in the shape the submission sends; onActivityResult and loadDetail
     * rebuild both together.
     */
    private Set<User> accompanyUsers = new LinkedHashSet<>();//抄送人
    private List<Person> informPersons = new ArrayList<>();

    /**
     * "A" or "B" once the user or loadDetail sets it; "B" makes the delivery fields visible and
     * required by validateForm.
     */
    private String condoleType;

    @Override
    protected String getName() {
        return "发起审批";
    }

    /**
     * Inflates the shared header into the toolbar, centred, shows the getName title and makes the
     * back icon trigger the activity's back press.
     */
    private void setupToolbar(Toolbar toolbar) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View header = inflater.inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) header.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(header, lp);
        TextView title = (TextView) header.findViewById(R.id.title);
        title.setText(getName());
        ImageView back = (ImageView) header.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    private void initData() {
        copyId = getArguments().getLong("copyId", 0);
        // A drop of more than 300 px in the root's bottom edge hides the submit bar, and any other
        // nonzero change shows it again. Example: bottom goes from 1800 to 1100, delta 700,
        // hidden; back to 1800, delta -700, visible. A zero delta leaves it unchanged.
        mRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int heightDelta = oldBottom - bottom;
                if (heightDelta > 300) {
                    mCommitView.setVisibility(View.INVISIBLE);
                } else if (heightDelta != 0) {
                    mCommitView.setVisibility(View.VISIBLE);
                }
            }
        });

        // A positive time_stamp prefills the duration text with that instant, so checkLeaveTime
        // and submission have a value to work on without a picker selection.
        long now = getArguments().getLong("time_stamp", 0);
        if (now > 0) {
            String start = DateUtil.timeFormat.format(now);
            mDurationTv.setText(start);
        }
        // Slot list for leave type 02. Once it arrives, checkLeaveTime runs against whatever
        // duration is already shown, which may open the out-of-range dialog at once. Failures are
        // only logged, which leaves dayList null.
        addSubscription(ApiFactory.createProcessApi().getLeaveDays("02")
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.DayListModel>() {
                    @Override
                    public void call(ProcessApi.DayListModel model) {
                        dayList = (ArrayList<String>) model.getList();
                        checkLeaveTime();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                }));
        // Remaining balance for the same leave type; the label stays unchanged when the response
        // carries no leaveYear.
        addSubscription(ApiFactory.createProcessApi().getLeftDays("02")
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.VacationDataModel>() {
                    @Override
                    public void call(ProcessApi.VacationDataModel vacationDataModel) {
                        ProcessDetailQingjia.LeaveYear data = vacationDataModel.getData().getLeaveYear();
                        if (data != null) {
                            mUsedDaysTv.setText(data.getThisRest() + "天");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                }));
    }

    /**
     * One handler for all five clickable views, dispatched by id. The timeTv branch also needs
     * dayList, so a click on it before the slot list loads matches no branch and does nothing.
     */
    @OnClick({R.id.timeTv, R.id.weiwenTv, R.id.rl_bottom, R.id.notifyTv, R.id.routeTv})
    public void onClick(View view) {
        if (view.getId() == R.id.timeTv && dayList != null) {
            dayPicker = new OptionsPickerView(getContext());
            // Both wheels show the same slot list: the first picks the start slot, the second the
            // end slot.
            dayPicker.setPicker(dayList, dayList);
            // Restores the previous pick when there is one.
            if (startIndex >= 0 && endIndex >= 0) {
                dayPicker.setSelectOptions(startIndex, endIndex);
            }
            dayPicker.setCyclic(false);
            dayPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    startIndex = options1;
                    endIndex = options2;
                    // Half a day per slot, counting both ends: slots 2 to 5 give (5 - 2 + 1) * 0.5
                    // = 2.0.
                    mBegDaysTv.setText(Double.toString((options2 - options1 + 1) * 0.5) + "天");
                    if (options2 == options1) {
                        mDurationTv.setText(dayList.get(options1));
                    } else {
                        mDurationTv.setText(dayList.get(options1) + "-" + dayList.get(options2));
                    }
                }

                @Override
                public boolean interceptOptionsSelect(int options1, int options2, int options3) {
                    // Reports true, with a toast, when the end slot comes before the start slot, a
                    // choice that would make the day count zero or negative.
                    boolean res = options2 < options1;
                    if (res) {
                        ToastUtils.showMessage("结束时间不能早于起始时间");
                    }
                    return res;
                }
            });
            DensityUtil.hideSoftInput(getActivity());
            // The keyboard is hidden first, and the picker is shown 200 ms later on the handler's
            // thread.
            Observable.timer(200, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler()))
                    .map(new Func1<Long, Object>() {
                        @Override
                        public Object call(Long aLong) {
                            dayPicker.show();
                            return null;
                        }
                    }).subscribe();
        } else if (view.getId() == R.id.weiwenTv) {
            final ArrayList<String> options = new ArrayList<>();
            options.add("A.额外3天有薪假(不与婚假冲突)");
            options.add("B.温馨套餐(价值1000元左右家居用品)");
            weiwenPicker = new OptionsPickerView(getContext());
            weiwenPicker.setPicker(options);
            weiwenPicker.setCyclic(false);
            weiwenPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    // Index 0 maps to "A" and hides the delivery block; index 1 maps to "B" and
                    // shows it.
                    if (options1 == 0) {
                        condoleType = "A";//额外3天有薪假
                        shouhuoBlock.setVisibility(View.GONE);
                    } else if (options1 == 1) {
                        condoleType = "B";//温馨套餐
                        shouhuoBlock.setVisibility(View.VISIBLE);
                    }

                    mWeiWenTv.setText(options.get(options1));
                }

                @Override
                public boolean interceptOptionsSelect(int options1, int options2, int options3) {
                    return false;
                }
            });
            DensityUtil.hideSoftInput(getActivity());
            Observable.timer(200, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler()))
                    .map(new Func1<Long, Object>() {
                        @Override
                        public Object call(Long aLong) {
                            weiwenPicker.show();
                            return null;
                        }
                    }).subscribe();
        } else if (view.getId() == R.id.routeTv) {
            // Computes the day count the same way as submission, but without form validation or
            // the range check, and passes it to ProcessTracingFragment.
            String leaveDay = "";
            if (startIndex >= 0 || endIndex >= 0) {
                leaveDay = "" + 0.5 * (endIndex - startIndex + 1);
            } else {
                if (StringUtils.isEmpty(mDurationTv.getText().toString())) {
                    ToastUtils.showMessage("请假时段不能为空");
                    return;
                }
                String durationStr = mDurationTv.getText().toString();

                // A "-" in the text marks a start-end range; text without one counts as a single
                // half day.
                if (durationStr.contains("-")) {
                    String[] datetimes = durationStr.split("-");
                    String startTime = datetimes[0];
                    String endTime = datetimes[1];
                    // For each end, the part after the first 10 characters sets a half-day
                    // adjustment. A later end part adds 1.0, an equal one adds 0.5 and an earlier
                    // one nothing (afternoon to a later morning is whole days). The base is the
                    // number of whole days between the two dates.
                    double offset = endTime.substring(10).compareTo(startTime.substring(10)) > 0 ? 1.0 :
                            (endTime.substring(10).compareTo(startTime.substring(10)) < 0 ? 0.0 : 0.5);
                    double days = DateUtil.daysBetween(startTime, endTime) + offset;
                    // A zero or negative result, such as an end date before the start, stops here
                    // with a toast.
                    if (days <= 0) {
                        ToastUtils.showMessage("选择请假时段有误");
                        return;
                    } else {
                        leaveDay = Double.toString(days);
                    }

                } else {
                    leaveDay = "0.5";
                }
            }

            // The type and process code match those sent on submission.
            ProcessModel processModel = new ProcessModel();
            processModel.setLeaveType("02");
            processModel.setProcessCode("10002");

            Bundle bundle = new Bundle();
            bundle.putSerializable("processmodel", processModel);
            bundle.putInt("processfrom", 2);
            bundle.putString("leaveday", leaveDay);

            FragmentNavigator.startFragmentWithArgs(getActivity(), ProcessTracingFragment.class, bundle);
        } else if (view.getId() == R.id.rl_bottom) {
            // Form validation runs before the range check; each shows its own message and stops
            // the submission.
            if (!validateForm()) {
                return;
            }
            if (!checkLeaveTime()) {
                return;
            }

            String startTime = "";
            String endTime = "";
            String leaveDay = "";
            // With a picker selection, the start and end strings come straight from dayList;
            // otherwise they are parsed from the duration text as in the route branch.
            if (startIndex >= 0 || endIndex >= 0) {
                startTime = dayList.get(startIndex);
                endTime = dayList.get(endIndex);
                leaveDay = "" + 0.5 * (endIndex - startIndex + 1);
            } else {
                // Here both indices are -1, so validateForm has already required non-empty
                // duration text.
                if (!StringUtils.isEmpty(mDurationTv.getText().toString())) {
                    String durationStr = mDurationTv.getText().toString();
                    if (durationStr.contains("-")) {
                        String[] datetimes = durationStr.split("-");
                        startTime = datetimes[0];
                        if (datetimes.length > 1) {
                            endTime = datetimes[1];
                        }
                        double offset = endTime.substring(10).compareTo(startTime.substring(10)) > 0 ? 1.0 :
                                (endTime.substring(10).compareTo(startTime.substring(10)) < 0 ? 0.0 : 0.5);
                        double days = DateUtil.daysBetween(startTime, endTime) + offset;
                        // On a count of zero or less, this branch shows a toast and stops, so the
                        // request is not sent.
                        if (days <= 0) {
                            ToastUtils.showMessage("选择请假时段有误");
                            return;
                        } else {
                            leaveDay = Double.toString(days);
                        }
                    } else {
                        // A single value is sent as both start and end with its spaces removed,
                        // and counts as 0.5 days.
                        startTime = durationStr.replace(" ", "");
                        endTime = durationStr.replace(" ", "");
                        leaveDay = "0.5";
                    }
                }
            }
            // The delivery fields are read even when option A hides them, so any text left in them
            // is sent too.
            LeaveCommitBean bean = new LeaveCommitBean();
            bean.setLeaveReason(mReasonEt.getText().toString().trim());
            bean.setLeaveType("02");
            bean.setProcessCode("10002");
            bean.setStartTime(startTime);
            bean.setEndTime(endTime);
            bean.setInformPersons(informPersons);
            bean.setLeaveDay(leaveDay);
            bean.setCopyId(copyId);
            bean.setCondoleType(condoleType);
            bean.setReceiveAddr(addressEt.getText().toString().trim());
            bean.setReceivePeople(shouhuorenEt.getText().toString().trim());
            bean.setPhone(phoneEt.getText().toString().trim());
            String data = JsonMapper.getInstance().toJson(bean);

            RequestBody body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

            addSubscription(ApiFactory.createProcessApi().saveLeave(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<ProcessApi.LeaveResultModel>() {
                        @Override
                        public void call(ProcessApi.LeaveResultModel leaveResultModel) {
                            // isSuccess covers the call, and the inner code decides the outcome.
                            // On "0" the success dialog's button reports the statistic, sets
                            // RESULT_OK and finishes the activity. "-1" shows the
                            // same_qingjia_item string, and other codes show nothing.
                            if (leaveResultModel.isSuccess()) {
                                ProcessApi.LeaveResultModel.LeaveResultBean data = leaveResultModel.getData();
                                String code = data.getCode();
                                if ("0".equals(code)) {
                                    CenterDialog.show(getActivity(), "提交成功", data.getMsg(), null, null, "确定", new OnClickListener() {
                                        @Override
                                        public void onClick(DialogPlus dialog, View button) {
                                            reportPhpStatistic("10700010002");
                                            dialog.dismiss();
                                            getActivity().setResult(Activity.RESULT_OK);
                                            getActivity().finish();
                                        }
                                    }).show();
                                } else if ("-1".equals(code)) {
                                    ToastUtils.showResource(R.string.same_qingjia_item);
                                }
                            } else {
                                // A failed call shows the server's message with a dismiss-only
                                // button and leaves the form open.
                                CenterDialog.show(getActivity(), null, leaveResultModel.getMessage(), null, null, "知道了", new OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialog, View button) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Transport errors are logged and a generic network toast is shown;
                            // the form keeps its contents.
                            Logger.debug(throwable.getMessage());
                            ToastUtils.showNetworkError();
                        }
                    }));

        } else if (view.getId() == R.id.notifyTv) {
            // Passes the current selection so the search screen starts from it; the answer comes
            // back in onActivityResult with request code 1.
            Bundle extras = new Bundle();
            extras.putSerializable("accompany", (Serializable) accompanyUsers);
            FragmentNavigator.startFragmentFromFragmentWithArgsForResult(HunjiaFragment.this,
                    SearchUserFragment.class, extras, 1);
        }
    }

    /**
     * -1 in both means no picker selection. The picker sets both together, and both index into
     * dayList.
     */
    private int startIndex = -1;
    private int endIndex = -1;

    /**
     * Returns false after showing the dialog when the first 10 characters of the duration fall
     * outside the first..last dates of dayList. An empty dayList falls back to plain date
     * validation, as a missing one does.
     */
    private boolean checkLeaveTime() {
        if (dayList != null && !dayList.isEmpty()) {//判断是否超出范围
            int count = dayList.size();
            String startDay = dayList.get(0);
            // Dates are compared as strings on their first 10 characters, which orders them
            // correctly only for a fixed-width format with the largest unit first.
            if (startDay.length() > 10) {
                startDay = startDay.substring(0, 10);
            }
            String endDay = startDay;
            if (count > 0) {
                endDay = dayList.get(count - 1);
            }

            String value = mDurationTv.getText().toString();
            // Text shorter than 10 characters, empty text included, passes without a range check.
            if (value != null && value.length() >= 10) {
                value = value.substring(0, 10);
                if (value.compareTo(startDay) < 0 || value.compareTo(endDay) > 0) {
                    showOutOfRangeDialog();
                    return false;
                }
            }
        } else {
            // Without a slot list, the trimmed duration text must pass isValidDate instead.
            if (!StringUtils2.isValidDate(mDurationTv.getText().toString().trim())) {
                showOutOfRangeDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * Offers two choices: giving up dismisses the dialog, sets RESULT_OK and finishes the
     * activity, while the other button only dismisses it so the time can be changed.
     */
    private void showOutOfRangeDialog() {
        CenterDialog.show(getActivity(), null, "选择的请假时间超出了可申请范围，如需继续操作请修改请假时间", 0, false,
                "放弃", new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }, "去修改", new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Checks in a fixed order and stops at the first failure with its own toast: a time selection
     * or text, a non-blank reason, a condolence choice, and for "B" the receiver, phone and
     * address.
     */
    private boolean validateForm() {
        if (startIndex < 0 && endIndex < 0 && StringUtils.isEmpty(mDurationTv.getText().toString())) {
            ToastUtils.showMessage("请假时段不能为空");
            return false;
        }
        if (StringUtils.isEmpty(mReasonEt.getText().toString().trim())) {
            ToastUtils.showMessage("详细事由不能为空");
            return false;
        }
        if (StringUtils.isEmpty(condoleType)) {
            ToastUtils.showMessage("新婚慰问不能为空");
            return false;
        }

        if (condoleType.equals("B")) {
            if (StringUtils.isEmpty(shouhuorenEt.getText().toString().trim())) {
                ToastUtils.showMessage("收货人不能为空");
                return false;
            }
            if (StringUtils.isEmpty(phoneEt.getText().toString().trim())) {
                ToastUtils.showMessage("联系电话不能为空");
                return false;
            }
            if (StringUtils.isEmpty(addressEt.getText().toString().trim())) {
                ToastUtils.showMessage("收货地址不能为空");
                return false;
            }
        }

        return true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 is handled, and only data is checked for null, so any returned data
        // replaces the selection.
        switch (requestCode) {
            case 1://抄送
                if (data != null) {
                    // Both collections are replaced, not merged, which keeps accompanyUsers and
                    // informPersons in step; the names are joined with commas, with none after the
                    // last.
                    accompanyUsers = (LinkedHashSet<User>) data.getSerializableExtra("accompany");
                    informPersons = new ArrayList<>();
                    Iterator<User> it = accompanyUsers.iterator();
                    StringBuffer sb = new StringBuffer();
                    while (it.hasNext()) {
                        User user = it.next();
                        Person personInfo = new Person();
                        personInfo.setName(user.getUsername());
                        personInfo.setUid(user.getId());
                        informPersons.add(personInfo);
                        sb.append(user.getUsername());
                        if (it.hasNext()) {
                            sb.append(",");
                        }
                    }
                    mZhihuiTv.setText(sb.toString());
                }
                break;
        }
    }

    /**
     * Returns true in every branch. An open time picker is dismissed first, then an open
     * condolence picker; otherwise a confirm dialog finishes the activity on its confirm button.
     */
    @Override
    public boolean onBackPressed() {
        if (dayPicker != null && dayPicker.isShowing()) {
            dayPicker.dismiss();
        } else if (weiwenPicker != null && weiwenPicker.isShowing()) {
            weiwenPicker.dismiss();
        } else {
            CenterDialog.show(getActivity(), null, "确定退出", "取消", null, "确定", new OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            }).show();
        }
        return true;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hunjia, container, false);
        return view;
    }

    /**
     * Reads the stored request for copyId and fills the form fields, both notify lists and the
     * condolence choice from it; nothing changes unless isSuccess is true.
     */
    private void loadDetail() {
        ProcessApi processApi = ApiFactory.createProcessApi();

        Observable<ProcessApi.ProcessDetailQingjiaModel> observable =
                processApi.getLeaveDetail(copyId + "");

        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.ProcessDetailQingjiaModel>() {
                    @Override
                    public void call(ProcessApi.ProcessDetailQingjiaModel model) {
                        if (model.isSuccess()) {
                            ProcessDetailQingjia.ProcessDetailQingjiaForm data = model.getData().getForm();
                            ProcessDetailQingjia.LeaveYear leaveYear = model.getData().getLeaveYear();
                            String start = data.getStartTime();
                            String end = data.getEndTime();
                            String time = "";
                            // Equal start and end show as one value, as a single picked slot does;
                            // otherwise they are joined with "-".
                            if (start != null && start.equals(end)) {
                                time = start;
                            } else {
                                time = start + "-" + end;
                            }
                            // The indices stay -1, so a later submission parses this text instead
                            // of reading dayList.
                            mDurationTv.setText(time);
                            mBegDaysTv.setText(data.getLeaveDay() + "");
                            // leaveYear may be missing, so it is checked as in initData.
                            if (leaveYear != null) {
                                mUsedDaysTv.setText(leaveYear.getThisRest() + "");
                            }
                            mReasonEt.setText(data.getLeaveReason());
                            accompanyUsers.clear();
                            // This local shadows the field, so the field is reached through
                            // HunjiaFragment.this below.
                            List<Person> informPersons = data.getInformPersons();
                            if (informPersons != null) {
                                String names = "";
                                for (Person person : informPersons) {
                                    // Each name is prefixed with the separator, and the first
                                    // character is dropped afterwards: names x and y give "、x、y",
                                    // then "x、y".
                                    names += "、" + person.getName();
                                    User informUser = new User();
                                    informUser.setUsername(person.getName());
                                    informUser.setId(person.getUid());
                                    accompanyUsers.add(informUser);
                                }
                                if (names.length() > 0) {
                                    mZhihuiTv.setText(names.substring(1));
                                }
                                HunjiaFragment.this.informPersons.clear();
                                HunjiaFragment.this.informPersons.addAll(informPersons);
                            }

                            // A value other than "A" or "B" is stored but leaves the option text
                            // and the delivery block as they were.
                            condoleType = data.getCondoleType();
                            if ("A".equals(condoleType)) {
                                mWeiWenTv.setText("A.额外3天有薪假(不与婚假冲突)");
                                shouhuoBlock.setVisibility(View.GONE);
                            } else if ("B".equals(condoleType)) {
                                mWeiWenTv.setText("B.温馨套餐(价值1000元左右家居用品)");
                                shouhuoBlock.setVisibility(View.VISIBLE);
                                shouhuorenEt.setText(data.getReceivePeople());
                                phoneEt.setText(data.getPhone());
                                addressEt.setText(data.getReceiveAddr());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                        ToastUtils.showNetworkError();
                    }
                }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initData runs before loadDetail because it reads the copyId that loadDetail requests.
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        initData();

        if(copyId!=0)
        loadDetail();
    }

}
