/*
 * Resource bundle mapping lowercase file extensions to icon image names; the empty key gives
 * "default.gif", the key "folder" gives "folder.gif", and several extensions share one icon, e.g.
 * "tar" uses "zip.gif".
 */
package calrilin.vsb.site.file;

import java.util.ListResourceBundle;

/**
 * Title: 文件Icon对照表
 */
public class FileIcons extends ListResourceBundle {
	/**
	 * Keys are matched exactly, so an uppercase extension such as "JPG" finds no entry here.
	 */
	private Object[][] contents = {
			{ "", "default.gif" }, 
			{ "asf", "avi.gif" },
			{ "jsp", "jsp.gif" }, 
			{ "js", "js.gif" },
			{ "bat", "bat.gif" }, 
			{ "bmp", "bmp.gif" },
			{ "dll", "dll.gif" }, 
			{ "exe", "exe.gif" },
			{ "gif", "gif.gif" }, 
			{ "htm", "ie.gif" }, 
			{ "html", "ie.gif" },
			{ "ini", "ini.gif" }, 
			{ "jpg", "jpeg.gif" }, 
			{ "jpeg", "jpeg.gif" },
			{ "jpe", "jpeg.gif" }, 
			{ "png", "png.gif" }, 
			{ "doc", "msword.gif" },
			{ "xls", "msexcel.gif" }, 
			{ "ppt", "msppt.gif" }, 
			{ "pdf", "pdf.gif" },
			{ "sys", "sys.gif" }, 
			{ "swf", "swf.gif" }, 
			{ "txt", "txt.gif" },
			{ "zip", "zip.gif" }, 
			{ "rar", "rar.gif" }, 
			{ "tar", "zip.gif" },
			{ "rm", "real.gif" }, 
			{ "rmvb", "real.gif" }, 
			{ "ram", "real.gif" },
			{ "ra", "real.gif" }, 
			{ "rpm", "real.gif" },
			{ "mpg", "avi.gif" }, 
			{ "mpeg", "avi.gif" }, 
			{ "avi", "avi.gif" }, 
			{ "wmv", "avi.gif" },
			{ "folder", "folder.gif" }, 
			{ "css", "css.gif" },
			{ "mp3", "mp3.gif" },
			{ "flv","flv.gif"}
	};

	public Object[][] getContents() {
		return contents;
	}
}
