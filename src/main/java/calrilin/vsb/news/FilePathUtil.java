/*
 * Builds per-owner file locations for uploaded news media under one relative directory. The
 * constructor fixes that directory, either the one given or a new one of the form
 * /images/yy/MM/dd/ plus a unique id, and takes the owners root and watermark image paths from the
 * context.realpath resource and the position from NewsConfig. The getters join root, owner and
 * relative directory into filesystem paths, creating parent directories, or into server URL paths.
 * isOverWrite chooses a file name that does not yet exist in that directory.
 */
package calrilin.vsb.news;

import java.text.SimpleDateFormat;
import java.util.Date;

import calrilin.core.GenerateUniqueId;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.site.file.FileHandle;
import calrilin.vsb.sys.VsbResources;

/**
 * <p>Description: 文件相对路径生成类</p>
 */
public class FilePathUtil {
	/**
	 * Replaced in the constructor by context.realpath followed by "_owners".
	 */
	private String ownersPath = "D:/VSB2008/web/webapps/system/_owners";
	public static final String IMAGE_ROOT = "/images";
	/**
	 * Parallel to fileTypeNames: entry i lists, pipe-separated, the extensions allowed for type
	 * name i, so both arrays must keep the same order and length.
	 */
	private String[] fileTypeExts = {
			"jpg|jpeg|gif|png|bmp", "rm|rmvb|wmv|avi|asf|mpg|mpeg|flv",
			"swf"};

	private String[] fileTypeNames = {"image", "movie", "flash"};
	public final static String FILE_TYPE_IMAGE = "image";
	public final static String FILE_TYPE_MEDIA = "movie";
	public final static String FILE_TYPE_FLASH = "flash";

	String owner = "";
	String username = "";
	String rpath = ""; // relative path
	String transact_big_path = ""; //水印大图路径
	String transact_small_path = ""; //水印小图路径
	/**
	 * Starts at 3, the right-bottom constant, and is replaced in the constructor by the NewsConfig
	 * value.
	 */
	int tlocation = 3; //水印的位置

	public final static int TRANSACT_LOCATION_LEFT_TOP = 0;
	public final static int TRANSACT_LOCATION_LEFT_BOTTOM = 1;
	public final static int TRANSACT_LOCATION_RIGHT_TOP = 2;
	public final static int TRANSACT_LOCATION_RIGHT_BOTTOM = 3;
	public final static int TRANSACT_LOCATION_CENTER = 4;

	public FilePathUtil(String ownername, String useraccount, String rpaths) {
		owner = ownername;
		username = useraccount;
		rpath = rpaths;
		if (rpath == null || "".equals(rpath)) {
			// An empty or null rpath gets a fresh directory for each instance, because the unique
			// id is appended after the date part.
			rpath = this.createRelativePath();
		}
		ownersPath = new StringBuffer().append(StringUtil.fixPath(
				VsbResources.getString("context.realpath"))).
				append("_owners").toString();

		NewsConfig nc = new NewsConfig();
		transact_big_path = new StringBuffer().append(StringUtil.fixPath(
				VsbResources.getString("context.realpath"))).append(nc.
				getWarterMarkBig()).toString();

		transact_small_path = new StringBuffer().append(StringUtil.fixPath(
				VsbResources.getString("context.realpath"))).append(nc.
				getWarterMarkSmall()).toString();
		tlocation = nc.getWaterMarkLocation();

	}

	public String getRelativepath() {
		return rpath;
	}

	public static void main(String[] args) {
		FilePathUtil fu = new FilePathUtil("bbbbbb", "bbbb", "");
		System.out.println(fu.getRelativeThumbPath());
	}

	/**
	 * return WebRoot/owner/path
	 * @return String
	 */
	public String getFilePath() {
		String path = new StringBuffer().append(ownersPath).append("/").append(
				owner).append("/_webprj/").append(rpath).toString();
		// Creates any missing parent directories before returning, so callers can write to the
		// path at once.
		CalrilinFileSystem.checkFatherDirExist(path);
		return path;
	}

	public String getThumbPath() {
		String path = new StringBuffer().append(ownersPath).append("/").append(
				owner).append("/_webprj/").append(rpath).append("/_thumb/").
				toString();
		CalrilinFileSystem.checkFatherDirExist(path);
		return path;
	}

	/**
	 * 获取服务器上文件路径
	 * @return String
	 */
	public String serverPath() {
		// Unlike getFilePath no slash is inserted before rpath, since a generated rpath already
		// begins with "/".
		return new StringBuffer().append("/system/_owners/").append(this.owner).
				append(
				"/_webprj").append(this.rpath).append("/").toString();
	}

	public String serverThumbPath() {
		return new StringBuffer().append("/system/_owners/").append(this.owner).
				append(
				"/_webprj").append(this.rpath).append("/_thumb/").toString();
	}

	public String getRelativeThumbPath() {
		String spath = "";
		spath = new StringBuffer().append(rpath).append("/_thumb").toString();
		return spath;
	}

	/**
	 * 判断是否覆盖
	 * @param filename
	 * @return
	 */
	public String isOverWrite(String filename, String type) {
		// filename must contain a dot, otherwise lastIndexOf returns -1 and substring throws; ext
		// keeps the dot, so "photo.JPG" yields ".JPG".
		int index = filename.lastIndexOf(".");

		String ext = filename.substring(index, filename.length());
		//随机生成文件名
		String tempname = this.createTempName();
		// The candidate is type, then a hex millisecond timestamp, then the extension, e.g.
		// "image" and ".jpg" give image followed by the hex time and ".jpg".
		String fullpath = new StringBuffer().append(this.getFilePath()).append(
				"/").append(type).append(tempname).append(ext).toString();
		if (FileHandle.fileExists(fullpath)) {
			// On a collision the extension itself is passed as the file name; its dot is at index
			// 0, so ext stays the same and only a new timestamp is drawn.
			return isOverWrite(ext, type);
		} else {
			return new StringBuffer().append(type).append(tempname).append(ext).toString();
		}
	}

	private String createTempName() {
		String str = "";
		try {
			// The 2 ms pause makes consecutive calls on one thread read a later clock, so a retry
			// gets a different name.
			Thread.sleep(2);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		long l = new Date().getTime();
		str = Long.toHexString(l);
		return str;
	}

	/**
	 * Returns an empty string for a type name not in fileTypeNames.
	 */
	public String getAllowExts(String sType) {
		String allowext = "";
		for (int i = 0; i < this.fileTypeNames.length; i++) {
			if (sType.equals(fileTypeNames[i])) {
				allowext = fileTypeExts[i];
				break;
			}
		}
		return allowext;
	}

	public String getBigTransactImage() {
		return this.transact_big_path;
	}

	public String getSmallTransactImage() {
		return this.transact_small_path;
	}

	public int getTransactLocation() {
		return this.tlocation;
	}

	/**
	 * 自动根据时间生成目录结构
	 * @return String
	 */
	private String createRelativePath() {
		SimpleDateFormat formatter = new SimpleDateFormat("/yy/MM/dd/");
		return new StringBuffer().append(IMAGE_ROOT).append(formatter.format(
				new Date())).append(GenerateUniqueId.getIdentifier()).toString();

	}

}
