package calrilin.vsb.leadermailbox.dao.iaction;

import java.util.List;

/**
 * Record operations read the owner and keys from the object given to setObj. The implementations
 * dereference it, so setObj must be called first.
 */
public interface IOperateBase {
    /**
     * This is implicitly static and final and always null, and it is separate from what getObj and
     * setObj handle.
     */
    public Object obj = null;

    /**
     * @Title: insertData
     * @Description: TODO insert new data
     * @param @return
     * @return boolean
     * @throws
     */
    public boolean insertData();

    /**
     * @Title: deleteData
     * @Description: TODO delete data
     * @param @return
     * @return boolean
     * @throws
     */

    public boolean deleteData();

    /**
     * @Title: updateData
     * @Description: TODO update data
     * @param @return
     * @return boolean
     * @throws
     */

    public boolean updateData();

    /**
     * @Title: findById
     * @Description: TODO find data by id
     * @param @param id
     * @param @return the object 
     * @return Object
     * @throws
     */

    public Object findById(int id);

    /**
     * @Title: findAll
     * @Description: TODO find all data
     * @param @return
     * @return List
     * @throws
     */

    public List findAll();

    /**
     * @Title: getObj
     * @Description: TODO get the data class
     * @param @return 
     * @return Object
     * @throws
     */

    public Object getObj();

    /**
     * @Title: setObj
     * @Description: TODO set the data class
     * @param @param obj 
     * @return void
     * @throws
     */

    public void setObj(Object obj);

}
