/*
 * Draws a lazily expandable permission tree as nested HTML tables, with one checkbox per
 * permission item next to each node. Node ids have the form "TREE:<key>:<user>". hasSon and setSon
 * pass segment 1 to the subclass's TreeManager. MakeTree passes segment 1 and segment 2 to
 * getUserAuth and tests each permission's bit mask. Subclasses provide the tree manager, app,
 * user, permission table and node labels. MakeTree recurses through addRootNode or setSon, which
 * fill the shared sons list.
 */
package calrilin.vsb.site.file;

import java.util.LinkedList;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.auth.App;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.tree.ActiveTree;
import calrilin.core.tree.TreeData;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.entity.WbTree;

public abstract class AuthTree extends ActiveTree
{
	/**
	 * This flag is static, so turning it on prints debug output for every tree instance.
	 */
	public static boolean  debug = false;
	AppTypeManager   apptypeManager = AppTypeManager.getInstance(); 
	/**
	 * The width of each checkbox cell in MakeTree. Subclasses may change it in their constructor.
	 */
	protected int authtdwidth=50;

	public abstract int getUserAuth(String treeid, String userID, App site);
	

	public abstract  TreeManager getTreeManager();
	public abstract  App getApp();
	public abstract  String getUserID();
	public abstract  boolean canShowAuthItem(String treeID);
    public abstract  String getOwnerName();
	public abstract  String getOwner();
	public abstract  String[][] getAuths();
	/**
	 * The id must have at least two ':' segments, or values[1] throws. For example, "TREE:12:u1"
	 * asks about key "12".
	 */
	public boolean hasSon(String fatherid)
	{
		String[] values = fatherid.split(":");
		if(debug)
			System.out.println("是否有子节点："+fatherid);
		boolean result = false;
		result=getTreeManager().hasSon(values[1]);
		return result;
	}

	public void setSon(String fatherid)
	{
		String[] values = fatherid.split(":");
		if(debug)
			System.out.println("q取出栏目："+fatherid+"的子类");
		LinkedList list = null;
		list = getTreeManager().getSon(values[1]);
		setTreeSons(list);
	}
    
	/**
	 * Skips a key if its column is missing or if looking it up throws. Each node id gets the user
	 * id appended, so MakeTree can read it back as segment 2.
	 */
	void setTreeSons(LinkedList list)
	{
		Column column = null;
		WbTree tree=null;
		for(int i = 0; list != null && i < list.size(); i++){
			String key = (String)list.get(i);
			try{
			 column = getTreeManager().getColumn(key);
			 if(column==null)
			 	continue;
			 tree = column.getDbtree();
			}catch (Exception ex){
				continue;
			}
			String imgpath = "/system/site/icons/contentfolder.gif";
			addNode("TREE:" + key+":"+getUserID(), tree.getWbname(), "", "right",imgpath,
					"title=\"" + tree.getWbename() + "\" sitepath=\"" + ""+
					"\" en=\"" + "" + "\" chs=\"\"");
			tree=null;
		}
	}

	public void addRootNode(Object id)
	{
		// Segment 1 is "0", so expanding the root asks the TreeManager for key "0".
		addNode("TREE:0:"+getUserID(), getOwnerName(), "",  "","/system/site/icons/site.gif",
		new StringBuffer().append("en=\"" + getOwnerName() + "\" chs=\"" + "" + "\" title=\"" + StringUtil.escapeForValue(getOwnerName())+ "\" ").toString());
	}

