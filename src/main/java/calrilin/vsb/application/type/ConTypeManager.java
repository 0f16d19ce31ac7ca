/*
 * A catalog of content types read from the wbcontenttype table of the "vsb" database, following
 * the same pattern as the application type catalog. init loads the rows in ascending id order into
 * a name-keyed table for getConType and a vector for getConTypes, and refresh reloads both.
 * getInstance hands out a shared instance, but the constructor is public, so each direct
 * construction runs its own load.
 */
package calrilin.vsb.application.type;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import calrilin.core.frame.db.Adapter;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.entity.Wbcontenttype;

/**
 * 内容类型库
 * 
 */
public class ConTypeManager {
    private Hashtable conTypes;
    private Vector conTypeVector;
	static ConTypeManager instance;

	Adapter adapter = null;

	String dbName = "vsb";

	public ConTypeManager() {
		adapter = new Adapter(dbName);
		init(); //初始化数据
	}

	//初始化数据
	void init() {
		List spidertasks = adapter.find(Wbcontenttype.class, "select * from wbcontenttype order by wbcontypeid asc", null);
		Hashtable conTypes = new Hashtable();
        Vector conTypeVector = new Vector();
		for (int i = 0; spidertasks != null && i < spidertasks.size(); i++) {
			Wbcontenttype contype = (Wbcontenttype) spidertasks.get(i);
			// A repeated name keeps only the later row in the table, while the vector keeps both.
			conTypes.put(contype.getWbcontype(), contype);
			conTypeVector.add(contype);
		}
		this.conTypes = conTypes;
        this.conTypeVector = conTypeVector;
	}
    /**
     * 重新装载内存中的内容类型
     */
    public void refresh() {
        init(); 
    }
	

	
	//唯一实例
	public static ConTypeManager getInstance() {
		if (instance == null) {
			synchronized (ConTypeManager.class) {
				if (instance == null) {
					instance = new ConTypeManager();
										
				}
			}
		}
		return instance;
	}
    
    
    public Wbcontenttype[] getConTypes(){
        return (Wbcontenttype[])conTypeVector.toArray(new Wbcontenttype[0]);
    }
    /**
     * 取得内容类型
     * @throws TypeNotFoundException 
     */
    public Wbcontenttype getConType(String conName) throws TypeNotFoundException{
        // An unknown name throws TypeNotFoundException with no message; a null name makes
        // Hashtable.get throw NullPointerException.
        Wbcontenttype contype = (Wbcontenttype)conTypes.get(conName);
        if (contype == null){
            throw new TypeNotFoundException();
        }
        return contype;
    }

    
	/**
	 * Only constructs an instance, which runs one database load.
	 */
	public static void main(String args[]){
		new ConTypeManager();
		
	}
}
