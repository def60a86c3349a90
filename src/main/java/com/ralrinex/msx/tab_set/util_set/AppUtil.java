/*
 * Helpers for sorting and displaying city and school lists, plus duration strings. toCitySpelling
 * and toSchSpelling fill each item's spelling with pinyin from getPinYin and its wordFirstLetter
 * with per-character initials from getFirstLetterGroup. cityComparator and schComparator read
 * spelling, so those fill methods must run before sorting. disComparator orders schools by their
 * distance text instead, and the format methods turn millisecond or second counts into zero-padded
 * clock strings.
 */
package com.ralrinex.msx.tab_set.util_set;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;

import com.ralrinex.msx.tab_set.bean.City;
import com.ralrinex.msx.tab_set.bean.School;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Pattern;

public class AppUtil {
	/**
	 * Compares the first character of spelling, case-sensitively, then the whole spelling; an
	 * empty spelling throws. Fill spelling with toCitySpelling first.
	 */
	public static Comparator<City> cityComparator = new Comparator<City>() {
		@Override
		public int compare(City lhs, City rhs) {
			String a = lhs.spelling.substring(0, 1);
			String b = rhs.spelling.substring(0, 1);
			int flag = a.compareTo(b);
			if (flag == 0) {
				flag = lhs.spelling.compareTo(rhs.spelling);
			}
			return flag;
		}
	};

	/**
	 * Same first-character rule, but lowercased, so "B" and "b" tie on the first step.
	 */
	public static Comparator<School> schComparator = new Comparator<School>() {
		@Override
		public int compare(School lhs, School rhs) {
			String a = lhs.spelling.substring(0, 1);
			String b = rhs.spelling.substring(0, 1);
			a = a.toLowerCase();
			b = b.toLowerCase();
			int flag = a.compareTo(b);
			if (flag == 0) {
				// The tiebreak on the full spelling is not lowercased, so "Bei" still sorts before
				// "bei".
				flag = lhs.spelling.compareTo(rhs.spelling);
			}
			return flag;
		}
	};

	/**
	 * Commas are stripped before parsing, so "1,250.5" becomes 1250.5. A school with an empty
	 * distance sorts after those with one, and non-numeric text throws.
	 */
	public static Comparator<School> disComparator = new Comparator<School>() {
		@Override
		public int compare(School o1, School o2) {
			// Starts at -1 so a smaller o1 falls through both tests and sorts first; "1,250"
			// against "980" parses to 1250 and 980, giving 1.
			int i = -1;
			if(!o1.distance_m.equals("")&&!o2.distance_m.equals("")){
				String s1 = o1.distance_m.replaceAll(",", "");
				String s2 = o2.distance_m.replaceAll(",", "");
				float a = Float.parseFloat(s1);
				float b = Float.parseFloat(s2);
				if (a > b) {
					i = 1;
				} else if (a == b) {
					i = 0;
				}
			} else {
				i = o1.distance_m.equals("") ? (o2.distance_m.equals("") ? 0 : 1) : -1;
			}
			return i;
		}
	};

	/**
	 * 时间格式化 hh:mm:ss
	 */
	public static String formatTimeMs(int times) {
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;
		// Whole days are computed only to be subtracted, so hours wrap at 24: 90061000 ms is 1 day
		// 1 h 1 min 1 s and formats as "01:01:01".
		long day = times / dd;
		long hour = (times - day * dd) / hh;
		long minute = (times - day * dd - hour * hh) / mi;
		long second = (times - day * dd - hour * hh - minute * mi) / ss;
		String strHour;
		String strMinute;
		String strSecond;
		if (hour < 10) {
			strHour = "0" + hour;
		} else {
			strHour = "" + hour;
		}
		if (minute < 10) {
			strMinute = "0" + minute;
		} else {
			strMinute = "" + minute;
		}
		if (second < 10) {
			strSecond = "0" + second;
		} else {
			strSecond = "" + second;
		}
		return strHour + ":" + strMinute + ":" + strSecond;
	}

