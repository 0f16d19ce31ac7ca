/*
 * Creates, updates, deletes and loads member rank records for one owner, taking field values from
 * a map of strings keyed by column name. Insertion first counts existing ranks with the same name
 * under that owner and skips the insert when one already exists.
 */
package calrilin.vsb.member.services;

import java.util.HashMap;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.entity.Wbmemberrank;
import calrilin.vsb.services.data.Firm;

public class RankMag {
	String owner="";
	public RankMag(String owner){
		this.owner=owner;
	}
	public  Wbmemberrank insertRank( HashMap m) {
		Wbmemberrank wb=new Wbmemberrank();
		wb.setOwner(Integer.parseInt(owner));
		wb.setWbname((String )m.get("wbname"));
		wb.setWbremark((String )m.get("wbremark"));
		// owner and the wbscore entry must be numeric strings; Integer.parseInt throws
		// NumberFormatException here, outside the try, otherwise.
		wb.setWbscore(Integer.parseInt((String )m.get("wbscore")));
		wb.setWburl((String )m.get("wburl"));
		// escape single quotes so the name cannot break out of the SQL literal
		String wbname=wb.getWbname()==null?null:wb.getWbname().replace("'", "''");
		String sql="select count(wbmemberrankid) from wbmemberrank where wbname='"+wbname+"' and owner="+wb.getOwner();
		try{
			int num=0;
			Vector v=BasePeer.executeQuery(sql, Firm.getInstance().getDbName(wb.getOwner()));
			if(v!=null&&v.size()>0){
				Record r=(Record)v.get(0);
				num=r.getValue(1).asInt();
			}
			// The rank is returned whether or not it was inserted, so the result cannot tell a
			// duplicate name from a new row.
			if(num==0) MemberDAOFactory.getWbmemberrankDAO(owner).insert(wb);
		}
		catch(Exception e){
			// Any query or insert failure is printed and then rethrown unchecked.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return wb;
	}
	public  Wbmemberrank updateRank( HashMap m) {
	// The id also comes from the map as a string. Every listed field is overwritten, so a missing
	// key passes null to its setter, and a missing wbscore makes parseInt throw.
	Wbmemberrank wb =MemberDAOFactory.getWbmemberrankDAO(owner).find(Integer.parseInt((String )m.get("wbmemberrankid")));			
		wb.setOwner(Integer.parseInt(owner));
		wb.setWbname((String )m.get("wbname"));
		wb.setWbremark((String )m.get("wbremark"));
		wb.setWbscore(Integer.parseInt((String )m.get("wbscore")));
		wb.setWburl((String )m.get("wburl"));
		MemberDAOFactory.getWbmemberrankDAO(owner).update(wb);
		return wb;
	}
	public boolean delete(int id){
		return MemberDAOFactory.getWbmemberrankDAO(owner).del(id);
	}public boolean delete(int[]id){
		// Any exception from the batch delete is reported as false.
		try{
			MemberDAOFactory.getWbmemberrankDAO(owner).deleteByIntArray(id);
			return true;
		}
		catch(Exception ex){
		return false;
		}
	}
		public Wbmemberrank getById(int id){
			return MemberDAOFactory.getWbmemberrankDAO(owner).find(id);
		}

	public static void main(String args[]) {

	}

}
