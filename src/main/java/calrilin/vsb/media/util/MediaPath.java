/*
 * Builds per-owner file-system locations for media files, and the relative strings saved for them,
 * under a date folder fixed when the instance is made. Directory getters start from the configured
 * media root and add the owner name, a kind folder and year/month/day. They then pass the result
 * to ensureFatherDir and return it, and their one-argument overloads append a file name. The
 * *FileName methods instead write a literal "${ownername}" placeholder under a "_mediafile"
 * segment. The getdel* and *Front methods turn such stored strings back into paths by merging in
 * the owner name.
 */
package calrilin.vsb.media.util;

import java.io.File;

import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

/**
 * 得到文件所在位置路径
 * 
 * 
 */

public class MediaPath {
	/**
	 * Read only in the constructor, to take the date parts below.
	 */
	MediaCalendar calendar = null;
	/**
	 * Resolved once from the owner number; every absolute path and every merge with StringTemplate
	 * uses this value.
	 */
	private String ownerName = "";
	/**
	 * year, month and day are read once in the constructor, so every path from one instance uses
	 * that date even if the instance is used past midnight; a later date folder needs a new
	 * instance.
	 */
	private String year = "";
	private String month = "";
	private String day = "";

	/**
	 * owner is a number that Firm turns into a name, and that name becomes the folder directly
	 * under the media root.
	 */
	public MediaPath(int owner){ 
		/* 文件所存放的目录 */
		this.ownerName = Firm.getInstance().getOwnerName(owner);
		calendar = new MediaCalendar();
		year = calendar.getYear();
		month = calendar.getMonth();
		day = calendar.getDay();
	}

	/**
	 * ownerName is appended straight after this value with no separator in between, so the
	 * configured root must end with one for the documented layouts to hold.
	 */
	public String getMediaRoot(){
		String rootPath = StringUtil.fixPath(VsbResources.getString("mediafile.root"));
		return rootPath;
	}

	/**
	 * 获取水印文件目录的绝对路径 文件夹结构:${ROOT}/owner/image/watermark
	 * 
	 * @return 返回文件的绝对路径
	 */
	public String getWaterPath(){
		// Yields ROOT + owner/image/watermark with no date folder, unlike the preview and original
		// getters.
		StringBuffer sb = new StringBuffer(getMediaRoot());
		sb.append(this.ownerName);
		sb.append(File.separator);
		sb.append("image");
		sb.append(File.separator);
		sb.append("watermark");
		// Every directory getter hands its result to ensureFatherDir before returning; the
		// one-argument overloads get this only through the getter they call.
		ensureFatherDir(sb.toString());

		return sb.toString();
	}

	/**
	 * 获取ZIP临时文件目录的绝对路径 文件夹结构:${ROOT}/owner/ziptemp
	 * 
	 * @return 返回文件的绝对路径
	 */
	public String getZipPath(){
		String ZipPath = getMediaRoot();
		ZipPath = new StringBuffer().append(ZipPath).append(this.ownerName).
				  append(File.separator).append("ziptemp").toString();
		ensureFatherDir(ZipPath);
		return ZipPath;
	}

	
	/**
	 * 获得预览视频文件的绝对路径
	 * @param filePath 文件名
	 * @return String
	 */
	public String getVideoPrePath(String filePath) {
		String originalPath = "";
		// The directory comes from the no-arg getter, so the directory check runs here too;
		// filePath is appended exactly as given, after one separator.
		originalPath = new StringBuffer().append(this.getVideoPrePath()).
					   append(File.separator).append(filePath).toString();
		return originalPath;
	}

