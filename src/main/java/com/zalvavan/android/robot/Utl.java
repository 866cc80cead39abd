/*
 * Static helpers used across the app: numeric string cleanup, list-to-array conversion, joining,
 * date formatting and differences, resource lookups, dp/px conversion, and bitmap and angle
 * helpers. It also sets up the banner ad. RankDevice formats dates with the fixed-pattern
 * getFormatDate, and Menu sizes text with getPxToDp. MainActivity gets its exit text from
 * getString and its AdView from setAdview.
 */
package com.zalvavan.android.robot;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.provider.Settings;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Utl{
	/**
	 * trim文字をDoubleに変換
	 * @param str
	 * @return
	 */
	public static double trimDouble(String str) {
		String trim = "";
		// Keeps only digits and dots, so "$1,234.5kg" becomes "1234.5". "1.2.3" keeps all its dots
		// and fails to parse, and a string with no digits leaves "", so both return 0.
		for(int i=0; i < str.length(); i++){
			if (isNumeric(str.charAt(i)) || str.charAt(i) == '.') {
				trim += String.valueOf(str.charAt(i));
			}
		}

		return isDouble(trim) ? Double.parseDouble(trim) : 0;
	}

	/**
	 * Doubleにキャストできるか
	 * @param num
	 * @return
	 */
	public static final boolean isDouble(final String num){
		try {
			Double.parseDouble(num);
			return true;
		} catch (NumberFormatException e){
			return false;
		}
	}

	/**
	 * 数値判定
	 * @param num
	 * @return
	 */
	public static final boolean isNumeric(final char num){
		// Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
		return Character.isDigit(num);
	}

	/**
	 * ArrayをStringの配列に
	 * @param args_array
	 * @return
	 */
	public static String[] arrayToString(ArrayList<String> args_array) {
		String[] arrRet = new String[args_array.size()];
		for(int i=0; i < args_array.size(); i++){
			// A null element throws NullPointerException here; the int and double variants throw
			// the same way when unboxing a null.
			arrRet[i] = args_array.get(i).toString();
		}
		return arrRet;
	}

	/**
	 * ArrayをCharSequenceの配列に
	 * @param args_array
	 * @return
	 */
	public static CharSequence[] arrayToCharSequence(ArrayList<String> args_array) {
		CharSequence[] arrRet = new CharSequence[args_array.size()];
		for(int i=0; i < args_array.size(); i++){
			arrRet[i] = args_array.get(i).toString();
		}
		return arrRet;
	}

	/**
	 * ArrayをIntの配列に
	 * @param args_array
	 * @return
	 */
	public static int[] arrayToInt(ArrayList<Integer> args_array) {
		int[] arrRet = new int[args_array.size()];
		for(int i=0; i < args_array.size(); i++){
			arrRet[i] = args_array.get(i).intValue();
		}
		return arrRet;
	}

	/**
	 * ArrayをDoubleの配列に
	 * @param args_array
	 * @return
	 */
	public static double[] arrayTodouble(ArrayList<Double> args_array) {
		double[] arrRet = new double[args_array.size()];
		for(int i=0; i < args_array.size(); i++){
			arrRet[i] = args_array.get(i).doubleValue();
		}
		return arrRet;
	}

	/**
	 * int配列をarrayに
	 * @param array
	 * @return
	 */
	public static ArrayList<Integer> intToArray(int[] array) {
		ArrayList<Integer> lstRet = new ArrayList<Integer>();
		for(int i=0; i < array.length; i++){
			lstRet.add(array[i]);
		}
		return lstRet;
	}

	/**
	 * 文字列の配列を連結 
	 */
	public static String join(String[] arry, String with) {

		// StringBufferに連結
		StringBuffer buf = new StringBuffer();
		for (String s : arry) {
			// 初回以外はwithを付加する
			if (buf.length() > 0) {
				buf.append(with);
			}
			buf.append(s);
		}
		return buf.toString();
	}

	static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

	// 日付
	public static final String getDateFormatPattern(Context context) {
		String value = android.provider.Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
		// The system setting may be unset, in which case the fixed yyyy-MM-dd pattern is used.
		if (value == null) {
			value = DEFAULT_DATE_FORMAT;
		}
		return value;
	}

	public static final SimpleDateFormat getDateFormat() {
		return new SimpleDateFormat(DEFAULT_DATE_FORMAT);
	}

	public static final SimpleDateFormat getDateFormat(Context context) {
		return new SimpleDateFormat(getDateFormatPattern(context));
	}

	public static String getFormatDate(Date date) {
		// Always uses the fixed pattern and ignores the device setting.
		return getDateFormat().format(date);
	}

	public static String getFormatDate(Context context, Date date) {
		return getDateFormat(context).format(date);
	}

	public static String getFormatDate(String format, Date date) {
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}

	/**
	 * 引数１と引数２の日数の差(days)を取得(1-2)
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int differenceDays(Date date1, Date date2){
		long datetime1 = date1.getTime();
		long datetime2 = date2.getTime();
		long one_date_time = 1000 * 60 * 60 * 24;
		// Integer division truncates toward zero: 36 hours apart gives 1, and -36 hours gives -1.
		long diffDays = (datetime1 - datetime2) / one_date_time;

		return (int)diffDays;
	}

	/**
	 * 引数１と引数２の月の差(months)を取得(1-2)
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int differenceMonths(Date date1, Date date2){
		// Counts month boundaries only and ignores the day: a date in month index 1 minus one in
		// month index 11 of the previous year gives 12 + (1 - 11) = 2.
		long diffMonths = (date1.getYear() - date2.getYear()) * 12 + (date1.getMonth() - date2.getMonth());

		return (int)diffMonths;
	}

	public static String getString(Context context, int id){
		return context.getResources().getString(id);
	}

	/**
	 * 文字列からIDを取得する
	 * @param context
	 * @param name
	 */
	public static int getID(Context context, String name) {
		// getIdentifier returns 0 when no resource of that name and type exists in the package;
		// the three-argument overload behaves the same.
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
	/**
	 * 文字列からIDを取得する
	 * @param context
	 * @param type id,xml,drawable,raw...
	 * @param name id name
	 */
	public static int getID(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
	/**
	 * DPからPX化
	 * @param resource
	 * @param value
	 * @return
	 */
	public static int getDpToPx(Resources resource, float value) {
		final float scale = resource.getDisplayMetrics().density;

		// Example: value 10 at density 2.0 gives 20. Adding 0.5 rounds to the nearest pixel.
		return ((int)(value * scale + 0.5f));
	}
	/**
	 * PXからDP化
	 * @param resource
	 * @param value
	 * @return
	 */
	public static int getPxToDp(Resources resource, int value) {
		final float scale = resource.getDisplayMetrics().density;

		// Truncates rather than rounds: 61 px at density 2.0 gives 30.
		return ((int)(value / scale));
	}

	public static Bitmap getImage(Resources rs, int id, Bitmap image) {
		// Decodes only when no bitmap is passed, so a caller can hold the decoded bitmap and pass
		// it back to avoid decoding again.
		return image==null ? BitmapFactory.decodeResource(rs, id) : image;
	}

	public static Rect getRect(Bitmap image) {
		return new Rect(0, 0, image.getWidth(), image.getHeight());
	}

	public static float getDegrees(float originX, float originY, float touchX, float touchY) {
        float w = touchX - originX;
        float h = touchY - originY;
        float degree = 0;

        try{
	        // Angle from origin to touch in screen coordinates, where y grows downward. A touch to
	        // the right gives 0 and one directly below gives 90. One directly above gives -90,
	        // which becomes 270 below. NaN input makes atan2 return NaN, which is replaced by 90.
	        degree = (float)Math.atan2(h, w);
	        if(Float.isNaN(degree)) {
	        	degree = 90.0f;
	        }
	        else {
	            degree = (float)Math.toDegrees(degree);
	        }
	    }
        catch(Exception e) {
        }

        // Maps atan2's -180..180 range onto 0..360.
        if(degree<0) {
        	degree += 360.0f;
        }

        return degree;
	}

	/**
	 * 広告を貼る
	 */
	public static AdView setAdview(Activity view, int id, String unitid) {
		// The banner is added into the LinearLayout found by id, loaded with a plain request and
		// returned so the caller can pause, resume and destroy it with its own lifecycle.
		LinearLayout admob = view.findViewById(id);
		AdView ret = new AdView(view);
		ret.setAdUnitId(unitid);
		ret.setAdSize(AdSize.BANNER);
		admob.addView(ret);
		// 一般的なリクエストで広告を読み込む。
		AdRequest adRequest = new AdRequest.Builder()
			.build();
		ret.loadAd(adRequest);
		return ret;
	}
}
