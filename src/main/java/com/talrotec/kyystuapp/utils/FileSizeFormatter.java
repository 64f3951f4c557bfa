/*
 * Turns a byte count into a short size string with a B, KB, MB or GB unit.
 */
package com.talrotec.kyystuapp.utils;

/**
 * 文件大小 格式化字符串工具
 * 
 */
public class FileSizeFormatter {


	/**
	 * Divides by the largest fitting power of 1024, pads with "000" and cuts two digits after the
	 * dot, truncating rather than rounding: 1536 gives "1.5000", dot at 1, substring(0,4) yields
	 * "1.50KB". Negative sizes reach the last branch, e.g. "-5B".
	 */
	public static String formatFileSize(long size) {
		String fileSize = null;

		if (size >= 1024 * 1024 * 1024) { // 更大则以”GB”为单位.保留2位小数.
			int dotLocation = String.valueOf(size / (1024f * 1024 * 1024))
					.indexOf(".");
			fileSize = (size / (1024f * 1024 * 1024) + "000").substring(0,
					dotLocation + 3)
					+ "GB";

		} else if (size >= 1024 * 1024) { // 大于1MB则以”MB”为单位,保留2位小数.

			int dotLocation = String.valueOf(size / (1024f * 1024)).indexOf(".");
			fileSize = (size / (1024f * 1024) + "000").substring(0,
					dotLocation + 3)
					+ "MB";

		} else if (size >= 1024) { // 大于1KB则以”KB”为单位,保留2位小数.
			int dotLocation = String.valueOf(size / 1024f).indexOf(".");
			fileSize = (size / 1024f + "000").substring(0, dotLocation + 3)
					+ "KB";
		} else if (size < 1024) { // 小于1KB则以”B”为单位.
			fileSize = Long.toString(size) + "B";
		}

		return fileSize;
	}

}
