/*
 * Builds a directory tree of the PPS video folders for the CMS tree view. initial must run first,
 * because it sets the owner name that addRootNode uses for the root id. setSon and hasSon then
 * turn a node id of the form "PPS:" plus a relative path into a directory under the PpsFileUtil
 * root, and list its subdirectories as child nodes. Each child's id is its parent's id plus "/"
 * and the folder name, so every id carries its full path from the root. Each directory is checked
 * to lie inside the PPS root before it is read.
 */
package calrilin.vsb.site.file.pps;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import calrilin.vsb.column.TreeManager;
import calrilin.vsb.site.file.SiteFileDesc;
import calrilin.vsb.site.file.cmsdirectory.CMSTree;
import calrilin.vsb.sys.VsbSys;

/**
 * PPS文件系统树
 */
public class PpsFileTree extends CMSTree {

	public static boolean debug = false;

	protected SiteFileDesc filedesc = new SiteFileDesc();

	String m_ownerName;

	String m_firmName;

	String m_type = "";// 所有扩展名

	HttpServletRequest request;

	HttpSession session;

	HttpServletResponse response;



	/**
	 * 添加树的根节点
	 */
	public void addRootNode(Object id) {
		// In shared mode every owner gets the bare "PPS:" id, which setSon maps to the PPS root.
		// Otherwise the id is "PPS:" plus the owner, which maps to that owner's folder.
		String temp_ownername = "PPS:";
		if (!PpsFileUtil.getShare())
			temp_ownername = "PPS:" + m_ownerName;
		this.addNode(temp_ownername, m_ownerName,
				"javascript:go('')", "",
				"/system/site/icons/site.gif");
	}

	void setPPSDirectorySon(String fatherid) {

	}

	/**
	 * 在父id下设置子目录树
	 */
	public void setSon(String fatherid) {
		String filedir = "";
		String tfatherid = "";
		// Maps an id to a directory: "PPS:unitA/clips" loses everything up to the first colon and
		// becomes root + "/unitA/clips".
		if (fatherid.equals("PPS:"))
			filedir = PpsFileUtil.getPpsRootPath();
		else if (fatherid.equals("PPS:" + m_ownerName))
			filedir = PpsFileUtil.getVideoPath(m_ownerName, "");
		else {
			tfatherid = fatherid.substring(fatherid.indexOf(":") + 1, fatherid
					.length());
			filedir = PpsFileUtil.getPpsRootPath() + "/" + tfatherid;
		}
		// Canonical resolution means an id containing ".." that leads outside the root yields no
		// child nodes.
		if (!isInsidePpsRoot(filedir))
			return;
		File file = new File(filedir);
		File[] filelist = file.listFiles();
		// 目录不存在或无法读取时没有子节点
		if (filelist == null)
			return;
		for (int i = 0; i < filelist.length; i++) {
			if (filelist[i].isDirectory()) {
				String dirname = filelist[i].getName();
				//去掉缓存目录和隐藏目录
				if (dirname.indexOf(".") != -1 || dirname.equals("Cache"))
					continue;
				String id = fatherid + "/" + dirname;
				this.addNode(id, dirname, "javascript:go('" + id + "')", "",
						"/system/site/icons/vediocolumn.gif");
			}
		}

	}

	/**
	 * Sets the owner name. Without this call the non-shared root id would be "PPS:null".
	 */
	public void initial(HttpServletRequest request, VsbSys sys) {
		this.request = request;
		m_ownerName = sys.getOwnerName();
		m_firmName = sys.getFirmName();

		filedesc.setOwnerName(m_ownerName);
	}

	public void initial(HttpServletRequest request, String ownerName,
			String firmName) {
		this.request = request;
		m_ownerName = ownerName;
		m_firmName = firmName;

		filedesc.setOwnerName(m_ownerName);
	}

	public boolean hasSon(String fatherPath) {
		// Only "PPS:" ids can have children. The bare "PPS:" becomes root + "/", which still
		// passes the root check. checkHasChildDir counts every subdirectory, including the dotted
		// and Cache folders that setSon hides.
		if (fatherPath.startsWith("PPS:")) {
			String filedir = PpsFileUtil.getPpsRootPath();
			String fatherid = fatherPath.substring(fatherPath.indexOf(":") + 1,
					fatherPath.length());
			String dir = filedir + "/" + fatherid;
			if (!isInsidePpsRoot(dir))
				return false;
			return PpsFileUtil.checkHasChildDir(dir);
		} else
			return false;
	}

	/**
	 * Testing against root plus a separator stops a sibling such as "/data/pps2" from matching
	 * root "/data/pps". A path that cannot be resolved counts as outside.
	 */
	private static boolean isInsidePpsRoot(String dir) {
		try {
			String root = new File(PpsFileUtil.getPpsRootPath()).getCanonicalPath();
			String target = new File(dir).getCanonicalPath();
			String prefix = root.endsWith(File.separator) ? root : root + File.separator;
			return target.equals(root) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 所有扩展名
	 */
	public void setType(String m_type) {
		this.m_type = m_type;
	}

	public void setTreeMananger(TreeManager manager) {
		super.setTreeManager(manager);
	}

	public static void main(String[] args) {
		Properties temp = System.getProperties();
		temp.list(System.out);
	}
}
