/*
 * Builds a shared, static map from each menu item name in an XML file to a node for that item's
 * parent, and answers the inheritance and permission hooks of ResAuthority from that map and from
 * a database table. The inner Parser fills the map through ITEMParser, and setXmlPath decides when
 * the file is parsed again. getParentObj, getResParent and setInherit then read the map for the
 * node returned by getResNode. The remaining hooks read and write rows keyed by that node name in
 * a table whose database, table and column names are static and can be changed through
 * setAuthTable. Every instance shares the map, so setXmlPath or parseSysmenu must fill it before
 * any parent lookup.
 */
package calrilin.vsb.authorization;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Node;

import calrilin.core.Log;
import calrilin.core.authorization.ResAuthority;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.db.tools.torque.XMLParser;

/**
* 该类根据XML文件中的配置，构建目录树状结构，根据权限提供权限查询
* 只提供对资源的继承和根据资源结点位置的授权和取权限机制，并不实现
* 具体的权限管理,另一方面，对树状结构的资源，提供了相对无父结点的全
* 局资源的授权方式。
*/

public class XmlResAuthority extends ResAuthority {

    /**
     * Maps an item name to the ItemNode of its parent, or to "" for a top-level item, because a
     * Hashtable cannot hold null values; shared by all instances.
     */
    static Hashtable sysmenuNode=null;
    /**
     * A map value stands for the parent of its key, not the key itself. Its parentNode chain holds
     * the ancestors above that parent.
     */
    public class ItemNode
    {
        String name="";
        ItemNode parentNode=null;
        ItemNode()
        {
        }
        ItemNode(ItemNode parentObj)
        {
            parentNode=parentObj;
        }
        public ItemNode getParent(){return(parentNode);}
        public String getName(){return(name);}
        public boolean isRootNode(){
            return(null==parentNode);
        }
        /**
         * Counts the ancestors above this node, so a root node gives 0. For a chain B -> A, where
         * A has no parent, the node named B gives 1.
         */
        public int getFloorNum(){
            int floorNum=0;
            ItemNode node=getParent();
            while(null!=node){
                floorNum++;
                node=node.getParent();
            }
            return(floorNum);
        }
    }

    public class Parser extends XMLParser 
    {
        /**
         * Reassigned on each ITEMParser call and read only within that call.
         */
        ItemNode fatherNode=null;      
     
        public Parser()
        {
            super();
        }
       
        /**
         * Example for nested items A > B > C, where A's enclosing element has no name. A is stored
         * as "". B is stored as a new node named A whose parent is null, because the "" stored for
         * A is treated as absent. C is stored as a node named B whose parent is A's node. This
         * depends on a parent's entry being stored before its children are handled.
         */
        public boolean ITEMParser()
        {
            String menuname;
            menuname=(String)attributes.get("name");
                //now parent name;
            Node parent=currentNode.getParentNode();
            String parentname="";
            if(parent!=null)
                parentname=(String)getAttributes(parent).get("name");
            // A parent without a name attribute gives "", which marks the item as top level.
            parentname=(parentname==null)?"":parentname;
            Object obobject=sysmenuNode.get(parentname);
            ItemNode ObjectParent=null;
            // The "" marker of a top-level entry counts the same as a missing entry.
            if(obobject!=null&&!(obobject.toString().trim().equals(""))){
                ObjectParent=(ItemNode)obobject;
            }
            // A named parent that has no entry of its own still gets a node, with no parent above
            // it.
            if(ObjectParent==null&&(parentname==null||parentname.trim().equals(""))){
                fatherNode=null;
            }else{
                fatherNode=new ItemNode(ObjectParent);
                fatherNode.name=parentname;
            }
            if(fatherNode==null)
                sysmenuNode.put(menuname,"");
            else
                sysmenuNode.put(menuname,fatherNode);
            return(true);
        }
    }
    Parser parser=null;

    /**
     * Parse errors are logged and not thrown, so the map keeps whatever entries were added before
     * the failure. The stream is closed in finally on both paths.
     */
    private void parseSysmenu(String xmlpath)
    {
        FileInputStream rs=null;
        try
        {
            rs=new FileInputStream(xmlpath);       
            parser=new Parser();
            parser.setDocument(rs);
            parser.parse();           
        }
        catch (Exception e)
        {
            Log.error("Sysmenu-parseSysmenu: "+e.toString());
        } finally {
            try {
                if (rs != null) rs.close();
            } catch (IOException _e) {}
        }
    }
    static String xmlPath=null;

