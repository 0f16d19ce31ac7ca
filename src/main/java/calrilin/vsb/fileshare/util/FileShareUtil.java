/*
 * Static helpers for the file-share pages. They turn sizes and speeds into readable text, format
 * elapsed seconds, pick icon paths by file extension, and read the owner, database name and user
 * id from the request and session. getOwner both reads the "owner" parameter and stores it in the
 * session, so later requests without the parameter still resolve the last owner. getDbName goes
 * through getOwner. Values missing from the session come back as empty strings, not null.
 */
package calrilin.vsb.fileshare.util;

import java.text.NumberFormat;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.vsb.services.data.Firm;

public class FileShareUtil {
	
	/**
	 * Units are binary: KB is 1024 bytes, MB 1048576 and GB 1073741824, and TB_UNIT is 1024 to the
	 * fourth power.
	 */
	private static double KB_UNIT = (double)1024;
	private static double MB_UNIT = (KB_UNIT *1024);
	private static double GB_UNIT = (MB_UNIT *1024);
	private static long TB_UNIT = 1099511627776L;
	
	public static char xorchar = 'x';
	
	public FileShareUtil() {
		
	}
	
	public static String getConvertSize(String filesize) {
		if (filesize != null && ! filesize.equals("")) {
			// Non-numeric text makes Double.valueOf throw NumberFormatException; null or empty
			// text gives "".
			return getConvertSize(Double.valueOf(filesize).doubleValue());
		} 
		return "";
	}
		
	public static String getConvertSize(double filesize) {
		// NumberFormat follows the default locale for grouping and decimal separators, and at most
		// two fraction digits are kept.
		NumberFormat nb = NumberFormat.getInstance();
		nb.setMaximumFractionDigits(2);
		String result = "";

		double size = filesize;
        // Units are checked from largest to smallest with a strict greater-than, so exactly 1024
        // falls through to bytes: 1536 gives "1.5KB", 1024 gives "1024.0B".
        if (size > TB_UNIT) {
        	result = nb.format(size / TB_UNIT) + "TB";
        	return result;
   		
        }
        if (size > GB_UNIT) {
        	result = nb.format(size / GB_UNIT) + "GB";
        	return result;
   		
        }
        if (size > MB_UNIT) {
        	result = nb.format(size / MB_UNIT) + "MB";
        	return result;
   		
        }
        if (size > KB_UNIT) {
        	result = nb.format(size / KB_UNIT) + "KB";
        	return result;
   		
        }
        // String.valueOf on a double keeps the fraction, e.g. 512 gives "512.0B", unlike the
        // formatted larger units.
        result = String.valueOf(size);
        return result + "B";
	}
	
	public static String getConvertSpeed(long SpeedSize) {
		NumberFormat nb = NumberFormat.getInstance();
		nb.setMaximumFractionDigits(2);
		String result = "";

        double size = (double)SpeedSize;
        // Thresholds use the same 1024-based units as sizes and the same strict greater-than
        // comparison.
        if (size > MB_UNIT) {
        	result = nb.format(size / MB_UNIT) + " GB/秒";
        	return result;
   		
        }
        if (size > KB_UNIT) {
        	result = nb.format(size / KB_UNIT) + " MB/秒";
        	return result;
   		
        }
        result = String.valueOf(size);
        return result + " K/秒";
	}

    public static String formatTime(double timeInSeconds) {
        // Each unit is derived from the whole value and reduced with % 60 only when printed:
        // 3725.4 gives seconds 3725, minutes 62 and hours 1, printed as "1 小时 2 分 5 秒 ".
        long seconds = (long) Math.floor(timeInSeconds);
        long minutes = (long) Math.floor(timeInSeconds / 60);
        long hours = (long) Math.floor(minutes / 60.0);
        if (hours != 0) {
        	return hours + " 小时 "+minutes % 60+" 分 "+ seconds % 60 + " 秒 ";
        } else if (minutes % 60 != 0) {
        	return minutes % 60 + " 分 "+ seconds % 60 + " 秒 ";
        }
        return seconds % 60 + " 秒 ";
    }
    
