/*
 * Static helpers with no instance state, grouped loosely: byte-size and timestamp formatting, hex
 * encoding and decoding, version comparison, URL and text rewriting, brace-placeholder counting
 * and replacement, Java serialization to app-private files, and building homework submission
 * models. The only shared data are the constant HEX_CHARS table and the UserSession singleton read
 * when naming cache files. saveObjectToFile and loadObjectFromFile form a write/read pair keyed by
 * the same private file name. getTimeDifference relies on parseTimeToMillis, and the String
 * overload of formatFileSize delegates to the long one.
 */
package com.talrotec.kyystuapp.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.talrotec.kyystuapp.data.UserSession;
import com.talrotec.kyystuapp.model.UserInfo;
import com.talrotec.kyystuapp.model.homework.HomeWorkSubmitModel;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * APP工具类
 *
 */
public class AppUtil {
	
	/**
	 * 格式化大小
	 * @param fileSize
	 * @return
	 */
	public static String formatFileSize(long fileSize) {
        String strSize;
        // No unit suffix is appended, so the caller must know which range applied: under 1 MiB
        // gives whole KiB (2048 gives "2", 500 gives "0"), under 1 GiB gives MiB with up to two
        // decimals (1572864 gives "1.5"), and anything larger gives GiB.
        if (fileSize < 1024 * 1024) {
            DecimalFormat df = new DecimalFormat("##0");
            strSize = df.format(fileSize / 1024f) + "";
        } else if (fileSize < 1024 * 1024 * 1024) {
            DecimalFormat df = new DecimalFormat("###0.##");
            strSize = df.format(fileSize / (1024f * 1024)) + "";
        } else {
            DecimalFormat df = new DecimalFormat("#######0.##");
            strSize = df.format(fileSize / (1024f * 1024 * 1024)) + "";
        }
        return strSize;
	}
	
	public static String formatFileSize(String fileSize){
		// Long.parseLong throws NumberFormatException for null or non-numeric text; nothing here
		// catches it.
		return formatFileSize(Long.parseLong(fileSize));
	}
	
	/**
	 * 将十六进制字符串解码成字节数组
	 * @param hexString
	 * @return
	 */
	public static byte[] hexToBytes(String hexString) {
        // Returns null for null input, an odd length, or any non-hex character. Input is
        // lower-cased first, so "0aFF" decodes to {0x0a, (byte)0xff}.
        if (hexString == null || (hexString.length() & 1) != 0) return null;
        char[] hexChars = hexString.toLowerCase().toCharArray();
        byte[] bytes = new byte[hexChars.length >>> 1];
        for (int i = 0; i < bytes.length; i++) {
            int c0 = hexCharToInt(hexChars[i << 1]);
            int c1 = hexCharToInt(hexChars[(i << 1) + 1]);
            if (c0 == -1 || c1 == -1) return null;
            // The first character of each pair is the high nibble.
            bytes[i] = (byte) ((c0 << 4) + c1);
        }
        return bytes;
    }
    private static int hexCharToInt(char c) {
        // char arithmetic is unsigned, so a character below '0' wraps to a large value rather than
        // going negative; the range check below still rejects it. 'a' becomes 97-48=49, then
        // 49-39=10.
        c -= 48;
        if (c > 9) c -= 39;
        return (c < 0 || c > 0xf) ? -1 : c;
    }
    
    /**
     * 按数量返回所在的区间描述
     * @param count
     * @return
     */
    public static String getCountRange(int count) {
		String saleCountRange = "";
		// Only counts from 50 to 99 yield a non-empty description; every other branch, including
		// negative counts and counts of 250000 or more, yields an empty string.
		if (count < 50) {
			saleCountRange = "";
		} else if (count >= 50 && count < 100) {
			saleCountRange = "50 - 100";
		} else if (count >= 100 && count < 500) {
			saleCountRange = "";
		} else if (count >= 500 && count < 1000) {
			saleCountRange = "";
		} else if (count >= 1000 && count < 5000) {
			saleCountRange = "";
		} else if (count >= 5000 && count < 10000) {
			saleCountRange = "";
		} else if (count >= 10000 && count < 50000) {
			saleCountRange = "";
		} else if (count >= 50000 && count < 250000) {
			saleCountRange = "";
		}
		return saleCountRange;
    }
    
