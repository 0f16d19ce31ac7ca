/*
 * Builds the product section of the CMS tree from the wbproducttype table, where each type row
 * points to its parent through wbparentid and parent 0 is the top level. Expanding PRODU gives the
 * admin tools. FIRSTTYPE lists top-level types as TYPE:<id> nodes, and each TYPE:<id> lists its
 * children as SUBTYPE:<id> nodes. hasSon uses a count query to check whether a type has children,
 * and it reports SUBTYPE and unknown ids as not expandable, so the tree stops at two type levels.
 * Non-admins get no product nodes at all.
 */
package calrilin.vsb.site.file.cmsdirectory;

import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;

public class	CMSProduTree	extends	CMSTree {
	private		boolean		isAdmin	= false;
	
	public		CMSProduTree(String appTypeName, String linkURL, String dbName,
			String ownerName, String owner, String userID, boolean isAdmin) {
		super(appTypeName, linkURL, dbName, ownerName, owner);
		this.isAdmin	= isAdmin;
	}
	
	public boolean hasSon(String fatherid) {
		String values[] = fatherid.split(":");
		if (values[0].equals("PRODU")) {
			return true;
		} else	if (values[0].equals("FIRSTTYPE")) {
			return	hasProduSon("0");
		} else	if (values[0].equals("TYPE")) {
			// values[1] is the type id after the colon, which is present in every TYPE node id
			// built by setProduSon.
			return	hasProduSon(values[1]);
		} else {
			return false;
		}
	}
	/**
	 * 判断某类产品是否还有子菜单
	 * @param typeFatherID	父类型ID
	 * @return boolean
	 */
	boolean hasProduSon(String typeFatherID){
		boolean result=false;
		// Anything other than an optional minus sign followed by digits, such as "a1", returns
		// false before any query is built.
		if(!isNumericId(typeFatherID)){
			return result;
		}
		String strsql="select count(*) from wbproducttype where wbparentid="+typeFatherID+" and owner="+this.getOwner();
		Value v=BasePeer.getOneValue(strsql,this.getDbName());
		try{
			// A null value or a DataSetException leaves the result false.
			if(v!=null&&v.asInt()>0){
				result=true;
			}
		}catch(DataSetException d){
			d.printStackTrace();
		}
		return result;
	}
	/**
	 * 查询当前类别的子集菜单，然后插入到类型节点中
	 * @param typeFatherID	父类型ID
	 * @param type 菜单类型
	 */
	void	setProduSon(String typeFatherID,String type){
		// The same numeric check as in hasProduSon, so a malformed id adds no nodes.
		if(!isNumericId(typeFatherID)){
			return;
		}
		//当父类型ID为0时，表示树形结构的第一级
		String title="请添加产品";
		if(typeFatherID.equals("0")){
			title="请添加产品系列";
		}
		
		String strsql="select wbproducttypeid,wbproducttypename from wbproducttype where wbparentid="+typeFatherID+" and owner="+this.getOwner();
		Vector	v=null;
		try{
			v=BasePeer.executeQuery(strsql);
			if(v!=null&&v.size()>0){
				for(int i=0;i<v.size();i++){
					
					Record r=(Record)v.get(i);
					// Positions count from 1 in select order: position 1 is wbproducttypeid and
					// position 2 is wbproducttypename.
					String name=r.getValue(2).asString();
					String	typeid=r.getValue(1).asString();
					// For type 7 under FIRSTTYPE this gives "TYPE:7", which hasSon and setSon
					// split back to "7".
					String typeNodeId=type+":"+typeid;
					if(this.isAdmin){
						this.addNode(typeNodeId, name, "/system/site/products/typemanagetab.jsp?id="+typeid, "right", "/system/images/icons/elementfolder.gif", "title=\""+title+"\"");
					}
				}
			}
		}catch(Exception e	){
			// Any failure while reading rows stops the loop and keeps the nodes already added.
			e.printStackTrace();
		}
	}
	
	private static boolean isNumericId(String id){
		return id!=null&&id.matches("-?\\d+");
	}
	
	public	void	setSon(String fatherid) {
		String values[] = fatherid.split(":");
		String	id	= "";
		String	param	= "";
		
		if (values[0].equals("SITE")) {
			
			id	= "PRODU";
			param	= "position=" + id;
			if(this.isAdmin){
				this.addNode(id, "产品展示",	"/system/site/products/fullProductTab.jsp",
							 "right",	"/system/images/icons/elementfolder.gif", "title=\"请点击产品展示\"");
			}
		} else if (values[0].equals("PRODU")) {
			if(this.isAdmin){
				this.addNode("FIRSTTYPE", "产品管理", "javascript:go('protype','')", "",
						"/system/images/icons/elementfolder.gif", "title=\"请添加产品类型\"");
				this.addNode("remark", "评论管理", "javascript:go('remark','')", "",
						"/system/images/icons/elementfolder.gif", "title=\"请点击评论管理\"");
				this.addNode("askprice" , "询价管理", "javascript:go('askprice','')", "",
						"/system/images/icons/elementfolder.gif", "title=\"请点击询价管理\"");
			}
		} else if (values[0].equals("FIRSTTYPE")) {
			//添加产品第一类别
			setProduSon("0","TYPE");
		}else if(values[0].equals("TYPE")){
			//添加产品第二类别
			String typeid=values[1];
			setProduSon(typeid,"SUBTYPE");
		}
	}
}
