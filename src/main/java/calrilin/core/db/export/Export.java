/*
 * Exports rows of database tables to an XML file, following a mapping config. parseConfig runs the
 * nested Parser over the config, which fills the shared tables vector with Table descriptors. Each
 * Table's Field entries map source columns to target names or give default text. createData opens
 * the shared out stream and writes an XML prolog with an inline DTD, then for each Table builds a
 * select with buildQuery and hands it to createXMLData. createXMLData pages through the rows and
 * writes one table element per row, with a col element per field. createXMLData and the outPrint
 * helpers write to out, so they only work while createData holds it open.
 */
package calrilin.core.db.export;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Column;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Schema;
import calrilin.core.db.tools.torque.XMLParser;
import calrilin.core.resources.CalrilinResources;

/**
 * 得到数据表的数据，生成数据为XML格式
 */
public class Export
{
    /**
     * Output stream shared by createData, which opens and closes it, and createXMLData, which
     * writes rows to it; null before the first createData call.
     */
    FileOutputStream out = null;
    /**
     * Formats date, time and timestamp column values as year-month-day and 24-hour
     * hour:minute:second.
     */
    SimpleDateFormat    formatter = new SimpleDateFormat (
                                        "yyyy-MM-dd HH:mm:ss");
    /**
     * Table descriptors in config order, appended by Parser; nothing clears it, so each createData
     * call on the same instance parses the config again and adds its tables once more.
     */
    Vector tables = new Vector();
    String xmlPath=""; //配置文件
    String outPath =""; //输出文件
    String dbname = "default";//数据库

    /**
     * Only records the settings; no file or database is touched until createData runs.
     */
    public Export (String dbname,String xmlPath,String outPath)
    {
        initExport(dbname,xmlPath,outPath);
    }
    /**
     * Can re-point the instance before createData, which is the first place these paths and the
     * database name are read.
     */
    public void initExport(String dbname,String xmlPath,String outPath)
    {
        this.xmlPath=xmlPath;
        this.outPath =outPath;
        this.dbname=dbname;
    }
    /**
     * Logs and returns false on any failure to open or parse the config, so createData stops
     * before creating the output file.
     */
    private boolean parseConfig(String xmlPath)
    {
        FileInputStream ios = null;
        try
        {
            ios = new FileInputStream(xmlPath);
            // Parser is an inner class, so its handlers add to this Export's tables vector.
            XMLParser parser = new Export.Parser();
            parser.setDocument(ios);
            parser.parse();
            ios.close();
        }
        catch (Exception e)
        {
                Log.error("Export-execute:"+e.toString());
                return false;
        }
        finally
        {
            try
            {
                if (ios != null)
                    ios.close();
            }
            catch (IOException ex2)
            {
            }
        }
        return true;
    }

    /**
     * Selects only fields with a non-empty source column, in config order; fields without one are
     * filled from their default later. Example: sources id, empty and name on table src give
     * select id,name from src.
     */
    private String buildQuery(Table table)
    {
        StringBuffer ret = new StringBuffer();
        ret.append("select ") ;
        Vector cols = table.getCols();
        boolean first = true;
        for(Enumeration e = cols.elements(); e.hasMoreElements(); )
        {
            Field col = (Field) e.nextElement();
            if(col.getColSrc() != null)
            {
                if(!first)
                    ret.append(",");
                ret.append(col.getColSrc());
                first = false;
            }
        }
        ret.append(" from ").append(table.getTableSrc());
        return ret.toString();
    }

    /**
     * Encodes with the charset from CalrilinResources.getLocal(), the same one named in the XML
     * prolog, so the declaration matches the bytes.
     */
    static void outPrint(FileOutputStream out,String s) throws IOException
    {
        out.write(s.getBytes(CalrilinResources.getLocal()));
    }

