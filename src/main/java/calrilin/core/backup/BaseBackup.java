/*
 * Abstract base for backup jobs run from a servlet request. init stores the request and response
 * and fills the temp and config roots from resource keys, while subclasses supply backup, the
 * output path and the build steps for file lists, databases, properties and files.
 */
package calrilin.core.backup;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;

/**
 * 备份功能的基类定义。
 * 
 * 此类是一个基类，负责处理功能的基本属性。
 */
public abstract class BaseBackup {
	
	protected String appName = "";
	
	protected HttpServletRequest request = null;
	
	protected HttpServletResponse response = null;
	
	protected String outfilePath = "";
	
	protected String temp = "";
	
	protected String configPath = "";
	
	/**
	 * 初始化类。 保存请求与响应对象，并设置临时路径、配置路径和输出文件路径。
	 */
	public void init(HttpServletRequest request,HttpServletResponse response){
	    this.request = request;
	    this.response = response;
	    // Temp and config roots are set before setOutFilePath, so a subclass can build the output
	    // path from them and from request.
	    setTempPath();
	    setConfigPath();
	    setOutFilePath();
	}
	/**
	 * 取出文件所在的路径.
	 * @return
	 */
	public  String getOutFilePath(){
		return outfilePath;
	}
	
	
	public void setConfigPath(){
		// Reads config.file.root from CalrilinResources and passes it through StringUtil.fixPath;
		// setTempPath does the same with temp.file.root.
		configPath = StringUtil.fixPath(CalrilinResources.getString("config.file.root"));
	}
	
	public String getCongfigPath(){
		return configPath;
	}
	
	
	public void setTempPath(){
		temp = StringUtil.fixPath(CalrilinResources.getString("temp.file.root"));
	}
	
	/*
	 * 真正执行的方法。
	 * 涉及到具体类型的方式，比如，数据库，文件，dll配置文件等类型均要在子类中实现
	 */
	public abstract void backup();
	/*
	 * 生成文件列表，在子类中实现
	 */
	protected abstract void  buildFileList();
	/*
	 * 处理数据库，在子类中实现
	 */
	protected abstract void  buildDatabase();
	/*
	 * 处理配置属性，在子类中实现
	 */
	protected abstract void  buildProperties();
	
	/*
	 * 处理文件，在子类中实现
	 */
	protected abstract void  buildFiles();
	
	/*
	 * 设置输出文件路径，在子类中实现
	 */
	public abstract void  setOutFilePath();
	
	
	
	/**
	 * 执行方法。
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
	}

	

}
