/*
 * Collects the first page of a business-travel application: trip attribution, trip type, purpose,
 * time span, area and destination. onCreate starts two network loads: a configuration that
 * supplies the option lists, and a list of selectable day strings. The pickers do nothing until
 * these loads arrive. When the arguments carry a nonzero copyId, an existing trip's detail is
 * fetched and written into the views, the selections and the shared TravelForm. The next button
 * validates the inputs, copies them into the form and opens BusinessTravelSecondFragment with
 * request code 100. A non-OK result from that page brings its form back, and an OK result closes
 * the activity.
 */
package com.gx.tjyc.ui.process.travel;

import com.orhanobut.dialogplus.DialogPlus;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.ui.process.ProcessApi;
import com.gx.tjyc.ui.process.ProcessGuideFragment;
import com.gx.tjyc.ui.process.bean.ProcessDetailTravel;
import com.gx.tjyc.ui.process.bean.TravelConfig;
import com.gx.tjyc.ui.process.bean.TravelForm;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 出差流程（1）基本信息
 */
public class BusinessTravelFirstFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.tv_travel_belong)    //本次出差归属
    TextView mTvTravelBelong;
    @Bind(R.id.tv_travel_type)      //差旅类型
    TextView mTvTravelType;
    @Bind(R.id.et_travel_goal)      //差旅目的
    EditText mEtTravelGoal;
    @Bind(R.id.tv_time)             //出差时间
    TextView mTvTime;
    @Bind(R.id.tv_area)             //区域范围
    TextView mTvArea;
    @Bind(R.id.et_goal_address)     //差旅目的地点
    EditText mEtGoalAddress;

    /**
     * Null until loadTravelConfig succeeds. Each option picker and each lookup in fillForm checks
     * it and does nothing without it.
     */
    private TravelConfig travelConfig;      //差旅配置信息

    /**
     * These hold the chosen config items, and their IDs are what the next button writes into form.
     * Null means not chosen, which validateForm rejects.
     */
    private TravelConfig.ConfigItem selectedBizLine;     //已选本次出差归属
    private TravelConfig.ConfigItem selectedTripType;    //已选差旅类型
    private TravelConfig.ConfigItem selectedArea;        //已选区域范围

    /**
     * Day strings from the server. The time picker offers this same list for both start and end,
     * and validateTime uses its first and last entries as the allowed range.
     */
    private ArrayList<String> dayList;      //可选时间列表

    /**
     * One picker instance is shared by the attribution, trip-type and area choosers. Each show
     * method replaces its items and listener before showing, so only the most recent setup is
     * live.
     */
    private com.bigkoo.pickerview.OptionsPickerView optionPicker;   //选项选择器
    private com.bigkoo.pickerview.OptionsPickerView timePicker;     //时间选择器

    /**
     * Sent to the second page and replaced by the copy that page returns, so values entered there
     * survive going back and forward again.
     */
    private TravelForm form = new TravelForm();
    /**
     * Positions in dayList for the chosen start and end. Both stay -1 until a time-picker
     * selection or an exact match in fillForm sets them. While either is negative, the time is
     * taken from mTvTime's text instead.
     */
    private int startIndex = -1; // 开始时间索引
    private int endIndex = -1;   // 结束时间索引

    /**
     * 0 means a new application. Any other value selects the process whose detail prefills this
     * page, and it is passed on as form.copyId.
     */
    private long copyId = 0;     //可复制的流程ID

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_business_travel_first, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both loads start before the view exists. Their results only set fields and touch no
        // views, so they may finish before or after onViewCreated.
        loadTravelConfig();
        loadDayList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());

        Bundle args = getArguments();
        if (args != null) {
            copyId = args.getLong("copyId", 0);
            if (copyId != 0) {
                loadTravelDetail(); //根据流程ID获取详情
            }

            // A time_stamp argument presets only the text. startIndex and endIndex stay unset, so
            // validation and the next button work from that text.
            long timeStamp = getArguments().getLong("time_stamp", 0);
            if (timeStamp > 0) {
                String date = DateUtil.dotDateAmPm.format(timeStamp);
                mTvTime.setText(date);
            }
        }
    }

    @Override
    protected String getName() {
        return "出差";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from any later page ends the whole flow by passing OK up to the activity's
        // caller.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            switch (requestCode){
                // 100 is the request code used for BusinessTravelSecondFragment. When that page
                // returns without OK and with data, its edited form replaces ours, so its entries
                // are kept on the next trip forward.
                case 100:
                    if (data != null) {
                        //同步回form表单数据
                        form = (TravelForm) data.getSerializableExtra("input_form");
                    }
                    break;
            }
        }
    }

    /**
     * Returns true on every path, so the host never handles back itself. An open picker is closed
     * first; otherwise a confirm dialog decides whether to finish the activity.
     */
    @Override
    public boolean onBackPressed() {
        if (optionPicker != null && optionPicker.isShowing()) {
            optionPicker.dismiss();
            return true;
        }
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
            return true;
        }

        CenterDialog.show(getActivity(), null, "确定退出？", "取消", null
                , "确定", new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).show();

        return true;
    }

    private void setupToolbar(Toolbar toolbar) {
        // The shared header is added centered on the toolbar. Its back arrow goes through the
        // activity's onBackPressed rather than finishing directly.
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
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

        TextView more = (TextView) header.findViewById(R.id.tv_menu);
        more.setVisibility(View.VISIBLE);
        more.setText("指引");
        // The menu text opens the guide page, passing GUIDE_TITLE as 3.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("GUIDE_TITLE", 3);
                FragmentNavigator.startFragmentWithArgs(getActivity(), ProcessGuideFragment.class, bundle);
            }
        });
    }

    /**
     * 获取出差配置信息
     */
    private void loadTravelConfig() {
        // Runs on the io scheduler, retries when TimeoutRetryFunc allows, and delivers on the
        // fragment's handler, so travelConfig is written on that handler's thread. A failed model
        // leaves travelConfig null, and the three option pickers then stay closed.
        Subscription sub = ApiFactory.createProcessApi()
                .getBizTripConfig()
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.TravelConfigModel>() {
                    @Override
                    public void call(ProcessApi.TravelConfigModel model) {
                        if (model.isSuccess()) {
                            travelConfig = model.getData();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                        ToastUtils.showNetworkError();
                    }
                });
        addSubscription(sub);
    }

    /**
     * 获取可选时间列表
     */
    private void loadDayList() {
        // Uses the same pipeline as loadTravelConfig, but a failure is only logged, with no toast.
        // dayList then stays null, the time picker never opens, and validateTime falls back to
        // checking the text as a whole.
        Subscription sub = ApiFactory.createProcessApi()
                .getBizTripDays()
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.DayListModel>() {
                    @Override
                    public void call(ProcessApi.DayListModel model) {
                        if (model.isSuccess()) {
                            dayList = (ArrayList<String>) model.getList();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                });
        addSubscription(sub);
    }

    /**
     * 展示本次出差归属
     */
    private void showBizLinePicker() {
        // Returns silently while the configuration or its list is missing, so a tap before loading
        // finishes does nothing.
        if (travelConfig == null) {
            return;
        }

        final ArrayList<TravelConfig.ConfigItem> bizLines = travelConfig.getBizLines();
        if (bizLines == null) {
            return;
        }

        if (optionPicker == null) {
            optionPicker = new com.bigkoo.pickerview.OptionsPickerView<TravelConfig.ConfigItem>(getContext());
        }
        // Items and listener are reset on every call because the same optionPicker also serves
        // trip type and area.
        optionPicker.setPicker(bizLines);
        optionPicker.setCyclic(false);
        optionPicker.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                // option1 indexes bizLines, the list captured for this showing, not whatever the
                // picker shows later.
                selectedBizLine = bizLines.get(option1);
                mTvTravelBelong.setText(selectedBizLine.getName());
            }

            @Override
            public boolean interceptOptionsSelect(int option1, int option2, int option3) {
                return false;
            }
        });

        // The keyboard is hidden first, and the picker is shown 200 ms later on the handler, so
        // the keyboard has closed before the picker appears.
        DensityUtil.hideSoftInput(getActivity());

        Observable.timer(200, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler()))
                .map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long aLong) {
                        optionPicker.show();
                        return null;
                    }
                }).subscribe();
    }

    /**
     * 展示差旅类型
     */
    private void showTripTypePicker() {
        if (travelConfig == null) {
            return;
        }

        final ArrayList<TravelConfig.ConfigItem> tripTypes = travelConfig.getTripTypes();
        if (tripTypes == null) {
            return;
        }

        if (optionPicker == null) {
            optionPicker = new com.bigkoo.pickerview.OptionsPickerView<TravelConfig.ConfigItem>(getContext());
        }
        // Reloads the shared picker with trip types, replacing any attribution or area items set
        // earlier.
        optionPicker.setPicker(tripTypes);
        optionPicker.setCyclic(false);
        optionPicker.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                // option1 indexes the tripTypes list captured for this showing.
                selectedTripType = tripTypes.get(option1);
                mTvTravelType.setText(selectedTripType.getName());
            }

            @Override
            public boolean interceptOptionsSelect(int option1, int option2, int option3) {
                return false;
            }
        });

        DensityUtil.hideSoftInput(getActivity());

        Observable.timer(200, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler()))
                .map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long aLong) {
                        optionPicker.show();
                        return null;
                    }
                }).subscribe();
    }

    /**
     * 展示出差时段选择
     */
    private void showTimePicker(){
        if (dayList == null) {
            return;
        }

        if (timePicker == null) {
            timePicker = new com.bigkoo.pickerview.OptionsPickerView<String>(getContext());
        }
        // Both wheels show the same dayList, so option1 and option2 are both indices into it.
        timePicker.setPicker(dayList, dayList);

        // A previous choice, or one matched by fillForm, becomes the initial wheel positions.
        // Without both indices the wheels keep their default positions.
        if (startIndex >= 0 && endIndex >= 0) {
            timePicker.setSelectOptions(startIndex, endIndex);
        }
        timePicker.setCyclic(false);
        timePicker.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                startIndex = option1;
                endIndex = option2;
                // Equal indices show a single day. Otherwise start and end are joined by a hyphen;
                // for example, indices 2 and 4 show dayList[2], a hyphen, then dayList[4].
                if (option2 == option1) {
                    mTvTime.setText(dayList.get(option1));
                } else {
                    mTvTime.setText(dayList.get(option1) + "-" + dayList.get(option2));
                }
            }

            @Override
            public boolean interceptOptionsSelect(int option1, int option2, int option3) {
                // Returns true, after a toast, only when the end index is before the start index.
                // Every other pair, including equal indices, returns false.
                boolean over = false;
                if(option2 < option1){
                    ToastUtils.showMessage("结束时间不能早于起始时间");
                    over = true;
                }
                return over;
            }
        });

        DensityUtil.hideSoftInput(getActivity());

        Observable.timer(200, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler()))
                .map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long aLong) {
                        timePicker.show();
                        return null;
                    }
                }).subscribe();
    }

    /**
     * 展示区域范围
     */
    private void showAreaPicker() {
        if (travelConfig == null) {
            return;
        }

        final ArrayList<TravelConfig.ConfigItem> areas = travelConfig.getArea();
        if (areas == null) {
            return;
        }

        if (optionPicker == null) {
            optionPicker = new com.bigkoo.pickerview.OptionsPickerView<TravelConfig.ConfigItem>(getContext());
        }
        // Reloads the shared picker with areas, replacing any items set by the other two choosers.
        optionPicker.setPicker(areas);
        optionPicker.setCyclic(false);
        optionPicker.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                // option1 indexes the areas list captured for this showing.
                selectedArea = areas.get(option1);
                mTvArea.setText(selectedArea.getName());
            }

            @Override
            public boolean interceptOptionsSelect(int option1, int option2, int option3) {
                return false;
            }
        });

        DensityUtil.hideSoftInput(getActivity());

        Observable.timer(200, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler()))
                .map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long aLong) {
                        optionPicker.show();
                        return null;
                    }
                }).subscribe();
    }

    /**
     * 校验form表单数据
     */
    private boolean validateForm() {
        // Checks run in screen order and stop at the first failure, showing one message for that
        // field.
        DensityUtil.hideSoftInput(getActivity());

        if (selectedBizLine == null) {
            ToastUtils.showMessage("本次出差归属不能为空");
            return false;
        }
        if(selectedTripType == null){
            ToastUtils.showMessage("差旅类型不能为空");
            return false;
        }
        if(TextUtils.isEmpty(mEtTravelGoal.getText().toString().trim())){
            ToastUtils.showMessage("差旅目的不能为空");
            return false;
        }
        // The time counts as empty only when both indices are unset and the text is empty. A
        // prefilled or time_stamp text therefore passes without picker indices.
        if(startIndex < 0 && endIndex < 0 && StringUtils.isEmpty(mTvTime.getText().toString())){
            ToastUtils.showMessage("出差时段不能为空");
            return false;
        }
        // validateTime shows its own dialog on failure, so no toast is added here.
        if(!validateTime()) {
            return false;
        }

        if(selectedArea  == null){
            ToastUtils.showMessage("区域范围不能为空");
            return false;
        }
        if(TextUtils.isEmpty(mEtGoalAddress.getText().toString().trim())){
            ToastUtils.showMessage("差旅目的地点不能为空");
            return false;
        }
        return true;
    }

    /**
     * 校验出差时间
     */
    private boolean validateTime() {
        // With a day list, the first 10 characters of the shown time are compared as strings with
        // the first and last entries. This ordering holds only for fixed-width text that sorts in
        // date order.
        if (dayList != null && dayList.size() > 0) {
            int size = dayList.size();
            String firstDay = dayList.get(0);
            // firstDay is cut to 10 characters but lastDay is not. A dueDay equal to the first 10
            // characters of a longer last entry still passes, because a prefix compares as
            // smaller.
            if (firstDay.length() > 10) {
                firstDay = firstDay.substring(0, 10);
            }
            String lastDay = firstDay;
            if (size > 0) {
                lastDay = dayList.get(size - 1);
            }

            // For a start-end text, only the start's first 10 characters are checked against the
            // range.
            String dueDay = mTvTime.getText().toString().substring(0, 10);

            if (dueDay.compareTo(firstDay) < 0 || dueDay.compareTo(lastDay) > 0) {
                showTimeRangeDialog();
                return false;
            }
        } else {
            // Without a day list, the whole trimmed text goes to StringUtils2.isValidDate, so a
            // start-end text is checked as one string.
            String date = mTvTime.getText().toString().trim();
            if (!StringUtils2.isValidDate(date)) {
                showTimeRangeDialog();
                return false;
            }
        }

        return true;
    }

    /**
     * 出差时间不在规定时段内提示
     */
    private void showTimeRangeDialog() {
        // The give-up button sets RESULT_OK and finishes, ending the flow the same way an OK
        // result from a later page does. The other button only closes the dialog so the time can
        // be edited.
        CenterDialog.show(getActivity(), null, "只能提前或在3日内提出差申请，如需继续操作请修改出差时间", 0, false
                , "放弃", new com.orhanobut.dialogplus.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                dialog.dismiss();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }, "去修改", new com.orhanobut.dialogplus.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                dialog.dismiss();
            }
        }).show();
    }

    protected void loadTravelDetail() {
        // Unlike the two config loads, this load does not retry. The progress dialog is dismissed
        // on both the success and error paths, and a failed model leaves the page unfilled with no
        // message.
        showProgressDialog();
        Subscription sub = ApiFactory.createProcessApi()
                .getBizTripDetail(copyId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.ProcessDetailTravelModel>() {
                    @Override
                    public void call(ProcessApi.ProcessDetailTravelModel model) {
                        dismissProgressDialog();
                        if (!model.isSuccess()) {
                            return;
                        }

                        //表单填充
                        fillForm(model.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        Logger.debug(throwable.getMessage());
                        ToastUtils.showNetworkError();
                    }
                });
        addSubscription(sub);
    }

    /**
     * The text goes into the views first. Selections are then recovered by matching names against
     * the config lists, because the detail holds names while submission needs item IDs. A
     * selection is restored only when its list has loaded and a name matches. Otherwise the text
     * shows but the selection stays null, and validateForm treats that field as empty.
     */
    private void fillForm(ProcessDetailTravel travel) {
        if (travel != null) {
            ProcessDetailTravel.ProcessDetailTravelForm oForm = travel.getForm();

            //本次出差归属
            mTvTravelBelong.setText(oForm.getBizLine());
            //差旅类型
            mTvTravelType.setText(oForm.getTripType());
            //差旅目的
            mEtTravelGoal.setText(oForm.getTripPurpose());
            //出差时段
            mTvTime.setText(oForm.getStartTime() + "-" + oForm.getEndTime());
            //区域范围
            mTvArea.setText(oForm.getArea());
            //差旅目的地点
            mEtGoalAddress.setText(oForm.getPlace());

            ArrayList<TravelConfig.ConfigItem> bizLines = travelConfig != null ? travelConfig.getBizLines() : null;
            if (bizLines != null) {
                for (TravelConfig.ConfigItem item : bizLines) {
                    // Only this match trims the config name before comparing; the trip-type and
                    // area matches compare names unchanged.
                    if (oForm.getBizLine().equals(item.getName().trim())) {
                        selectedBizLine = item;
                        break;
                    }
                }
            }

            ArrayList<TravelConfig.ConfigItem> tripTypes = travelConfig != null ? travelConfig.getTripTypes() : null;
            if (tripTypes != null) {
                for (TravelConfig.ConfigItem item : tripTypes) {
                    if (oForm.getTripType().equals(item.getName())) {
                        selectedTripType = item;
                        break;
                    }
                }
            }

            // The indices are set only on an exact string match with a dayList entry. If either
            // stays -1, the next button splits the shown start-end text instead.
            if (dayList != null) {
                for (int i = 0; i < dayList.size(); i++) {
                    if (oForm.getStartTime().equals(dayList.get(i))) {
                        startIndex = i;
                        break;
                    }
                }

                for (int i = 0; i < dayList.size(); i++) {
                    if (oForm.getEndTime().equals(dayList.get(i))) {
                        endIndex = i;
                        break;
                    }
                }
            }

            ArrayList<TravelConfig.ConfigItem> areas = travelConfig != null ? travelConfig.getArea() : null;
            if (areas != null) {
                for (int i = 0; i < areas.size(); i++) {
                    if (areas.get(i).getName().equals(oForm.getArea())) {
                        selectedArea = areas.get(i);
                        break;
                    }
                }
            }

            //填充form
            form.copyId = copyId;
            // Fields that this page does not show are copied straight into form, which carries
            // them to the second page.
            form.trafficWays = oForm.getTrafficWays();
            form.customer = oForm.getCustomer();
            form.customerContactName = oForm.getCustomerContactName();
            form.customerContactPhone = oForm.getCustomerContactPhone();
            form.personAccompany = oForm.getPersonAccompany();

            ArrayList<TravelConfig.ConfigItem> budgetTypes = travelConfig != null ? travelConfig.getBudgetTypes() : null;
            if (budgetTypes != null) {
                for (TravelConfig.ConfigItem item : budgetTypes) {
                    // budgetType becomes the matching config item's ID, and it is left unchanged
                    // when no name matches or the config is missing.
                    if (item.getName().equals(oForm.getBudgetType())) {
                        form.budgetType = item.getId();
                        break;
                    }
                }
            }
            form.budgetMoney = String.valueOf(oForm.getBudgetMoney());
            form.informPersons = oForm.getInformPersons();
        }
    }

    @OnClick(
            {R.id.rl_travel_belong, R.id.rl_travel_type, R.id.rl_travel_time, R.id.rl_travel_area, R.id.tv_next})
    public void onClick(View view) {
        // Every ID listed in the annotation reaches here through the ViewBinder's debouncing
        // listeners.
        switch (view.getId()) {
            case R.id.rl_travel_belong: //本次出差归属
                showBizLinePicker();
                break;
            case R.id.rl_travel_type:   //差旅类型
                showTripTypePicker();
                break;
            case R.id.rl_travel_time:   //出差时段
                showTimePicker();
                break;
            case R.id.rl_travel_area:   //区域范围
                showAreaPicker();
                break;
            case R.id.tv_next:
                if (!validateForm()) {
                    break;
                }

                // Fixed codes for this process are written on every submission, not only on the
                // first.
                form.moduleCode = "10";
                form.processCode = "10004";
                form.bizLine = selectedBizLine.getId();
                form.tripType = selectedTripType.getId();
                form.tripPurpose = mEtTravelGoal.getText().toString();
                // Without both picker indices, the shown text is parsed: text with a hyphen is
                // split into start and end, and text without one becomes both start and end with
                // spaces removed. With both indices, the dayList entries are used directly.
                if (startIndex < 0 || endIndex < 0) {
                    if (!StringUtils.isEmpty(mTvTime.getText().toString())) {
                        String dueDate = mTvTime.getText().toString();
                        if (dueDate.contains("-")) {
                            String[] str = dueDate.split("-");
                            form.startTime = str[0];
                            // Text with a hyphen but nothing after it yields one part, so endTime
                            // keeps its earlier value.
                            if (str.length > 1) {
                                form.endTime = str[1];
                            }
                        } else {
                            form.startTime = dueDate.replace(" ", "");
                            form.endTime = dueDate.replace(" ", "");
                        }
                    }
                } else {
                    form.startTime =  dayList.get(startIndex);
                    form.endTime = dayList.get(endIndex);
                }

                form.area = selectedArea.getId();
                form.place = mEtGoalAddress.getText().toString();

                Bundle bundle = new Bundle();
                // The config goes along so the second page can use the same lists. Request code
                // 100 matches the case in onActivityResult.
                bundle.putSerializable("config", travelConfig);
                bundle.putSerializable("input_form", form);

                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, BusinessTravelSecondFragment.class, bundle, 100);
                break;

        }
    }
}
