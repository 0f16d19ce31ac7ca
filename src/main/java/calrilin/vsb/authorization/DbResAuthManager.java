/*
 * Binds the resource type key dataBaseRes to the DbResAuthority class name in the shared
 * AuthorityManager, then forwards every authority operation to that manager with the key filled
 * in. The constructor also overwrites the static table and column settings of DbResAuthority.
 * Because those settings are static, creating any instance changes the SQL that every
 * DbResAuthority builds afterwards. Apart from the two single-argument delete hooks, each public
 * method is one call that passes resTypeName first and returns the manager's result unchanged.
 */
package calrilin.vsb.authorization;

import java.util.Vector;

import calrilin.core.authorization.AuthorityManager;
import calrilin.core.authorization.Exception.AuthCacheNotFoundException;
import calrilin.core.authorization.Exception.ResNodeNotFoundException;
import calrilin.core.authorization.ResAuthority;
import calrilin.core.user.GroupNotFoundException;
import calrilin.core.user.UserNotFoundException;

/**
 * 数据库中资源授权管理
 */
public class DbResAuthManager
{
    /**
     * A single manager obtained from getInstance; every method below goes through it.
     */
    AuthorityManager authManager = AuthorityManager.getInstance();
    /**
     * Passed as the first argument on every forwarded call, and it is the same key the constructor
     * registers.
     */
    String resTypeName = "dataBaseRes";

    public DbResAuthManager()
    {
        // Maps the type key to the class name string, so the manager knows which class handles
        // this type.
        authManager.addType(resTypeName,
                            "calrilin.vsb.authorization.DbResAuthority");

        // Replaces all six static auth-table settings, database name included, with these literal
        // strings; every later grant query in DbResAuthority uses them.
        DbResAuthority.setAuthTable("dbname","tableName","nodeidName"
                                    ,"useridName","groupidName","popedomName");

        // Replaces the node-table settings that getResParent uses to look up a node's parent.
        DbResAuthority.setNodeTable("nodedbName","tablename","nodeidName","parentidName");
    }

    /**
     * 为用户设置权限
     * @param resNode String 资源节点
     * @param userid long 用户Id
     * @param authority long 权限值
     * @throws AuthCacheNotFoundException
     * @throws Exception
     * @return long
     */
    public long setUserAuthority(String resNode, long userid, long authority) throws
        AuthCacheNotFoundException, Exception
    {
        return authManager.setUserAuthority(resTypeName, resNode,
                                            userid, authority);
    }

    /**
     * 为组设置权限
     * @param resNode String 资源节点
     * @param groupid long 组Id
     * @param authority long 权限值
     * @throws AuthCacheNotFoundException
     * @throws Exception
     * @return long authority
     */
    public long setGroupAuthority(String resNode, long groupid, long authority) throws
        AuthCacheNotFoundException, Exception
    {
        return authManager.setGroupAuthority(resTypeName, resNode,
                                             groupid, authority);
    }

    /**
     * Forwards to the manager's add variant rather than its set variant, with the same node, user
     * and value.
     */
    public long addUserAuthority(String resNode, long userid, long authority) throws
        AuthCacheNotFoundException, Exception
    {
        return authManager.addUserAuthority(resTypeName, resNode,
                                            userid, authority);
    }

    public long addGroupAuthority(String resNode, long groupid, long authority) throws
            ResNodeNotFoundException,
            AuthCacheNotFoundException, Exception
    {

        return authManager.addGroupAuthority(resTypeName, resNode,
                                             groupid, authority);
    }

    /**
     * The cast requires the manager to return the parent as a String; any other type throws
     * ClassCastException.
     */
    public String getParent(String resNode) throws ResNodeNotFoundException,
        AuthCacheNotFoundException, Exception
    {
        return (String)authManager.getParent(resTypeName, resNode);
    }

    public long removeUserAuthority(String resNode, long userid, long authority) throws
        AuthCacheNotFoundException, Exception
    {

        return authManager.removeUserAuthority(resTypeName, resNode,
                                               userid, authority);
    }

