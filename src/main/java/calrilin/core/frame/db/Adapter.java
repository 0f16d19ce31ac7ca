/*
 * Maps value objects to database rows and runs SQL against one named database. The table is the
 * lowercased simple class name, and the key column comes from the database map. A TableInfo built
 * per call resolves both and reads or writes the key through reflective get/set accessors. save
 * decides between insert and update by first asking exists, and the public find methods all pass
 * through query and then load rows as value objects or as column-keyed maps. The Pool is shared by
 * every method here; save and exists consult it before touching the database.
 */
package calrilin.core.frame.db;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Schema;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.ArrayHelper;
import calrilin.core.frame.util.Assert;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.ObjectHelper;
import calrilin.core.frame.util.StringHelper;
import calrilin.core.frame.util.ValueHelper;
import calrilin.core.resources.CalrilinResources;

public class Adapter {
  /**
   * Database name handed to every Criteria and to each BasePeer statement or query, so all work
   * runs against this one database.
   */
  protected String dbName = "";
  /**
   * Schema read by TableInfo to resolve table and primary-key names; set once in the constructor
   * and never replaced.
   */
  private DatabaseMap databaseMap = null;
  private String mapName = "";

  class Pool {
    /**
     * Reports whether a value of this class and id is held; save and exists consult it before
     * going to the database.
     */
    synchronized boolean contains(Class klass,  int id) {
      return false;
    }
    synchronized Value get(Class klass, int id) {
      return null;
    }
    /**
     * Builds a key of the full class name, a dot and the id, e.g. class a.b.Order with id 7 gives
     * "a.b.Order.7".
     */
    String createKey(Class k, int id) {
      return new StringBuffer().append(k.getName()).append(".").append(id)
          .toString();
    }
    synchronized void put(Value instance) {
    }
    synchronized int size(){
      return 0;
    }
    synchronized void remove(Class valueClass, int[] ids) {

    }
    public void clear() {
    }
  }

  /**
   * Resolves, for one value class, its table name, primary-key column and, when built from an
   * instance, that instance's key value.
   */
  class TableInfo {
    String pkName = "";
    String tableName = "";
    /**
     * Stays 0 when built from a class, or when reading the key from an instance fails.
     */
    int pkValue = 0;

    /**
     * Table name is the simple class name lowercased, e.g. a.b.Order gives "order"; the key name
     * is then looked up in databaseMap for that table.
     */
    TableInfo(Class valueClass) {
      this.tableName = className(valueClass).toLowerCase();
      this.pkName = findPrimaryKeyName(this.tableName).toLowerCase();
    }

    /**
     * A failure to read the key is logged and not rethrown, so callers go on with pkValue 0.
     */
    TableInfo(Value v) {
      this(v.getClass());
      try {
        pkValue = getPkValue(v);
      }
      catch (Exception e) {
        Log.warn(this, "Adapter was not able to get the value of primary key", e);
      }
    }

    /**
     * Capitalises the first letter and lowercases the rest, so pkName "ID" gives "Id" and the
     * accessors tried become getId and setId.
     */
    private String accessorSuffix(String name) {
      return new StringBuffer().append(StringHelper.left(name, 1).toUpperCase()).
          append(StringHelper.right(pkName, name.length()-1).toLowerCase()).toString();
    }

    /**
     * Finds a declared setter taking a plain int, e.g. setId(int); if the class lacks one,
     * getDeclaredMethod throws and the caller handles it.
     */
    public void setPkValue(Value v, int intValue) throws Exception {
      Method setPkMethod = v.getClass().getDeclaredMethod(
          new StringBuffer().append("set").append(this.accessorSuffix(pkName)).
          toString(), new Class[] {int.class});
      setPkMethod.invoke(v, new Object[] {new Integer(intValue)});
    }

