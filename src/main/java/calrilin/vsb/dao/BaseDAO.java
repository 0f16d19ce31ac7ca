/*
 * Generic static CRUD helpers for any Value class over the fixed "vsb" database. Insert, save,
 * update and delete pass straight to a fresh Adapter. delById, list and getById derive the table
 * or key name from the class's simple name. They therefore rely on a table named after the class,
 * whose key column is the lowercase class name plus "id".
 */
package calrilin.vsb.dao;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.db.Value;

public class BaseDAO {
	
	/**
	 * Shared by every method; changing it sends all BaseDAO calls to another database.
	 */
	static String dbname="vsb";
	
    protected static Adapter getAdapter(){
    	Adapter adapter=AdapterFactory.createAdapter(dbname);
        return adapter;
    }
    
    /**
     * 添加
     * 
     */
    public static int add(Value obj) {    	
		// Returns the id that the adapter's insert yields for the new row.
		int id = getAdapter().insert(obj);
		return id;
	}    
    
    /**
     * 添加
     * 
     */
    public static int add(Value obj,boolean needPrimaryKey) {
		int id = getAdapter().insert(obj,needPrimaryKey);
		return id;
	}
    
    /**
     * 保存或更新
     * 
     *  
     */
    public static void save(Value obj) {
    	getAdapter().save(obj);
    }
    
    /**
     * 更新
     * 
     */
    public static void update(Value obj) {
    	getAdapter().update(obj);
    }
    
    /**
     * 删除
     * 
     */
    public static void del(Value obj) {    	
		getAdapter().deleteById(obj);
	}

    /**
     * 删除
     * 
     */    
    public static void delById(Class valueclass,int id) {
			// valueclass needs a public no-argument constructor. If instantiation fails, the stack
			// trace is printed and value stays null, so the getClass call below throws.
			Object value = null;
	        try {
				value = valueclass.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}      
	     String packagepath=value.getClass().getPackage().getName();
         String name=value.getClass().getName();
         // Strips the package prefix to leave the simple class name, e.g.
         // calrilin.vsb.entity.Wbnews becomes Wbnews, giving the key property wbnewsid.
         name=name.replaceAll(packagepath + ".", "");
         String valuekey=name+"id";
         try {
			// BeanUtils sets the key by property name, so the class needs a setter matching the
			// lowercased name.
			BeanUtils.setProperty(value,valuekey.toLowerCase(),new Integer(id));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}       
    	// The adapter deletes using this instance, which carries only the key set above.
    	getAdapter().deleteById((Value)value);
    }
        
    /**
     * 列表
     * 
     * */
    public static List list(Class cls) {
		// Passing nulls selects the default order: the id column, descending.
		return list(cls, null, null);
	}

    /**
     * 列表
     * 
     */
    public static List list(Class cls,String orderkey,String orderstyle) {  	
    	List list = null;
    	Object obj = null;
		try {
			obj = cls.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
        String packagepath=cls.getPackage().getName();
        String name=cls.getName();
        String tablename=name.replaceAll(packagepath+".", "");    	
		StringBuffer sql = new StringBuffer();
		sql.append(" select * ");
		sql.append(" from " ).append(tablename);	
		// A missing sort direction defaults to descending and a missing key to the id column, so
		// list(Wbnews.class) builds select * from Wbnews order by wbnewsid desc.
		if(orderstyle==null||orderstyle.trim().equals("")){
			orderstyle=" desc ";
		};
		if(orderkey==null||orderkey.trim().equals("")){
		    orderkey=tablename.toLowerCase()+"id";
		};
		// orderkey and orderstyle are placed into the SQL text as given, so they must be a column
		// name and a direction such as asc or desc.
		sql.append(" order by ").append(orderkey).append(" ").append(orderstyle);
		list = getAdapter().find(cls, sql.toString(), null);
		return list;
	}
    
    /**
     * 根据id值获取value对象
     * 
     * */
    public static Value getById(Class valueclass,int id) {
		Object value = null;
		try {
			value = valueclass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}	      
        String packagepath=value.getClass().getPackage().getName();
        String name=value.getClass().getName();
        name=name.replaceAll(packagepath + ".", "");
        String valuekey=name+"id";
        try {
			BeanUtils.setProperty(value,valuekey.toLowerCase(),new Integer(id));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}        
		// The result is whatever the adapter's lookup by class and id returns.
		value = getAdapter().getById(valueclass, id);
		return (Value)value;
	}    

	public BaseDAO() {
		super();
	}

	public static void main(String[] args) {

	}

}
