/*
 * Screen for filing, or reopening, an appeal against a missed clock-in. onViewCreated presets the
 * time and the first reason, loads a saved appeal when copyId is nonzero, and always loads the
 * days that may be appealed. Those days drive the time picker and the range check, while the
 * notify list comes from the saved appeal or the user search result. Submit validates the form,
 * range-checks the date and posts time, reason, notify persons and copyId as JSON. Replies are
 * observed on the fragment handler's scheduler, and dialogs decide whether the screen finishes.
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
import com.gx.tjyc.util2.TextUtil;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.process.bean.Person;
import com.gx.tjyc.ui.process.bean.ProcessDetailSign;
import com.gx.tjyc.ui.process.bean.ProcessModel;
import com.gx.tjyc.ui.process.bean.SignDay;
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

/**
 * 缺卡申诉
 */
public class AskingForSignFragment extends BaseOssCaptchaFragment {

    /**
     * Id of an existing appeal, taken from the copyId argument. A value of 0 means no saved appeal
     * is loaded, and 0 is also what the submitted form then carries.
     */
    private long copyId;
    private com.bigkoo.pickerview.OptionsPickerView timePicker;
    private com.bigkoo.pickerview.OptionsPickerView reasonPicker;
    /**
     * signDays and subDays are parallel lists filled by loadSignDays: subDays.get(i) holds the
     * second-column options for signDays.get(i). Both stay null until a successful, non-empty
     * reply arrives.
     */
    private ArrayList<String> signDays;
    private ArrayList<ArrayList<String>> subDays;
    private ArrayList<String> reasons;
    private int appealType;//0 未选择 1 忘记打卡 2 因指纹模糊未打卡

