/*
 * Stand-in for the slide date-time picker library's dialog (com.github.jjobes:slidedatetimepicker,
 * not served by the registry): a plain dialog with a date picker, a time picker and OK / Cancel,
 * which hands the chosen time to the SlideDateTimeListener.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimeDialogFragment extends DialogFragment {
    private SlideDateTimeListener listener;
    private Date initialDate, minDate, maxDate;
    private boolean is24HourSet, is24Hour;
    private int theme;
    private DatePicker datePicker;
    private TimePicker timePicker;

    /**
     * The theme and the indicator colour change nothing here; the library styles its dialog and
     * tab indicator with them.
     */
    public static SlideDateTimeDialogFragment newInstance(SlideDateTimeListener listener, Date initialDate, Date minDate, Date maxDate,
                                                          boolean isClientSpecified24HourTime, boolean is24HourTime, int theme, int indicatorColor) {
        SlideDateTimeDialogFragment f = new SlideDateTimeDialogFragment();
        f.listener = listener;
        f.initialDate = initialDate;
        f.minDate = minDate;
        f.maxDate = maxDate;
        f.is24HourSet = isClientSpecified24HourTime;
        f.is24Hour = is24HourTime;
        f.theme = theme;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        if (initialDate != null) c.setTime(initialDate);
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        // The pickers as wheels (the Holo theme's spinner mode): a calendar and a clock face
        // stacked would push OK off the screen.
        Context wheels = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        datePicker = new DatePicker(wheels);
        datePicker.setCalendarViewShown(false);
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        if (minDate != null) datePicker.setMinDate(minDate.getTime());
        if (maxDate != null) datePicker.setMaxDate(maxDate.getTime());
        timePicker = new TimePicker(wheels);
        timePicker.setIs24HourView(is24HourSet ? is24Hour : android.text.format.DateFormat.is24HourFormat(getActivity()));
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
        // Both pickers are stacked in one view, where the library shows them on two tabs one
        // slides between.
        content.addView(datePicker);
        content.addView(timePicker);
        return new AlertDialog.Builder(getActivity())
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onDateTimeSet(getDate());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .create();
    }

    /**
     * The date and time the pickers show.
     */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
        return c.getTime();
    }
}