    /**
     * Static, so setAuthTable changes the table used by every instance.
     */
    private static String dbName="default";
    private static String tableName="sppopedom";
    private static String nodeColumn="spnodeid";
    private static String userColumn="userid";
    private static String groupColumn="groupid";
    private static String popedomColumn="popedom";
    
    public static void setAuthTable(String dbname, String tableName, String nodeColumn, String userColumn, String groupColumn, String popedomColumn)
    {
        XmlResAuthority.dbName=dbname;
        XmlResAuthority.tableName=tableName;
        XmlResAuthority.nodeColumn=nodeColumn;
        XmlResAuthority.userColumn=userColumn;
        XmlResAuthority.groupColumn=groupColumn;
        XmlResAuthority.popedomColumn=popedomColumn;
    }
    
    /**
     * Caches the node name last read from getResNode by the methods below.
     */
    private String resNodeName="";
    
    public String setXmlPath(String xmlpath)
    {
        // The map is cleared and the file parsed again only when no map exists yet, or when the
        // path differs from the stored one ignoring case.
        if(null==sysmenuNode||!xmlPath.equalsIgnoreCase(xmlpath)){
            sysmenuNode=new Hashtable();
            parseSysmenu(xmlpath);
        }
        xmlPath=xmlpath;
        return(xmlPath);
    }
    
    public String getXmlPath(){
        return(xmlPath);
    }
    
    /**
     * Inheritance is turned on exactly when the current resource node has a parent node in the
     * map.
     */
    protected void setInherit() throws Exception {
        if(null!=getResParent()){
            isInherit(true);
        }else {
            isInherit(false);
        }
    }
    protected Object getResParent() throws Exception {
        String parentNodeName=null;
        ItemNode itNode=getParentObj();
        if(null!=itNode){
            parentNodeName=itNode.name;
        }
        return(parentNodeName);
    }
    
    /**
     * Returns null for top-level items, which are stored as "", and for names the map does not
     * hold.
     */
    protected ItemNode getParentObj(){
        resNodeName=(String)getResNode();
        Object itNode=sysmenuNode.get(resNodeName);
        ItemNode parentNode=null;
        if(itNode instanceof ItemNode) {
            parentNode=(ItemNode)itNode;
        }
        return(parentNode);
    }
    
    /**
     * Removes the user's or group's rows on every node, not just the current one. The id is
     * narrowed to int for the criterion.
     */
    protected static synchronized boolean onDeleteUser(long UserId,boolean isGroup) throws Exception {
        Criteria crit=new Criteria(dbName);
        if(isGroup)
            crit.add(tableName+"."+groupColumn,(int)UserId,"=");
        else
            crit.add(tableName+"."+userColumn,(int)UserId,"=");
        BasePeer.doDelete(crit);
        return(true);
    }
    
    /**
     * Value indexes 1 to 3 follow the order in which the select columns were added: user, group,
     * permission. A row counts as a group grant when its group id is 0 or more. Otherwise it
     * counts as a user grant when the user id is 0 or more, and it is ignored when both are
     * negative. For example, the row (user 5, group -1, permission 3) puts 5 -> 3 into
     * userAuthorized. An empty result leaves both maps unchanged.
     */
    protected synchronized boolean loadAuthority() throws Exception{
        resNodeName=(String)getResNode();
        Criteria crit=new Criteria(dbName);
        crit.add(tableName+"."+nodeColumn,(Object)resNodeName,"=");
        crit.addSelectColumn(tableName+"."+userColumn);
        crit.addSelectColumn(tableName+"."+groupColumn);
        crit.addSelectColumn(tableName+"."+popedomColumn);
        Vector vector=BasePeer.doSelect(crit);
        if(vector.size()==0)
            return(true);
        Record record;
        for(int i=0;i<vector.size();i++){
            record=(Record)vector.elementAt(i);
            Long userid=Long.valueOf(""+record.getValue(1).asLong());
            Long groupid=Long.valueOf(""+record.getValue(2).asLong());
            Long popedom=Long.valueOf(""+record.getValue(3).asLong());
            if(Long.parseLong(""+groupid)>=0){
                groupAuthorized.put(groupid,popedom);
            }else if(Long.parseLong(""+userid)>=0){
                userAuthorized.put(userid,popedom);
            }
        }
        return(true);
    }
    /**
     * Writes -1 into the column that is not used, which is the marker loadAuthority and the remove
     * methods test for. If the insert throws any exception, the same values are sent as an update.
     */
    protected synchronized boolean addResUser(long UserId,long Authority, boolean isGroup) throws Exception {
        resNodeName=(String)getResNode();
        Criteria cr=new Criteria(dbName);
        cr.addString(tableName+"."+nodeColumn,resNodeName);
        if(isGroup){
            cr.add(tableName+"."+userColumn,-1,"=");
            cr.add(tableName+"."+groupColumn,(int)UserId,"=");
        }
        else{
            cr.add(tableName+"."+userColumn,(int)UserId,"=");
            cr.add(tableName+"."+groupColumn,-1,"=");
        }
        cr.add(tableName+"."+popedomColumn,(int)Authority,"=");
        try {
            BasePeer.doInsert(cr);
        }
        catch(Exception e){
            BasePeer.doUpdate(cr);
        }
        return(true);
    }
    
