/*
 * Robolectric tests for ActivityFinal's photo layer and effect strip, and for ApplyFilter's pixel
 * rules. Effects are triggered by synthetic touches on the HorizontalListView. The results are
 * checked by drawing the photo view into a bitmap and sampling its pixels. AsyncTask work runs
 * inline and the main looper is idled after each tap, so an effect's result is in place before the
 * test reads it.
 */
package com.norvefen.bgchanger129;

import static com.norvefen.bgchanger129.ActivityFinalTest.PHOTO;
import static com.norvefen.bgchanger129.ActivityFinalTest.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {
    ActivityFinal activity;
    HorizontalListView strip;

    @Before
    public void setUp() {
        // Makes AsyncTask work run synchronously on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = ActivityFinalTest.finalScreen();
        strip = activity.findViewById(R.id.scrol_effect);
    }

    private View photoView() {
        // Looked up afresh on each call, because applying an effect replaces the layer's child
        // view.
        return ((RelativeLayout) activity.findViewById(R.id.rl_up_img)).getChildAt(0);
    }

    private int centreColour() {
        Bitmap picture = drawn(photoView());
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** The box around the drawn photo's visible pixels. */
    private Rect photoBounds() {
        Bitmap picture = drawn(photoView());
        Rect box = new Rect(picture.getWidth(), picture.getHeight(), 0, 0);
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                if (Color.alpha(picture.getPixel(x, y)) > 0) {
                    box.union(x, y);
                }
            }
        }
        return box;
    }

    /** Sends a touch event with one pointer for each pair of coordinates. */
    private static void touch(View view, int action, float... xy) {
        // Coordinates come in x, y pairs: pointer i takes xy[2i] and xy[2i+1], and its id equals
        // its index.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The pointer count passed here must match both arrays.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void tapItem(int position) {
        View item = strip.getChildAt(position);
        // Item centre in strip coordinates. Subtracting scrollX undoes the scrolling that
        // HorizontalListView adds back when it hit-tests.
        float x = item.getLeft() + item.getWidth() / 2f - strip.getScrollX();
        touch(strip, MotionEvent.ACTION_DOWN, x, 10);
        touch(strip, MotionEvent.ACTION_UP, x, 10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void invertItemRedrawsThePhotoAndItemZeroRestoresIt() {
        View before = photoView();
        // Position 3 is Invert in Effect_Adapter's order.
        tapItem(3);
        assertNotSame(before, photoView());
        // Inverting (200, 40, 40) gives (255-200, 255-40, 255-40) = (55, 215, 215).
        assertEquals(Color.rgb(55, 215, 215), centreColour());
        tapItem(0);
        assertEquals(PHOTO, centreColour());
    }

    @Test
    public void brightnessSeekBarChangesTheDrawnPixels() {
        SeekBar brightness = activity.findViewById(R.id.sb_britness);
        // The test treats the bar as offset by 255, so progress 305 means +50: (200, 40, 40)
        // becomes (250, 90, 90).
        brightness.setProgress(255 + 50);
        assertEquals(Color.rgb(250, 90, 90), centreColour());
    }

    @Test
    public void dragMovesThePhotoAndPinchEnlargesIt() {
        Rect fitted = photoBounds();
        View view = photoView();
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 110, 130);
        touch(view, MotionEvent.ACTION_UP, 110, 130);
        Rect moved = photoBounds();
        // A drag of (10, 30) should move the drawn photo by exactly that amount.
        assertEquals(fitted.left + 10, moved.left);
        assertEquals(fitted.top + 30, moved.top);

        float x = moved.exactCenterX();
        float y = moved.exactCenterY();
        touch(view, MotionEvent.ACTION_DOWN, x - 40, y);
        // The second pointer's index is packed into the action's pointer-index bits.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 40, y, x + 40, y);
        touch(view, MotionEvent.ACTION_MOVE, x - 50, y, x + 50, y);
        // Fingers 80 apart spread to 100, a factor of 1.25; the 2 px tolerance absorbs rounding at
        // the edges.
        assertEquals(moved.height() * 1.25, photoBounds().height(), 2);
    }

    @Test
    public void filtersFollowTheirRulesAndKeepTransparency() {
        Bitmap src = Bitmap.createBitmap(new int[] {Color.rgb(200, 100, 50), Color.TRANSPARENT}, 2, 1,
                Bitmap.Config.ARGB_8888);
        // Expected results for (200, 100, 50). Contrast 10 gives a factor of 1.21, so red becomes
        // (200-127.5)*1.21+127.5 ≈ 215.2, rounded to 215. Depth 32 floors 200 to 192. Boost 40
        // gives 200*1.4 = 280, clamped to 255.
        Object[][] expected = {
                {ApplyFilter.applyInvertEffect(src), Color.rgb(55, 155, 205)},
                {ApplyFilter.applyBrightnessEffect(src, 80), Color.rgb(255, 180, 130)},
                {ApplyFilter.applyContrastEffect(src, 10), Color.rgb(215, 94, 34)},
                {ApplyFilter.applyShadingFilter(src, Color.YELLOW), Color.rgb(200, 100, 0)},
                {ApplyFilter.applyShadingFilter(src, Color.CYAN), Color.rgb(0, 100, 50)},
                {ApplyFilter.applyDecreaseColorDepthEffect(src, 32), Color.rgb(192, 96, 32)},
                {ApplyFilter.applyBoostEffect(src, 1, 40), Color.rgb(255, 100, 50)},
                {ApplyFilter.applyColorFilterEffect(src, 255, 0, 0), Color.rgb(200, 0, 0)},
        };
        for (Object[] pair : expected) {
            Bitmap out = (Bitmap) pair[0];
            assertEquals(Bitmap.Config.ARGB_8888, out.getConfig());
            assertEquals(pair[1], out.getPixel(0, 0));
            // The transparent second pixel must keep alpha 0 under every effect.
            assertEquals(0, Color.alpha(out.getPixel(1, 0)));
        }

        float[] hsv = new float[3];
        Color.colorToHSV(ApplyFilter.applyTintEffect(src, 100).getPixel(0, 0), hsv);
        // The hue of (200, 100, 50) is 60*(100-50)/150 = 20 degrees, so a 100-degree turn lands
        // near 120.
        assertEquals(20 + 100, hsv[0], 1);

        Bitmap black = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        int[] pixels = new int[400];
        ApplyFilter.applyFleaEffect(black).getPixels(pixels, 0, 20, 0, 0, 20, 20);
        int white = 0;
        for (int pixel : pixels) {
            assertTrue(pixel == Color.BLACK || pixel == Color.WHITE);
            white += pixel == Color.WHITE ? 1 : 0;
        }
        // About 20 of the 400 pixels are expected to turn white; the bounds 1 to 99 keep the
        // random check from failing by chance.
        assertTrue(white > 0 && white < 100);
    }

    @Test
    public void dragScrollsTheStripAndATapReachesTheRightItem() {
        int last = strip.getChildCount() - 1;
        // The largest scroll offset, the last item's right edge minus the strip width, matching
        // onScroll's clamp.
        int end = strip.getChildAt(last).getRight() - strip.getWidth();
        assertTrue(end > 0);
        touch(strip, MotionEvent.ACTION_DOWN, 300, 10);
        touch(strip, MotionEvent.ACTION_MOVE, 200, 10);
        touch(strip, MotionEvent.ACTION_MOVE, 100, 10);
        assertTrue(strip.getScrollX() > 0);
        // An overshoot far past the end must stop exactly at that clamp.
        touch(strip, MotionEvent.ACTION_MOVE, -3000, 10);
        touch(strip, MotionEvent.ACTION_UP, -3000, 10);
        assertEquals(end, strip.getScrollX());

        tapItem(last);
        // The last item, Tint, is expected to set the activity's effect field to "tint".
        assertEquals("tint", activity.effect);
    }
}
