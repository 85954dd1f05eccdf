/*
 * Runs the final compositing screen: the cut-out bitmap in Global.bitErase is drawn by a
 * SandboxView placed over a chosen background image, with sliders for the foreground's opacity and
 * brightness and a strip of colour effects. Picking an effect sets the effect field and starts
 * LoadImage, which filters Global.bitErase off the main thread and replaces the SandboxView with
 * the result. A custom background moves through a gallery pick (request 1), a copy into mFileTemp,
 * CropImage (request 2), and finally a decode of mFileTemp into the background view and
 * Global.bmp. Save and share render the rlsave layout through its drawing cache into a file on
 * external storage. Most button handlers first call getAds, which advances the shared Global.ads
 * counter that paces interstitial ads.
 */
package com.norvefen.bgchanger129;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityFinal extends AppCompatActivity{
    /**
     * Name of the effect last chosen in the effect strip; LoadImage reads it when deciding which
     * filter to apply, so it must be set before each execute.
     */
    String effect;
    /**
     * Brightness offset sent to the SandboxView, equal to the seek bar progress minus 255.
     */
    int progressB;
    /**
     * Staging file that the picked image is copied into; CropImage receives its path and
     * onActivityResult later decodes the bitmap from it.
     */
    File mFileTemp;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final String IMAGE_DIRECTORY_NAME = Global.app_name;
    RelativeLayout rl_up_img;
    ImageView iv_back_img;
    LinearLayout more,btnback;
    RelativeLayout rl_sb_opecity,rl_sb_britnes;
    /**
     * bp keeps the most recent LoadImage result and carries over between runs; bitmap holds the
     * decoded custom background.
     */
    Bitmap bitmap,bp;
    HorizontalScrollView hs_bg;
    SandboxView view;
    SeekBar sb_opecity;
    SeekBar sb_britnes;
    HorizontalListView scrol_effect;
    RelativeLayout rlsave;
    /**
     * Every branch of btm_onclick sets this to 0.
     */
    int selectedTab;
    private AdView mAdView;
    AdRequest adRequest,adRequest1;
    private InterstitialAd mInterstitialAd;

    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream. Neither stream is closed
     * here, so the caller owns both; onActivityResult wraps them in try-with-resources for that
     * reason.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Closes the stream on the error paths of saveImg and shareImg. A null stream is allowed
     * because the failure may happen before the FileOutputStream exists, and a failure during
     * close is dropped.
     */
    private static void closeQuietly(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
    /**
     * Creating file to store image
     */
    @SuppressLint("NewApi")
    private static File getOutputMediaFile(int type) {

        // The folder sits under the shared public Pictures directory and takes its name from
        // Global.app_name.
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        // The method returns null, not a File, when the folder cannot be created, so callers must
        // check the result.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        File mediaFile;
        // Only MEDIA_TYPE_IMAGE produces a file, named like IMG_yyyyMMdd_HHmmss.jpg; any other
        // type gives null.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        
        // The banner ad loads at once. The interstitial is loaded here as well, so that getAds can
        // show it later without waiting.
        mAdView = findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
        
        mInterstitialAd = new InterstitialAd(this);
  	    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		adRequest1 = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest1);
        
        
        rl_up_img = findViewById(R.id.rl_up_img);
        iv_back_img = findViewById(R.id.iv_back_img);
        btnback = findViewById(R.id.btnback);
        more = findViewById(R.id.ivmianhome);
       
        hs_bg = findViewById(R.id.hs_bg);
        rlsave = findViewById(R.id.rlsave);
        rl_sb_opecity = findViewById(R.id.rl_sb_opecity);
        rl_sb_britnes = findViewById(R.id.rl_sb_brightnes);
        sb_opecity = findViewById(R.id.sb_opecity);
        sb_britnes = findViewById(R.id.sb_britness);
        scrol_effect = findViewById(R.id.scrol_effect);
        // The window goes fullscreen after setContentView and before the SandboxView is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // The first SandboxView shows the unfiltered cut-out; LoadImage swaps it for a new
            // instance each time an effect is applied.
            view = new SandboxView(this, Global.bitErase);
            rl_up_img.removeAllViews();
            rl_up_img.addView(view);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        // The slider starts at its maximum so that the foreground begins fully opaque, matching
        // the alpha formula below.
        sb_opecity.setProgress(sb_opecity.getMax());
        iv_back_img.setImageResource(R.drawable.p2);
        sb_opecity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @SuppressLint("NewApi")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The alpha is the fraction of the slider's range; for example, progress 50 on a
                // maximum of 100 gives 0.5. Alpha is applied to the whole rl_up_img container, so
                // it also covers a SandboxView that LoadImage later swaps in.
                float alpha = (float) progress / seekBar.getMax();
                rl_up_img.setAlpha(alpha);
            }
        });
        // Without external storage, the picked image is staged in the app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        // Opens a three-item menu. Each choice is matched by its label text, and any label that is
        // not one of the first two falls through to the "Our apps" branch.
        more.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
               getAds();
                try {
                    final CharSequence[] items = {"Share this app", "Like Us", "Our apps"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFinal.this);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (items[which].equals("Share this app")) {
                                try {
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    // The shared text is Global.share_string with
                                    // Global.package_name joined onto it.
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, Global.share_string + Global.package_name);
                                    startActivity(shareIntent);
                                } catch (Exception e) {
                                    Log.e("Error", "Exception");
                                }

                            } else if (items[which].equals("Like Us")) {
                                try {
                                    Uri uri = Uri.parse(Global.package_name);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    try {
                                        // If no app can handle the URI, startActivity throws
                                        // ActivityNotFoundException, and the user gets a toast
                                        // instead of a crash.
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(getApplicationContext(), " Unable to find market app", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    Log.e("Error", "Exception");
                                }

                            } else {
                                try {

                                    Uri uri = Uri.parse(Global.account_string);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(getApplicationContext(), " Unable to find market app", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    Log.e("Error", "Exception");
                                }

                            }
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    Log.e("Error", "Exception");
                }

            }
        });
        btnback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	getAds();
                // The worker thread waits one second before leaving, which gives getAds time to
                // show an interstitial. It then finishes this screen and opens ActivityEdit with
                // FLAG_ACTIVITY_CLEAR_TOP, so a copy already on the back stack is reused.
                Thread t = new Thread() {
                    public void run() {

                        try {
                            sleep(1000);
                            try {
                                Intent intent = new Intent(getApplicationContext(), ActivityEdit.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                finish();
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.e("Error", "Empty");
                            }

                        } catch (Exception e) {
                            Log.e("Error", "Empty");
                        }

                    }
                };
                t.start();
            }
        });
        scrol_effect.setAdapter(new Effect_Adapter(this));
        scrol_effect
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View item, int position, long id) {
                        // Each item position from 0 to 10 maps to one effect name that LoadImage
                        // understands, and position 0 ("none") brings back Global.original. Any
                        // other position only sets count_effect and starts no task.
                        Global.count_effect = 1;
                        if (position == 0) {
                            effect = "none";
                            new LoadImage().execute(Global.bitErase);
                        } else if (position == 1) {
                            effect = "britness";
                            new LoadImage().execute(Global.bitErase);
                        } else if (position == 2) {
                            effect = "contras";
                            new LoadImage().execute(Global.bitErase);
                        } else if (position == 3) {
                            effect = "invert";
                            new LoadImage().execute(Global.bitErase);
                        } else if (position == 4) {
                            effect = "cyan";
                            new LoadImage().execute(Global.bitErase);
                        } else if (position == 5) {
                            effect = "yellow";
                            new LoadImage().execute(Global.bitErase);
                        } else if (position == 6) {
                            effect = "boost";
                            new LoadImage().execute(Global.bitErase);
                        } else if (position == 7) {
                            effect = "colorfilter";
                            new LoadImage().execute(Global.bitErase);
                        } else if (position == 8) {
                            effect = "flea";
                            new LoadImage().execute(Global.bitErase);
                        }  else if (position == 9) {
                            effect = "depth32";
                            new LoadImage().execute(Global.bitErase);
                        } else if (position == 10) {
                            effect = "tint";
                            new LoadImage().execute(Global.bitErase);
                        }
                    }
                });
        sb_britnes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The offset is centred on 255: progress 255 gives 0, 300 gives +45 and 200 gives
                // -55. It goes to whichever SandboxView the view field holds at that moment.
                progressB = progress - 255;
                view.setBrightProgress(progressB);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Click handler for the background buttons, bound from the layout. The gallery button clears
     * Global.bmp and starts a pick with request code 1. Each bbgN button shows drawable p(N+1), so
     * bbg2 shows p3 and bbg33 would fall outside the mapping. Unknown ids are ignored.
     */
    public void onbg(View v) {
        switch (v.getId()) {
            case R.id.bgalalry1:
                try{
                	Global.bmp=null;
        			Intent i = new Intent(Intent.ACTION_PICK);
        			i.setType("image/*");
        			startActivityForResult(i, 1);
                    
                } catch (Exception e) {
                }
                break;
            case R.id.bbg2:
                iv_back_img.setImageResource(R.drawable.p3);
                break;
            case R.id.bbg3:
                iv_back_img.setImageResource(R.drawable.p4);
                break;
            case R.id.bbg4:
                iv_back_img.setImageResource(R.drawable.p5);
                break;
            case R.id.bbg5:
                iv_back_img.setImageResource(R.drawable.p6);
                break;
            case R.id.bbg6:
                iv_back_img.setImageResource(R.drawable.p7);
                break;
            case R.id.bbg7:
                iv_back_img.setImageResource(R.drawable.p8);
                break;
            case R.id.bbg8:
                iv_back_img.setImageResource(R.drawable.p9);
                break;
            case R.id.bbg9:
                iv_back_img.setImageResource(R.drawable.p10);
                break;
            case R.id.bbg10:
                iv_back_img.setImageResource(R.drawable.p11);
                break;
            case R.id.bbg11:
                iv_back_img.setImageResource(R.drawable.p12);
                break;
            case R.id.bbg12:
                iv_back_img.setImageResource(R.drawable.p13);
                break;
            case R.id.bbg13:
                iv_back_img.setImageResource(R.drawable.p14);
                break;
            case R.id.bbg14:
                iv_back_img.setImageResource(R.drawable.p15);
                break;
            case R.id.bbg15:
                iv_back_img.setImageResource(R.drawable.p16);
                break;
            case R.id.bbg16:
                iv_back_img.setImageResource(R.drawable.p17);
                break;
            case R.id.bbg17:
                iv_back_img.setImageResource(R.drawable.p18);
                break;
            case R.id.bbg18:
                iv_back_img.setImageResource(R.drawable.p19);
                break;
            case R.id.bbg19:
                iv_back_img.setImageResource(R.drawable.p20);
                break;
            case R.id.bbg20:
                iv_back_img.setImageResource(R.drawable.p21);
                break;
            case R.id.bbg21:
                iv_back_img.setImageResource(R.drawable.p22);
                break;
            case R.id.bbg22:
                iv_back_img.setImageResource(R.drawable.p23);
                break;
            case R.id.bbg23:
                iv_back_img.setImageResource(R.drawable.p24);
                break;
            case R.id.bbg24:
                iv_back_img.setImageResource(R.drawable.p25);
                break;
            case R.id.bbg25:
                iv_back_img.setImageResource(R.drawable.p26);
                break;
            case R.id.bbg26:
                iv_back_img.setImageResource(R.drawable.p27);
                break;
            case R.id.bbg27:
                iv_back_img.setImageResource(R.drawable.p28);
                break;
            case R.id.bbg28:
                iv_back_img.setImageResource(R.drawable.p29);
                break;
            case R.id.bbg29:
                iv_back_img.setImageResource(R.drawable.p30);
                break;

            case R.id.bbg30:
                iv_back_img.setImageResource(R.drawable.p31);
                break;
            case R.id.bbg31:
                iv_back_img.setImageResource(R.drawable.p32);
                break;
            case R.id.bbg32:
                iv_back_img.setImageResource(R.drawable.p33);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not pop the stack. It finishes this screen and opens ActivityMain with
        // FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above it.
        Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

   
    /**
     * Applies one filter off the main thread. The dialog blocks input while the filter runs, and
     * the result replaces the SandboxView on the main thread.
     */
    private class LoadImage extends AsyncTask<Bitmap, String, Bitmap> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ActivityFinal.this);
            pDialog.setMessage("Loading Image ....");
            pDialog.show();
            // The dialog cannot be cancelled, so it closes only through onPostExecute.
            pDialog.setCancelable(false);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... args) {
            try {

                // The filter source is always Global.bitErase, not the args passed to execute. The
                // result goes to the bp field, so if no branch matches or a filter throws, the
                // previous bp is returned, or null if nothing has been filtered yet.
                if (effect == "invert") {
                    bp = ApplyFilter.applyInvertEffect(Global.bitErase);
                } else if (effect == "tint") {
                    bp = ApplyFilter.applyTintEffect(Global.bitErase, 100);
                } else if (effect == "britness") {
                    bp = ApplyFilter.applyBrightnessEffect(Global.bitErase, 80);
                } else if (effect == "boost") {
                    bp = ApplyFilter.applyBoostEffect(Global.bitErase, 1, 40);
                } else if (effect == "colorfilter") {
                    bp = ApplyFilter.applyColorFilterEffect(Global.bitErase,255,0,0);
                } else if (effect == "contras") {
                    bp = ApplyFilter.applyContrastEffect(Global.bitErase, 10);
                } else if (effect == "yellow") {
                    bp = ApplyFilter.applyShadingFilter(Global.bitErase, Color.YELLOW);
                } else if (effect == "depth32") {
                    bp = ApplyFilter.applyDecreaseColorDepthEffect(Global.bitErase, 32);
                }  else if (effect == "flea") {
                    bp = ApplyFilter.applyFleaEffect(Global.bitErase);
                }  else if (effect == "cyan") {
                    bp = ApplyFilter.applyShadingFilter(Global.bitErase, Color.CYAN);
                }  else if (effect == "none") {
                    // "none" reuses Global.original directly instead of filtering.
                    bp = Global.original;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bp;
        }

        @Override
        protected void onPostExecute(Bitmap image) {

            // A new SandboxView replaces the old one, and the view field is updated to point to
            // it, so later brightness changes reach the filtered image. A null result only shows a
            // toast and leaves the current view in place.
            if (image != null) {
                view = new SandboxView(ActivityFinal.this,image);
                rl_up_img.removeAllViews();
                rl_up_img.addView(view);
                pDialog.dismiss();

            } else {
                pDialog.dismiss();
                Toast.makeText(ActivityFinal.this,
                        "Image does not exist or network error",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Renders whatever rlsave currently displays through its drawing cache and writes it to a
     * single fixed file in the Global.app_name folder on external storage. Each share overwrites
     * the last one, after which a send chooser is opened with that file.
     */
    private void shareImg() {
        rlsave.setDrawingCacheEnabled(true);
        Bitmap mBitmap = rlsave.getDrawingCache();
        FileOutputStream ostream = null;
        String extr = Environment.getExternalStorageDirectory().toString();
        File mFolder = new File(extr + "/" + Global.app_name);
        mFolder.mkdirs();
        File file = new File(mFolder, Global.app_name + ".jpg");

        // Any earlier file is deleted first so that createNewFile and the stream always start from
        // an empty file.
        if (file.exists()) {
            file.delete();
        }

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            ostream = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
            ostream.close();

        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(ostream);
        }
        // The drawing cache is turned off only after compress has read the bitmap, because
        // disabling it releases the cached bitmap.
        rlsave.setDrawingCacheEnabled(false);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The content URI comes from a FileProvider whose authority is the package name followed
        // by ".fileprovider". That authority has to match the provider declared for the app, and
        // the read-permission flag lets the receiving app open the URI.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/*");
        share.putExtra(android.content.Intent.EXTRA_TEXT, Global.share_string + Global.package_name);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        Intent shareIntent = new Intent(share);
        shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, "Share image using");
        startActivity(shareIntent);
    }

    /**
     * Writes the same rlsave capture as shareImg, but gives each file a name containing the
     * current milliseconds, so every save makes a new file instead of replacing the last one.
     */
    private void saveImg() {
        rlsave.setDrawingCacheEnabled(true);
        Bitmap mBitmap = rlsave.getDrawingCache();

        FileOutputStream ostream = null;
        String extr = Environment.getExternalStorageDirectory().toString();
        File mFolder = new File(extr + "/" + Global.app_name);
        mFolder.mkdirs();
        File file = new File(mFolder, Global.app_name + System.currentTimeMillis() + ".jpg");
        Toast.makeText(getApplicationContext(), "Image save successfully", Toast.LENGTH_LONG).show();

        if (file.exists()) {
            file.delete();
        }

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            ostream = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
            ostream.close();

        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(ostream);
        }
        rlsave.setDrawingCacheEnabled(false);
        // The media-scan broadcast adds the new file to the device's media index so that gallery
        // apps can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        this.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results do nothing. Errors inside, including running out of memory
        // while decoding, are caught without any message to the user.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 1) {
                    // The gallery result is copied into mFileTemp before cropping, so CropImage
                    // always works on a local file path rather than a content URI.
                    try (InputStream inputStream = getContentResolver()
                            .openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(
                            mFileTemp)) {
                        copyStream(inputStream, fileOutputStream);
                    }

                    startCropImage();

                } else if (requestCode == 2) {
                    // A missing "image-path" extra is treated as no crop result. When the extra is
                    // present, the bitmap is still decoded from mFileTemp, which CropImage is
                    // expected to have written in place.
                    String path = data.getStringExtra("image-path");

                    if (path == null) {
                        return;
                    }
                    bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                    // Global.bmp keeps the custom background available beyond this screen; onbg
                    // clears it before each new pick.
                    Global.bmp=bitmap;
                    iv_back_img.setImageBitmap(bitmap);
                }
            } catch (OutOfMemoryError ooe) {

            } catch (Exception e) {
            }
        }
    }

    /**
     * Starts CropImage on the staged file with request code 2. An aspect of 3 by 3 asks for a
     * square crop.
     */
    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        startActivityForResult(intent, 2);
    }

    /**
     * Handler for the bottom toolbar, bound from the layout. The background, opacity and
     * brightness buttons each open their own panel and hide the others, or close it if it is
     * already open. Save and share close every panel before capturing rlsave.
     */
    public void btm_onclick(View mview) {
        switch (mview.getId()) {
            case R.id.ivbg:
            getAds();
                // The open branch hides the other three panels. The close branch hides the
                // background strip, the effect strip and the brightness panel, and leaves the
                // opacity panel as it was.
                if(hs_bg.getVisibility() == View.GONE){
                    rl_sb_britnes.setVisibility(View.GONE);
                    rl_sb_opecity.setVisibility(View.GONE);
                    scrol_effect.setVisibility(View.GONE);
                    hs_bg.setVisibility(View.VISIBLE);
                    selectedTab = 0;
                }else{
                    hs_bg.setVisibility(View.GONE);
                    scrol_effect.setVisibility(View.GONE);
                    rl_sb_britnes.setVisibility(View.GONE);
                    selectedTab = 0;
                }
                break;
            case R.id.ivopecity:
            	getAds();
                if(rl_sb_opecity.getVisibility() == View.GONE){
                    rl_sb_britnes.setVisibility(View.GONE);
                    rl_sb_opecity.setVisibility(View.VISIBLE);
                    scrol_effect.setVisibility(View.GONE);
                    hs_bg.setVisibility(View.GONE);
                    selectedTab = 0;
                }else{
                    rl_sb_opecity.setVisibility(View.GONE);
                    scrol_effect.setVisibility(View.GONE);
                    selectedTab = 0;
                }
                break;
            case R.id.ivbritnes:
            	getAds();
                if(rl_sb_britnes.getVisibility() == View.GONE){
                    rl_sb_opecity.setVisibility(View.GONE);
                    hs_bg.setVisibility(View.GONE);
                    rl_sb_britnes.setVisibility(View.VISIBLE);
                    scrol_effect.setVisibility(View.GONE);
                    selectedTab =0;
                }else{
                    rl_sb_britnes.setVisibility(View.GONE);
                    scrol_effect.setVisibility(View.GONE);
                    selectedTab = 0;
                }
                break;
            case R.id.ivsave:
            	getAds();
                rl_sb_britnes.setVisibility(View.GONE);
                rl_sb_opecity.setVisibility(View.GONE);
                hs_bg.setVisibility(View.GONE);
                scrol_effect.setVisibility(View.GONE);
                saveImg();
                break;

            case R.id.ivshare:
            	getAds();
                rl_sb_britnes.setVisibility(View.GONE);
                rl_sb_opecity.setVisibility(View.GONE);
                hs_bg.setVisibility(View.GONE);
                scrol_effect.setVisibility(View.GONE);
                shareImg();
                break;
            default:
                break;
        }
    }
    
    // Counts calls: the interstitial is reloaded at count 3 and shown at count 4
    public void getAds(){
    	// As a worked cycle, counter values 1, 2, 3 and 4 go to 2, 3, 4 and 1. The show at 4
    	// happens only if the reload started at 3 has finished, so the ad appears on one call in
    	// four at most. Global.ads is shared, so calls from other screens also move this cycle.
    	if(Global.ads==4){
    		Global.ads=1;
    		if(mInterstitialAd.isLoaded()){
    			mInterstitialAd.show();
    		}
    	}else if(Global.ads==3){
    		Global.ads=Global.ads+1;
    		 mInterstitialAd.loadAd(adRequest1);
    	} else{
    	  Global.ads=Global.ads+1;
    	}
    }
    @Override
    public void onDestroy() {
        // The banner's lifecycle follows the activity's. It is destroyed before super.onDestroy,
        // and the null check covers a failure before findViewById.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        // The banner resumes before super.onResume.
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // The banner pauses before super.onPause.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }
}
