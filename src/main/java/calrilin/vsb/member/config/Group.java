package calrilin.vsb.member.config;

import java.util.HashMap;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.entity.Wbmembergroup;
import calrilin.vsb.services.data.Firm;

/**
 * 会员组
 *
 */
public class Group {
    /**
     * Numeric ID of the owning platform user as text; each method parses it and uses it to pick
     * that owner's DAO.
     */
    String owner = "";

    /**
     * 会员组
     * @param owner String
     */
    public Group(String owner) {
        this.owner = owner;
    }

    
    /**
     * 添加会员组
     * @param m HashMap
     * @return Wbmembergroup
     */
    public Wbmembergroup insertGroup(HashMap m) {
        Wbmembergroup wb = new Wbmembergroup();
        // Parsed outside the try, so a non-numeric owner throws NumberFormatException to the
        // caller.
        wb.setOwner(Integer.parseInt(owner));
        wb.setWbname((String) m.get("wbname"));
        wb.setWbremark((String) m.get("wbremark"));
        // 转义单引号，防止 SQL 注入
        String wbname = wb.getWbname();
        // A null name is concatenated as the text null, so the check then matches a group
        // literally named "null".
        String sql = "select count(wbmembergroupid) from wbmembergroup where wbname='"+(wbname == null ? null : wbname.replace("'", "''"))+"' and owner="+wb.getOwner();
        try {
			int num=0;
			Vector v = BasePeer.executeQuery(sql,Firm.getInstance().getDbName(wb.getOwner()));
			if(v!=null&&v.size()>0){
				Record r=(Record)v.get(0);
				// Column 1 is the count of groups with this name under this owner.
				num=r.getValue(1).asInt();
			}
			// Inserts only when the name is unused; a duplicate still returns wb, unsaved.
			if(num==0){
				MemberDAOFactory.getWbmembergroupDAO(owner).insert(wb);
			}
        } catch (Exception e) {
        	// A failure of the name check is printed and rethrown to the caller.
        	e.printStackTrace();
        	throw new RuntimeException(e);
		}
        return wb;
    }

    /**
     * 修改会员组
     * @param m HashMap
     * @return Wbmembergroup
     */
    public Wbmembergroup updateGroup(HashMap m) {
        Wbmembergroup wb = MemberDAOFactory.getWbmembergroupDAO(owner).find(
            Integer.parseInt((String) m.get("wbmembergroupid")));
        // Unlike insertGroup, no duplicate-name check is made before updating.
        wb.setWbname((String) m.get("wbname"));
        wb.setWbremark((String) m.get("wbremark"));
        MemberDAOFactory.getWbmembergroupDAO(owner).update(wb);
        return wb;
    }

    /**
     * 删除会员组
     * @param id int
     * @return boolean
     */
    public boolean delete(int id) {
        return MemberDAOFactory.getWbmembergroupDAO(owner).del(id);
    }

    /**
     * 删除会员组
     * @param id int[]　会员组ID
     * @return boolean
     */
    public boolean delete(int[] id) {
    	try{
    		MemberDAOFactory.getWbmembergroupDAO(owner).deleteByIntArray(id);
        	// True only means deleteByIntArray returned without throwing; any exception becomes
        	// false.
        	return true;
    	}catch(Exception ex){
    		return false;
    	}
    }

    /**
     * 根据 id获取 会员组
     * @param id int
     * @return Wbmembergroup
     */
    public Wbmembergroup getById(int id) {
        return MemberDAOFactory.getWbmembergroupDAO(owner).find(id);
    }
    public static void main(String[] args){
    	new Group("");
    }
}
