package calrilin.vsb.leadermailbox.dao.iaction;

/**
 * validateOnField works on the object given to setObj. The obj field below is an implicitly static
 * final constant and is always null.
 */
public interface IValidate {
    public Object obj = null;

    /**
     * @Title: validateOnField
     * @Description: TODO validate on the field of bulletin page
     * @param @return  the error information searched by the field name or string with more than one error information
     * @return String
     * @throws
     */

    public String validateOnField();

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
