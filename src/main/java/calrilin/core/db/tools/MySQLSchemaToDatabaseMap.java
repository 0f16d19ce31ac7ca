package calrilin.core.db.tools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;

/**
 * Line-based reader for a MySQL schema dump; it recognises only CREATE TABLE blocks ended by a
 * line holding ";".
 */
public class MySQLSchemaToDatabaseMap {

    /**
     * @param mapName the name of the database map that will be produced
     * @param fr reader over the SQL schema file containing the CREATE TABLE statements
     */
     public static DatabaseMap generateMap(String mapName, FileReader fr)
     throws Exception
     {
        String tableName = null;

        DatabaseMap dbMap = new DatabaseMap(mapName);

        BufferedReader br = new BufferedReader(fr);

        String line = null;
        boolean inCreate = false;
        Vector columndata = new Vector();

        while( (line = br.readLine()) != null )
        {
            if( line == null || line.length() == 0 )
            {
                continue;
            }

            // A line starting with ")" is dropped unless it holds ";", so a closing line such as
            // ") TYPE=MyISAM;" ends the table.
            if( line.startsWith("#") ||
                line.startsWith("//") ||
                (line.startsWith(")") && line.indexOf(";") == -1) ||
                line.startsWith("--"))
            {
                //ignore comment lines
                continue;
            }

            // A line holding ";" ends a CREATE block, using the last table name seen; outside a
            // CREATE it is skipped. The ";" line itself is not kept as column data.
            if( line.indexOf(";") != -1)
            {
                if( inCreate )
                {
                    processTable( dbMap, tableName, columndata);
                }
                columndata = new Vector();
                inCreate = false;
                continue;
            }

            // The match is case-sensitive and needs the trailing space.
            if( line.startsWith("CREATE TABLE "))
            {
                inCreate = true;
                tableName = getTableName(line);

                continue;
            }

            if( inCreate )
            {
                columndata.addElement(line);
            }
        }

        return dbMap;
    }

    private static void processTable( DatabaseMap dbMap, String tableName, Vector columndata)
    {
        dbMap.addTable(tableName);
        TableMap tmap = dbMap.getTable(tableName);

        String[] fkeyLines = null;

        Enumeration e = columndata.elements();

        while( e.hasMoreElements() )
        {
            String line = (String)e.nextElement();
            if(line == null )
            {
                continue;
            }

            // Upper-casing means key column lookups use upper-case names.
            line = line.toUpperCase();
            // "ID INT(11) PRIMARY KEY," declares a column with its key inline: no "(" follows the keyword.
            boolean inlineKey = line.indexOf("PRIMARY KEY") != -1 && line.indexOf("(", line.indexOf("PRIMARY KEY")) == -1;

            if( (line.indexOf("PRIMARY KEY") != -1 && !inlineKey) ||
                line.indexOf("FOREIGN KEY") != -1 ||
                line.indexOf("REFERENCES ") != -1)
            {
                if( line.indexOf("PRIMARY KEY") != -1 )
                {
                    String[] keys = parsePrimaryKey( line );

                    for( int i =0; i < keys.length; i++ )
                    {
                        ColumnMap cmap = tmap.getColumn(keys[i]);
                        if( cmap != null )
                        {
                            cmap.setPrimaryKey(true);
                        }
                    }
                    continue;
                }
                   
                
                // A FOREIGN KEY line stores its column list; a REFERENCES clause on the same or a
                // later line applies it and clears it. A REFERENCES line with nothing pending is skipped.
                if( line.indexOf("FOREIGN KEY") != -1 )
                {
                    fkeyLines =  parsePrimaryKey(line);
                    if( line.indexOf("REFERENCES ") == -1 )
                    {
                        continue;
                    }
                }

                if( line.indexOf("REFERENCES ") != -1)
                {
                    if( !(fkeyLines != null && fkeyLines.length > 0 ) )
                    {
                        continue;
                    }

                    String[] refCols = parsePrimaryKey( line.substring( line.indexOf("REFERENCES ") ) );
                    for( int i =0; i < fkeyLines.length; i++ )
                    {
                        ColumnMap cmap = tmap.getColumn(fkeyLines[i]);
                        if( cmap != null )
                        {
                            String tblName = parseReferencesGetTableName(line);
                            cmap.setForeignKey(tblName, refCols[i] );
                        }
                    }
                    fkeyLines = null;
                }
            }
            else
            {
                // column
                StringTokenizer st = new StringTokenizer( line, " " );
                // The first token is the column name and the second its type; "VARCHAR(32),"
                // becomes "VARCHAR".
                String  columnName = st.nextToken();
                String  columnType = st.nextToken();

                if( columnType.endsWith(","))
                {
                    columnType = columnType.substring(0,columnType.length() -1 );
                }

                if( columnType.endsWith(")"))
                {
                    columnType = columnType.substring(0,columnType.indexOf("("));
                }

                // The column keeps a sample value of its Java type, as the other schema readers do.
                if( columnType.indexOf("INT") != -1 )
                {
                    tmap.addColumn(columnName, new Integer(0));
                }
                else if( columnType.indexOf("DATE") != -1 || columnType.indexOf("TIME") != -1 )
                {
                    tmap.addColumn(columnName, new Date());
                }
                else
                {
                    tmap.addColumn(columnName, "");
                }
                if( inlineKey )
                {
                    tmap.getColumn(columnName).setPrimaryKey(true);
                }
            }
        }
    }

    /**
     * Splits the text between the first "(" and first ")" on commas: "PRIMARY KEY (A,B)" gives
     * ["A","B"], while "(A, B)" gives ["A"," B"] with the space kept.
     */
    final static String[] parsePrimaryKey( String line )
    {
        String keyColumns = getForeignKeyColumnName(line);

        StringTokenizer st = new StringTokenizer( keyColumns, ",");
        String[] tokens = new String[st.countTokens()];
        int counter = 0;

        while( st.hasMoreTokens() )
        {
            tokens[counter] = st.nextToken();
            counter++;
        }
        return tokens;
    }

    /**
     * parses last line of foreign key column information.
     * We parse the line to retrieve the table name to which
     * the keys references
     */
    final static String parseReferencesGetTableName( String refline )
    {
        // "REFERENCES USERS(ID)" gives "USERS"; a space before "(" stays on the name.
        int start = refline.indexOf("REFERENCES")+"REFERENCES ".length();
        return refline.substring( start, refline.indexOf("(", start) );
    }

    final static String getForeignKeyColumnName( String fkeyline )
    {
        return fkeyline.substring( fkeyline.indexOf("(")+1, fkeyline.indexOf(")") );
    }


    /**
     * Returns the last token other than "TABLE" or "(", minus a trailing "(": "CREATE TABLE users(" and
     * "CREATE TABLE users (" both give "users".
     */
    final static String getTableName( String line )
    {
        String tmp = null;
        StringTokenizer st = new StringTokenizer( line, " ");

        while( st.hasMoreTokens() )
        {
            String token = st.nextToken();

            if( token.equalsIgnoreCase("TABLE") || token.equals("(") )
            {
                continue;
            }

            if( token.endsWith("(") )
            {
                tmp = token.substring( 0, token.length()-1 );
                continue;
            }

            tmp = token;
        }

        return tmp;
    }


}
