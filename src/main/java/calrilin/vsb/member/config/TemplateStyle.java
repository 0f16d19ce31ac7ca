/*
 * Loads a named template's settings from a .properties file under a fixed base directory and
 * answers key lookups from them.
 */
package calrilin.vsb.member.config;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class TemplateStyle{

	Properties prop=new Properties();
	public static final String TEMPLATE_CSS="TEMPLATE_CSS";
	private String basePath="D:/VSB2008/02_SourceCode/web/system/member/user/Property";

	public TemplateStyle(String templateName) {
		// 加载模板属性配置文件
		String filePath = basePath+File.separator+templateName+".properties";
		
		File f=new File(filePath);

		FileInputStream is=null;
		// A missing or unreadable file only prints a stack trace, leaving prop empty, so
		// getProperties then returns null for every key.
		try{
			is=new FileInputStream(f);
			prop.load(is);
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(is!=null){
				try{
					is.close();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}

	}

	/**
	 * 获取一个属性的值
	 * @param key
	 * @return 属性值
	 */
	public String getProperties(String key){
		return prop.getProperty(key);
	}

	
	public static void main(String[] args){
		// With the name "default", the file read is default.properties in the base directory.
		TemplateStyle templatestyle=new TemplateStyle("default");
		String s=templatestyle.getProperties(TEMPLATE_CSS);
		System.out.println(TEMPLATE_CSS+"="+s);
		
		
	}
	
}
