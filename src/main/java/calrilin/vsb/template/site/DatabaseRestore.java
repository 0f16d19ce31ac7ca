/*
 * Restores exported table data for one site owner into the site database, then repairs foreign-key
 * columns whose ids changed during import. restore takes a per-owner lock. prepare collects the
 * importable tables, orders them with TableMapComparable and records which tables reference which.
 * TableRestore then inserts each table in that order, and updateRelateTables rewrites the
 * registered foreign-key fields from the old-to-new id pairs in foreignKeyRecord. prepare fills
 * instance fields that every later step shares, so one instance serves one restore at a time.
 */
package calrilin.vsb.template.site;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.db.query.Record;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.template.TemplateExport;

/**
 * 数据库恢复
 */
public class DatabaseRestore
{
  /** 关联表中需要更新关联id的字段 */
  Hashtable updateFields = null;  

  /** 站点数据库模型Map*/
  DatabaseMap databaseMap = null; 
  
  /** 站点所在的数据库名称 */
  String dbName = null;
  
  /** 数据库当前的用户ID，即文件所属用户 */
  String owner = null;
  /** 数据需要附加给的用户ID */
  String sysuserId = null;

    
  /** 需要恢复出的表集和*/
  String[] restoreTables = null;
  
  /** 需要恢复的全部表，经过排序*/
  TableMap[] tableMaps = null;
 
  /** 需要导入的表 */
  Hashtable allImportTables = null;
    
  /** 每个被引用表对应的引用它的表列表 */
  Hashtable allForeignTables = null;
 
  /** 固定表中加入或固定值*/
  Hashtable fixedTables = null;
  
  /** 临时目录存放恢复时间的文件*/
  String tempRoot = null;

  /**
   * Owners with a restore in progress, shared by all instances. restore adds the owner on entry
   * and removes it in finally.
   */
  static Hashtable restoring = new Hashtable(5);    
    
  /**
   * Name of the database map loaded from PoolBrokerService.
   */
  static final String MAPNAME = "vsb"; 
  
  
  /** 重新设定最大可达到的导入表的序号，以便减少循环次数。总是maxImportNo <= restoreTables.length*/
  int maxImportNo = 0;
  
  /** 关联表--新id的恢复对应记录。 */
  ForeignKeyRecord foreignKeyRecord = null;

  /**
   * 恢复前的准备。
   * @param owner 所属站点 
   * @param restoreTables 需要恢复的表
   * @param tempRoot 临时目录
   */
  private void prepare(String owner,String sysuserId,String[] restoreTables,String tempRoot) throws Exception
  {
    this.owner = owner;
    this.sysuserId = sysuserId;
    this.dbName = Firm.getInstance().getDbName( owner );
    this.restoreTables = restoreTables;
    databaseMap = PoolBrokerService.getInstance().getDatabaseMap(MAPNAME);
    this.tempRoot = tempRoot;
    updateFields = new Hashtable();
    
    //用于记录给每个文件加所属者
    fixedTables = new Hashtable(2);
    // Fixed owner columns and their values. A restoreTables entry equal to one of these keys is
    // excluded from import.
    fixedTables.put("wbfirm.wbfirmid" ,new String(owner));
    fixedTables.put("wbsysuer.wbsysuserid",new String(sysuserId));
    foreignKeyRecord = new ForeignKeyRecord();
    // Order matters here. collectImportTables fills tableMaps and allImportTables, sortTables
    // orders the filled part, and collectForeignTables reads both.
    collectImportTables();
    sortTables();
    collectForeignTables();
  }
  
  private void collectImportTables()
  {
    //用于记录需要导入表的表文件,加快判断速度
    allImportTables = new Hashtable(10);
    
    //记录需要导入表的表文件
    this.tableMaps = new TableMap[restoreTables.length];
    // tableMaps keeps restoreTables.length slots, but only the first maxImportNo are filled. For
    // example, ["wbnews","nosuch"] gives tableMaps[0] = wbnews's map and maxImportNo 1, warns
    // about nosuch, and leaves its slot null.
    maxImportNo = 0;

    for( int i = 0 ; i < restoreTables.length; i++)
    {
      //过滤字段
      if( fixedTables.get(restoreTables[i]) == null )
      {
        if( databaseMap.getTable(restoreTables[i]) != null )
        {
          tableMaps[maxImportNo++] = databaseMap.getTable(restoreTables[i]);
          allImportTables.put(restoreTables[i],"true");
        }
        else
        {
          Log.warn( "本地系统中没有建立表："+restoreTables[i]+"，此表数据不能导入。" );
        }
      }
    }    
  }
  
