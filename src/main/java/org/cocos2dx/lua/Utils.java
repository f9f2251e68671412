/*
 * Helpers for the Lua side: they turn an AMap location fix into a plain CustomLocation, format
 * timestamps, detect emoji, load images as BitmapDrawable from a file path or the APK assets, and
 * write a bitmap to a PNG file. formatUTC and getCustomLocation are synchronized. formatUTC needs
 * this because it reuses one shared SimpleDateFormat whose pattern it changes on each call.
 */
package org.cocos2dx.lua;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxWebViewHelper;

public class Utils {
    // Emoji and symbol code point ranges
    private static final String mEmojiReg = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]";
    private static Pattern mPattern = Pattern.compile(mEmojiReg, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    public static final int MSG_LOCATION_START = 0;
    public static final int MSG_LOCATION_FINISH = 1;
    public static final int MSG_LOCATION_STOP = 2;
    public static final String KEY_URL = "URL";
	public static final String URL_H5LOCATION = "file:///android_asset/location.html";

    /**
     * Filled by getCustomLocation; when errorCode is not 0, every other field keeps its default
     * (null or 0).
     */
    public static class CustomLocation {
        public String address;

        public String simpleAddress;

        public int errorCode;

        public double longitude;

        public double latitude;
    }

    /**
     * errorCode is always copied, but only a zero code fills in the coordinates and addresses.
     * simpleAddress is the POI name if there is one, else street plus number joined with no
     * separator (street "Main Rd" and number "12" give "Main Rd12"), else the full address. With
     * no address at all, both fields get the same fixed message.
     */
    public static synchronized CustomLocation getCustomLocation(AMapLocation location) {
        CustomLocation customLoc = new CustomLocation();
        customLoc.errorCode = location.getErrorCode();
        if (location.getErrorCode() == 0) {
            customLoc.latitude = location.getLatitude();
            customLoc.longitude = location.getLongitude();
            if (location.getAddress() != null && location.getAddress().length() > 0) {
                customLoc.address = location.getAddress();
                if (location.getPoiName() != null && location.getPoiName().length() > 0) {
                    customLoc.simpleAddress = location.getPoiName();
                } else if (location.getStreet() != null && location.getStreet().length() > 0
                        && location.getStreetNum() != null && location.getStreetNum().length() > 0) {
                    customLoc.simpleAddress = location.getStreet()
                            + location.getStreetNum();
                } else {
                    customLoc.simpleAddress = customLoc.address;
                }
            } else {
                customLoc.address = "定位成功,但获取地址详细信息失败";
                customLoc.simpleAddress = customLoc.address;
            }

        }
        return customLoc;
    }

    private static SimpleDateFormat sdf = null;

    /**
     * A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss. The first call builds sdf with
     * the given pattern, and later calls run applyPattern on it, so each pattern stays on the
     * shared object until the next call. If construction threw, the result is the literal string
     * NULL. l is in epoch milliseconds and is formatted in the default time zone.
     */
    public static synchronized String formatUTC(long l, String strPattern) {
        if (TextUtils.isEmpty(strPattern)) {
            strPattern = "yyyy-MM-dd HH:mm:ss";
        }
        if (sdf == null) {
            try {
                sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
            } catch (Throwable e) {
            }
        } else {
            sdf.applyPattern(strPattern);
        }
        return sdf == null ? "NULL" : sdf.format(l);
    }

    public static boolean isContainsEmoji(String string) {
        // find succeeds on the first match anywhere in the string, so one emoji or symbol
        // character is enough to return true.
        Matcher m = mPattern.matcher(string);
        return m.find();
    }

    public static BitmapDrawable getBitmapDrawbale(String path) {
        Bitmap bmp = null;
        BitmapDrawable drawable = null;

        try {
            bmp = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Fall back to the APK assets when the path is not a readable file
            if (bmp == null) {
                // replace removes every occurrence of assets/, so assets/img/a.png becomes
                // img/a.png, the path form AssetManager expects. A missing asset throws
                // IOException, which is logged, and null is returned.
                path = path.replace("assets/", "");
                InputStream in = Cocos2dxWebViewHelper.getCocos2dxActivity().getAssets().open(path);
                bmp = BitmapFactory.decodeStream(in);
                in.close();
            }

            drawable = new BitmapDrawable(Cocos2dxWebViewHelper.getCocos2dxActivity().getResources(), bmp);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * Writes PNG, whose quality argument has no effect. The parent directory must already exist. A
     * failure in createNewFile is ignored, and the stream constructor then decides the outcome:
     * when it fails, nothing is written.
     */
    public static void saveBitmap(String filePath, Bitmap bitmap) {
        File f = new File(filePath);
        try {
            f.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
