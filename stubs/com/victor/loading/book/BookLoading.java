// Stand-in for com.victor.loading.book.BookLoading: a FrameLayout that draws an open book turning pages between start() and stop().
package com.victor.loading.book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BookLoading extends FrameLayout {
    private static final long PAGE_MS = 600;
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint page = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;
    private long startTime;

    public BookLoading(Context context) {
        this(context, null);
    }

    public BookLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        page.setColor(0xFFEEEEEE);
        page.setStyle(Paint.Style.FILL);
    }

    public void start() {
        if (!started) {
            started = true;
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public void stop() {
        started = false;
        invalidate();
    }

    public boolean isStart() {
        return started;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = border.getStrokeWidth();
        float left = getPaddingLeft() + pad, top = getPaddingTop() + pad;
        float right = getWidth() - getPaddingRight() - pad, bottom = getHeight() - getPaddingBottom() - pad;
        float mid = (left + right) / 2f;
        canvas.drawRect(left, top, right, bottom, border);
        canvas.drawLine(mid, top, mid, bottom, border);
        if (!started) return;
        // One page turns from the right half over to the left half, then the next one starts.
        float t = ((SystemClock.uptimeMillis() - startTime) % PAGE_MS) / (float) PAGE_MS;
        float edge = mid + (right - mid) * (float) Math.cos(Math.PI * t);
        canvas.drawRect(Math.min(mid, edge), top + pad, Math.max(mid, edge), bottom - pad, page);
        postInvalidateOnAnimation();
    }
}
