/*
 * Holds one template info file as a Properties table. The constructor stores the path and loads
 * the file if it exists; otherwise it fills name, cname, type, attribute and description with
 * empty strings. getProperty and setProperty work only on the in-memory table, and save writes it
 * back, creating the missing folders and the file first.
 */
package calrilin.vsb.template;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import calrilin.core.Log;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.site.file.FileHandle;

public class PublicTemplateInfo {

    /** 模板实体--名称 */
    public static final String KEY_NAME = "name";

    /** 	模板实体--中文名称  */
    public static final String KEY_CNAME = "cname";

    /** 		模板实体--类型  */
    public static final String KEY_TYPE = "type";

    /**模板实体--属性设置 */
    public static final String KEY_ATTRIBUTE = "attribute";

    /** 	模板实体--描述  */
    public static final String KEY_DESCRIPTION = "description";

    /** 属性表 */
    protected Properties  m_properties;

    /** 模板实体--类型 */
    protected String      m_type          = "";

    /** 物理路径 */
    protected String      m_physicalPath  = "";

	public PublicTemplateInfo(String physicalPath) {
		super();
		init(physicalPath);
	}	
	
	/**
	 * 修改某项属性
	 * 
	 * @param name String ，属性名
	 * @param value String ，值
	 */
	public void setProperty(String name,String value){
		// Properties rejects null keys and values, so a null name is ignored and a null value is
		// stored as an empty string.
		if(name==null) return;
		if(value==null) value="";
		m_properties.setProperty(name,value);
	}
	
	
	/**
	 * 获取属性
	 * 
	 * @param name String ，属性名
	 * @return String
	 */
	public String getProperty(String name)
	{
		// A null name gives "", but an absent key gives null, as Properties.getProperty returns.
		if(name==null) return "";
		return m_properties.getProperty(name);
	}
	
	/**
	 * 删除信息文件
	 */
	private void deleteFile(){
	    FileHandle.delete(m_physicalPath.replace('\\' ,File.separatorChar));
	}
	
	/**
	 * 保存属性到某个文件
	 * 
	 */
	public void save()
	{
		FileOutputStream fos = null;

		try
		{
			File file = CalrilinFileSystem.newFile(m_physicalPath);
			String dir=file.getParent();
			if(!FileHandle.folderExists(dir)) FileHandle.mkFolders(dir);
			if(!file.exists()) file.createNewFile();

			fos = new FileOutputStream(file);
			// store writes "VSB_TEMPLATE" as a header comment, then a date comment and the
			// entries. Errors are only logged, and finally still closes the stream.
			m_properties.store(fos ,"VSB_TEMPLATE");
		}
		catch (Exception e)
		{
			Log.error("PublicTemplateInfo.save():"+e.getMessage());
		}
		finally
		{
			try
			{
				if(fos !=null) fos.close();
			}
			catch (IOException ie) {}
		}
	}	
		
	/**
	 * Initialize global variables，输入参数为欲操作的模版信息
	 */
	public void init(String physicalPath)
	{
		m_physicalPath       = physicalPath;
		m_properties         = new Properties();
		doStartInfo();

	}
	
	public void doStartInfo(){
	        doCommonfile();
	}
	
	/**
	 * 为此模版信息设置为空
	 */
	protected void setEmptyProperty()
	{
		m_properties.setProperty(KEY_NAME ,"");
		m_properties.setProperty(KEY_CNAME ,"");
		m_properties.setProperty(KEY_TYPE ,"");
		m_properties.setProperty(KEY_ATTRIBUTE ,"");
		m_properties.setProperty(KEY_DESCRIPTION ,"");
	}
	
	/**
	 * 以普通方式读取模版信息
	 */
	protected void doCommonfile()
	{
		// Only a missing file gets the five empty defaults; if an existing file fails to load, the
		// error is logged and no defaults are set.
		if(FileHandle.fileExists(m_physicalPath))
		{
			FileInputStream fis = null;

			try
			{
			   	fis = new FileInputStream(m_physicalPath);
	  			m_properties.load(fis);
			}
			catch (Exception e)
			{
				Log.error("PublicTemplateInfo---doCommonfile:"+e.getMessage());
			}
			finally
			{
				try
				{
					if(fis!=null) fis.close();
				}
				catch (IOException ie) {}
			}
		}
		else
		{
			setEmptyProperty();
		}
	}
	public static void main(String[] args) {
		new PublicTemplateInfo("");

	}
}
