/*
 * Reads table-definition XML into a TablesInfo that holds column names and record values per
 * table. execute feeds the stored stream to a Parser, whose v2Parse walks the DOM and, for each
 * element, reflectively calls the public method named after it plus "Parser", falling back to
 * defaultParser. The data element's version must start with a digit above 1; otherwise parsing
 * stops with NotVer2Exception and execute returns false. analyzeDataList repeats this over a
 * numbered series of files, all adding to the same TablesInfo.
 */
package calrilin.vsb.template;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import calrilin.core.Log;
import calrilin.core.db.NotVer2Exception;
import calrilin.core.db.tools.torque.XMLParser;

/**
 * XML数据表---字段数组转化
 */

public class XMLToArray
{
  /**
   * Created afresh by each execute call.
   */
  protected Parser parser;
  
  String xmlUrl = null;
  InputStream xmlData = null;
  /**
   * Defaults to "2". dataParser overwrites it with the document's version, or with "1" when the
   * check fails, and rParser reads its first digit.
   */
  String version = "2";
  int count = 0;
  /**
   * Created lazily by the first table element and kept across execute calls, so every parsed file
   * adds to it.
   */
  TablesInfo tif = null;
  
  /**
   * 返回表名称--字段数组
   */
  public TablesInfo getTablesInfo()
  {
    return tif;
  }
  
  public void setVer(String version)
  {
    this.version = version;
  }
  
  public String getVer()
  {
    return this.version;
  }
  
  public void setXMLData(InputStream xmlData)
  {
    this.xmlData = xmlData;
  }
  
  /**
   * Returns true after a full parse. Returns false when no stream was set, on any parse error
   * (which is logged), or on a version mismatch (which is not logged).
   */
  public boolean execute()
  {
    try
    {
      parser = getParser();
      
      if( xmlData == null )
      {
        throw new Exception("Not set xmldata...");
      }
      
      parser.setDocument(xmlData);
      parser.v2Parse();
    }
    catch (NotVer2Exception e1)
    {
      return false;
    }
    catch(Exception e)
    {
      Log.error("XMLToArray-execute:"+e.toString( ));
      e.printStackTrace();
      return false;
    }

    return true;
  }

  /**
   * Create a parser.
   *
   * @return A parser instance.
   */
  public Parser getParser()
  {
    return new Parser();
  }
  
  /*================================注册节点=================================*/
     public class Parser extends XMLParser
     {
       /** the current table*/
       String tableName;

       /** whether a table is being created */
       boolean tableCreationInProcess = false;
       public Parser()
       {}
       
       
       /**
        * Rejects the document unless the first character of its version attribute parses to a
        * digit above 1. For example, "2.1" passes and is stored, while "1.0", "x" or a missing
        * attribute set version to "1" and throw. The throw inside the try is caught below, which
        * throws a fresh NotVer2Exception.
        */
       public  boolean dataParser() throws NotVer2Exception
       {
         String ver = (String)attributes.get("version");
         try
         {
           String veri = ver.substring(0,1);
           int verInt = Integer.parseInt(veri);
           if( verInt <= 1)
           {
             version = "1";
             throw new NotVer2Exception("The version 1 not match, there expect verion 2.");
           }
           else
             version = ver;
         }
         catch( Exception e)
         {
           version = "1";
           throw new NotVer2Exception("The version 1 not match, there expect verion 2.");
         }
         
         return true;
       }
       
       /**
        * Sets the current table for the later column and record handlers and clears that table's
        * existing columns and records, so a redefinition replaces rather than appends. A table
        * element without a name leaves tableName null.
        */
       public boolean tableParser()
       {
         tableName = (String)attributes.get("name");
         if( null == tif )
         {
           tif = new TablesInfo();
         }
         
         if( null != tableName )
         {
           tif.clearColInfo(tableName);
           tif.clearRecordInfo(tableName);
         }
         
         return true;
       }
       
       public boolean recordParser()
       {
         return true;
       }
       
       /**
        * Needs a preceding table element, because tif stays null until tableParser runs.
        */
       public boolean columnParser()
       {
         String columnName = (String)attributes.get("name");

         
         tif.addColInfo(tableName,columnName);
         
         return true;
       }
       
       /**
        * Package-private, so invoke cannot find it by name; only rParser calls it.
        */
       boolean ver2Parser()
       {
         String value = getNodeTextValue( currentNode );
         tif.addRecordInfo( tableName,value );
         
         return true;
       }
       
       /**
        * Handles both the r element and its text children, since text nodes dispatch to their
        * parent's handler. Records are stored only when the first digit of the version exceeds 1.
        */
       public boolean rParser()
       {
         boolean ret = true;
         String ver = getVer().substring(0,1);
         int verInt = Integer.parseInt(ver);
         if( verInt > 1)
           ret = ver2Parser();

         return ret;
       }
       
