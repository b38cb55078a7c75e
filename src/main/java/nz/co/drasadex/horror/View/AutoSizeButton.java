/*
 * A button that resizes its own label so the text fits inside it, recomputing the size whenever it
 * is measured, resized or its text changes. Every trigger leads into fitTextSize. That method
 * binary-searches pixel sizes on a private copy of the button's paint, then applies the largest
 * size that fit.
 */
package nz.co.drasadex.horror.View;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.Button;

public class AutoSizeButton extends Button {
    /**
     * A scratch copy of the button's paint, used to measure candidate sizes without changing the
     * paint the button actually draws with.
     */
    private Paint paint;

    public AutoSizeButton(Context ctx) {
        super(ctx);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.set(getPaint());
    }

    /**
     * Figures out the maximum size the font can be set at for the given
     * width and height.
     */
    private void fitTextSize(String text, int width, int height) {
        if (width <= 0)
            return;

        // A fifth of each dimension is held back as margin on top of the padding. For a 200px wide
        // button with 10px padding on each side, 200 - 20 - 40 = 140px is available.
        int availableWidth = width - getPaddingLeft() - getPaddingRight() - width / 5;
        int availableHeight = height - getPaddingTop() - getPaddingBottom() - height / 5;
        // The search runs between 2 and 60 pixels. On exit, min is the largest tested size that
        // fit, or 2 if none did.
        float min = 2, max = 60, current;
        // The paint is copied again so that typeface or style changes made since construction are
        // measured.
        paint.set(getPaint());

        // Binary search until max and min are within half a point of each other
        while ((max - min) > 0.5f) {
            current = (max + min) / 2;
            paint.setTextSize(current);

            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);

            // A size is rejected if either bound meets or exceeds its limit. The first probe is
            // 31; if it is too wide, max becomes 31 and the next probe is 16.5.
            if (bounds.width() >= availableWidth || bounds.height() >= availableHeight) {
                max = current;
            } else {
                min = current;
            }
        }

        // Use the minimum viable size
        setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
    }

    /** {@inheritDoc} */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        fitTextSize(getText().toString(), parentWidth, parentHeight);

        // The parent's offered sizes replace what super measured, so the button fills whatever
        // cell its layout gives it.
        setMeasuredDimension(parentWidth, parentHeight);
    }

    /** {@inheritDoc} */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a change in width refits the text; a change in height alone keeps the current size.
        if (w != oldw) {
            fitTextSize(getText().toString(), w, h);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        fitTextSize(text.toString(), getWidth(), getHeight());
    }
}
