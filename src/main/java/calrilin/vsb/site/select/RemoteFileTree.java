/*
 * Builds a folder tree over the owner's download directory, read from the site.downloadpath
 * resource, listing subdirectories one level at a time. setSon adds a node for each visible
 * non-CVS subfolder, with an id relative to the download path. hasSon applies the same filter to
 * tell whether a node can expand. initial must set the owner and firm names first, since both the
 * paths and the root label depend on them.
 */
package calrilin.vsb.site.select;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import calrilin.core.StringUtil;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;

public class RemoteFileTree extends ActiveTree {

	String m_ownerName;

	String m_firmName;

	HttpServletRequest request;

	HttpSession session;

	HttpServletResponse response;
	
	/**
	 * The root links to go(''), so choosing it selects the download folder itself.
	 */
	public void addRootNode(Object id) {
		addNode("root", m_firmName, "javascript:go('')", "", "/system/site/icons/site.gif");
	}

	/**
	 * "root" means the download folder; any other id is appended after a separator. Because
	 * getDownloadPath ends with a separator, child ids have no leading slash. For example,
	 * download path /dl/a/ and child /dl/a/x give id "x", and its subfolder y later gives "x/y".
	 */
	public void setSon(String fatherPath) {
		String truePath = "";
		if (fatherPath.equals("root")) {
			truePath = getDownloadPath();
		} else {
			truePath = getDownloadPath() + File.separator + fatherPath;
		}
		File f = new File(truePath);
		if (!f.exists())
			return;
		// A canonical containment check, so ids holding ".." or links cannot list folders outside
		// the owner's download directory.
		if (!isInside(new File(getDownloadPath()), f))
			return;
		File fs[] = f.listFiles(new FileFilter() {

			public boolean accept(File f) {
				if (f.isHidden())
					return false;
				if (f.isDirectory() && !f.getName().equalsIgnoreCase("CVS")) {
					return true;
				} else
					return false;
			}
		});
		for (int i = 0; fs != null && i < fs.length; i++) {
			File temp = fs[i];
			String rPath = temp.getAbsolutePath().replace(File.separatorChar,
					'/');
			String name = temp.getName();
			rPath = rPath.substring(getDownloadPath().length());
			String id = rPath;
			addNode(id, name, "javascript:go('"+id+"')", "", "/system/site/icons/folder.gif");
		}
	}

	public void initial(HttpServletRequest request, VsbSys sys) {
		this.request = request;
		this.m_ownerName = sys.getOwnerName();

		m_firmName = sys.getFirmName();

	}

	public void initial(HttpServletRequest request, String ownerName,
			String firmName) {
		this.request = request;
		this.m_ownerName = ownerName;

		m_firmName = firmName;

	}

	/**
	 * Builds <site.downloadpath>/<owner>/ with a trailing separator, which setSon relies on to
	 * produce relative ids.
	 */
	private String getDownloadPath() {
		String temp = StringUtil.fixPath(VsbResources.getString("site.downloadpath"));

		temp = temp + m_ownerName + File.separator;
		return temp;
	}

	/**
	 * True when f's canonical path equals base's or lies under base plus a separator; an
	 * IOException counts as outside.
	 */
	private static boolean isInside(File base, File f) {
		try {
			String b = base.getCanonicalPath();
			String p = f.getCanonicalPath();
			String prefix = b.endsWith(File.separator) ? b : b + File.separator;
			return p.equals(b) || p.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Uses the same path resolution, containment check and filter as setSon, and is true only when
	 * at least one subfolder would be listed.
	 */
	public boolean hasSon(String fatherPath) {

		String truePath = "";
		if (fatherPath.equals("root")) {
			truePath = getDownloadPath();
		} else {
			truePath = getDownloadPath() + File.separator + fatherPath;
		}
		File f = new File(truePath);
		if (!f.exists() || f.isFile()) {
			return false;
		}
		if (!isInside(new File(getDownloadPath()), f)) {
			return false;
		}
		File fs[] = f.listFiles(new FileFilter() {

			public boolean accept(File f) {
				if (f.isHidden())
					return false;
				if (f.isDirectory() && !f.getName().equalsIgnoreCase("CVS")) {
					return true;
				} else
					return false;
			}
		});
		if (fs == null || fs.length == 0) {
			return false;

		} else
			return true;

	}
	
	/**
	 * Prints the JVM system properties; it does not touch the tree.
	 */
	public static void main(String[] args) {
		Properties temp = System.getProperties();
		temp.list(System.out);
	}

}
