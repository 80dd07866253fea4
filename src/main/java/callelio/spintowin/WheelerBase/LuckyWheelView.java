/*
 * setData replaces the slices and decodes one bitmap per slice up front, so onDraw only paints.
 * onDraw splits the largest centred circle into equal wedges, with the label at three quarters of
 * the radius and the icon at under half. A spin first reduces the current rotation modulo 360,
 * then animates to whole turns plus a landing angle, and the listener fires when the animation
 * ends. setData, setRound and the listener should all be in place before a spin starts.
 */
package callelio.spintowin.WheelerBase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import callelio.spintowin.WheelerBase.model.LuckyItem;

/**
 * The spin wheel. Slice i is drawn clockwise from the top, and the whole view turns through its
 * rotation, while the pointer is drawn against that rotation so it stays fixed at the top.
 * Indices given to and reported by the wheel are 1-based: index 1 is the first slice.
 */
public class LuckyWheelView extends View {

    /**
     * This is called once per spin, on the main thread when the animation ends, with the same
     * 1-based index that was passed in.
     */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private List<LuckyItem> items = new ArrayList<>();
    /**
     * This list stays the same size and order as items. An entry is null when its drawable id
     * cannot be decoded, and that slice is then drawn without an icon.
     */
    private List<Bitmap> icons = new ArrayList<>();
    /**
     * This value sets both the full turns and the seconds of a spin: 3 gives 1080° plus the
     * landing angle over 3000 ms.
     */
    private int round = 1;
    private LuckyRoundItemSelectedListener listener;
    /**
     * One paint serves the wedges, labels and pointer, so each draw sets its colour just before
     * use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Path pointer = new Path();

    public LuckyWheelView(Context context) {
        super(context);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this before spinning, because the landing angle depends on the item count; decoding
     * runs on the calling thread.
     */
    public void setData(List<LuckyItem> data) {
        items = data;
        icons.clear();
        for (LuckyItem item : data) {
            icons.add(BitmapFactory.decodeResource(getResources(), item.icon));
        }
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the wheel through round full turns and stops it with slice index - 1 under the
     * pointer, then reports the same index.
     */
    public void startLuckyWheelWithTargetIndex(final int index) {
        // With 8 items each slice covers 45°.
        float sweep = 360f / items.size();
        // This is the clockwise rotation that brings the slice centre to the top. With 8 items,
        // index 1 gives 360 − 22.5 = 337.5, and index 8 gives 360 − 337.5 = 22.5.
        float landing = (360f - (index - 0.5f) * sweep) % 360f;
        // Dropping whole turns first keeps each spin to about round turns. After an earlier stop
        // at 1237.5 the start becomes 157.5, and with round 3 and landing 337.5 the wheel travels
        // to 1417.5.
        setRotation(getRotation() % 360f);
        animate().rotation(round * 360f + landing)
                .setDuration(round * 1000L)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.LuckyRoundItemSelected(index);
                        }
                    }
                }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has supplied slices.
        if (items.isEmpty()) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 4 px inset keeps the circle's edge inside the view.
        float radius = size / 2f - 4;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        // Labels scale with the wheel: a radius of 280 gives 40 px text.
        paint.setTextSize(radius / 7);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < items.size(); i++) {
            // Canvas angle 0 points right and grows clockwise, so −90 starts slice 0 at the top;
            // with 8 slices, slice 2 starts at 0°.
            float start = -90f + i * sweep;
            paint.setColor(items.get(i).color);
            canvas.drawArc(bounds, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            float tx = cx + (float) Math.cos(middle) * radius * 0.75f;
            float ty = cy + (float) Math.sin(middle) * radius * 0.75f;
            paint.setColor(Color.BLACK);
            // With CENTER alignment the label is centred horizontally on the point, and y is its
            // baseline.
            canvas.drawText(items.get(i).text, tx, ty, paint);
            Bitmap icon = icons.get(i);
            if (icon != null) {
                float ix = cx + (float) Math.cos(middle) * radius * 0.45f;
                float iy = cy + (float) Math.sin(middle) * radius * 0.45f;
                float half = radius / 10;
                // The icon is scaled into a square whose side is a fifth of the radius.
                canvas.drawBitmap(icon, null, new RectF(ix - half, iy - half, ix + half, iy + half), null);
            }
        }
        // Drawing everything after this against the view's rotation keeps the pointer fixed at the
        // top while the wheel turns; it must follow the wedges, which stay rotated.
        canvas.rotate(-getRotation(), cx, cy);
        pointer.reset();
        // This makes a triangle whose base is a sixth of the radius wide along the top edge, with
        // its tip a sixth of the radius inward.
        pointer.moveTo(cx - radius / 12, cy - radius);
        pointer.lineTo(cx + radius / 12, cy - radius);
        pointer.lineTo(cx, cy - radius + radius / 6);
        pointer.close();
        paint.setColor(Color.RED);
        canvas.drawPath(pointer, paint);
    }
}