       /**
        * Reruns tableParser with whatever attributes were read last.
        */
       public void finalCommand()
       {
         tableParser();
       }
       
       /**
        * Walks the tree depth-first. The document node forwards to its root element. An element
        * sets name, currentNode and attributes before its handler runs, then recurses into its
        * children. Text nodes reuse the enclosing element's handler unless ignoreTextNodes is set,
        * and entity references are expanded only when canonical is set.
        */
       public void v2Parse( Node node ) throws NotVer2Exception
       {
         // is there anything to do?
         if (node == null)
         {
           return;
         }
         // event generation
         int type = node.getNodeType();
         nodeType = type;
         String elementParser;
         NodeList children;
         int len;

         switch (type)
         {
           // handle document node
           case Node.DOCUMENT_NODE:
             v2Parse(((Document) node).getDocumentElement());
             break;
           // handle element node
           case Node.ELEMENT_NODE:
             name = node.getNodeName();
             elementParser = name + "Parser";

             currentNode = node; //current node
             // store attributes in a table
             attributes = getAttributes(node);
             // A null result means no handler was found or the handler failed, since every handler
             // shown returns true.
             if (invoke(this,elementParser) == null)
             {
               defaultParser();
             }

             children = node.getChildNodes();
             if (children != null)
             {
               processingChildren = true;
               parentNodeName = node.getNodeName();
               len = children.getLength();

               for (int i = 0; i < len; i++)
               {
                 v2Parse(children.item(i));
               }
               processingChildren = false;
             }
             break;
             // handle text node
           case Node.TEXT_NODE:
             if( !ignoreTextNodes )
             {
               currentNode = node;
               elementParser = parentNodeName + "Parser";
               if (invoke(this,elementParser) == null)
               {
                 defaultParser();
               }
             }
             break;
             // handle entity reference node
           case Node.ENTITY_REFERENCE_NODE:
             if( canonical )
             {
               children = node.getChildNodes();
               if (children != null)
               {
                 len = children.getLength();
                 for (int i = 0; i < len; i++)
                 {
                   v2Parse(children.item(i));
                 }
               }
             }  
             break;
         }
       }
       
       /**
       * 调用底层Element的具体Parser,如果没有就直接调用defaultParser
       */
       public Object invoke(Object parser,String method) throws NotVer2Exception
       {
         // Looks up a public no-argument method by name on the runtime class. Lookup or access
         // failures and exceptions thrown by the handler yield null. The exception is a
         // NotVer2Exception from the handler, which is rethrown so the version check can abort the
         // walk.
         Object returnObject = null;
         try
         {
           Class c = Class.forName(parser.getClass( ).getName( ));
           Method m = c.getMethod(method,null);
           returnObject = m.invoke(parser,null);
         }
         catch(ClassNotFoundException e)
         {
           return null;
         }
         catch(NoSuchMethodException e)
         {
           return null;
         }
         catch(InvocationTargetException e)
         {
           if( e.getTargetException().getClass().getName().equals("calrilin.core.db.NotVer2Exception") )
             throw new NotVer2Exception(e.getMessage());
           else
             return null;
         }
         catch(IllegalAccessException e)
         {
           return null;
         }
         return returnObject;
       }
     }
     /*================================分析表及字段=================================*/
     public synchronized void analyzeDataList(String xmlpath)
     {
       // Synchronized because each pass reuses this object's stream, parser and TablesInfo. For
       // "defs/site.xml" it parses defs/site.xml, then defs/site-1.xml, defs/site-2.xml and so on.
       // The first file that cannot be opened ends the loop through the silently caught exception.
       // The local count shadows the field.
       int count = 0;
       // A path without a dot makes substring throw before any file is opened.
       int pos = xmlpath.lastIndexOf(".");
       String head = xmlpath.substring(0,pos);
       String tempHead = head;
       String tempTail = xmlpath.substring(pos);
       InputStream ios = null;
       try
       {
         while( true )
         {
           ios = new FileInputStream(tempHead+tempTail);
           Log.note("analyze data define:"+(tempHead+tempTail)+"...");
           System.out.println("analyze data define:"+(tempHead+tempTail)+"...");
           if( ios != null )
           {
             setXMLData(ios);
             this.execute(); //分析的主体
           }
           else
             break;
           // further parts are named root-#.
           count++;
           tempHead = head + "-" + count;
           // Nulling ios after closing it leaves the finally block to close only a stream still
           // open when an exception interrupted the loop.
           ios.close();
           ios = null;
         }
       }
       catch(Exception ex)
       {
       }
       finally
       {
         try
         {
           if( ios != null )
             ios.close();
         }
         catch(Exception e)
         {
         }
       }
       
       System.out.println("analyze data over.");
     }
  
  
  public static void main(String[] args) {
  }
}
