/*
 * Wraps one Adapter, opened for the database Firm names for an owner, and forwards add, delete,
 * update, find and insert calls to it unchanged. Because adapter starts null, the constructor must
 * succeed before any call, and its exceptions propagate to the caller.
 */
package calrilin.vsb.media.download.database;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.db.Value;
import calrilin.vsb.services.data.Firm;

/**
 * 数据库处理接口的实现类
 */
public class DBManager implements IDBManage {
	private Adapter adapter = null;
	
	private String dbName = "vsb";

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}	
	
	public static void initDB() throws Exception {
	}
	/**
	 * 初始化适配器
	 * @param owner
	 * @throws Exception
	 */
	public DBManager(String owner)throws Exception {
		this.setDbName(Firm.getInstance().getDbName(owner));
		adapter = AdapterFactory.createAdapter(this.getDbName(),true);						
	}

	/**
	 * 数据库添加
	 * @param value 添加项封装
	 */
	public void add(Value value) {
		adapter.save(value);
	}

	/**
	 * 数据库删除
	 * @param value 删除项
	 */
	public void delete(Value value) {
		adapter.deleteById(value);
	}

	/**
	 * 数据库更新
	 * @param value 更新项
	 */
	public void update(Value value) {
		adapter.update(value);
	}

	/**
	 * 数据库查询
	 * @return 返回数据库查询的结果
	 */
	public List find(Class cls, String str, Object[] obj){				
		List list = new ArrayList();
		// The empty list is replaced by whatever adapter.find returns.
		list = adapter.find(cls, str, obj);
		return list;	
	}
	/**
	 * 添加数据表项目
	 * @param value 添加项
	 */
	public int addvalue(Value value){
		// Returns the int from adapter.insert, whereas add uses save and returns nothing.
		return adapter.insert(value);
	}	
}
