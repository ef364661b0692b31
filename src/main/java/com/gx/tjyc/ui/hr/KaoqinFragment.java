/*
 * Runs the attendance screen by fetching records month by month, caching them in kaoqinRecords,
 * and turning them into calendar decorators and per-period details. initViews sets up widgets and
 * state, then requests the current month; onKaoqinLoaded replaces that month's cached records and
 * marks, and showDate renders one day from the cache. A day with absence (旷工) in either half, or
 * event 107, triggers a flow-list request whose result, held in flowList, overwrites the period
 * texts. flowList also decides whether tapping a period launches a new request or opens an
 * existing one's detail. Responses are observed on the fragment's handler, where all view updates
 * happen.
 */
package com.gx.tjyc.ui.hr;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.hr.bean.KaoQin;
import com.gx.tjyc.ui.process.AskForSignDetailFragment;
import com.gx.tjyc.ui.process.BingjiaDetailFragment;
import com.gx.tjyc.ui.process.BusinessGoOutDetailFragment;
import com.gx.tjyc.ui.process.HunjiaDetailFragment;
import com.gx.tjyc.ui.process.LaunchedProcessFragment;
import com.gx.tjyc.ui.process.NianjiaDetailFragment;
import com.gx.tjyc.ui.process.ProcessGuideFragment;
import com.gx.tjyc.ui.process.ProcessLaunchFragment;
import com.gx.tjyc.ui.process.bean.ProcessBean;
import com.gx.tjyc.ui.process.bean.ProcessModel;
import com.gx.tjyc.ui.process.travel.TravelDetailFragment;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.a.CircleDayDecorator;
import com.prolificinteractive.materialcalendarview.a.StatusDecorator;
import com.prolificinteractive.materialcalendarview.a.TodayDecorator;
import com.prolificinteractive.materialcalendarview.a.TransparentDecorator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Attendance calendar screen. It loads one month of records per request, marks each day on the
 * calendar by status, and shows the morning and afternoon details for the selected day.
 * onMonthChanged and onDateSelected receive month changes and date selections from the calendar.
 */
public class KaoqinFragment extends BaseOssCaptchaFragment implements OnDateSelectedListener, OnMonthChangedListener {

    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout mSrlRefreshLayout;