    /**
     * Like outPrint, then ends the line with carriage return and line feed bytes (13, 10).
     */
    static void outPrintln(FileOutputStream out,String s)
                throws IOException
    {
        out.write(s.getBytes(CalrilinResources.getLocal()));
        out.write(13);
        out.write(10);
    }
    /**
     * Returns true only if the config parsed and the header and footer were written; a failing
     * table query is handled inside createXMLData and does not change the result. out is closed in
     * finally, so an error leaves a partial file.
     */
    public boolean createData()
    {
         if (!parseConfig(xmlPath)) return false;

        try
        {
            out = new FileOutputStream(outPath);
            // The inline DTD declares data holding any number of table elements, each with one or
            // more col elements, and both carry a required name attribute.
            outPrintln(out,"<?xml version=\"1.0\" encoding=\""+CalrilinResources.getLocal()+"\"?>");
            outPrintln(out, "<!DOCTYPE data[");
            outPrintln(out, "<!ELEMENT data (table*)>");
            outPrintln(out, "<!ELEMENT table (col+)>");
            outPrintln(out, "<!ATTLIST table name CDATA #REQUIRED>");
            outPrintln(out, "<!ELEMENT col (#PCDATA)>");
            outPrintln(out, "<!ATTLIST col name CDATA #REQUIRED>");
            outPrintln(out, "]>");
            outPrintln(out, "<data>");
            // The generated file carries an XML comment with the export time taken from
            // Date.toString().
            outPrintln(out, "<!-- This file is create by jane doe, "
                                          + new Date() + ", \r\n Example Corp. etc.-->");

            // Tables are exported one after another in config order, each as its own paged query.
            for(Enumeration e = tables.elements(); e.hasMoreElements(); )
            {
                Table table = (Table) e.nextElement();
                String queryString = buildQuery(table);
                createXMLData(queryString,table);
            }
            outPrintln(out, "</data>");

        }
        catch (Exception e)
        {
                Log.error("Export-createData:"+e.toString());
                return false;
        }
        finally
        {
            try
            {
                if (out != null)
                    out.close();
            }
            catch (IOException ex2)
            {
            }
        }
        return true;
    }
           Hashtable findColumnType(Record rcrd) throws SQLException
          {
              Hashtable ct= new Hashtable();
              try
              {
                  Schema scheme= rcrd.schema();
                  ResultSetMetaData rsmd = null;
                     for (int i = 1; i <= rsmd.getColumnCount(); i++)
                     {
                         String name=rsmd.getColumnName(i).toLowerCase();
                         int type = rsmd.getColumnType(i);
                         ct.put(name,String.valueOf(type));
                     }
              }
              catch (Exception e)
              {
                Log.error("Export-findcolumntype:can't set the column type."+e.toString());
              }
              return ct;
          }

