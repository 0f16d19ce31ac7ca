/*
 * Turns news records into XML through DatabaseToXml and rewrites two fields. The owner field
 * becomes the owner's name from Firm, and wbtreeid becomes the column's position with English
 * names, or an empty string when no column matches.
 */
package calrilin.vsb.news;

import calrilin.core.db.query.Record;
import calrilin.core.db.tools.DatabaseToXml;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.services.data.Firm;

public class NewsToXml extends DatabaseToXml 
{
	String owner = "";
	TreeManager treeManager = null;
	public NewsToXml(String owner)
	{
		this.owner = owner;
		treeManager = Manager.getInstance().getTreeManager(owner);
	}
	
	/**
	 * Field names are matched ignoring case, and every other field passes through unchanged.
	 */
	public String changeValue(Record rcrd, String field, String value)
	{
		if (field.equalsIgnoreCase("owner"))
			return Firm.getInstance().getOwnerName(owner);
		
		if (field.equalsIgnoreCase("wbtreeid")) {
			Column column = treeManager.getColumn(value);
			if (column == null)
				return "";
			return column.getPositionWithEname();
		}
			
		return value;
	}
	
}
