/*
 * Defines the data-access contract the DAOs implement: setObj supplies the object whose fields
 * drive each query, then insert, delete, update or find run against it.
 */
package calrilin.vsb.suggestmailbox.dao.iaction;

import java.util.List;

public abstract interface IOperateBase {   
    public static final Object obj = null;
    public abstract boolean insertData(); 
    public abstract boolean deleteData(); 
    public abstract boolean updateData(); 
    public abstract Object findById(int id);
    public abstract List findAll();
    public abstract Object getObj();
    public abstract void setObj(Object obj);
}