	public static boolean isDebug()
	{
		return debug;
	}
	public static void setDebug(boolean tdebug)
	{
		debug = tdebug;
	}
	/**
	 * Returns unless layers remain or a match path still needs opening. For example, with layer 0,
	 * matching on, a match of length 3, level 1 and bOpenSelectedSon false, 3 >= 2 holds, so the
	 * level is drawn.
	 */
	public void MakeTree(String fatherid, String nowID, String spaceStr,int layer , int level , boolean matching)
	{
		if (!(layer > 0 || (matching && match != null && match.length >= level + (bOpenSelectedSon?0:1))))
			return;
		//现在都读入数据
		Vector rs = null;
		// sons is shared. addRootNode and setSon append to it, so it is cleared first. It is then
		// cloned, because the recursive call below clears it again while this loop is still
		// reading the copy.
		sons.clear();
		if (level == 0)
		{
			rootid = fatherid;
			addRootNode(fatherid);
		}
		else
			setSon(fatherid);
		rs = (Vector)sons.clone();

		// Decremented once per level, not once per child, so every sibling gets the same remaining
		// depth.
		layer --; 
		for(int i = 0; rs != null && i < rs.size(); i ++)
		{
			TreeData son = (TreeData)rs.elementAt(i);
			String id = getNextID(nowID, i); 
			boolean hasSon = hasSon(son.id);
			boolean isLastNode = (i+1) == rs.size();
			boolean isMatchNode = matching && match != null && level<match.length && son.id.equals(match[level]);
			boolean isMatch =  isMatchNode && match.length > level;
			// When this is true, the children are not drawn now. A hidden placeholder loads them
			// later.
			boolean isLastLayer = layer <= 0 && (!isMatchNode || match.length <= level + (bOpenSelectedSon?0:1));
			boolean isLastMatchLayer = layer <= 0 && isMatchNode && match.length == level + 1;
			print("<table cellpadding=0 cellspacing=0 width='100%'>");
			print("<tr  onmouseover=\"javascript: this.className='select';\" onmouseleave=\"javascript:this.className='';\"><td windth='16' nowrap>");
			printSpace(spaceStr);
			String space = "";
			if (level != 0)
			{
				if (!isLastNode)
				{
					space = "1";
					if (hasSon)
						printHeadImg("calrilin.tree.img3", "calrilin.tree.img4", id, son.id, spaceStr + space,isLastLayer);
					else
						print(getImg(CalrilinResources.getString("calrilin.tree.img1"))); 
				}
				else
				{
					space = "0";
					if (hasSon)  
						printHeadImg("calrilin.tree.img5", "calrilin.tree.img6", id, son.id, spaceStr + space,isLastLayer);
					else
						print(getImg(CalrilinResources.getString("calrilin.tree.img0"))); 
				}
			}
			print("</td><td width='100%'>");
			// 自定义内容（文字）
			print("<table width='100%' cellpadding=0 cellspacing=0>");
			print("<tr>");
			print("<td width='100%' style='word-break:break-all;word-wrap:break-word'>");
			print(son.getIcon("i" + id));
			print("");
			print(son.toString(id , isLastMatchLayer)); 
			if (isLastMatchLayer)
			{
				hasSelected = true;
				selectedid = "d" + id;
			}
			print("</td>");

			// 用户与权限的对应关系：每个权限项一个复选框
			boolean checked = false;
			// Segment 1 is the tree key and segment 2 is the user whose rights are checked.
			String[] values = son.id.split(":");
			if(canShowAuthItem(values[1])){
				int userAuth = getUserAuth(values[1],values[2],getApp());
								
				for(int ii=0;ii<getAuths().length;ii++){
					// The box is ticked only if every bit of the item's mask is set. For example,
					// item "4" with userAuth 6 gives 6&4=4, which is ticked, but userAuth 3 gives
					// 0, which is not. A non-numeric mask throws NumberFormatException.
					if((Integer.parseInt(getAuths()[ii][1])&userAuth)==Integer.parseInt(getAuths()[ii][1])){
						checked=true;
					}else{
						checked=false;
					}
					if(debug)
						System.out.println(getAuths().length);
					print("<td nowrap width='"+authtdwidth+"' align='center'>");
					print("<input type='checkbox' " +"onclick='setauth(this);' name='auth"+son.id+"'" +" value='"+getAuths()[ii][1]+"'"+ (checked?"checked":"")+" ischecked='"+checked+"' ischanged='false'>");
					print("</td>");
				}				
			}


			print("</tr></table></td></tr>");

			// The hidden row calls loadSon with this id when clicked, and the iframe is the target
			// for fetching the children.
			if (hasSon && isLastLayer)
			{
				print("<tr style=display:none id=\"f" + id + "\">");
					print("<td width='100%' colspan='2' id=\"t" + id + "\">");
					print("<div class=inf onclick=loadSon(\"" + id + "\")"); 
					print(">读取中…</div></td></tr>");
				print("<iframe width=0 height=0 src=\"about:blank\" id=\"hf" + id + "\"></iframe>");
			}
			print("</table>");
			// The div opened here is closed after the recursive call, so the children's HTML ends
			// up inside it.
			if (hasSon && !isLastLayer)
			{
					print("<div style=display:block id=\"f" + id + "\">");
			}
			//递归处理下一层
			MakeTree(son.id, id, spaceStr + space, layer ,  level+ 1, isMatch);

			if (hasSon && !isLastLayer)
			{
				print("</div>");
			}
		}
		if(debug)
		System.out.println(data);
	}
}
