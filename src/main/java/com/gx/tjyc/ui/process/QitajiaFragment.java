/*
 * Lets a user fill in and submit one leave request of the type passed in the arguments, optionally
 * pre-filled from an earlier request when a nonzero copyId is given. onViewCreated reads the
 * arguments, loads the selectable half-day slots and the remaining days, and for a copy the
 * earlier form; every network result is delivered on the fragment's handler. The period comes
 * either from the picker, tracked by startIndex and endIndex, or from text already in mTvTime, and
 * openProcessRoute and submitLeave turn it into a day count by the same rules. informPersons holds
 * the notified people sent with the request, rebuilt together with accompanyUsers by
 * loadLeaveDetail and onActivityResult.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.bean.User;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.process.bean.LeaveCommitBean;
import com.gx.tjyc.ui.process.bean.Person;
import com.gx.tjyc.ui.process.bean.ProcessDetailQingjia;
import com.gx.tjyc.ui.process.bean.ProcessModel;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;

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

public class QitajiaFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.tv_type)
    TextView mTvType;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_leave_days)
    TextView mTvLeaveDays;
    @Bind(R.id.tv_used_days)
    TextView mTvUsedDays;
    @Bind(R.id.et_detail_reason)
    EditText mEtDetailReason;

    @Bind(R.id.tv_notify)
    TextView mTvNotify;
    //选择的起始时间坐标
    private int startIndex = -1;
    /**
     * Both stay -1 until the picker reports a choice; onOptionsSelect sets them together as
     * positions in dayList, and once either is 0 or more the picker path is used instead of the
     * text in mTvTime.
     */
    private int endIndex = -1;

    /**
     * Created on first use by showTimePicker and reused afterwards; onBackPressed dismisses it
     * while it is showing.
     */
    private com.bigkoo.pickerview.OptionsPickerView<String> timePicker;
    /**
     * Stays null until getLeaveDays answers; showTimePicker does nothing while it is null.
     */
    private ArrayList<String> dayList; //可选择的时间列表
    /**
     * Insertion-ordered set of chosen users, passed to the user search screen and replaced by the
     * set it returns.
     */
    private Set<User> accompanyUsers = new LinkedHashSet<>(); //抄送的人员
    /**
     * The list actually sent with the request in submitLeave.
     */
    private List<Person> informPersons = new ArrayList<>(); //抄送的人员

    private String leaveType;
    /**
     * Zero means a new request; any other value makes onViewCreated load that request and
     * submitLeave send it along.
     */
    private long copyId;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qitajia, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupHeader(getToolBar());
        // initData must run before the copyId test, because it is what reads copyId from the
        // arguments.
        initData();
        if (copyId != 0) {
            loadLeaveDetail(); //有抄送id就把请假详情给提取出来
        }
    }

    private void loadLeaveDetail() {
        // The progress dialog stays up until either the answer or the error arrives; an
        // unsuccessful answer only removes it and leaves the form untouched.
        showProgressDialog();
        addSubscription(ApiFactory.createProcessApi()
                .getLeaveDetail(copyId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.ProcessDetailQingjiaModel>() {
                    @Override
                    public void call(ProcessApi.ProcessDetailQingjiaModel processDetailModel) {
                        dismissProgressDialog();
                        if (!processDetailModel.isSuccess()) {
                            return;
                        }
                        //数据
                        ProcessDetailQingjia.ProcessDetailQingjiaForm form = processDetailModel.getData().getForm();
                        ProcessDetailQingjia.LeaveYear leaveYear = processDetailModel.getData().getLeaveYear();
                        String startTime = form.getStartTime();
                        String endTime = form.getEndTime();
                        String time = "";
                        // Equal start and end show a single value; otherwise they are joined with
                        // '-', the same shape the picker writes and the submit path splits on.
                        if (startTime != null && startTime.equals(endTime)) {
                            time = startTime;
                        } else {
                            time = startTime + "-" + endTime;
                        }
                        mTvTime.setText(time);
                        mTvLeaveDays.setText(form.getLeaveDay());
                        if (leaveYear != null) {
                            mTvUsedDays.setText(leaveYear.getThisRest() + "");
                        }
                        mEtDetailReason.setText(form.getLeaveReason());

                        // Cleared before the null check, so a form without persons empties the
                        // user set while informPersons keeps its contents.
                        accompanyUsers.clear();
                        //把陪同人添加进去
                        List<Person> persons = form.getInformPersons();
                        if (persons != null) {

                            // Each name is prefixed with '、' and the first separator is cut off
                            // afterwards: names a and b build '、a、b' and display 'a、b'. An empty
                            // list leaves mTvNotify unchanged.
                            String str = "";
                            for (Person person : persons) {
                                str += "、" + person.getName();
                                User user = new User();
                                user.setUsername(person.getName());
                                user.setId(person.getUid());
                                accompanyUsers.add(user);
                            }
                            if (str.length() > 0) {
                                mTvNotify.setText(str.substring(1));
                            }

                            informPersons.clear();
                            informPersons.addAll(persons);

                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        Logger.debug(throwable.getMessage());
                        ToastUtils.showNetworkError();
                    }
                }));
    }

    private void setupHeader(Toolbar toolbar) {
        // Inflates the shared header into the toolbar, centred, titles it with getName, and makes
        // its back icon call the activity's onBackPressed.
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) header.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(header, lp);

        TextView textView = (TextView) header.findViewById(R.id.title);
        textView.setText(getName());

        ImageView back = (ImageView) header.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected String getName() {
        return "发起审批";
    }

    /**
     * 在此处通过传递过来的类型，为mTvType赋值
     */
    private void initData() {
        // The arguments are used directly, so the fragment must be started with a Bundle holding
        // tag_type; switching on a null String throws NullPointerException.
        Bundle extras = getArguments();

        leaveType = extras.getString("tag_type");
        copyId = extras.getLong("copyId", 0);
        //根据类型设置请假
        switch (leaveType) {
            case "01": //病
                mTvType.setText("病假");
                break;
            case "04": //产
                mTvType.setText("产假");
                break;
            case "22": //检产
                mTvType.setText("产检假");
                break;
            case "21": //流产
                mTvType.setText("流产假");
                break;
            case "20": //陪产

                mTvType.setText("陪产假");
                break;
            case "05": //丧
                mTvType.setText("丧假");
                break;
            case "03": //事
                mTvType.setText("事假");
                break;

        }
        // A positive time_stamp pre-fills mTvTime, and that text then counts as the chosen period
        // while no picker choice exists.
        long time_stamp = extras.getLong("time_stamp", 0);
        String time_tag = "";
        if (time_stamp > 0) {
            time_tag = DateUtil.dotDateAmPm.format(time_stamp);
            mTvTime.setText(time_tag);
        }
        // The two requests run independently and errors are only logged; only the day-list answer
        // triggers checkLeaveRange, so a pre-filled time is checked once the selectable days are
        // known.
        addSubscription(ApiFactory
                .createProcessApi()
                .getLeaveDays(leaveType)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.DayListModel>() {
                    @Override
                    public void call(ProcessApi.DayListModel model) {
                        // The cast requires getList to return an ArrayList.
                        dayList = (ArrayList<String>) model.getList();
                        checkLeaveRange();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                }));
        addSubscription(ApiFactory
                .createProcessApi()
                .getLeftDays(leaveType)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.VacationDataModel>() {
                    @Override
                    public void call(ProcessApi.VacationDataModel processDetailModel) {
                        ProcessDetailQingjia.LeaveYear leaveYear = processDetailModel.getData().getLeaveYear();
                        if (leaveYear != null) {
                            mTvUsedDays.setText(leaveYear.getThisRest() + "天");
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
     * 请假时间必须在一定范围内，否则重新去发审核
     */
    private boolean checkLeaveRange() {
        // Returns false after showing the out-of-range dialog, true otherwise. With no selectable
        // days, any non-blank time counts as out of range and a blank one passes.
        if (dayList == null || dayList.isEmpty()) {
            if (!StringUtils2.isBlank(mTvTime.getText().toString().trim())) {
                //返回放弃当前界面，重新发起申请
                showOutOfRangeDialog();
                return false;
            }
            return true;  //所有的时间满足
        }
        int len = dayList.size();
        // An empty list returns above, so dayList.get(0) always has an element here.
        String start = dayList.get(0);
        // Bounds are compared with String.compareTo, so the check follows date order only while
        // dates are fixed-width text. The selection's first 10 characters are compared with the
        // whole last entry: a selection on the last entry's date is a prefix of that longer
        // string, sorts before it and passes.
        if (start.length() > 10) {
            start = start.substring(0, 10);
        }
        String end = start;
        if (len > 0) {
            end = dayList.get(len - 1);
        }
        String selected = mTvTime.getText().toString();
        if (selected == null || selected.length() < 10) {
            return true; //没有选择
        }
        // For a range 'a-b' only the start date is tested against the bounds.
        selected = selected.substring(0, 10); //选择的region是 a-b
        if ((selected.compareTo(start) < 0) || (selected.compareTo(end) > 0)) {
            showOutOfRangeDialog();
            return false;
        }
        return true;
    }

    private void showOutOfRangeDialog() {
        // 放弃 dismisses, sets RESULT_OK and finishes the activity; 去修改 only closes the dialog so
        // the user can change the time.
        CenterDialog.show(
                getActivity(),
                null,
                "选择的请假时间超出了可申请范围，如需继续操作请修改请假时间",
                0,
                false,
                "放弃",
                new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                },
                "去修改",
                new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }
        ).show();
    }

    private void showTimePicker() {
        if (dayList == null) {
            return;
        }
        if (timePicker == null) {
            timePicker = new com.bigkoo.pickerview.OptionsPickerView<String>(getContext());
        }

        // Both wheels get the same list, the first for the start slot and the second for the end
        // slot; an earlier choice is restored when one exists.
        timePicker.setPicker(dayList, dayList);
        if (startIndex >= 0 && endIndex >= 0) {
            timePicker.setSelectOptions(startIndex, endIndex);
        }
        timePicker.setCyclic(false);
        timePicker.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                startIndex = option1;
                endIndex = option2;
                // Each slot counts as half a day, both ends included: indexes 2 and 5 show 2.0天,
                // and the same index twice shows 0.5天.
                mTvLeaveDays.setText(Double.toString(0.5 * (option2 - option1 + 1)) + "天");
                if (option2 == option1) {
                    mTvTime.setText(dayList.get(option1));
                } else {
                    mTvTime.setText(dayList.get(option1) + "-" + dayList.get(option2));
                }
            }

            @Override
            public boolean interceptOptionsSelect(int option1, int option2, int option3) {
                // Returning true blocks the selection, so onOptionsSelect never receives an end
                // before the start.
                boolean b = option2 < option1;
                if (b) {
                    ToastUtils.showMessage("结束时间不能早于起始时间");
                }
                return b;
            }
        });

        // The picker is shown 200 ms after the soft-keyboard hide request, on the handler's
        // thread.
        DensityUtil.hideSoftInput(getActivity());
        Observable.timer(200, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler())).map(new Func1<Long, Object>() {
            @Override
            public Object call(Long aLong) {
                timePicker.show();
                return null;
            }
        }).subscribe();
    }

    /**
     * 跳转到审批流程页面
     */
    private void openProcessRoute() {
        // Works out the day count without sending anything, then opens ProcessTracingFragment with
        // the leave type, process code, origin 2 and that count.
        String leaveday;
        // A picker choice wins; otherwise the period is parsed from mTvTime, and an empty text
        // stops with a toast.
        if (startIndex >= 0 || endIndex >= 0) {
            leaveday = 0.5 * (endIndex - startIndex + 1) + "";
        } else {
            if (StringUtils.isEmpty(mTvTime.getText().toString())) {
                ToastUtils.showMessage("请假时段不能为空");
                return;
            }
            String time = mTvTime.getText().toString();
            if (time.contains("-")) {
                String[] times = time.split("-");
                String start = times[0];
                String end = times[1];
                // Compares what follows the 10-character date in each end of the range (the slot
                // part). A later end part adds 1, an earlier one 0, and an equal one 0.5.
                double tail = end.substring(10).compareTo(start.substring(10));
                if (tail > 0) {
                    tail = 1;
                } else if (tail < 0) {
                    tail = 0;

                } else {
                    tail = 0.5;
                }
                // head is the number of whole days between the two dates. A total of zero or less
                // is rejected.
                double head = DateUtil.daysBetween(start, end);
                // For example, daysBetween 2 gives 3.0 with a later end part and 2.5 with equal
                // parts.
                double result = head + tail;
                if (result <= 0) {
                    ToastUtils.showMessage("选择请假时段有误");
                    return;
                }
                leaveday = Double.toString(result);

            } else {
                // A single value with no '-' counts as one half day.
                leaveday = "0.5";
            }
        }
        ProcessModel model = new ProcessModel();
        model.setLeaveType(leaveType);
        model.setProcessCode("10002");
        Bundle args = new Bundle();
        args.putSerializable("processmodel", model);
        args.putInt("processfrom", 2); //从哪里接收进入到当前页面
        args.putString("leaveday", leaveday);
        FragmentNavigator.startFragmentWithArgs(getActivity(), ProcessTracingFragment.class, args);
    }

    /**
     * 提交假期申请
     */
    private void submitLeave() {
        // Validation and the range check run before the progress dialog appears, so neither
        // failure leaves a dialog open; the one later early return, for a bad computed period,
        // dismisses it itself.
        if (!validateInput()) {
            return;
        }
        //检查一下时间
        if (!checkLeaveRange()) {
            return;
        }
        showProgressDialog("正在提交...");
        //封装提交对象
        LeaveCommitBean leave = new LeaveCommitBean();
        String start = "";
        String end = "";
        String leaveDay = "";

        leave.setLeaveReason(mEtDetailReason.getText().toString().trim());
        leave.setLeaveType(leaveType);
        leave.setProcessCode("10002");
        //通过时间选择器选择了时间段
        if (startIndex >= 0 || endIndex >= 0) {
            // The stored indexes are read straight from dayList, and the count uses the picker's
            // half-day rule.
            start = dayList.get(startIndex);
            end = dayList.get(endIndex);
            leaveDay = 0.5 * (endIndex - startIndex + 1) + "";

        } else {
            if (!StringUtils.isEmpty(mTvTime.getText().toString())) {
                String time = mTvTime.getText().toString();
                if (time.contains("-")) {
                    String[] times = time.split("-");
                    start = times[0];
                    if (times.length > 1) {
                        end = times[1];
                    }
                    // Same day-count rule as openProcessRoute: daysBetween plus 1, 0 or 0.5 from
                    // the slot parts.
                    double tail = end.substring(10).compareTo(start.substring(10));
                    if (tail > 0) {
                        tail = 1;
                    } else if (tail < 0) {
                        tail = 0;

                    } else {
                        tail = 0.5;
                    }
                    double head = DateUtil.daysBetween(start, end);
                    double result = head + tail;
                    // A result of zero or less shows a toast and stops, so the request is not sent.
                    if (result <= 0) {
                        dismissProgressDialog();
                        ToastUtils.showMessage("选择请假时段有误");
                        return;
                    } else {
                        leaveDay = Double.toString(result);
                    }

                } else {
                    // A single value is sent as both start and end with its spaces removed,
                    // counted as 0.5 days.
                    start = time.replace(" ", "");
                    end = time.replace(" ", "");
                    leaveDay = "0.5";
                }
            }
        }

        leave.setStartTime(start);
        leave.setEndTime(end);
        leave.setInformPersons(informPersons);
        leave.setCopyId(copyId);
        leave.setLeaveDay(leaveDay);
        // The bean is serialised to JSON and sent as the request body with a UTF-8 JSON media
        // type.
        String objStr = JsonMapper.getInstance().toJson(leave);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objStr);
        addSubscription(ApiFactory
                .createProcessApi()
                .saveLeave(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.LeaveResultModel>() {
                    @Override
                    public void call(ProcessApi.LeaveResultModel backResult) {
                        dismissProgressDialog();
                        // On a successful response, code 0 shows a confirmation and code -1 shows
                        // the same_qingjia_item message; any other code only removes the progress
                        // dialog. An unsuccessful response shows the server's message in a dialog.
                        if (backResult.isSuccess()) {
                            ProcessApi.LeaveResultModel.LeaveResultBean bean = backResult.getData();

                            if ("0".equals(bean.getCode())) {
                                CenterDialog.show(
                                        getActivity(),
                                        "提交成功",
                                        bean.getMsg(),
                                        null,
                                        null,
                                        "确定",
                                        new com.orhanobut.dialogplus.OnClickListener() {
                                            @Override
                                            public void onClick(DialogPlus dialog, View view) {
                                                //知悉就关闭当前这个activity
                                                reportPhpStatistic("10700010002");
                                                // Confirming opens ProcessActivity on its done tab
                                                // and finishes this activity.
                                                dialog.dismiss();
                                                Intent intent = new Intent(getActivity(), ProcessActivity.class);
                                                intent.putExtra("TO_WHICH_TAB", "done");
                                                getActivity().startActivity(intent);
                                                getActivity().finish();
                                            }
                                        }
                                ).show();
                            } else if ("-1".equals(bean.getCode())) {
                                ToastUtils.showResource(R.string.same_qingjia_item);
                            }
                        } else {
                            CenterDialog.show(
                                    getActivity(),
                                    null,
                                    backResult.getMessage(),
                                    null,
                                    null,
                                    "知道了",
                                    new com.orhanobut.dialogplus.OnClickListener() {
                                        @Override
                                        public void onClick(DialogPlus dialog, View view) {
                                            dialog.dismiss();
                                        }
                                    }
                            ).show();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        Logger.debug(throwable.getMessage());
                        ToastUtils.showNetworkError();
                    }
                }));
    }

    /**
     * Requires a period, from the picker or as text in mTvTime, and a non-blank reason; each
     * failure shows its own toast and returns false, otherwise true.
     */
    private boolean validateInput() {
        boolean checked = false;
        if (startIndex < 0 && endIndex < 0) {
            if (StringUtils.isEmpty(mTvTime.getText().toString())) {
                ToastUtils.showMessage("请假时段不能为空");
                return false;
            }

        }
        if (StringUtils.isEmpty(mEtDetailReason.getText().toString().trim())) {
            ToastUtils.showMessage("详细事由不能为空");
            return false;
        }
        if (!checked) {
            checked = true;
        }
        return checked;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 is the one onClick uses for the user search screen; a null intent
            // keeps the current selection and text.
            case 1:
                if (data != null) {
                    // Replaces both collections with the chosen users. Each User's id becomes the
                    // Person's uid.
                    accompanyUsers = (LinkedHashSet<User>) data.getSerializableExtra("accompany");
                    informPersons = new ArrayList<>();
                    StringBuffer sb = new StringBuffer();
                    Iterator<User> iterator = accompanyUsers.iterator();
                    while (iterator.hasNext()) {
                        User u = iterator.next();
                        Person p = new Person();
                        p.setName(u.getUsername());
                        p.setUid(u.getId());
                        informPersons.add(p);
                        // Names are joined with ',' here, not the '、' used by loadLeaveDetail: two
                        // users give 'name1,name2'.
                        sb.append(u.getUsername());
                        if (iterator.hasNext()) {
                            sb.append(",");
                        }
                    }
                    mTvNotify.setText(sb.toString());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onBackPressed() {
        // Always returns true. An open picker is closed first; otherwise the user must confirm
        // before the activity finishes.
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
        } else {
            CenterDialog.show(
                    getActivity(),
                    null,
                    "确定退出?",
                    "取消",
                    null,
                    "确定",
                    new com.orhanobut.dialogplus.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }
            ).show();
        }
        return true;
    }


    /**
     * QitajiaFragment$$ViewBinder attaches this handler to the same four ids.
     */
    @OnClick({R.id.rl_leval_time, R.id.tv_submit, R.id.rl_process_route, R.id.rl_notify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_process_route:
                openProcessRoute();
                break;
            case R.id.rl_leval_time:
                showTimePicker();
                break;
            case R.id.tv_submit:
                submitLeave();
                break;
            case R.id.rl_notify:
                Bundle args = new Bundle();
                // The current set is passed in, and request code 1 routes the answer to
                // onActivityResult.
                args.putSerializable("accompany", (Serializable) accompanyUsers);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, SearchUserFragment.class, args, 1);
                break;
            default:
                break;
        }
    }
}
