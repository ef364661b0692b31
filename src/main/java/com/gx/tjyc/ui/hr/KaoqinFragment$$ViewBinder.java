/*
 * Connects a KaoqinFragment to the views of its inflated layout through ButterKnife. bind looks up
 * each required view by id, casts it into the matching fragment field, and wires three views to
 * the fragment's single onClick handler. unbind clears those fields again. bind must run after the
 * layout exists and before the fragment reads any bound field, and after unbind each bound field
 * is null until bind runs again.
 */
package com.gx.tjyc.ui.hr;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class KaoqinFragment$$ViewBinder<T extends KaoqinFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, which fails with the quoted description when the
     * id is absent from the layout, so every id listed here must exist in fragment_kaoqin's view
     * tree.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView turns a view of the wrong type into an error that names the field, instead of a
        // bare cast failure later in the fragment.
        view = finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'");
        target.mSrlRefreshLayout = finder.castView(view, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'");
        view = finder.findRequiredView(source, R.id.calendar, "field 'mCalendar'");
        target.mCalendar = finder.castView(view, R.id.calendar, "field 'mCalendar'");
        view = finder.findRequiredView(source, R.id.rl_calendar, "field 'mRlCalendar'");
        target.mRlCalendar = finder.castView(view, R.id.rl_calendar, "field 'mRlCalendar'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
        target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
        view = finder.findRequiredView(source, R.id.tv_morning, "field 'mTvMorning'");
        target.mTvMorning = finder.castView(view, R.id.tv_morning, "field 'mTvMorning'");
        view = finder.findRequiredView(source, R.id.tv_morning_state, "field 'mTvMorningState'");
        target.mTvMorningState = finder.castView(view, R.id.tv_morning_state, "field 'mTvMorningState'");
        view = finder.findRequiredView(source, R.id.tv_morning_process_state, "field 'mTvMorningProcessState'");
        target.mTvMorningProcessState = finder.castView(view, R.id.tv_morning_process_state, "field 'mTvMorningProcessState'");
        view = finder.findRequiredView(source, R.id.rl_morning_question, "field 'mRlMorningQuestion'");
        target.mRlMorningQuestion = finder.castView(view, R.id.rl_morning_question, "field 'mRlMorningQuestion'");
        // rl_morning is both a field and a click source; the same view object is cast into the
        // field and then given the listener.
        view = finder.findRequiredView(source, R.id.rl_morning, "field 'mRlMorning' and method 'onClick'");
        target.mRlMorning = finder.castView(view, R.id.rl_morning, "field 'mRlMorning'");
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_afternoon, "field 'mTvAfternoon'");
        target.mTvAfternoon = finder.castView(view, R.id.tv_afternoon, "field 'mTvAfternoon'");
        view = finder.findRequiredView(source, R.id.tv_afternoon_state, "field 'mTvAfternoonState'");
        target.mTvAfternoonState = finder.castView(view, R.id.tv_afternoon_state, "field 'mTvAfternoonState'");
        view = finder.findRequiredView(source, R.id.tv_afternoon_process_state, "field 'mTvAfternoonProcessState'");
        target.mTvAfternoonProcessState = finder.castView(view, R.id.tv_afternoon_process_state, "field 'mTvAfternoonProcessState'");
        view = finder.findRequiredView(source, R.id.rl_afternoon_question, "field 'mRlAfternoonQuestion'");
        target.mRlAfternoonQuestion = finder.castView(view, R.id.rl_afternoon_question, "field 'mRlAfternoonQuestion'");
        view = finder.findRequiredView(source, R.id.rl_afternoon, "field 'mRlAfternoon' and method 'onClick'");
        target.mRlAfternoon = finder.castView(view, R.id.rl_afternoon, "field 'mRlAfternoon'");
        // The afternoon row gets the same treatment and the same handler; onClick tells the rows
        // apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_update_time, "field 'mTvUpdateTime'");
        target.mTvUpdateTime = finder.castView(view, R.id.tv_update_time, "field 'mTvUpdateTime'");
        // rl_question has only a click handler and no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.rl_question, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls each field bound above so the fragment holds no view references once its view is gone;
     * the click listeners set in bind stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mSrlRefreshLayout = null;
        target.mCalendar = null;
        target.mRlCalendar = null;
        target.mTvDate = null;
        target.mTvMorning = null;
        target.mTvMorningState = null;
        target.mTvMorningProcessState = null;
        target.mRlMorningQuestion = null;
        target.mRlMorning = null;
        target.mTvAfternoon = null;
        target.mTvAfternoonState = null;
        target.mTvAfternoonProcessState = null;
        target.mRlAfternoonQuestion = null;
        target.mRlAfternoon = null;
        target.mTvUpdateTime = null;
    }
}
