/*
 * Manages one site's backup packages, which live in a folder named after the owner under the
 * configured backup path. It lists, uploads, downloads and deletes packages, exports through
 * SiteExport, and restores through SiteImport after clearing the site. Call setOwnername before
 * init, because every path and the lock key use the owner name. init stores the request objects
 * and runs doAction, which dispatches on the "actiontype" parameter. The static restoring table
 * keeps two actions for the same owner from running at once, and every action ends by rebuilding
 * fileList so the index getters match the folder.
 */
package calrilin.vsb.template;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.QuickSort;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.compress.ZipFile;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.upload.WebUpload;
import calrilin.core.upload.WebUploadException;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.fileshare.manage.FSPermissionManage;
import calrilin.vsb.lucene.NewsIndexer;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.util.Note;

public class SiteBackupManager {
	/**
	 * Keys of the per-file Hashtable that getpackageList builds and the index getters read back.
	 */
	public static String FILE_NAME = "name";
	public static String FILE_SIZE = "size";
	public static String FILE_DATE = "date";
	public static String FILE_PATH = "path";

	protected HttpServletRequest request = null;
	protected HttpServletResponse response = null;
	protected PageContext pageContext = null;
	protected String actiontype = "";
	/**
	 * Shared by all instances and keyed by owner name. An owner is present while an action runs
	 * for it, and every check-and-put is done while synchronized on this table.
	 */
	static Hashtable restoring = new Hashtable(5);
	String errorMessage = "";
	/**
	 * Read once per instance. The per-site folder is this path plus the owner name.
	 */
	protected String backupPath = StringUtil.fixPath(VsbResources.getString("site.backuppath"));
	/**
	 * Stays null until getpackageList runs, so length() needs a prior init call.
	 */
	protected Vector fileList = null;
	protected String ownername = "";
	protected String exportName = "";
	/**
	 * doAction sets this before calling setup(), and doClear reads it to decide whether site data
	 * is wiped.
	 */
	int restoreMode = SiteImport.NEW_RESTORE_MODE;

	public SiteBackupManager() {
		errorMessage = "";
	}

	public void setOwnername(String ownername) {
		this.ownername = ownername;
	}

	/**
	 * The download action needs pageContext, which only the three-argument init sets.
	 */
	public void init(HttpServletRequest request, HttpServletResponse response) throws Exception {
		this.request = request;
		this.response = response;
		doAction();
	}

	public void init(HttpServletRequest request, HttpServletResponse response, PageContext pageContext)
			throws Exception {
		this.pageContext = pageContext;
		this.request = request;
		this.response = response;
		doAction();
	}

