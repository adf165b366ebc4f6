/*
 * Draws a stroked 90-degree arc inset 8 pixels from the view's edges. Once spin is called, each
 * draw advances the arc 10 degrees and schedules the next draw 16 ms later, so it keeps turning.
 */
package air.beat.music.fairytail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A quarter arc that turns while spinning.
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int angle = 0;
    private boolean isSpinning = false;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFA0FCFC);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void spin() {
        isSpinning = true;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        // The 8-pixel inset keeps the 8-pixel stroke inside the view's edges.
        bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
        canvas.drawArc(bounds, angle, 90, false, paint);
        if (isSpinning) {
            // The start angle wraps at 360, so from 350 the next angle is 0.
            angle = (angle + 10) % 360;
            postInvalidateDelayed(16);
        }
    }
}
