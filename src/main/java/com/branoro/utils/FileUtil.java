/*
 * Maps file names and extensions to drawable icons, splits names and paths into base name and
 * extension, formats byte counts as short size strings, and tests paths against a list of video
 * suffixes. The lookup tables are filled once in the static initializer and are only read after
 * that. setIcon chains getExtFromFilename into getFileIcon and puts the resulting resource on an
 * ImageView. Every method is static and keeps no state beyond those tables.
 */
package com.branoro.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.branoro.wrap.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 文件工具类
 * 
 */
public class FileUtil {

	/**
	 * Extension-to-icon table read by getFileIcon. Keys must stay lowercase because the lookup
	 * lowercases the query first, and any extension missing from it falls back to the unknown
	 * icon.
	 */
	private static final Map<String, Integer>	sFileExtToIcons			= new ArrayMap<>();
	private static final Map<String, Integer>	sFileExtDetailToIcons	= new ArrayMap<>();
	/**
	 * Suffixes tested by isVideoFile with case-sensitive endsWith, separately from the icon
	 * tables.
	 */
	private static final String[]	VIDEO_FILE_EXT	={".mp4",".avi",".rmvb",".rm",".3gp",".flash"};
	static {
		sFileExtToIcons.put("txt", R.drawable.mc_ic_file_txt);
		sFileExtToIcons.put("log", R.drawable.mc_ic_file_txt);
		sFileExtToIcons.put("doc", R.drawable.mc_ic_file_word);
		sFileExtToIcons.put("docx", R.drawable.mc_ic_file_word);
		sFileExtToIcons.put("rtf", R.drawable.mc_ic_file_word);
		sFileExtToIcons.put("dot", R.drawable.mc_ic_file_word);
		sFileExtToIcons.put("xls", R.drawable.mc_ic_file_exl);
		sFileExtToIcons.put("xlsx", R.drawable.mc_ic_file_exl);
		sFileExtToIcons.put("xlt", R.drawable.mc_ic_file_exl);
		sFileExtToIcons.put("dps", R.drawable.mc_ic_file_ppt);
		sFileExtToIcons.put("ppt", R.drawable.mc_ic_file_ppt);
		sFileExtToIcons.put("pptx", R.drawable.mc_ic_file_ppt);
		sFileExtToIcons.put("pot", R.drawable.mc_ic_file_ppt);
		sFileExtToIcons.put("pps", R.drawable.mc_ic_file_ppt);
		sFileExtToIcons.put("wps", R.drawable.mc_ic_file_word);
		sFileExtToIcons.put("wpt", R.drawable.mc_ic_file_word);
		sFileExtToIcons.put("et", R.drawable.mc_ic_file_exl);
		sFileExtToIcons.put("ett", R.drawable.mc_ic_file_exl);
		sFileExtToIcons.put("zip", R.drawable.mc_ic_file_zip);
		sFileExtToIcons.put("rar", R.drawable.mc_ic_file_zip);
		sFileExtToIcons.put("7z", R.drawable.mc_ic_file_zip);
		sFileExtToIcons.put("gz", R.drawable.mc_ic_file_zip);
		sFileExtToIcons.put("tar", R.drawable.mc_ic_file_zip);
		sFileExtToIcons.put("bmp", R.drawable.mc_ic_file_picture);
		sFileExtToIcons.put("jpg", R.drawable.mc_ic_file_picture);
		sFileExtToIcons.put("jpeg", R.drawable.mc_ic_file_picture);
		sFileExtToIcons.put("png", R.drawable.mc_ic_file_picture);
		sFileExtToIcons.put("gif", R.drawable.mc_ic_file_picture);
		sFileExtToIcons.put("wmv", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("rm", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("rmvb", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("avi", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("mpg", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("mpeg", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("mp4", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("3gp", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("m4v", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("mkv", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("mov", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("wav", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("mp3", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("wma", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("mid", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("midi", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("amr", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("amb", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("aac", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("ogg", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("3gpp", R.drawable.file_ic_mp3);
		sFileExtToIcons.put("psd", R.drawable.mc_ic_file_psd);
		sFileExtToIcons.put("ai", R.drawable.mc_ic_file_ai);
		sFileExtToIcons.put("pdf", R.drawable.mc_ic_file_pdf);
		sFileExtToIcons.put("apk", R.drawable.mc_ic_file_apk);
		sFileExtToIcons.put("exe", R.drawable.mc_ic_file_exe);
		sFileExtToIcons.put("html", R.drawable.mc_ic_file_html);
		sFileExtToIcons.put("htm", R.drawable.mc_ic_file_html);

		sFileExtDetailToIcons.put("txt", R.drawable.mc_ic_file_txt);
		sFileExtDetailToIcons.put("log", R.drawable.mc_ic_file_txt);
		sFileExtDetailToIcons.put("doc", R.drawable.mc_ic_file_word);
		sFileExtDetailToIcons.put("docx", R.drawable.mc_ic_file_word);
		sFileExtDetailToIcons.put("rtf", R.drawable.mc_ic_file_word);
		sFileExtDetailToIcons.put("dot", R.drawable.mc_ic_file_word);
		sFileExtDetailToIcons.put("xls", R.drawable.mc_ic_file_exl);
		sFileExtDetailToIcons.put("xlsx", R.drawable.mc_ic_file_exl);
		sFileExtDetailToIcons.put("xlt", R.drawable.mc_ic_file_exl);
		sFileExtDetailToIcons.put("dps", R.drawable.mc_ic_file_ppt);
		sFileExtDetailToIcons.put("ppt", R.drawable.mc_ic_file_ppt);
		sFileExtDetailToIcons.put("pptx", R.drawable.mc_ic_file_ppt);
		sFileExtDetailToIcons.put("pot", R.drawable.mc_ic_file_ppt);
		sFileExtDetailToIcons.put("pps", R.drawable.mc_ic_file_ppt);
		sFileExtDetailToIcons.put("wps", R.drawable.mc_ic_file_word);
		sFileExtDetailToIcons.put("wpt", R.drawable.mc_ic_file_word);
		sFileExtDetailToIcons.put("et", R.drawable.mc_ic_file_exl);
		sFileExtDetailToIcons.put("ett", R.drawable.mc_ic_file_exl);
		sFileExtDetailToIcons.put("zip", R.drawable.mc_ic_file_zip);
		sFileExtDetailToIcons.put("rar", R.drawable.mc_ic_file_zip);
		sFileExtDetailToIcons.put("7z", R.drawable.mc_ic_file_zip);
		sFileExtDetailToIcons.put("gz", R.drawable.mc_ic_file_zip);
		sFileExtDetailToIcons.put("tar", R.drawable.mc_ic_file_zip);
		sFileExtDetailToIcons.put("bmp", R.drawable.mc_ic_file_picture);
		sFileExtDetailToIcons.put("jpg", R.drawable.mc_ic_file_picture);
		sFileExtDetailToIcons.put("jpeg", R.drawable.mc_ic_file_picture);
		sFileExtDetailToIcons.put("png", R.drawable.mc_ic_file_picture);
		sFileExtDetailToIcons.put("gif", R.drawable.mc_ic_file_picture);
		sFileExtDetailToIcons.put("wmv", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("rm", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("rmvb", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("avi", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("mpg", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("mpeg", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("mp4", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("3gp", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("m4v", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("mkv", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("mov", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("wav", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("mp3", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("wma", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("mid", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("midi", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("amr", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("amb", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("aac", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("ogg", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("3gpp", R.drawable.file_ic_mp3);
		sFileExtDetailToIcons.put("psd", R.drawable.mc_ic_file_psd);
		sFileExtDetailToIcons.put("ai", R.drawable.mc_ic_file_ai);
		sFileExtDetailToIcons.put("pdf", R.drawable.mc_ic_file_pdf);
		sFileExtDetailToIcons.put("html", R.drawable.mc_ic_file_html);
		sFileExtDetailToIcons.put("htm", R.drawable.mc_ic_file_html);
	}

	/**
	 * 从文件名获取后缀名
	 */
	public static String getExtFromFilename(String filename) {
		// A null or empty name gives "" instead of throwing.
		if (TextUtils.isEmpty(filename)) {
			return "";
		}
		String ext = "";
		// lastIndexOf takes the final dot, so "a.tar.gz" gives "gz". A name with no dot gives "",
		// and so does a trailing dot, as in "a.".
		int ind = filename.lastIndexOf('.');
		if (ind != -1) {
			ext = filename.substring(ind + 1, filename.length());
		}
		return ext;
	}
	
	/**
	 * 从文件名获取名称
	 */
	public static String getNameFromFilename(String filename) {
		// Text before the last dot, so "photo.jpg" gives "photo". A name with no dot gives ""
		// rather than the input. The name is not null-checked, so null throws
		// NullPointerException.
		String name = "";
		int ind = filename.lastIndexOf('.');
		if (ind != -1) {
			name = filename.substring(0, ind);
		}
		return name;
	}

	/**
	 * 从文件路径获取文件名
	 */
	public static String getFileNameFromPath(String path) {
		String name = "";
		// Text after the last File.separator, so "/sdcard/doc/a.txt" gives "a.txt". A bare name
		// with no separator gives "", and so does a path ending in a separator.
		int ind = path.lastIndexOf(File.separator);
		if (ind != -1) {
			name = path.substring(ind + 1, path.length());
		}
		return name;
	}

	/**
	 * 根据文件名设置图标
	 */
	public static void setIcon(String filename, ImageView imageView) {
		// "Photo.JPG" yields "JPG", which getFileIcon lowercases to reach the picture icon. A name
		// without a dot yields "" and therefore the unknown icon.
		String ext = getExtFromFilename(filename);
		int resourceId = getFileIcon(ext);
		imageView.setImageResource(resourceId);

	}

	/**
	 * 获取文件对应的图标
	 */
	public static int getFileIcon(String ext) {
		// A null or empty extension returns the unknown icon before the map is touched.
		if(TextUtils.isEmpty(ext))
			return R.drawable.mc_ic_file_unknow;
		// Lowercasing makes the lookup case-insensitive, so "PDF" and "pdf" both hit the pdf
		// entry.
		Integer drawableRes = sFileExtToIcons.get(ext.toLowerCase());
		if (drawableRes == null) {
			return R.drawable.mc_ic_file_unknow;
		} else {
			return drawableRes;
		}
	}

	/**
	 * 取得扩展名
	 */
	public static String getExtensionName(String filename) {
		// Unlike getExtFromFilename, this returns the input itself when there is no usable
		// extension. "readme" gives "readme", and "a." gives "a." because the dot is the last
		// character. "a.txt" gives "txt", and null or "" comes back unchanged.
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}

	/**
	 * 取得去除扩展名部分的文件名
	 */
	public static String getFileNameNoEx(String filename) {
		// "report.pdf" gives "report" and "a." gives "a". With no dot the input comes back
		// unchanged, and null or "" is returned as is.
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length()))) {
				return filename.substring(0, dot);
			}
		}
		return filename;
	}

	/**
	 * 格式化单位
	 */
	public static String formatFileSize(long size) {
		// Zero returns a bare "0" with no unit and no decimals, unlike every other size.
		if (size == 0) {
			return "0";
		}
		// "#.00" always prints two decimals: 500 gives "500.00B", and 1536 gives 1536/1024 = 1.5,
		// printed as "1.50K".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		double result = 0.0;
		// The thresholds are powers of 1024: 1024, 1048576 (1024²) and 1073741824 (1024³). Each
		// branch divides by the unit just below its upper bound, so the printed figure is at least
		// 1. For example, 1048576 gives "1.00M".
		if (size < 1024) {
			result = (double) size;
			fileSizeString = df.format(result) + "B";
		}
		else if (size < 1048576) {
			result = size / 1024.0;
			fileSizeString = df.format(result) + "K";
		}
		else if (size < 1073741824) {
			result = size / (1024.0 * 1024.0);
			fileSizeString = df.format(result) + "M";
		}
		else {
			// Everything from 1024³ up stays in G, so 5 × 1024³ gives "5.00G".
			result = size / (1024.0 * 1024.0 * 1024.0);
			fileSizeString = df.format(result) + "G";
		}
		return fileSizeString;
	}

	/**
	 * Tests the end of the whole path against each suffix, also allowing a ".download" tail, so
	 * "clip.mp4" and "clip.mp4.download" both count. Matching is case-sensitive, so "CLIP.MP4"
	 * does not, and a null path throws NullPointerException.
	 */
	public static boolean isVideoFile(String path) {
		for(int i=0;i<VIDEO_FILE_EXT.length;i++) {
			if (path.endsWith(VIDEO_FILE_EXT[i])||path.endsWith(VIDEO_FILE_EXT[i]+".download"))
				return true;
		}
		return false;
	}
}
