/*
 * Base class for per-column content checks. It holds a WbTree that setTree must supply before
 * containContent or getTreeID is called, and leaves the actual content test to subclasses through
 * containAppContent.
 */
package calrilin.vsb.application.type;

import calrilin.vsb.column.Manager;
import calrilin.vsb.entity.WbTree;

/**
 * 内容处理的方法父类
 * 
 */
public abstract class ContentManager {
     protected WbTree tree;
    
    /**
     * 是否包含特殊的其它内容
     */
    public abstract boolean containAppContent();
    
    /**
     * 该栏目是否包含内容
     */
    public boolean containContent(){
        boolean result = false;
        Manager manager = Manager.getInstance();
        String owner = String.valueOf(tree.getOwner());
       
        // The value returned here is not used; the result comes only from containAppContent.
        manager.getTreeContent(owner, getTreeID());
        
        result = containAppContent();
        
        return result;
    }
    
    public String getTreeID(){
        return String.valueOf(tree.getWbtreeid());
    }
    
    public void setTree(WbTree tree){
        this.tree = tree;
    }

}
