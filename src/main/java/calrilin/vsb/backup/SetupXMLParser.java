/*
 * Reads a setup XML document into appList, a table keyed by application name whose values are
 * tables of that application's fields. setDocument parses at once through the inner Parser.
 * applicationParser starts a new field table and files the previous one, the name, version, date,
 * company and description handlers write into the current table, and finalCommand files the last
 * one. The shared encoding field ends up holding the value from the last application element
 * handled.
 */
package calrilin.vsb.backup;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import calrilin.core.db.tools.torque.XMLParser;

public class SetupXMLParser{
  Hashtable appList = new Hashtable();
  protected SetupXMLParser.Parser parser;
  InputStream sxp = null;
  /**
   * Default charset; each application element replaces it, and missing, empty or GB2312 values are
   * mapped back to GBK.
   */
  String encoding = "GBK";
  public SetupXMLParser() {
      
  }
  
  /**
   * appList is never cleared, so parsing a second document adds to it and replaces applications
   * with the same name.
   */
  public void setDocument(InputStream sxp){
  	this.sxp = sxp;
  	Parser ps = new Parser();
  	ps.setDocument(sxp);
  	ps.parse();
  	
  }
  
  public String getEncoding(){
  	return this.encoding;
  }

  public Hashtable getAppList(){
    return this.appList;
  }
  
  public class Parser extends XMLParser {
      /**
       * Null until the first application element, so the field handlers rely on applicationParser
       * having run first.
       */
      Hashtable appData = null;
      String appName = "";
      boolean creationInProcess = false;
      
      public boolean setupParser() {
      	return true;
      }
      
      public boolean applicationParser() {
      	 
          // The first application has no predecessor to store, so only later ones file the
          // previous table.
          if (!creationInProcess) creationInProcess = true;
          else{
              // store the previous application
              SetupXMLParser.this.appList.put(this.appName,this.appData);
          }
          appData = new Hashtable();
                          
          // start a new application
          appName = (String)this.attributes.get("name");
          appData.put("appname", appName);
          String appType = (String)this.attributes.get("type");
          // An application without a type attribute is treated as "free".
          if (appType == null || appType.equals("")) appType = "free";
          appData.put("apptype", appType);          
          SetupXMLParser.this.encoding = (String)this.attributes.get("encoding");          
          if (SetupXMLParser.this.encoding==null || SetupXMLParser.this.encoding.equals("") || SetupXMLParser.this.encoding.equalsIgnoreCase("GB2312")) SetupXMLParser.this.encoding = "GBK";
          
          return true;
      }
      
      public boolean nameParser() {
          String value = getNodeTextValue(this.currentNode);
          appData.put("name",value);
          return true;
      }
      
      public boolean versionParser() {
          String value = getNodeTextValue(this.currentNode);
          appData.put("version",value);
          return true;
      }
      
      public boolean dateParser() {
          String value = getNodeTextValue(this.currentNode);
          appData.put("date",value);
          return true;
      }
          
      public boolean companyParser() {
          String value = getNodeTextValue(this.currentNode);
          appData.put("company",value);
          return true;
      }
      
      public boolean descriptionParser() {
          String value = getNodeTextValue(this.currentNode);
          appData.put("description",value);
          return true;
      }
   
      public void finalCommand(){
        // store the last application
        SetupXMLParser.this.appList.put(this.appName,this.appData);
      }
          
  }
  

  /**
   * Parses a sample file and walks every application's keys and values.
   */
  public static void main(String[] args) throws Exception{
 	SetupXMLParser mapper = new SetupXMLParser();
	InputStream is = new FileInputStream("e:/test/setup.xml");
  	
  	mapper.setDocument(is);
  	Hashtable ht = mapper.getAppList();
  	 		
    Enumeration e = ht.keys();
    while (e.hasMoreElements()){    	
    	String ekey = (String)e.nextElement();
    	Hashtable list = (Hashtable)ht.get(ekey);
        	
    Enumeration l = list.keys();
    while (l.hasMoreElements()){
    	String key = (String)l.nextElement();
    	String value = (String)list.get(key);    	
    }
    }
  	
  }
    
}