	/**
	 * 获取视频预览文件的绝对路径 文件夹结构:${ROOT}/owner/video/videofilepreview/年/月/日
	 * 
	 * @return 返回文件的绝对路径
	 */
	public String getVideoPrePath(){
		StringBuffer sb = new StringBuffer(getMediaRoot());
		sb.append(this.ownerName);
		sb.append(File.separator);
		sb.append("video");
		sb.append(File.separator);
		sb.append("videofilepreview");
		sb.append(File.separator);
		sb.append(year);
		sb.append(File.separator);
		sb.append(month);
		sb.append(File.separator);
		sb.append(day);
		// The date parts close the path with no trailing separator, which is why each file-name
		// overload adds one before the name.
		String originalPath = new String(sb);
		ensureFatherDir(originalPath);
		return originalPath;
	}

	/**
	 *  得到预览图片文件位置
	 * @param filePath 文件名
	 * @return String
	 */
	public String getImagePrePath(String filePath) {
		String originalPath = "";
		originalPath = new StringBuffer().append(this.getImagePrePath()).
					   append(File.separator).append(filePath).toString();
		return originalPath;
	}

	/**
	 * 获取图片预览文件目录的绝对路径 文件夹结构:${ROOT}/owner/image/imagefilepreview/年/月/日
	 * 
	 * @return 返回文件的绝对路径
	 */
	public String getImagePrePath(){
		StringBuffer sb = new StringBuffer(getMediaRoot());
		sb.append(this.ownerName);
		sb.append(File.separator);
		sb.append("image");
		sb.append(File.separator);
		sb.append("imagefilepreview");
		sb.append(File.separator);
		sb.append(year);
		sb.append(File.separator);
		sb.append(month);
		sb.append(File.separator);
		sb.append(day);
		String originalPath = new String(sb);
		ensureFatherDir(originalPath);
		return originalPath;
	}

	/**
	 * 获得视频原名文件的绝对路径
	 * @param filePath 文件名
	 * @return String
	 */
	public String getVideoPath(String filePath) {
		String originalPath = "";
		originalPath = new StringBuffer().append(this.getVideoPath()).append(File.separator)
					   .append(filePath).toString();
		return originalPath;
	}

	/**
	 * 获取视频原名文件的绝对路径 文件夹结构:${ROOT}/owner/video/videofileoriginal/年/月/日
	 * 
	 * @return 返回文件的绝对路径
	 */
	public String getVideoPath(){
		StringBuffer sb = new StringBuffer(getMediaRoot());
		sb.append(this.ownerName);
		sb.append(File.separator);
		sb.append("video");
		sb.append(File.separator);
		sb.append("videofileoriginal");
		sb.append(File.separator);
		sb.append(year);
		sb.append(File.separator);
		sb.append(month);
		sb.append(File.separator);
		sb.append(day);
		String originalPath = new String(sb);
		ensureFatherDir(originalPath);
		return originalPath;
	}

	/**
	 * 得到原图文件的位置
	 * @param filePath 文件名
	 * @return String
	 */
	public String getImagePath(String filePath) {
		String originalPath = "";
		originalPath = new StringBuffer().append(this.getImagePath()).append(File.separator).
					   append(filePath).toString();
		return originalPath;
	}

	/**
	 * 获取图片原名文件的绝对路径 文件夹结构:${ROOT}/owner/image/imagefileoriginal/年/月/日
	 * 
	 * @return 返回文件的绝对路径
	 */
	public String getImagePath(){
		StringBuffer sb = new StringBuffer(getMediaRoot());
		sb.append(this.ownerName);
		sb.append(File.separator);
		sb.append("image");
		sb.append(File.separator);
		sb.append("imagefileoriginal");
		sb.append(File.separator);
		sb.append(year);
		sb.append(File.separator);
		sb.append(month);
		sb.append(File.separator);
		sb.append(day);
		String originalPath = new String(sb);
		ensureFatherDir(originalPath);
		return originalPath;
	}

