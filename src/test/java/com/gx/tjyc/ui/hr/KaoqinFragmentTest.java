package com.gx.tjyc.ui.hr;

import android.content.Intent;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.ui.process.ProcessGuideFragment;
import com.gx.tjyc.ui.process.ProcessLaunchFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.login;
import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.tapModule;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 运筹人力平台系统 from Home: the month's attendance, a day's halves, launching for an absence, the guide. */
@RunWith(RobolectricTestRunner.class)
public class KaoqinFragmentTest {

    @Test
    public void absentMorningOfLastMonthOffersALaunchAndTheGuideLoads() throws Exception {
        StubServer server = StubServer.start();
        tapModule(login(), "运筹人力平台系统");
        CommonActivity a = next(CommonActivity.class);
        KaoqinFragment f = (KaoqinFragment) a.getSupportFragmentManager().getFragments().get(0);
        String thisMonth = new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime());
        waitFor(() -> server.last("hr/kqList") != null);
        assertEquals("u1001", server.last("hr/kqList").param("uuid"));
        assertEquals(thisMonth, server.last("hr/kqList").param("smonth"));

        // last month: the stand-in marks the 3rd and the 19th absent in the morning; one is a workday
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DATE, 3);
        if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day.set(Calendar.DATE, 19);
        }
        MaterialCalendarView calendar = (MaterialCalendarView) a.findViewById(R.id.calendar);
        f.onMonthChanged(calendar, CalendarDay.from(day));
        String lastMonth = new SimpleDateFormat("yyyyMM").format(day.getTime());
        waitFor(() -> lastMonth.equals(server.last("hr/kqList").param("smonth")));
        TextView morning = (TextView) a.findViewById(R.id.tv_morning_state);
        waitFor(() -> {
            f.onDateSelected(calendar, CalendarDay.from(day), true);
            return "旷工".equals(morning.getText().toString());
        });
        waitFor(() -> server.last("process/get_newest_kq_flow_list") != null);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), server.last("process/get_newest_kq_flow_list").param("date"));
        assertEquals("正常", ((TextView) a.findViewById(R.id.tv_afternoon_state)).getText().toString());

        // no process yet for that morning: tapping it launches one for 9 o'clock that day
        a.findViewById(R.id.rl_morning).performClick();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProcessLaunchFragment.class.getName(), launch.getStringExtra(CommonActivity.FRAGMENT_NAME));
        Calendar nine = (Calendar) day.clone();
        nine.setTimeInMillis(launch.getLongExtra("time_stamp", 0));
        assertEquals(9, nine.get(Calendar.HOUR_OF_DAY));

        waitFor(() -> true);
        a.findViewById(R.id.rl_question).performClick();
        CommonActivity guide = next(CommonActivity.class);
        assertTrue(guide.getSupportFragmentManager().getFragments().get(0) instanceof ProcessGuideFragment);
        waitFor(() -> findText(guide.getWindow().getDecorView(), "考勤说明") != null);
        assertTrue(server.last("hr/kq_guide") != null);
    }
}
