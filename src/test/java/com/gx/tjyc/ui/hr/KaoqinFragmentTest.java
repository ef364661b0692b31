/*
 * Checks the attendance calendar opened from Home. launchForTheAbsentMorning logs in and finds the
 * last weekday before today, turning the calendar back a month when that day falls in the previous
 * one. It draws until the day's cell shows its yellow label and dark number, taps the cell, reads
 * the morning and afternoon states, then taps the morning to reach the launch page. Each test
 * files one process from there and hands the results back screen by screen until the calendar
 * shows that process under the morning. The fields a and day carry the calendar screen and the
 * chosen day from the helper into the tests.
 */
package com.gx.tjyc.ui.hr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.ui.process.ProcessGuideFragment;
import com.gx.tjyc.ui.process.ProcessLaunchFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.login;
import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.tapModule;
import static com.gx.tjyc.AppDriver.waitFor;
import static com.gx.tjyc.ui.process.ProcessActivityTest.later;
import static com.gx.tjyc.ui.process.ProcessActivityTest.tap;
import static com.gx.tjyc.ui.process.ProcessFormsTest.formOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 运筹人力平台系统 from Home: the month's attendance drawn with its day numbers, a day's halves, an absent half appealed or taken as leave and filed under it, the guide. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KaoqinFragmentTest {

    private StubServer server;
    /** The attendance calendar, and its absent day. */
    private CommonActivity a;
    /**
     * Starts at the current time, and the helper moves it back to the absent day. Tests format it
     * to check the dates that the forms show and send.
     */
    private Calendar day = Calendar.getInstance();

    /** From Home to the calendar, whose absent day is drawn and tapped; its morning opens the launch page. */
    private CommonActivity launchForTheAbsentMorning() throws Exception {
        server = StubServer.start();
        stubserver.ProcessRoutes.reset();
        tapModule(login(), "运筹人力平台系统");
        a = next(CommonActivity.class);
        waitFor(() -> server.last("hr/kqList") != null);
        // The list is asked for the signed-in user u1001 and for the current month, in yyyyMM
        // form.
        assertEquals("u1001", server.last("hr/kqList").param("uuid"));
        assertEquals(new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime()), server.last("hr/kqList").param("smonth"));

        // the stand-in marks the morning of the workday before today absent
        do {
            // Steps back at least one day and past any weekend: a Monday lands on the Friday
            // before, a Tuesday on the Monday.
            day.add(Calendar.DATE, -1);
        } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        MaterialCalendarView calendar = (MaterialCalendarView) a.findViewById(R.id.calendar);
        CalendarDay absent = CalendarDay.from(day);
        // When that weekday is in the previous month (e.g. when today is the 1st and a Tuesday),
        // the calendar is turned back with its Previous arrow, found by content description. The
        // test then waits for that month's list request.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            ArrayList<View> previous = new ArrayList<>();
            calendar.findViewsWithText(previous, "Previous", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            AppDriver.tap(previous.get(0));
            String month = new SimpleDateFormat("yyyyMM").format(day.getTime());
            waitFor(() -> month.equals(server.last("hr/kqList").param("smonth")));
        }
        // the month slides in as the calendar is drawn
        waitFor(() -> {
            // pixels is called here only for its drawing, and its count is ignored. Each pass also
            // advances the looper 100 ms, so the month's cells are laid out and the day's DayView
            // can be found.
            pixels(calendar, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return dayView(calendar, absent) != null;
        });
        View dayView = dayView(calendar, absent);
        // its label 异常 (yellow) is drawn below its number (dark)
        waitFor(() -> pixels(dayView, 0xFDC02F) > 0);
        // Color.BLACK works as a target because pixels compares only the red, green and blue of
        // the colour it is given. The label check before it counts 0xFDC02F within the same
        // tolerance.
        assertTrue("the day's number is drawn", pixels(dayView, Color.BLACK) > 0);

        AppDriver.tap(dayView);
        TextView morning = (TextView) a.findViewById(R.id.tv_morning_state);
        // Both the morning state and the flow-list request for that day must be in before the
        // morning is tapped.
        waitFor(() -> "旷工".equals(morning.getText().toString()) && server.last("process/get_newest_kq_flow_list") != null);
        // The flow list is asked for the tapped day in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), server.last("process/get_newest_kq_flow_list").param("date"));
        assertEquals("正常", ((TextView) a.findViewById(R.id.tv_afternoon_state)).getText().toString());

        // no process yet for that morning: it launches one
        AppDriver.tap(a.findViewById(R.id.rl_morning));
        // No flow exists yet for that morning, so the tap opens a ProcessLaunchFragment rather
        // than an existing process.
        CommonActivity launch = next(CommonActivity.class);
        assertTrue(launch.getSupportFragmentManager().getFragments().get(0) instanceof ProcessLaunchFragment);
        return launch;
    }

    @Test
    public void absentMorningShowsItsNumberIsAppealedAndTheGuideLoads() throws Exception {
        CommonActivity launch = launchForTheAbsentMorning();
        TextView morning = (TextView) a.findViewById(R.id.tv_morning_state);
        // its appeal is launched for that morning and filed under it
        CommonActivity form = formOf(launch, 3);
        // The form reached with formOf and 3 is the appeal, as the launch title 未打卡申诉 shows.
        assertEquals("未打卡申诉", ((TextView) launch.findViewById(R.id.tv_process)).getText().toString());
        String half = new SimpleDateFormat("yyyy.MM.dd").format(day.getTime());
        // The form opens already set to the absent half: the day in yyyy.MM.dd form followed by
        // 上午.
        assertEquals(half + " 上午", ((TextView) form.findViewById(R.id.tv_time)).getText().toString());
        // Submit is tapped only after the form's days request has gone out.
        waitFor(() -> server.last("process/signin_appeal/days") != null);
        AppDriver.tap(form.findViewById(R.id.tv_submit));
        waitFor(() -> server.last("process/signin_appeal/save") != null);
        String sent = new String(server.last("process/signin_appeal/save").body, "UTF-8");
        // The saved body carries the day as startTime and the half, 上午, as endTime, and both are
        // checked as JSON text.
        assertTrue(sent, sent.contains("\"startTime\":\"" + half + "\"") && sent.contains("\"endTime\":\"上午\""));
        later();
        tap(form, "知道了");
        // Once the form's result reaches the launch page, the calendar's morning reads 未打卡申诉, with
        // the state 审批中.
        shadowOf(launch).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> "未打卡申诉".equals(morning.getText().toString()));
        assertEquals("审批中", ((TextView) a.findViewById(R.id.tv_morning_process_state)).getText().toString());

        // rl_question opens the guide, which loads its text through hr/kq_guide.
        AppDriver.tap(a.findViewById(R.id.rl_question));
        CommonActivity guide = next(CommonActivity.class);
        assertTrue(guide.getSupportFragmentManager().getFragments().get(0) instanceof ProcessGuideFragment);
        waitFor(() -> findText(guide.getWindow().getDecorView(), "考勤说明") != null);
        assertTrue(server.last("hr/kq_guide") != null);
    }

    /** 请假 → 年假 for the absent morning opens on it, is filed through 提交 and shows under it. */
    @Test
    public void annualLeaveForTheAbsentMorningIsFiledUnderIt() throws Exception {
        CommonActivity launch = launchForTheAbsentMorning();
        // With 2, formOf gives the list of leave kinds, where ll_nianjia picks annual leave.
        CommonActivity kinds = formOf(launch, 2);
        AppDriver.tap(kinds.findViewById(R.id.ll_nianjia));
        CommonActivity form = next(CommonActivity.class);
        String half = new SimpleDateFormat("yyyy.MM.dd").format(day.getTime());
        assertEquals(half + " 上午", ((TextView) form.findViewById(R.id.tv_time)).getText().toString());
        // Submit waits for the leave-day request the form sends when it opens.
        waitFor(() -> server.last("process/leave/leaveDay") != null);
        ((android.widget.EditText) form.findViewById(R.id.et_reason)).setText("家中有事");
        AppDriver.tap(form.findViewById(R.id.tv_submit));
        waitFor(() -> server.last("process/leave/save") != null);
        later();
        tap(form, "确定");
        // Results go back one screen at a time, innermost first: the form to the kinds list, then
        // the kinds list to the launch page. Each handoff reads the result its child set on
        // finishing.
        shadowOf(kinds).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(launch).receiveResult(kinds.getIntent(), shadowOf(kinds).getResultCode(), shadowOf(kinds).getResultIntent());
        TextView morning = (TextView) a.findViewById(R.id.tv_morning_state);
        // The morning then shows the leave, 请假, in place of 旷工.
        waitFor(() -> "请假".equals(morning.getText().toString()));
        assertEquals("审批中", ((TextView) a.findViewById(R.id.tv_morning_process_state)).getText().toString());
    }

    /** The shown day view of that day (the calendar's DayView, whose class is the library's own). */
    static View dayView(View v, CalendarDay day) throws Exception {
        // The match is by simple class name since the test never references the library's DayView
        // class, and getDate is read by reflection.
        if (v.getClass().getSimpleName().equals("DayView") && v.isShown()) {
            Method date = v.getClass().getMethod("getDate");
            date.setAccessible(true);
            // getGlobalVisibleRect must also be true, so a cell of the same date that lies outside
            // the visible area is skipped.
            if (day.equals(date.invoke(v)) && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        }
        // Depth-first over the children, returning the first match in child order, or null when
        // there is none.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = dayView(((android.view.ViewGroup) v).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many pixels of the drawn view are near that colour. */
    static int pixels(View v, int rgb) {
        // Throws if the view has width or height 0, since Bitmap.createBitmap rejects an empty
        // size.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts when it is nearly opaque (alpha above 200) and its red, green and
                // blue differences add up to less than 60. For 0xFDC02F, a pixel of 0xF0BE3C
                // differs by 13, 2 and 13, a sum of 28, so it counts.
                if (Color.alpha(p) > 200 && Math.abs(Color.red(p) - Color.red(rgb)) + Math.abs(Color.green(p) - Color.green(rgb))
                        + Math.abs(Color.blue(p) - Color.blue(rgb)) < 60) count++;
            }
        }
        return count;
    }
}
