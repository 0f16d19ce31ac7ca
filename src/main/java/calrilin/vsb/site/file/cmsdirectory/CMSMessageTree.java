/*
 * Builds the message-board branch of the CMS tree and marks each category node as usable or not
 * for the current user. setSon on SITE adds the single MSAGE folder. Expanding MSAGE lists a
 * default category with typeid 0, then every row of wbmessagetype for the owner. A non-admin user
 * without a wbmessagetypeuser row for a category gets a link to the auth page in the right frame
 * instead of the category script. hasSon reports only MSAGE as expandable, so category nodes never
 * expand.
 */
package calrilin.vsb.site.file.cmsdirectory;

import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.util.List;

public class	CMSMessageTree	extends	CMSTree {
	/**
	 * Admins skip every per-category permission check.
	 */
	private		boolean		isAdmin	= false;
	private		String			userID	= "";
	
	public		CMSMessageTree(String appTypeName, String linkURL, String dbName,
			String ownerName, String owner, String userID, boolean isAdmin) {
		super(appTypeName, linkURL, dbName, ownerName, owner);
		this.isAdmin	= isAdmin;
		this.userID		= userID;
	}
	
	public boolean hasSon(String fatherid) {
		String values[] = fatherid.split(":");
		if (values[0].equals("MSAGE")) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setSon(String fatherid) {
		String values[] = fatherid.split(":");
		String	id	= "";
		String param	= "";
		
		if (values[0].equals("SITE")) {
			id	= "MSAGE";
			param	= "position=" + id;
			//留言板
			if (this.isAdmin) {
				this.addNode(id, "留言板", "javascript:go('Message', '')", "",
						"/system/images/icons/elementfolder.gif", "title=\"请点击留言板\"");
			} else {
				this.addNode(id, "留言板", "/system/auth/auth.htm", "right",
						"/system/images/icons/elementfolder.gif", "title=\"请点击留言板\"");
			}
		} else if (values[0].equals("MSAGE")) {
			List list	= new	List();
			String link		= "";
			String target	= "";
			
			String sql	= "select * from wbmessagetype where owner=" + this.getOwner();
			try	{
				String	sql0	= "select * from wbmessagetypeuser where wbmessagetypeid=0 and wbsysusername='" + this.userID + "' and owner=" + this.getOwner();
				list.executeQuery(sql0, this.getDbName(), -1);
				String	messagetype	= "MessageType:/system/site/element/messagecontent.jsp?typeid=0";
				// Nums is read right after each query because the same List is reused for every
				// category.
				if ((list.Nums == 0) && (!this.isAdmin)) {
					link	= "/system/auth/auth.htm";
					target	= "right";
				} else {
					link	= "javascript:go('MessageType', 'typeid=0')";
				}
				this.addNode(messagetype, "默认分类", link, target, "/system/images/icons/elementfolder.gif", "title=\"请点击留言板\"");
				
				Vector vector	= BasePeer.executeQuery(sql, "vsb");
				// For a row with wbmessagetypeid 4, the node id is
				// "MessageType:/system/site/element/messagecontent.jsp?typeid=4". Link and target
				// are reset on each pass so one category's auth link and target do not carry over
				// to the next. An exception ends the loop and keeps the nodes added so far.
				for (int i = 0; i < vector.size(); i++) {
					link	= "";
					target	= "";
					Record record	= (Record)vector.elementAt(i);
					String	typeName	= record.getValue("wbname").asString("");
					String	typeId		= record.getValue("wbmessagetypeid").asString("");
					id	= "MessageType:/system/site/element/messagecontent.jsp?typeid=" + typeId;
					String	sql1	= "select * from wbmessagetypeuser where wbmessagetypeid=" + typeId + " and wbsysusername='" + this.userID + "' and owner=" + this.getOwner();
					list.executeQuery(sql1, this.getDbName(), -1);
					if ((list.Nums == 0) && (!this.isAdmin)) {
						link	= "/system/auth/auth.htm";
						target	= "right";
					} else {
						link	= "javascript:go('MessageType', 'typeid=" + typeId + "')";
					}
					this.addNode(id, typeName, link, target, "/system/images/icons/elementfolder.gif", "title=\"请点击" + typeName + "分类" + "\"");
				}
			} catch (Exception e) {
			}
		}
		
	}
}