        public void createXMLData(String queryString,Table table)
        {
            // The table name and per-page progress go to standard output, not to the XML file.
            System.out.println("<!--The tablename is " + table.getTableSrc() + "-->");

            Statement stmt = null;
            int start=0;
            // read the table in pages of 500 rows until no more rows are returned
            while (true)
            {
                try
                {
                     System.out.println("Create table:" + table.getTableSrc() + " start at " + start +"...");
                     // The offset advances by the rows actually returned, and the loop ends only
                     // on an empty page or an exception. Example: 1200 rows give pages at 0, 500
                     // and 1000 (200 rows), then an empty page at 1200 ends it.
                     Vector rs = BasePeer.executeQuery(queryString,start,500,dbname,false);
                     System.out.println("Create table:" + table.getTableSrc() + " end at " + (start+rs.size()));
                     if(rs.size()==0)
                      {break; }
                      start+=rs.size();

                    // The schema of each page's first row is used to type every row of that page.
                    Record r =(Record) rs.elementAt(0);
                   Schema scheme = r.schema();

                    Vector cols = table.getCols();

                    String tableName = table.getTableSrc();
                    String newsid = "";
                    for(int i=0; i<rs.size();i++)
                    {
                     Record rcrd =( Record)rs.elementAt(i);
                        // Each row becomes one table element named by the target table, holding a
                        // col element per configured field in config order.
                        outPrintln(out,"<table name=\"" + table.getTableTarget() + "\">");
                        for(int j=0; j < cols.size(); j++)
                        {
                            Field col = (Field) cols.elementAt(j);
                            // getColTarget returns null for an empty target, so each field needs a
                            // target name here.
                            outPrint(out,"<col name=\"" + col.getColTarget().toLowerCase() + "\">");

                            String srcName = col.getColSrc();
                            // A field without a source column gets its default text written as is,
                            // with no escaping or CDATA.
                            if(srcName == null)
                                outPrint(out,col.getColDefault());
                            else
                            {
                             Column column = scheme.getColumn(srcName);
                              // A source column missing from the schema, or of a type not listed
                              // below, yields an empty col element.
                              if(column != null){
                                 switch (column.typeEnum())
                                 {
                                         case Types.BIT:
                                         case Types.TINYINT:
                                         case Types.BIGINT:
                                         case Types.NUMERIC:
                                         case Types.DECIMAL:
                                         case Types.INTEGER:
                                         case Types.SMALLINT:
                                         case Types.FLOAT:
                                         case Types.REAL:
                                         case Types.DOUBLE:
                                            // Numeric types fall back to 0: asString is given 0,
                                            // and an empty result is also turned into 0.
                                            String value1=rcrd.getValue(srcName).asString("0");
                                            if(value1.equals("")) value1="0";
                                            outPrint(out,value1);
                                            break;
                                        case Types.LONGVARBINARY:
                                        case Types.VARBINARY:
                                        case Types.BINARY:
                                             // Binary types use the same 0 fallback but are
                                             // wrapped in CDATA.
                                             outPrint(out,"<![CDATA[");
                                             String value=rcrd.getValue(srcName).asString("0");
                                             if(value.equals("")) value="0";
                                             outPrint(out,value);
                                             outPrint(out,"]]>");
                                          break;
                                        case Types.LONGVARCHAR:
                                        case Types.CHAR:
                                        case Types.VARCHAR:
                                        case Types.BLOB:
                                             // Text types and BLOB are wrapped in CDATA only when
                                             // not blank after trimming; a blank value leaves the
                                             // col element empty.
                                             String temp=rcrd.getValue(srcName).asString("");
                                             if(!temp.trim().equals(""))
                                             {
                                                 outPrint(out,"<![CDATA[");
                                                 outPrint(out,temp);
                                                 outPrint(out,"]]>");
                                             }
                                          break;
                                        case Types.DATE:
                                        case Types.TIME:
                                        case Types.TIMESTAMP: //time
                                             // Date and time values go through the shared
                                             // formatter, with new Date() passed to asUtilDate.
                                             outPrint(out,formatter.format(rcrd.getValue(srcName).asUtilDate(new Date())));
                                             break;

                                }
                              }

                            }

                            outPrintln(out,"</col>");
                        }
                        outPrintln(out,"</table>");
                        outPrintln(out,"");
                    }
                }
                catch(Exception e)
                {
                    // Any error stops this table only: the query and error are printed and the
                    // loop ends, keeping rows already written, though an error mid-row leaves that
                    // row's elements unclosed.
                    System.out.println(queryString + "-" + e.toString());
                    break;
                }
            }
        }

    /**
     * 取得配置来文件
     */
    public class Parser extends XMLParser
    {
         /**
          * False until the first tableParser call, so that call starts a Table without adding a
          * previous one.
          */
         boolean createInProcess = false;

        /**
         * The Table being built; colParser adds fields to it, and the next tableParser call adds
         * it to tables.
         */
        Table        table = null;

        /**
         * exportParser and dbconvertParser both accept their element without changing any state.
         */
        public boolean exportParser()
        {
            return true;
        }


        public boolean dbconvertParser()
        {
            return true;
        }

        /**
         * Adds the table built so far (except on the first call) and starts a new one from the
         * target and src attributes, so each Table holds the col entries that follow it until the
         * next call.
         */
        public boolean tableParser()
        {
            if(!(createInProcess))
                createInProcess = true;
            else
                tables.addElement(table);
            String targetName = (String) attributes.get("target");
            String srcName = (String) attributes.get("src");
            table = new Table(targetName, srcName);

            return true;
        }

        /**
         * Adds a field to the current Table from the target and src attributes, with the node's
         * text as its default; table stays null until tableParser has run.
         */
        public boolean colParser()
        {
            String colTarget = (String) attributes.get("target");
            String colSrc = (String) attributes.get("src");
            String colDefault = getNodeTextValue(currentNode);

            table.addCol(colTarget, colSrc, colDefault);
            return true;
        }

       /**
        * One extra tableParser call adds the last table; the Table it then starts is never added.
        * With no table entries at all, this call only sets createInProcess and tables stays empty.
        */
       public void finalCommand()
        {

            tableParser();
        }
    }

    /**
     * Runs one export with fixed paths and ignores the boolean result.
     */
    public static void main(String[] args)
    {
        try
        {
            Export et=new Export("default","f:/duizhao.xml","f:/out.xml");
            et.createData();

        } catch(Exception e)
        {

        }
    }
}
