/*
 * RadioButton that paints a red circle with a white count on top of its normal drawing.
 * setBadgeNumber stores the count and invalidates, so onDraw repaints with it. Counts above 99 are
 * drawn as 99+.
 */
package com.torlavia.partybuild.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A tab button that draws a count in a red circle at its top right; none at 0.
 */
public class BadgeRadioButton extends RadioButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeNumber;

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Badge text is 70% of the button's text size, fixed when the view is constructed.
        paint.setTextSize(getTextSize() * 0.7f);
    }

    public void setBadgeNumber(int number) {
        badgeNumber = number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeNumber <= 0) return;
        // Example: a 40px button text gives 28px badge text and a 22.4px radius. The centre sits
        // 60px right of the horizontal middle and r+2 from the top, so the circle's top edge is
        // 2px below the view.
        float r = paint.getTextSize() * 0.8f;
        float cx = getWidth() / 2f + getTextSize() * 1.5f, cy = r + 2;
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centres the digits vertically on cy.
        canvas.drawText(badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