    @Bind(R.id.tv_reason)
    TextView mTvReason;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_notify)
    TextView mTvNotify;

    /**
     * Picker indices stay at -1 until the user confirms a choice in the time picker.
     * onOptionsSelect sets both together, so both being negative means no picker choice was made.
     */
    private int selectedDayIndex = -1;
    private int selectedSubIndex = -1;
    /**
     * accompanyUsers and informPersons hold the same people in two forms: User for the search
     * screen and Person for the submitted form. loadDetail and onActivityResult rebuild both
     * together.
     */
    private Set<User> accompanyUsers = new LinkedHashSet<>();//为了去重
    private List<Person> informPersons = new ArrayList<>();

    /**
     * Fetches the saved appeal for copyId and copies its time, reason and notify persons into the
     * views and fields, replacing what onViewCreated preset. A failed reply changes nothing, and a
     * network error only logs and shows a toast.
     */
    private void loadDetail() {
        addSubscription(ApiFactory.createProcessApi().getSignInAppealDetail(copyId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.ProcessDetailSignModel>() {
                    @Override
                    public void call(ProcessApi.ProcessDetailSignModel model) {
                        if (model.isSuccess()) {
                            ProcessDetailSign.ProcessDetailSignForm form = model.getData().getForm();
                            // Stored as start and end joined by one space, which is the shape the
                            // submit branch splits back apart. For example, start S and end E show
                            // as "S E" and are submitted as S and E.
                            String time = form.getStartTime() + " " + form.getEndTime();
                            mTvTime.setText(time);
                            mTvReason.setText(form.getAppealTypeText());
                            // Overrides the default of 1, so the saved code must parse as an
                            // integer.
                            appealType = Integer.parseInt(form.getAppealType());
                            // accompanyUsers is cleared even when the saved appeal has no persons.
                            accompanyUsers.clear();
                            List<Person> persons = form.getInformPersons();
                            if (persons != null) {
                                // Each name is prefixed with the separator, and substring(1) drops
                                // the leading one. Names A and B build "、A、B" and show as "A、B";
                                // an empty list shows nothing.
                                String names = "";
                                for (Person person : persons) {
                                    names += "、" + person.getName();
                                    User user = new User();
                                    user.setUsername(person.getName());
                                    user.setId(person.getUid());
                                    accompanyUsers.add(user);
                                }
                                if (names.length() > 0) {
                                    mTvNotify.setText(names.substring(1));
                                }
                                informPersons.clear();
                                informPersons.addAll(persons);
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
    protected String getName() {
        return "未打卡申诉";
    }

    /**
     * Inflates the shared header without attaching it, then adds it to the toolbar with centered
     * layout params. The title uses getName, back delegates to the activity's back handling, and
     * the menu text opens the guide screen with GUIDE_TITLE 1.
     */
    private void setupToolbar(Toolbar toolbar) {
        View container = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);

        Toolbar.LayoutParams params = (Toolbar.LayoutParams) container.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        toolbar.addView(container, params);

        TextView title = (TextView) container.findViewById(R.id.title);
        title.setText(getName());

        ImageView back = (ImageView) container.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        TextView menu = (TextView) container.findViewById(R.id.tv_menu);
        menu.setVisibility(View.VISIBLE);
        menu.setText("指引");
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putInt("GUIDE_TITLE", 1);
                FragmentNavigator.startFragmentWithArgs(getActivity(), ProcessGuideFragment.class, args);
            }
        });
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ask_for_sign, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        setupPlaceholder();
        // A missing copyId argument gives 0, which skips loadDetail below.
        copyId = getArguments().getLong("copyId", 0);
        // reasons is ordered so that index i maps to appealType i + 1, which matches the codes
        // noted on the appealType field.
        reasons = new ArrayList<>();
        reasons.add("忘记打卡");
        reasons.add("因指纹模糊未打卡");
        long timeStamp = getArguments().getLong("time_stamp", 0);
        // Only a positive stamp fills the time text, and isFormValid then accepts that text
        // without a picker choice.
        if (timeStamp > 0) {
            String time = DateUtil.dotDateAmPm.format(timeStamp);
            mTvTime.setText(time);
        }
        //默认为忘记打卡
        appealType = 1;
        mTvReason.setText(reasons.get(0));
        //请求详情
        if (copyId != 0) {
            loadDetail();
        }

        // Runs whatever copyId is. Its reply and the loadDetail reply may arrive in either order,
        // and the range check reads whatever time text is shown at that moment.
        loadSignDays();
    }

    private void setupPlaceholder() {
    }

    /**
     * Fetches the appealable days. An empty list while a time is already shown opens the
     * out-of-range dialog. A non-empty list fills signDays and subDays and range-checks the shown
     * time. A failed reply shows the server message and finishes the activity on dismiss, and a
     * network error is only logged.
     */
    private void loadSignDays() {
        addSubscription(ApiFactory.createProcessApi().getSignInAppealDays()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.SignDaysModel>() {
                    @Override
                    public void call(ProcessApi.SignDaysModel model) {
                        if (model.isSuccess()) {
                            List<SignDay> list = model.getList();
                            if (list == null || list.size() == 0) {
                                if (!TextUtil.isEmpty(mTvTime.getText().toString().trim())) {
                                    showOutOfRangeDialog();
                                }
                                return;
                            }
                            signDays = new ArrayList<>();
                            subDays = new ArrayList<>();
                            for (SignDay signDay : list) {
                                signDays.add(signDay.getDay());
                                // The cast requires getSubDay to return an ArrayList, and any
                                // other List type throws ClassCastException here.
                                subDays.add((ArrayList<String>) signDay.getSubDay());
                            }
                            // The returned boolean is ignored here, and only the dialog it may
                            // show matters.
                            isDateInRange();
                        } else {
                            CenterDialog.show(getActivity(), null, model.getMessage(),
                                    null, null, "知道了", new com.orhanobut.dialogplus.OnClickListener() {
                                        @Override
                                        public void onClick(DialogPlus dialog, View view) {
                                            dialog.dismiss();
                                            getActivity().finish();
                                        }
                                    }).show();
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
     * Returns true when the shown text's first 10 characters lie between the first and last
     * appealable days. Otherwise it shows the out-of-range dialog and returns false. For example,
     * with days D1, D2 and D3, text starting with D2 passes and text earlier than D1 fails. Null
     * signDays, meaning the days are not loaded, also fails.
     */
    private boolean isDateInRange() {
        if (signDays == null) {
            showOutOfRangeDialog();
            return false;
        }
        int signDaySize = signDays.size();
        // Dates are compared as their first 10 characters, so the format must sort lexically, like
        // yyyy.MM.dd. This throws if the first day is shorter than 10 characters.
        String minLimitDate = signDays.get(0).substring(0, 10);
        // With one day, min and max are the same prefix. With more, the last day is compared
        // whole, not cut to 10 characters.
        String maxLimitDate = signDaySize > 1 ? signDays.get(signDaySize - 1) : minLimitDate;
        String selected = mTvTime.getText().toString();
        // Text shorter than 10 characters, including empty text, skips the comparison and counts
        // as in range.
        if (selected != null && selected.length() >= 10) {
            selected = selected.substring(0, 10);
            if (selected.compareTo(minLimitDate) < 0 || selected.compareTo(maxLimitDate) > 0) {
                showOutOfRangeDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * The give-up button finishes with RESULT_OK. The modify button only closes the dialog, so the
     * user can pick another time.
     */
    private void showOutOfRangeDialog() {
        CenterDialog.show(getActivity(), null, "只能在3日内提未打卡申诉，如需继续操作请修改未打卡申诉时间",
                0, false, "放弃", new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }, "去修改", new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Single handler for the five views wired in the ViewBinder, dispatched on view id.
     */
    @OnClick({R.id.rl_reason, R.id.rl_time, R.id.tv_submit, R.id.rl_notify, R.id.rl_process_route})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_reason:
                if (reasons == null || reasons.size() == 0) {
                    return;
                }
                // A new picker is built on every tap, and onBackPressed checks only the one built
                // last.
                reasonPicker = new com.bigkoo.pickerview.OptionsPickerView<>(getContext());
                reasonPicker.setPicker(reasons);
                reasonPicker.setCyclic(false);
                reasonPicker.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Picker index 0 becomes appealType 1 and index 1 becomes 2, so the reason
                        // text and code stay aligned with the reasons list.
                        appealType = options1 + 1;
                        mTvReason.setText(reasons.get(options1));
                    }

                    @Override
                    public boolean interceptOptionsSelect(int options1, int option2, int options3) {
                        return false;
                    }
                });
                DensityUtil.hideSoftInput(getActivity());
                // show the picker after a short delay
                Observable.timer(200, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler())).map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long aLong) {
                        reasonPicker.show();
                        return null;
                    }
                }).subscribe();
                break;
            case R.id.rl_time:
                // Both cases show the no-appeal-needed toast: days not yet loaded, and days loaded
                // as an empty list.
                if (signDays == null || signDays.size() == 0) {
                    ToastUtils.showMessage("当天考勤正常，无需申诉");
                    return;
                }
                timePicker = new com.bigkoo.pickerview.OptionsPickerView<>(getContext());
                timePicker.setPicker(signDays, subDays, true);
                // Reopens at the last confirmed day and option, and before any choice the picker
                // keeps its default position.
                if (selectedDayIndex >= 0 && selectedSubIndex >= 0) {
                    timePicker.setSelectOptions(selectedDayIndex, selectedSubIndex);
                }
                timePicker.setCyclic(false);
                timePicker.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        selectedDayIndex = options1;
                        selectedSubIndex = option2;
                        // Shown as the day, a space and the option, which is the two-token form
                        // that submit splits.
                        String tx = signDays.get(options1) + " " + subDays.get(options1).get(option2);
                        mTvTime.setText(tx);
                    }

                    @Override
                    public boolean interceptOptionsSelect(int options1, int option2, int options3) {
                        return false;
                    }
                });
                DensityUtil.hideSoftInput(getActivity());
                Observable.timer(200, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler())).map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long aLong) {
                        timePicker.show();
                        return null;
                    }
                }).subscribe();
                break;
            case R.id.rl_notify: {
                Bundle args = new Bundle();
                // The current set is passed as the preselected users, and request code 1 routes
                // the search result to onActivityResult.
                args.putSerializable("accompany", (Serializable) accompanyUsers);
                args.putInt("from", 2);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, SearchUserFragment.class, args, 1);
            }
            break;
            case R.id.rl_process_route: {
                // Opens the route screen with the same process code that the submit form uses.
                ProcessModel model = new ProcessModel();
                model.setProcessCode("10003");
                Bundle args = new Bundle();
                args.putSerializable("processmodel", model);
                args.putInt("processfrom", 3);
                FragmentNavigator.startFragmentWithArgs(getActivity(), ProcessTracingFragment.class, args);
            }
            break;
            case R.id.tv_submit:
                // Required fields are checked first, then the date range, which may open the
                // out-of-range dialog.
                if (!isFormValid()) {
                    return;
                }
                if (!isDateInRange()) {
                    return;
                }
                String startTime = "";
                String endTime = "";
                // Without a picker selection, the time comes from the text, whether from the
                // preset stamp or from loadDetail.
                if (selectedDayIndex < 0 && selectedSubIndex < 0) {
                    if (!StringUtils.isEmpty(mTvTime.getText().toString())) {
                        String[] time = mTvTime.getText().toString().split(" ");
                        // Text with only one token leaves both times empty, and any tokens after
                        // the second are ignored.
                        if (time != null && time.length > 1) {
                            startTime = time[0];
                            endTime = time[1];
                        }
                    }
                } else {
                    //时间范围是时间段
                    startTime = signDays.get(selectedDayIndex);
                    endTime = subDays.get(selectedDayIndex).get(selectedSubIndex);
                }
                ProcessApi.AskForSignForm form = new ProcessApi.AskForSignForm();
                form.setProcessCode("10003");
                form.setStartTime(startTime);
                form.setEndTime(endTime);
                form.setModuleCode("10");
                form.setInformPersons(informPersons);
                form.setAppealType(appealType);
                form.setCopyId(copyId);
                // Serialized with the shared JsonMapper and posted as a UTF-8 JSON body.
                String json = JsonMapper.getInstance().toJson(form);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                addSubscription(ApiFactory.createProcessApi().saveSignInAppeal(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<ProcessApi.SignModel>() {
                            @Override
                            public void call(ProcessApi.SignModel model) {
                                // Only the success path reports the statistic and finishes with
                                // RESULT_OK, and both happen when the user dismisses the dialog. A
                                // failed reply only shows the server message and keeps the screen
                                // open, and a network error is only logged.
                                if (model.isSuccess()) {
                                    CenterDialog.show(getActivity(), null, model.getData().getMsg(),
                                            null, null, "知道了", new com.orhanobut.dialogplus.OnClickListener() {
                                                @Override
                                                public void onClick(DialogPlus dialog, View view) {
                                                    reportPhpStatistic("10700010002");
                                                    dialog.dismiss();
                                                    getActivity().setResult(Activity.RESULT_OK);
                                                    getActivity().finish();
                                                }
                                            }).show();
                                } else {
                                    CenterDialog.show(getActivity(), null, model.getMessage(),
                                            null, null, "知道了", new com.orhanobut.dialogplus.OnClickListener() {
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
                            }
                        }));
                break;
        }
    }

    /**
     * Time is required only when no picker choice exists and the text is empty. appealType is 0
     * here only if loadDetail parsed 0, because onViewCreated sets 1 and the picker sets index
     * plus one.
     */
    private boolean isFormValid() {
        if (selectedDayIndex < 0 && selectedSubIndex < 0 && StringUtils.isEmpty(mTvTime.getText().toString())) {
            ToastUtils.showMessage("未打卡时间不能为空");
            return false;
        }
        if (appealType == 0) {
            ToastUtils.showMessage("未打卡原因不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }
                // The cast requires the returned extra to be a LinkedHashSet of User.
                accompanyUsers = (LinkedHashSet<User>) data.getSerializableExtra("accompany");
                informPersons = new ArrayList<>();
                Iterator<User> iterator = accompanyUsers.iterator();
                StringBuffer buffer = new StringBuffer();
                while (iterator.hasNext()) {
                    User user = iterator.next();
                    Person person = new Person();
                    person.setName(user.getUsername());
                    person.setUid(user.getId());
                    informPersons.add(person);
                    buffer.append(user.getUsername());
                    if (iterator.hasNext()) {
                        buffer.append(",");
                    }
                }
                mTvNotify.setText(buffer.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
        } else if (reasonPicker != null && reasonPicker.isShowing()) {
            reasonPicker.dismiss();
        } else {
            CenterDialog.show(getActivity(), null, "确定退出？", "取消", null,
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
}
