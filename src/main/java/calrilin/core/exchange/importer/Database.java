/*
 * Imports one record into a table. It looks for an existing row that matches the configured key
 * fields, updates that row if found and inserts a new one otherwise. The checkExistFields
 * parameter lists the key fields, separated by commas. getCriteria turns every entry of the record
 * into a table.column value.
 */
package calrilin.core.exchange.importer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.exchange.BaseImporter;

public class Database extends BaseImporter{
	String dbName = null;
	String tableName = null;

	public void doAction(HashMap targetData){
		
		// These parameters are read again on every call and stored in fields that the helper
		// methods use, so the helpers depend on doAction running first.
		dbName = getParameter("dbName");
		tableName = getParameter("tableName");
		try{			
				//取出需要检查的字段并做相关判断

				if ( checkExist(targetData,dbName) ) {
					//更新
					doUpdate(targetData,dbName);
				} else{
					//使用插入
					doInsert(targetData, dbName);
				}
		}	catch(Exception ex){
				Log.error("Database Importer 发生错误："+ex.toString()+", tableName="+tableName);
				ex.printStackTrace();
		}
	}
	
	/** 返回是否存在记录                                                             */
	public boolean checkExist(HashMap targetData,String dbName){
				String[] fields = parseCheckExistFields(getParameter("checkExistFields"));
				// With no key fields configured, the record is always inserted.
				if (fields==null) return false;
				Criteria c = new Criteria(dbName);
				// Only the first key column is selected, because only whether any row matches is
				// used.
				c.addSelectColumn(tableName+"."+fields[0]);
				for (int i=0;i<fields.length;i++){
					//判断是否有参数
					if (targetData.get(fields[i])==null) return false;
					c.add(tableName,fields[i],targetData.get(fields[i]),"=");
				}
				Vector rs = null;
				try{
					rs =  BasePeer.doSelect(c);
				}catch(Exception ex){
					Log.error("checkExist 检查是否存在发生错误："+ex.toString()+"tableName="+tableName);
					// A failed select is also treated as not existing, which leads to an insert.
					return false;
				}
				if (rs.size()>0) {
					return true;
				}
				return false;

	}
	
	public void doUpdate(HashMap targetData,String dbName) throws Exception{
		Criteria selectCriteria = getSelectCriteria(targetData, dbName);
		Criteria c = getCriteria(targetData,dbName);
		BasePeer.doUpdate(selectCriteria,c);
	}
	
	public void doInsert(HashMap targetData,String dbName) throws Exception{
		Criteria c = getCriteria(targetData,dbName);
		BasePeer.doInsert(c);		
	}
	
	protected Criteria getSelectCriteria(HashMap targetData,String dbName) {
		String[] checkFields = parseCheckExistFields(getParameter("checkExistFields"));
		Criteria selectCriteria = new Criteria(dbName);
		for (int i=0;i<checkFields.length;i++){
			// The update targets rows whose key fields all equal the record's values.
			selectCriteria.add(tableName,checkFields[i],targetData.get(checkFields[i]),"=");
		}
		return selectCriteria;
	}
	
	protected Criteria getCriteria(HashMap targetData,String dbName) {
				Criteria c = new Criteria(dbName);
			    Map.Entry entry;
			    Collection e = targetData.entrySet();
			    for (Iterator it = e.iterator();it.hasNext();) {
			    	entry = (Map.Entry)it.next();
				    String name = tableName + "." + entry.getKey();
				    // Every value is cast to String. A value of another type throws
				    // ClassCastException, which doAction logs.
				    String value = (String)entry.getValue();
				    c.add(name,value);
			    }
			    return c;		
	}

	private String[] parseCheckExistFields(String checkExistFields){
			// A null or empty setting returns null, so callers must check for null before using
			// the result.
			if ((checkExistFields==null)||(checkExistFields.equals(""))){
				return null;
			}
			return StringUtil.stringToStringArray(checkExistFields,",");
	}

}
