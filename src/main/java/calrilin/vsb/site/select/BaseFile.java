/*
 * Describes one file or directory for a site file listing and exposes that description both
 * through getters and as entries of the Hashtable it extends. The constructor resolves the path
 * through CalrilinFileSystem and, only when the file exists, records name, formatted size, path,
 * modification date and an optional description. Non-directories also get a MIME type and icon
 * name by matching the lowercase extension against two BindProperty key sets. setFileProperty then
 * copies the fields into the map; later setters change only the fields until it is called again.
 */
package calrilin.vsb.site.select;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.site.file.BindProperty;
import calrilin.vsb.site.file.SiteFileDesc;

public class BaseFile extends Hashtable {
	public final long M_BYTE = 1024 * 1024;

	public final long K_BYTE = 1024;

	protected String fileName = "";

	protected String size = "0";

	protected long length = 0;

	protected String type = "";
	
	protected String modifyTime = "";

	protected String path = "";

	protected String icon = "";
	
	protected String iconpath = "";

	protected String extension = "";

	protected String chinseName = "";

	protected File m_file = null;

	protected BindProperty mimes = null;

	protected BindProperty icons = null;

	/**
	 * No description source is given, so the Chinese name stays empty and getChineseName returns
	 * its placeholder.
	 */
	public BaseFile(String filename) {
		this(filename,null);
	}

	public BaseFile(String filename, SiteFileDesc filedesc) {
		mimes = new BindProperty(
				"calrilin.vsb.site.file.FileMIMETypes", "3");
		icons = new BindProperty("calrilin.vsb.site.file.FileIcons",
				"3");

		m_file = CalrilinFileSystem.newFile(filename);
		// A missing path leaves every field at its default and the map empty.
		if (m_file.exists()) {
			fileName = m_file.getName();
			size = formatSize(m_file.length());
			path = m_file.getPath();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			modifyTime = df.format(new Date(m_file.lastModified()));
			if(filedesc!=null)
				chinseName = filedesc.getFileDesc(m_file); //取注释名称
			
			if (m_file.isDirectory()) {
				// Directories get a fixed type label and no icon, and no extension lookup is done
				// for them.
				type = "目录";
				icon = "";
			} else {

				type = getMimeType(fileName);
				icon = getIconName(fileName);
			}
			// iconpath is still empty here, so the map's icon entry holds the bare icon name until
			// setIconpath and setFileProperty are called.
			setFileProperty();
		}

	}

	private String getIconName(String filename) {
		filename = filename.toLowerCase();
		Enumeration keys = null;
		String keyvalue = "";
		String key = "";
		boolean exist = false;
		keys = icons.getKeys();
		// The first key in enumeration order for which the name ends with a dot plus the key wins,
		// e.g. report.PDF is lowercased and matches pdf; if none matches, key is reset to empty
		// before the lookup.
		while (keys.hasMoreElements()) {
			key = keys.nextElement().toString();

			if (filename.endsWith(new StringBuffer().append(".").append(key).toString())) {
				break;
			}
			key = "";

		}
		keyvalue = icons.getString(key);

		return keyvalue;
	}

	private String getMimeType(
			String filename) {
		filename = filename.toLowerCase();
		Enumeration keys = null;
		String keyvalue = "";
		String key = "";
		boolean exist = false;
		keys = mimes.getKeys();
		while (keys.hasMoreElements()) {
			key = keys.nextElement().toString();

			// Same suffix scan as getIconName, run over the MIME type table instead.
			if (filename.endsWith(new StringBuffer().append(".").append(key).toString())) {
				break;
			}
			key = "";

		}
		keyvalue = mimes.getString(key);

		return keyvalue;
	}

	private String formatSize(
			long fileSize) {
		// Records the raw byte count in length as a side effect, which setSize also relies on.
		length = fileSize;
		String disp_len = "";
		long len = fileSize;

		disp_len = new StringBuffer().append(String.valueOf(len)).append("byte").toString();

		// The comparisons are strict and KB uses integer division: 1024 stays "1024byte", and 1536
		// gives "1KB".
		if (len > K_BYTE) {
			disp_len = new StringBuffer().append(String.valueOf(len / K_BYTE)).append("KB").toString();
		}
		if (len > M_BYTE) {
			// Megabytes are truncated, not rounded, to two decimals: 2621440 bytes gives 250/100 =
			// 2.5, so "2.5MB".
			double dlen = (long) (len / (double) M_BYTE * 100) / (double) 100;
			disp_len = new StringBuffer().append(Double.toString(dlen)).append("MB").toString();
		}

		return disp_len;
	}

	/**
	 * @return Returns the modifyTime.
	 */
	public String getModifyTime() {
		return modifyTime;
	}

	/**
	 * @param modifyTime The modifyTime to set.
	 */
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * @return Returns the iconpath.
	 */
	public String getIconpath() {
		return iconpath;
	}

	/**
	 * @param iconpath The iconpath to set.
	 */
	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
		// Appending the separator lets getIcon join iconpath and icon by plain concatenation.
		if (!this.iconpath.endsWith(File.separator)){
			this.iconpath = new StringBuffer().append(this.iconpath).append(File.separator).toString();
		}
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return fileName;
	}

	public void setName(String fileName) {
		this.fileName = fileName;
	}

	public void setChineseName(String fileName) {
		this.chinseName = fileName;

	}

	public String getChineseName() {
		// A null or blank description is replaced by a fixed placeholder title.
		if(chinseName!=null&&!chinseName.trim().equals("")){
			return chinseName;
		}else{
			return "无标题";
		}
	
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSize() {
		return size;
	}

	public void setSize(long size) {
		this.length = size;
		this.size = formatSize(size);
	}

	public String getType() {
		return type;
	}

	public long getLength() {
		return length;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFileProperty() {
		put("chinesename", chinseName);
		put("name", fileName);
		put("size", size);
		put("type", type);
		put("path", path);
		put("modifytime",modifyTime);
		// Uses the current iconpath, so calling setIconpath first puts a full icon path into the
		// map.
		put("icon", new StringBuffer().append(iconpath).append(icon).toString());
	}

	public String getIcon() {
		return new StringBuffer().append(iconpath).append(icon).toString();
	}

	public static void main(String[] args) {

	}

}
