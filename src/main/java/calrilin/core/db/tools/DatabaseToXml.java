/*
 * Exports database tables to XML files, either as row data or as a schema description built from
 * JDBC metadata. For data, createXMLData writes a DTD header, then writeQuery runs each table's
 * query and writeRecords (versions starting "2" or "3") or the older inline loop writes every row,
 * and createFooter closes the document. The shared `out` stream, `count` and `packageSize` carry
 * across tables, so in separate mode a full file is closed and the next numbered file is opened in
 * the middle of a table. For schemas, createXMLCol reads each table's column list and asks the
 * static metadata helpers about keys and indexes for every column. The setters must be called
 * before either create method, because the create methods read the table list, the exclusions and
 * the conditions.
 */
package calrilin.core.db.tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.backup.Com;
import calrilin.core.db.BasePeer;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.query.Column;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.QueryDataSet;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Schema;
import calrilin.core.resources.CalrilinResources;

public class DatabaseToXml {
    /**
     * Names of the tables to export, in order; createXMLData and createXMLCol loop over this array
     * directly.
     */
    String[] tables = null;

    /**
     * Stream that every write goes to; writeRecords and writeQuery close it and replace it with a
     * new numbered file when a separate-mode limit is reached.
     */
    FileOutputStream out = null;

    /**
     * In separate mode, the number of extra numbered files opened so far (version 2/3), or the
     * number of records written (older format).
     */
    int count = 0;
    /**
     * Split limit for separate mode: in the 2/3 format a file is split once about maxCount*1000
     * characters are written; in the older format after every maxCount records.
     */
    int maxCount = 2000;
    /**
     * Characters written to the current file in the 2/3 format, compared against maxCount*1000 to
     * decide when to split.
     */
    int packageSize = 0;

    /**
     * When true, output is split over several files named by getSeparateFile.
     */
    boolean separate = false;

    /**
     * Pattern yields exactly 19 characters, which is why writeRecords adds 19 to packageSize for
     * each date value.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Database name used by writeTableSchema for its per-column metadata lookups; set by
     * createXMLCol.
     */
    String dbname = "";
    DatabaseMap dbMap = null;

    /**
     * Set by setTables("*"); createXMLData then takes the table list from the database map.
     */
    boolean allTables = false;
    /**
     * Extra SQL conditions keyed by lower-case table name, appended to that table's query by
     * applyCondition.
     */
    Hashtable condition = null;

    /**
     * Tables skipped by both create methods even when they appear in `tables`.
     */
    String[] notExportTables = null;

    /**
     * Path of the first output file; getSeparateFile derives the numbered split files from it.
     */
    String truePath = "";
    /**
     * Chooses the output format: a value starting with "2" or "3" gives the record/CDATA format,
     * anything else the older per-row col format.
     */
    String version = "2.1";
    /**
     * Paging state for the table being written, filled by loadTableKey and read by buildLimitQuery
     * and writeRecords; curTableKey stays null when the table has no usable key, which turns key
     * paging off.
     */
    String curTableName = null;
    String curTableKey = null;
    String curDbType = null;
    /**
     * Rows fetched per page by buildLimitQuery and the page-switch test in writeRecords.
     */
    static final int NUMBER_OF_RESULT = 100;
    /**
     * Whether the paging key must be quoted as a string literal when it is placed in the next
     * page's query.
     */
    boolean keyIsString = false;

	public void setVersion(String ver){this.version = ver;}
    public void setTables(String[] tables) {
        this.tables = tables;
    }

    /**
     * "*" only sets allTables and leaves `tables` as it was; the list is then filled from the
     * database map inside createXMLData.
     */
    public void setTables(String tables) {
        if (tables != null && tables.equals("*")) {
            allTables = true;
        } else
            this.tables = StringUtil.stringToArray(tables, ',');
    }

    public void setSeparate(boolean b) {
        separate = b;
    }

    public void setMaxCount(int c) {
        maxCount = c;
    }

    /**
     * Null or empty input clears the exclusion list so every listed table is exported.
     */
    public void setNotExportTables(String tables) {
        if (tables != null && !tables.equals("")) {
            notExportTables = StringUtil.stringToArray(tables, ',');
        } else {
            notExportTables = null;
        }
    }

    public void setConditions(Hashtable condition) {
        this.condition = condition;
    }

    /**
     * Replaces the table list with the names from the database map; a null array leaves the
     * current list unchanged.
     */
    public void setTables(TableMap[] tm) {
        if (tm == null)
            return;
        tables = new String[tm.length];
        for(int i=0 ; i<tm.length ; i++) {
            tables[i] = tm[i].getName();
        }
    }

    private String selectAllQuery(String tableName) {
        return "select * from " + tableName ;
    }

    /**
     * Closes the data element that createHeader opens for both formats.
     */
    void createFooter() throws Exception {
        out.write("</data>\r\n".getBytes(CalrilinResources.getLocal()));
    }

    /**
     * Writes a single character encoded with the configured local encoding, so a non-ASCII
     * character may take several bytes.
     */
    static void outPrint(FileOutputStream out, char c) throws IOException {
        String s = new String(new char[] {c});
        out.write(s.getBytes(CalrilinResources.getLocal()));
    }
    /**
     * Writes the raw byte with no encoding step.
     */
    static void outPrint(FileOutputStream out, byte c) throws IOException {
        out.write(c);
    }

    static void outPrint(FileOutputStream out, String s) throws IOException {
        out.write(s.getBytes(CalrilinResources.getLocal()));
    }
    /**
     * Lines end in CR LF whatever the platform.
     */
    static void outPrintln(FileOutputStream out, String s) throws IOException {
        out.write(s.getBytes(CalrilinResources.getLocal()));
        out.write((byte)'\r');
        out.write((byte)'\n');
    }

    /**
     * Writes the XML declaration with the local encoding, an inline DTD and the opening data
     * element; the record format is chosen for versions starting with "2" or "3", and the older
     * table/col format otherwise.
     */
    void createHeader() throws Exception {
        if (version.startsWith("2") ||
            version.startsWith("3")) {
            outPrintln(out,"<?xml version=\"1.0\" encoding=\"" +
                    CalrilinResources.getLocal() + "\"?>");
        outPrintln(out,"<!DOCTYPE database[");
        outPrintln(out,"<!ELEMENT database (table*)>");

        outPrintln(out,"<!ELEMENT table (column+, record*)>");
        outPrintln(out,"<!ATTLIST table name CDATA #REQUIRED>");

        outPrintln(out,"<!ELEMENT column (#PCDATA)>");
        outPrintln(out,"<!ATTLIST column");
        outPrintln(out,"    name CDATA #REQUIRED");
        outPrintln(out,"    type (INTEGER|VARCHAR|DECIMAL|DOUBLE|REAL|NUMERIC|");
        outPrintln(out,"          SMALLINT|BIGINT|TINYINT|FLOAT|LONGVARCHAR|");
        outPrintln(out,"          TIME|TIMESTAMP|DATE|VARBINARY|BLOB|CLOB) #REQUIRED");
        outPrintln(out,"    primaryKey (true|false) \"false\"");
        outPrintln(out,"    null (true|false) \"true\"");
        outPrintln(out,"    unique (true|false) \"false\"");
        outPrintln(out,"    size CDATA #IMPLIED");
        outPrintln(out,"    default CDATA #IMPLIED");
        outPrintln(out,"    foreignKeyTable CDATA #IMPLIED");
        outPrintln(out,"    foreignKeyColumn CDATA #IMPLIED");
        outPrintln(out,"    autoIncrement (true|false) \"false\"");
        outPrintln(out,"    index (true|false) \"false\">");

        outPrintln(out,"<!ELEMENT record (r*)>");

        outPrintln(out,"<!ELEMENT r (#PCDATA)>");

        outPrintln(out,"]>");

        // The version attribute lets a reader tell which format the records use.
        outPrintln(out,"<data version=\"" + version + "\">");
        outPrintln(out,"<!-- This file is create by vsb export tools, " + new Date()  + ", \r\n Example Systems Ltd. etc.-->");
        }
        else {
        // Older format: each row becomes its own table element with named col children, as written
        // by the non-2/3 branch of writeQuery.
        outPrintln(out,"<?xml version=\"1.0\" encoding=\"" +
                CalrilinResources.getLocal() + "\"?>");
        outPrintln(out,"<!DOCTYPE data[");
        outPrintln(out,"<!ELEMENT data (table*)>");
        outPrintln(out,"<!ELEMENT table (col+)>");
        outPrintln(out,"<!ATTLIST table name CDATA #REQUIRED>");
        outPrintln(out,"<!ELEMENT col (#PCDATA)>");
        outPrintln(out,"<!ATTLIST col name CDATA #REQUIRED>");
        outPrintln(out,"]>");
        outPrintln(out,"<data>");
        outPrintln(out,"<!-- This file is create by vsb export tools, " + new Date()  + ", \r\n Example Systems Ltd. etc.-->");
        }
    }

