/*
 * Sets out the contract for a pluggable view action. It covers metadata accessors, hooks to define
 * config and output parameters, the doAction step, accessors for the output data, and the per-view
 * context: viewid, owner, dbname, column, mode, layout and content ids. ActionConfigManager
 * creates implementations by class name read from the wbview table, so an implementation needs a
 * public no-argument constructor.
 */
package calrilin.wbst.com;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * ActionConfigManager calls getContentUrl and getContentNewUrl right after construction, before
 * any setter runs. Those two must therefore work on a fresh instance using only the layoutUrl they
 * are given.
 */
public interface Action{			

    /**
    *   设置行为类相关信息    
    **/
    public void setProperties();
    
    /**
     * 配置参数描述   
     * @throws Exception 
     */
	public void defineActionConfig() throws Exception;

    /**
    *   定义输出参数
    **/
    public void defineOutPara() throws Exception;
    

    /**
     *     执行行为
     */
    public void doAction() throws Exception;
    
    public void setInData(ActionInData i);

    public void setOutData(Hashtable d);
 
    public Hashtable getOutParameters();
    
    public Hashtable getActionConfigParamenters() ;
 
	public Hashtable getOutData() ;
    
	public String get(String resultName);
	
	public String get(String resultName,int index);
	
	public Cell getCell(String resultName);

	public Cell getCell(String resultName,int index);

	public int getTeamSize(String outResultName) ;

	public void setName(String s);

	public void setVersion(String s) ;
	
	public void setAuthor(String s);

	public void setDate(String s) ;
	
	public void setDescription(String s) ;
	
	public void setCompany(String s) ;
	
	public String getName() ;

	public String getVersion() ;
	
	public String getAuthor();

	public String getDate() ;
	
	public String getDescription() ;
	
	public String getCompany() ;
	
	public void addActionConfig(String name);

	public void addActionConfig(String name, String s) ;
	
	public void addOutPara(String name, int seq) throws Exception ;
	
	public void addOutPara(String name, String s) throws Exception ;
	
	public void addOutPara(String name) throws Exception ;

	public int getRowCount() ;
	
	public void setRequest(HttpServletRequest request);
	// 用rowcount控制输出的记录数
	public void setRowCount(int rowcount) ;
	
	// Action类需要根据mode信息做不同的输出 
	public void setMode(int mode) ;
	
	public void setViewid(String viewid) ;
	
	public void setViewName(String viewName) ;
	
	public void setOwner(String owner) ;
	
	public String getDbName() ;
	
	public void setDbName(String dbName) ;
	
	public void setColumnId(String columnId) ;
	
	public String getColumnId() ;
	
	public void setContentIds(Vector contentIds) ;
	
	public Vector getContentIds() ;
	
	public void setType(String type) ;
	
	public String getType() ;
	
	public void setAppType(String appType) ;
	
	public String getAppType() ;
	
	public int getMode() ;
	
	public String getViewid() ;
	
	public String getViewName() ;
	
	public String getOwner() ;

	public String modeLink(String modeName);
	
	public void setLayoutParam(String layoutParam) ;
	
	public String getLayoutParam() ;
	
	/**
	* 取指定action的主jsp文件名，传入的layouturl用于jsp中查询布局界面
	*/
	public String getContentUrl(String layoutUrl) throws Exception ;
	
	/**
	* 取指定action的主jsp文件名，传入的layouturl用于jsp中查询布局界面
	**/
	public String getContentNewUrl(String layoutUrl) throws Exception ;

	public void setLayoutUrl(String layoutUrl) ;
	
	public void setRelativePage(String relativePage) ;
	
	public String getActionConfig(String key) ;
	

}