	/**
	 * Rebuilds fileList from scratch. If the owner folder is missing or cannot be listed, the list
	 * stays empty instead of null.
	 */
	protected void getpackageList() {
		fileList = new Vector();
		String siteBakPath = backupPath + "/" + ownername;
		File parent = CalrilinFileSystem.newFile(siteBakPath);
		if (!parent.exists())
			return;

		File files[] = parent.listFiles(new FilenameFilter() {
			// Matching ignores case and accepts ".zip", ".vsbsitepackage" and the configured
			// extension, which defaults to "vsbsitepackage".
			String ext = "." + VsbResources.getString("backup.site.ext", "vsbsitepackage").toLowerCase();

			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".zip") || name.toLowerCase().endsWith(".vsbsitepackage")
						|| name.toLowerCase().endsWith(ext);
			}
		});
		if (files == null)
			return;

		// Files sharing the base name before the first dot are ordered by full name, ignoring
		// case. For example, "site.vsbsitepackage" comes before "site.zip". All other pairs
		// compare by lastModified, returning a positive value when the first file is newer.
		QuickSort.sort(files, new calrilin.core.Comparable() {
			public int compare(Object o1, Object o2) {
				File f1 = (File) o1;
				File f2 = (File) o2;
				int index = 0;
				String n1 = f1.getName(), nf1 = n1;
				index = n1.indexOf('.');
				if (index != -1)
					nf1 = n1.substring(0, index);
				String n2 = f2.getName(), nf2 = n2;
				index = n2.indexOf('.');
				if (index != -1)
					nf2 = n2.substring(0, index);

				if (nf1.equals(nf2))
					return n1.compareToIgnoreCase(n2);
				if (f1.lastModified() > f2.lastModified())
					return 1;
				else if (f1.lastModified() == f2.lastModified())
					return 0;
				return -1;
			}
		});

		// Every value is stored as a String, so getFileSize has to parse the size back.
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			Hashtable item = new Hashtable();
			item.put(FILE_SIZE, String.valueOf(file.length()));
			item.put(FILE_NAME, String.valueOf(file.getName()));
			item.put(FILE_DATE, String.valueOf(dateToString(file.lastModified())));
			item.put(FILE_PATH, file.getAbsolutePath());
			fileList.add(item);
		}
	}

	/**
	 * Uses the default time zone at minute precision; for example, a timestamp might render as
	 * "2020/01/05 14:30".
	 */
	public String dateToString(long date) {
		Date tDate = new Date(date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return sdf.format(tDate);
	}

	/**
	 * True for a negative index or one at or past the list size. The getters then return null, ""
	 * or 0 instead of throwing.
	 */
	protected boolean isBeyond(int index) {
		if (index < 0 || index > fileList.size() - 1)
			return true;
		return false;
	}

	public int length() {
		return fileList.size();
	}

	public Hashtable getFile(int index) {
		if (isBeyond(index))
			return null;
		return (Hashtable) fileList.get(index);
	}

	public String getFileName(int index) {
		if (isBeyond(index))
			return "";
		return ((Hashtable) fileList.get(index)).get(FILE_NAME).toString();
	}

	public String getFileDate(int index) {
		if (isBeyond(index))
			return "";
		return ((Hashtable) fileList.get(index)).get(FILE_DATE).toString();
	}

	public long getFileSize(int index) {
		if (isBeyond(index))
			return 0;
		String size = ((Hashtable) fileList.get(index)).get(FILE_SIZE).toString();
		return Long.parseLong(size);
	}

	public String getFilePath(int index) {
		if (isBeyond(index))
			return "";
		String path = ((Hashtable) fileList.get(index)).get(FILE_PATH).toString();
		return path;
	}

	/**
	 * Requires an existing regular file whose path ends in ".zip", ignoring case.
	 */
	protected boolean isZipFile(String filePath) {
		File file = CalrilinFileSystem.newFile(filePath);
		if (!file.exists() || !file.isFile())
			return false;
		if (filePath.toLowerCase().endsWith(".zip"))
			return true;
		return false;
	}

	/**
	 * Restores from the request's "filename" under doAction's lock, and takes no lock itself.
	 * doClear runs first, so new mode wipes the site while overlay mode keeps existing data. The
	 * import runs as the session user, and afterwards the site context, column tree and file-share
	 * permissions are reloaded.
	 */
	protected void setup() throws Exception {
		doClear();
		// Needs a VsbSys in the session under "sys"; its user ID is passed to SiteImport.
		VsbSys sys = (VsbSys) request.getSession().getAttribute("sys");
		String fileName = StringUtil.getParameter(request, "filename");
		// keep only the file name so the request cannot leave the backup directory
		if (fileName != null)
			fileName = new File(fileName.replace('\\', '/')).getName();
		Firm firm = Firm.getInstance();
		SiteImport si = new SiteImport(firm.getOwnerFromName(ownername), ownername, firm.getDbNameFromName(ownername),
				sys.getUserID());
		si.setRestoreMode(restoreMode);
		// Cuts at the first ".zip", ignoring case. For example, "Site1.ZIP" becomes "Site1" and
		// "a.zip.zip" becomes "a".
		if (fileName.toLowerCase().endsWith(".zip"))
			fileName = fileName.substring(0, fileName.toLowerCase().indexOf(".zip"));

		si.importData(fileName, true);
		String firmid = firm.getOwnerFromName(ownername);
		Firm.getInstance().initSiteContext(firmid);
		Manager manager = Manager.getInstance();
		TreeManager tm = manager.getTreeManager(firmid);
		tm.resetTree();
		FSPermissionManage.getInstance(firmid).refresh();
	}

	/**
	 * Standalone restore that takes the owner lock itself, so it throws if an action for the same
	 * owner is already running. That includes calls made from inside doAction. It always clears
	 * the site, whatever restoreMode is, and imports as user "1". The finally block releases the
	 * lock even when clearing or the import fails.
	 */
	public void setup(String fileName) throws Exception {
		synchronized (restoring) {
			if (restoring.get(ownername) != null)
				throw new Exception("*** 正在恢复网站中，本次恢复完成之前不能进行其他操作! ***");
			restoring.put(ownername, ownername);
		}

		try {
			Firm firm = Firm.getInstance();
			ClearSite cls = new ClearSite(firm.getOwnerFromName(ownername), ownername,
					firm.getDbNameFromName(ownername));
			cls.clear();
			SiteImport si = new SiteImport(firm.getOwnerFromName(ownername), ownername,
					firm.getDbNameFromName(ownername), "1");

			if (fileName.toLowerCase().endsWith(".zip"))
				fileName = fileName.substring(0, fileName.toLowerCase().indexOf(".zip"));

			si.importData(fileName, true);
			Firm.getInstance().initSiteContext(firm.getOwnerFromName(ownername));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			restoring.remove(ownername);
		}
	}

	/**
	 * Parses the multipart request. Each upload is held in memory up to 1024 * 128 = 131072 bytes
	 * and spooled to the temp folder beyond that. Form fields are skipped, and each file is
	 * written into the owner's backup folder under its last path segment. Any failure is rethrown
	 * as a plain Exception that carries only the original's toString.
	 */
	private void uploadFiles() throws Exception {
		try {
			String fullpath = StringUtil.fixPath(VsbResources.getString("site.backuppath"))
					+ ownername + File.separator;

			DiskFileItemFactory factory = new DiskFileItemFactory();
			factory.setSizeThreshold(1024 * 128);
			String tempPath = StringUtil.fixPath(CalrilinResources.getString("temp.file.root"));
			CalrilinFileSystem.checkFatherDirExist(tempPath);
			factory.setRepository(new File(tempPath));
			ServletFileUpload upload = new ServletFileUpload(factory);
			upload.setHeaderEncoding(CalrilinResources.getLocal());
			List items = upload.parseRequest(request);
			Iterator iter = items.iterator();
			while (iter.hasNext()) {
				FileItem item = (FileItem) iter.next();
				if (item.isFormField())
					;
				else {
					// Some clients send a full client path. Both separators are folded to
					// backslash before cutting, so "C:\bak\site.zip" and "dir/site.zip" both
					// become "site.zip".
					String name = item.getName().replace('/', '\\');
					int index = name.lastIndexOf('\\');
					if (index != -1)
						name = name.substring(index + 1);

					String filePath = fullpath + name;
					CalrilinFileSystem.checkFileFatherDirExist(filePath);
					File f = new File(filePath);
					item.write(f);
					Note.note(request, "文件名:" + name, "", "上传备份");
				}
			}
		} catch (Exception e) {
			throw new Exception(e.toString());
		}
	}

	/**
	 * The lock check and the put happen in one synchronized block, so two requests for the same
	 * owner cannot both pass. A busy owner still gets a fresh file list before the exception.
	 * "import" and "NEW_RESTORE_MODE" both run a new-mode restore. An unknown action does nothing
	 * but still releases the lock and relists.
	 */
	public void doAction() throws Exception {
		actiontype = StringUtil.getParameter(request, "actiontype");
		synchronized (restoring) {
			if (restoring.get(ownername) != null) {
				getpackageList();
				throw new Exception("*** 一个备份或恢复任务正在执行，任务完成之前不能进行其他操作! ***");
			}
			restoring.put(ownername, ownername);
		}
		try {
			if (actiontype.equals("delete")) {
				doDelete();
			} else if (actiontype.equals("new_file")) {
				uploadFiles();
			} else if (actiontype.equals("import")) {
				restoreMode = SiteImport.NEW_RESTORE_MODE;
				setup();
			} else if (actiontype.equals("NEW_RESTORE_MODE")) {
				restoreMode = SiteImport.NEW_RESTORE_MODE;
				setup();
			} else if (actiontype.equals("OVERLAY_RESTORE_MODE")) {
				restoreMode = SiteImport.OVERLAY_RESTORE_MODE;
				setup();
			} else if (actiontype.equals("export")) {
				doExport();
			} else if (actiontype.equals("exportall")) {
				doExportAll();
			} else if (actiontype.equals("exportSiteTemplate")) {
				doExportSiteTemplate();
			} else if (actiontype.equals("clear")) {
				doClear();
			} else if (actiontype.equals("download")) {
				doDownload();
			}
		} catch (Exception e) {
			// Rethrown unchanged. The finally block still frees the owner and refreshes fileList.
			throw e;
		} finally {
			restoring.remove(ownername);
			getpackageList();
		}
	}

	protected void doDownload() {
		String fileName = StringUtil.getParameter(request, "filename");
		// keep only the file name so the request cannot leave the backup directory
		if (fileName != null)
			fileName = new File(fileName.replace('\\', '/')).getName();
		// Joined with "/", while doDelete and uploadFiles append the owner name to backupPath
		// directly.
		String siteBakPath = backupPath + "/" + ownername;
		String path = siteBakPath + "/" + fileName;
		download(path);
	}

	/**
	 * Streams the file through WebUpload using pageContext. Every failure is only printed, so
	 * doAction treats a failed download as success.
	 */
	protected void download(String filename) {
		WebUpload su = new WebUpload();
		try {
			su.initialize(pageContext);
			su.setContentDisposition(null);
			try {
				su.downloadFile(filename);
			} catch (WebUploadException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ServletException e) {
				e.printStackTrace();
			}
		} catch (ServletException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Only new restore mode wipes the site data. In both modes it recreates the folder skeleton,
	 * resets the column tree, refreshes file-share permissions and clears the owner's news index.
	 */
	protected void doClear() {
		Firm firm = Firm.getInstance();
		String firmid = firm.getOwnerFromName(ownername);
		if (restoreMode == SiteImport.NEW_RESTORE_MODE) {
			ClearSite cls = new ClearSite(firmid, ownername, firm.getDbNameFromName(ownername));
			cls.clear();
		}
		String path = StringUtil.fixPath(VsbResources.getString("context.realpath"));
		creatNewFile(path);
		Manager manager = Manager.getInstance();
		TreeManager tm = manager.getTreeManager(firmid);
		tm.resetTree();
		FSPermissionManage.getInstance(firmid).refresh();

		NewsIndexer.getInstance(ownername).clear();
	}

	/**
	 * Builds images, _attach and style folders under both _webinfo and _webprj inside
	 * path/_owners/<owner>. Only the three _webinfo folders get a _catalog.inf. The return values
	 * stored in exit are never read.
	 */
	public void creatNewFile(String path) {
		String temp = "";
		temp = path + "_owners" + File.separator + ownername + File.separator + "_webinfo" + File.separator + "images";

		boolean exit = CalrilinFileSystem.checkFatherDirExist(temp);
		File fl = CalrilinFileSystem.newFile(temp);
		// writeCatalog runs before the existence checks below. A FileWriter in a folder that does
		// not exist throws an IOException, which writeCatalog only prints.
		writeCatalog(temp, "\\u56FE\\u7247"); // 图片
		if (fl.exists()) {
			fl.mkdir();
		}

		temp = path + "_owners" + File.separator + ownername + File.separator + "_webinfo" + File.separator + "_attach";
		exit = CalrilinFileSystem.checkFatherDirExist(temp);
		fl = CalrilinFileSystem.newFile(temp);
		writeCatalog(temp, "\\u9644\\u4EF6"); // 附件
		if (fl.exists()) {
			fl.mkdir();
		}

		temp = path + "_owners" + File.separator + ownername + File.separator + "_webinfo" + File.separator + "style";
		exit = CalrilinFileSystem.checkFatherDirExist(temp);
		fl = CalrilinFileSystem.newFile(temp);
		writeCatalog(temp, "\\u6837\\u5F0F"); // 样式
		if (!fl.exists()) {
			fl.mkdir();
		}

		// The _webprj folders get no catalog file, only creation when absent.
		temp = path + "_owners" + File.separator + ownername + File.separator + "_webprj" + File.separator + "_attach";
		exit = CalrilinFileSystem.checkFatherDirExist(temp);
		fl = CalrilinFileSystem.newFile(temp);

		if (!fl.exists()) {
			fl.mkdir();
		}

		temp = path + "_owners" + File.separator + ownername + File.separator + "_webprj" + File.separator + "images";
		exit = CalrilinFileSystem.checkFatherDirExist(temp);
		fl = CalrilinFileSystem.newFile(temp);
		if (!fl.exists()) {
			fl.mkdir();
		}

		temp = path + "_owners" + File.separator + ownername + File.separator + "_webprj" + File.separator + "style";

		exit = CalrilinFileSystem.checkFatherDirExist(temp);
		fl = CalrilinFileSystem.newFile(temp);
		if (!fl.exists()) {
			fl.mkdir();
		}
	}

	/**
	 * Overwrites _catalog.inf with a fixed key list. The header holds a version tag and the
	 * current date, and only description gets a value.
	 */
	private void writeCatalog(String dirPath, String description) {
		try {
			File file = new File(dirPath + File.separator + "_catalog.inf");
			FileWriter out = new FileWriter(file);
			out.write("#vsb3.0\n");
			out.write("#" + new Date().toString() + "\n");
			out.write("name=\n");
			out.write("attribute=\n");
			out.write("role=\n");
			out.write("newsstyle=\n");
			out.write("type=\n");
			out.write("defaulttpp=\n");
			out.write("description=" + description + "\n");
			out.write("isprotect=\n");
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only the last path segment of the exported file; for example, ".../bak/site/x.zip"
	 * becomes "x.zip". An empty error message from SiteExport is journaled as success, and
	 * anything else as failure. Exceptions go to exportFailed, so this method never throws.
	 */
	protected void doExport() {
		System.out.println("站点开始导出!........");
		Firm firm = Firm.getInstance();
		SiteExport se = new SiteExport(firm.getOwnerFromName(ownername), ownername, firm.getDbNameFromName(ownername));
		try {
			exportName = se.export();
			exportName = exportName.substring(exportName.lastIndexOf(File.separator) + 1);
			errorMessage = se.getErrorMessage();
			new Note();
			if (errorMessage.equals(""))
				Note.note(request, "备份成功", "backup", "备份网站");
			else {
				// Caps the journaled text at 190 characters. A 300-character message logs its
				// first 190, and a shorter one is logged whole.
				int length = errorMessage.length() < 190 ? errorMessage.length() : 190;
				Note.note(request, "备份失败：" + errorMessage.substring(0, length), "backup", "备份网站");
			}
		} catch (Exception e) {
			exportFailed(e);
		}
		System.out.println("站点导出完成!........");
	}

	/**
	 * Same flow as doExport, but calls exportSiteTemplate.
	 */
	protected void doExportSiteTemplate() {
		System.out.println("站点开始导出!........");
		Firm firm = Firm.getInstance();
		SiteExport se = new SiteExport(firm.getOwnerFromName(ownername), ownername, firm.getDbNameFromName(ownername));
		try {
			exportName = se.exportSiteTemplate();
			exportName = exportName.substring(exportName.lastIndexOf(File.separator) + 1);
			errorMessage = se.getErrorMessage();
			new Note();
			if (errorMessage.equals(""))
				Note.note(request, "备份成功", "backup", "备份网站");
			else {
				int length = errorMessage.length() < 190 ? errorMessage.length() : 190;
				Note.note(request, "备份失败：" + errorMessage.substring(0, length), "backup", "备份网站");
			}
		} catch (Exception e) {
			exportFailed(e);
		}
		System.out.println("站点导出完成!........");
	}

	/**
	 * Same flow as doExport, but calls exportAll.
	 */
	protected void doExportAll() {
		System.out.println("站点开始导出!........");
		Firm firm = Firm.getInstance();
		SiteExport se = new SiteExport(firm.getOwnerFromName(ownername), ownername, firm.getDbNameFromName(ownername));
		try {
			exportName = se.exportAll();
			exportName = exportName.substring(exportName.lastIndexOf(File.separator) + 1);
			errorMessage = se.getErrorMessage();
			new Note();
			if (errorMessage.equals(""))
				Note.note(request, "备份成功", "backup", "备份网站");
			else {
				int length = errorMessage.length() < 190 ? errorMessage.length() : 190;
				Note.note(request, "备份失败：" + errorMessage.substring(0, length), "backup", "备份网站");
			}
		} catch (Exception e) {
			exportFailed(e);
		}
		System.out.println("站点导出完成!........");
	}

	/**
	 * Export without the owner lock, journaling or an errorMessage update. On failure the
	 * exception is only printed, and exportName keeps its previous value.
	 */
	public void doExportChild() {
		System.out.println("站点开始导出!........");
		Firm firm = Firm.getInstance();
		SiteExport se = new SiteExport(firm.getOwnerFromName(ownername), ownername, firm.getDbNameFromName(ownername));
		try {
			exportName = se.export();
			exportName = exportName.substring(exportName.lastIndexOf(File.separator) + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("站点导出成功!........");
	}

	/**
	 * Deletes the paths ZipFile.getExZipPath gives for indexes 0, 1, 2 and so on. It stops at the
	 * first index whose file does not exist, so nothing is removed if the first path is already
	 * gone.
	 */
	protected void doDelete() {
		String fileName = StringUtil.getParameter(request, "filename");
		// keep only the file name so the request cannot leave the backup directory
		if (fileName != null)
			fileName = new File(fileName.replace('\\', '/')).getName();
		String siteBakPath = backupPath + ownername;
		String path = siteBakPath + File.separator + fileName;
		int i = 0;
		while (true) {
			String exPath = ZipFile.getExZipPath(path, i);
			File f = new File(exPath);
			if (!f.exists())
				return;
			f.delete();
			i++;
		}
	}

	/**
	 * Clears exportName so callers can tell the export failed, and keeps the exception text as
	 * errorMessage. If the journal write itself fails, that error is only printed.
	 */
	private void exportFailed(Exception e) {
		e.printStackTrace();
		exportName = "";
		errorMessage = e.toString();
		int length = errorMessage.length() < 190 ? errorMessage.length() : 190;
		try {
			Note.note(request, "备份失败：" + errorMessage.substring(0, length), "backup", "备份网站");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	protected void doBackup() {
	}

	/**
	 * Empty after a successful export; otherwise holds SiteExport's message or the exception text.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	public static void main(String args[]) {
		new SiteBackupManager();
	}

	/**
	 * File name of the last export from doExport, doExportAll or doExportSiteTemplate, or "" after
	 * a failed one.
	 */
	public String getExportName() {
		return exportName;
	}
}