    @Bind(R.id.calendar)
    MaterialCalendarView mCalendar;
    @Bind(R.id.rl_calendar)
    RelativeLayout mRlCalendar;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.tv_morning)
    TextView mTvMorning;
    @Bind(R.id.tv_afternoon)
    TextView mTvAfternoon;
    @Bind(R.id.tv_morning_state)
    TextView mTvMorningState;
    @Bind(R.id.tv_morning_process_state)
    TextView mTvMorningProcessState;
    @Bind(R.id.tv_afternoon_state)
    TextView mTvAfternoonState;
    @Bind(R.id.tv_afternoon_process_state)
    TextView mTvAfternoonProcessState;
    @Bind(R.id.tv_update_time)
    TextView mTvUpdateTime;

    @Bind(R.id.rl_afternoon_question)
    RelativeLayout mRlAfternoonQuestion;
    @Bind(R.id.rl_morning_question)
    RelativeLayout mRlMorningQuestion;
    @Bind(R.id.rl_morning)
    RelativeLayout mRlMorning;
    @Bind(R.id.rl_afternoon)
    RelativeLayout mRlAfternoon;

    /**
     * Both circle decorators are moved to each newly selected date in onDateSelected, so
     * todayDecorator marks today only until the first selection.
     */
    private final CircleDayDecorator selectionDecorator = new CircleDayDecorator();
    private final CircleDayDecorator todayDecorator = new CircleDayDecorator(Calendar.getInstance());
    private final TodayDecorator rangeDecorator = new TodayDecorator();

    /**
     * Month being requested or shown, as yyyyMM; onMonthChanged updates it, and loadKaoqin and
     * onKaoqinLoaded read it.
     */
    private String currentMonth;
    private String uuid;

    private Calendar selectedDate;// 当前选择日期
    private Calendar todayCalendar;// 今日日期
    /**
     * Keys are yyyyMM months whose response arrived successfully; only true is ever stored, so the
     * mere presence of a key means loaded.
     */
    private Map<String, Boolean> loadedMonths;// 已请求的月份缓存
    /**
     * Accumulates records across all loaded months; a month's entries are dropped and replaced
     * when that month is loaded again.
     */
    private List<KaoQin> kaoqinRecords;// 考勤记录
    /**
     * Every status decorator added to the calendar, kept so a reload can find and remove the ones
     * covering the reloaded month.
     */
    private List<DayViewDecorator> holidayDecorators;// 已添加到日历的标记
    /**
     * Null until the flow request for the selected day succeeds; showDate resets it, so period
     * taps do nothing until that request returns.
     */
    private HrApi.FlowListModel flowList;// 当天审批流程数据

    /**
     * Year then two-digit month with no separator, so a March date becomes the four-digit year
     * followed by 03; this string is the loadedMonths key and the month argument of
     * fetchKaoqinList.
     */
    private String formatMonth(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Inverse of formatMonth: gives a Calendar at midnight on day 1 of that month, or null when
     * the text does not parse, in which case onKaoqinLoaded stops before decorating.
     */
    private Calendar parseMonth(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
        Calendar calendar = null;
        try {
            Date d = dateFormat.parse(date);
            calendar = Calendar.getInstance();
            calendar.setTime(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Display text for mTvDate, year, month and day with Chinese separators and no zero padding.
     */
    private String formatDate(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Parses a record's sday in yyyyMMdd form; a bad or null value gives null, and every caller
     * skips such records.
     */
    private Calendar parseDay(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = null;
        try {
            Date d = dateFormat.parse(date);
            calendar = Calendar.getInstance();
            calendar.setTime(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Input has two spaces before the hour and a 12-hour clock with AM/PM. Output is "HH:mm", a
     * 24-hour clock, so "5:30PM" is shown as "17:30". A null or malformed value gives "".
     */
    private String formatTime(String time) {
        // Locale.ENGLISH lets the AM/PM marker parse whatever the device language is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy  h:mmaa", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String date;
        try {
            date = outputFormat.format(dateFormat.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
            date = "";
        }
        return date;
    }

    /**
     * Clears both period rows, then fills them from the first cached record for that day; weekend
     * dates always show the no-data text (暂无数据). A period becomes clickable here only when its
     * state is 旷工, and that also triggers the flow-list request whose result may overwrite these
     * texts.
     */
    private void showDate(Calendar calendar) {
        // Cleared first so a flow list fetched for the previous day is never used for taps on this
        // one.
        flowList = null;
        selectedDate = calendar;
        mTvDate.setText(formatDate(calendar));
        boolean reloadFlow = false;
        // Both rows start disabled; only an absence state below or a process found in
        // updateProcessStates enables them.
        mRlMorning.setEnabled(false);
        mTvMorning.setText("");
        mTvMorningState.setText("");
        mTvMorningProcessState.setText("");
        mTvMorningProcessState.setTextColor(getResources().getColor(ProcessBean.getProcessStatusColor(R.color.process_progress)));
        mRlMorningQuestion.setVisibility(View.GONE);
        mRlAfternoon.setEnabled(false);
        mTvAfternoon.setText("");
        mTvAfternoonState.setText("");
        mTvAfternoonProcessState.setText("");
        mTvAfternoonProcessState.setTextColor(getResources().getColor(ProcessBean.getProcessStatusColor(R.color.process_progress)));
        mRlAfternoonQuestion.setVisibility(View.GONE);

        // Weekend dates skip the record search entirely, so a record dated Saturday or Sunday is
        // never shown.
        if (!isWeekend(calendar)) {
            for (KaoQin kaoQin : kaoqinRecords) {
                Calendar day = parseDay(kaoQin.getSday());
                if (day == null) continue;
                int date = day.get(Calendar.DAY_OF_MONTH);
                // Year, month and day are compared separately because parseDay gives midnight
                // while calendar may carry another time of day, as todayCalendar does. The first
                // matching record wins and the loop breaks.
                if (!isWeekend(day)
                        && calendar.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                        && calendar.get(Calendar.MONTH) == day.get(Calendar.MONTH)
                        && calendar.get(Calendar.DATE) == date) {
                    mTvMorning.setText(formatTime(kaoQin.getStime()));
                    mTvAfternoon.setText(formatTime(kaoQin.getStime2()));
                    // An empty morning status leaves the state text empty so the check after the
                    // loop supplies the no-data text; an unrecognised status clears the time as
                    // well.
                    if (kaoQin.getSwork() == null || kaoQin.getSwork().length() == 0) {
                    } else if (kaoQin.getSwork().equals("正常")) {
                        mTvMorningState.setText(kaoQin.getWstate());
                        mTvMorningState.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                    } else if (kaoQin.getSwork().equals("异常")) {
                        mTvMorningState.setText(kaoQin.getWstate());
                        mTvMorningState.setTextColor(getResources().getColor(R.color.main_content_strong));
                        // Only an abnormal morning marked 旷工 makes the row tappable and shows the
                        // hint view; other abnormal states stay read-only.
                        if (kaoQin.getWstate().equals("旷工")) {
                            mRlMorning.setEnabled(true);
                            reloadFlow = true;
                            mRlMorningQuestion.setVisibility(View.VISIBLE);
                        }
                    } else if (kaoQin.getSwork().equals("请假")) {
                        mTvMorningState.setText(kaoQin.getWstate());
                        mTvMorningState.setTextColor(Color.parseColor("#F95B5B"));
                    } else if (kaoQin.getSwork().equals("节日")) {
                        mTvMorningState.setText(kaoQin.getWstate());
                        mTvMorningState.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                    } else {
                        mTvMorning.setText("");
                        mTvMorningState.setText("暂无数据");
                        mTvMorningState.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                    }

                    // Mirrors the morning branch, reading ework and wstate2 instead of swork and
                    // wstate.
                    if (kaoQin.getEwork() == null || kaoQin.getEwork().length() == 0) {
                    } else if (kaoQin.getEwork().equals("正常")) {
                        mTvAfternoonState.setText(kaoQin.getWstate2());
                        mTvAfternoonState.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                    } else if (kaoQin.getEwork().equals("异常")) {
                        mTvAfternoonState.setText(kaoQin.getWstate2());
                        mTvAfternoonState.setTextColor(getResources().getColor(R.color.main_content_strong));
                        if (kaoQin.getWstate2().equals("旷工")) {
                            mRlAfternoon.setEnabled(true);
                            reloadFlow = true;
                            mRlAfternoonQuestion.setVisibility(View.VISIBLE);
                        }
                    } else if (kaoQin.getEwork().equals("请假")) {
                        mTvAfternoonState.setText(kaoQin.getWstate2());
                        mTvAfternoonState.setTextColor(Color.parseColor("#F95B5B"));
                    } else if (kaoQin.getEwork().equals("节日")) {
                        mTvAfternoonState.setText(kaoQin.getWstate2());
                        mTvAfternoonState.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                    } else {
                        mTvAfternoon.setText("");
                        mTvAfternoonState.setText("暂无数据");
                        mTvAfternoonState.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                    }
                    break;
                }
            }

            // Covers both a day with no matching record and a matching record whose status was
            // empty.
            if (StringUtils.isEmpty(mTvMorningState.getText().toString())) {
                mTvMorning.setText("");
                mTvMorningState.setText("暂无数据");
                mTvMorningState.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
            }

            if (StringUtils.isEmpty(mTvAfternoonState.getText().toString())) {
                mTvAfternoon.setText("");
                mTvAfternoonState.setText("暂无数据");
                mTvAfternoonState.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
            }

            // The flow list is fetched once even when both periods are absences.
            if (reloadFlow) {
                loadFlowList();
            }
        } else {
            mTvMorning.setText("");
            mTvMorningState.setText("暂无数据");
            mTvMorningState.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
            mTvAfternoon.setText("");
            mTvAfternoonState.setText("暂无数据");
            mTvAfternoonState.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
        }
    }

    private boolean isWeekend(Calendar calendar) {
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    private void initViews() {
        mSrlRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        // A pull-to-refresh reloads the currently shown month; the spinner is stopped at once
        // because loadKaoqin shows its own blocking dialog.
        mSrlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadKaoqin();
                mSrlRefreshLayout.setRefreshing(false);
            }
        });
        // Listeners are set before loadedMonths is created further down; onMonthChanged's null
        // check covers any callback in between.
        mCalendar.setOnDateChangedListener(this);
        mCalendar.setOnMonthChangedListener(this);
        mCalendar.setShowOtherDates(7);

        Calendar instance = Calendar.getInstance();
        // Today is selected, and the no-data placeholders are shown until the first response calls
        // showDate.
        mCalendar.setSelectedDate(instance.getTime());
        mTvDate.setText(formatDate(instance));
        mTvMorningState.setText("暂无数据");
        mTvAfternoonState.setText("暂无数据");

        Calendar startCalendar = Calendar.getInstance();
        // The browsable range runs from 1 January of last year to 31 December of next year, three
        // whole calendar years.
        startCalendar.set(startCalendar.get(Calendar.YEAR) - 1, Calendar.JANUARY, 1);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(endCalendar.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);
        mCalendar.state()
                .edit()
                .setMinimumDate(startCalendar.getTime())
                .setMaximumDate(endCalendar.getTime())
                .commit();

        // These four fixed decorators are added once; status decorators are added and removed
        // later by onKaoqinLoaded.
        mCalendar.addDecorators(
                new TransparentDecorator(),
                rangeDecorator,
                selectionDecorator,
                todayDecorator
        );

        // This state must be set before loadKaoqin below, which leaves the screen when uuid or
        // currentMonth is blank.
        uuid = App.getUserInfo().getBase().getUuid();
        selectedDate = Calendar.getInstance();
        todayCalendar = Calendar.getInstance();
        currentMonth = formatMonth(todayCalendar);
        loadedMonths = new HashMap<>();
        kaoqinRecords = new ArrayList<>();
        holidayDecorators = new ArrayList<>();

        loadKaoqin();
    }

    /**
     * Merges one month's response into the cache and calendar. It drops earlier records and marks
     * for currentMonth and stores the new records. Then it sorts each day into leave, abnormal,
     * normal, holiday or unfilled, adding one decorator per non-empty group plus one per labelled
     * holiday.
     */
    private void onKaoqinLoaded(KaoQin.KaoQinInfo kaoQinInfo) {
        try {
            // updateTime is read as epoch milliseconds; a missing or non-numeric value blanks the
            // label instead of aborting the load.
            mTvUpdateTime.setText("数据更新于" + DateUtil.minuteFormat.format(Long.valueOf(kaoQinInfo.getUpdateTime())));
        } catch (Exception e) {
            e.printStackTrace();
            mTvUpdateTime.setText("");
        }

        // 更新已缓存的数据，删除指定月份的数据
        if (loadedMonths.get(currentMonth) != null && loadedMonths.get(currentMonth) == true) {
            // 当月已请求过
            List<KaoQin> toDeleteKaoQins = new ArrayList<>();
            // Collects cached records whose sday falls in currentMonth; records with an unparsable
            // sday are kept.
            for (KaoQin kaoQin : kaoqinRecords) {
                Calendar calendar = parseDay(kaoQin.getSday());
                if (calendar == null) continue;
                String month = formatMonth(calendar);
                if (currentMonth.equals(month)) {
                    toDeleteKaoQins.add(kaoQin);
                }
            }

            List<DayViewDecorator> toDeleteHolidays = new ArrayList<>();
            // Grouped decorators only ever hold days of a single month, so one that covers any
            // reloaded day belongs entirely to that month and can be dropped whole.
            for (DayViewDecorator holiday : holidayDecorators) {
                for (KaoQin kaoQin : toDeleteKaoQins) {
                    if (holiday.shouldDecorate(CalendarDay.from(parseDay(kaoQin.getSday())))) {
                        toDeleteHolidays.add(holiday);
                    }
                }
            }

            if (toDeleteKaoQins.size() != 0) {
                kaoqinRecords.removeAll(toDeleteKaoQins);
            }
            if (toDeleteHolidays.size() != 0) {
                for (DayViewDecorator decorator : toDeleteHolidays) {
                    mCalendar.removeDecorator(decorator);
                }
                holidayDecorators.removeAll(toDeleteHolidays);
            }
        }
        // The month counts as loaded even when the list is empty, so onMonthChanged will not
        // request it again; pull-to-refresh still does.
        loadedMonths.put(currentMonth, true);

        List<KaoQin> kqList = kaoQinInfo.getKqList();
        kaoQinInfo.getHolidayList();
        Log.i("kaoqin", "OnKaoQinCallback listSize= " + (kqList == null ? 0 : kqList.size()));

        // With no records nothing is decorated and showDate is not called, so the detail rows keep
        // their previous content.
        if (kqList == null || kqList.size() == 0) {
            return;
        }

        kaoqinRecords.addAll(kqList);

        Calendar calendar = parseMonth(currentMonth);

        if (calendar == null) {
            return;
        }

        List<CalendarDay> leaveDays = new ArrayList();
        List<CalendarDay> uncheckDays = new ArrayList();
        List<CalendarDay> normalDays = new ArrayList();
        List<CalendarDay> undoDays = new ArrayList();

        // 选择指定月份数据
        for (int i = 1; i <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            int calendarDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DATE, i);
            CalendarDay day = CalendarDay.from(calendar);
            // Reaching today in the current month shows today's details and ends the scan, so
            // today and later days of that month get no status mark; past months are scanned in
            // full.
            if (calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH)
                    && i == calendarDay) {
                showDate(todayCalendar);
                break;
            }
            boolean dayFilled = false;
            // Within one day, a record with an empty dayState is passed over and the next matching
            // record is tried; the first record with a non-empty state decides the day.
            for (KaoQin kaoQin : kqList) {
                Calendar kDay = parseDay(kaoQin.getSday());
                if (kDay == null) continue;
                int kDate = kDay.get(Calendar.DAY_OF_MONTH);
                if (!isWeekend(kDay)
                        && calendar.get(Calendar.YEAR) == kDay.get(Calendar.YEAR)
                        && calendar.get(Calendar.MONTH) == kDay.get(Calendar.MONTH)
                        && i == kDate) {

                    if (kaoQin.getDayState() == null || kaoQin.getDayState().length() == 0) {
                        continue;
                    } else if (kaoQin.getDayState().equals("正常")) {
                        normalDays.add(day);
                        dayFilled = true;
                        break;
                    } else if (kaoQin.getDayState().equals("异常")) {
                        uncheckDays.add(day);
                        dayFilled = true;
                        break;
                    } else if (kaoQin.getDayState().equals("请假")) {
                        leaveDays.add(day);
                        dayFilled = true;
                        break;
                    } else if (kaoQin.getDayState().equals("节日")) {
                        // A holiday gets its own decorator labelled with wstate; without a label
                        // it breaks out unfilled and joins undoDays.
                        if (kaoQin.getWstate() != null && kaoQin.getWstate().length() != 0) {
                            List<CalendarDay> holidays = new ArrayList<>();
                            holidays.add(day);
                            StatusDecorator decorator = new StatusDecorator(kaoQin.getWstate(), holidays);
                            mCalendar.addDecorator(decorator);
                            holidayDecorators.add(decorator);
                            dayFilled = true;
                        }
                        break;
                    } else {
                        // Any other state stops the search and leaves the day unfilled.
                        break;
                    }
                }
            }
            // Weekends, days without a record, and days with only empty or unrecognised states all
            // land in undoDays.
            if (!dayFilled) {
                undoDays.add(day);
            }
        }

        // One decorator per group: leave days use code 3, abnormal 1, normal 0 and unfilled -1;
        // each is kept in holidayDecorators so a reload can remove it.
        if (leaveDays.size() != 0) {
            StatusDecorator decorator = new StatusDecorator(3, leaveDays);
            mCalendar.addDecorator(decorator);
            holidayDecorators.add(decorator);
        }
        if (uncheckDays.size() != 0) {
            StatusDecorator decorator = new StatusDecorator(1, uncheckDays);
            mCalendar.addDecorator(decorator);
            holidayDecorators.add(decorator);
        }
        if (normalDays.size() != 0) {
            StatusDecorator decorator = new StatusDecorator(0, normalDays);
            mCalendar.addDecorator(decorator);
            holidayDecorators.add(decorator);
        }
        if (undoDays.size() != 0) {
            StatusDecorator decorator = new StatusDecorator(-1, undoDays);
            mCalendar.addDecorator(decorator);
            holidayDecorators.add(decorator);
        }
    }

    /**
     * Requests currentMonth's attendance for the user on an IO thread, retries with
     * TimeoutRetryFunc's policy, and delivers the result on the fragment's handler. A blank uuid
     * or month shows an error and leaves the screen.
     */
    private void loadKaoqin() {
        if (StringUtils2.isBlank(uuid)) {
            ToastUtils.showMessage("未知错误");
            getActivity().onBackPressed();
            return;
        }
        if (StringUtils2.isBlank(currentMonth)) {
            ToastUtils.showMessage("未知错误");
            getActivity().onBackPressed();
            return;
        }
        // The blocking dialog stays up until the response or error arrives; cancelling it leaves
        // the screen rather than only hiding the dialog.
        final DialogPlus dialog = BlockDialog.show(getActivity(), new com.orhanobut.dialogplus.OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialog) {
                dialog.dismiss();
                getActivity().onBackPressed();
            }
        }).setContent("正在加载...").show().getDialog();

        // The subscription is handed to addSubscription rather than kept in a field.
        addSubscription(ApiFactory
                .createHrApi()
                .fetchKaoqinList(uuid, currentMonth)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<HrApi.KaoqinModel>() {
                    @Override
                    public void call(HrApi.KaoqinModel kaoQinModel) {
                        dialog.dismiss();
                        // A failed response shows the server message and leaves the cache and
                        // loadedMonths untouched, so the month is requested again on its next
                        // visit.
                        if (kaoQinModel.isSuccess()) {
                            onKaoqinLoaded(kaoQinModel.getData());
                        } else {
                            ToastUtils.showMessage(kaoQinModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Logger.debug(throwable.getMessage());
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    /**
     * Fetches approval flows for selectedDate, formatted by DateUtil.dashDate, and on success
     * stores them in flowList and repaints the period rows. It is called from showDate and from
     * event 107 in onNotify.
     */
    private void loadFlowList() {
        if (StringUtils2.isBlank(selectedDate)) {
            ToastUtils.showMessage("未知错误");
            return;
        }
        final DialogPlus dialog = BlockDialog.show(getActivity(), new com.orhanobut.dialogplus.OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialog) {
                dialog.dismiss();
                getActivity().onBackPressed();
            }
        }).setContent("正在加载...").show().getDialog();

        String appDate = DateUtil.dashDate.format(selectedDate.getTime());
        addSubscription(ApiFactory
                .createHrApi()
                .fetchFlowList(appDate)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<HrApi.FlowListModel>() {
                    @Override
                    public void call(HrApi.FlowListModel flowList) {
                        dialog.dismiss();
                        if (flowList.isSuccess()) {
                            // KaoqinFragment.this is required because the callback parameter has
                            // the same name as the field.
                            KaoqinFragment.this.flowList = flowList;
                            updateProcessStates();
                        } else {
                            ToastUtils.showMessage(flowList.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Logger.debug(throwable.getMessage());
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    /**
     * Uses only the first process listed for each period; 上午 is the morning key and 下午 the
     * afternoon key. A period with a process becomes tappable even if showDate left it disabled.
     */
    private void updateProcessStates() {
        if (flowList == null || flowList.getData() == null) return;
        // 上午
        if (flowList.getData().get("上午") != null
                && flowList.getData().get("上午").size() > 0) {
            ProcessModel process = flowList.getData().get("上午").get(0);
            if (process != null) {
                mTvMorningState.setText(ProcessBean.getNameByCode(process.getProcessCode()));
                mTvMorningState.setTextColor(getResources().getColor(R.color.main_content_strong));
                mTvMorningProcessState.setText(ProcessBean.getProcessStatusFromCode(process.getProcessStatus()));
                mTvMorningProcessState.setTextColor(getResources().getColor(ProcessBean.getProcessStatusColor(process.getProcessStatus())));
                mRlMorningQuestion.setVisibility(View.VISIBLE);
                mRlMorning.setEnabled(true);
            }
        }
        // 下午
        if (flowList.getData().get("下午") != null
                && flowList.getData().get("下午").size() > 0) {
            ProcessModel process = flowList.getData().get("下午").get(0);
            if (process != null) {
                mTvAfternoonState.setText(ProcessBean.getNameByCode(process.getProcessCode()));
                mTvAfternoonState.setTextColor(getResources().getColor(R.color.main_content_strong));
                mTvAfternoonProcessState.setText(ProcessBean.getProcessStatusFromCode(process.getProcessStatus()));
                mTvAfternoonProcessState.setTextColor(getResources().getColor(ProcessBean.getProcessStatusColor(process.getProcessStatus())));
                mRlAfternoonQuestion.setVisibility(View.VISIBLE);
                mRlAfternoon.setEnabled(true);
            }
        }
    }

    /**
     * Inflates the shared header into the toolbar, centred, with the screen name, a back button,
     * and a 已发起 menu that opens LaunchedProcessFragment.
     */
    private void setupToolbar(Toolbar toolbar) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(view, layoutParams);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getName());
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView menu = (TextView) view.findViewById(R.id.tv_menu);
        menu.setVisibility(View.VISIBLE);
        menu.setText("已发起");
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.startFragmentFromFragment(KaoqinFragment.this, LaunchedProcessFragment.class);
            }
        });
    }

    /**
     * 监听日历月份变化
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // currentMonth always follows the visible month, so a later refresh loads it; a request
        // goes out only for months without a successful load.
        currentMonth = formatMonth(date.getCalendar());
        if (loadedMonths != null && !loadedMonths.containsKey(currentMonth)) {
            loadKaoqin();
        }
    }

    /**
     * 监听日期选择变化
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Deselection events are ignored. Each selection repaints the circle decorators, then
        // rl_calendar is shown and hidden again after 500 ms.
        if (selected) {
            selectionDecorator.setDate(date.getDate());
            todayDecorator.setDate(date.getDate());
            widget.invalidateDecorators();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date.getDate());
            showDate(calendar);

            mRlCalendar.setVisibility(View.VISIBLE);
            // The timer runs on the fragment's handler, so the view is hidden on the same thread
            // that showed it.
            Observable.timer(500, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler()))
                    .map(new Func1<Long, Object>() {
                        @Override
                        public Object call(Long aLong) {
                            mRlCalendar.setVisibility(View.GONE);
                            return null;
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * 点击查看某个时间段的审批详情
     *
     * @param time 1 上午 2 下午
     */
    private void onPeriodClick(int time) {
        // Nothing happens until the flow list for the selected day has arrived.
        if (flowList == null) return;
        Bundle bundle = new Bundle();
        switch (time) {
            case 1:// 上午
                if (flowList.getData() == null
                        || flowList.getData().get("上午") == null
                        || flowList.getData().get("上午").size() <= 0) {
                    // With no morning process, a new request is launched for the selected day at
                    // 09:00, or 15:00 for the afternoon; this sets selectedDate's hour in place.
                    selectedDate.set(Calendar.HOUR_OF_DAY, 9);
                    bundle.putLong("time_stamp", selectedDate.getTimeInMillis());
                    FragmentNavigator.startFragmentWithArgs(getActivity(), ProcessLaunchFragment.class, bundle);
                    // Both periods report the same statistic id.
                    reportPhpStatistic("10300010001");
                } else {
                    ProcessModel process = flowList.getData().get("上午").get(0);
                    openProcessDetail(process);
                }
                break;
            case 2:// 下午
                if (flowList.getData() == null
                        || flowList.getData().get("下午") == null
                        || flowList.getData().get("下午").size() <= 0) {
                    selectedDate.set(Calendar.HOUR_OF_DAY, 15);
                    bundle.putLong("time_stamp", selectedDate.getTimeInMillis());
                    FragmentNavigator.startFragmentWithArgs(getActivity(), ProcessLaunchFragment.class, bundle);
                    reportPhpStatistic("10300010001");
                } else {
                    ProcessModel process = flowList.getData().get("下午").get(0);
                    openProcessDetail(process);
                }
                break;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kaoqin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        initViews();
    }

    @OnClick({R.id.rl_question, R.id.rl_morning, R.id.rl_afternoon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_question:
                Bundle b = new Bundle();
                b.putInt("GUIDE_TITLE", 2);
                FragmentNavigator.startFragmentWithArgs(getActivity(), ProcessGuideFragment.class, b);
                break;
            case R.id.rl_morning:
                // 上午
                onPeriodClick(1);
                break;
            case R.id.rl_afternoon:
                // 下午
                onPeriodClick(2);
                break;
        }
    }

    @Override
    protected String getName() {
        return "考勤管理";
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onNotify(TaggedValue event) {
        // Event code 107 re-fetches the flow list for the selected day; other codes are ignored.
        switch (event.getCode()) {
            case 107:
                loadFlowList();
                break;
        }
    }

    /**
     * 查看审批详情
     */
    public void openProcessDetail(ProcessModel process) {
        // Picks the detail screen by process code, and for 10002 by leave type: 02 and 15 have
        // their own screens, and any other type uses BingjiaDetailFragment. Each screen gets the
        // process and PROCESS_TYPE 2; an unrecognised code opens nothing.
        if (process == null) {
            return;
        }
        String code = process.getProcessCode();
        Bundle bundle = new Bundle();
        bundle.putByte("PROCESS_TYPE", (byte) 2);
        bundle.putSerializable("PROCESS_MODEL", process);
        switch (code) {
            case "10001":
                FragmentNavigator.startFragmentFromFragmentWithArgs(this, BusinessGoOutDetailFragment.class, bundle);
                break;
            case "10002":
                String leaveType = process.getLeaveType();
                switch (leaveType) {
                    case "02":
                        FragmentNavigator.startFragmentFromFragmentWithArgs(this, HunjiaDetailFragment.class, bundle);
                        break;
                    case "15":
                        FragmentNavigator.startFragmentFromFragmentWithArgs(this, NianjiaDetailFragment.class, bundle);
                        break;
                    default:
                        FragmentNavigator.startFragmentFromFragmentWithArgs(this, BingjiaDetailFragment.class, bundle);
                        break;
                }
                break;
            case "10003":
                FragmentNavigator.startFragmentFromFragmentWithArgs(this, AskForSignDetailFragment.class, bundle);
                break;
            case "10004":
                FragmentNavigator.startFragmentFromFragmentWithArgs(this, TravelDetailFragment.class, bundle);
                break;
        }
    }

}
