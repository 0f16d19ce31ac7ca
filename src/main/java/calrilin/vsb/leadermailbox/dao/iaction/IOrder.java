package calrilin.vsb.leadermailbox.dao.iaction;

import java.util.List;

public interface IOrder {

    /**
     * This is implicitly static and final, so it is always null. orderObject reads the object
     * passed to setObj instead.
     */
    public Object obj = null;

    /**
     * @Title: orderObject
     * @Description: TODO order the objects 
     * @param @return the objects list ordered
     * @return List
     * @throws
     */

    public List orderObject();

    /**
     * @Title: getObj
     * @Description: TODO get the bulletin postContent class
     * @param @return the obj
     * @return Object
     * @throws
     */

    public Object getObj();

    /**
     * @Title: setObj
     * @Description: TODO set the bulletin postContent class
     * @param @param obj the obj to set
     * @return void
     * @throws
     */

    public void setObj(Object obj);
}
