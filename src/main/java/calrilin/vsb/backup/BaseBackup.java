/*
 * Base class for backup jobs. init stores the request and response, then sets the backup type, a
 * temporary directory, the config root and the output path, in that order. Subclasses supply
 * backup, the four build steps, setOwner and setOutFilePath, which init calls last.
 */
package calrilin.vsb.backup;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;

public abstract class BaseBackup {
	protected String appName = "";

	protected HttpServletRequest request = null;

	protected HttpServletResponse response = null;

	protected String outfilePath = "";

	protected String temp = "";

	protected String configPath = "";

	/**
	 * "all" is used whenever no type, or an empty type, is given.
	 */
	protected String backupType = "all";

	//备份初始化操作
	public void init(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		this.request = request;
		this.response = response;
		setBackupType();
		setTempPath();
		setConfigPath();
		setOutFilePath();
	}

	public String getOutFilePath() {
		return outfilePath;
	}
	public void setConfigPath(){
		configPath = StringUtil.fixPath(CalrilinResources.getString("config.file.root"));
	}
	public String getCongfigPath() {
		return configPath;
	}
	public void setBackupType(String backupType){
		this.backupType = backupType;
		if(this.backupType==null||this.backupType.equals(""))
			this.backupType = "all";
		
	}
	public void setBackupType(){
		// Reads the "backupType" request parameter, so it needs init's request to be set first.
		this.backupType  = request.getParameter("backupType");
		if(backupType==null||backupType.equals(""))
			backupType = "all";
	}
	public void setTempPath() {
		// Each call picks a fresh random 8-character subdirectory under the temp root, ending in a
		// separator so file names can be appended directly.
		temp = StringUtil.fixPath(CalrilinResources.getString("temp.file.root"))
				+ StringUtil.randomString(8) + File.separator;
	}
	
	//备份到压缩包中
	public abstract void backup() throws Exception;

	//下面是建立压缩包中4个文件的方法
	protected abstract void buildFileList();

	protected abstract void buildDatabase() throws Exception;

	protected abstract void buildProperties();

	protected abstract void buildFiles();

	public abstract void setOwner(String owner);
	
	public abstract void setOutFilePath()throws Exception;
}
