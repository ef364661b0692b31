/*
 * Builds and submits a leave request of type "15" under process code "10002". On view creation it
 * reads copyId and time_stamp from the arguments, loads the list of selectable time slots and the
 * used/remaining balance, and, when copyId is non-zero, refills the form from an earlier request.
 * The time range comes either from the options picker (startIndex/endIndex into dayList) or,
 * without a pick, from the text already in mTvTime, and the day count is derived from whichever is
 * set. People to notify are chosen in SearchUserFragment and return through onActivityResult, held
 * both as accompanyUsers and informPersons. Network callbacks are observed on the fragment's
 * handler, so they can update views directly.
 */
package com.gx.tjyc.ui.process;

import com.orhanobut.dialogplus.DialogPlus;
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

public class NianjiaFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.tv_submit)
    View mTvSubmit;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_used_days)
    TextView mTvUsedDays;
    @Bind(R.id.tv_left_days)
    TextView mTvLeftDays;
    @Bind(R.id.tv_beg_days)
    TextView mTvBegDays;
    @Bind(R.id.et_reason)
    EditText mEtReason;
    @Bind(R.id.tv_notify)
    TextView mTvNotify;



    /**
     * Id of an earlier request to refill from; 0 means a fresh request. It is read in
     * loadInitialData and sent unchanged with the submission.
     */
    private long copyId;
    private com.bigkoo.pickerview.OptionsPickerView pickerView;
    /**
     * Picker positions in dayList of the first and last chosen slot. Both stay -1 until a
     * selection is confirmed, which is how submit and route tracking tell a picked range from text
     * set by time_stamp or a refill.
     */
    private int startIndex = -1, endIndex = -1;
    private ArrayList<String> dayList;
    /**
     * accompanyUsers and informPersons hold the same chosen people: the Users go to
     * SearchUserFragment under "accompany", the Persons are sent with the request. LinkedHashSet
     * keeps pick order and drops entries equal under User.equals.
     */
    private Set<User> accompanyUsers = new LinkedHashSet<>();
    private List<Person> informPersons = new ArrayList<>();
    /**
     * Set only by the getLeftDays callback and 0 until then. Because a valid range is at least one
     * slot (0.5), interceptOptionsSelect refuses every range before that call succeeds.
     */
    private double remainingDays;

    @Override
    protected String getName() {
        // Also shown as the toolbar title by addHeader.
        return "发起审批";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nianjia, container, false);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        addHeader(toolbar);
        // This must run before the copyId check below, since it is what reads copyId from the
        // arguments.
        loadInitialData();
        //如果是重新申请，先获取请假的内容
        if(copyId != 0){
            loadLeaveDetail();
        }
    }

    /**
     * Fetches the earlier request and writes its time, day count, balance, reason and notified
     * people into the form. The day values here get no "天" suffix, and startIndex/endIndex stay
     * -1, so a later submit recomputes the day count from the mTvTime text.
     */
    private void loadLeaveDetail() {
        addSubscription(ApiFactory.createProcessApi().getLeaveDetail(copyId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.ProcessDetailQingjiaModel>() {
                    @Override
                    public void call(ProcessApi.ProcessDetailQingjiaModel model) {
                        // A response that is not successful leaves the form untouched and shows
                        // nothing.
                        if (model.isSuccess()) {
                            ProcessDetailQingjia.ProcessDetailQingjiaForm  form = model.getData().getForm();
                            ProcessDetailQingjia.LeaveYear leaveYear = model.getData().getLeaveYear();

                            String beginTime = form.getStartTime();
                            String endTime = form.getEndTime();
                            String text;
                            // A single slot shows as just its start; otherwise the text is
                            // "start-end", the same shape the picker writes and that submit later
                            // splits on "-".
                            if (beginTime != null && beginTime.equals(endTime)) {
                                text = beginTime;
                            } else {
                                text = beginTime + "-" + endTime;
                            }
                            mTvTime.setText(text);
                            mTvBegDays.setText("" + form.getLeaveDay());
                            if (leaveYear != null) {
                                mTvUsedDays.setText("" + leaveYear.getThisRest());
                                mTvLeftDays.setText("" + leaveYear.getThisTodoRest());
                            }
                            mEtReason.setText(form.getLeaveReason());
                            // accompanyUsers is always cleared, but informPersons is replaced only
                            // when the person list is non-null, so a null list leaves earlier
                            // persons in place.
                            accompanyUsers.clear();
                            List<Person> persons = form.getInformPersons();
                            if(persons != null){
                                String notify = "";
                                for(Person p :persons){
                                    // Every name gets a leading "、" and the first one is cut off
                                    // at setText; e.g. names A and B build "、A、B", shown as "A、B".
                                    notify += "、" + p.getName();
                                    //构造一个user对象
                                    User user = new User();
                                    // Users are rebuilt from the persons so the set passed to
                                    // SearchUserFragment matches the refilled list.
                                    user.setUsername(p.getName());
                                    user.setId(p.getUid());
                                    accompanyUsers.add(user);
                                }
                                //设置抄送人
                                if (notify.length() > 0) {
                                    mTvNotify.setText(notify.substring(1));
                                }
                                //设置通知
                                informPersons.clear();
                                informPersons.addAll(persons);
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed detail load logs and shows a network error; the form keeps
                        // whatever loadInitialData set.
                        Logger.debug(throwable.getMessage());
                        ToastUtils.showNetworkError();
                    }
                }));
    }
    private void addHeader(Toolbar toolBar) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View headerView = inflater.inflate(R.layout.layout_main_header, toolBar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) headerView.getLayoutParams();
        // params.gravity is set to Gravity.CENTER before the header is added to the toolbar. This is the
        // setting that places the header in the middle of the toolbar.
        params.gravity = Gravity.CENTER;
        toolBar.addView(headerView, params);

        TextView textView = (TextView) headerView.findViewById(R.id.title);
        textView.setText(getName());

        ImageView imageView = (ImageView) headerView.findViewById(R.id.back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void loadInitialData() {
        copyId = getArguments().getLong("copyId",0);
        long timestamp = getArguments().getLong("time_stamp",0);
        // A positive time_stamp fills mTvTime with that moment in DateUtil.dotDateAmPm format,
        // which isTimeInRange later checks against the slot list.
        if(timestamp > 0) {
            //时间
            String time = DateUtil.dotDateAmPm.format(timestamp);
            mTvTime.setText(time);
        }

        // This request and getLeftDays below are subscribed together, so their callbacks, and the
        // one in loadLeaveDetail, may arrive in any order.
        addSubscription(ApiFactory.createProcessApi()
                .getLeaveDays("15")
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.DayListModel>() {
                    @Override
                    public void call(ProcessApi.DayListModel model) {
                        // The range check runs as soon as the slot list arrives, so a prefilled
                        // time outside it raises the out-of-range dialog at once. If
                        // loadLeaveDetail has not yet written mTvTime, the check sees only the
                        // time_stamp text.
                        dayList = (ArrayList<String>) model.getList();
                        //时间不为空的情况下，判断时间
                        isTimeInRange();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure dayList stays null, and tapping the time row then does
                        // nothing.
                        Logger.debug(throwable.getMessage());
                    }
                }));
        //初始化已休、剩余
        addSubscription(ApiFactory.createProcessApi()
                .getLeftDays("15")
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.VacationDataModel>() {
                    @Override
                    public void call(ProcessApi.VacationDataModel model) {
                        ProcessDetailQingjia.LeaveYear leaveYear = model.getData().getLeaveYear();
                        if(leaveYear != null){
                            mTvUsedDays.setText(leaveYear.getThisRest() + "天");
                            // Only the numeric balance is kept for the picker check; the
                            // "天"-suffixed text is for display.
                            remainingDays = leaveYear.getThisTodoRest();
                            mTvLeftDays.setText(leaveYear.getThisTodoRest() + "天");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                }));

    }

    //时间段是否在请假周期中
    private boolean isTimeInRange(){
        // Compares the first 10 characters of mTvTime, its start date, with the first and last
        // dayList entries as strings; e.g. with slots from 2018.03.20 to 2018.03.30, the text
        // "2018.03.22 上午-2018.03.25 下午" yields "2018.03.22", which lies inside and passes. Only
        // the start date is checked. After a false result the dialog is already showing, and
        // submit stops.
        if(dayList != null && !dayList.isEmpty()){
            // An empty list is handled by the outer else branch, so index 0 is always present
            // here.
            String beginTime = dayList.get(0);
            String endTime ;
            int dayCount = dayList.size();
            if (beginTime.length() > 10) {
                // The begin entry is cut to its first 10 characters; the end entry is compared
                // untrimmed. Plain string comparison orders zero-padded yyyy.MM.dd dates
                // correctly.
                beginTime = beginTime.substring(0, 10);
            }
            if(dayCount > 0) {
                endTime = dayList.get(dayCount - 1);
            }else{
                endTime = beginTime;
            }
            String time = mTvTime.getText().toString();//2018.03.22 上午或者2018.03.22 上午-2018.03.25 下午
            // A time shorter than 10 characters skips the comparison and is treated as in range.
            if(time != null && time.length() >= 10){
                time = time.substring(0, 10);
                if(time.compareTo(beginTime) < 0 || time.compareTo(endTime) > 0){
                    showOutOfRangeDialog();
                    return false;
                }
            }
        }else{
            // Without a slot list, the only check is StringUtils2.isValidDate on the trimmed text.
            String time = mTvTime.getText().toString().trim();
            if(!StringUtils2.isValidDate(time)){
                showOutOfRangeDialog();
                return false;
            }
        }

        return true;
    }

    /**
     * Giving up sets RESULT_OK and finishes the activity, the same result a successful submit
     * returns; choosing to edit only closes the dialog and keeps the form.
     */
    private void showOutOfRangeDialog(){
        CenterDialog.show(getActivity(), null, "选择的请假时间超出了可申请范围，如需继续操作请修改请假时间", 0, false,
                "放弃", new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish(); //放弃，回到上个页面
                    }
                }, "去修改", new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();//去修改，弹窗消失
                    }
                }).show();
    }


    //requestCode是请求数据的标记,resultCode是结果数据的标记
    // int requestCode：startActivityForResult()中传递的请求码
    //int resultCode：被调用Activity中setResult()设置的结果码,判断数据来源的。
    //Intent data：存放结果数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the SearchUserFragment launch from tv_notify. resultCode is not
        // consulted; a null data leaves the current selection unchanged.
        switch (requestCode) {
            case 1:
                if (data != null) { //附属人返回了
                    // The returned set replaces the current one, and informPersons is rebuilt from
                    // it in iteration order. Names are joined with ",", unlike the "、" used when
                    // refilling.
                    accompanyUsers = (LinkedHashSet) data.getSerializableExtra("accompany");

                    informPersons = new ArrayList<>();
                    Iterator<User> it = accompanyUsers.iterator();
                    StringBuffer buffer = new StringBuffer();

                    while (it.hasNext()) {
                        User u = it.next();
                        Person p = new Person();
                        p.setName(u.getUsername());
                        p.setUid(u.getId());
                        informPersons.add(p);
                        buffer.append(u.getUsername());
                        if(it.hasNext()){
                            buffer.append(",");
                        }
                    }
                    mTvNotify.setText(buffer.toString());

                }
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open picker is closed first; otherwise a confirmation dialog finishes the activity on
        // 确定. Both paths return true.
        if (pickerView != null && pickerView.isShowing()) {
            pickerView.dismiss();
        } else {
            CenterDialog.show(getActivity(), null, "确定退出", "取消", null,
                    "确定", new com.orhanobut.dialogplus.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }).show();
        }
        return true;
    }

    @OnClick({R.id.rl_time, R.id.tv_submit, R.id.rl_process_route, R.id.tv_notify})
    public void onClick(View view) {
        // One handler serves the four bound views, dispatched by view id.
        if(view.getId() == R.id.rl_time){
            // The picker needs dayList, so before getLeaveDays succeeds a tap on the time row does
            // nothing.
            if (dayList != null) {
                // A new picker is built on each tap with dayList in both option columns, read back
                // as the start and end indices.
                pickerView = new com.bigkoo.pickerview.OptionsPickerView<>(getContext());
                pickerView.setPicker(dayList, dayList);
                // Reopening restores the last confirmed range.
                if (startIndex >= 0 && endIndex >= 0) {
                    pickerView.setSelectOptions(startIndex, endIndex);
                }
                pickerView.setCyclic(false);
                pickerView.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int start, int end, int option) {
                        startIndex = start;
                        endIndex = end;
                        // Each slot counts as half a day; e.g. start 2 and end 5 give 0.5 × (5 − 2
                        // + 1) = 2.0天.
                        mTvBegDays.setText(Double.toString(0.5 * (endIndex - startIndex + 1)) + "天");
                        if (endIndex == startIndex) {
                            mTvTime.setText(dayList.get(start));
                        } else {
                            mTvTime.setText(dayList.get(start) + "-" + dayList.get(end));
                        }
                    }

                    @Override
                    public boolean interceptOptionsSelect(int start, int end, int option) {
                        // Returns true for a refused range: an end before the start, or a half-day
                        // total above remainingDays. E.g. with 3.0 remaining, 7 slots give 3.5 and
                        // are refused.
                        if (end < start) {
                            ToastUtils.showMessage("结束时间不能早于起始时间");
                            return true;
                        }

                        if(0.5f * (end - start + 1) > remainingDays){
                            ToastUtils.showMessage("请假天数不能超过剩余天数");
                            return true;
                        }

                        return false;
                    }
                });
                // The keyboard hide is requested first, and a 200 ms timer on the handler thread
                // delays pickerView.show() until after it.
                DensityUtil.hideSoftInput(getActivity());
                Observable
                        .timer(200, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler()))
                        .map(new Func1<Long, Object>() {
                            @Override
                            public Object call(Long aLong) {
                                pickerView.show();
                                return null;
                            }
                        })
                        .subscribe();
            }

        }else if(view.getId() == R.id.tv_submit){
            // validateForm checks that time and reason are present; isTimeInRange checks the start
            // date against the slot list and may show the out-of-range dialog.
            if(validateForm() && isTimeInRange()){
                LeaveCommitBean bean = new LeaveCommitBean();
                bean.setLeaveReason(mEtReason.getText().toString().trim());
                bean.setLeaveType("15");
                bean.setProcessCode("10002");
                String beginTime = "";
                String endTime = "";
                String leaveDay = "";
                // Both indices are set together in onOptionsSelect, so once either is non-negative
                // both point into dayList.
                if (startIndex >= 0 || endIndex >= 0) { //有选择了时间
                    beginTime = dayList.get(startIndex);
                    endTime = dayList.get(endIndex);
                    // Same half-day count the picker shows, sent as a string such as "2.0".
                    leaveDay = ""+ 0.5*(endIndex - startIndex + 1);
                } else {
                    // Without a pick, mTvTime holds text from time_stamp or a refill.
                    if (!StringUtils.isEmpty(mTvTime.getText().toString())) { //有时间段
                        String timeRange = mTvTime.getText().toString();
                        if (timeRange.contains("-")) { //2018.04.11 上午-2018.04.12 下午
                            // The dates use "." as their separator, so "-" only splits the range;
                            // e.g. "2018.04.11 上午-2018.04.12 下午" gives "2018.04.11 上午" and
                            // "2018.04.12 下午".
                            String[] times = timeRange.split("-");
                            beginTime = times[0];
                            if (times.length > 1) {
                                endTime = times[1];
                            }

                            // The text after position 10 is the half-day mark. If the end mark
                            // sorts after the start mark, 1.0 is added, if before 0.0, and if
                            // equal 0.5, on top of DateUtil.daysBetween. 上 (U+4E0A) sorts before 下
                            // (U+4E0B), so 上午 to 下午 adds 1.0 and 下午 to 上午 adds 0.0.
                            double d = endTime.substring(10).compareTo(beginTime.substring(10));

                            double daysDiff = 0.5;
                            if(d > 0){
                                daysDiff = 1.0f;
                            }else if(d < 0){
                                daysDiff = 0.0;
                            }
                            // The total is the half-day offset plus the number of days between
                            // the two dates. A total of zero or less is rejected below before
                            // anything is sent.
                            leaveDay = Double.toString(daysDiff+ DateUtil.daysBetween(beginTime, endTime));
                            if(Double.parseDouble(leaveDay) <= 0.0f){
                                ToastUtils.showMessage("选择请假时段有误");
                                return;
                            }
                        }else{
                            // A single slot counts as 0.5 days and is sent as both start and end
                            // with spaces removed; e.g. "2018.03.22 上午" becomes "2018.03.22上午".
                            double daysDiff = 0.5f;
                            beginTime = timeRange.replace(" ","");
                            endTime = timeRange.replace(" ","");
                            leaveDay = Double.toString(daysDiff);
                        }
                    }
                }
                bean.setStartTime(beginTime);
                bean.setEndTime(endTime);
                bean.setInformPersons(informPersons);

                // copyId is sent as read from the arguments, 0 when there was none.
                bean.setCopyId(copyId);
                bean.setLeaveDay(leaveDay);

                // The bean is serialized to JSON and sent as the body with an application/json
                // content type.
                String reqJson = JsonMapper.getInstance().toJson(bean);
                // Create RequestBody instance from the JSON
                RequestBody requestFile = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJson);

                addSubscription(ApiFactory.createProcessApi().saveLeave(requestFile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<ProcessApi.LeaveResultModel>() {
                            @Override
                            public void call(ProcessApi.LeaveResultModel resmodel) {
                                if (resmodel.isSuccess()) {
                                    ProcessApi.LeaveResultModel.LeaveResultBean leaveResult = resmodel.getData();
                                    // Within a successful response, data code "0" shows the
                                    // success dialog and "-1" shows the same_qingjia_item string;
                                    // any other code shows nothing.
                                    if ("0".equals(leaveResult.getCode())) {
                                        CenterDialog.show(getActivity(), "提交成功", leaveResult.getMsg(), null,
                                                null, "确定", new com.orhanobut.dialogplus.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogPlus dialog, View view) {
                                                        // The statistic is reported only when the user
                                                        // confirms the success dialog, just before the
                                                        // activity is finished with RESULT_OK.
                                                        reportPhpStatistic("10700010002");
                                                        dialog.dismiss();
                                                        getActivity().setResult(Activity.RESULT_OK);
                                                        getActivity().finish();
                                                    }
                                                }).show();
                                    }else if("-1".equals(leaveResult.getCode())){
                                        ToastUtils.showResource(R.string.same_qingjia_item);
                                    }
                                } else {
                                    // A response that is not successful shows its message in a
                                    // dialog and leaves the form as it is.
                                    CenterDialog.show(getActivity(), null, resmodel.getMessage(), null, null,
                                            "知道了", new com.orhanobut.dialogplus.OnClickListener() {
                                                @Override
                                                public void onClick(DialogPlus dialog, View view) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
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
        }else if (view.getId() == R.id.rl_process_route) {
            //流程跟踪
            //计算请假总天数
            String leaveDay = "";
            // Computes the same day count as submit, except that here an empty time shows a toast
            // and returns before anything is opened.
            if (startIndex >= 0 || endIndex >= 0) { //有选择了时间
                leaveDay = "" + 0.5 * (endIndex - startIndex + 1);
            } else {
                if (StringUtils.isEmpty(mTvTime.getText().toString())) { //时间段为空
                    ToastUtils.showMessage("请假时段不能为空");
                    return;
                }
                String timeRange = mTvTime.getText().toString();
                if (timeRange.contains("-")) { //2018.04.11 上午-2018.04.12 下午
                    String[] times = timeRange.split("-");
                    String beginTime = times[0];
                    String endTime = times[1];

                    // Same half-day adjustment as in submit, applied to the split start and end.
                    double d = endTime.substring(10).compareTo(beginTime.substring(10));

                    double daysDiff = 0.5;
                    if(d > 0){
                        daysDiff = 1.0f;
                    }else if(d < 0){
                        daysDiff = 0.0;
                    }
                    leaveDay = Double.toString(DateUtil.daysBetween(beginTime, endTime) + daysDiff);
                    if(Double.parseDouble(leaveDay) <= 0.0f){
                        ToastUtils.showMessage("选择请假时段有误");
                        return;
                    }
                }else {
                    // A single slot without a pick counts as half a day.
                    leaveDay = "0.5";
                }

            }
            // The tracking screen gets the fixed type "15" and process "10002", the day count as a
            // string, and processfrom 2.
            ProcessModel model = new ProcessModel();
            model.setLeaveType("15");
            model.setProcessCode("10002");
            Bundle bundle = new Bundle();
            bundle.putSerializable("processmodel", model);
            bundle.putInt("processfrom",2);
            bundle.putString("leaveday", leaveDay);

            FragmentNavigator.startFragmentWithArgs(getActivity(), ProcessTracingFragment.class, bundle);
        }else if(view.getId() == R.id.tv_notify){
            Bundle bundle = new Bundle();
            // The current set goes out under "accompany", the same key onActivityResult reads back
            // with request code 1.
            bundle.putSerializable("accompany", (Serializable) accompanyUsers);
            FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, SearchUserFragment.class, bundle, 1);
        }

    }

    private boolean validateForm() {
        // Time counts as missing only when nothing was picked and mTvTime is empty. A reason of
        // only whitespace counts as empty.
        if(startIndex < 0 && endIndex < 0 && StringUtils.isEmpty(mTvTime.getText().toString())){
            ToastUtils.showMessage("请假时段不能为空");
            return false;
        }
        if(StringUtils.isEmpty(mEtReason.getText().toString().trim())){
            ToastUtils.showMessage("请假原因不能为空");
            return false;
        }
        return true;
    }

}
