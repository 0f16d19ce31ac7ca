/*
 * Collects the distinct views available to a column. It reads the column's page rows for an owner,
 * then for each page URL queries the views attached to that page, optionally limited to a list of
 * content types. Results are View objects ordered by page, then by view id, with each view id kept
 * once. Ids are parsed as numbers, and text has its quotes doubled, before being concatenated into
 * SQL.
 */
package calrilin.vsb.column.treecontent;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Util;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.application.type.ConTypeManager;
import calrilin.vsb.entity.WbTreePage;
import calrilin.vsb.entity.Wbcontenttype;

public class TemplateView {
	
	public static Vector getViews (String treeid, String owner, String dbName) {
		return getViews(treeid, owner, dbName, null);
	}
	/**
	 * Builds a comma list of every known content type code (codes a and b give "a,b") and passes
	 * it as the filter.
	 */
	public static Vector getDefaultViews (String treeid, String owner, String dbName) {
		ConTypeManager ctm = ConTypeManager.getInstance();
		Wbcontenttype [] contypes = ctm.getConTypes();
		StringBuffer apps = new StringBuffer();
		for (int i=0; i<contypes.length; i++) {
			if (i>0) {
        apps.append(",");
      }
			apps.append(contypes[i].getWbcontype());
		}
		return getViews(treeid, owner, dbName, apps.toString());
	}
	/**
	 * A list such as "news,doc" gives "wbview.wbcontype  in ('news','doc')". When the split yields
	 * null, it falls back to the helper condition that wbcontype is not empty.
	 */
	private static String conTypeCondition(String dbName, String conType)
  {
		StringBuffer conTypeCondition = new StringBuffer();
		String[] cons = StringUtil.stringToArray(conType, ',');
		if (cons == null) {
			conTypeCondition.append(Util.notEmptyString(dbName, "wbview.wbcontype"));
		} else {
			conTypeCondition.append("wbview.wbcontype  in (");
			for (int i = 0; i < cons.length; i++) {
				if (i > 0) {
          conTypeCondition.append(",");
        }
				conTypeCondition.append("'").append(quoteText(cons[i])).append("'");
			}
			conTypeCondition.append(")");
		}
		return conTypeCondition.toString();
	}

	/**
	 * Parses and reprints the id, so " 007 " becomes "7". Non-numeric input throws
	 * NumberFormatException out of getViews.
	 */
	private static String numericId(String value) {
		return String.valueOf(Long.parseLong(value.trim()));
	}

	/**
	 * Doubles single quotes, so "it's" becomes "it''s" and stays one SQL string literal; null
	 * passes through unchanged.
	 */
	private static String quoteText(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}
	
	public static Vector getViews (String treeId, String owner, String dbName, String conType)
  {
		String ownerId = numericId(owner);
		StringBuffer sql = new StringBuffer();
		sql.append("select * from wbtreepage where wbtreeid=").append(numericId(treeId)).append(" and owner=").append(ownerId)
				.append(" order by wbtreepageid asc");
		Adapter adapter = AdapterFactory.createAdapter(dbName, true);
		List treePages = adapter.find(WbTreePage.class, sql
				.toString(), null);
		Vector views = new Vector();
		// Keyed by view id as a string and shared across all pages, so a view attached to several
		// pages is added once, at its first occurrence.
		HashMap putIds = new HashMap(); 
	    for (int i=0; treePages != null && i < treePages.size(); i++) {
    	  WbTreePage treePage = (WbTreePage) treePages.get(i);

    	  appendViews(treePage.getWbpageurl(), ownerId, dbName, conType, views, putIds);	  
	    }
	    return views;
	}
	

	/**
	 * Appends to views and returns the same vector. A query failure is printed and leaves the
	 * entries already added in place.
	 */
	private static Vector appendViews(String pageURL, String owner, String dbName, String conType, Vector views, HashMap putIds) {
 		StringBuffer sql = new StringBuffer();
 	    sql.append("select wbview.wbviewid, wbview.wbcontype,wbview.wbviewname from wbpageview,wbview where wbpageview.wbviewid=wbview.wbviewid and ");	
 	    sql.append(conTypeCondition(dbName, conType));
 	    sql.append(" and wbpagename='").append(quoteText(pageURL)).append("' and wbpageview.owner=").append(numericId(owner)).append(" order by wbview.wbviewid asc");
     	  Vector vec = null;
		try {
			vec = BasePeer.executeQuery(sql.toString(), dbName);
		    Record rec = null;
		    for(int i = 0 ; i < vec.size(); i++){
		 	 rec = (Record)vec.get(i);	    
		 	 int viewid = rec.getValue("wbviewid").asInt();
		 	 if (putIds.get(String.valueOf(viewid)) == null) {
		 		String viewName = rec.getValue("wbviewname").asString();
		 		String contype = rec.getValue("wbcontype").asString();

		 		View view = new View(viewid, viewName, contype);
		            views.add(view);
		            putIds.put(String.valueOf(viewid), "true");
		 	 }
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}

		return views;
	
}
	  /**
	   * Only loads configuration from a fixed directory; no views are queried.
	   */
	  public static void main(String[] argus)
	  {
		  String path = "D:/VSB2006/web2008/webberconf";
		  try {
			ConfigService.get().init(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
}
