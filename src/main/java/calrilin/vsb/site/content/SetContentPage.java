/*
 * Looks up the newsstyle property for a page of one owner's site. getNewsStyle first reads the
 * page's own _jsp.inf under _owners/{owner}/_webinfo. If that gives nothing and the path has
 * folders, it tries each folder's _catalog.inf from the top down and stops at the first non-empty
 * value. init must set the owner before any lookup, and both readers share one Properties object,
 * which they clear before each load.
 */
package calrilin.vsb.site.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import calrilin.core.StringUtil;
import calrilin.vsb.site.file.SiteFileInfo;
import calrilin.vsb.sys.VsbResources;

public class SetContentPage extends SiteFileInfo{
	protected String s_ownerName = "";
	Properties s_properties = new Properties();
	public SetContentPage()
	{
	}
	public void init(String ownerName)
	{
		this.s_ownerName = ownerName;
	}
	protected String getBasePath()
	{
		String temp = StringUtil.fixPath(VsbResources.getString("context.realpath"));
		temp = new StringBuffer().append(temp).append("_owners").append(File.separator).append(s_ownerName).append(File.separator).toString();
		return temp;
	}
	
	/**
	 * With viewId 12 and realPath 12*FILE:news/list.jsp, splitPath is 12*FILE: (length 8), so
	 * tempPath is news/list.jsp. The page lookup reads _webinfo/news/list.jsp/_jsp.inf and then
	 * falls back to _webinfo/news/_catalog.inf. The prefix is removed by length alone, so whenever
	 * realPath contains FILE: it must start with exactly viewId*FILE:.
	 */
	public String getNewsStyle(String realPath,String viewId)
	{
		String newsStyle = "";
		String basePath = getBasePath();
		basePath = new StringBuffer().append(basePath).append("_webinfo").append(File.separator).toString();
		String splitPath = new StringBuffer().append(viewId).append("*").append("FILE:").toString();
		String tempPath = "";
		if(realPath.indexOf("FILE:") != -1)
	    {
			tempPath = realPath.substring(splitPath.length());
	    }else 
		{
			tempPath = realPath;	
		}
		
		if(tempPath.indexOf("/") == -1)
		{
			newsStyle = getNewsStyleFromJsp(new StringBuffer().append(basePath).append(tempPath).toString().replace('\\',File.separatorChar)); 
		}else
		{
			newsStyle = getNewsStyleFromJsp(new StringBuffer().append(basePath).append(tempPath).toString().replace('\\',File.separatorChar));
			if((newsStyle == null) || (newsStyle.equals("")))
			{
				String[] catalog = StringUtil.stringToArray(tempPath,'/');
				String combinePath = "";
				// Stops before the last segment, which is the page itself; each pass extends
				// combinePath by one folder.
				for(int i=0;i<catalog.length-1;i++)
				{
					combinePath = new StringBuffer().append(combinePath).append(catalog[i]).append(File.separator).toString();
					newsStyle = getNewsStyleFromCatalog(new StringBuffer().append(basePath).append(combinePath).toString().replace('\\',File.separatorChar));
					if((newsStyle != null) && (!newsStyle.equals("")))
					{
						break;	
					}
				}
				
			}
		}
				
		// getProperty returns null when the key is absent; this keeps the result a string for
		// callers.
		if(newsStyle == null)
		{
			newsStyle = "";
		}
		return newsStyle;
	}
	
	public String getNewsStyleFromJsp(String path)
	{
		FileInputStream fis = null;
		try{
			String  absolutePath = new StringBuffer().append(path).append(File.separator).append("_jsp.inf").toString();
			fis = new FileInputStream(absolutePath.replace('\\',File.separatorChar));
			// Clearing first keeps a key from a previously read file out of this result.
			s_properties.clear();
			s_properties.load(fis);
		}catch(Exception e)
		{
			// Any failure, such as a missing _jsp.inf, is printed and reported as an empty style,
			// which makes getNewsStyle fall back to the folders.
			e.printStackTrace();
			return "";
		}finally{
			try{
				if(fis != null)
				{
					fis.close();
				}					
			}catch(IOException ioe)
			{
				
			}
		}
		return s_properties.getProperty("newsstyle");
	}
	public String getNewsStyleFromCatalog(String path)
	{
		FileInputStream fis = null;
		try{
			// path must already end with a separator, as getNewsStyle builds it.
			String  absolutePath = new StringBuffer().append(path).append("_catalog.inf").toString();
			fis = new FileInputStream(absolutePath.replace('\\',File.separatorChar));
			s_properties.clear();
			s_properties.load(fis);
		}catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}finally{
			try{
				if(fis != null)
				{
					fis.close();
				}					
			}catch(IOException ioe)
			{
				
			}
		}
		return s_properties.getProperty("newsstyle");
	}
}