    public static String StringConvertStr(String str, int size) {
    	return StringUtil.fixStrLen(str, size);
    }
    
    public static String getImgByExt(String extName) {
    	return getImgByExt(extName, true);
    }
    
    /**
     * Matching is exact and case-sensitive, so "JPG" gets default.gif. A null or empty extension
     * maps to folder1.gif. With isBasepath false, only the bare file name is returned.
     */
    public static String getImgByExt(String extName, boolean isBasepath) {
    	String baseImgPath = "";
    	if (isBasepath) {
    		baseImgPath = "/system/resource/fileshare/imgs/";
    	}
    	
    	String imgsrc = "";
    	if (extName == null || extName.equals("")) {
    		imgsrc = baseImgPath + "folder1.gif";
    		
       	} else if (extName.equals("txt") ) {
    		imgsrc = baseImgPath+"txt.gif";
    		
    	} else if (extName.equals("zip") || extName.equals("rar") ) {
    		imgsrc = baseImgPath+"rar.gif";
    		
    	} else if (extName.equals("avi") || extName.equals("wmv")
    			|| extName.equals("mpg") || extName.equals("mpeg") ) {
    		imgsrc = baseImgPath+"avi.gif";
    		
    	} else if (extName.equals("rm") || extName.equals("rmvb")
    			|| extName.equals("asf") ) {
    		imgsrc = baseImgPath+"real.gif";
    		
    	} else if (extName.equals("mp3") || extName.equals("mp2") 
    			|| extName.equals("wav")
    			|| extName.equals("midi") || extName.equals("mid") ) {
    		imgsrc = baseImgPath+"mp3.gif";
    		
    	} else if (extName.equals("jpg") || extName.equals("jpeg") 
    			|| extName.equals("gif")
    			|| extName.equals("png") || extName.equals("bmp") ) {
    		imgsrc = baseImgPath+"image.gif";
    		
    	} else if (extName.equals("exe") ) {
    		imgsrc = baseImgPath+"exe.gif";
    		
    	} else if (extName.equals("doc") ) {
    		imgsrc = baseImgPath+"msword.gif";
    		
    	} else if (extName.equals("ppt") ) {
    		imgsrc = baseImgPath+"msppt.gif";
    		
    	} else if (extName.equals("xls") ) {
    		imgsrc = baseImgPath+"msexcel.gif";
    		
    	} else if (extName.equals("ppt") ) {
    		imgsrc = baseImgPath+"msppt.gif";
    		
    	} else if (extName.equals("pdf") ) {
    		imgsrc = baseImgPath+"pdf.gif";
    		
    	} else if (extName.equals("swf") ) {
    		imgsrc = baseImgPath+"swf.gif";
    		
    	} else if (extName.equals("flv") ) {
    		imgsrc = baseImgPath+"flv.gif";
    		
    	} else {
    		imgsrc = baseImgPath+"default.gif";
    		
    	}
    	
    	return imgsrc;
    }

	private static String nullToEmpty(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}
    
	public static String  getOwner(HttpServletRequest request) {
		String owner = StringUtil.getParameter(request, "owner", "");
		if (! owner.equals("") ) {
			// Parsing through Integer normalises the value, e.g. "007" is stored as "7".
			// Non-numeric text throws NumberFormatException before the session is touched.
			request.getSession().setAttribute("_owner", String.valueOf(Integer.parseInt(owner)));
		}
		// The owner is read back from the session, so a value stored by an earlier request is used
		// when this request has no parameter.
		owner = (String)request.getSession().getAttribute("_owner");
		return nullToEmpty(owner);
	}

	public static String getDbName(HttpServletRequest request) {
		String dbName = Firm.getInstance().getDbName(getOwner(request));
		return nullToEmpty(dbName);
	}

	public static String getUserId(HttpServletRequest request) {
		// The "_userid" attribute must hold a String, or the cast fails.
		String sysuserid = (String) request.getSession().getAttribute(
				"_userid");
		return nullToEmpty(sysuserid);
	}

}
