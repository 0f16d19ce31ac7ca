/*
 * Describes one extracted template for display. The constructor parses the template's template.xml
 * for its display name and computes paths to its small and big preview images, using default
 * images when those files are missing. The nested Parser fills tempNode from the series and
 * template tags, and the getters expose the results.
 */
package calrilin.vsb.template;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.backup.Com;
import calrilin.core.db.tools.torque.XMLParser;

/**
 * 模板的结构
 */
public class TemplateStruct {
    /**
     * Preview images are expected at preview/small.jpg and preview/big.jpg inside the template
     * directory.
     */
    String pictureType = ".jpg";
	String previewName="preview";//预览目录名
	String littleName="small";//小预览图名
	String bigName="big";//大预览图名
	TemplateXml tempNode = null;
	Parser parser = null;
    String templateName =null;
    String templateCName = null;
    String previewLittlePath = null;
    String previewBigPath = null;
    String templatePath = null;

    public String getTemplateName(){
        return templateName;
    }
    
    public String getTemplateCName(){
        return templateCName;
    }
    
    public String getPreLittlePath(){
        return previewLittlePath;
    }
    
    public String getPreBigPath(){
        return previewBigPath;
    }
    
    
	public TemplateStruct(String tempName,String templatePath){
		templateName = tempName;
		this.templatePath=templatePath;
		// Starts with all fields null, so a failed parse leaves templateCName null.
		tempNode = new TemplateXml();
		
		// With a null path nothing is parsed, and the display name and both preview paths stay
		// null.
		if( templatePath!=null){
		    parseXml(Com.uniteCatalog(this.templatePath,"template.xml"));
		    templateCName = tempNode.getTemplateCName();
		    //求出预览图的路径：应用根目录 + 模板相对于系统目录的路径/preview/small.jpg
		    String syspath = SeriesSelect.getSysPath();
		    int syspathLen = syspath.length();
		    // Cuts templatePath after the system path and rebases the rest on the application
		    // root: with system path /srv/app/ and template path /srv/app/pre/s1/t1, viewpath
		    // becomes pre/s1/t1 before the join.
		    String viewpath = templatePath.trim().substring(templatePath.indexOf(syspath)+syspathLen);
		    String approot = CalrilinFileSystem.getAppRoot();
		    viewpath = Com.uniteCatalog(approot, viewpath);
		    
		    previewLittlePath = 
		        StringUtil.localPath(Com.uniteCatalog( Com.uniteCatalog(viewpath,previewName), 
		                littleName+pictureType));
		    previewBigPath = 
		        StringUtil.localPath(Com.uniteCatalog( Com.uniteCatalog(viewpath,previewName), 
		                bigName+pictureType)); 
		        
	        //如果文件不存在，则使用默认的图片
		    if(!CalrilinFileSystem.checkUrlFileExist(previewLittlePath)){
		    	// checkUrlFileExist failed for this path, so a fixed default image under
		    	// system/site/site template/preview is used instead.
		    	previewLittlePath = new StringBuffer()
			        .append(File.separator).append("system").append(File.separator)
			        .append("site").append(File.separator).append("site template").append(File.separator)
			        .append("preview").append(File.separator).append("small.jpg")
			        .toString();
		    }
		    if(!CalrilinFileSystem.checkUrlFileExist(previewBigPath)){
		    	previewBigPath = new StringBuffer()
			        .append(File.separator).append("system").append(File.separator)
			        .append("site").append(File.separator).append("site template").append(File.separator)
			        .append("preview").append(File.separator).append("big.jpg")
			    	.toString();
		    }
		}
	}
	
	/**
	 * 描述模板XML的结构
	 */
	public class TemplateXml {
	    String seriesName = "";
		String templateName = "";
		String templateCName = "";
		TemplateXml()
		{
			// Null rather than empty, which TemplateSelect.getTemplateCName treats as missing.
			seriesName = null;
			templateName = null;
			templateCName = null;
		}
		
		public String getSeriesName()
		{
			return this.seriesName;
		}
		public String getTemplateName()
		{
			return this.templateName;
		}
		public String getTemplateCName()
		{
			return this.templateCName;
		}
	}
	
	
	/**
	 * template.xml 的XML解析结构
	 */
    public class Parser extends XMLParser {
		
	    
        // 描述series标签
	    public boolean SERIESParser()
		{
			// Only the name attribute is kept from the series tag.
			String name = (String) attributes.get("name");

			if (tempNode == null)
			{
				tempNode = new TemplateXml();
			}
			tempNode.seriesName = name;
			return true;
		}

    	
		// 描述template标签
        public boolean TEMPLATEParser() {
            String name = (String) attributes.get("name");
            String cname = (String) attributes.get("cname");

            if (tempNode == null) {
                tempNode = new TemplateXml();
            }
            // A template tag without a name leaves the node unchanged; otherwise a missing or
            // blank cname falls back to the name.
            if(name!=null){
	            if(cname==null || cname.trim().equals("")) {
	                cname = name;
	            }
	
	            tempNode.templateName = name;
	            tempNode.templateCName = cname;
            }
            return true;
        }
    }
	
	/**
	 * 解析指定路径的 template.xml
	 * @param path
	 */
	private void parseXml(String path) {
        // Errors are logged and swallowed, leaving tempNode as it was; the stream is closed in
        // finally.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            parser = new Parser();
            parser.setDocument(fis);
            parser.parse();
        } catch (Exception e) {
            Log.error("Sysmenu-parseSysmenu: " + e.toString());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e1) {
            }
        }
    }
	
	public static void main(String[] args){

	}

}
