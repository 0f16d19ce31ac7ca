/*
 * Holds a named, typed row of Cell values in insertion order. The addCell overloads wrap strings,
 * ints or SQL dates into new cells and append them. Reads go through getCell, which is
 * range-checked. stringType is a static helper that turns JDBC type codes into readable names.
 */
package calrilin.wbst.com;

import java.sql.Date;
import java.sql.Types;
import java.util.Vector;

public class Team {
    private String name;
    private String typeName;
    private Vector cells;

    public Team( String name, String type ) {
        this.name = name;
        this.typeName = type;
        cells = new Vector();
    }

    public String getName( ) {
        return( name );
    }

    public String getTypeName( ) {
        return( typeName );
    }

    public int size( ) {
        return( cells.size() );
    }

    /**
     * Returns null instead of throwing for an index below 0 or at or past size. For example, with
     * 3 cells, index 3 gives null.
     */
    public Cell getCell( int index ) {
        if( (index >= 0) && (index < cells.size() ) ) {
            Cell cell = (Cell)cells.elementAt(index);
            return( cell );
        }
        else
            return( null );
    }

    public void addCell( Cell cell ) {
        cells.addElement(cell);
    }

	/**
	 * This has no range check, unlike getCell. The index must already exist (0 to size()-1),
	 * otherwise Vector throws.
	 */
	public void putCell(Cell cell, int index){
		cells.setElementAt(cell,index); 
	}
	/**
	 * Empties the cells but keeps the name and type, so the same team can be filled again.
	 */
	public void destroy(){
		cells.removeAllElements();
	}
    /**
     * These overloads only build a Cell from the value and pass it to addCell(Cell), so new values
     * are always appended at the end.
     */
    public void addCell( String cellValue ) {
        Cell cell = new Cell( cellValue );
        addCell( cell );
    }

    public void addCell( int cellValue ) {
        Cell cell = new Cell( cellValue );
        addCell( cell );
    }

    public void addCell( java.sql.Date cellValue ) {
        Cell cell = new Cell( cellValue );
        addCell( cell );
    }

    /**
     * Codes that are not listed, such as Types.CHAR, give "UNKNOWN".
     */
    public static String stringType( int type ) {
        String ret = "UNKNOWN";

        switch( type ) {
            case Types.VARCHAR :
                ret = "VARCHAR";
                break;

            case Types.LONGVARCHAR :
                ret = "LONGVARCHAR";
                break;

            case Types.NUMERIC :
                ret = "NUMERIC";
                break;
            case Types.INTEGER :
                ret = "INTEGER";
                break;
            case Types.DATE :
                ret = "DATE";
                break;
            case Types.TIME :
                ret = "TIME";
                break;
            case Types.TIMESTAMP :
                ret = "TIMESTAMP";
                break;
            default :
                break;
        }
        return( ret );
    }
}
