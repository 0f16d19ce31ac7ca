/*
 * Runs database lookups for image albums (wbmediaspecial), image files (wbmediafile joined to
 * wbmediapic), the image category tree (wbtree) and recommendation weights. Each lookup builds SQL
 * text and runs it through BasePeer, BaseList, List or MultiList against dbName. Most id arguments
 * must pass isId before they are put into a query, and an id that fails gives an empty list, null
 * or a default value instead of a query. The instance holds two mutable buffers: getCondition
 * resets treeIds and collectTreeIds fills it, and getType resets typeName and getTreeName fills
 * it, so one instance should not serve concurrent calls. owner is set only by the two-argument
 * constructor and limits the tree and album queries.
 */
package calrilin.wbst.com.media.image;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.vsb.media.db.value.Wbmediafile;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.util.List;
import calrilin.vsb.util.MultiList;

public class ImageAdapter
{
	
	
	String dbName = "";
	String owner = "";
	/**
	 * A comma-terminated list of the leaf tree ids found by collectTreeIds, for example "12,15,".
	 */
	private StringBuffer treeIds = new StringBuffer();
    public String[] columns=null;
	public String[] columnsname=null;
	/**
	 * Collects comma-terminated tree names from a node up to the root; getType clears it before
	 * each use.
	 */
	StringBuffer typeName=new StringBuffer();
	Adapter adapter = null; 
	int i=0;
	public ImageAdapter(String dbName)
	{		
		this.dbName = dbName;
		adapter = new Adapter(dbName);
	}

	public ImageAdapter(String dbName,String owner)
	{		
		this.dbName = dbName;
		this.owner=owner;
		adapter = new Adapter(dbName);
	}
	
	/**
	 * Accepts an optional minus sign followed by digits, such as "42" or "-7"; null, "" and "4a"
	 * are rejected, which keeps non-numeric text out of the SQL built below.
	 */
	private static boolean isId(String value)
	{
		return value != null && value.matches("-?\\d+");
	}
	
	/**
	 * Walks the album's files in display order, wborder descending and then id ascending, to find
	 * a neighbour of imagefileid. With option "front" it returns the id just before the match, and
	 * with any other option the id just after it. It returns "" at either end, for an empty album
	 * or when the id is absent, and null for a bad album id or a failed query. Example: with files
	 * 5, 8 and 9, front of 8 is "5" and next of 9 is "".
	 */
	public  String getfile(String wbmediaspecialid,String imagefileid,String option)
	{
		if(!isId(wbmediaspecialid)){
			return null;
		}
		String sql = new StringBuffer().append("select wbmediafileid from wbmediafile where wbmediaspecialid=").append(wbmediaspecialid).append(" order by")
		.append("  wborder desc ,wbmediafileid asc ").toString();
		
		try{	
		Vector v=BasePeer.executeQuery(sql,dbName);
		String front="";
			
			if(v.size()>0){
			
			for(int i=0;i<v.size();i++){
						
						
				Record record=(Record)v.elementAt(i);		
				// Once a row exists, a null option throws here, and the catch below then returns
				// null.
				if(option.equals("front")){
				
					
					if(record.getValue("wbmediafileid").asString().equals(imagefileid)){
								
					
						return front;
					}else{
						// front always holds the id of the row before, so a match on the first row
						// returns the initial "".
						front=record.getValue("wbmediafileid").asString();
						
					}
				}else{
					if(record.getValue("wbmediafileid").asString().equals(imagefileid)){
						
						
						
						if(i==v.size()-1){
							
							
							return "";
						}
						else{
							Record nextRecord=(Record)v.elementAt(i+1);
							
							return nextRecord.getValue("wbmediafileid").asString();
						}
					
						
					}
				}
			}
			}else{
				return "";
			}
		}catch(Exception ex){
			ex.printStackTrace();
			
			return null;
			}
			
			return "";
		}
	
	public String  getNext(String wbmediaspecialid,String imagefileid)
	{
		return getfile(wbmediaspecialid,imagefileid,"next");
	}
	public String getFront(String wbmediaspecialid,String imagefileid)
	{
		return getfile(wbmediaspecialid,imagefileid,"front");
	}
	
