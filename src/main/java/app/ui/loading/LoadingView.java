/*
 * Draws a static book shape: a stroked outline over the right half of the view and a filled page
 * rectangle inside it. Both are inset by padding and border dimensions read once from resources.
 * onSizeChanged records the view size that onDraw uses for every coordinate.
 */
package app.ui.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.R;

public class LoadingView extends View {

    public Paint paint;
    public Path path;

    public float padding;
    public int borderOffset;
    public int viewWidth, viewHeight;

    public LoadingView(Context context) {
        super(context);
        padding = getResources().getDimension(R.dimen.book_padding);
        borderOffset = getResources().getDimensionPixelOffset(R.dimen.book_border);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.page_border));
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getResources().getColor(R.color.book_loading_book));

        paint.setStyle(Paint.Style.STROKE);

        // Integer division happens before the float conversion: a borderOffset of 10 gives 2, not
        // 2.5. The page rectangle's borderOffset / 2 and viewWidth / 2 truncate the same way.
        final float offset = borderOffset / 4;

        //draw book border
        path.moveTo(viewWidth / 2, padding + offset);
        path.lineTo(viewWidth - padding - offset, padding + offset);
        path.lineTo(viewWidth - padding - offset, viewHeight - padding - offset);
        path.lineTo(viewWidth/2, viewHeight - padding - offset);
        canvas.drawPath(path, paint);

        //draw book page
        paint.setColor(getResources().getColor(R.color.book_loading_page));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(viewWidth / 2,
                        padding + borderOffset / 2,
                        viewWidth - padding - borderOffset / 2,
                        viewHeight - padding - borderOffset / 2,
                        paint);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both stay 0 until the first size change, and onDraw reads them on each pass.
        viewWidth = w;
        viewHeight = h;
    }
}