	/**
	 * 获取音频原名文件的绝对路径 文件夹结构:${ROOT}/owner/music/musicfileoriginal/年/月/日
	 * 
	 * @return 返回文件的绝对路径
	 */
	public String getMusicPath() {
		StringBuffer sb = new StringBuffer(getMediaRoot());
		sb.append(this.ownerName);
		sb.append(File.separator);
		sb.append("music");
		sb.append(File.separator);
		sb.append("musicfileoriginal");
		sb.append(File.separator);
		sb.append(year);
		sb.append(File.separator);
		sb.append(month);
		sb.append(File.separator);
		sb.append(day);
		String originalPath = new String(sb);
		ensureFatherDir(originalPath);
		return originalPath;
	}

	/**
	 * 得到音乐和图片专辑预览完整的路径名称
	 * @param oldName 原始名称
	 * @param type 属于那种 
	 * @return String
	 */
	public String musicspecialpreviewFileName(String oldName, String type) {
		// Builds the stored form, not a disk path: it starts with a separator and "_mediafile",
		// keeps "${ownername}" literally, and neither reads the media root nor calls
		// ensureFatherDir. Example with a backslash separator, type "music", name "a.jpg" and date
		// parts Y, M, D: \_mediafile\${ownername}\music\specialpreview\Y\M\D\a.jpg.
		StringBuffer sb = new StringBuffer();
		sb.append(File.separator);
		sb.append("_mediafile");
		sb.append(File.separator);
		sb.append("${ownername}");
		sb.append(File.separator);
		sb.append(type);
		sb.append(File.separator);
		sb.append("specialpreview");
		sb.append(File.separator);
		sb.append(year);
		sb.append(File.separator);
		sb.append(month);
		sb.append(File.separator);
		sb.append(day);
		sb.append(File.separator);
		sb.append(oldName);

		return sb.toString();
	}

	/**
	 * 取得视频原图完整路径名称
	 * @param oldName 原始文件的名字
	 * @return String
	 */
	public String VideooriginalFileName(String oldName) {
		// Same stored layout as musicspecialpreviewFileName with video/videofileoriginal as the
		// folders; it uses this instance's date parts, the same ones getVideoPath uses.
		StringBuffer sb = new StringBuffer();
		sb.append(File.separator);
		sb.append("_mediafile");
		sb.append(File.separator);
		sb.append("${ownername}");
		sb.append(File.separator);
		sb.append("video");
		sb.append(File.separator);
		sb.append("videofileoriginal");
		sb.append(File.separator);
		sb.append(year);
		sb.append(File.separator);
		sb.append(month);
		sb.append(File.separator);
		sb.append(day);
		sb.append(File.separator);
		sb.append(oldName);

		return sb.toString();
	}

	/**
	 * 取得图片原图完整路径名称
	 * @param oldName 原始文件的名字
	 * @return String
	 */
	public String imageoriginalFileName(String oldName) {
		StringBuffer sb = new StringBuffer();
		sb.append(File.separator);
		sb.append("_mediafile");
		sb.append(File.separator);
		sb.append("${ownername}");
		sb.append(File.separator);
		sb.append("image");
		sb.append(File.separator);
		sb.append("imagefileoriginal");
		sb.append(File.separator);
		sb.append(year);
		sb.append(File.separator);
		sb.append(month);
		sb.append(File.separator);
		sb.append(day);
		sb.append(File.separator);
		sb.append(oldName);

		return sb.toString();
	}

	/**
	 * 取得视频预览图完整路径名称
	 * @param oldName 原始文件的名字
	 * @return String
	 */
	public String VideopreviewFileName(String oldName) {
		StringBuffer sb = new StringBuffer();
		sb.append(File.separator);
		sb.append("_mediafile");
		sb.append(File.separator);
		sb.append("${ownername}");
		sb.append(File.separator);
		sb.append("video");
		sb.append(File.separator);
		sb.append("videofilepreview");
		sb.append(File.separator);
		sb.append(year);
		sb.append(File.separator);
		sb.append(month);
		sb.append(File.separator);
		sb.append(day);
		sb.append(File.separator);
		sb.append(oldName);
      
		return sb.toString();
	}