    /**
     * Returns the name of the first column flagged as primary key, or "id" when no column is
     * flagged.
     */
    private String findPrimaryKeyName(String tableName) {
      TableMap table = databaseMap.getTable(tableName.toLowerCase());
      try {
        Assert.assertNotNull(table,
                             StringHelper.format("table[name:{0}] was not found",
            new String[] {tableName.toLowerCase()}));
      }
      catch (RuntimeException e) {
        // When the table is missing, every table the map knows is logged before the same exception
        // is rethrown, so the bad name can be compared with the real ones.
        Log.debug(this,
            new StringBuffer().append(e.getMessage()).append(
            ",so tables defined are listed below:").toString());
        TableMap[] tables = databaseMap.getTables();
        if (tables == null)
          Log.debug(this, "No tables defined in dbmap");
        else {
          for (int i = 0; i < tables.length; i++) {
            Log.debug(this, new StringBuffer().append(i).append(">").append(
                tables[i].getName()).toString());
          }
        }
        throw e;
      }
      ColumnMap[] columns = table.getColumns();
      for (int i = 0; i < columns.length; i++) {
        if (columns[i].isPrimaryKey())
          return columns[i].getColumnName();
      }
      return "id";
    }

    private String className(Class v) {
      // Splits the full class name on dots and keeps the last part, e.g. "a.b.Order" gives
      // "Order".
      String[] pkgs = v.getName().split("\\.");
      return pkgs[pkgs.length - 1];
    }

    private int getPkValue(Value v) throws Exception {
      // The getter's result goes through String.valueOf before parsing, so it may return any type
      // whose text is an integer.
      int pkValue = StringHelper.parseInt(String.valueOf(ObjectHelper.invoke(v,
          new StringBuffer().append("get").append(this.accessorSuffix(pkName)).
          toString(), null)));
      return pkValue;
    }
  }

  private Pool pool = new Pool();

  /**
   * Any failure to load the map is logged and turned into a RuntimeException, so an Adapter never
   * exists without a databaseMap.
   */
  public Adapter(String mapName, String dbName) {
    try {
      this.databaseMap = PoolBrokerService.getInstance().getDatabaseMap(mapName);
    }
    catch (Exception e) {
      Log.err(this, new StringBuffer().append("can not get DataBaseMap of ").
              append(dbName).append(",make sure the db defination files(*.xml) exists").
              toString(), e);
      throw new RuntimeException(new StringBuffer().append("can not get DatabaseMap of ").
                                 append(dbName).toString());
    }
    this.mapName = mapName;
    this.dbName = dbName;
  }

  public Adapter(String dbName) {
    // Reads the map name from the resource key "database.<dbName>.map", falling back to "default";
    // dbName "sales" reads "database.sales.map".
    this(CalrilinResources.getString(
                         StringHelper.format("database.{0}.map", new String[]{dbName}), "default"), dbName);
  }

  public int insert(Value v) {
    return this.insert(v, false);
  }

  /**
   * With needPrimaryKey false the key column is left out of the insert, and the key doInsert
   * returns is parsed and written back into v through its setter; with true the value's own key is
   * inserted and not written back.
   */
  public int insert(Value v, boolean needPrimaryKey) {
    TableInfo ti = new TableInfo(v);
    String mName = new StringBuffer().append("insert(").append(ti.tableName).
        append(") ").toString();
    Log.debug(this, mName);
    int id = 0;
    try {
      Criteria c = getCriteria(v, needPrimaryKey);
      id = StringHelper.parseInt(String.valueOf(BasePeer.doInsert(c)));
      if (!needPrimaryKey)
        ti.setPkValue(v, id);
      pool.put(v);
      Log.debug(this,
                new StringBuffer().append(mName).append("primaryKey=").append(id).
                toString());
    }
    catch (Exception e) {
      Log.err(this,
              "update was interrupted because of the engagment of unknown exception", e);
      // Every failure reaches the caller as a RuntimeException wrapping the cause.
      throw new RuntimeException(e);
    }
    return id;
  }

