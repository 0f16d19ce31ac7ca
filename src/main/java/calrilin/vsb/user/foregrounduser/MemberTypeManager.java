/*
 * Maintains the wbmembertype table, which pairs a type id with a type name, through single-row
 * inserts, updates and deletes built on Criteria and BasePeer. getTypes lists the stored ids as
 * strings, and getTypeName maps an id to its name, throwing TypeNotFoundException when none
 * matches; the string overload parses its argument and then delegates. All operations run against
 * the dbname given to the constructor.
 */
package calrilin.vsb.user.foregrounduser;

import java.util.Vector;

import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;

public class MemberTypeManager {
	String dbname="vsb";
	String tablename="wbmembertype";
	
	/**
	 * Index 0 is the id and index 1 the name; getTypes and getTypeName read record values by these
	 * names.
	 */
	String[] colnames={
			/*0*/	"wbtypeid",
			/*1*/	"wbtypename"
	};
	
	/**
	 * 修改一个成员类型的信息
	 * @param typeid
	 * @param typename
	 * @throws Exception
	 */
	public void updateType(int typeid,String typename)throws Exception{
		Criteria criteria=new Criteria(dbname);
		
		criteria.add(tablename+"."+colnames[0],typeid);
		criteria.add(tablename+"."+colnames[1],typename);

		BasePeer.doUpdate(criteria);
	}
	
	/**
	 * 创建一个新的成员类型
	 * @param typeid
	 * @param typename
	 * @throws Exception
	 */
	public void newType(int typeid,String typename)throws Exception{
		Criteria criteria=new Criteria(dbname);
		
		criteria.add(tablename+"."+colnames[0],typeid);
		criteria.add(tablename+"."+colnames[1],typename);

		BasePeer.doInsert(criteria);
	}
	
	/**
	 * 删除一个成员的类型的信息
	 * @param typeid
	 * @throws Exception
	 */
	public void deleteMemberType(int typeid)throws Exception{
		Criteria criteria=new Criteria(dbname);
		String tableName=dbname;
		criteria.add(tablename+"."+colnames[0],typeid);
		BasePeer.doDelete(criteria);
	}
	/**
	 * Deletes by name rather than id, so every type row with that name matches the condition.
	 */
	public void deleteMemberType(String typename)throws Exception{
		Criteria criteria=new Criteria(dbname);
		String tableName=dbname;
		criteria.add(tablename+"."+colnames[1],typename);
		BasePeer.doDelete(criteria);
	}
	/***
	 * 条用户类型进行复检索
	 * @return 返回用户类型的ID的编号，建议使用String[]
	 * @throws Exception
	 */
	public Vector getTypes()throws Exception{
		Criteria criteria=new Criteria(dbname);
		String tableName=tablename;
		for(int i=0;i<colnames.length;i++)
			criteria.addSelectColumn(tableName+"."+colnames[i]);
		Vector vector=BasePeer.doSelect(criteria);
		// Each entry is the type id as a String, so id 3 becomes "3"; the name is read but not
		// kept.
		Vector types=new Vector(3);
		for(int i=0;i<vector.size();i++){
			Record record=(Record)vector.elementAt(i);
			int typeid=record.getValue(colnames[0]).asInt();
			record.getValue(colnames[1]).asString();
			types.add(typeid+"");
		}
		return types;
	}
	/**
	 * 将字符的typeid转换为typename的方法
	 * @param typeid
	 * @return
	 * @throws Exception
	 */
	public String getTypeName(String typeid)throws Exception{
		// A non-numeric string throws NumberFormatException before any query runs.
		int typei=Integer.parseInt(typeid);
		return getTypeName(typei);
	}
	/**
	 * 将typeid转换为typename的方法
	 * @param typeid
	 * @return
	 * @throws Exception
	 */
	public String getTypeName(int typeid)throws Exception{
		Criteria criteria=new Criteria(dbname);
		String tableName=tablename;
		criteria.add(tableName+"."+colnames[0],typeid,"=");
		for(int i=0;i<colnames.length;i++)
			criteria.addSelectColumn(tableName+"."+colnames[i]);
		Vector vector=BasePeer.doSelect(criteria);
		// A missing id is reported by exception rather than by null, so callers must catch
		// TypeNotFoundException.
		if(vector.size()==0)
			throw new TypeNotFoundException();
		Record record=(Record)vector.elementAt(0);
		String colvalue =record.getValue(colnames[1]).asString();
		return colvalue;
	}
	public MemberTypeManager(String dbname){
		this.dbname=dbname;
	}	
	/**
	 * Manual check that looks up the name of type 11 in the test database; a missing type ends in
	 * a printed stack trace.
	 */
	public static void main(String args[]){
		try{
			ConfigService.get().init("f:\\sampleuser\\webberconf");
			MemberTypeManager memberTypeManager=new MemberTypeManager("test");
			memberTypeManager.getTypeName(11);
			String ss="dd";
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