  /**
   * tableName1中是否有一个外键引用了tableName2的主键。也就是说，找到"关联表"
   * @param tableName1
   * @param tableName2
   * @return tableName1是否有外键指向 tablName2
   */
  private boolean hasForeignKeyTo(String tableName1,String tableName2)
  {
    // True only when some foreign-key column of tableName1 points at tableName2, tableName2
    // generates keys with "idbroker_table", and the referenced column is among tableName2's
    // primary keys. An unknown table on either side gives false.
    TableMap tableMap1 = databaseMap.getTable(tableName1);
    TableMap tableMap2 = databaseMap.getTable(tableName2);
    ColumnMap colMaps[];
    String relateTableName;
    String relateName;
    if (tableMap1 == null || tableMap2 == null)
    {
      return false;
    }
    else
    {
      colMaps = tableMap1.getColumns();
      for(int j = 0; j < colMaps.length; j++)
      {
        if (colMaps[j].isForeignKey())
        {
          relateTableName = colMaps[j].getRelatedTableName();
          if(relateTableName.equals(tableName2) 
              && tableMap2.getPrimaryKeyMethod().equals("idbroker_table") )
          {
            relateName = colMaps[j].getRelatedName();
            if(StringUtil.contains(tableMap2.getPrimaryKeys(),relateName))
              return true;
          }
        }
      }
    }
    return false;
  }
  /**
   * 收集表和表中外键的关联信息，
   */
  private void collectForeignTables()
  {
    String fv;
    allForeignTables = new Hashtable(10);
    
    ColumnMap colMaps[] ;
    String relateTableName;
    //to get exportTables col for update relateTalbes ids.    
    for(int i = 0; i < maxImportNo; i++)
    {
      colMaps = tableMaps[i].getColumns();
      for(int j = 0; j < colMaps.length; j++)
      {
        if (colMaps[j].isForeignKey())
        {
          relateTableName = colMaps[j].getRelatedTableName();
          //只处理外键指向需要导入的表的情况
          if( allImportTables.get(relateTableName) != null )
          {
            // Appends the referencing table under the referenced table's name as a comma-bounded
            // list such as ",wbnews,wbcomment,". A table with two such columns is appended twice.
            // Only references between imported tables are recorded.
            fv = (String)allForeignTables.get(relateTableName);
            if( fv == null )
            {
              allForeignTables.put(relateTableName,","+tableMaps[i].getName()+",");
            }
            else
            {
              allForeignTables.put(relateTableName,fv+tableMaps[i].getName()+",");
            }
            // Self-references, and references where the other table has a key pointing back,
            // register "table.column" in updateFields with "false".
            if(relateTableName.equals(tableMaps[i].getName()))
            {
              updateFields.put(tableMaps[i].getName()+"."+colMaps[j].getColumnName(),"false");
            }
            else
            {
              if( hasForeignKeyTo(relateTableName,tableMaps[i].getName()) )
              {
                updateFields.put(tableMaps[i].getName()+"."+colMaps[j].getColumnName(),"false");
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * 将要导入表按id的关联顺序排序
   */
  void sortTables() throws Exception
  {
    // Exchange sort over the filled part only: the table at i is swapped with any later table it
    // compares greater than. It is quadratic in maxImportNo.
    TableMapComparable tc = new TableMapComparable();
    TableMap temp;
    for (int i = 0; i < maxImportNo;i++)
    {
      for (int j = i+1; j < maxImportNo; j++)
      {
        if( tc.compare(tableMaps[i],tableMaps[j]) > 0 )
        {
          temp = tableMaps[i];
          tableMaps[i] = tableMaps[j];
          tableMaps[j] = temp;
        }
      }
    }
  }
    
  /**
   * 恢复数据
   * @param owner 所属站点
   * @param sysuserId 所属用户（数据实际用户）
   * @param restoreTables 需要恢复的表名列表
   * @param tempRoot 临时目录
   * @param restoreMode restore model
   */
  public void restore(String owner,String sysuserId,String[] restoreTables,String tempRoot,int restoreMode) throws Exception
  {
    // A second restore for an owner already in progress prints a notice and returns without doing
    // anything.
    if( restoring.get(owner) != null )
    {
      System.out.println( "*** the restoring of "+owner+" is running, can't run anothor restore! ***");
      return;
    }
    else
      restoring.put(owner,owner);
    
    try
    {
      // prepare runs inside the try, so the finally block releases the owner even if preparation
      // fails.
      prepare(owner,sysuserId,restoreTables,tempRoot);
      // The owner must be numeric. A non-numeric owner raises NumberFormatException, which
      // surfaces as "Restoring has error...".
      int ownerId = Integer.parseInt(owner.trim());
      // Deletes this owner's wbtwins rows, and the restore cache is then cleared, before any table
      // is imported.
      BasePeer.executeStatement("delete from wbtwins where owner="+ownerId,dbName);
      //数据库删除记录
      RestoreCacheManager.clear();
      TableRestore tableRestore = new TableRestore(owner,dbName,allImportTables,fixedTables,
          allForeignTables,databaseMap,tempRoot,updateFields,restoreMode,foreignKeyRecord);
      for( int i = 0; i < maxImportNo; i++ )
      {
        // A table that TableRestore already reports as imported is not inserted again.
        if( !tableRestore.hasImported(tableMaps[i].getName()) )
          tableRestore.insert( tableMaps[i] );
      }

      //所有表都导入之后，更新id数据库到一致
      updateRelateTables();
      
      //update all wbupdatedate quit null.
      try
      {
        // Fills a missing wbupdatedate from wbdate for this owner's news. A failure here is
        // ignored and does not fail the restore.
        String fixsql = "update wbnews set wbupdatedate=wbdate where wbupdatedate is null and owner="+ownerId;
        BasePeer.executeStatement(fixsql,dbName);
      }
      catch(Exception ex)
      {}
      
      System.out.println("Import data to database OK.");
    }
    catch(Exception e)
    {
      e.printStackTrace();
      // Any failure is printed and replaced by a generic exception, so the caller does not receive
      // the original cause.
      throw new Exception("Restoring has error...");
    }
    finally
    {
      restoring.remove(owner);
    }
  }
  
  private void updateRelateTables()
  {
    System.out.println( "Update relate table...");
    String name;
    for( Enumeration e = updateFields.keys(); e.hasMoreElements() ;)
    {
      name = (String)e.nextElement( );
      // Only fields flagged "true" are processed; collectForeignTables registers its fields as
      // "false".
      if( ((String)updateFields.get(name)).equals("true") )
      {
        updateRelateField( name );
      }
    }

    System.out.println( "Update relate table OK");
  }
  
  private void updateRelateField(String fieldName)
  {
    // fieldName is "table.column". Rows still holding a negative value are read as negated old
    // ids. For a value of -42, the pair for old id 42 is looked up under the referenced
    // "table.column"; a pair 42→1007 rewrites every matching row whose column equals -42 to 1007.
    // Rows with no recorded pair keep their negative value.
    String tableField[] = StringUtil.stringToArray(fieldName,'.');
    TableMap tableMap = databaseMap.getTable(tableField[0]);
    String condition = "";
    ColumnMap colMap = tableMap.getColumn(tableField[1]);
    String relateName = colMap.getRelatedTableName()+"."+colMap.getRelatedColumnName();
     
    // Owner filtering applies only when the table has an owner column; the same test guards the
    // update criteria below.
    if( tableMap.containsColumn("owner") )
      condition = " and owner="+Integer.parseInt(owner.trim());
    
    int i;
    String oldId;
    int newId;
    
    Relation twinsInfo;
    StringBuffer query = new StringBuffer("select "+fieldName);
      query.append(" from "+tableField[0]+" where "+fieldName+"<0"+condition+" order by "+fieldName);

    try
    {
      Record r;
      System.out.println("Update relate table id of: "+fieldName+"...");
      Vector vector = BasePeer.executeQuery(query.toString(),dbName);
      Criteria c,updateCriteria;
      for(i = 0 ; i < vector.size() ; i++ )
      {
        r = (Record)vector.elementAt(i);
        try
        {
          // asInt gives the stored negative value, and negating it recovers the old id.
          oldId = String.valueOf( -r.getValue(1).asInt() );
          twinsInfo = foreignKeyRecord.getNewId(relateName,Integer.parseInt(oldId));
          if(twinsInfo != null )
          {
            newId = twinsInfo.getNewId();
            c = new Criteria(dbName);
            c.add( fieldName,
                (Object)("-"+oldId),
                "=" );
            if( tableMap.containsColumn("owner") )
            {
              c.add(tableField[0]+".owner",(Object)owner,"=");
            }                        
            updateCriteria = new Criteria( dbName );              
            updateCriteria.add( fieldName ,newId );  
            BasePeer.doUpdate(c,updateCriteria);
                    
            System.out.println("update table:"+fieldName+" oldId:"+oldId+" newid:"+newId);
          }
        }
        catch( Exception e )
        {
          // A failing row is printed and skipped so the remaining rows are still updated, while a
          // failing query is only logged.
          e.printStackTrace();
        }
      }
        System.out.println("OK");
    }
    catch( Exception e )
    {
      Log.error(e.toString());
    }
  }

  /**
   * Initialises configuration from a fixed path and runs TemplateExport.analyseOutTables; no
   * restore is performed.
   */
  public static void main(String[] args) {
    try{
      ConfigService.get().init("d:/vsb2008/web/webberconf");
      
      TemplateExport.analyseOutTables();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    
  }
}
