/*
 * Screen for filling in and submitting a business out-of-office request. When the view is created
 * it starts background loads of the out-type list and the allowed day list. When a non-zero copyId
 * argument is present it also fetches an earlier record and prefills the form from it. Row clicks
 * open pickers or a user search screen, and the search results come back through onActivityResult.
 * Submit validates the fields, checks the chosen time against the day list, serializes a form to
 * JSON and posts it. Every network result is delivered on the fragment's handler, and each
 * subscription is registered through addSubscription.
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

import com.bigkoo.pickerview.OptionsPickerView;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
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
import com.gx.tjyc.ui.process.bean.BusinessOutType;
import com.gx.tjyc.ui.process.bean.BussinesOutForm;
import com.gx.tjyc.ui.process.bean.Person;
import com.gx.tjyc.ui.process.bean.ProcessDetailChuchai;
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
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BusinessGoOutFragment extends BaseOssCaptchaFragment {


    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.et_out_location)
    EditText mEtOutLocation;
    @Bind(R.id.tv_out_type)
    TextView mTvOutType;
    @Bind(R.id.tv_accompany)
    TextView mTvAccompany;
    @Bind(R.id.et_detail_reason)
    EditText mEtDetailReason;
    @Bind(R.id.tv_notify)
    TextView mTvNotify;

    /**
     * Both pickers are created anew on each row click. onBackPressed dismisses whichever one is
     * showing.
     */
    private OptionsPickerView outTypePicker;
    private OptionsPickerView timePicker;
    /**
     * Null until getBusinessOutTypes returns. Until then the type row does nothing, and
     * validateForm cannot resolve a typed-in name.
     */
    private ArrayList<BusinessOutType> outTypes;
    /**
     * Set by the type picker. If it is still null at validation time, validateForm resolves it by
     * matching mTvOutType's text against outTypes names.
     */
    private BusinessOutType selectedOutType;

    /**
     * Indexes into dayList chosen in the time picker. They stay -1 until the user picks, and in
     * that case submitForm takes the times from mTvTime's text instead.
     */
    private int startIndex = -1;
    private int endIndex = -1;
    /**
     * Read from the arguments with a default of 0. A non-zero value triggers loadProcessDetail and
     * is sent in the submitted form.
     */
    private long copyId;
    /**
     * The User sets are handed to the search screen and the Person lists go into the submitted
     * form. fillForm and onActivityResult rebuild both together so they describe the same people;
     * LinkedHashSet keeps the pick order.
     */
    private Set<User> accompanyUsers = new LinkedHashSet<>();
    private Set<User> informUsers = new LinkedHashSet<>();
    private List<Person> accompanyPersons = new ArrayList<>();
    private List<Person> informPersons = new ArrayList<>();

    private void loadProcessDetail(){
        showProgressDialog();
        // Only a successful response fills the form. Otherwise the spinner is dismissed and the
        // fields stay as they were.
        Subscription subscription = ApiFactory.createProcessApi().getAwayOnBizDetail(String.valueOf(copyId)).subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.from(getHandler())).subscribe(new Action1<ProcessApi.ProcessDetailChuchaiModel>() {
            @Override
            public void call(ProcessApi.ProcessDetailChuchaiModel processDetailVacateModel) {
                dismissProgressDialog();
                if(processDetailVacateModel.isSuccess()){
                    ProcessDetailChuchai.ProcessDetailChuchaiForm form = processDetailVacateModel.getData().getForm();
                    fillForm(form);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgressDialog();
                Logger.debug(throwable.getMessage());
                ToastUtils.showNetworkError();
            }
        });
        addSubscription(subscription);
    }

    /**
     * Null until the day list loads. While null, the time row opens nothing and checkTimeRange
     * falls back to a plain date-format check.
     */
    private ArrayList<String> dayList;
    private void loadDayList(long timeStamp){
        // The stored time is divided by 1000 before it is sent; for example 90000 becomes 90, and
        // 0 stays 0.
        Subscription subscription = ApiFactory.createProcessApi().getAwayOnBizDays(timeStamp / 1000).subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.from(getHandler())).subscribe(new Action1<ProcessApi.DayListModel>() {
            @Override
            public void call(ProcessApi.DayListModel dayListModel) {
                if(dayListModel.getStatusCode() == 0) {
                    dayList = (ArrayList<String>) dayListModel.getList();
                    // The range check runs as soon as the list arrives, so a prefilled time
                    // outside it raises the warning at once.
                    checkTimeRange();
                }else if(dayListModel.getStatusCode() == -10001){
                    // Status -10001 triggers a second request with 0. Any other non-zero status
                    // leaves dayList untouched.
                    loadDayList(0l);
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

    /**
     * The header is inflated without being attached and is then added with centered gravity. Its
     * back arrow forwards to the activity's onBackPressed.
     */
    private void addHeaderBar(Toolbar toolbar) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(view, params);
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(getName());


        ImageView backImage = (ImageView) view.findViewById(R.id.back);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

    }

    @Override
    protected String getName() {
        return "因公外出";
    }

    private void fillForm(ProcessDetailChuchai.ProcessDetailChuchaiForm form){
        if(form != null){
            String startTime = form.getStartTime();
            String endTime = form.getEndTime();
            String time;
            // When the start equals the end, only one value is shown. Otherwise both are joined
            // with "-"; for example start "A" and end "B" give "A-B".
            if(startTime != null && startTime.equals(endTime)){
                time = startTime;
            }else{
                time = startTime + "-" + endTime;
            }
            mTvTime.setText(time);
            String outType = form.getAwayType();
            mTvOutType.setText(outType);
            mEtOutLocation.setText(form.getPlace());
            mEtDetailReason.setText(form.getNote());

            accompanyUsers.clear();
            List<Person> accompanyPersons = form.getPersonAccompany();
            if(accompanyPersons != null ){
                // Each name is prefixed with "、", and substring(1) drops the first one. Names X
                // and Y build "、X、Y" and display "X、Y". An empty list leaves the text view
                // unchanged.
                String accompany = "";
                for(Person person : accompanyPersons) {
                    accompany = accompany + "、" + person.getName();
                    User user = new User();
                    user.setUsername(person.getName());
                    user.setId(person.getUid());
                    accompanyUsers.add(user);
                }
                if(accompany.length() > 0){
                    mTvAccompany.setText(accompany.substring(1));
                }
                // this. is needed because the local list shadows the field of the same name; the
                // field's contents are replaced in place.
                this.accompanyPersons.clear();
                this.accompanyPersons.addAll(accompanyPersons);

            }

            informUsers.clear();
            List<Person> informPersons = form.getInformPersons();
            if(informPersons != null ){
                String inform = "";
                for(Person person : informPersons) {
                    inform = inform + "、" + person.getName();
                    User user = new User();
                    user.setUsername(person.getName());
                    user.setId(person.getUid());
                    informUsers.add(user);
                }
                if(inform.length() > 0){
                    mTvNotify.setText(inform.substring(1));
                }
                this.informPersons.clear();
                this.informPersons.addAll(informPersons);

            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_business_go_out, container, false);
        return rootView;
    }

    private void loadInitialData(){
        Subscription subscription = ApiFactory.createProcessApi().getBusinessOutTypes().subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.from(getHandler())).subscribe(new Action1<ProcessApi.OutTypeModel>() {
            @Override
            public void call(ProcessApi.OutTypeModel outTypeModel) {
                outTypes = (ArrayList<BusinessOutType>) outTypeModel.getList();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.debug(throwable.getMessage());
            }
        });
        addSubscription(subscription);

        // A positive time_stamp is shown using DateUtil.dotDateAmPm. The value, even 0, is still
        // passed to loadDayList.
        long initialTime = getArguments().getLong("time_stamp", 0l);
        if(initialTime > 0){
            String time = DateUtil.dotDateAmPm.format(initialTime);
            mTvTime.setText(time);
        }
        loadDayList(initialTime);
    }

    /**
     * 检查选择的时间范围
     * @return false表示选择的日期超出了范围
     */
    private boolean checkTimeRange(){
        // Days are compared as strings, so the first ten characters of each entry must sort in
        // date order. The displayed start must not sort before the earliest entry cut to ten
        // characters, or after the last entry as it is.
        if(dayList != null && !dayList.isEmpty()) {
            //时间范围
            int size = dayList.size();
            String earlyDay = dayList.get(0);
            if(earlyDay.length() > 10){
                earlyDay = earlyDay.substring(0, 10);
            }
            String lastDay = earlyDay;
            if(size > 0){
                lastDay = dayList.get(size - 1);
            }

            //已选择的日期
            String s = mTvTime.getText().toString();
            if(s != null){
                // For a range text such as "dA-dB", only the first ten characters, the start day,
                // are compared.
                s = s.substring(0, 10);
                if(s.compareTo(earlyDay) < 0 || s.compareTo(lastDay) > 0){
                    showTimeWarning();
                    return false;
                }
            }
        }else if(!StringUtils2.isValidDate(mTvTime.getText().toString().trim())){
            showTimeWarning();
            return false;
        }
        return true;
    }

    /**
     * The dialog's first button ends the activity with RESULT_OK, discarding the request; the
     * second only closes the dialog so the time can be changed.
     */
    private void showTimeWarning(){
        CenterDialog.show(getActivity(), null, "只能提前或在1日内提因公外出，如需继续操作请修改因公外出时间",
                0, false, "放弃", new OnClickListener() {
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
     * The checks run in the order time, location, type, reason. The first failure shows a toast
     * and returns false.
     */
    private boolean validateForm(){
        // The time fails only when neither picker index is set and the displayed text is empty, so
        // prefilled text is enough.
        if(startIndex < 0 && endIndex < 0 && StringUtils.isEmpty(mTvTime.getText().toString())){
            ToastUtils.showMessage("外出时间不能为空");
            return false;
        }

        if(StringUtils.isEmpty(mEtOutLocation.getText().toString().trim())){
            ToastUtils.showMessage("外出地点不能为空");
            return false;
        }

        // A prefilled record sets only mTvOutType's text, so the type is resolved here by exact
        // name match against the loaded outTypes.
        if(selectedOutType == null){
            String outType = mTvOutType.getText().toString();
            if( outTypes != null && outType != null) {
                for (BusinessOutType type : outTypes) {
                    if (type.getName().equals(outType)) {
                        selectedOutType = type;
                        break;
                    }
                }
            }
            if(selectedOutType == null){
                ToastUtils.showMessage("外出类型不能为空");
                return false;
            }
        }

        if(StringUtils.isEmpty(mEtDetailReason.getText().toString().trim())){
            ToastUtils.showMessage("详细事由不能为空");
            return false;
        }

        return true;
    }

    private void submitForm(){
        // Field validation comes before the range check because checkTimeRange may open a dialog.
        // This way an incomplete form gets only a toast.
        if(!validateForm()){
            return;
        }

        if(!checkTimeRange()){
            return;
        }

        String outLocation = mEtOutLocation.getText().toString().trim();
        // The type is sent as its id converted to a string.
        String outType = selectedOutType.getId() + "";

        String startTime = "", endTime = "";

        // Picker indices take priority over the displayed text. Otherwise the text is split on
        // "-".
        if(startIndex >=0 || endIndex >=0){
            startTime = dayList.get(startIndex);
            endTime = dayList.get(endIndex);
        }else if(!StringUtils.isEmpty(mTvTime.getText().toString())) {
            String time = mTvTime.getText().toString();
            if(time.contains("-")){
                // Text "A-B" gives start "A" and end "B". A text with no part after the dash
                // leaves the end empty.
                String[] times = time.split("-");
                startTime = times[0];
                if(times.length > 1) {
                    endTime = times[1];
                }
            }else {
                // Text without a dash is one day: spaces are removed and the result is used for
                // both start and end, so "A B" becomes "AB" twice.
                startTime = time.replace(" ", "");
                endTime = time.replace(" ", "");
            }
        }
        String detailReason = mEtDetailReason.getText().toString().trim();

        BussinesOutForm outForm = new BussinesOutForm();
        outForm.setAwayType(outType);
        outForm.setCopyId(copyId);
        outForm.setStartTime(startTime);
        outForm.setEndTime(endTime);
        outForm.setPlace(outLocation);
        outForm.setNote(detailReason);
        // These fixed codes identify the request type. "10001" is also the process code that
        // rl_process_route passes to ProcessTracingFragment.
        outForm.setModuleCode("10");
        outForm.setProcessCode("10001");
        outForm.setPersonAccompany(accompanyPersons);
        outForm.setInformPersons(informPersons);

        JsonMapper mapper = JsonMapper.getInstance();
        String json = mapper.toJson(outForm);
        // The form is sent as a UTF-8 JSON request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        showProgressDialog("正在提交...");

        Subscription subscription = ApiFactory.createProcessApi().saveAwayOnBiz(requestBody).subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.from(getHandler())).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                dismissProgressDialog();
                // On success, the confirm button reports a statistic and ends the activity with
                // RESULT_OK. On failure the server's message is shown and the user stays on the
                // form.
                if(baseModel.isSuccess()){
                    CenterDialog.show(getActivity(), null, "提交成功",null, null, "确定", new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View v) {

                            reportPhpStatistic("10700010002");
                            dialog.dismiss();
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }).show();
                }else{
                    CenterDialog.show(getActivity(), null, baseModel.getMessage(),null, null, "知道了", new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View v) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgressDialog();
                Logger.debug(throwable.getMessage());
                ToastUtils.showNetworkError();
            }
        });

        addSubscription(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 and 1 match those passed in onClick for the accompany and notify rows.
        // Both cases read the "accompany" extra.
        switch (requestCode) {
            case 0://选择陪同人
                // Only a null data intent skips the update; resultCode is not looked at.
                if (data != null) {
                    // The extra must be a LinkedHashSet of User, or the cast throws. Both the set
                    // and the Person list are replaced, not merged.
                    accompanyUsers = (LinkedHashSet<User>) data.getSerializableExtra("accompany");
                    accompanyPersons = new ArrayList<>();
                    Iterator<User> iterator = accompanyUsers.iterator();
                    StringBuffer buffer = new StringBuffer();
                    while (iterator.hasNext()){
                        User user = iterator.next();
                        Person applicant = new Person();
                        applicant.setName(user.getUsername());
                        applicant.setUid(user.getId());
                        accompanyPersons.add(applicant);
                        buffer.append(user.getUsername());
                        // Names are joined with "," and have no trailing separator, so X and Y
                        // display "X,Y". fillForm joins with "、" instead.
                        if(iterator.hasNext()){
                            buffer.append(",");
                        }
                    }
                    mTvAccompany.setText(buffer.toString());
                }
                break;
            case 1:
                if (data != null) {
                    informUsers = (LinkedHashSet<User>) data.getSerializableExtra("accompany");
                    informPersons = new ArrayList<>();
                    Iterator<User> iterator = informUsers.iterator();
                    StringBuffer buffer = new StringBuffer();
                    while (iterator.hasNext()){
                        User user = iterator.next();
                        Person applicant = new Person();
                        applicant.setName(user.getUsername());
                        applicant.setUid(user.getId());
                        informPersons.add(applicant);
                        buffer.append(user.getUsername());
                        if(iterator.hasNext()){
                            buffer.append(",");
                        }
                    }
                    mTvNotify.setText(buffer.toString());
                }
                break;

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addHeaderBar(getToolBar());
        // loadInitialData writes to mTvTime, so it has to run after super has set up the content
        // view.
        loadInitialData();

        copyId = getArguments().getLong("copyId", 0);
        // copyId is read here, after loadInitialData, and must be set before loadProcessDetail,
        // which sends it.
        if(copyId != 0) {
            loadProcessDetail();
        }

    }

    @Override
    public boolean onBackPressed() {
        // An open picker is closed first. The exit dialog shows only when no picker is showing.
        if (outTypePicker != null && outTypePicker.isShowing()) {
            outTypePicker.dismiss();
        }else if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
        } else {
            CenterDialog.show(getActivity(), null, "确定退出？","取消", null, "确定", new OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View v) {
                    dialog.dismiss();
                    // Confirming closes the activity without setting a result.
                    getActivity().finish();
                }
            }).show();
        }
        // Returns true in every case, so this fragment always handles back itself.
        return true;
    }

    @OnClick({R.id.rl_out_time, R.id.rl_out_type, R.id.rl_accompany, R.id.rl_process_route, R.id.rl_notify, R.id.tv_submit})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_out_time:
                //日期选择
                if (dayList != null){
                    // Both columns show the same dayList: the first is the start day and the
                    // second is the end day.
                    timePicker = new OptionsPickerView<>(getContext());
                    timePicker.setPicker(dayList, dayList);
                    //已选时间
                    if(startIndex >= 0 && endIndex >= 0){
                        timePicker.setSelectOptions(startIndex, endIndex);
                    }
                    timePicker.setCyclic(false);
                    timePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int index, int index1, int index2) {
                            startIndex = index;
                            endIndex = index1;
                            // Picking indexes 2 and 4 shows dayList[2] + "-" + dayList[4] and
                            // stores 2 and 4. The same index twice shows a single day.
                            if (index1 == index) {
                                mTvTime.setText(dayList.get(index));
                            } else {
                                mTvTime.setText(dayList.get(index) + "-" + dayList.get(index1));
                            }
                        }

                        // returning true rejects the selection
                        @Override
                        public boolean interceptOptionsSelect(int index, int index1, int index2) {
                            // An end column before the start column is rejected with a toast, so
                            // endIndex is never below startIndex.
                            if(index1 < index){
                                ToastUtils.showMessage("结束时间不能早于起始时间");
                                return true;
                            }
                            return false;
                        }
                    });


                    // The soft keyboard is hidden first, and the picker is shown 200 ms later on
                    // the fragment's handler.
                    DensityUtil.hideSoftInput(getActivity());

                    Observable.timer(200, TimeUnit.MILLISECONDS,HandlerScheduler.from(getHandler())).map(new Func1<Long, Object>() {
                        @Override
                        public Object call(Long aLong) {
                            timePicker.show();
                            return null;
                        }
                    }).subscribe();
                }

                break;
            case R.id.rl_out_type:
                //外出类型
                if(outTypes != null) {
                    outTypePicker = new OptionsPickerView(getContext());
                    // The picker lists the loaded outTypes; onOptionsSelect stores the chosen type
                    // and shows its name.
                    outTypePicker.setPicker(outTypes);
                    outTypePicker.setCyclic(false);
                    outTypePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int index, int index1, int index2) {
                            selectedOutType = outTypes.get(index);
                            mTvOutType.setText(selectedOutType.getName());
                        }

                        @Override
                        public boolean interceptOptionsSelect(int index, int index1, int index2) {
                            return false;
                        }
                    });


                    DensityUtil.hideSoftInput(getActivity());

                    Observable.timer(200, TimeUnit.MILLISECONDS,HandlerScheduler.from(getHandler())).map(new Func1<Long, Object>() {
                        @Override
                        public Object call(Long aLong) {
                            outTypePicker.show();
                            return null;
                        }
                    }).subscribe();

                }
                break;
            case R.id.rl_accompany://陪同人
                // "from" 1 with request code 0 marks the accompany search, and the current
                // selection is passed in as "accompany".
                bundle.putInt("from", 1);
                bundle.putSerializable("accompany", (Serializable) accompanyUsers);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(BusinessGoOutFragment.this, SearchUserFragment.class, bundle,0);
                break;
            case R.id.rl_notify://需通知的人
                // The notify search also uses the "accompany" key for its current selection, with
                // "from" 2 and request code 1.
                bundle.putSerializable("accompany", (Serializable) informUsers);
                bundle.putInt("from", 2);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(BusinessGoOutFragment.this, SearchUserFragment.class, bundle,1);
                break;
            case R.id.rl_process_route:
                // Opens the route tracing screen for the same process code that submitForm sends;
                // no result is expected back.
                ProcessModel model = new ProcessModel();
                model.setProcessCode("10001");
                bundle.putSerializable("processmodel", model);
                bundle.putInt("processfrom", 1);
                FragmentNavigator.startFragmentWithArgs(this.getActivity(), ProcessTracingFragment.class, bundle);
                break;
            case R.id.tv_submit:
                // Submit validates, checks the time range and then posts the form.
                submitForm();
                break;
        }

    }
}
