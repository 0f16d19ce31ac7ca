package calrilin.vsb.leadermailbox.base;

import java.util.List;

import calrilin.vsb.leadermailbox.dao.iaction.IDisplay;
import calrilin.vsb.leadermailbox.dao.iaction.IOperateBase;
import calrilin.vsb.leadermailbox.dao.iaction.IOrder;
import calrilin.vsb.leadermailbox.dao.iaction.IValidate;

/**
 * <p>Title: 基本数据操作 </p>
 * <p>Description: 抽象方法模式 </p>
 */
public abstract class  AbstractOperateData {
    //定义基本的操作接口
    IOperateBase iOperateBase ;
    /**
     * These fields are package-private, so classes in this package can set them without the
     * setters.
     */
    IDisplay iDisplay ;
    IValidate iValidate ;
    IOrder iOrder ;

    /**
     * Starts at 0, so operateFindById looks up id 0 unless setFindId ran first.
     */
    int findId = 0 ; //保存根据编码查询的值

    /**
     * Sets no strategy. Each operate method throws NullPointerException until its matching setter
     * has run.
     */
    public AbstractOperateData() {
    }

    /**
     * 添加数据
     * @return boolean
     */
    public boolean operateInsert(){
        return iOperateBase.insertData() ;
    }

    /**
     * 根据编码删除数据
     * @return boolean
     */
    public boolean operateDelete(){
        return iOperateBase.deleteData() ;
    }

    /**
     * 更新数据
     * @return boolean
     */
    public boolean operateUpdate(){
        return iOperateBase.updateData() ;
    }

    /**
     * 根据编码查询单个数据
     * @return Object
     */
    public Object operateFindById(){
        // Takes the id from findId rather than a parameter, so the order is setFindId first, then
        // this.
        return iOperateBase.findById(findId) ;
    }

    /**
     * 查询结果
     * @return List
     */
    public List operateFindAll(){
        List list = iOperateBase.findAll() ;
        return list ;
    }

    /**
     * 显示处理
     * @return String
     */
    public String operateDisplay(){
        String display = iDisplay.displayOnPage() ;
        return display ;
    }

    /**
     * 验证操作
     * @return String
     */
    public String operateValidate(){
        String validate = iValidate.validateOnField() ;
        return validate ;
    }

    /**
     * 排序操作
     * @return List
     */
    public List operateOrder(){
        List list = iOrder.orderObject() ;
        return list ;
    }

    /**
     * 根据编码查询单个数据，设置编号
     * @param findId int
     */
    public void setFindId(int findId){
        this.findId = findId ;
    }

    /**
     * 设置具体操作实现引用
     * @param operateBase IOperateBase
     */
    public void setIOperateBase(IOperateBase operateBase){
        this.iOperateBase = operateBase ;
    }

    /**
     * 设置具体显示处理引用
     * @param display IDisplay
     */
    public void setIDisplay(IDisplay display){
        this.iDisplay = display ;
    }

    /**
     * 设置具体验证操作引用
     * @param validate IValidate
     */
    public void setIValidate(IValidate validate){
        this.iValidate = validate ;
    }

    /**
     * 设置具体排序操作引用
     * @param order IOrder
     */
    public void setIOrder(IOrder order){
        this.iOrder = order ;
    }
}
