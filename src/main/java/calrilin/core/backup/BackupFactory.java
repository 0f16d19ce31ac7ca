/*
 * Maps application names to backup class names and creates a BaseBackup by loading the mapped
 * class through reflection. The map is filled in the constructor, and getInstance returns a new
 * factory each time. The request variant reads the "appname" parameter.
 */
package calrilin.core.backup;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BackupFactory {
	protected HttpServletRequest request = null;
	protected HttpServletResponse response = null;
	protected String appName = "";
	
	protected Hashtable backupClassMap = null;
	public BackupFactory(){
		loadMap();
	}

	/**
	 * Returns null for a null or empty name, an unmapped name, or a class that cannot be loaded or
	 * instantiated; load and instantiation errors print a stack trace.
	 */
	public BaseBackup getBackupObject(String appName){
		if (appName==null || appName.equals(""))   return null;
		String className = (String)this.backupClassMap.get(appName);
		if(className == null) return null;
		try {
			return (BaseBackup)Class.forName(className).newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static BackupFactory getInstance(){
	    return new BackupFactory();
	}
	
	/**
	 * Keeps the request, response and "appname" on the factory before looking up the class.
	 */
	public BaseBackup getBackupObject(HttpServletRequest request,HttpServletResponse response){
		this.request = request;
		this.response = response;
		this.appName = request.getParameter("appname");
		return getBackupObject(this.appName);
	}
	
	/**
	 * Only "vsb" is mapped.
	 */
	protected void loadMap(){
		this.backupClassMap = new Hashtable();
		backupClassMap.put("vsb", "calrilin.vsb.backup.VsbBackup");
	}

	public static void main(String[] args) {
	}

}
