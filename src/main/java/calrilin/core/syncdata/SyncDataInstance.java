/*
 * Implements the single-row parts of SyncData on top of BasePeer. A row is written either as a
 * Criteria insert or as a literal insert statement, and the second BasePeer argument names the
 * database. Reading a source row is left to subclasses through the two abstract getData methods.
 * The nine-argument syncData chains the six-argument getData into the four-argument insert. Insert
 * failures are printed and rethrown unchecked, while failures in getDatas are only printed.
 */
package calrilin.core.syncdata;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;

public abstract class SyncDataInstance implements SyncData {
        public static void main(String[] args) {
		      
		 	  }
		  
		  //将控制字符替换为空格
		  public String fix(String source){
		  	// Every char below 32, including tab, CR and LF, becomes a space, so the length never
		  	// changes; a null source throws NullPointerException.
		  	char[] chars=source.toCharArray();
			for(int i=0;i<chars.length;i++){
				if ((chars[i]>=0) && (chars[i]<32)){
					chars[i]=32;
				}
			}
			return new String(chars);
		  }
		  
		/**
		 * Pairs columns and value by index, qualifying each column as tableName.column and
		 * cleaning its value through fix, then inserts through a Criteria bound to sourceID; value
		 * must be at least as long as columns, and a null value array inserts nothing.
		 */
		public void syncDataWithCritial(String[] columns,String[] value,String tableName,String sourceID){
			if (value == null){
                return;
			}
		    Criteria cri = new Criteria(sourceID);
	        for (int i=0;i<columns.length;i++){
				 cri.add(tableName + "." + columns[i], fix(value[i]));
			}
			
			try {
			  BasePeer.doInsert(cri);         
			} catch (Exception e) {
			  e.printStackTrace();
			  throw new RuntimeException(e);
			}

		 }
		 
		 /**
		  * 将一行数据直接插入目标表
		  */
		 public void syncData(String[] columns,String[] value,String tableName,String sourceID){
            // Builds insert into tableName(cols) values(vals), with StringUtil.arrayToString given
            // true for the value list, and runs it on the database named by sourceID; the
            // nine-argument syncData passes its target dbName here, and values are not passed
            // through fix.
            StringBuffer sql = new StringBuffer("insert into "); 
           
            sql.append(tableName);
            sql.append("(");
            sql.append(StringUtil.arrayToString(columns));
            sql.append(") values(");
		 	sql.append(StringUtil.arrayToString(value,true));
			sql.append(")");
			try {
			  BasePeer.executeStatement(sql.toString(),sourceID);         
			} catch (Exception e) {
			  e.printStackTrace();
			  throw new RuntimeException(e);
			}
		 }
		 
		 public abstract String[] getData(String[] columns,String tableName,String dbName,String idColumn,String idValue);
		 
		 /**
		  * 从源表读取一行数据并插入目标表
		  */
		 public void syncData(String[] columns,String[] sourceColumns,String sourceTableName,String tableName,String sourceDBName,String dbName,String sourceIDColumn,String sourceID,String id){
			  // sourceColumns are read from sourceTableName in sourceDBName and written by
			  // position into columns of tableName in dbName, so the two arrays must line up one
			  // to one; the trailing id goes only to getData.
			  String[] value = getData(sourceColumns,sourceTableName,sourceDBName,sourceIDColumn,sourceID,id);
			                           syncData(columns,value,tableName,dbName);
		 }
		 
		 public abstract String[] getData(String[] columns,String tableName,String dbName,String idColumn,String idValue,String id);
		 
		 /**
		  * The where clause is appended only when termStr is non-null and non-empty; on a failed
		  * query the exception is printed and null is returned, so callers must check for null.
		  */
		 public Vector getDatas(String[] dbColumnName,String tableName,String sourceid,String termStr){
			Vector vec = null;
			StringBuffer sql = new StringBuffer();
			sql.append("select ").append(StringUtil.arrayToString(dbColumnName));
			sql.append(" from ").append(tableName);
		    if (termStr != null && !termStr.equals("")){
				   sql.append(" where ")
					   .append(termStr);
		    }
			try {
			  vec = BasePeer.executeQuery(sql.toString(),sourceid);         
			} catch (Exception e) {
			  e.printStackTrace();
			}
			return vec;
		 }
}