	/**
	 * 取得图片预览图完整路径名称
	 * @param oldName 原始文件的名字
	 * @return String
	 */
	public String imagepreviewFileName(String oldName) {
		StringBuffer sb = new StringBuffer();
		sb.append(File.separator);
		sb.append("_mediafile");
		sb.append(File.separator);
		sb.append("${ownername}");
		sb.append(File.separator);
		sb.append("image");
		sb.append(File.separator);
		sb.append("imagefilepreview");
		sb.append(File.separator);
		sb.append(year);
		sb.append(File.separator);
		sb.append(month);
		sb.append(File.separator);
		sb.append(day);
		sb.append(File.separator);
		sb.append(oldName);
		return sb.toString();
	}

	/**
	 * 取得音频原图完整路径名称
	 * @param oldName 原始文件的名字
	 * @return String
	 */
	public String musicoriginalFileName(String oldName) {
		StringBuffer sb = new StringBuffer();
		sb.append(File.separator);
		sb.append("_mediafile");
		sb.append(File.separator);
		sb.append("${ownername}");
		sb.append(File.separator);
		sb.append("music");
		sb.append(File.separator);
		sb.append("musicfileoriginal");
		sb.append(File.separator);
		sb.append(year);
		sb.append(File.separator);
		sb.append(month);
		sb.append(File.separator);
		sb.append(day);
		sb.append(File.separator);
		sb.append(oldName);
        
		return sb.toString();
	}

	/**
	 * 得到音乐原始文件存放路径
	 * @param filePath 文件的名字
	 * @return String
	 */
	public String getMusicPath(String filePath) {
		String originalPath = "";
		originalPath = new StringBuffer().append(this.getMusicPath()).
					   append(File.separator).append(filePath).toString();
		return originalPath;
	}

	/**
	 * 得到删除路径名称
	 * @param delname 数据库中保存的路径名称
	 * @return String
	 */
	public String getdelMusicPath(String delname) {
		String delpath = getMediaRoot();
		// Drops the first 12 characters, the separator + "_mediafile" + separator prefix (1 + 10 +
		// 1) that every *FileName method writes, so what remains starts at "${ownername}". There
		// is no null or length check here: null throws NullPointerException and a string under 12
		// characters throws StringIndexOutOfBoundsException.
		delname = delname.substring(12, delname.length());
		delpath = new StringBuffer().append(delpath).append(StringTemplate.merge(delname,
							   new String[] {"ownername" },new String[] {this.ownerName })).toString();
		return delpath;
	}

	/**
	 * 得到音乐和图片专辑的实际路径
	 * @param filePath 原始文件的名字
	 * @param type 属于那种
	 * @return String
	 */
	public String getSpecialPath(String filePath, String type) {
		String musicspecialPath = "";
		musicspecialPath = new StringBuffer().append(this.getSpecialPath(type)).
						   append(File.separator).append(filePath).toString();
		return musicspecialPath;
	}

	/**
	 * 得到音乐和图片专辑的预览文件存放路径
	 * @param type 属于那种
	 * @return String
	 */
	public String getSpecialPath(String type) {
		// type becomes the kind folder directly under the owner, so it chooses between trees such
		// as music/specialpreview and image/specialpreview; its value is not checked.
		StringBuffer sb = new StringBuffer(getMediaRoot());
		sb.append(this.ownerName);
		sb.append(File.separator);
		sb.append(type);
		sb.append(File.separator);
		sb.append("specialpreview");
		sb.append(File.separator);
		sb.append(year);
		sb.append(File.separator);
		sb.append(month);
		sb.append(File.separator);
		sb.append(day);
		String musicspecialPath = new String(sb);
		ensureFatherDir(musicspecialPath);
		return musicspecialPath;
	}

	/**
	 * 得到专辑删除的路径名称
	 * @param delname 数据库中保存的路径名称
	 * @return String
	 */
	public String getdelSpecialPath(String delname) {
		// A null or empty stored path returns "" before the 12-character cut, unlike
		// getdelMusicPath.
		if (delname == null || delname.equals("")) {
			return "";
		}
		String delpath = getMediaRoot();
		delname = delname.substring(12, delname.length());
		delpath = new StringBuffer().append(delpath).
				  append(StringTemplate.merge(delname,
				  new String[] {"ownername" }, new String[] {this.ownerName })).toString();
		return delpath;
	}

