/*
 * Runs one request against the backup directory. doAction picks delete, backup or setup from the
 * "actiontype" parameter, then rebuilds fileList with every .zip file in that directory. The index
 * accessors read that list and return defaults when the index is out of range. setOwner should run
 * before init, because setup and doBackup use the owner. init must run before the accessors, since
 * fileList is null until getpackageList runs.
 */
package calrilin.vsb.backup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.compress.ZipFile;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.util.Note;

/**
 * 管理已经发布的版本压缩包文件。
 */
public class BackupManager {

	/**
	 * Keys of the Hashtable that describes each entry in fileList.
	 */
	public static String FILE_NAME = "name";

	public static String FILE_SIZE = "size";

	public static String FILE_DATE = "date";

	public static String FILE_PATH = "path";

	protected HttpServletRequest request = null;

	protected HttpServletResponse response = null;

	protected String actiontype = "";

	protected BaseBackup backup = null;

	protected String backupPath = StringUtil
			.fixPath(CalrilinResources.getString("backup.file.root"));

	protected Vector fileList = null;

	protected String owner = "";
	
	String errorMessage = "";

	/**
	 * 设置站群的id
	 * @param owner
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	public BackupManager() {
	}

	/**
	 * 初始化引入request,response
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void init(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		this.request = request;
		this.response = response;
		doAction();
	}

	/**
	 * 得到备份目录下的所有压缩包文件列表
	 */
	protected void getpackageList() {
		fileList = new Vector();
		File parent = CalrilinFileSystem.newFile(backupPath);
		if (!parent.exists()) {
			return;
		}
		
		// listFiles is called again on each pass; it returns null when the directory cannot be
		// listed, which ends the loop.
		for (int i = 0; parent.listFiles() != null
				&& i < parent.listFiles().length; i++) {
			File file = parent.listFiles()[i];
			if (isZipFile(file.getAbsolutePath())) {
				Hashtable item = new Hashtable();
				// The size is stored as text and parsed back by getFileSize.
				item.put(FILE_SIZE, String.valueOf(file.length()));
				item.put(FILE_NAME, String.valueOf(file.getName()));
				item.put(FILE_DATE, String.valueOf(dateToString(file
						.lastModified())));
				item.put(FILE_PATH, file.getAbsolutePath());
				fileList.add(item);
			}
		}
	}
	/**
	 * 日期格式的转换，long -> String
	 * @param date
	 * @return
	 */
	public String dateToString(long date) {

		Date tDate = null;
		tDate = new Date(date);
		// A new formatter is made per call, because SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return sdf.format(tDate);

	}
	/**
	 * 判断取值是否越界
	 * @param index
	 * @return
	 */
	protected boolean isBeyond(int index) {
		// With 3 files, indexes 0 to 2 are valid, while -1 and 3 are beyond. With an empty list
		// every index is beyond, since size - 1 is -1.
		if (index < 0 || index > (fileList.size() - 1))
			return true;
		return false;
	}
	/**
	 * 返回备份包列表的大小
	 * @return
	 */
	public int length() {
		return fileList.size();
	}
	/**
	 * 读取指定下标的信息
	 * @param index
	 * @return
	 */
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
		String size = ((Hashtable) fileList.get(index)).get(FILE_SIZE)
				.toString();
		return Long.parseLong(size);
	}

	public String getFilePath(int index) {
		if (isBeyond(index))
			return "";
		String path = ((Hashtable) fileList.get(index)).get(FILE_PATH)
				.toString();
		return path;
	}

	protected boolean isZipFile(String filePath) {
		File file = CalrilinFileSystem.newFile(filePath);
		if (!file.exists() || !file.isFile())
			return false;
		// Only existing regular files whose path ends in ".zip", in any letter case, are accepted.
		if (filePath.toLowerCase().endsWith(".zip"))
			return true;
		return false;
	}

	/**
	 * 初始化备份包信息(核心动作)
	 * @throws Exception
	 */
	protected void setup() throws Exception {

		VsbSetup setup = new VsbSetup();
		// Setup runs against the database that Firm returns for the current owner.
		setup.setDbName(Firm.getInstance().getDbName(owner));
		setup.init(this.request);
	}

	public void doAction() throws Exception {
		actiontype = request.getParameter("actiontype");
		// A missing action becomes "", which only lists the packages.
		actiontype = actiontype == null ? "" : actiontype;
		//删除
		if (actiontype.equals("delete")) {
			doDelete();
		} 
		//备份
		else if (actiontype.equals("backup")) {
			doBackup();
		} 
		//初始化备份包信息
		else if (actiontype.equals("setup")) {
			setup();
		}
		// Runs after every action, so the list shows deletions and new packages.
		getpackageList();
	}
	
	/**
	 * 删除
	 */
	protected void doDelete() {
		String fileName = request.getParameter("filename");
		if (fileName == null || fileName.equals("")) {
			fileName = request.getParameter("delfilename");
		}
		// only a plain file name inside the backup directory is accepted
		if (fileName != null) {
			fileName = new File(fileName).getName();
		}
		String path = backupPath + fileName;
		int i = 0;
		// Deletes the paths that ZipFile.getExZipPath gives for index 0, 1, 2 and so on, stopping
		// at the first path that does not exist, so any files after a gap stay.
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
	 * 备份(核心动作)
	 * @throws Exception
	 */
	protected void doBackup() throws Exception {
		// The factory picks the class from the "appname" parameter, and the result is cast to
		// VsbBackup.
		VsbBackup backup = (VsbBackup) BackupFactory.getInstance().getBackupObject(
				request, response);
		if (backup == null) {
			System.out.println("doBackup....backup is null!");
		}
		backup.setOwner(owner);
		// The backup is incremental unless "incBackup" is given with a value other than "true".
		backup.setIsIncBackup(StringUtil.getParameter(request,"incBackup","true").equals("true"));
		System.out.println("doBackup....init....增量备份:"+StringUtil.getParameter(request,"incBackup","false"));
		backup.init(request, response);
		System.out.println("doBackup....backup....");
		backup.backup();
		
		errorMessage = backup.getErrorMessage();
		new Note();
		if(errorMessage.equals("")){
			Note.note(request, "备份成功", "backup", "站群备份");
		} else {
			// Only the first 190 characters of the error are noted; a 250-character message is cut
			// to 190.
			int length = errorMessage.length() < 190 ? errorMessage.length() : 190; 
			Note.note(request, "备份失败：" + errorMessage.substring(0, length), "backup", "站群备份");
		}
	}

	/**
	 * 获取错误信息
	 * @return
	 */
	public String getErrorMessage(){
		return errorMessage;
	}

	public static void main(String[] args) {
		
		new BackupManager();
	}

}