  /**
   * The row is picked by v's current key, which getCriteria adds alongside all other columns.
   */
  public void update(Value v) {
    TableInfo ti = new TableInfo(v);
    String mName = new StringBuffer().append("update(").append(ti.tableName).
        append(") primaryKey=").append(ti.pkValue).toString();
    Log.debug(this, mName);
    try {
      Criteria c = getCriteria(v, true);
      BasePeer.doUpdate(c);
    }
    catch (Exception e) {
      Log.err(this,
              "update was interrupted because of the engagment of unknown exception", e);
      throw new RuntimeException(e);
    }
  }

  public void deleteById(Value v) {
    TableInfo ti = new TableInfo(v);
    Log.debug(this,
              new StringBuffer().append("delete(").append(ti.tableName).append(",").
              append(ti.pkValue).append(") ").toString());
    // A single delete runs through batchDelete with a one-element id array, so both paths issue
    // the same SQL form.
    batchDelete(v.getClass(), new int[] {ti.pkValue});
  }

  /**
   * Builds one delete statement whose where clause joins a key comparison per id with " or ", runs
   * it directly, then asks the pool to drop those ids.
   */
  public void batchDelete(Class valueClass, int[] id) {
    String mName = new StringBuffer().append("batchDelete(").append(valueClass.
        getName()).append(",{").append(ArrayHelper.toString(id, ",")).append("}) ").
        toString();
    Log.debug(this, mName);
    TableInfo ti = new TableInfo(valueClass);
    StringBuffer sql = new StringBuffer().append(
        new StringBuffer().append("delete from ").append(ti.tableName).toString()).
        append(new StringBuffer().append(" where ").append(
        ArrayHelper.toString(id, new StringBuffer().append(ti.pkName).append("=").
                             toString(), " or ")).toString());
    try {
      BasePeer.executeStatement(sql.toString(), this.dbName);
      pool.remove(valueClass, id);
    }
    catch (Exception e) {
      Log.err(this,
              new StringBuffer().append("Exception engaged when executing the sql statement[").
              append(sql.toString()).append("]").toString(), e);
      throw new RuntimeException(e);
    }
  }

  /**
   * Queries by key and, on a hit, copies the first row into a fresh instance made from the class
   * name; no row or any exception gives null.
   */
  public Value getById(Class valueClass, int id, boolean replacenullDate) {
    List result = null;
    Value value = null;
    TableInfo ti = new TableInfo(valueClass);
    // The key is set by hand because this TableInfo was built from a class and holds no value.
    ti.pkValue = id;
    StringBuffer sql = new StringBuffer().append(
        new StringBuffer().append("select * from ").append(ti.tableName).append(" ").
        toString()).append(new StringBuffer().append("where ").append(ti.pkName).
                           append("=").append(ti.pkValue).toString());
    try {
      result = find(valueClass, sql.toString(), null, replacenullDate);
      Log.debug(this,
                new StringBuffer().append("getById( ").append(valueClass.getName()).append(
          ",").append(id).append(") found ").append(result.size()).toString());
      if (result.size() > 0) {
        value = (Value) ObjectHelper.instantiate(valueClass.getName());
        ObjectHelper.copyProperties(value, (Value) result.get(0));
        pool.put(value);
      }
    }
    catch (Exception e) {
      Log.err(this,
              new StringBuffer().append("getById() Exception:").append(e.getMessage()).
              toString(), e);
      return null;
    }
    return value;
  }

  public Value getById(Class valueClass, int id) {
    return getById(valueClass, id, true);
  }

