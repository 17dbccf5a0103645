/*
 * Draws one month as a calendar with the signed days marked, and changes month on horizontal
 * swipes. month holds the first day of the month shown. changeMonth moves it, reports the year and
 * 1-based month to the listener and redraws, and onDraw lays out the days from it. Each drawn
 * day's zero-padded year-month-day key is looked up in signRecords. The listener hears of a month
 * only after setDateListener, which reports the current month at once.
 */
package lorlania.com.sharejade.utils.zwcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lorlania.com.sharejade.R;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sign-in calendar: a week-day header and a 7-column grid of one month's days, the signed days
 * drawn on a theme-colour circle. Swiping left / right shows the next / last month, and every
 * month shown is reported to the DateListener (month 1-12).
 */
public class ZWSignCalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Kept on day 1: adding months from day 1 never clamps to a shorter month, and DAY_OF_WEEK
     * then gives the column of the month's first day.
     */
    private final Calendar month = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Set<String> signRecords = new HashSet<>();
    private DateListener dateListener;
    private float downX;

    public ZWSignCalendarView(Context context) {
        this(context, null);
    }

    public ZWSignCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZWSignCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        month.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
        // 14 density-independent pixels, scaled to the screen density.
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the listener and reports the month shown now.
     */
    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
        // A step of 0 leaves the month as it is and only reports and redraws it.
        changeMonth(0);
    }

    /**
     * Signed days as "yyyy-MM-dd".
     */
    public void setSignRecords(Set<String> signRecords) {
        // A null set is replaced by an empty one, so onDraw's contains call always has a set to
        // query.
        this.signRecords = signRecords != null ? signRecords : new HashSet<String>();
        invalidate();
    }

    private void changeMonth(int step) {
        month.add(Calendar.MONTH, step);
        if (dateListener != null) {
            // Calendar.MONTH is 0-based, so January is reported as 1.
            dateListener.change(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A header row and up to six week rows of square cells.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Seven rows of equal height: one header row and up to six week rows.
        float cellW = getWidth() / 7f, cellH = getHeight() / 7f;
        // Half of descent plus ascent is negative, so subtracting it moves the baseline down and
        // centres the text on the given y.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        paint.setColor(getResources().getColor(R.color.text_gray));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * (i + 0.5f), cellH / 2 - textOffset, paint);
        }
        int year = month.get(Calendar.YEAR), monthNo = month.get(Calendar.MONTH) + 1;
        // Sunday is column 0. A month that starts on a Wednesday gives DAY_OF_WEEK 4 and offset 3,
        // so day 1 sits at index 3 (column 3) and day 31 at index 33 (column 5 of the fifth week
        // row).
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int index = offset + day - 1;
            // index / 7 plus 1.5 skips the header row and centres the day in its cell, so index 3
            // gives cy = 1.5 cellH.
            float cx = cellW * (index % 7 + 0.5f), cy = cellH * (index / 7 + 1.5f);
            boolean signed = signRecords.contains(String.format(Locale.US, "%04d-%02d-%02d", year, monthNo, day));
            if (signed) {
                // The shared paint's colour is set again before each use, because the circle and
                // the text use different colours.
                paint.setColor(getResources().getColor(R.color.theme_color));
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, paint);
            }
            paint.setColor(getResources().getColor(signed ? R.color.white : R.color.text_color));
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // Only a move wider than a fifth of the view counts, e.g. more than 216 px on a view
            // 1080 px wide; dragging left (dx < 0) shows the next month.
            if (Math.abs(dx) > getWidth() / 5f) {
                changeMonth(dx < 0 ? 1 : -1);
            }
        }
        // ACTION_DOWN must be consumed for the matching ACTION_UP to reach this view.
        return true;
    }

    public interface DateListener {
        void change(int year, int month);
    }
}
