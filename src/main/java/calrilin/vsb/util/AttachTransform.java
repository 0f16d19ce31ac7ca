/*
 * Renames an owner's .vsb news attachments to unique-id file names and rewrites the wbattach
 * column of each wbnews row to match. transForm selects the owner's rows with a non-empty wbattach
 * and passes each one to transFormAction, which moves the files under realPath and updates the
 * row. Attachment strings are ;-separated entries, and each rewritten entry has the form
 * path:name, which getFilePath and getFileName split.
 */
package calrilin.vsb.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Vector;

import calrilin.core.BaseFileSystem;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Util;
import calrilin.core.db.query.Record;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

/**
 * 把附件的路径转化为新的路径
 *
 */
public class AttachTransform {

	private String owner = "";
	private String dbName = "";
	private String ownerName = "";
	private String realPath = "";

	/**
	 * realPath becomes the configured context path plus _owners/<ownerName>/_webprj/_attach/, and
	 * stored attachment paths are resolved against it.
	 */
	public AttachTransform(String owner) {
		this.owner = owner;
		dbName = Firm.getInstance().getDbName(owner);
		ownerName = Firm.getInstance().getOwnerName(owner);
		realPath = VsbResources.getString("context.realpath");
		realPath = StringUtil.fixPath(realPath) + "_owners/" + ownerName
				+ "/_webprj/_attach/";
	}

	/**
	 * An unsupported charset is printed and yields an empty string.
	 */
	public String getCode(String content, String code) {
		String str = "";
		try {
			str = URLDecoder.decode(content, code);
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return str;
	}

	public boolean transFormGBK() {
		return transForm("GBK");
	}

	public boolean transFormUTF() {
		return transForm("UTF-8");
	}

	/**
	 * Keeps only entries ending in .vsb; the other entries are copied back unchanged by
	 * transFormAction.
	 */
	private Vector splitAttachments(String attach) {
		Vector v = new Vector();
		String[] temp = attach.split(";");
		if (temp != null && temp.length > 0) {
			for (int i = 0; i < temp.length; i++) {
				if (temp[i].endsWith(".vsb")) {
					v.add(temp[i]);
				}
			}
		}
		return v;
	}

	public void transFormAction(String wbnewsid, String attach, String code) {
		String sqlattach = "";
		Vector v = splitAttachments(attach);
		for (int i = 0; v != null && i < v.size(); i++) {
			String uid = GenerateUniqueId.getIdentifier();
			String oldattach = v.get(i).toString();
			// Example with / as the separator: dir/abc_report.doc.vsb gives the directory dir/ and
			// the name report.doc, so newattach becomes dir/<uid>.vsb:report.doc. An entry with no
			// underscore makes substring throw, and transForm's catch then stops the remaining
			// rows.
			int index = oldattach.indexOf("_");
			String fstr = oldattach.substring(0, index);
			int findex = fstr.lastIndexOf(File.separator);
			fstr = fstr.substring(0, findex + 1);

			String sstr = oldattach.substring(index + 1, oldattach.length())
					.replaceAll(".vsb", "");
			String newattach = fstr + uid + ".vsb:" + sstr;

			File newFile = BaseFileSystem.newFile(realPath + getFilePath(newattach));
			BaseFileSystem.newFile(realPath + oldattach).renameTo(newFile);
			sqlattach += getCode(newattach, code) + ";";
		}

		// The update runs only if some .vsb entry was rewritten. Other non-empty entries follow
		// the new ones, and single quotes are doubled for the SQL literal.
		if (!sqlattach.equals("")) {
			String[] parts = attach.split(";");
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].length() > 0 && !parts[i].endsWith(".vsb")) {
					sqlattach += parts[i] + ";";
				}
			}
			String updatesql = "update wbnews set wbattach='" + sqlattach.replace("'", "''")
					+ "' where wbnewsid=" + wbnewsid;
			try {
				BasePeer.executeStatement(updatesql);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		}
	}

	/**
	 * Errors are printed and end the loop; the method always returns true.
	 */
	public boolean transForm(String code) {
		String selectsql = "select wbnewsid,wbattach from wbnews where owner="
			+ owner + " and " +  Util.notEmptyString("vsb", "wbnews.wbattach");
		try {
			Vector v = BasePeer.executeQuery(selectsql);
			if (v != null && v.size() > 0) {
				for (int i = 0; i < v.size(); i++) {
					Record r = (Record) v.get(i);
					String wbnewsid = r.getValue(1).asString("");
					String wbattach = r.getValue(2).asString("");
					transFormAction(wbnewsid, wbattach, code);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
	
	public static String getFile(String fileAllName , int index){
		try{
			// Returns the index-th :-separated part, or an empty string when there is no colon or
			// the index is past the end.
			String[] temp = fileAllName.split(":");
			if(temp == null || temp.length <= 1)
				return "";
			else
				return temp[index];
		}
		catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}

	public static String getFilePath(String fileAllName){
		return getFile(fileAllName,0);
	}
	
	public static String getFileName(String fileAllName){
		return getFile(fileAllName,1);
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setDbname(String dbname) {
		this.dbName = dbname;
	}

	public String getRealPath() {
		return realPath;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getOwner() {
		return owner;
	}

	public String getDbname() {
		return dbName;
	}

	public static void main(String[] args) throws UnsupportedEncodingException,
			Exception {
	}
}
