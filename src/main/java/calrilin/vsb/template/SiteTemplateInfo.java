/*
 * Reads the series and template names, with their display names, from an owner's template.xml. The
 * constructor resolves the file through PublicTemplateImport.getSysTemplateXmlPath and throws
 * FileNotFoundException when the file is absent. Otherwise it parses the file with the inner
 * Parser, whose element handlers write into the shared tempNode, and copies the four values into
 * fields served by the getters. Parse failures are only logged, so any value the parse did not
 * reach stays an empty string.
 */
package calrilin.vsb.template;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.backup.Com;
import calrilin.core.db.tools.torque.XMLParser;
import calrilin.vsb.sys.VsbResources;

public class SiteTemplateInfo {
	
	String ownerName = null;
	String ownerPath = null;
	String sysPath = null;

	TemplateXml tempNode = null;
	Parser parser = null;
	
	String seriesName = null;
	String seriesCname = null;
	String templateName = null;
	String templateCname = null;

	
	  /**
	   * Inner holder filled by Parser; the tempNode it fills is SiteTemplateInfo's own field.
	   */
	  public class TemplateXml {
	      String seriesName = "";
	      String seriesCname = "";
	      String templateName = "";
	      String templateCname = "";
	     
	      
	      
	      public String getSeriesName() {
	    	  return this.seriesName;
	      }
	      
	      public String getTemplateName() {
	    	  return this.templateName;
	      }
	      public String getSeriesCname() {
		    return this.seriesCname;
		 }
		      
		 public String getTemplateCname() {
		    return this.templateCname;
		 }
	      
	  }

	  public class Parser extends XMLParser {
	    public Parser() {
	      super();
	    }

	    public boolean SERIESParser() {
	    	String value=(String)attributes.get("name");
	    	// The display name falls back to the name when cname is missing or blank, so name="s1"
	    	// with cname="  " gives "s1" for both.
	    	String cnameValue=value;
	    	String temp=(String)attributes.get("cname");
	    	if(temp!=null && temp.trim().length()!=0)
	    		cnameValue=temp;
	    	if(tempNode==null) tempNode = new TemplateXml();
	    	tempNode.seriesName=value;
	    	tempNode.seriesCname=cnameValue;
	    	return true;
	    }

	    public boolean TEMPLATEParser() {
	    	String value=(String)attributes.get("name");
	    	String cnameValue=value;
	    	String temp=(String)attributes.get("cname");
	    	if(temp!=null && temp.trim().length()!=0)
	    		cnameValue=temp;
	    	if(tempNode==null) tempNode = new TemplateXml();
	    	tempNode.templateName=value;
	    	tempNode.templateCname=cnameValue;
	    	return true;
	    }

	  }
	  
	  
	  private void parseXml(String path) {
		    FileInputStream fis=null;
			try {
				// The finally block closes the stream on both the early return and the error path,
				// and a failure to close is ignored.
				fis = new FileInputStream(path);
				parser= new Parser();
			    parser.setDocument(fis);
			    parser.parse();
			    return ;
		     } catch (Exception e) {
		    	 // Any open or parse error is logged and swallowed, leaving tempNode with whatever
		    	 // values were set before the failure.
		    	 Log.error("SiteTemplateInfo-parseXml: " + e.toString());
		     }finally{
		    	 try{
		    		 if(fis!=null){
		    			 fis.close();
		    		 }
		    		 
		    	 }catch(IOException fe){}
		     }	
	  }
  
	  
	  public String getSysPath() {
		  sysPath = StringUtil.fixPath(VsbResources.getString("context.realpath"));
		  return this.sysPath;
	  }

	  public String getOwnerName() {
		  return this.ownerName;
	  }
	  
	  public String getOwnerPath() {
		  // Recomputed on every call as <context.realpath>/_owners/<ownerName>.
		  ownerPath = Com.uniteCatalog(Com.uniteCatalog(getSysPath(), "_owners"), getOwnerName());
		  return this.ownerPath;
	  }


  /**
   * 根据模板资源构造类
   * @param ownerName String 模板资源名
   * @throws FileNotFoundException 模板的 template.xml 不存在时抛出
   */
  public SiteTemplateInfo(String ownerName) throws FileNotFoundException {

    this.ownerName = ownerName;
    boolean b = false;
    File f;
    String templateXml = PublicTemplateImport.getSysTemplateXmlPath(ownerName);
    f = CalrilinFileSystem.newFile(templateXml); 
    if(f.exists()){
    	// tempNode is created before parseXml because the handlers only fill it, creating one
    	// themselves only when it is null.
    	tempNode = new TemplateXml();
        parseXml(templateXml);
        this.seriesName=tempNode.getSeriesName() ;
        this.templateName=tempNode.getTemplateName();
        this.seriesCname=tempNode.getSeriesCname() ;
        this.templateCname=tempNode.getTemplateCname();
    }else{
    	throw new FileNotFoundException();
    }
    
  }
  
  public String getSeriesName() {
	  return this.seriesName;
  }
  
  public String getTemplateName() {
	  return this.templateName;
  }
  public String getSeriesCname(){
	  return this.seriesCname;
  }
  public String getTemplateCname(){
	  return this.templateCname;
  }
  
  public static void main(String[] args) {
  	
  	
  }
  

}