    public long removeUser(String resNode, long userid) throws
        AuthCacheNotFoundException, Exception
    {

        return authManager.removeUser(resTypeName, resNode, userid);
    }

    public long removeGroupAuthority(String resNode, long groupid, long authority) throws
        AuthCacheNotFoundException, Exception
    {

        return authManager.removeGroupAuthority(resTypeName, resNode,
                                                groupid, authority);
    }

    public long removeGroup(String resNode, long groupid) throws
        AuthCacheNotFoundException, Exception
    {

        return authManager.removeGroup(resTypeName, resNode, groupid);
    }

    public void removeResAuthority(String resNode) throws
        AuthCacheNotFoundException, ResNodeNotFoundException, Exception
    {
        authManager.removeResAuthority(resTypeName, resNode);
    }

    public long getAuthority(String resNode, long userid) throws Exception
    {
        return authManager.getAuthority(resTypeName, resNode, userid);
    }

    /**
     * This overload also forwards fullpopedom unchanged, after the type key, node and user.
     */
    public long getAuthority(String resNode, long userid, long fullpopedom) throws
        Exception
    {
        return authManager.getAuthority(resTypeName, resNode,
                                        userid, fullpopedom);
    }

    public long getUserAuthority(String resNode, long userid) throws
        AuthCacheNotFoundException,
        GroupNotFoundException,
        UserNotFoundException, Exception
    {

        return authManager.getUserAuthority(resTypeName, resNode, userid);
    }

    public long getGroupAuthority(String resNode, long groupid) throws
        AuthCacheNotFoundException, GroupNotFoundException,
        UserNotFoundException, Exception
    {

        return authManager.getGroupAuthority(resTypeName, resNode, groupid);
    }

    public boolean isSetResAuthority(String resNode) throws
        AuthCacheNotFoundException, Exception
    {

        return authManager.isSetResAuthority(resTypeName, resNode);
    }

    /**
     * Returns the manager's boolean answer for this user, node and authority value without caching
     * it here.
     */
    public boolean userhasAuthority(String resNode, long userid, long authority) throws
        AuthCacheNotFoundException,
        GroupNotFoundException,
        UserNotFoundException, Exception
    {

        return authManager.userhasAuthority(resTypeName, resNode, userid, authority);
    }

    public boolean grouphasAuthority(String resNode, long groupid, long authority) throws
        AuthCacheNotFoundException, GroupNotFoundException,
        UserNotFoundException, Exception
    {

        return authManager.grouphasAuthority(resTypeName, resNode, groupid, authority);
    }

    public ResAuthority getResAuthority(String resNode) throws
        AuthCacheNotFoundException, Exception
    {
        return authManager.getResAuthority(resTypeName, resNode);
    }

    public Vector getUsers(String resNode) throws Exception,
        AuthCacheNotFoundException
    {
        return authManager.getUsers(resTypeName, resNode);
    }

    public Vector getGroups(String resNode) throws Exception,
        AuthCacheNotFoundException
    {
        return authManager.getGroups(resTypeName, resNode);
    }

    /**
     * Forwards the user deletion with this manager's own type key resTypeName.
     */
    public void onDeleteUser(String resType, long userid) throws Exception,
        AuthCacheNotFoundException
    {
        authManager.onDeleteUser(resTypeName, userid);
    }

    public void onDeleteGroup(String resType, long groupid) throws Exception
    {
        authManager.onDeleteGroup(resTypeName, groupid);
    }

    /**
     * The single-argument deletion hooks forward with no type key at all.
     */
    public void onDeleteUser(long userid) throws Exception
    {
        authManager.onDeleteUser(userid);
    }

    public void onDeleteGroup(long groupid) throws Exception
    {
        authManager.onDeleteGroup(groupid);
    }

    /**
     * Creating an instance is enough to register the type and reset the static table settings of
     * DbResAuthority.
     */
    public static void main(String[] arg)
    {
    	new DbResAuthManager();
    }
}