  /**
   * Schema-only header: DTD for tables with column attributes plus view and procedure elements; it
   * does not open the database element, which createXMLCol writes next.
   */
  void createHeaderCol() throws Exception {
    outPrintln(out,"<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
    outPrintln(out,"<!DOCTYPE database[");
    outPrintln(out,"<!ELEMENT database (table*, view*, procedure*)>");

    outPrintln(out,"<!ELEMENT table (column+)>");
    outPrintln(out,"<!ATTLIST table name CDATA #REQUIRED>");

    outPrintln(out,"<!ELEMENT column (#PCDATA)>");
    outPrintln(out,"<!ATTLIST column ");
    outPrintln(out,"    name CDATA #REQUIRED");
    outPrintln(out,"    type (INTEGER|VARCHAR|DECIMAL|DOUBLE|REAL|NUMERIC|");
    outPrintln(out,"          SMALLINT|BIGINT|TINYINT|FLOAT|LONGVARCHAR|");
    outPrintln(out,"          TIME|TIMESTAMP|DATE|VARBINARY|BLOB|CLOB) #REQUIRED");
    outPrintln(out,"    primaryKey (true|false) \"false\"");
    outPrintln(out,"    null (true|false) \"true\"   ");
    outPrintln(out,"    unique (true|false) \"false\"");
    outPrintln(out,"    size CDATA #IMPLIED");
    outPrintln(out,"    default CDATA #IMPLIED  ");
    outPrintln(out,"    foreignKeyTable CDATA #IMPLIED");
    outPrintln(out,"    foreignKeyColumn CDATA #IMPLIED");
    outPrintln(out,"    autoIncrement (true|false) \"false\"");
    outPrintln(out,"    index (true|false) \"false\">  ");

    outPrintln(out,"<!ELEMENT view (script+)>");
    outPrintln(out,"<!ATTLIST view name CDATA #REQUIRED>");
    outPrintln(out,"<!ELEMENT script (#PCDATA)>");
    outPrintln(out,"<!ATTLIST script ");
    outPrintln(out,"    dbType (oracle|db2|mysql|mssql|sybase|access|");
    outPrintln(out,"            informix|instantdb|interbase|postgres|others) #REQUIRED>");

    outPrintln(out,"<!ELEMENT procedure (script+)>");
    outPrintln(out,"<!ATTLIST procedure name CDATA #REQUIRED>   ");

    outPrintln(out,"]>");
  }

    /**
     * Exports every listed table except the excluded ones into one file, or a chain of files in
     * separate mode, and returns how many extra numbered files were opened (0 when not separate).
     */
    public int createXMLData(String outFilePath, String dbName) throws Exception{
        truePath = outFilePath;
        // Creates the parent directory of the output file if needed, before the stream is opened.
        BaseFileSystem.checkFileFatherDirExist(truePath);

        out = null;
        try {
            out = new FileOutputStream(truePath);
            // The header is already written before dbName is checked, so a missing name leaves a
            // file with only a header.
            createHeader();
            if(dbName == null || dbName.length()==0) {
                throw new Exception("Not set dbname for create xml data.");
            }

            // The database map name comes from the resource key database.<dbName>.map.
            String mapName = CalrilinResources.getString("database." + dbName + ".map");

            dbMap = PoolBrokerService.getInstance().getDatabaseMap(mapName);

            if (allTables) {
                setTables(dbMap.getTables());
            }

            count = 0;
            // A non-positive limit is reset here so the split test in writeRecords cannot compare
            // against zero.
            if (maxCount <= 0) {
                maxCount = 2000; //default count
            }
            packageSize = 0;
            // An empty condition is passed to writeTable; per-table conditions are applied later
            // in writeQuery through applyCondition.
            for (int j = 0; j < tables.length; j++) {
                if (!StringUtil.contains(notExportTables, tables[j])) {
                    writeTable(tables[j], dbName,"");
                }
            }
            createFooter();

        }finally {
            // The stream is closed even when a table fails; in that case no footer is written.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                }
            }
        }
        // count only means something in separate mode, so 0 is returned otherwise.
        if(!separate) return 0;
        return count;
    }

    /**
     * Writes one schema file describing every listed, non-excluded table; tables that fail are
     * logged and skipped, and the method always returns 0.
     */
    public int createXMLCol(String outFilePath, String dbName)
                                                        throws Exception {
        truePath = outFilePath;
        BaseFileSystem.checkFileFatherDirExist(truePath);

        out = null;
        try {
          out = new FileOutputStream(truePath);
          createHeaderCol();
          outPrintln(out,"");
          outPrintln(out,"<database>");

          // A missing name falls back to "default".
          if(dbName == null || dbName.length()==0) {
              dbName = "default";
          }
          // Stored in the field because writeTableSchema looks up keys and indexes through it.
          dbname = dbName;

          for (int j = 0; j < tables.length; j++) {
              if (!StringUtil.contains(notExportTables, tables[j])) {

                String queryString = selectAllQuery(tables[j]);
                DBConnection db = null;
                QueryDataSet qds = null;

                // Each table gets its own pooled connection, released in the finally block below
                // even if reading the schema fails.
                try {
                  System.out.println("dbname is:" + dbName);
                  db = PoolBrokerService.getInstance().getConnection(dbName);
                  System.out.println("db.toString is:" + db.toString());
                  // A full "select *" data set is opened here only to read its column schema.
                  qds = new QueryDataSet(db.getConnection(), queryString);
                  writeTableSchema(qds.schema(), tables[j]);
                  // writeTableSchema leaves the table element open; it is closed here, and only
                  // when the schema was written without an exception.
                  outPrintln(out,"    </table>");
                }
                catch (Exception e1) {
                  // A failing table is logged and the loop moves on to the next one.
                  Log.error("createxmlCol error:" + e1.toString());
                }
                finally {
                  try {
                    if (qds != null) qds.close();
                    PoolBrokerService.getInstance().releaseConnection(db);
                  }
                  catch (Exception e) {
                  }
                }

              }
          }

          outPrintln(out,"</database>");
        }
        finally {
          try {
            if (out != null)
              out.close();
          }
          catch (IOException e) {
          }
        }
        return 0;
    }


    /**
     * Lower-cases the table name, builds a select-all query, appends `con` as a where clause when
     * it is not empty, and hands off to writeQuery.
     */
    private void  writeTable(String tableName, String dbName, String con) throws Exception {
        tableName = tableName.toLowerCase();
        String queryString = "select * from "+tableName;
        if(!con.equals("")) {
            queryString = queryString + " where (" + con + ")";
        }
        writeQuery(queryString,tableName, dbName);
    }

    /**
     * Appends the condition stored for the lower-cased table name, joining with "and" when the
     * query already has "where" after its first character, or starting a where clause otherwise;
     * e.g. "select * from t" with "a=1" becomes "select * from t where (a=1)".
     */
    private String  applyCondition(String queryString, String tableName) {
        tableName = tableName.toLowerCase();
        if (condition != null && condition.containsKey(tableName)) {
            String con = (String)condition.get(tableName);
            if(queryString.indexOf("where")>0) {
                queryString = queryString + " and (" + con + ")";
            } else {
                queryString = queryString + " where (" + con + ")";
            }
        }
        return queryString;
    }

