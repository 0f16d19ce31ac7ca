/*
 * Creates, updates, deletes and fetches account-kind records for one owner whose id is fixed when
 * the object is built. Each method gets the owner-scoped DAO from MemberDAOFactory. It hands that
 * DAO either a Wbmemberkind built from a request-style map or a numeric id.
 */
package calrilin.vsb.member.services;

import java.util.HashMap;

import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.entity.Wbmemberkind;

public class KindMag {

    /**
     * 所有者账户ID
     */
	String owner = "";




    /**
     * 构造函数
     */
    public KindMag(String owner) {
    	// The owner id is kept as text and parsed with Integer.parseInt on every insert or update.
    	// A non-numeric value, such as the field's default "", therefore fails there with
    	// NumberFormatException.
    	this.owner =owner;
    }


    /**
     * 添加账户类型
     * @param m : 账户类型的参数
     * @return Wbmemberkind
     */
    public Wbmemberkind insertKind(HashMap m) {
        Wbmemberkind wb = new Wbmemberkind();
        wb.setOwner(Integer.parseInt(owner));
        wb.setWbname((String)m.get("wbname"));
        wb.setWbremark((String)m.get("wbremark"));
        MemberDAOFactory.getWbmemberkindDAO(owner).insert(wb);
        return wb;
    }

    /**
     * 修改账户类型
     * @param m : 修改的参数
     * @return Wbmemberkind
     */
    public Wbmemberkind updateKind(HashMap m) {
        Wbmemberkind wb = new Wbmemberkind();
        wb.setOwner(Integer.parseInt(owner));
        wb.setWbname((String)m.get("wbname"));
        wb.setWbremark((String)m.get("wbremark"));
        // The map must hold "wbmemberkindid" as a String. A missing key makes parseInt throw
        // NumberFormatException, and a non-String value fails the cast.
        wb.setWbmemberkindid(Integer.parseInt((String)m.get("wbmemberkindid")));
        MemberDAOFactory.getWbmemberkindDAO(owner).update(wb);
        return wb;
    }

    /**
     * 删除单条账户类型
     * @param id : 账户类型ID
     * @return boolean
     */
    public boolean delete(int id){
    	return MemberDAOFactory.getWbmemberkindDAO(owner).del(id);
    }

    /**
     * 删除多条账户类型
     * @param id : 账户类型ID
     * @return boolean
     */
    public boolean delete(int[] id){
        try {
        	// Any exception from the batch delete is swallowed and reported as false, so the
        	// caller cannot tell which id failed.
        	MemberDAOFactory.getWbmemberkindDAO(owner).deleteByIntArray(id);
        }
        catch (Exception ex) {
           return false;
        }
        return true;
    }

    /**
     *根据账户类型ID 账户类型信息
     * @param id : 账户类型ID
     * @return Wbmemberkind
     */
    public Wbmemberkind getById(int id){
    	return MemberDAOFactory.getWbmemberkindDAO(owner).find(id);
    }

    /**
     * 运行测试
     */
    public static void main(String[] args) {

    }

}
