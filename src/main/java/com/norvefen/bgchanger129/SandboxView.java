/*
 * Custom view that keeps a Matrix mapping the bitmap onto the view. onSizeChanged resets the
 * matrix to fit and centre the whole bitmap, which discards earlier drags and zooms. onTouchEvent
 * composes further translations and scales onto it, and onDraw paints the bitmap through it with a
 * Paint whose colour filter setBrightProgress replaces. Between events, touch state lives in
 * lastX, lastY and lastSpacing.
 */
package com.norvefen.bgchanger129;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the user's photo, at first fitted and centred. One finger drags it, two fingers pinch to
 * zoom it, and setBrightProgress adds an amount to each colour channel.
 */
public class SandboxView extends View {
    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Last single-pointer position, and last distance between the first two pointers, carried from
     * one touch event to the next.
     */
    private float lastX, lastY, lastSpacing;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    /** Redraws the photo with progress (-255..255) added to red, green and blue. */
    public void setBrightProgress(int progress) {
        // A 4x5 colour matrix whose fifth column adds progress to each of R, G and B while alpha
        // passes through, with results clamped to 0..255. For example, progress 50 turns (200, 40,
        // 40) into (250, 90, 90).
        paint.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1, 0, 0, 0, progress,
                0, 1, 0, 0, progress,
                0, 0, 1, 0, progress,
                0, 0, 0, 1, 0}));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The smaller ratio keeps the whole bitmap inside the view: a 40x20 bitmap in a 400x400
        // view gets scale 10, drawing 400x200 shifted 100 down.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = spacing(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays drags on from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float spacing = spacing(event);
                    // A zero previous spacing would divide by zero, so that move only records the
                    // new spacing.
                    if (lastSpacing > 0) {
                        // Ratios of successive spacings compound to the overall ratio. Fingers
                        // moving from 80 apart to 100 give 1.25, applied about the midpoint of the
                        // first two pointers.
                        float factor = spacing / lastSpacing;
                        matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2,
                                (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastSpacing = spacing;
                } else {
                    // postTranslate adds the screen-space delta after the existing scale, so the
                    // photo follows the finger one to one at any zoom.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
        }
        // Returning true claims the whole gesture, so the later pointer and move events keep
        // arriving here.
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