    public static String getFileName(String absolutionFilePath){
    	if (TextUtils.isEmpty(absolutionFilePath)) {
			return "";
		}
    	// lastIndexOf returns -1 when there is no slash, so the whole string comes back; a
    	// trailing slash gives "". Example: "a/b/c.txt" gives "c.txt".
    	return absolutionFilePath.substring(absolutionFilePath.lastIndexOf("/")+1);
    }

    /**
     * 按数字逐段比较版本号，如 1.9 早于 1.10；缺的段按 0 算
     * @return 负数表示 v1 较旧，0 表示相同，正数表示 v1 较新
     */
    public static int compareVersions(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // Missing segments count as "0", so "1.0" equals "1". A pair where both segments are all
        // digits is compared numerically (9 vs 10 gives negative); otherwise the two are compared
        // as text, ignoring case.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int diff = x.matches("\\d+") && y.matches("\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareToIgnoreCase(y);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * Lower-case digit table used by bytesToHex; upper case is applied afterwards when requested.
     */
    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
    /**
     * 将字节数组编码成十六进制字符串
     * @param in
     * @param allUpperCase 是否全部是大写
     * @return
     */
    public static String bytesToHex(byte[] in , boolean allUpperCase) {

        String ret = "";
        // A null array yields an empty string, not null.
        if(in==null){
        	ret = "";
        }else{
        	   final char[] chars = new char[in.length << 1];
               for (int i = 0, j = 0; i < in.length; i++) {
                   byte b = in[i];
                   // The byte is sign-extended to int before the shift, so the mask is needed. For
                   // (byte)0xAB, 0xFFFFFFAB>>>4 masked with 0xf is 0xA, giving 'a', and the next
                   // line gives 'b'.
                   chars[j++] = HEX_CHARS[(b >>> 0x4) & 0xf];
                   chars[j++] = HEX_CHARS[b & 0xf];
               }
               ret = new String(chars);
        }
        return allUpperCase?ret.toUpperCase():ret;
    }

    /**
     * Strips the bracketed placeholders, except that [sessionKey] is replaced by the literal text
     * "sessionKey". The contains checks only guard the replace calls, which are no-ops otherwise.
     * A null url throws NullPointerException.
     */
    public static String removeTemplateTags(String url) {
        if (url.contains("[mobile]")) {
            url = url.replace("[mobile]", "");
        }
        if (url.contains("[vercode]")) {
            url = url.replace("[vercode]", "");
        }
        if (url.contains("[password]")) {
            url = url.replace("[password]", "");
        }
        if (url.contains("[userType]")) {
            url = url.replace("[userType]", "");
        }
        if (url.contains("[timestamp]")) {
            url = url.replace("[timestamp]", "");
        }
        if (url.contains("[sessionKey]")) {
            url = url.replace("[sessionKey]",
                    "sessionKey");
        }
        if (url.contains("[sign]")) {
            url = url.replace("[sign]", "");
        }
        if (url.contains("[classId]")) {
            url = url.replace("[classId]", "");
        }
        return url;
    }
	
	/**
	 * 是否有效的手机号码
	 * 
	 * @param phoneEdit
	 * @return 
	 */
	public static boolean isValidPhone(Activity activity,EditText phoneEdit) {
		boolean flag = false;
		// Whitespace-only input is non-empty here, so it falls to the length check and gets the
		// "correct number" message instead.
		if (TextUtils.isEmpty(phoneEdit.getText())
				&& TextUtils
						.isEmpty(phoneEdit.getText().toString().trim())) {
			ActivityUi.showToast(activity,
					"请填写手机号码");
		} else if (phoneEdit.getText().toString().trim()
				.length() != 11) {
			 ActivityUi.showToast(activity,
					"请填写正确的手机号码");
		 }else{
			 flag = true;
		 }
		return flag;
	}
	
	/**
	 * 错误提示转换
	 * @param resultCode
	 * @return
	 */
	public static String mapErrorCode(String resultCode) {
		// Null or empty codes return an empty string before any mapping is tried.
		if (TextUtils.isEmpty(resultCode))
			return "";
		else if ("".equals(resultCode)) {
			return "1001";
		} else if ("".equals(resultCode)) {
			return "1002";
		} else if ("".equals(resultCode)) {
			return "1003";
		} else if ("".equals(resultCode)) {
			return "1004";
		} else if ("".equals(resultCode)) {
			return "1005";
		} else if ("".equals(resultCode)) {
			return "1006";
		} else if ("".equals(resultCode)) {
			return "1007";
		} else if ("".equals(resultCode)) {
			return "1008";
		} else if ("".equals(resultCode)) {
			return "1009";
		} else if ("".equals(resultCode)) {
			return "1010";
		} else if ("".equals(resultCode)) {
			return "1011";
		} else if ("".equals(resultCode)) {
			return "1012";
		} else  {
			return "";
		} 
	}
	
	public static int countBraceBlocks(String arg0) {
		if (arg0 != null) {
			int index = 0;
			int count = 0;
			// Each pass drops everything up to and including the first '}' and counts one block.
			// Braces need not pair or be ordered: "a{1}b{2}" counts 2, and "}{" counts 1.
			while (arg0.contains("{") && arg0.contains("}")) {
				index = arg0.indexOf("}");
				arg0 = arg0.substring(index + 1);
				count++;
			}
			return count;
		} else {
			return 0;
		}
	}

	/**
	 * 将所有{...}替换为下划线填空占位
	 * @param paramString
	 * @return
	 */
	public static String replaceBraceBlocks(String paramString) {
		if (paramString.contains("{") && paramString.contains("}")) {
			// Takes the text from the first '{' to the first '}' inclusive, so a '}' before the
			// first '{' makes substring throw StringIndexOutOfBoundsException.
			String regex = paramString.substring(paramString.indexOf("{"),
					paramString.indexOf("}") + 1);
			// String.replace swaps every identical copy of the block at once, so "{a}{a}" is
			// handled in a single pass. Example: "x{a}y{b}" becomes "x______\ny{b}", then the
			// recursion yields "x______\ny______\n".
			paramString = paramString.replace(regex, "______\n");
			if (paramString.contains("{") && paramString.contains("}")) {
				paramString = replaceBraceBlocks(paramString);
			}
		}
		return paramString;
	}

	/*
	 * 统计括号的对数
	 */
	public static int countBraceGroups(String paramString) {
		int count = 0;
		if (paramString != null) {
			// Same counting rule as countBraceBlocks: one count per cut after the first '}' while
			// both brace characters remain anywhere.
			while (paramString.contains("{") && paramString.contains("}")) {
				paramString = paramString.substring(paramString.indexOf("}") + 1);
				count++;
			}
		}
		return count;
	}
	
	/**
	 * 将对象序列化保存到应用私有文件
	 * @param context
	 * @param object
	 * @param fileName
	 */
	public static void saveObjectToFile(Context context, Object object,
			String fileName) {
		FileOutputStream fos = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			// MODE_PRIVATE overwrites any existing file of that name.
			fos = context
					.openFileOutput(fileName, Context.MODE_PRIVATE);
			objectOutputStream = new ObjectOutputStream(fos);
			// The object graph must be Serializable. Any failure, including
			// NotSerializableException, is only printed, so the caller gets no signal that the
			// write failed.
			objectOutputStream.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (objectOutputStream != null)
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * 从应用私有文件读取序列化的对象
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Object loadObjectFromFile(Context context, String fileName) {
		Object object = null;
		FileInputStream fis = null;
		ObjectInputStream objectInputStream = null;
		try {
			fis = context.openFileInput(fileName);
			objectInputStream = new ObjectInputStream(fis);
			// null is returned when the file is missing, unreadable or holds a class that cannot
			// be resolved, as well as when the stored object was itself null. The caller must cast
			// the result.
			object = objectInputStream.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (objectInputStream != null)
				try {
					objectInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return object;
	}
	
	/**
	 * 生成当前用户的作答数据缓存文件名
	 * @param submitModelFileName
	 * @param testId
	 * @return
	 */
	public static String getSubmitModelFileName(String submitModelFileName,
			String testId) {
		String fileName = "";
		UserInfo userInfo = UserSession.getInstance().getUserInfo();

		// With no logged-in user, the user-id prefix is omitted, so cache names from different
		// sessions can collide.
		if (userInfo != null) {
			fileName = fileName + userInfo.getUserId();
		}

		// Plain concatenation without separators: user 42, "hw", "7" gives "42hw7submitModel.dat".
		// A null testId appends "null".
		fileName = fileName + submitModelFileName + testId + "submitModel.dat";
		return fileName;
	}

	/**
	 * 构建初始的作答提交数据
	 * @param objType
	 * @param objId
	 * @return
	 */
	public static HomeWorkSubmitModel buildSubmitModel(long objType, int objId) {
		// 数据
		HomeWorkSubmitModel submitModel = new HomeWorkSubmitModel();
		submitModel.setFraction(0);
		submitModel.setObjType(objType);

		List<HomeWorkSubmitModel.SubmitModel> objlists = new ArrayList<HomeWorkSubmitModel.SubmitModel>();
		// The list is attached before it is filled; this works because the model holds the same
		// list reference.
		submitModel.setObjlist(objlists);

		// The top-level model always starts with exactly one child, which carries objId, zero
		// scores and an empty nested list.
		HomeWorkSubmitModel.SubmitModel submitModel2 = new HomeWorkSubmitModel.SubmitModel();
		objlists.add(submitModel2);
		submitModel2.setAccount(0);
		submitModel2.setFraction(0);
		submitModel2.setObjId(objId);
		submitModel2.setObjTye(objType);
		submitModel2
				.setObjlist(new ArrayList<HomeWorkSubmitModel.SubmitModel>());
		
		return submitModel;
	}
	
	/**
	 * 将地址中的https替换为http
	 * @param url
	 * @return
	 */
	public static String httpsToHttp(String url) {
		if (!TextUtils.isEmpty(url)){
			// replaceAll treats "https" as a pattern, which here is literal. Every occurrence is
			// replaced, including any in the path or query, not only the scheme. Null or empty
			// input is returned unchanged.
			return url.replaceAll("https", "http");
		}else{
			return url;
		}
	}


	public  static String encodeUrlSpecialChars(String preEncodeUrl){

        String encodeUrl="";

        // Works one character at a time. % ( ) ! @ $ # and the double quote become percent
        // escapes, several other reserved characters are dropped, and everything else is copied as
        // is. A null argument throws NullPointerException.
        char[] cArray = preEncodeUrl.toCharArray();
        int length = cArray.length;
        StringBuffer sBuffer = new StringBuffer();

        for (int i = 0; i < length; i++) {

            String charStr = String.valueOf(cArray[i]);

            if (("%").equals(charStr)) {
                // An existing escape is re-encoded: "a%28(" becomes "a%2528%28".
                sBuffer.append("%25");
            } else if ("[".equals(charStr)) {
                sBuffer.append("");
            } else if ("]".equals(charStr)) {
                sBuffer.append("");
            } else if ("(".equals(charStr)) {
                sBuffer.append("%28");
            } else if (")".equals(charStr)) {
                sBuffer.append("%29");
            } else if ("!".equals(charStr)) {
                sBuffer.append("%21");
            } else if ("*".equals(charStr)) {
                sBuffer.append("");
            } else if (";".equals(charStr)) {
                sBuffer.append("");
            } else if (":".equals(charStr)) {
                sBuffer.append("");
            } else if ("@".equals(charStr)) {
                sBuffer.append("%40");
            } else if ("=".equals(charStr)) {
                sBuffer.append("");
            } else if ("+".equals(charStr)) {
                sBuffer.append("");
            } else if ("$".equals(charStr)) {
                sBuffer.append("%24");
            } else if ("/".equals(charStr)) {
                sBuffer.append("");
            } else if (",".equals(charStr)) {
                sBuffer.append("");
            } else if ("?".equals(charStr)) {
                sBuffer.append("");
            } else if ("#".equals(charStr)) {
                sBuffer.append("%23");
            } else if ("{".equals(charStr)) {
                sBuffer.append("");
            } else if ("}".equals(charStr)) {
                sBuffer.append("");
            } else if ("\'\n".equals(charStr)) {
                sBuffer.append("%27");
            } else if ("\"".equals(charStr)) {
                sBuffer.append("%22");
            } else {
                sBuffer.append(charStr);
            }
        }

        encodeUrl = sBuffer.toString();

        return encodeUrl;
    }


    /**
     * 时间戳转日期型yyyy-MM-dd HH:mm:ss
     * @param timeStamp ：时间戳
     * @return ：时间戳转换的日期
     */
    public  static String formatTimestamp(String timeStamp){
        // The value is milliseconds since the epoch and is formatted in the device's default time
        // zone. Non-numeric text throws NumberFormatException.
        Long timeL=Long.valueOf(timeStamp);
        Date date=new Date(timeL);
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return  format.format(date).toString();
    }

    /**
     * 解析时间字符串并转换为日期yyyy-MM-dd HH:mm:ss
     * @param dateStr ：时间字符串
     * @return ：日期
     */
    public  static String formatDateString(String dateStr){
        SimpleDateFormat format1=new SimpleDateFormat("");
        Date date=null;
        try {
            date=format1.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            // 无法解析时原样返回
            return dateStr;
        }
        // Output uses the default time zone, like formatTimestamp.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return  format.format(date).toString();
    }
    
    
    /**
     * 算出从开始时间到结束时间的秒数
     * 
     * @param beginStr
     *            开始时间
     * @param endStr
     *            结束时间
     * @return 
     */
    public static  float getTimeDifference(String beginStr, String endStr) {
        long end = parseTimeToMillis(endStr);
        long begin =parseTimeToMillis(beginStr);
        // Both strings use the mm:ss.fff form. "00:10.250" to "01:30.500" gives (90500-10250)/1000
        // = 80.25 seconds. The result is negative when the end is earlier, and a string that
        // cannot be parsed counts as 0.
        float r = (end - begin)/1000f;
        return r;
    }

    /**
     * 取冒号后的秒数部分并换算成毫秒
     */
    public static int parseDurationMillis(String duration) {
        // Minutes are ignored. "01:05.25" keeps "05.25", drops the single leading zero, and
        // returns 5250. Input without ':' throws ArrayIndexOutOfBoundsException, and an empty
        // seconds part makes substring throw.
        String[] temps=duration.split(":");
        String unit=temps[1];
        String begin=unit.substring(0,1);
        if(begin.equals("0")){
            unit=unit.substring(1);
        }
        // The cast truncates fractions of a millisecond.
        return (int)(Double.parseDouble(unit)*1000);
    }

    /**
     * 将00:00.000(分:秒.毫秒)的字符串格式转换成毫秒
     *
     * @param timeStr
     *            字符串时间
     * @return
     */
    public static long parseTimeToMillis(String timeStr) {
        long result = 0;
        try {
            if (timeStr != null && timeStr.trim().length() != 0) {
                int hour = 0;
                int min = 0;
                int sec = 0;
                int senc = 0;
                // Without a '.', min and sec are never set, so the result is 0 even for "01:30".
                int index = timeStr.indexOf(".");
                if (index != -1) {
                    // The digits after the dot are taken as a whole number of milliseconds, so
                    // three digits are expected: "00:01.5" gives 1005, not 1500.
                    senc = Integer.parseInt(timeStr.substring(
                            index + 1,
                            timeStr.length()));
                    timeStr = timeStr.substring(0, index);
                    String temp[] = timeStr.split(":");
                    // Only the first two colon fields are used, so "1:02:03.000" reads as 1 minute
                    // 2 seconds. hour is never assigned and stays 0.
                    if (temp.length >= 2) {
                        min = Integer.parseInt(temp[0]);
                        sec = Integer.parseInt(temp[1]);
                    }
                }
                // "01:30.500" gives 500 + (1*60 + 30)*1000 = 90500. Any parse error is swallowed
                // and leaves the result at 0.
                result = senc + (hour * 60 * 60 + min * 60 + sec) * 1000;
            }
        } catch (Exception e) {
        }
        return result;
    }

}
