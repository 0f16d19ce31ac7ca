package calrilin.core.db.tools;

import java.util.Hashtable;

/**
 * This class is responsibe for maintaining the primary key map<br>
 * We maintain a Hashtable to save the old primary key's relations<br>
 */
public class TablekeyMap
{
   /**
    * table name
    */
   String tableName = "";
   /**
    *  this table primary key if auto or unauto?
    *  if value is true , this table primary key value is from automatic increment
    */
   boolean pkisAuto = false;
   /**
    *  this table is import table?
    */
   boolean isImportTable = false;
   /**
    *  this table is export table?
    */
   boolean isExportTable = false;
   DbkeyMap parents = null;
   /**
    *  save primary key map value
    */
   Hashtable keyMap = null;
   /**
    * Maps a primary key to a Hashtable of column key to replacement value; filled by
    * addReplaceValue.
    */
   Hashtable relatedValue = null;
   String autoColumn = "";
   /**
    * Maps column name to ColumnkeyMap; lookups are case-sensitive.
    */
   Hashtable columnkey = null;

   public DbkeyMap getParents()
   {
      return this.parents;
   }


   public void setRrelatedValue( Hashtable rv )
   {
      this.relatedValue=rv;
   }

   public Hashtable getRrelatedValue()
   {
      return this.relatedValue;
   }

   /**
    * Creates the table on first use and returns the live instance, not a copy.
    */
   public Hashtable newRrelatedValue()
   {
      if( this.relatedValue == null )
          this.relatedValue = new Hashtable();
      return this.relatedValue;
   }

   /**
    * Hashtable rejects null keys and values, so priKey, colKey and value must all be non-null.
    */
   public void addReplaceValue( String priKey, String colKey, Object value )
   {
      if( this.relatedValue == null )
          this.relatedValue = new Hashtable();
      Hashtable replaceValue = null;
      if( ( replaceValue = (Hashtable)this.relatedValue.get(priKey) ) == null )
      {
          replaceValue = new Hashtable();
          this.relatedValue.put(priKey,replaceValue);
      }
      replaceValue.put(colKey,value);
   }

   /**
    * Set primary key column nmae
    * @param columnName
    */
   public void setKeyColumn( String columnName )
   {
      // A null name is ignored and the previous name, initially "", is kept.
      if( columnName != null )
          this.autoColumn = columnName;
      
   }

    /**
     * Return primary key column nmae
     * @return String
     */
   public String getKeyColumn()
   {
      return this.autoColumn;

   }


   /**
    * modify key type
    * @param isAuto
    * @return boolean old type
    */
   public boolean isKeyAuto( boolean isAuto )
   {
      // Sets the flag and returns its previous value.
      boolean oldState = pkisAuto;
      pkisAuto = isAuto;
      return oldState;
   }

   /**
    * return kye is auto?
    * @return boolean
    */
   public boolean isKeyAuto()
   {
      return pkisAuto;
   }

    /**
    * modify table is import
    * @param isImport
    * @return boolean old type
    */
   public boolean isImportTable( boolean isImport )
   {
      boolean oldState = isImportTable;
      isImportTable = isImport;
      return oldState;
   }

   /**
    * return the table is import?
    * @return boolean
    */
   public boolean isImportTable()
   {
      return isImportTable;
   }

   /**
    * modify table is export
    * @param isExport
    * @return boolean old type
    */
   public boolean isExportTable( boolean isExport )
   {
      boolean oldState = isExportTable;
      isExportTable = isExport;
      return oldState;
   }

   /**
    * return the table is export?
    * @return boolean
    */
   public boolean isExportTable()
   {
      return isExportTable;
   }

   /**
    * Returns the column previously held under this name (null if none), not the one passed in. An
    * existing entry is replaced with a warning. A null or "" name stores nothing.
    */
   public ColumnkeyMap addColumn( String columnname, ColumnkeyMap colkeymap )
   {
      ColumnkeyMap colMap = null;
      colMap = getColumn(columnname);
      if( columnname != null && !columnname.equalsIgnoreCase("") )
      {
          if( columnkey.put( columnname, colkeymap ) != null )
          {
              System.out.println("警告：该列已经存在！ table="+this.tableName+" column ="+columnname);
          }
          colkeymap.parents = this;
      }
      return colMap;
   }

