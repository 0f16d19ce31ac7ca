/*
 * Builds file-system path strings for uploaded media. Each path is the configured media root, then
 * the owner's name looked up through Firm, then a fixed _attach/photo or _attach/attach folder.
 * Some methods also append a filename made unique by putting a generated identifier in front of
 * it. Nothing is created on disk here; callers only receive strings.
 */
package calrilin.vsb.member.util;

import java.io.File;

import calrilin.core.GenerateUniqueId;
import calrilin.core.StringUtil;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

/**
 * 上传后文件的路径的处理类
 */
public class AttachUtil {
	/**
	 * Both suffixes start and end with File.separator, so joining one after the owner name gives
	 * R/N/_attach/photo/ and a filename can be appended directly.
	 */
	private static String photoSuffix = File.separator+"_attach"+File.separator+"photo"+File.separator;
	private static String attachSuffix = File.separator+"_attach"+File.separator+"attach"+File.separator;
	
	/**
	 * 取得文件根目录. 
	 * @return 文件根路径
	 */
	public static String getMediaRoot(){
		return StringUtil.fixPath(VsbResources.getString("mediafile.root"));
	}
	
	/**
	 * 取得图片相关目录.
	 * @param owner 企业编号
	 * @return 图片路径
	 */
	public static String getphotopath(String owner){
		// The owner code is turned into a name through Firm, so the folder uses that name rather
		// than the raw code; this returns the same string as getSavePhotoPath(owner).
		return getMediaRoot()+File.separator+Firm.getInstance().getOwnerName(owner)+photoSuffix;
	}
	
	//返回图片的保存路经，取企业号后，加文件名
	public static String getSavePhotoPath(String owner,String filename) {
		// Each call generates a fresh identifier, so two calls with the same filename give
		// different paths; keep the returned path instead of computing it again.
		return getMediaRoot()+File.separator+Firm.getInstance().getOwnerName(owner)+photoSuffix+getNewFileName(filename);
	}
	
	//返回图片的保存路经，只是取企业号
	public static String getSavePhotoPath(String owner) {
		return getMediaRoot()+File.separator+Firm.getInstance().getOwnerName(owner)+photoSuffix;
	}
	
	/**
	 * 取得附件相关目录
	 * @param owner 企业编号
	 * @return 附件路径
	 */
	public static String getAttachpath(String owner){
		return getMediaRoot()+File.separator+Firm.getInstance().getOwnerName(owner)+attachSuffix;
	}
	
	//返回附件的保存路经，取企业号后，加文件名
	public static String getSaveAttachPath(String owner,String filename){
		return getMediaRoot()+File.separator+Firm.getInstance().getOwnerName(owner)+attachSuffix+getNewFileName(filename);
	}

	
	//返回新文件名
	public static String getNewFileName(String filename){
		StringBuffer sb = new StringBuffer();
		// The identifier goes in front, so the original name and its extension stay at the end:
		// photo.jpg becomes the identifier followed by photo.jpg.
		sb.append(GenerateUniqueId.getIdentifier()).append(filename);
		return sb.toString();
	}
}
