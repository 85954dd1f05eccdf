package com.norvefen.bgchanger129;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;
import java.util.function.IntBinaryOperator;
import java.util.function.IntUnaryOperator;

/**
 * The photo effects. Each returns a new ARGB_8888 bitmap of the source's size that keeps every
 * pixel's alpha, so that transparent parts of the photo stay transparent.
 */
public class ApplyFilter {
    private static final Random RANDOM = new Random();

    public static Bitmap applyInvertEffect(Bitmap src) {
        return eachChannel(src, (channel, c) -> 255 - c);
    }

    public static Bitmap applyBrightnessEffect(Bitmap src, int value) {
        return eachChannel(src, (channel, c) -> c + value);
    }

    /** Pushes each channel away from mid grey by ((100 + value) / 100) squared. */
    public static Bitmap applyContrastEffect(Bitmap src, double value) {
        double factor = Math.pow((100 + value) / 100, 2);
        return eachChannel(src, (channel, c) -> (int) Math.round((c - 127.5) * factor + 127.5));
    }

    /** ANDs each pixel's colour with color's: YELLOW drops blue, CYAN drops red. */
    public static Bitmap applyShadingFilter(Bitmap src, int color) {
        return eachPixel(src, rgb -> rgb & color);
    }

    /** Rounds each channel down to a multiple of bitOffset. */
    public static Bitmap applyDecreaseColorDepthEffect(Bitmap src, int bitOffset) {
        return eachChannel(src, (channel, c) -> c / bitOffset * bitOffset);
    }

    /** Turns about one pixel in twenty white. */
    public static Bitmap applyFleaEffect(Bitmap src) {
        return eachPixel(src, rgb -> RANDOM.nextInt(20) == 0 ? Color.WHITE : rgb);
    }

    /** Raises channel type (1 red, 2 green, 3 blue) by percent. */
    public static Bitmap applyBoostEffect(Bitmap src, int type, float percent) {
        return eachChannel(src, (channel, c) -> channel == type ? (int) (c * (1 + percent / 100)) : c);
    }

    /** Scales each channel by its argument out of 255. */
    public static Bitmap applyColorFilterEffect(Bitmap src, double red, double green, double blue) {
        double[] scale = {red / 255, green / 255, blue / 255};
        return eachChannel(src, (channel, c) -> (int) (c * scale[channel - 1]));
    }

    /** Turns each pixel's hue by degree. */
    public static Bitmap applyTintEffect(Bitmap src, int degree) {
        return eachPixel(src, rgb -> {
            float[] hsv = new float[3];
            Color.colorToHSV(rgb, hsv);
            hsv[0] = (hsv[0] + degree) % 360;
            return Color.HSVToColor(hsv);
        });
    }

    /** Applies rule to each channel (1 red, 2 green, 3 blue), kept within 0..255. */
    private static Bitmap eachChannel(Bitmap src, IntBinaryOperator rule) {
        return eachPixel(src, rgb -> Color.rgb(
                clamp(rule.applyAsInt(1, Color.red(rgb))),
                clamp(rule.applyAsInt(2, Color.green(rgb))),
                clamp(rule.applyAsInt(3, Color.blue(rgb)))));
    }

    /** Applies rule to each pixel's colour and keeps the pixel's own alpha. */
    private static Bitmap eachPixel(Bitmap src, IntUnaryOperator rule) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xFF000000) | (rule.applyAsInt(pixels[i]) & 0x00FFFFFF);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }
}
