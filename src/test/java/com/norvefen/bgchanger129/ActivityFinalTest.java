/*
 * Robolectric tests that drive ActivityFinal and the screens around it through their views and
 * Intents. finalScreen sets Global's photo fields to a solid PHOTO-coloured 40x20 bitmap before
 * building the activity, and setUp also resets Global.ads because statics persist between tests.
 * The helpers read pixels back from drawables, views and files, so the assertions compare colours
 * rather than internal fields. Robolectric shadows record started Intents, dialogs, toasts and
 * broadcasts; gallery and crop results are fed back with receiveResult, and started Intents are
 * taken off a queue in order.
 */
package com.norvefen.bgchanger129;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ActivityFinalTest {
    static final int PHOTO = Color.rgb(200, 40, 40);
    ActivityFinal activity;

    /** A 40x20 photo in PHOTO's colour, given to ActivityFinal as the app's own screens do. */
    static ActivityFinal finalScreen() {
        // Both fields share one bitmap object, the same aliasing ActivityMain sets up, so erasing
        // original also colours bitErase.
        Global.bitErase = Global.original = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Global.original.eraseColor(PHOTO);
        ActivityFinal screen = Robolectric.buildActivity(ActivityFinal.class).setup().get();
        // Runs whatever was posted to the main thread during setup before the test inspects the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static Bitmap drawn(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }

    /** Writes picture to a file, as a gallery hands it on. */
    static Uri pngFile(Bitmap picture) throws Exception {
        // A real temporary PNG gives a file Uri that the content resolver can open the same way it
        // opens a gallery result.
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static int colourOf(int drawable) {
        // Identifies a drawable by its top-left pixel alone.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable)
                .getPixel(0, 0);
    }

    static int backgroundColour(ActivityFinal screen) {
        ImageView back = screen.findViewById(R.id.iv_back_img);
        // Reads the bitmap actually set on the background ImageView; the cast fails if the view
        // holds some other kind of drawable.
        return ((BitmapDrawable) back.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Before
    public void setUp() {
        // Global outlives each test, so the ad counter is reset to start adsCountFourToolTaps'
        // sequence from a known 1.
        Global.ads = 1;
        activity = finalScreen();
    }

    @Test
    public void startPicksAPhotoAndGoesOnThroughEditToFinal() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.btnpick).performClick();
        // getNextStartedActivityForResult removes the Intent from the queue, so each later call
        // sees the next one.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap photo = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pngFile(photo)));
        // A width of 30 shows that the picked file, not the seeded 40x20 photo, reached Global.
        assertEquals(30, Global.bitErase.getWidth());
        assertEquals(Color.BLUE, Global.original.getPixel(5, 5));

        Intent toEdit = shadowOf(main).getNextStartedActivity();
        // Each screen is built from the Intent the previous one started, chaining the flow without
        // a real activity stack.
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, toEdit).setup().get();
        edit.findViewById(R.id.btnnext).performClick();
        Intent toFinal = shadowOf(edit).getNextStartedActivity();
        assertEquals(ActivityFinal.class.getName(), toFinal.getComponent().getClassName());
        ActivityFinal screen = Robolectric.buildActivity(ActivityFinal.class, toFinal).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout photoLayer = screen.findViewById(R.id.rl_up_img);
        assertTrue(photoLayer.getChildAt(0) instanceof SandboxView);
        // With no background chosen yet, drawable p2 is expected behind the photo.
        assertEquals(colourOf(R.drawable.p2), backgroundColour(screen));
    }

    @Test
    public void stockBackgroundShowsBehindThePhoto() {
        // onbg is called directly with the bbg2 view, which is expected to select drawable p3.
        activity.onbg(activity.findViewById(R.id.bbg2));
        assertEquals(colourOf(R.drawable.p3), backgroundColour(activity));
    }

    @Test
    public void galleryBackgroundIsCroppedAndShown() throws Exception {
        activity.findViewById(R.id.bgalalry1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap picked = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        // Red bands 15 wide on each side around a green 30x30 middle. Only a centred square crop
        // keeps all green: CropImage turns 60x30 at 1:1 into 30x30 starting at x 15.
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 30; y++) {
                picked.setPixel(x, y, x >= 15 && x < 45 ? Color.GREEN : Color.RED);
            }
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pngFile(picked)));

        // The gallery result is expected to lead straight to CropImage, started for a result.
        Intent toCrop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImage crop = Robolectric.buildActivity(CropImage.class, toCrop).setup().get();
        crop.findViewById(R.id.btncrop).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's own result Intent is handed back, as the system would deliver it after
        // finish.
        shadowOf(activity).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        assertEquals(30, Global.bmp.getWidth());
        assertEquals(30, Global.bmp.getHeight());
        int centre = backgroundColour(activity);
        // A range rather than exact green, because the crop is stored as JPEG and compression
        // shifts colours slightly.
        assertTrue(Color.green(centre) > 200 && Color.red(centre) < 50);
    }

    @Test
    public void opacitySetsThePhotoLayersAlpha() {
        SeekBar opacity = activity.findViewById(R.id.sb_opecity);
        // Progress 50 is expected to become alpha 0.5 on the photo layer.
        opacity.setProgress(50);
        assertEquals(0.5f, activity.findViewById(R.id.rl_up_img).getAlpha(), 0.001f);
    }

    @Test
    public void saveWritesTheComposedPictureAndAsksForAScan() {
        activity.findViewById(R.id.ivsave).performClick();
        // Expects the save to create exactly one file in the app_name folder under external
        // storage.
        File[] files = new File(Environment.getExternalStorageDirectory(), Global.app_name).listFiles();
        assertEquals(1, files.length);
        File saved = files[0];
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // Corner pixel from the background, centre pixel from the photo: the saved picture must
        // contain both layers.
        assertEquals(colourOf(R.drawable.p2), picture.getPixel(1, 1));
        assertEquals(PHOTO, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        assertEquals("Image save successfully", ShadowToast.getTextOfLatestToast());
        // The scan request is expected to be the first broadcast sent.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void shareWritesTheFixedFileAndSendsIt() throws Exception {
        activity.findViewById(R.id.ivshare).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant and the content scheme show the picture is shared through a content Uri,
        // not a file Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            assertEquals(PHOTO, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        }
        // The shared picture is also expected at the fixed name app_name/app_name.jpg under
        // external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                Global.app_name + "/" + Global.app_name + ".jpg").exists());
    }

    private Intent moreMenuItem(int which) {
        // Opens the menu afresh on every call and clicks the item at index which.
        activity.findViewById(R.id.ivmianhome).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(which);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void moreMenuSharesTheAppAndOpensItsLinks() {
        Intent share = moreMenuItem(0);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Global.share_string + Global.package_name, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse(Global.package_name), moreMenuItem(1).getData());
        assertEquals(Uri.parse(Global.account_string), moreMenuItem(2).getData());

        // With checkActivities on, startActivity throws when nothing resolves the Intent, so the
        // market link's fallback toast is exercised.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        moreMenuItem(2);
        assertEquals(" Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backButtonReturnsToEditAfterASecond() throws Exception {
        activity.findViewById(R.id.btnback).performClick();
        // Nothing is started at once; the move to ActivityEdit comes after a delay.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        Intent next = null;
        // Polls every 100 ms for up to 5 s of real time, well past the roughly one second the test
        // name expects.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(activity).peekNextStartedActivity();
        }
        assertEquals(ActivityEdit.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyReturnsToMain() {
        // A full key press, down then up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolButtonsToggleTheirOwnPanels() {
        // Each tool button paired with the panel it is expected to show.
        int[][] toolAndPanel = {{R.id.ivbg, R.id.hs_bg}, {R.id.ivopecity, R.id.rl_sb_opecity},
                {R.id.ivbritnes, R.id.rl_sb_brightnes}};
        for (int[] pair : toolAndPanel) {
            activity.findViewById(pair[0]).performClick();
            for (int[] other : toolAndPanel) {
                // Only the tapped tool's panel is visible; the other panels stay gone.
                assertEquals(other == pair ? View.VISIBLE : View.GONE,
                        activity.findViewById(other[1]).getVisibility());
            }
            // The effect strip is also hidden while any tool panel is open.
            assertEquals(View.GONE, activity.findViewById(R.id.scrol_effect).getVisibility());
            // A second tap on the same tool hides its panel again.
            activity.findViewById(pair[0]).performClick();
            assertEquals(View.GONE, activity.findViewById(pair[1]).getVisibility());
        }
    }

    @Test
    public void adsCountFourToolTaps() {
        // setUp starts the counter at 1, so four calls run 2, 3, 4 and wrap to 1, and a fifth
        // gives 2.
        int[] expected = {2, 3, 4, 1, 2};
        for (int count : expected) {
            activity.getAds();
            assertEquals(count, Global.ads);
        }
    }
}