    /**
     * Exports the result of one given query into the file at truePath, using the same writers as
     * the table export; all exceptions are logged and rethrown.
     */
    public  int createXMLData(String truePath,String queryString,
                            String tableName, String dbName)
                                   throws Exception{
        int maxNo = 0;
        try {
            this.truePath = truePath;

            out = null;
            try {
                out = new FileOutputStream(truePath);
                createHeader();
                count = 0;
                // This entry point falls back to 1000, not the 2000 used by the table export.
                if(maxCount <= 0) maxCount=1000; //default count
                writeQuery(queryString, tableName, dbName);
                createFooter();

            }finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                }
            }
            if(!separate) return 0;
            // In the 2/3 format count already holds the number of extra numbered files.
            if (version.startsWith("2") || version.startsWith("3")) return count;
            // For the older format count is records written; e.g. 2500 records with maxCount 1000
            // gives 2, and 2000 records gives 2 minus 1 = 1, because the file opened after the
            // 2000th record receives no records.
            maxNo =  count/maxCount;
            if(count > 0 && count%maxCount == 0) maxNo--;
            return maxNo;
        }catch(FileNotFoundException e) {
            Log.error("DatabaseToXML:"+e.toString());
            throw e;
        }catch(Exception e) {
            Log.error("DatabaseToXML:"+e.toString());
            throw e;
        }
    }

    /**
     * Opens a table element, lists each column with its type and, for string columns, its size,
     * then opens the record element that writeRecords closes.
     */
    private void writeTableHeader(Schema schema, String tableName)
                                       throws DataSetException, IOException {
        if (schema != null) {
            outPrintln(out,
                       "<table name=\"" + tableName.toLowerCase() + "\">");
            for (int j = 1; j <= schema.numberOfColumns(); j++) {
                Column col = schema.column(j);
                outPrint(out,
                         "<column name=\"" + col.name().toLowerCase() + "\" ");
                outPrint(out, "type=\"" + col.type() + "\" ");
                if (col.isString()) {
                    outPrint(out, "size=\"" + col.length() + "\"");
                }
                outPrintln(out, "/>");
            }
        }
        // Written even when the schema is null.
        outPrintln(out,"<record>");
    }
    /**
     * Writes a table element with one column element per column, adding key, index, null, type,
     * size and foreign-key attributes taken from the database metadata.
     */
    private void writeTableSchema(Schema schema, String tableName)
                                       throws DataSetException, IOException {
        if (schema != null) {
            System.out.println("table output!");
            outPrintln(out,
                       "    <table name=\"" + tableName.toLowerCase() + "\">");
            for (int j = 1; j <= schema.numberOfColumns(); j++) {
                Column col = schema.column(j);
                outPrint(out,
                         "        <column name=\"" + col.name().toLowerCase() +
                         "\" ");
                // Each of these helper calls takes its own pooled connection and metadata query,
                // so every column costs several round trips.
                if (isPrimaryKey(dbname, tableName, col.name())) {
                  // A primary key column of a table listed in id_table is marked autoIncrement
                  // instead of primaryKey.
                  if (isAutoIncrement(dbname,tableName))
                    outPrint(out, "autoIncrement=\"true\" ");
                  else
                    outPrint(out, "primaryKey=\"true\" ");
                }
                else if (getIndexType(dbname, tableName, col.name()) == 0) {
                    // Index flags are only checked for columns that are not primary keys;
                    // getIndexType returns 0 for a unique index and 1 for a non-unique one.
                    outPrint(out, "unique=\"true\" ");
                }
                else if (getIndexType(dbname, tableName, col.name()) == 1) {
                    outPrint(out, "index=\"true\" ");
                }
                if (! col.nullAllowed()) {
                    outPrint(out, "null=\"false\" ");
                }
                String colType = "UNKNOWN TYPE";

                colType = col.type2();

                // CHAR, LONGVARBINARY and BINARY are mapped onto VARCHAR and VARBINARY, which the
                // header's type list allows.
                if (colType.equals("CHAR")) {
                  outPrint(out, "type=\"VARCHAR\" ");
                }
                else if (colType.equals("LONGVARBINARY") ||
                         colType.equals("BINARY")) {
                  outPrint(out, "type=\"VARBINARY\" ");
                }
                else outPrint(out, "type=\"" + colType + "\" ");
                if (col.isString()) {
                    outPrint(out, "size=\"" + col.length() + "\" ");
                }
                // isForeignKey fills this two-slot array with the referenced table and column when
                // it returns true.
                String[] fk = new String[2];
                if (isForeignKey(dbname, tableName, col.name(), fk)) {
                    outPrint(out, "foreignKeyTable=\"" + fk[0] + "\" ");
                    outPrint(out, "foreignKeyColumn=\"" + fk[1] + "\" ");
                }
                outPrintln(out, "/>");
            }
        }
    }

    /**
     * Writes a value into the CDATA record stream: control characters become
     * spaces, ',' and '~' are doubled and "]]>" is written as "~]".
     * @param out FileOutputStream
     * @param in String
     * @return int number of characters written
     * @throws IOException
     */
    static int validUnicodeString(FileOutputStream out, String in) throws IOException {
      int length = 0;
      if (in == null) return length;
      // Output is gathered in chunks and written once a chunk passes 8000 characters, so long
      // values are not built up as one large string.
      int MAX_LEN = 8000;
      StringBuffer outBuffer = new StringBuffer(MAX_LEN);
      int curLen = 0;
      for (int i = 0; i< in.length(); i++) {
        char c = in.charAt(i);
        // Control characters other than tab, newline and carriage return become spaces, since XML
        // 1.0 does not allow them in character data.
        if (c < ' ' &&
            (c != '\t' && c != '\n' && c != '\r')) c = ' ';
        // Doubling commas and tildes means a single comma in the output can only be the ", "
        // column separator or the ",n" null marker, and a single tilde only the "~]" escape.
        if (c == ',') {
            outBuffer.append(",,");
            length += 2;
            curLen += 2;
        } else if (c == '~') {
            outBuffer.append("~~");
            length += 2;
            curLen += 2;
        } else if (c == ']' &&
                   i+2 < in.length() &&
                   in.charAt(i+1) == ']' &&
                   in.charAt(i+2) == '>') {
          // The "]]>" sequence would end the CDATA section early, so it is replaced by "~]" and
          // its other two characters are skipped; e.g. "a]]>b" is written as "a~]b".
          outBuffer.append("~]");
          length += 2;
          curLen += 2;
          i += 2;
        } else  {
          outBuffer.append(c);
          length++;
          curLen++;
        }
        // The test runs after each append, so a chunk can hold up to 8001 characters before it is
        // flushed.
        if (curLen > MAX_LEN) {
          outPrint(out,outBuffer.toString());
          outBuffer = new StringBuffer(MAX_LEN);
          curLen = 0;
        }
      }
      if (outBuffer.length() > 0) {
        outPrint(out,outBuffer.toString());
      }

      // Returns the number of characters written, not bytes; e.g. ",~" writes ",,~~" and returns
      // 4. A null input writes nothing and returns 0.
      return length;
    }

  /**
   * Sets the paging state for one table: the database type from database.<dbName>.db and, when the
   * table map's primary key method is idbroker_table, the first primary key column and whether it
   * is a string.
   */
  private void loadTableKey(String tableName, String dbName) {
    curTableName = tableName;
    curTableKey = null;
    // curDbType is read on every page switch in writeRecords, so it is reset here for each table.
    curDbType = CalrilinResources.getString("database." + dbName + ".db");
    try {
      TableMap tabMap = null;
      String mapName = CalrilinResources.getString("database." + dbName +
                                                 ".map");
      DatabaseMap dbMap = PoolBrokerService.getInstance().
          getDatabaseMap(mapName);
      if (dbMap != null) {
        tabMap = dbMap.getTable(tableName);
      }
      if (tabMap != null &&
          tabMap.getPrimaryKeyMethod() == "idbroker_table") {
        String[] primaryKeys = tabMap.getPrimaryKeys();
        if (primaryKeys != null) {
          // Only the first primary key column is used for paging.
          curTableKey = tabMap.getPrimaryKeys()[0];
          // A qualified name loses its table prefix, e.g. "orders.id" becomes "id".
          int pos = curTableKey.indexOf(".");
          if (pos > 0) {
            curTableKey = curTableKey.substring(pos + 1);
          }
          ColumnMap colMap = tabMap.getColumn(curTableKey);
          Object type = colMap.getType();
          // Numeric column types give an unquoted key; any other type makes buildLimitQuery quote
          // the last key value.
          if (type instanceof Integer || type instanceof Float ||
              type instanceof Double ||
              type instanceof BigDecimal ||
              type instanceof Long) {
            keyIsString = false;
          }
          else {
            keyIsString = true;
          }
        }
      }
    }
    catch (Exception e) {
      // On any failure curTableKey stays null, so the table is read without key paging.
      Log.error("DatabaseToXml:add order by error, table is:" + tableName);
    }

  }

  // Quotes a key value as a SQL string literal; postgres uses an escape string literal
  private static String quoteKeyValue(String value, boolean escapeBackslash) {
    // Three extra characters leave room for the two quotes and the optional E prefix.
    StringBuffer sb = new StringBuffer(value.length() + 3);
    // With escapeBackslash the value becomes a postgres E'...' literal, in which backslashes are
    // doubled; e.g. O'Brien becomes 'O''Brien' and a\b becomes E'a\\b'.
    if (escapeBackslash) sb.append('E');
    sb.append('\'');
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\'') {
        sb.append("''");
      } else if (escapeBackslash && c == '\\') {
        sb.append("\\\\");
      } else {
        sb.append(c);
      }
    }
    sb.append('\'');
    return sb.toString();
  }

  // Builds the query for the next page of NUMBER_OF_RESULT rows; returns null when no more pages can be read
  private String buildLimitQuery(String queryString,
                                 int start,
                                 String keyValue,String dbName) {
    // SQL Server paging is keyset based: after the first page only rows with a key greater than
    // the last one written are read, sorted by key, and "*" is replaced by "top 100 *"; e.g.
    // "select * from t" with last key 57 becomes "select top 100 * from t where id>57 order by id
    // asc ".
    if (curDbType.equals("mssql2005")||curDbType.equals("mssql2000")) {
      if (curTableKey != null) {
        if (start > 0) {
          if (keyIsString) keyValue = quoteKeyValue(keyValue, false);
          if (queryString.toLowerCase().indexOf(" where ") > 0) {
            queryString = queryString + " and " + curTableKey + ">" +
                keyValue; //last key
          } else {
            queryString = queryString + " where " + curTableKey + ">" +
                keyValue; //last key
          }
        }
        queryString = queryString + " order by " + curTableKey + " asc ";
        int pos = queryString.indexOf("*");
        // The rewrite needs a "*" after the first character; without one there is no query and no
        // page is read.
        if (pos > 0) {
          queryString = "select top "+NUMBER_OF_RESULT+" * " +
                        queryString.substring(pos + 1);
        }
        else {
          queryString = null;
        }
      }
      else { //no primary key
        // Without a key the first call returns the query unchanged, and any later page gives null
        // so writeRecords stops.
        if (start > 0) {
          queryString = null;
        }
      }
    }
    else if (curDbType.equals("mysql")) {
      // MySQL pages by row offset, e.g. start 200 gives "limit 200,100", sorted by the key when
      // one is known.
      if (curTableKey == null) {
        queryString = queryString + " limit " + start + "," + NUMBER_OF_RESULT;
      }
      else {
        queryString = queryString + " order by " + curTableKey + " asc" +
                      " limit " + start + "," + NUMBER_OF_RESULT;
      }
    }
    else if (curDbType.equals("postgres")) {
      // Postgres and DB2 use the same keyset scheme as SQL Server, ending with "limit 100" or
      // "FETCH FIRST 100 ROWS ONLY"; without a key they only return the unchanged query for the
      // first call.
      if (curTableKey == null) {
        if (start > 0) {
          queryString = null;
        }
      }
      else {
        if (start > 0) {
          if (keyIsString) keyValue = quoteKeyValue(keyValue, true);
          if (queryString.toLowerCase().indexOf(" where ") > 0) {
            queryString = queryString + " and " + curTableKey +
                          ">" + keyValue;
          }
          else {
            queryString = queryString + " where " + curTableKey +
                          ">" + keyValue;
          }
        }
        queryString = queryString + " order by " +
                      curTableKey + " asc" +
                      " limit " + NUMBER_OF_RESULT;

      }
    }
    else if (curDbType.equals("db2")||curDbType.equals("appdb2")) {
      if (curTableKey == null) {
        if (start > 0) {
          queryString = null;
        }
      }
      else {
        if (start > 0) {
          if (keyIsString) keyValue = quoteKeyValue(keyValue, false);
          if (queryString.toLowerCase().indexOf(" where ") > 0) {
            queryString = queryString + " and " + curTableKey +
                          ">" + keyValue;
          }
          else {
            queryString = queryString + " where " + curTableKey +
                          ">" + keyValue;
          }
        }
        queryString = queryString + " order by " +
                      curTableKey + " asc" +
                      " FETCH FIRST " + NUMBER_OF_RESULT + " ROWS ONLY";
      }
    }
    // Any other database type gets the query unchanged on every call; writeRecords never asks such
    // types for a second page.
    return queryString;
  }
  /**
   * Hook for subclasses to change a field value before it is exported.
   * @param record Record
   * @param field String
   * @param value String
   * @return String
   */
  public String changeValue(Record record, String field, String value) {
    return value;
  }

  /**
   * Writes every row of the query as one r element of CDATA text inside a table/record pair,
   * reading in pages of NUMBER_OF_RESULT rows where the database type allows it, and splitting
   * files in separate mode.
   */
  private void writeRecords(String queryString,
                             String tableName, String dbName) throws Exception {
        // True until a row has been written to the current file; the table and record opening tags
        // are written lazily, so a table with no rows produces no element, and after a split they
        // are written again in the new file.
        boolean createTableFirst = true;
        DBConnection db = null;
        QueryDataSet qds = null;
        try {
          System.out.println("Export data from:"+ tableName + " ...");
          db = PoolBrokerService.getInstance().getConnection(dbName);
          // Must run before the first buildLimitQuery call, which reads curDbType, curTableKey and
          // keyIsString.
          loadTableKey(tableName, dbName);
          int start = 0;
          String lastKeyValue = "";
          System.out.print("Get data:" + queryString);
          String limitSqlString = buildLimitQuery(queryString, 0,"",dbName);
          qds = new QueryDataSet(db.getConnection(), limitSqlString);
          System.out.println(" ==>OK.");
          System.out.println("limit sql is:"+limitSqlString);
          Record rcrd = null;
          Schema schema = null;
        // i counts rows over all pages; the loop ends only through the break when no row is left,
        // or through an exception.
        for(int i = 0; true; i++) {
          if(i%100==0) {
            System.out.println("Export "+ tableName + " data at:"+i);
          }
          try {
            // Switches to the next page once the current one has given a full NUMBER_OF_RESULT
            // rows; e.g. with start 0 the switch happens at i = 100 and the next query starts at
            // 100 or after the last key. It applies to MySQL, and to the other listed types only
            // when a key is known.
            if (i == start + NUMBER_OF_RESULT &&
                (curDbType.equals("mysql") ||
                 ((curDbType.equals("postgres") ||
                  curDbType.equals("db2")||
                  curDbType.equals("appdb2") ||
                  curDbType.equals("mssql2000") ||
                  curDbType.equals("mssql2005")) &&
                  curTableKey != null))) {
              qds.close();
              qds = null;
              start += NUMBER_OF_RESULT;
              limitSqlString = buildLimitQuery(queryString, start,lastKeyValue,dbName);
              System.out.println("Export sql is:"+limitSqlString);
              // A null query means there are no more pages; qds stays null and the next step ends
              // the table.
              if (limitSqlString != null) {
                qds = new QueryDataSet(db.getConnection(), limitSqlString);
              }
            }
            if (qds != null) {
              rcrd = qds.nextRecord();
            }
            else {
              rcrd = null;
            }
            // A short or empty page also ends here, since nextRecord returns null once the current
            // data set is exhausted.
            if (rcrd == null) {
              System.out.println("Export "+ tableName + " data at:"+i);
              // Tags are closed only if this file has an open table element.
              if(!createTableFirst)  {
                outPrintln(out,"</record>");
                outPrintln(out,"</table>");
              }
              break;
            }
          }catch(Exception e) {
            Log.error("createXMLDataVersion2-\u7cfb\u7edf\u8bfb\u53d6\u8bb0\u5f55\u51fa\u9519, \u6570\u636e\u6ca1\u6709\u5b8c\u5168\u5bfc\u51fa,\u8868\u4e3a\uff1a"
                      + tableName + "(" + limitSqlString + ")"
                      + ", lastKeyValue=" + lastKeyValue + "=" + e.toString());
            // If a table element is open, a marker comment is written and the record and table
            // elements are closed before the error is raised.
            if(!createTableFirst) {
                outPrintln(out,"<!--\u7cfb\u7edf\u6570\u636e\u5e76\u6ca1\u6709\u88ab\u5b8c\u6574\u8bfb\u51fa\uff0c\u8bf7\u901a\u77e5\u5f00\u53d1\u5546\u89e3\u51b3\u95ee\u9898-->");
                outPrintln(out,"</record>");
                outPrintln(out,"</table>");
            }

            throw new Exception(
                "\u6570\u636e\u5bfc\u51fa\u51fa\u9519\uff0c\u6570\u636e\u6ca1\u6709\u5b8c\u5168\u5bfc\u51fa, \u8868\u4e3a\uff1a" + tableName +
                ", \u8bf7\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u5458\u89e3\u51b3\u95ee\u9898\u3002 " );
        }
        // The key of each row is kept so the next keyset page starts after it; this relies on the
        // page being sorted by the key ascending.
        if (curTableKey != null) {
          lastKeyValue = rcrd.getValue(curTableKey).asString("");
        }
        // The schema is taken from the first row and reused for every later row and page of this
        // table.
        if(schema == null)  {
          schema = rcrd.schema();
        }
        if(createTableFirst) {
            writeTableHeader(schema,tableName);
            createTableFirst = false;
        }
        // Columns are written in schema order, separated by ", ", with a null value written as
        // ",n".
        outPrint(out,"<r><![CDATA[");
        for(int j = 1; j <= schema.numberOfColumns(); j++){
            Column col = schema.column(j);
            String temp;
            // Date, time and timestamp values are formatted directly and do not pass through
            // changeValue; every other type goes through changeValue and then the escaping in
            // validUnicodeString.
            switch (col.typeEnum()) {
            case Types.LONGVARCHAR:
              temp = changeValue(rcrd,col.name(),rcrd.getValue(col.name()).asString());
              if (temp == null) {
                outPrint(out,",n");
                packageSize += 2;
              }
              else {
                packageSize += validUnicodeString(out,temp);
              }
              break;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
              Timestamp timestamp = rcrd.getValue(col.name()).asTimestamp();
              if (timestamp == null) {
                outPrint(out,",n");
                packageSize += 2;
              }
              else {
                outPrint(out,formatter.format(timestamp));
                // Adds the 19 characters of the "yyyy-MM-dd HH:mm:ss" pattern.
                packageSize += 19;
              }
              break;
            default:
              temp = changeValue(rcrd,col.name(),rcrd.getValue(col.name()).asString());
              if (temp == null) {
                outPrint(out,",n");
                packageSize += 2;
              }
              else {
                packageSize += validUnicodeString(out,temp);
              }
              break;
            }
            // No separator follows the last column.
            if (j != schema.numberOfColumns()) {
              outPrint(out,", ");
              packageSize += 2;
            }
        }
        outPrintln(out,"]]></r>");

        out.flush();
        // Splits once the file holds maxCount thousand characters; e.g. maxCount 2000 splits after
        // about 2,000,000 characters, at a row boundary.
        if(separate && packageSize >= maxCount*(1000)) {
            // Reset so the next row reopens the table and record elements in the new file.
            createTableFirst = true;
            outPrintln(out,"</record>");
            outPrintln(out,"</table>");
            createFooter();
            out.close();
            count++;
            packageSize = 0;
            // The new file is numbered by count, e.g. a first split of "out.xml" gives a file
            // ending "-1.xml".
            out = new FileOutputStream(getSeparateFile(truePath,count));
            createHeader();
        }
      }

    } catch (Exception e) {
      Log.error("\u6570\u636e\u5bfc\u51fa\u51fa\u9519\uff0c\u6570\u636e\u6ca1\u6709\u5b8c\u5168\u5bfc\u51fa, \u8bf7\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u5458\u89e3\u51b3\u95ee\u9898\u3002");
      throw new Exception(e);
    }
    finally {
        try {
            if(qds!=null) qds.close();
            PoolBrokerService.getInstance().releaseConnection(db);
        }catch(Exception e) {
        }
    }
    System.out.println("Export data :"+ tableName + " Ok.");
  }
    /**
     * Applies the stored condition, writes a comment naming the table, then writes the rows in the
     * format chosen by version.
     */
    private void writeQuery(String queryString,
                            String tableName, String dbName) throws Exception {
        queryString = applyCondition(queryString, tableName);
        outPrintln(out,"<!--The tablename is "+tableName+", dbname is "+dbName+".-->");

        if (version.startsWith("2") ||
            version.startsWith("3")) {
          writeRecords(queryString,tableName,dbName);
          return;
        }

        //old version
        int start = 0;
        try{
        while(true) {
            System.out.println("Create table:"+ tableName + " start at " + start + "...");
            // Older format: reads rows through BasePeer in pages of 200 starting at the running
            // offset, and stops at the first empty page.
            Vector rs = BasePeer.executeQuery(queryString,start,200,dbName,false);
            System.out.println("Create table:"+ tableName + " end at " + (start+rs.size()));
            if(rs.size()==0) break;
            start+= rs.size();
            Schema schema = null;

            for(int i=0; i<rs.size(); i++) {
                Record rcrd = (Record)rs.elementAt(i);
                if(schema == null)  schema = rcrd.schema();
                // In this format every row is a separate table element whose col children carry
                // the column names.
                outPrintln(out,"<table name=\""+tableName.toLowerCase()+"\">");
                for(int j = 1; j <= rcrd.size(); j++){
                    outPrint(out,"<col name=\"" + schema.column(j).name().toLowerCase() + "\">");
                    switch (schema.column(j).typeEnum()) {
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
                        // A null numeric value is written as "0".
                        outPrint(out,rcrd.getValue(j).asString("0"));
                        break;
                    case Types.LONGVARBINARY:
                    case Types.VARBINARY:
                    case Types.BINARY:
                        outPrint(out,"<![CDATA[");
                        outPrint(out,rcrd.getValue(j).asString(""));
                        outPrint(out,"]]>");
                        break;
                    case Types.LONGVARCHAR:
                    case Types.CHAR:
                    case Types.VARCHAR:
                    case Types.BLOB:
                    {
                        String temp = rcrd.getValue(j).asString("");
                        // Blank or whitespace-only text is written as an empty col element.
                        if (!temp.trim().equals("")) {
                            outPrint(out,"<![CDATA[");
                            outPrint(out,StringUtil.validUnicodeString(rcrd.getValue(j).asString("")));
                            outPrint(out,"]]>");
                        }
                        break;
                    }
                    case Types.DATE:
                    case Types.TIME:
                    case Types.TIMESTAMP:
                        Timestamp timestamp = rcrd.getValue(j).asTimestamp();
                        if(timestamp==null) {
                            outPrint(out,"");
                        } else {
                            outPrint(out,formatter.format(timestamp));
                        }
                        break;
                    // Column types not listed here produce an empty col element.
                    default:
                    }
                    outPrintln(out,"</col>");
                }
                outPrintln(out,"</table>");
                outPrintln(out,"");
                count++;
                // Opens a new file after every maxCount records; e.g. with maxCount 1000, record
                // 1000 closes the first file and opens one numbered 1.
                if(separate && (count%maxCount == 0) && count != 0) {
                    createFooter();
                    out.close();
                    out = new FileOutputStream(getSeparateFile(truePath,count/maxCount));
                    createHeader();
                }
            }
        }
        } catch (Exception e) {
            Log.error("createxmldata error:"+e.toString());
            throw e;
        }
    }

    /**
     * Builds the path of split file number `which`: the parent directory of `path`, the name
     * prefix that StringUtil.getPrefix returns for ".", then "-<which>.xml".
     */
    public static String  getSeparateFile(String path,int which) {
        File f = CalrilinFileSystem.newFile(path);
        String filePath = f.getParent();
        String fileName = StringUtil.getPrefix(f.getName(),".");
        return filePath+File.separator+fileName+"-"+which+".xml";
    }

    //get the column titles of the table metadata
    public static String[] getDBMetaModel(String dbname){
        String[] colTitle = null;
        DBConnection db = null;
        ResultSet results = null;
        try{
            String dbName = dbname;
            db = PoolBrokerService.getInstance().getConnection(dbName);
            Connection con=db.getConnection();

            DatabaseMetaData dma=con.getMetaData();

            results = dma.getTables(null, null, "%", null );

            ResultSetMetaData rsmd = results.getMetaData();
            int numCols = rsmd.getColumnCount();

            // Column titles are stored from index 1 to match JDBC numbering, so slot 0 stays null;
            // the array is null if anything fails.
            colTitle = new String[numCols+1];

            for ( int i=1; i<=numCols; i++ ) {
                Com.print(rsmd.getColumnName(i) + "  ");
                colTitle[i] = rsmd.getColumnName(i);
            }
         }
         catch (Exception ex)
         {
         }
         finally {
             try {
                 if (results != null) results.close();
                 if (db != null) PoolBrokerService.getInstance().releaseConnection(db);
             } catch (Exception e) {
             }
         }
         return colTitle;
    }

    //get connection of all kinds of database
    public static Connection getConnection(String dbname){
        Connection con=null;
        try{
            String dbName = dbname;
            // The pooled connection is not handed back here; the caller holds it through the
            // returned Connection. Null is returned on any failure.
            DBConnection db = PoolBrokerService.getInstance().getConnection(dbName);
            con = db.getConnection();
           }
         catch (Exception ex)
         {
         }
         return con;
    }


    //get metadata of all kinds of database
    public static DatabaseMetaData getDataBaseMetaData(String dbname,String tablemask,String[] types){
        DatabaseMetaData dma=null;
        try{
            Connection con = getConnection(dbname);

            dma=con.getMetaData();
           }
         catch (Exception ex)
         {
         }
         return dma;
    }


    /**
     * Lists tables matching the mask and types, or returns null on failure; the pooled connection
     * behind it stays with the open result set.
     */
    public static ResultSet getDataBaseTables(String dbname,String tablemask,String[] types){
        ResultSet results=null;
        try{
            DatabaseMetaData dma=getDataBaseMetaData(dbname, tablemask, types);

            results = dma.getTables( null, null, tablemask, types );
        }
        catch (Exception ex)
         {
         }
         return results;
    }


    /**
     * Returns one Hashtable per table row, keyed by the metadata column labels such as TABLE_NAME,
     * or null if anything fails.
     */
    public static Vector getDBtables(String dbname,String tablemask,String[] types){
        Vector ve = new Vector();
        DBConnection db = null;
        try{

            // The pooled connection is taken here, not through getDataBaseTables, whose bare
            // Connection could not be given back; it is released below.
            db = PoolBrokerService.getInstance().getConnection(dbname);
            ResultSet results=db.getConnection().getMetaData().getTables( null, null, tablemask, types );

            ResultSetMetaData rsmd = results.getMetaData();
            int numCols = rsmd.getColumnCount();
            Com.println("");
            String[] colTitle = new String[numCols+1];

            for ( int i=1; i<=numCols; i++ ) {
                Com.print(rsmd.getColumnName(i) + "  ");
                colTitle[i] = rsmd.getColumnName(i);
           }

           Com.println("");
           boolean more = results.next();
           while (more ) {
               Hashtable ht=new Hashtable();
               for ( int i=1; i<=numCols; i++ ) {
                       Com.print(results.getString(i) + "  ");
                       String s=results.getString(i);
                       // Null values become "" because Hashtable cannot hold null.
                       if(s==null) s="";
                       ht.put(colTitle[i],s);
               }

               ve.add(ht);
               Com.println("");
               more = results.next();
           }
           results.close();
        }
        catch (Exception ex)
         {
             return null;
         }
         finally {
             try {
                 PoolBrokerService.getInstance().releaseConnection(db);
             } catch (Exception e) {
             }
         }
         return ve;
    }
    /**
     * True when colName matches one of the table's primary key columns, ignoring case and
     * surrounding spaces; false when the keys cannot be read.
     */
    public static boolean isPrimaryKey(String dbName,String tableName,String colName){
        String[] PrimaryKeys = getPrimaryKeys(dbName,tableName);

        int keysNum = 0;

        return isContain(PrimaryKeys, colName);
    }

    /**
     * Treats a table as auto-increment when a row in id_table has a matching table_name; the name
     * is used as a LIKE pattern, so '%' or '_' in it act as wildcards. Any failure gives false.
     */
    public static boolean isAutoIncrement(String dbName,String tableName){
      boolean autoIncrement  = false;
      try{
        String  sqlstr = "select * from id_table where table_name like '" + tableName +"'";
        Vector vec = BasePeer.executeQuery(sqlstr);
        if (vec != null && vec.size() > 0)
          autoIncrement = true;
      }catch(Exception e) {
        return false;
      }
      return autoIncrement;
    }
    /**
     * Compares trimmed values without regard to case; a null array or string gives false.
     */
    public static boolean isContain(String[] strArray, String str){
        int keysNum = 0;

        if(strArray == null || str == null)
            return false;
        keysNum = strArray.length;

        for(int m = 0; m < keysNum; m++){
            if(strArray[m].trim().toLowerCase().equalsIgnoreCase(str.trim().toLowerCase()))
                return true;
        }

        return false;
    }
    //index of str in strArray ignoring case, -1 if not found
    public static int findstr(String[] strArray, String str){
        int add = -1;
        int keysNum = 0;

        if(strArray == null || str == null)
            return -1;
        keysNum = strArray.length;

        for(int m = 0; m < keysNum; m++){
            // Null slots are skipped, which getIndexType needs because its column array can end in
            // unused null entries.
            if(strArray[m] != null && strArray[m].trim().toLowerCase().equalsIgnoreCase(str.trim().toLowerCase())){
                add = m;
                return add;
            }
        }

        return add;
    }


    /**
     * These three foreign-key lookups always return null.
     */
    public static String[] getForeignKey(String dbname,String tableName){
        return null;
    }
    public static String[] getForeignKeyColumn(String dbname,String tableName){
        return null;
    }
    public static String[] getForeignKeyTable(String dbname,String tableName){
        return null;
    }



    /**
     * True when at least one other table's foreign key points at this table, counted from the
     * exported keys; any failure gives false.
     */
    public static boolean isExportedTable(String dbName,String tableName){
        try{

            DBConnection db = PoolBrokerService.getInstance().getConnection(dbName);
            ResultSet rst = getTabRelation(db,tableName,2);
            ResultSetMetaData rsm = null;
            if (rst == null) return false;

            rsm = rst.getMetaData();
            rsm.getColumnCount();

            // Counting with last() and getRow() needs a scrollable result set from the driver;
            // otherwise an exception leads to false.
            rst.last();
            int rows = rst.getRow();

            rst.close();

            // release connection
            try {
                PoolBrokerService.getInstance().releaseConnection(db);
                if(db != null) db.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
            if(rows > 0) return true;

        }
        catch (Exception ex)
         {
         }

        boolean isfk = false;
        return isfk;
    }

    /**
     * Reads the table's imported keys and, if colName is among the foreign key columns, stores the
     * referenced table in relation[0] and column in relation[1] and returns true; relation must
     * have room for two entries.
     */
    public static boolean isForeignKey(String dbname,String tableName, String colName,String[] relation){
        String[] pkTable_cat  = null;
        String[] pkTable_schem = null;
        String[] pkTable_name  = null;
        String[] pkColumn_name = null;
        String[] fkTable_cat   = null;
        String[] fkTable_schem = null;
        String[] fkTable_name  = null;
        String[] fkColumn_name = null;
        int[] key_seq         = null;
        int[] update_rule     = null;
        int[] delete_rule     = null;
        String[] fk_name      = null;
        String[] pk_name      = null;
        int[] deferrability   = null;
        DBConnection db = null;
        ResultSet rst = null;

        try{

            db = PoolBrokerService.getInstance().getConnection(dbname);
            rst = getTabRelation(db,tableName,1);
            ResultSetMetaData rsm = null;
            if (rst == null) return false;

            rsm = rst.getMetaData();
            rsm.getColumnCount();
            // The row count is taken with last() and getRow() so the arrays can be sized, then
            // first() returns to the first row.
            rst.last();
            int rows = rst.getRow();

            pkTable_cat   = new String[rows];
            pkTable_schem = new String[rows];
            pkTable_name  = new String[rows];
            pkColumn_name = new String[rows];
            fkTable_cat   = new String[rows];
            fkTable_schem = new String[rows];
            fkTable_name  = new String[rows];
            fkColumn_name = new String[rows];
            key_seq       = new int[rows];
            update_rule   = new int[rows];
            delete_rule   = new int[rows];
            fk_name       = new String[rows];
            pk_name       = new String[rows];
            deferrability = new int[rows];
            rst.first();
            boolean mm = false;
            if(rows > 0) mm = true;

            int i = 0;

            while (mm){
                   pkTable_cat[i] = rst.getString("PKTABLE_CAT");
                   pkTable_schem[i] = rst.getString("PKTABLE_SCHEM");
                   pkTable_name[i] = rst.getString("PKTABLE_NAME");
                   pkColumn_name[i] = rst.getString("PKCOLUMN_NAME");
                   fkTable_cat[i] = rst.getString("FKTABLE_CAT");
                   fkTable_schem[i] = rst.getString("FKTABLE_SCHEM");
                   fkTable_name[i] = rst.getString("FKTABLE_NAME");
                   fkColumn_name[i] = rst.getString("FKCOLUMN_NAME");
                   key_seq[i] = rst.getInt("KEY_SEQ");
                   update_rule[i] = rst.getInt("UPDATE_RULE");
                   delete_rule[i] = rst.getInt("DELETE_RULE");
                   fk_name[i] = rst.getString("FK_NAME");
                   pk_name[i] = rst.getString("PK_NAME");
                   deferrability[i] = rst.getInt("DEFERRABILITY");

                   i++;
                   mm = rst.next();
            }
        }
        catch (Exception ex)
         {
         }
        finally {
            try {
                if (rst != null) rst.close();
            } catch(Exception e) {
            }

            // release connection
            try {
                PoolBrokerService.getInstance().releaseConnection(db);
                if(db != null) db.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        boolean isfk = false;
        // If the metadata could not be read, fkColumn_name is still null, findstr returns -1 and
        // the result is false.
        int add = findstr(fkColumn_name,colName);
        if(add >= 0)
        {
          relation[0] = pkTable_name[add];
          relation[1] = pkColumn_name[add];
          isfk = true;
        }
        return isfk;
    }


    //get the relate tables of a "dbname.tablename" table
    public static String[] getRelateTable(String tableName)
    {
        String[]    importTables = null;
        String      dbname = "";
        String      tablename = "";

        // Expects "dbname.tablename"; fewer than two parts gives null, and each related table from
        // the map is returned as "dbname.tablename".
        String[] tmp = Com.stringToArray(tableName, ".");
        if(tmp == null || tmp.length < 2) return null;
        dbname = tmp[0];
        tablename = tmp[1];

        DatabaseMap dbmap = null;
        TableMap tabmap = null;
        try{
            String mapName = CalrilinResources.getString("database." + dbname + ".map");
            dbmap = PoolBrokerService.getInstance().getDatabaseMap(mapName);
            if(dbmap != null)
                tabmap = dbmap.getTable(tablename);
            if(tabmap != null)
                importTables = Com.VectorToArray(tabmap.getRelateTables());
            if(importTables != null)
                for(int i = 0; i < importTables.length; i++){
                    String tabname = importTables[i];
                    importTables[i] = dbname + "." + tabname;
                }

        } catch(Exception ex){
             ex.printStackTrace();
             return null;
        }
        return importTables;

    }
    //get one table import tables
    public static String[] getImportTable(String dbname, String tableName){
        String[] tablesName = null;
        int dependTabnum = 0;
        try{
            DBConnection db = PoolBrokerService.getInstance().getConnection(dbname);
            // Collects the distinct tables referenced by this table's foreign keys, ignoring case;
            // null when no key result set is available.
            ResultSet rst = getTabRelation(db,tableName,1);
            ResultSetMetaData rsm = null;
            if (rst == null) return null;

            rsm = rst.getMetaData();
            int cols  = rsm.getColumnCount();
            try{
            rst.last();
}catch(SQLException sqle) {

    System.out.println(sqle.getMessage());

    sqle.printStackTrace();

}
            int rows = rst.getRow();
            tablesName = new String[rows];
            Com.println("");
            for ( int m=1; m<=cols; m++ ) {
                Com.print("        " + rsm.getColumnName(m) + "   ");
            }

            Com.println("");

            rst.first();

            boolean mm = false;
            if(rows > 0) mm = true;

            while (mm){
                   for ( int n=1; n<=cols; n++ ) {
                       Com.print("        " + rst.getString(n)   + "   ");
                   }
                   Com.println("");
                   String str = rst.getString("PKTABLE_NAME");
                   int j = 0;
                   // Checks the names collected so far; only a name not yet seen is added.
                   for(j = 0; j < dependTabnum; j++){
                       if(tablesName[j].equalsIgnoreCase(str)){
                           break;
                       }
                   }
                   if(j == dependTabnum){
                       tablesName[dependTabnum] = str;
                       dependTabnum++;
                   }

                   mm = rst.next();
            }

            rst.close();

            // release connection
            try {
                PoolBrokerService.getInstance().releaseConnection(db);
                if(db != null) db.close();
            } catch(Exception e) {
                e.printStackTrace();
            }

        }
        catch (Exception ex)
         {
         }

        // The array is trimmed to the distinct names found, so a failure part way returns only the
        // names read before it.
        String[] importTable = new String[dependTabnum];
        for(int n = 0; n < dependTabnum; n++){
            importTable[n] = tablesName[n];
        }

        return importTable;
    }
    //get the index type of a column: 0 unique, 1 non-unique, -1 none
    public static int getIndexType(String dbname,String tableName,String colName){
        String[] column_name  = null;
        int[] non_unique      = null;
        DBConnection db = null;
        ResultSet rst = null;

        try{
            db = PoolBrokerService.getInstance().getConnection(dbname);
            Connection con=db.getConnection();

            DatabaseMetaData dma=con.getMetaData();
            // Reads index information with approximate statistics allowed.
            rst = dma.getIndexInfo(null,null,tableName,false,false);
            ResultSetMetaData rsm = null;
            if (rst == null) return -1;

            rsm = rst.getMetaData();
            int cols  = rsm.getColumnCount();
            rst.last();
            int rows = rst.getRow();

            column_name      = new String[rows];
            non_unique       = new int[rows];

            Com.println("");
            for ( int m=1; m<=cols; m++ ) {
                Com.print("        " + rsm.getColumnName(m) + "   ");
            }

            Com.println("");

            rst.first();

            boolean mm = false;
            if(rows > 0) mm = true;

            int i = 0;

            while (mm){
                   for ( int n=1; n<=cols; n++ ) {
                       Com.print("        " + rst.getString(n)   + "   ");
                   }
                   Com.println("");
                   String str = rst.getString("COLUMN_NAME");
                   // Rows without a column name are skipped; their slots at the end of the arrays
                   // stay null.
                   if(str == null){
                       mm = rst.next();
                       continue;
                   }
                   column_name[i] = str;
                   non_unique[i] = rst.getInt("NON_UNIQUE");

                   i++;
                   mm = rst.next();
            }


        }
        catch (Exception ex)
         {
         }
        finally {
            try {
                if (rst != null) rst.close();
            } catch(Exception e) {
            }

            // release connection
            try {
                PoolBrokerService.getInstance().releaseConnection(db);
                if(db != null) db.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        // The first index row naming the column decides: NON_UNIQUE 0 gives 0, any other value
        // gives 1, and a column in no index, or a failed lookup, gives -1.
        int no = findstr(column_name,colName);
        boolean isIndex = false;

        if(no >= 0){
            if(non_unique[no] == 0)
                return 0;//unique index
            return 1; //non-unique index
        }
        return -1;
    }

    //get the primary key columns of one table
    public static String[] getPrimaryKeys(String dbname,String tableName){
        String[] primaryKeys = null;
        DBConnection db = null;
        ResultSet rst = null;
        try{
            db = PoolBrokerService.getInstance().getConnection(dbname);
            rst = getTabRelation(db,tableName,0);
            ResultSetMetaData rsm = null;
            if (rst == null) return null;

            rsm = rst.getMetaData();
            int cols  = rsm.getColumnCount();
            rst.last();
            int rows = rst.getRow();
            // One slot per primary key column, so a table without a primary key gives an empty
            // array; null is returned only when no result set is produced.
            primaryKeys = new String[rows];
            Com.println("");
            for ( int m=1; m<=cols; m++ ) {
                Com.print("        " + rsm.getColumnName(m) + "   ");
            }

            Com.println("");

            rst.first();

            boolean mm = false;
            if(rows > 0) mm = true;

            int i = 0;
            while (mm){
                   for ( int n=1; n<=cols; n++ ) {
                       Com.print("        " + rst.getString(n)   + "   ");
                   }
                   Com.println("");
                   String str = rst.getString("COLUMN_NAME");
                   primaryKeys[i] = str;
                   i++;
                   mm = rst.next();
            }

        }
        catch (Exception ex)
         {
             System.out.print("ERROR:"+ex.getMessage());
             ex.printStackTrace();
         }
        finally {
            try {
                if (rst != null) rst.close();
            } catch(Exception e) {
            }

            // release connection
            try {
                PoolBrokerService.getInstance().releaseConnection(db);
                if(db != null) db.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return primaryKeys;
    }

    //get the primary (0), imported (1) or exported (2) keys of one table
    public static ResultSet getTabRelation(DBConnection db,String tableName,int relaType){
        ResultSet rst = null;
        try{
            Connection con=db.getConnection();
            DatabaseMetaData dma=con.getMetaData();
            switch(relaType){
                case 0:
                {
                      rst = dma.getPrimaryKeys(null,null,tableName);
                      break;
                }
                case 1:
                {
                     rst = dma.getImportedKeys(null,null,tableName);
                     break;
                }
                case 2:
                {
                      rst = dma.getExportedKeys(null,null,tableName);
                      break;
                }
                // Any other code leaves the result null, which callers treat as "no rows".
                default:
                {
                  break;
                }
            }
        }
        catch (Exception ex)
         {
             System.out.println(""+ex.getMessage()+"___");
             ex.printStackTrace();
         }
         return rst;
    }

    /**
     * Lists plain tables (type "TABLE") matching "%", printing each name; null when the listing
     * fails.
     */
    public static String[] getDBtablesName(String dbname){
        Vector vec = new Vector();
        String[] types = new String[1];
        types[0] = "TABLE";

        vec = getDBtables(dbname, "%", types);
        if(vec == null)
            return null;
        int nums = vec.size();
        String[] retStr = new String[nums];
        System.out.println("TABLE_NAME    NUMS="+nums);

        for(int i = 0; i < nums; i++){
            Hashtable ht = (Hashtable)vec.get(i);
            retStr[i] = (String)ht.get("TABLE_NAME");
            Com.println(retStr[i]);

        }

        return retStr;

    }
    /**
     * Writes the schema of the chosen tables to outPath; a null, blank or "*" table list means
     * every table from getDBtablesName. Returns 0 on success and -1 on any exception.
     */
    public static int exportTable(String dbname, String outTables, String noOutTables, String outPath){
        if(outTables == null || outTables.trim().equals("")) outTables = "*";
        if(noOutTables == null || noOutTables.trim().equals("")) noOutTables = "";

        try {
            DatabaseToXml dtx = new DatabaseToXml();
            // The full table list is joined into a comma string so it goes through the same
            // setTables(String) path as a user list.
            if(outTables.trim().equals("*")){
                String alltables = Com.arrayToString(getDBtablesName(dbname), ",");
                dtx.setTables(alltables);
            } else
                dtx.setTables(outTables);

            if(!noOutTables.trim().equals("")){
                dtx.setNotExportTables(noOutTables);
            }
            dtx.setSeparate(true);
            dtx.setMaxCount(1000);
            dtx.createXMLCol(outPath,dbname);
        } catch (Exception e) {
            System.out.println("ERROR:"+e.toString());
            return -1;
        }
        return 0;

    }
    /**
     * Writes each chosen table's data to its own file under outPath, named after the table, in the
     * version "3" format with splitting on; returns 0 on success and -1 on the first failure.
     */
    public static int exportData(String dbname, String outTables, String noOutTables, String outPath){
        try
        {
            String exportTables = outTables;
            String noexportTables = noOutTables;

            String[] exportTableArr = Com.stringToArray(exportTables,",");

            String[] noexportTableArr = Com.stringToArray(noexportTables,",");

            DatabaseToXml dtx = null;


            if(outTables.trim().equals("*")){
                exportTableArr = getDBtablesName(dbname);
            }
            // Excluded tables are removed by a case-insensitive comparison before any export
            // starts.
            exportTableArr = Com.strArrSubIgnoreCase(exportTableArr, noexportTableArr);
            int tableNum = exportTableArr.length;

            for(int i = 0; i < tableNum; i++){
                String tableName = exportTableArr[i].trim();
                String path = Com.uniteCatalog(outPath, tableName);
                    path += ".xml";
                // A fresh exporter per table keeps the count, packageSize and paging state from
                // carrying over between files.
                dtx= new DatabaseToXml();
                dtx.setTables(tableName);
                dtx.setSeparate(true);
                dtx.setVersion("3");
                dtx.createXMLData(path, dbname);
            }

        }catch (Exception e) {
            System.out.println("ERROR:"+e.toString());
            return -1;
        }
        return 0;

    }

    /**
     * Writes a sample string full of "]]>", commas and a tilde through validUnicodeString to a
     * local file, to show the escaping.
     */
    public static void main(String[] arg)  {
         try {
           FileOutputStream fos = new FileOutputStream("d:\\test.txt");
           validUnicodeString(fos,"]]>]]>]]>]]>]]>~,,,");
           fos.close();
         }catch(Exception e) {
           e.printStackTrace();
         }
    }
}