	/**
	 * 得到音乐和图片专辑预览图片
	 * @param filepath  在数据库的名字
	 * @return Sring
	 */
	public String getMusicSpecialFront(String filepath) {
		if (filepath == null || filepath.equals("")) {
			// Empty input yields a fixed placeholder image path instead of "", which is the only
			// difference from getMusicOriginalFront and getOriginalFront.
			return "/system/resource/code/media/nopic.jpg";
		}
		String path = "";
		// Only strings whose first character is a literal backslash are merged with the owner
		// name; the test does not use File.separator, and any other string is returned unchanged.
		if (filepath.substring(0, 1).equals("\\")) {
			path = StringTemplate.merge(filepath, new String[] { "ownername" },
										new String[] { this.ownerName });
		} else {
			path = filepath;
		}
		return path;
	}

	/**
	 * Same rule as getMusicSpecialFront but returns "" for null or empty input; getOriginalFront
	 * below has the identical body.
	 */
	public String getMusicOriginalFront(String filepath) {
		if (filepath == null || filepath.equals("")) {
			return "";
		}
		String path = "";
		if (filepath.substring(0, 1).equals("\\")) {
			path = StringTemplate.merge(filepath, new String[] { "ownername" },
										new String[] { this.ownerName });
		} else {
			path = filepath;
		}
		return path;
	}

	/**
	 * 根据文件得到前面的路径
	 * @param filepath
	 * @return String
	 */
	public String getOriginalFront(String filepath) {
		if (filepath == null || filepath.equals("")) {
			return "";
		}
		String path = "";
		if (filepath.substring(0, 1).equals("\\")) {
			path = StringTemplate.merge(filepath,
										new String[] { "ownername" },
										new String[] { this.ownerName });
		} else {
			path = filepath;
		}
		return path;
	}
	
	/**
	 * 得到temp目录的路径
	 * @return String
	 */
	public String getTemp() {
		// ROOT + owner/temp has no date folder, so temporary files from different days share one
		// directory.
		String temppath = getMediaRoot();
		temppath = new StringBuffer().append(temppath).append(this.ownerName).append(File.separator).append("temp").toString();
		ensureFatherDir(temppath);
		return temppath;
	}

	/**
	 * 得到临时文件存放的路径
	 * @param filePath 文件的名字
	 * @return String
	 */
	public String getTemp(String filePath){
		String temppath = "";
		temppath = new StringBuffer().append(this.getTemp()).append(File.separator)
				   .append(filePath).toString();
		return temppath;
	}
	
	/**
	 * 得到文件类型
	 * @param name 文件的名字
	 * @return String
	 */
	public String getTypeext(String name) {
		if (name == null || name.equals("")) {
			return "unknow";
		}
		// lastIndexOf gives -1 when there is no dot, so substring(0) returns the whole name:
		// "readme" gives "readme", "a.b.mp3" gives "mp3", and "x." gives "".
		int len = name.lastIndexOf(".");
		name = name.substring(len + 1);
		return name;
	}
	
	/**
	 * The file name of a path the client sent, without its folders; ".." gives "".
	 */
	public static String fileNameOnly(String path) {
		if (path == null) {
			return null;
		}
		String fname = new File(path.replace('\\', '/')).getName();
		// A path ending in "..", such as "a/..", leaves ".." as its last segment; it is mapped to
		// "" so ".." itself is never returned.
		return fname.equals("..") ? "" : fname;
	}

	/**
	 * Runs on every call of a directory getter, so each path lookup reaches CalrilinFileSystem,
	 * not just the first one.
	 */
	private void ensureFatherDir(String path) {
		CalrilinFileSystem.checkFatherDirExist(path);
	}

}