  /**
   * Fills v in place from the first matching row and always returns v itself; with no row or on
   * error v comes back unchanged.
   */
  public Value getById(Value v) {
    List result = null;
    TableInfo ti = new TableInfo(v);
    String mName = new StringBuffer().append("getById(").append(ti.tableName).
        append(",").append(ti.pkValue).append(")").toString();
    Log.debug(this, mName);
    StringBuffer sql = new StringBuffer().append(
        new StringBuffer().append("select * from ").append(ti.tableName).append(" ").
        toString()).append(new StringBuffer().append("where ").append(ti.pkName).
                           append("=").append(ti.pkValue).toString());
    try {
      result = find(v.getClass(), sql.toString(), null);
      Log.debug(this,
                new StringBuffer().append(mName).append(" found ").append(result.size()).
                toString());
      if (result.size() > 0) {
        ObjectHelper.copyProperties(v, (Value) result.get(0));
        Log.info(this,
                 new StringBuffer().append(mName).append(" cached value created").
                 toString());
      }
    }
    catch (Exception e) {
      Log.err(this,
              new StringBuffer().append("getById() Exception:").append(e.getMessage()).
              toString(), e);
    }
    return v;
  }

  /**
   * Checks the pool first, then runs a count query on the key column.
   */
  public boolean exists(Value v) {
    boolean exists = false;
    TableInfo ti = new TableInfo(v);
    exists = pool.contains(v.getClass(), ti.pkValue);
    if (exists)
      return true;
    StringBuffer sql = new StringBuffer().append(
        new StringBuffer().append("select count(").append(ti.pkName).append(") as cnt ").
        toString()).append(new StringBuffer().append("from ").append(ti.tableName).
                           append(" ").toString()).append(new StringBuffer().append(
        "where ").append(ti.pkName).append("=").append(ti.pkValue).toString());
    try {
      Vector result = BasePeer.executeQuery(sql.toString(), this.dbName);
      Record r = (Record) result.get(0);
      calrilin.core.db.query.Value countValue = r.getValue("cnt");
      exists = countValue.asInt() > 0;
    }
    catch (Exception e) {
      // A failed count counts as existing, so save then updates rather than inserts a duplicate.
      exists = true;
      Log.err(this,
              new StringBuffer().append("Exception engaged when executing statement[").
              append(sql.toString()).append("]").toString(), e);
    }
    Log.debug(this,
              new StringBuffer().append("exists(").append(ti.pkValue).append(") ").
              append("table[").append(ti.tableName).append("],pk[").append(ti.pkName).
              append("] ").append(exists).toString());
    return exists;
  }

  /**
   * If the pool holds a value with the same key, v's properties are copied onto it and that value
   * is stored instead of v.
   */
  public void save(Value v) {
    if (v == null) {
      Log.debug(this, "save() can not save a null value object ");
      return;
    }
    Value cachedValue = null;
    TableInfo ti = new TableInfo(v);
    if (pool.contains(v.getClass(), ti.pkValue)) {
      cachedValue = pool.get(v.getClass(), ti.pkValue);
      try {
        ObjectHelper.copyProperties(cachedValue, v);
      }
      catch (Exception ex) {
        Log.warn(this, "");
      }
    }
    else
      cachedValue = v;
    // Routes through exists, so a query error leads to update, never to insert.
    if (exists(cachedValue))
      update(cachedValue);
    else
      insert(cachedValue);
  }

  /**
   * Builds a Criteria whose column names are qualified as "table.field", e.g. "order.amount", with
   * one entry per getter of the class.
   */
  protected Criteria getCriteria(Value v, boolean needPrimaryKey) throws
      IllegalArgumentException, IllegalAccessException,
      InvocationTargetException {
    Log.debug(this,
              new StringBuffer().append("getCriteria(").append(v.getClass().getName()).
              append(",").append(needPrimaryKey).append(" )").toString());
    TableInfo ti = new TableInfo(v);
    // Maps each field to its getter; iteration order follows the HashMap, so column order in the
    // Criteria is not fixed.
    HashMap getters = ObjectHelper.gettersOf(v.getClass());
    Criteria c = new Criteria(dbName);
    if (needPrimaryKey) {
      c.add(new StringBuffer().append(ti.tableName).append(".").append(ti.pkName).
            toString(), ti.pkValue);
      Log.debug(this,
                new StringBuffer().append("c.add(").append(ti.tableName).append(".").
                append(ti.pkName).append(",").append(ti.pkValue).append(")").toString());
    }

    Field f = null;
    Method m = null;
    Map.Entry entry = null;
    Object value = null;
    for (Iterator it = getters.entrySet().iterator(); it.hasNext(); ) {
      entry = (Map.Entry) it.next();
      f = (Field) entry.getKey();
      m = (Method) entry.getValue();
      // The key field is matched without regard to case and skipped here, so it enters the
      // Criteria only through the needPrimaryKey branch above.
      if (!f.getName().equalsIgnoreCase(ti.pkName)) {
        // Every other getter's result is added, null results included.
        value = m.invoke(v, null);
        c.add(new StringBuffer().append(ti.tableName).append(".").append(f.getName()).
              toString(), value);
        Log.debug(this,
                  new StringBuffer().append("c.add(").append(ti.tableName).append(".").
                  append(f.getName()).append(",").append(value).append(")").toString());
      }
    }
    return c;

  }

