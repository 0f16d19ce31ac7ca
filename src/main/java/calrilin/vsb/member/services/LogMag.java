/*
 * Removes member log entries that belong to one owner: a single id, a list of ids, or every entry,
 * each through the owner's log DAO from MemberDAOFactory.
 */
package calrilin.vsb.member.services;

import calrilin.vsb.member.dao.MemberDAOFactory;

public class LogMag {

    /**
     * 所有者账户ID
     */
	String owner = "";

    /**
     * 构造函数
     */
    public LogMag(String owner) {
    	this.owner =owner;
    }


    /**
     * 删除一条日志信息
     * @param logid : 日志ID
     * @return void
     */
    public void deleteLog(int logid) {
        MemberDAOFactory.getWbmemberlogDAO(owner).del(logid);
    }


    /**
     * 删除多条日志信息
     * @param logid : 日志ID数组
     * @return void
     */
    public void deleteLog(int[] logid) {
        // Each id is a separate DAO call with no catch, so an exception stops the loop and leaves
        // the earlier ids already deleted. An empty array does nothing.
        for (int i = 0; i < logid.length; i++) {
            deleteLog(logid[i]);
        }
    }

    /**
     * 删除所有日志信息
     */
    public void deleteAll() {
        MemberDAOFactory.getWbmemberlogDAO(owner).deltetLog();
    }


    /**
     * 运行测试
     */
    public static void main(String[] args) {

    }

}
