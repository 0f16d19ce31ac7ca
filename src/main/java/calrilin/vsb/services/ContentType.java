/*
 * Maps content-type codes 1 to 6 to their constant names and back. CTS is ordered so that code n
 * sits at index n-1.
 */
package calrilin.vsb.services;

/**
 * 系统允许的所有内容类型
 */
public class ContentType {
	public static final int CT_NEWS=1;    // 新闻类型
	public static final int CT_IMAGE=2;	  // 图片类型
	public static final int CT_LINK=3;	  // 链接信息
	public static final int CT_ANNO=4;	  // 公告信息
	public static final int CT_AUDIO=5;	  // 音频信息
	public static final int CT_VIDEO=6;	  // 视频信息
	
	
	public static final String[] CTS=new String[]{
		"CT_NEWS",
		"CT_IMAGE",
		"CT_LINK",
		"CT_ANNO",
		"CT_AUDIO",
		"CT_VIDEO"
	};
	
	public String getType(int type){
		// Codes outside 1..CTS.length give an empty string; for example, 3 gives CTS[2],
		// "CT_LINK".
		if(type<1 || type> CTS.length) return "";
		return CTS[type-1];
	}
	
	public int getType(String type){
		for(int i=0;i<CTS.length;i++)
			if(type.equalsIgnoreCase(CTS[i])) return i+1;
		// The match ignores case and returns the 1-based code, so "ct_image" gives 2. Unknown
		// names give -1.
		return -1;
	}
}
