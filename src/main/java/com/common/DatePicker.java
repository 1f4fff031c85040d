/*
 * Builds a bottom dialog of three DataWheelViews whose indexes map to a date by offset: year index
 * + 1900, month index + 1, day index + 1. The start date comes from the target's text, else the
 * date argument, else today. Changing the year or month runs updateDays, which resizes the day
 * wheel to that month. Confirm turns the three indexes back into a string.
 */
package com.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.miterix.androidhelper.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框: year, month and day wheels. Confirm writes "yyyy-MM-dd" into the target TextView and
 * sends it to the handler with what 1; closing the dialog (confirm or not) sends what 100.
 */
public class DatePicker {
    public static final int WHAT_SELECTED = 1;
    public static final int WHAT_CLOSED = 100;
    /**
     * Year index 0 is 1900; the year wheel ends at the current year.
     */
    private static final int MIN_YEAR = 1900;
    private Activity mActivity;
    private DataWheelView mYearWheel;
    private DataWheelView mMonthWheel;
    private DataWheelView mDayWheel;

    public DatePicker(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param date 默认日期 yyyy-MM-dd, used when the target does not already show a date
     */
    public void selectDateDialog(final TextView textView, String date, final Handler handler) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // Read before the calendar is moved to a parsed date, so it is this year.
        int maxYear = calendar.get(Calendar.YEAR);
        try {
            // Text that does not parse as yyyy-MM-dd falls through to the date argument.
            calendar.setTime(format.parse(textView.getText().toString()));
        } catch (ParseException e) {
            try {
                calendar.setTime(format.parse(date));
            } catch (ParseException e1) {
                // keep today
            }
        }
        final Dialog dialog = new Dialog(mActivity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_date_picker);
        mYearWheel = initWheel(dialog, R.id.year_wheel, new NumberAdapter(mActivity, MIN_YEAR, maxYear, "年"),
                calendar.get(Calendar.YEAR) - MIN_YEAR);
        mMonthWheel = initWheel(dialog, R.id.month_wheel, new NumberAdapter(mActivity, 1, 12, "月"),
                calendar.get(Calendar.MONTH));
        mDayWheel = initWheel(dialog, R.id.day_wheel, new NumberAdapter(mActivity, 1, 31, "日"), 0);
        // The day wheel starts with 31 rows and is resized to the loaded month before the day is
        // set, so the day is clamped to that month's length.
        updateDays();
        mDayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        OnWheelChangedListener daysListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(DataWheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Added after the initial positioning, so setting up the wheels does not rerun updateDays;
        // the day wheel has no listener, so updateDays cannot recurse.
        mYearWheel.addChangingListener(daysListener);
        mMonthWheel.addChangingListener(daysListener);

        dialog.findViewById(R.id.date_confirm_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // %04d and %02d zero-pad, so month index 0 and day index 4 give -01-05.
                String selected = String.format(Locale.US, "%04d-%02d-%02d", MIN_YEAR + mYearWheel.getCurrentItem(),
                        mMonthWheel.getCurrentItem() + 1, mDayWheel.getCurrentItem() + 1);
                textView.setText(selected);
                // Sent before dismiss, so the handler sees WHAT_SELECTED and then WHAT_CLOSED.
                handler.obtainMessage(WHAT_SELECTED, selected).sendToTarget();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.date_cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Fires for confirm, the cancel button and the back key alike, since each ends in a
        // dismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.sendEmptyMessage(WHAT_CLOSED);
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private DataWheelView initWheel(Dialog dialog, int id, NumberAdapter adapter, int current) {
        DataWheelView wheel = (DataWheelView) dialog.findViewById(id);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(current);
        // a tap on a row selects it
        wheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(DataWheelView wheel, int itemIndex) {
                // Tapped indexes outside the list are clamped by setCurrentItem to the first or
                // last item.
                wheel.setCurrentItem(itemIndex);
            }
        });
        return wheel;
    }

    /**
     * 按选中的年月更新天数
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(MIN_YEAR + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the chosen day if it fits, else the month's last: index 30 (the 31st) moving to a
        // 30-day month becomes 29.
        int day = Math.min(mDayWheel.getCurrentItem(), days - 1);
        // The new adapter refreshes the wheel with the old index; setCurrentItem then clamps it
        // and redraws.
        mDayWheel.setViewAdapter(new NumberAdapter(mActivity, 1, days, "日"));
        mDayWheel.setCurrentItem(day);
    }

    private static class NumberAdapter extends AbstractWheelTextAdapter {
        private int mMin;
        private int mMax;
        private String mLabel;

        NumberAdapter(Context context, int min, int max, String label) {
            super(context);
            mMin = min;
            mMax = max;
            mLabel = label;
        }

        @Override
        public int getItemsCount() {
            return mMax - mMin + 1;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return (mMin + index) + mLabel;
        }
    }
}
