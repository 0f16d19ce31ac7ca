/*
 * Holds two fixed path lists under /system, system files and system folders, handed out by static
 * getters; callers receive the shared arrays themselves.
 */
package calrilin.vsb.site.publish;

/**
 * 默认系统文件
 */
public class SystemFiles {
	/**
	 * Entries are web paths beginning with /system, not local file paths.
	 */
	static final String[] files = {
			"/system/images/space.gif",
			"/system/images/frame005_6.gif",
			"/system/images/arrow.gif",
			"/system/images/frame005_1.gif",
			"/system/images/frame005.gif",
			
			"/system/images/bg_bk_01.gif",
			"/system/images/bg_bk_02.gif",
			"/system/images/bg_bk_03.gif", 
			"/system/images/bg_bk_04.gif", 
			"/system/images/bg_bk_05.gif", 
			"/system/images/bg_bk_06.gif", 
			"/system/images/bg_bk_07.gif", 
			"/system/images/bg_bk_08.gif", 
			
			// 首页顶部图片
			"/system/images/pic2006_bg_02_18.jpg",
			// 错误提示前台页面
			"/system/error.jsp",
			//资料中心下载页面
			"/system/_content/download.jsp",
			//数据填报
			"/system/_commerce/decision/datainput/datainput.jsp",
			//错误提示前台页面
			"/system/error.jsp",
			//注册会员时查重js
			"/system/_component/register/reguser.js",
			//流量统计调用页面
			"/system/_component/jsq/counter.jsp"};
	static final String[] dirs = {
			"/system/resource",	//动态链接资源
			"/system/images/defaultcontent",	//稿件中默认图片
			"/system/images/js",	//js脚本图片索引
			"/system/images/sitenav"	//站点地图图片
			};
	/**
	 * Returns the static array itself, so an element changed by one caller is seen by every later
	 * caller.
	 */
	public static String[] getDefaultFiles() {
		return files;
	}
	public static String[] getDefaultDirs() {
		return dirs;
	}
}
