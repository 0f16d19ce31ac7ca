/*
 * Command-line check that loads configuration from a fixed directory, creates the vsb adapter, and
 * reads one owner's registration-field records through the DAO. It then prints the field name of
 * each required item taken from one record's required-field value.
 */
package calrilin.vsb.member;

import java.util.List;

import calrilin.core.config.ConfigService;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.dao.WbmemberregfiledDAO;
import calrilin.vsb.member.entity.Wbmemberregfiled;
import calrilin.vsb.member.entity.Wbmemberregitem;
import calrilin.vsb.member.util.WbmemberregUtil;

public class Test {
	
	public static void main(String[] args) {
		
		try{
			ConfigService.getInstance().init("D:/VSB2008/web/webberconf");
			String owner = "471849362";
			AdapterFactory.createAdapter("vsb", false);
			WbmemberregfiledDAO wbmemberregfiledDAO = MemberDAOFactory.getWbmemberregfiledDAO(owner);
			List wbmemberregfiledlist = wbmemberregfiledDAO.find();
			Wbmemberregfiled filed = null;
			// The loop keeps only the last element, so the required fields come from the last
			// record in the list.
			for (int i = 0; i < wbmemberregfiledlist.size(); i++) {
				filed = (Wbmemberregfiled) wbmemberregfiledlist.get(i);
			}
			// getNeedField turns the record's required-field value into a list of Wbmemberregitem
			// entries for this owner.
			List requiredfieldlist = WbmemberregUtil.getNeedField(owner,filed.getWbrequiredfield());
			for (int i = 0; i < requiredfieldlist.size(); i++) {
				Wbmemberregitem wbmemberregitem = (Wbmemberregitem) requiredfieldlist.get(i);
				System.out.println(wbmemberregitem.getWbfieldname());
			}
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
