/*
 * Builds an in-memory tree from an ordered series of addNode calls with depths, then serves it to
 * ActiveTree. Each node gets a sequential numeric id, and allData maps a parent id, as a string,
 * to the Vector of its children, with 0 as the implicit root. hasSon, setSon and addRootNode parse
 * the given id as an int, so ids passed to show must be numeric, such as 0 for the top level.
 */
package calrilin.core.tree;

import java.util.Hashtable;
import java.util.Vector;

public class SimpleTree extends ActiveTree{
  Hashtable allData = new Hashtable();
  int nodeId =1;
  /**
   * Last node added, starting as the root with id 0; a deeper next node becomes its child.
   */
  DataNode lastDataNode=new DataNode(0,"Root","","","");
  int lastLevel = 0;
  /**
   * Maps a stored level, as a string, to the parent used for nodes at that level.
   */
  Hashtable levelID = new Hashtable(2);
  public class DataNode{
    DataNode(int id,String title,String target,String href,String icon){
      this.id = id;
      this.title = title;
      this.target = target;
      this.href = href;
      this.icon = icon;
    }
    public String title ="";
    public String target ="";
    public String href="";
    public String icon = "";
    int id =0;
  }
  public String addNode(int level,String caption,String lnk,String target){
    return addNode(level,caption,lnk,target,"");
  }
  /**
   * Attaches the node under the most recent node one level up; level must be 0 to 30, or null is
   * returned. From a fresh tree: level 0 A gets id 1 under root 0, level 1 B gets id 2 under A,
   * and level 0 C gets id 3 under root 0 again. Jumping several levels deeper fills every skipped
   * level with the last node as parent.
   */
  public String addNode(int level,String caption,String lnk,String target,String icon){

    if( (level > 30) || (level < 0) ){
      return null;
    }
    // Shifted so level 0 is stored as 1, one below the root's stored level 0.
    level ++;
    DataNode dataNode = new DataNode(nodeId,caption,target,lnk,icon);
    DataNode father = lastDataNode;
    if (level <= lastLevel) {
      father = (DataNode) levelID.get(String.valueOf(level));
    }
    else {
      for (int l = lastLevel + 1; l <= level; l++) {
        levelID.put(String.valueOf(l), father);
      }
    }
    Vector children = (Vector) allData.get(String.valueOf(father.id));
    if (children == null){
      children = new Vector(1);
    }
    children.addElement(dataNode);
    allData.put(String.valueOf(father.id),children);
    lastDataNode = dataNode;
    lastLevel = level;
    // Returns the new id as a string and advances the counter.
    return new StringBuffer().append("").append(nodeId ++).toString();
  }
  public boolean hasSon(String fatherid){
    Vector rs = getTreeData(Integer.parseInt(fatherid));
    if (rs.size() == 0){
      return false;
    }
    return true;
  }
  public void setSon(String fatherid){
    Vector rs = getTreeData(Integer.parseInt(fatherid));
    for (int i =0 ;i < rs.size(); i++){
      DataNode dataNode = (DataNode) rs.elementAt(i);
      // String.valueOf makes this call the inherited addNode(String,...), which fills sons, rather
      // than the level-based addNode above.
      addNode(String.valueOf(dataNode.id),dataNode.title,dataNode.href,dataNode.target,dataNode.icon);
    }
  }
  public void addRootNode(Object id){
    Vector rs = getTreeData(Integer.parseInt((String)id));
    for(int i =0;i < rs.size(); i++){
      DataNode dataNode = (DataNode) rs.elementAt(i);
      addNode(String.valueOf(dataNode.id),dataNode.title,dataNode.href,dataNode.target,dataNode.icon);
    }
  }
  /**
   * A missing entry yields an empty Vector, so leaves and unknown ids report no children.
   */
  Vector getTreeData(int id){
    Vector rs = (Vector) allData.get(String.valueOf(id));
    if (rs == null){
      rs = new Vector();
    }
    return rs;
  }
}
