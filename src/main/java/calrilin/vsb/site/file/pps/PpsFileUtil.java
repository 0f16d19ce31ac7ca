/*
 * Resolves PPS storage paths and server URLs from VsbResources settings. getPpsRootPath is the
 * base for the other path helpers. getShare decides whether an owner folder is inserted, so
 * getVideoPath and getPpsServiceUrl(owner, subdir) build matching layouts on disk and on the
 * server.
 */
package calrilin.vsb.site.file.pps;

import java.io.File;

import calrilin.core.StringUtil;
import calrilin.vsb.sys.VsbResources;

/**
 * Pps文件操作工具集
 */

public class PpsFileUtil {

	/**
	 * 取得PPS文件目录绝对路径
	 */
	public static String getPpsRootPath() {
		String url = StringUtil.fixPath(StringUtil.localPath(VsbResources
				.getString("pps.file.root", "")));
		
		// Drops the last character of the fixPath result and turns backslashes into slashes, so
		// callers can join parts with "/"; e.g. "D:\pps\" becomes "D:/pps".
		url = url.substring(0,url.length()-1);
		url = url.replace('\\', '/');
		return url;
	}
	
	/**
	 * 取得PPS文件根目录名（以"/"开头）
	 */
	
	public static String getPpsRoot() {
		String rootpath ="" ;
		rootpath = PpsFileUtil.getPpsRootPath();
		if(!rootpath.equals("")){
		// Keeps the last segment with its slash, e.g. "D:/pps" gives "/pps". An empty root stays
		// empty.
		rootpath = rootpath.substring(rootpath.lastIndexOf("/"),rootpath.length() );
		}
		return rootpath;
	}
	

	/**
	 * 取得PPS文件目录绝对路径
	 * 
	 * @param ownername
	 *            单元名称
	 * @param subdir
	 *            子目录
	 */
	public static String getVideoPath(String ownername, String subdir) {

		String url = getPpsRootPath();
		if (!getShare())
			url += "/" + ownername;
		// A null or empty subdir adds nothing. "".equals runs first, so a null subdir does not
		// throw.
		if (!"".equals(subdir) && null != subdir)
			url += "/" + subdir;
		return url;
	}

	public static String getPpsServiceUrl(){
		return "pps://"+VsbResources.getString("pps.server.host", "")+":"+VsbResources.getString("pps.server.port", "8400");
	}
	/**
	 * 返回pps服务器地址，含单元名称和子目录
	 * 
	 * @param ownername
	 * @param subdir
	 * @return
	 */
	public static String getPpsServiceUrl(String ownername, String subdir) {

		String url = getPpsServiceUrl();
		if (!getShare())
			url += "/" + ownername;
		if (!"".equals(subdir) && null != subdir)
			url += "/" + subdir;

		return url;
	}

	public static boolean getPPSSwitch() {
		String switchs = VsbResources.getString("pps.enable", "");
		// Only the exact lowercase "true" switches this on; a missing key means false.
		if ("true".equals(switchs)) {
			return true;
		}

		return false;
	}


	public static boolean getShare() {
		String share = VsbResources.getString("pps.file.share", "");
		if ("true".equals(share)) {
			return true;
		}

		return false;
	}

	/**
	 * 检测文件目录是否有子目录
	 * @param fdir 文件目录
	 * @return 是否有子目录 
	 */
	public static boolean checkHasChildDir(String fdir) {

		File file = null ;
		try {
			file = new File(fdir);
			// A hidden directory is reported as having no children. A null path throws, is caught,
			// and also gives false.
			boolean isHidden = file.isHidden();
			if(isHidden) {
				return false;
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		// listFiles returns null when the path is not a directory or cannot be read.
		File[] filelist = file.listFiles();
		if (filelist == null) {
			return false;
		}else if(filelist.length==0 ){
			return false;
		}
		int j = 0;
		for (int i = 0; i < filelist.length; i++) {
			if (filelist[i].isDirectory()) {
				j++;
			}
		}
		if (j > 0)
			return true;
		else
			return false;
	}

}