	/**
	 * Joins wbmediafile to wbmediapic on the shared id and returns the file's album, name,
	 * original image URL, description, keywords, size, dimensions, extension and user. A
	 * non-numeric id or any exception gives an empty MultiList instead.
	 */
	public MultiList getImage(String wbfileid)
	{
	if(!isId(wbfileid)){
		return new MultiList();
	}
	try{
		String sql = new StringBuffer().append("select wbmediaspecialid,wbname,wboriginalimageurl,wbdesc,wbkeyword,wbfilesize,wbimgwidth,wbimgheight,wbfileext,wbuser from wbmediafile,wbmediapic")
				.append(" where wbmediafile.wbmediafileid=wbmediapic.wbmediapicid and wbmediafile.wbmediafileid=").append(wbfileid).toString();
				MultiList list=new MultiList();
				list.executeQuery(sql, dbName,1);
		return list;
	}catch(Exception e){
		return new MultiList();
	}
		
	}
	
	
	
	// Recursively collects the ids of the leaf image tree nodes below currtreeid
	private void collectTreeIds(String currtreeid) throws DataSetException,Exception{
		if(!isId(currtreeid)){
			return;
		}
		List list = new List();
		String sql = new StringBuffer().append("select wbtreeid,wbname from wbtree where wbtreefid=").append(currtreeid).append(" and wbapptype='image' and owner=").append(owner).toString();
		list.executeQuery(sql, dbName,-1);
		// A node with no image children for this owner counts as a leaf, and so does a childless
		// start node: starting at leaf 7 gives "7,".
		if (list.Nums==0){
			treeIds.append(currtreeid);
			treeIds.append(",");
		}
		else
			for (int j=0;j<list.Nums;j++) 
						collectTreeIds(list.getValue(j,0));

	}
	/**
	 * Resets treeIds, collects the leaf ids under currtreeid and joins them with no trailing
	 * comma, so leaves 12 and 15 give "12,15". A non-numeric start id collects nothing.
	 */
	public String getCondition(String currtreeid) throws DataSetException,Exception{
		String condition="";		
		treeIds.setLength(0);
		collectTreeIds(currtreeid);
		String[] treeids = StringUtil.stringToArray(treeIds.toString(),',');
		for (int i=0;i<treeids.length;i++){
			condition = new StringBuffer().append(condition).append(treeids[i]).toString();
			// The comma goes only between ids and never after the last one.
			if (i<treeids.length-1)
				condition=new StringBuffer().append(condition).append(",").toString();
		}
		return condition;
	}

	/**
	 * Returns the direct children of currtreeid for this owner as id and name, or an empty list
	 * for a non-numeric id; here owner is quoted as a string literal.
	 */
	public BaseList getTree(String currtreeid,String first) throws DataSetException,Exception
	{	
		if(!isId(currtreeid)){
			return new BaseList();
		}
		String sql = new StringBuffer().append("select wbtreeid , wbname  from wbtree where wbtreefid =").append(currtreeid).append(" and owner='").append(owner).append("' ").toString();
		BaseList list = new BaseList();
		list.executeQuery(sql, dbName, -1);
		return list;
		
	}
		
	/**
	 * Lists the distinct, sorted wbspellfirst values of the leaf nodes under currtreeid; it calls
	 * getCondition, so it also resets and refills treeIds.
	 */
	public BaseList getFirst(String currtreeid) throws DataSetException,Exception
	{
		String condition=getCondition(currtreeid);
		String sql = new StringBuffer().append("select distinct wbspellfirst from wbtree where wbtreeid in(").append(condition).append(")")
		.append(" and owner='").append(owner).append("' " ).append( "order by wbspellfirst").toString();
		BaseList list = new BaseList();
		list.executeQuery(sql, dbName, -1);
		return list;
	}

	/**
	 * Returns every album row filed under one tree node for this owner, or an empty list for a
	 * non-numeric id.
	 */
	public BaseList getSpecial(String wbtreeid)
	{
		if(!isId(wbtreeid)){
			return new BaseList();
		}
		String sql = new StringBuffer().append("select * from wbmediaspecial").append(" where wbtreeid=").append(wbtreeid)
		.append(" and owner='").append(owner).append("'").toString();		
		
		BaseList list = new BaseList();
		list.executeQuery(sql, dbName, -1);
		return list;
	}
	
