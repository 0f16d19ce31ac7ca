package calrilin.vsb.leadermailbox.dao.iaction;

public interface IDisplay {
    /**
     * Interface fields are implicitly static and final, so this stays null. Implementations keep
     * the wrapped object in their own field through setObj.
     */
    public Object obj = null;

    /**
     * @Title: displayOnPage
     * @Description: TODO shows the content of field of bulletin page
     * @param @return the content to show
     * @return String content string
     * @throws
     */

    public String displayOnPage();

    /**
     * @Title: getObj
     * @Description: TODO get the bulletin postContent class
     * @param @return the obj
     * @return Object
     * @throws
     */

    public abstract Object getObj();

    /**
     * @Title: setObj
     * @Description: TODO set the bulletin postContent class
     * @param @param obj the obj to set
     * @return void
     * @throws
     */

    public abstract void setObj(Object obj);
}