    /**
     * Same row as addResUser, but it tries the update first and falls back to an insert on any
     * exception.
     */
    protected synchronized boolean updateAuthority(long UserId,long Authority, boolean isGroup) throws Exception {
        resNodeName=(String)getResNode();
        Criteria cr=new Criteria(dbName);
        cr.addString(tableName+"."+nodeColumn,resNodeName);
        if(isGroup){
            cr.add(tableName+"."+userColumn,-1,"=");
            cr.add(tableName+"."+groupColumn,(int)UserId,"=");
        }
        else{
            cr.add(tableName+"."+userColumn,(int)UserId,"=");
            cr.add(tableName+"."+groupColumn,-1,"=");
        }
        cr.add(tableName+"."+popedomColumn,(int)Authority,"=");
        try {
            BasePeer.doUpdate(cr);
        }
        catch(Exception e){
            BasePeer.doInsert(cr);
        }
        return(true);
    }
    
    /**
     * Deletes only this node's rows for the given user or group id.
     */
    protected synchronized boolean removeResUser(long UserId, boolean isGroup) throws Exception {
        resNodeName=(String)getResNode();
        Criteria crit=new Criteria(dbName);
        crit.addString(tableName+"."+nodeColumn,resNodeName);
        if(isGroup)
            crit.add(tableName+"."+groupColumn,(int)UserId,"=");
        else
            crit.add(tableName+"."+userColumn,(int)UserId,"=");
        BasePeer.doDelete(crit);
        return(true);
    }
    
    /**
     * Deletes this node's user grants, meaning the rows whose user column is not -1.
     */
    protected synchronized boolean removeResUsers() throws Exception {
        resNodeName=(String)getResNode();
        Criteria crit=new Criteria(dbName);
        crit.addString(tableName+"."+nodeColumn,resNodeName);
        crit.add(tableName+"."+userColumn,-1,"!=");
        BasePeer.doDelete(crit);
        return(true);
    }
    
    /**
     * Deletes this node's group grants, meaning the rows whose group column is not -1.
     */
    protected synchronized boolean removeResGroups() throws Exception {
        resNodeName=(String)getResNode();
        Criteria crit=new Criteria(dbName);
        crit.addString(tableName+"."+nodeColumn,resNodeName);
        crit.add(tableName+"."+groupColumn,-1,"!=");
        BasePeer.doDelete(crit);
        return(true);
    }
    
    /**
     * Deletes every row of this node, user and group grants alike.
     */
    protected synchronized boolean removeResAllUsers() throws Exception {
        resNodeName=(String)getResNode();
        Criteria crit=new Criteria(dbName);
        crit.addString(tableName+"."+nodeColumn,resNodeName);
        BasePeer.doDelete(crit);
        return(true);
    }
    
    public static void main(String[] args)
    {
        try{       
            ConfigService.get().init("e:\\example\\webberconf");
            XmlResAuthority menu=new XmlResAuthority();

            // Fills the static map directly instead of going through setXmlPath, so xmlPath stays
            // unset.
            sysmenuNode=new Hashtable();
            menu.parseSysmenu("f:\\example\\webapps\\system\\frame\\sysmenu.xml");
            Enumeration enu=sysmenuNode.keys();
            System.out.println("");
            System.out.println("结点继承关系：");
            System.out.println("");
            while(enu.hasMoreElements()){
                
                String nodename=(String)enu.nextElement();            
                System.out.print("the node name is:"+nodename);
                ItemNode parentnode=null;
                Object ob=null;
                if(sysmenuNode!=null)
                    ob=sysmenuNode.get(nodename);
                if(ob!=null&&!(ob.toString().trim().equals(""))){
                    parentnode=(ItemNode)ob;
                }
                // Prints each key followed by the names up its parent chain, for example "C->B->A"
                // for the nesting traced at ITEMParser.
                while(null!=parentnode){
                    String parentName=parentnode.getName();
                    System.out.print("->"+parentName);
                    parentnode=parentnode.getParent();
                }
                System.out.println("");
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
            
    }
}
