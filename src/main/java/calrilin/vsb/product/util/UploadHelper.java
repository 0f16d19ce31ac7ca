/*
 * Reads and renders the attachment strings that UploadFile stores, where each entry is
 * "|path:name". splitEntries parses a string into [path, name] pairs. getAttches and getImages lay
 * those pairs out as table cells, colNums to a row, and getWbdownload rebuilds the string without
 * the entries named for deletion.
 */
package calrilin.vsb.product.util;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.StringUtil;

public class UploadHelper {
	/* 每行显示的个数 */
	public final static int colNums = 3;

	public UploadHelper() {
	}

	/**
	 * The link substitutes owner for ${ownername}. The hidden input and the remove handler keep
	 * the raw stored path, so it can be sent back unchanged as a delete value.
	 */
	public static String getAttches(String str, String owner) {
		StringBuffer sb = new StringBuffer();
		sb.append("<tbody>");

		List list = splitEntries(str);
		int num = 0;

		for (int i = 0; i < list.size(); i++) {
			String[] name = (String[]) list.get(i);
			// num counts the cells already written in the current row.
			if (num == 0) {
				sb.append("\n<tr>\n");
			}
			sb.append("<TD noWrap valign='middle'>\n");
			sb.append("<img src='/system/images/attach.gif' width=12 height=12 >");

			sb.append("<a href='" + StringUtil.replace(name[0], "${ownername}",
					owner) + "'>");
			sb.append(name[1]);
			sb.append("</a>");
			sb.append("<INPUT type=hidden value='" + name[0] +
					"' name=existname>&nbsp;&nbsp;\n");
			sb.append(
					"<IMG style='CURSOR: hand' title='删除' onclick=\"remove(this,'" +
					name[0] +
					"')\" src='/system/images/cross1.gif' width=12 height=12 onmouseover=\"mousein(this)\" onmouseout=\"mouseout(this)\" >\n");

			sb.append("</td>\n");
			if (++num == colNums) {
				sb.append("</tr>\n");
				num = 0;
			}

			// Pads a partly filled last row. For example, with 4 entries num is 1 after the
			// fourth, so 2 empty cells are added before the row is closed. When the count is a
			// multiple of colNums, the row was already closed above.
			if ( (i == list.size() - 1) && (list.size() % colNums != 0)) {
				for (int x = 0; x < (colNums - num); x++) {
					sb.append("<td>&nbsp;</td>");
				}
				sb.append("</tr>");
			}

		}
		sb.append("</tbody>");
		return sb.toString();
	}

	public static String getImages(String str, String owner) {
		StringBuffer sb = new StringBuffer();

		sb.append("<tbody>");
		List list = splitEntries(str);
		int num = 0;

		for (int i = 0; i < list.size(); i++) {
			String[] name = (String[]) list.get(i);
			if (num == 0) {
				sb.append("\n<tr>\n");
			}
			sb.append(
					"<TD noWrap valign='middle' align='center'>\n");
			String image = StringUtil.replace(name[0], "${ownername}", owner);
			// Every "image" in the path becomes "_thimg", pointing at the thumbnail UploadFile
			// wrote.
			String thimg = StringUtil.replace(image, "image", "_thimg");
			sb.append("<a href='" + image + "' target=_blank >");
			sb.append("<img title='" + name[1] + "' src='" + thimg + "' >");
			sb.append("</a>");
			sb.append("<INPUT type=hidden value='" + name[0] +
					"' name=existimgname>&nbsp;&nbsp;\n");
			sb.append(
					"<br><IMG style='CURSOR: hand' title='删除' onclick=\"removeimg(this,'" +
					name[0] +
					"')\" src='/system/images/cross1.gif' width=12 height=12 onmouseover=\"mousein(this)\" onmouseout=\"mouseout(this)\" >\n");

			sb.append("</td>\n");
			if (++num == colNums) {
				sb.append("</tr>\n");
				num = 0;
			}

			if ( (i == list.size() - 1) && (list.size() % colNums != 0)) {
				for (int x = 0; x < (colNums - num); x++) {
					sb.append("<td>&nbsp;</td>");
				}
				sb.append("</tr>");
			}
		}
		sb.append("</tbody>");
		return sb.toString();
	}

	public static int getAttchesNums(String str) {
		return UploadHelper.splitEntries(str).size();
	}

	private static List splitEntries(String str) {
		List list = new ArrayList();

		// Null or one-character input yields an empty list. Otherwise the first character, the
		// leading '|', is dropped. For example, "|/a/x.jpg:034.jpg" becomes one array {"/a/x.jpg",
		// "034.jpg"}.
		if (str == null || str.length() <= 1) {
			return list;
		}

		str = str.substring(1, str.length());
		String[] count = StringUtil.stringToArray(str, '|');

		for (int i = 0; i < count.length; i++) {
			String[] filename = StringUtil.stringToArray(count[i], ':');
			list.add(filename);
		}

		return list;
	}

	public static String getWbdownload(String delFiles, String srcWbdownload) {
		String tempdownload = "";
		List list = splitEntries(srcWbdownload);

		// A null delFiles returns "", dropping every entry. An entry is kept unless its trimmed
		// path ends with one of the non-empty ';'-separated tokens. When delFiles ends with ';',
		// its first character is removed before splitting.
		if (delFiles != null) {
			if (delFiles.endsWith(";")) {
				delFiles = delFiles.substring(1, delFiles.length());
			}
			String[] count = StringUtil.stringToArray(delFiles, ';');

			for (int i = 0; i < list.size(); i++) {
				boolean ok = true;
				String[] temp = (String[]) list.get(i);

				for (int n = 0; (count != null) && (n < count.length); n++) {
					if (! ("".equals(count[n])) &&
							temp[0].trim().endsWith(count[n])) {
						ok = false;
						break;
					}
				}

				if (ok) {
					tempdownload = tempdownload + "|" + temp[0] + ":" + temp[1];
				}
			}
		}

		return tempdownload;
	}

	/**
	 * With an empty delete list, both entries are printed back unchanged.
	 */
	public static void main(String[] args) {
		UploadHelper uh = new UploadHelper();
		System.out.print("res=" +
				uh.getWbdownload("",
				"|/_mediafile/product/29/image/1181c4e2875.jpg:032.jpg|/_mediafile/product/29/image/1181c4e2885.jpg:034.jpg"));
	}
}