	/**
	 * Averages wbweight over the wbmediacommend rows of an album when type is "special", and of a
	 * file for any other type, using integer division: a count of 3 and a sum of 10 give 3. A
	 * non-numeric id, no result row or an empty count returns 3, and an empty sum or count string
	 * after that returns 0.
	 */
	public int getWheight(String sid,String type)throws DataSetException,NumberFormatException
	{	
		String types=type;
		if(type.equals("special")){
			types="wbmediaspecialid";
		}
		else{
			types="wbmediafileid";
		}
		if(!isId(sid)){
			return 3;
		}
		String sql = new StringBuffer().append("select count(wbweight),sum(wbweight) from wbmediacommend ").append(" where ").append(types).append("=")
		.append(sid).toString();		
		BaseList list = new BaseList();
		list.executeQuery(sql, dbName, 1);
		int sumvalue=0;
		int countvalue=0;
		int result=0;
		if(list.Nums<1||list.getValue(0,0).equals("")){
			result=3;
		}else{
			String strsumvalue=list.getValue(0,1);
			String strcountvalue=list.getValue(0,0);
			if(strsumvalue==null||strsumvalue.equals("")||strcountvalue==null||strcountvalue.equals("")){
				return 0;
			}
			sumvalue=Integer.parseInt(list.getValue(0,1));
			countvalue=Integer.parseInt(list.getValue(0,0));
			result=sumvalue/countvalue;
			
		}
		return result;
	}
	
	/**
	 * Returns the album row for specialid, or an empty list for a non-numeric id.
	 */
	public BaseList getSpecialDetail(String specialid)
	{
		if(!isId(specialid)){
			return new BaseList();
		}
		String sql = new StringBuffer().append("select * from wbmediaspecial").append(" where wbmediaspecialid=").append(specialid).toString();		
		
		BaseList list = new BaseList();
		List list1=new List();
		list1.switchLanguage(true);

		list.executeQuery(sql, dbName, 1);
		return list;
	}
	
	// Appends the names of the tree node and its ancestors to typeName, up to the root
	public StringBuffer getTreeName(String wbtreeid)throws DataSetException
	{ 
		if(!isId(wbtreeid)){
			return typeName;
		}
		List list = new List();
		
		String sql = new StringBuffer().append("select wbtreefid,wbname from wbtree where wbtreeid=").append(wbtreeid).append(" and wbapptype='image' and owner=").append(owner).toString();
		list.executeQuery(sql, dbName, -1);

		// A node that is found appends its own name and then recurses to its parent until the
		// parent id is "0", so the names run from the node to the root, for example
		// "Child,Parent,". A node that is not found ends the walk without adding anything.
		if (list.Nums>0){ 
			typeName.append(list.getValue(0,"wbname")).append(",");
		 if(list.getValue(0,"wbtreefid").equals("0")){
			return typeName;
		 }else{
		// The recursive call returns this same buffer, so the reassignment keeps the one shared
		// instance.
		typeName=getTreeName(list.getValue(0,"wbtreefid"));
		} 
		}
		return typeName;
		
	}
	
	/**
	 * Finds the album's tree node and returns its chain of names up to the root. typeName is
	 * cleared first because getTreeName only appends. If the album lookup gives a value that fails
	 * isId, nothing is appended and "" is returned.
	 */
	public String getType(String specialid)throws DataSetException
	{
		BaseList list=getSpecialDetail(specialid);
		String treeid=list.getValue(0,"wbtreeid");
		typeName.setLength(0);
		typeName=getTreeName(treeid);
		return typeName.toString();
	}
	
	/**
	 * Returns an album's files in the same display order that getfile walks.
	 */
	public BaseList getImageBySpecialId(String specialid)
	{
		if(!isId(specialid)){
			return new BaseList();
		}
		String sql = "select wbmediafileid,wbimageurl,wbmediaspecialid,wbname,wbfileurl from wbmediafile where wbmediaspecialid="+specialid+" order by wborder desc , wbmediafileid asc";
		BaseList list = new BaseList();
		list.executeQuery(sql, dbName, -1);
		return list;
	}
	
	/**
	 * Loads a record by primary key through the Adapter that the constructor created for dbName.
	 */
	public Wbmediafile getWbmediafileById(int mediaFileId)
	{
		return (Wbmediafile)adapter.getById(Wbmediafile.class, mediaFileId);
	}
	
	public Wbmediaspecial getWbmediaspecialById(int mediaSpecialId)	
	{
		return (Wbmediaspecial)adapter.getById(Wbmediaspecial.class, mediaSpecialId);
	}
}