   /**
    * Add column object
    * @param columnname String
    * @return ColumnkeyMap
    */
   public ColumnkeyMap addColumn( String columnname )
   {
      // An existing column is returned unchanged; a null or "" name returns null.
      ColumnkeyMap colMap = null;
      colMap = getColumn(columnname);
      if( colMap != null )
          return colMap;
      if( columnname != null && !columnname.equalsIgnoreCase("") )
      {
          colMap = new ColumnkeyMap( columnname );
          if( columnkey.put( columnname, colMap ) != null )
          {
              System.out.println("警告：该列已经存在！ table="+this.tableName+" column ="+columnname);
          }
          colMap.parents = this;
      }
      return colMap;
   }

   /**
    *  delect this column
    * @param columnname String
    * @return boolean
    */
   public boolean delColumn( String columnname )
   {
      // Always returns true, even if the column did not exist.
      if( columnname != null && !columnname.equalsIgnoreCase("") )
          columnkey.remove(columnname);
      return true;
   }

   /**
    * get ColumnkeyMap object
    * @param columnname String
    * @return ColumnkeyMap
    */
   public ColumnkeyMap getColumn(String columnname )
   {
      ColumnkeyMap colmap = null;
      
      if( columnname != null && !columnname.equalsIgnoreCase("") )
          colmap = (ColumnkeyMap)columnkey.get( columnname );
      return colmap;
   }

   /**
    * 取更新后的新字段值
    * @param columnname String
    * @param oldValue Object 原来的值
    * @return Object 新值
    */
   public Object getColNewValue(String columnname,Object oldValue)
   {
       // Returns null when the column is unknown or oldValue is null.
       ColumnkeyMap colmap = getColumn(columnname);
       Object newValue=null;
       if( colmap!=null && oldValue!=null )
           newValue=colmap.getValue(oldValue);
       return newValue;
   }


   public boolean addPrimaryKeyValue( String oldVal, int newVal )
   {

      // Old and new values are stored as strings, so int and String keys share entries:
      // addPrimaryKeyValue(5, 7) is found by getPrimaryKeyValue("5").
      if( keyMap.put(oldVal+"",newVal+"") != null )
      {
      }
      return true;
   }

   public boolean addPrimaryKeyValue( Object oldVal, Object newVal )
   {

      // Stored as given, so an Integer 5 key does not match the string "5" stored by the other
      // overloads.
      if( keyMap.put(oldVal, newVal) != null )
      {
      }
      return true;
   }

   /**
    * add table primary key replace value
    * @param oldVal int
    * @param newVal int
    * @return boolean
    */
   public boolean addPrimaryKeyValue( int oldVal, int newVal )
   {
      if( keyMap.put(oldVal+"",newVal+"") != null )
      {
      }
      return true;
   }

   /**
    * add table primary key replace value
    * @param oldVal int
    * @param newVal String
    * @return boolean
    */
   public boolean addPrimaryKeyValue( int oldVal, String newVal )
   {
      if( keyMap.put(oldVal+"",newVal+"") != null )
      {
      }
      return true;
   }


   /**
    * add table primary key replace value
    * @param oldVal String
    * @param newVal String
    * @return boolean
    */
   public boolean addPrimaryKeyValue( String oldVal, String newVal )
   {
      if( keyMap.put(oldVal+"",newVal+"") != null )
      {
      }
      return true;
   }

   /**
    * get primary key replace value, falling back to the "*" entry
    * @param oldValue Object
    * @return Object new value
    */
   public Object getPrimaryKeyValue( Object oldValue )
   {
         Object obj = null;
         // Falls back to the "*" entry when the old value has no mapping of its own.
         if( null == (obj = keyMap.get( oldValue )))
             obj = keyMap.get("*");
         return obj;
   }


   /**
    * get primary key replace value
    * @param oldValue int
    * @return int new value
    */
   public int getPrimaryKeyValue( int oldValue )
   {
         // Missing or non-numeric values return -1, since parseInt(null) throws
         // NumberFormatException; a stored mapping to -1 looks the same.
         String str = (String)keyMap.get( oldValue+"" );
         int newVal = -1;
         try
         {
             newVal = Integer.parseInt(str);
             return newVal;
         }
         catch( NumberFormatException nfe)
         {
             return -1;
         }
   }

   /**
    * Leaves keyMap and columnkey null, since init is not called.
    */
   private TablekeyMap()
   {

   }


   public TablekeyMap( String tablename )
   {
      init( tablename );
   }

   /**
    * Replaces both maps with empty ones; relatedValue, the flags and the key column are left
    * unchanged. A null name becomes "".
    */
   public TablekeyMap init( String tablename )
   {
      if( tablename == null )
          this.tableName = "";
      else
          this.tableName = tablename;
      keyMap = new Hashtable();
      columnkey = new Hashtable();
      return this;
   }

   public static void main(String[] args)
   {
       new TablekeyMap();
   }
}