  /**
   * With no value class the rows come back as maps from lowercase column name to column value.
   */
  public List find(String statement, Object[] params) {
    return find(null, statement, params);
  }

  public List find(String statement, Object[] params, int start, int numOfResult) {
    return find(null, statement, params, start, numOfResult);
  }

  public List find(Class valueClass, String statement, Object[] params) {
    // Start 0 and count -1 are passed unchanged to the query as the default paging values.
    return find(valueClass, statement, params, 0, -1, true);
  }

  public List find(Class valueClass, String statement, Object[] params,
                   boolean replacenullDate) {
    return find(valueClass, statement, params, 0, -1, replacenullDate);
  }

  /**
   * Returns value objects when valueClass is given, otherwise one map per row; a failed query
   * yields an empty list, not an exception.
   */
  public List find(Class valueClass, String statement, Object[] params,
                   int start, int numOfResult, boolean replacenullDate) {
    String mName = StringHelper.format("find({0},{1},Object[]) ",
                                       new String[] //class or map , sql
                                       {valueClass == null ? "null" : valueClass.getName(),
                                       statement});
    Log.debug(this, mName);

    List resultList = new ArrayList(0);
    // Params are bound only when the statement contains a '?', so params passed with plain SQL are
    // ignored.
    boolean mask = (statement.indexOf("?") != -1);
    Vector v = query(statement, mask ? params : null, start, numOfResult);
    if (valueClass != null)
      resultList.addAll(loadValues(valueClass, v, replacenullDate));
    else
      resultList.addAll(loadHashMaps(v));
    return resultList;
  }

  public List find(Class valueClass, String statement, Object[] params,
                   int start, int numOfResult) {
    return find(valueClass, statement, params, start, numOfResult, true);
  }

  /**
   * Unlike find, failures here are logged and rethrown as RuntimeException.
   */
  public void executeStatement(String sql) {
    try {
      BasePeer.executeStatement(sql, this.dbName);
    }
    catch (Exception ex) {
      Log.err(this,
              new StringBuffer().append("statement:[ ").append(sql).append(
          " ] run error,").append(ex.toString()).toString());
      throw new RuntimeException(ex);
    }
  }

  public void executeStatement(String prepareStatement, Object[] params) {
    String sql = null;
    try {
      sql = prepareStatement;
      // As in find, params are dropped when the statement contains no '?'.
      BasePeer.executeStatement(sql, toValues(sql.indexOf("?") != -1 ? params : null), this.dbName);
    }
    catch (Exception ex) {
      Log.err(this,
              new StringBuffer().append("statement:[ ").append(sql).append(
          " ] run error,").append(ex.toString()).toString());
      throw new RuntimeException(ex);
    }
  }

  /** the values to bind, a date cut to whole seconds */
  private Vector toValues(Object[] params) {
    // A null params array yields an empty Vector; values other than Date are bound as given.
    Vector values = new Vector();
    for (int i = 0; params != null && i < params.length; i++)
      values.addElement(params[i] instanceof Date ?
                        Timestamp.valueOf(DateHelper.parseString( (Date) params[i], true)) : params[i]);
    return values;
  }

