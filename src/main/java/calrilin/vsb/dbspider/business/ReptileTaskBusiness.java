/*
 * Keeps one crawl task for a named database. save writes a Wbreptiletask through ReptileTaskDAO,
 * init reads one by id, and both then turn the task's field string into the SpiderField that the
 * getters return. Until one of them has run, both getters return null. getFields and validateSQL
 * work apart from that state.
 */
package calrilin.vsb.dbspider.business;

import java.sql.SQLException;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.query.Column;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.QueryDataSet;
import calrilin.vsb.dbspider.SpiderField;
import calrilin.vsb.dbspider.dao.ReptileTaskDAO;
import calrilin.vsb.dbspider.po.Wbreptiletask;

public class ReptileTaskBusiness {
  String dbName=null;
  Wbreptiletask wbreptiletask=null;
  SpiderField spiderField=null;
  public ReptileTaskBusiness(String dbName) {
    this.dbName=dbName;
  }
  /**
   * 保存任务
   * @param wbreptiletask Wbreptiletask
   */
  public void save(Wbreptiletask wbreptiletask){
    // An id of -1 marks a task that has not been stored, so it is inserted; any other id updates
    // the existing row.
    if (wbreptiletask.getWbreptiletaskid()==-1)
      ReptileTaskDAO.insert(wbreptiletask,dbName);
    else
      ReptileTaskDAO.update(wbreptiletask,dbName);
    this.wbreptiletask=wbreptiletask;
    this.spiderField=new SpiderField(wbreptiletask.getWbfieldstring());
  }
  /**
   * 初始化任务
   * @param wbreptiletaskid int
   */
  public void init(int wbreptiletaskid){
    wbreptiletask=ReptileTaskDAO.getReptiletaskById(wbreptiletaskid,dbName);
    spiderField=new SpiderField(wbreptiletask.getWbfieldstring());
  }

  public SpiderField getSpiderField(){
    return spiderField;
  }
  public Wbreptiletask getWbreptiletask(){
    return wbreptiletask;
  }

/**
 * Appends to the caller's vectors without clearing them, and schema columns are one-based. A
 * timestamp column goes to dateFields and allFields, a decimal column to intFields and allFields,
 * and a text column only to allFields.
 */
public static void  getFields(String query,String dbname,Vector dateFields,Vector intFields,Vector allFields)throws DataSetException{
  DBConnection dbConn=null;
  QueryDataSet qds=null;
  String[] fields=null;
  try{
    dbConn=PoolBrokerService.getInstance().getConnection(dbname);
    qds=new QueryDataSet(dbConn.getConnection(),query);
    int len = qds.schema().numberOfColumns();
    fields=new String[len];
    for(int i=0;i<len;i++){
      Column c=qds.schema().column(i + 1);//schema()返回Query的数据格式信息
      if (c.isDate()||c.isTime()||c.isTimestamp()) {
        dateFields.add(c.name());
      }
      else if (c.isBigDecimal()||c.isInt()||c.isFloat()||c.isDouble()||c.isByte()||c.isLong()||c.isShort()){
        intFields.add(c.name());
      }
      allFields.add(c.name());
    }
  }catch(DataSetException e){
    throw new DataSetException("ViewParser2-getFields:"+e.toString()+"["+query+"]");
  }catch(SQLException e){
    throw new DataSetException("ViewParser2-getFields:"+e.toString()+"["+query+"]");
  }catch(Exception e){
    throw new DataSetException("ViewParser2-getFields:"+e.toString());
  }finally{
    // Cleanup errors are swallowed, so they never replace the exception or result from the try
    // block.
    try{
      if (qds!=null){
        qds.close();
      }
      PoolBrokerService.getInstance().releaseConnection(dbConn);
    }catch(Exception e){
    }
  }
 }
 /**
  * 检验SQL语句
  * @param sql String
  * @param dbname String
  * @throws Exception
  */
 public void validateSQL(String sql,String dbname) throws Exception{
   String tempsql=sql.toLowerCase().trim();
   if (!tempsql.startsWith("select")){
     throw new Exception("查询语句必须以select开始");
   }
   // Allows at most one semicolon, and only at the end: "select 1;" passes, "select 1; select 2"
   // fails.
   if (!tempsql.matches("(?s)[^;]*;?")){
     throw new Exception("查询语句只能包含一条语句");
   }
   // Word boundaries let names such as updated_at through, while "select * into t" is rejected.
   if (tempsql.matches("(?s).*\\b(update|insert|delete|drop|create|alter|truncate|into|merge|grant|revoke|exec|execute|call)\\b.*")){
     throw new Exception("查询语句不能包含update、insert、delete、drop等关键字");
   }
   // Runs the original text rather than the lowercased copy, so the database itself must accept
   // it; any error reaches the caller.
   BasePeer.executeQuery(sql,0,1,dbname,false);
 }
}
