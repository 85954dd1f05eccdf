package com.norvefen.bgchanger129;

import android.graphics.Bitmap;

/** What the screens share: the user's photo, the links and the counters. */
public class Global {
    /** The folder of saved pictures, under the external storage. */
    public static String app_name = "BgChanger";
    public static String share_string = "Change the background of your photos: ";
    /** The app's store link: shared as text and opened by "Like Us". */
    public static String package_name = "https://play.google.com/store/apps/details?id=com.norvefen.bgchanger129";
    /** The link to the maker's apps. */
    public static String account_string = "https://play.google.com/store/apps/developer?id=Norvefen";
    /** The user's photo: bitErase is the one shown, original the one that effect 0 restores. */
    public static Bitmap bitErase, original;
    /** The background picked from the gallery. */
    public static Bitmap bmp;
    public static int count_effect;
    /** getAds' counter, from 1 to 4. */
    public static int ads = 1;
}
