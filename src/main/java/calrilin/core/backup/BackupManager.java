/*
 * Lists the .zip archives in the backup root folder and, per request, first deletes one archive or
 * runs a backup. init stores the servlet request and response and calls doAction. doAction
 * dispatches on the actiontype parameter and then always rebuilds fileList. Each list entry is a
 * Hashtable of string values under FILE_NAME, FILE_SIZE and FILE_DATE, read back through the
 * index-checked getters. Those getters need init to have run first, because fileList stays null
 * until then.
 */
package calrilin.core.backup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.resources.CalrilinResources;

public class BackupManager {

    public static String FILE_NAME = "name";
    public static String FILE_SIZE = "size";
    public static String FILE_DATE = "date";

    protected HttpServletRequest request = null;
    protected HttpServletResponse response = null;

    protected String actiontype = "";
    protected BaseBackup backup = null;
    protected String backupPath = StringUtil.fixPath(CalrilinResources.getString("backup.file.root"));
    protected Vector fileList = null;

    public void init(HttpServletRequest request, HttpServletResponse response) {
	this.request = request;
	this.response = response;
	doAction();
    }

    /**
     * Rebuilds the list from scratch on each call. A missing backup folder gives an empty list
     * rather than an error, and folders or files without a .zip suffix are skipped.
     */
    protected void getpackageList() {
	fileList = new Vector();
	File parent = CalrilinFileSystem.newFile(backupPath);
	if (!parent.exists())
	    return;
	for (int i = 0; i < parent.listFiles().length; i++) {
	    File file = parent.listFiles()[i];
	    if (!isZipFile(file.getAbsolutePath()))
		continue;
	    Hashtable item = new Hashtable();
	    item.put(FILE_SIZE, String.valueOf(file.length()));
	    item.put(FILE_NAME, String.valueOf(file.getName()));
	    item.put(FILE_DATE, String.valueOf(dateToString(file.lastModified())));
	    fileList.add(item);
	}
    }

    public String dateToString(long date) {
	Date tDate = new Date(date);
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	return sdf.format(tDate);
    }

    /**
     * Valid indexes run from 0 to size-1. With size 3, indexes 0, 1 and 2 pass while -1 and 3 are
     * beyond; with an empty list every index is beyond.
     */
    protected boolean isBeyond(int index) {
	if (index < 0 || index > fileList.size() - 1) {
	    return true;
	}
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

    public int getFileSize(int index) {
	if (isBeyond(index))
	    return 0;
	String size = ((Hashtable) fileList.get(index)).get(FILE_SIZE).toString();
	// Sizes are stored as text. An archive larger than Integer.MAX_VALUE bytes reports
	// Integer.MAX_VALUE.
	return (int) Math.min(Long.parseLong(size), Integer.MAX_VALUE);
    }

    protected boolean isZipFile(String filePath) {
	File file = CalrilinFileSystem.newFile(filePath);
	// Needs an existing regular file whose path ends in .zip in any letter case, so "Data.ZIP"
	// passes and a folder named "x.zip" does not.
	if (file.exists() && file.isFile()) {
	    if (filePath.toLowerCase().endsWith(".zip"))
		return true;
	    return false;
	}
	return false;
    }

    public void doAction() {
	actiontype = request.getParameter("actiontype");
	// A missing parameter becomes empty, which matches neither action, so the request only
	// refreshes the listing.
	actiontype = actiontype == null ? "" : actiontype;
	if (actiontype.equals("delete")) {
	    doDelete();
	} else if (actiontype.equals("backup")) {
	    doBackup();
	}
	// Runs after the action, so the listing already includes a newly written archive and omits a
	// deleted one.
	getpackageList();
    }

    protected void doDelete() {
	String fileName = request.getParameter("filename");
	// keep only the bare file name so the delete stays inside the backup folder
	if (fileName != null)
	    fileName = new File(fileName).getName();
	String path = new StringBuffer().append(backupPath).append(fileName).toString();
	CalrilinFileSystem.deleteFile(path);
    }

    protected void doBackup() {
	// The factory picks the concrete backup from the request and response, and init must run
	// before backup.
	BaseBackup backup = BackupFactory.getInstance().getBackupObject(request, response);
	backup.init(request, response);
	backup.backup();
    }
    
	public static void main(String[] args)
	{
	    new BackupManager();
	}
}
