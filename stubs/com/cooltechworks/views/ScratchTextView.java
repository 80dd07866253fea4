// Stand-in for the scratch-card library's ScratchTextView: the text sits under a grey cover of
// 20 x 20 cells that a finger wipes away; at half revealed the rest clears and onRevealed fires once.
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Arrays;

public class ScratchTextView extends AppCompatTextView {
    private static final int GRID = 20;

    public interface IRevealListener {
        void onRevealed(ScratchTextView tv);

        void onRevealPercentChangedListener(ScratchTextView stv, float percent);
    }

    private final boolean[][] cleared = new boolean[GRID][GRID];
    private final Paint cover = new Paint();
    private IRevealListener revealListener;
    private int clearedCount;
    private boolean revealed;
    private float lastX;
    private float lastY;

    public ScratchTextView(Context context) {
        this(context, null);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.GRAY);
    }

    public void setRevealListener(IRevealListener revealListener) {
        this.revealListener = revealListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = (float) getWidth() / GRID;
        float ch = (float) getHeight() / GRID;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                if (!cleared[i][j]) {
                    canvas.drawRect(i * cw, j * ch, (i + 1) * cw, (j + 1) * ch, cover);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            wipe(x, y, x, y);
        } else if (action == MotionEvent.ACTION_MOVE) {
            wipe(lastX, lastY, x, y);
        } else if (action != MotionEvent.ACTION_UP) {
            return true;
        }
        lastX = x;
        lastY = y;
        float percent = (float) clearedCount / (GRID * GRID);
        if (revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, percent);
        }
        if (!revealed && percent >= 0.5f) {
            revealed = true;
            for (boolean[] column : cleared) {
                Arrays.fill(column, true);
            }
            clearedCount = GRID * GRID;
            invalidate();
            if (revealListener != null) {
                revealListener.onRevealed(this);
            }
        }
        return true;
    }

    // Clears every cell whose centre lies within the brush radius of a point on the segment.
    private void wipe(float x0, float y0, float x1, float y1) {
        float cw = (float) getWidth() / GRID;
        float ch = (float) getHeight() / GRID;
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(x1 - x0, y1 - y0) / (radius / 4)));
        for (int s = 0; s <= steps; s++) {
            float px = x0 + (x1 - x0) * s / steps;
            float py = y0 + (y1 - y0) * s / steps;
            for (int i = 0; i < GRID; i++) {
                for (int j = 0; j < GRID; j++) {
                    if (!cleared[i][j] && Math.hypot((i + 0.5f) * cw - px, (j + 0.5f) * ch - py) <= radius) {
                        cleared[i][j] = true;
                        clearedCount++;
                    }
                }
            }
        }
        invalidate();
    }
}