	/**
	 * 时间格式化 hh:mm:ss
	 */
	public static String formatTimeS(int times) {
		// Hours are not capped: 3725 s gives "01:02:05" and 360000 s gives "100:00:00".
		long hour = times / 3600;
		long minute = (times - hour * 3600) / 60;
		long second = times % 60;
		String strHour;
		String strMinute;
		String strSecond;
		if (hour < 10) {
			strHour = "0" + hour;
		} else {
			strHour = "" + hour;
		}
		if (minute < 10) {
			strMinute = "0" + minute;
		} else {
			strMinute = "" + minute;
		}
		if (second < 10) {
			strSecond = "0" + second;
		} else {
			strSecond = "" + second;
		}
		return strHour + ":" + strMinute + ":" + strSecond;
	}

	/**
	 * 时间格式化 mm:ss
	 */
	public static String formatTime(int times) {
		// Minutes are not capped at 59: 3725 s formats as "62:05".
		long minute = times / 60;
		long second = times % 60;
		String strMinute;
		String strSecond;
		if (minute < 10) {
			strMinute = "0" + minute;
		} else {
			strMinute = "" + minute;
		}
		if (second < 10) {
			strSecond = "0" + second;
		} else {
			strSecond = "" + second;
		}
		return strMinute + ":" + strSecond;
	}

	public static String getAlpha(String str) {
		String sortStr;
		// Only the exact string "-" maps to "&". A blank string maps to "#". Otherwise the first
		// non-space character decides: " beijing" gives "B", and a Chinese first character gives
		// "#".
		if (str.equals("-")) {
			sortStr = "&";
		} else if (str.trim().length() == 0) {
			sortStr = "#";
		} else {
			// 正则表达式，判断首字母是否是英文字母
			char c = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				sortStr = (c + "").toUpperCase();
			} else {
				sortStr = "#";
			}
		}
		return sortStr;
	}

	/**
	 * 设置hint大小
	 */
	public static SpannableString setHint(String text, int size) {
		SpannableString ss = new SpannableString(text);
		// The true flag makes size a dp value, and the span covers the whole text.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * 汉字转换为汉语拼音，英文字符不变
	 *
	 * @param input
	 *            汉字
	 * @return 拼音
	 */
	public static String getPinYin(String input) {
		ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(input);
		StringBuilder sb = new StringBuilder();
		if (tokens != null && tokens.size() > 0) {
			// Pinyin tokens contribute their converted text and all others their source text,
			// joined with no separator before trimming and lowercasing.
			for (HanziToPinyin.Token token : tokens) {
				// 2: 拼音类型的 token
				if (2 == token.type) {
					sb.append(token.target);
				} else {
					sb.append(token.source);
				}
			}
		}
		// This name bypasses the converter's output and gets a fixed spelling.
		if(input.equals("重庆市")){
			return "chongqingshi";
		}
		return sb.toString().trim().toLowerCase();
	}

	public static String getFirstLetterGroup(String str) {
		str = str.replaceAll(" ","");
		String pinyinFirstLetter = "";
		StringBuilder s1 = new StringBuilder();
		if (str != null && str.length() > 0) {
			char para[] = str.toCharArray();
			// Converts one character at a time and keeps the first letter of each, so a
			// two-character name yields two letters; a character whose pinyin comes back empty
			// makes substring throw.
			for (int i = 0; i < para.length; i++) {
                //每个汉字拼音  这样子就不会出现出现拼音都在一起
                String pinyin1 = AppUtil.getPinYin(String.valueOf(para[i]));
                pinyinFirstLetter = pinyin1.substring(0,1);
                s1 = s1.append(pinyinFirstLetter);
            }
			return s1.toString();
		} else {
			return "";
		}
	}

	public static void toCitySpelling(ArrayList<City> src) {
		for (int i = 0; i < src.size(); i++) {
			// Must run before sorting with cityComparator, which reads spelling; a null cityName
			// throws.
			src.get(i).spelling = AppUtil.getPinYin(src.get(i).cityName);
			src.get(i).wordFirstLetter = AppUtil.getFirstLetterGroup(src.get(i).cityName.trim());
			Log.i("main",src.get(i).spelling+"----------"+src.get(i).wordFirstLetter);
		}
	}

	public static void toSchSpelling(ArrayList<School> src) {
		for (int i = 0; i < src.size(); i++) {
			// Fills the fields schComparator reads, sending school names through the same pinyin
			// path as cities.
			src.get(i).spelling = AppUtil.getPinYin(src.get(i).schoolName);
			src.get(i).wordFirstLetter = AppUtil.getFirstLetterGroup(src.get(i).schoolName.trim());
			Log.i("main", src.get(i).schoolName+"----"+src.get(i).wordFirstLetter);
		}
	}
}