  private Vector query(String statement) {
    return query(statement, null, 0, -1);
  }

  /**
   * Errors are logged as warnings and swallowed, and a null result is replaced with an empty
   * Vector, so callers always get a non-null Vector.
   */
  private Vector query(String statement, Object[] params, int start, int numOfResult) {
    Log.debug(this,
              new StringBuffer().append("execute( ").append(statement).append(" ) ").
              toString());
    Vector v = null;
    try {
      v = BasePeer.executeQuery(statement, toValues(params), start, numOfResult, this.dbName);
    }
    catch (Exception ex) {
      Log.warn(this,
               new StringBuffer().append("error engaged when executing statement [ ").
               append(statement).append(" ]").toString(), ex);
    }
    if (v == null)
      v = new Vector(0);
    Log.debug(this,
              new StringBuffer().append("execute() found ").append(v.size()).toString());
    return v;
  }

  private List loadValues(Class valueClass, Vector data) {
    return loadValues(valueClass, data, true);
  }

  /**
   * origdate is the replacenullDate flag from find, passed through to ValueHelper for each record.
   */
  private List loadValues(Class valueClass, Vector data, boolean origdate) {
    Log.debug(this,
              new StringBuffer().append("loadValue(").append(valueClass).append(",").
              append(data.size()).append(")").toString());
    List values = new ArrayList(0);
    try {
      Value v = null;
      for (int i = 0; i < data.size(); i++) {
        v = (Value) ValueHelper.getValue(valueClass, (Record) data.get(i), origdate);
        values.add(v);
      }
    }
    catch (Exception ex) {
      // One bad record aborts the whole load with a RuntimeException, so no partial list is
      // returned.
      Log.warn(this,
               new StringBuffer().append("Error engaged when loading value ").append(
          valueClass).toString(), ex);
      throw new RuntimeException(ex);
    }
    return values;
  }

  /**
   * Schema columns are numbered from 1, hence the loop runs 1..n and stores at i-1; names are
   * lowercased to match the map keys in loadHashMaps.
   */
  private String[] getColumnNames(Record r) {
    if (r == null)
      return null;
    try {
      Schema schema = r.schema();
      int n = schema.numberOfColumns();
      String[] c = new String[n];
      for (int i = 1; i <= n; i++) {
        c[i - 1] = schema.column(i).name().toLowerCase();
      }
      return c;
    }
    catch (Exception e) {
      Log.warn(this, "getColumns() no column found", e);
      return null;
    }
  }

  private List loadHashMaps(Vector data) {
    Log.debug(this,
              new StringBuffer().append("loadHashMap(").append(data.size()).append(
        ") ").toString());
    List values = new ArrayList(0);
    if (data.size() == 0)
      return values; //return empty List object
    // Column names are taken once from the first record and used for every row.
    String[] columns = getColumnNames((Record) data.get(0));
    if (columns == null) {
      Log.warn(this, "failed to load HashMaps,no columns were found ");
      return values; //return empty List object
    }
    HashMap map = null;
    Record r = null;
    try {
      for (int i = 0; i < data.size(); i++) {
        r = (Record) data.get(i);
        map = new HashMap();
        // Each map holds the record's column values keyed by lowercase name, so a column
        // "UserName" is read back with "username".
        for (int c = 0; c < columns.length; c++) {
          map.put(columns[c], r.getValue(columns[c]));
          Log.debug(this,
                    new StringBuffer().append("put(").append(columns[c]).append(",").
                    append(r.getValue(columns[c])).append(")").toString());
        }
        values.add(map);
      }
    }
    catch (DataSetException ex) {
      // A read error stops the load and returns the rows finished so far; the row being built is
      // dropped.
      Log.warn(this, "error engaged when loading HashMaps ", ex);
    }
    return values;
  }
  /**
   * Hands out the same Pool that save, exists and the write methods consult.
   */
  public Pool getPool() {
    return pool;
  }
}
