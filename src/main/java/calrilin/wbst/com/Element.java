/*
 * Holds shared constants: numeric wbelementid values for each element kind, preview types with
 * their numeric keys, and preview content-type codes. getTableName maps an element id to its data
 * table and covers only news, image, URL and announcement, ids 1 to 4. Every other id, including
 * WBRESEARCH through WBOTHER, falls through to the default branch and gives an empty string, so
 * callers must treat "" as "no table".
 */
package calrilin.wbst.com;

/**
 * <p>标题: Element </p>
 * <p>描述: 定义元素ID及相关变量 </p>
 */
public class Element {
	/** 元素wbelementid*/
	public static final int WBNEWS = 1;
	public static final int WBIMAGE = 2;
	public static final int WBURL = 3;
	public static final int WBANNO = 4;
	public static final int WBRESEARCH = 5;
	public static final int WBGUESTBOOK = 6;
	public static final int WBAD = 7;
	public static final int WBCOIN = 128;
	public static final int WBGOODS = 129;
	public static final int WBOTHER = 255;
	
    /** 预览类型 */
	public static final String TPP_GENERAL = "TPP_GENERAL";//综合预览
	public static final String TPP_INTERACT = "TPP_INTERACT";//交互预览	
	public static final String TPP_CONTENT = "TPP_CONTENT";//内容预览
	/** 预览关键字 */
	public static final int TPP_GENERAL_ID = 0;//综合预览
	public static final int TPP_INTERACT_ID = 1;//交互预览
	public static final int TPP_CONTENT_ID = 2;//内容预览
	
	
	/** 预览内容类型 */
	/** 正常页面（采用正常内容），栏目页面*/
	public static final String PREVIEW_CONTENT_TYPE_NORMAL = "PCT_NORMAL";
	/** 预览页面（采用最新内容），栏目页面手动式预览*/
	public static final String PREVIEW_CONTENT_TYPE_PREVIEW = "PCT_PREVIEW";
	/** 实例页面（采用实例化的内容），栏目页面主动式预览*/
	public static final String PREVIEW_CONTENT_TYPE_ACTUAL = "PCT_ACTUAL";
	/** 系统页面（采用正常内容），由系统调用的页面（如：无权限页面）*/
	public static final String PREVIEW_CONTENT_TYPE_SYSTEM = "PCT_SYSTEM";
	
	/**
	 * 根据wbelementid获得表名称
	 * <br>wbnews, wbimage, wburl, wbanno
     * @return tableName
	 */    
	public static  String  getTableName(int id)
	{
		String tableName = "";
		// For example, 3 (WBURL) gives "wburl", while 7 (WBAD) gives "".
		switch (id) {
		case Element.WBNEWS:
			tableName = "wbnews";
			break;
		case Element.WBIMAGE:
			tableName = "wbimage";
			break;
		case Element.WBURL:
			tableName = "wburl";
			break;		
		case Element.WBANNO:
			tableName = "wbanno";
			break;
		default:
			tableName = "";
		}//switch
		return tableName;
	}	

}
