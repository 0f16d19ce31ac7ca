/*
 * Builds media paths and URLs for interview images under a per-owner folder, and renders the HTML
 * select of an interview's comperes and guests. Paths and URLs use Firm's owner name for the given
 * owner, and the select is filled from InterviewService's speaker lists with member names from
 * MemberSys. Names are HTML-escaped by a private helper before being written into attribute values
 * and option text.
 */
package calrilin.vsb.interview.util;

import java.io.File;
import java.util.List;

import javax.servlet.ServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.interview.entity.Wbspeaker;
import calrilin.vsb.interview.service.InterviewService;
import calrilin.vsb.member.services.MemberSys;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

public class WbInterviewUtil {

	/**
	 * 获得mediafile根目录
	 */
	public static String getMediaRoot() {
		return StringUtil.fixPath(VsbResources.getString("mediafile.root"));
	}

	/**
	 * 获得图片保存目录
	 */
	public static String getSaveImageDir(String owner) {
		// For example, a root of /data/media and owner name site1 give
		// /data/media/site1/interview/image/ with a slash separator.
		String basedir = getMediaRoot();
		StringBuffer sb = new StringBuffer();
		sb.append(basedir).append(File.separator).append(
				Firm.getInstance().getOwnerName(owner)).append(File.separator)
				.append("interview").append(File.separator).append("image")
				.append(File.separator);

		String imagepath = sb.toString();

		// The path is passed to checkFatherDirExist before it is returned.
		CalrilinFileSystem.checkFatherDirExist(imagepath);

		return imagepath;
	}

	/**
	 * 获得图片保存url
	 */
	public static String getSaveImageUrl(String owner, ServletRequest request,
			String filename) {
		// virtualhost
		String domainame = Firm.getInstance().getSiteContext(owner)
				.getDomainName();
		if ("".equals(domainame) || null == domainame) {
			domainame = "localhost";
		}

		// port
		VsbResources.getString("virtualhost.default.port");
		// The result is a root-relative path: owner name site1 and filename a.jpg give
		// /_mediafile/site1/interview/image/a.jpg.
		String url = "";
		url = url + "/_mediafile/" + Firm.getInstance().getOwnerName(owner)
				+ "/interview/image/" + filename;

		return url;
	}

	/**
	 * get view interviews selections' html
	 */
	public static String getSelectHtml(String memberid, String interviewid,
			String owner) {

		StringBuffer sb = new StringBuffer();
		sb.append("<select name=sjselect id=sjselect onchange=changewbwordstype()>");
		// code=0 表示 前面没有待选值
		sb.append("<option value=0>").append("请选择").append("</option>");

		InterviewService interviewService = new InterviewService();
		List comperesList = interviewService.getIntrviewComperes(owner,
				StringUtil.parseInt(interviewid));
		List gentlemenList = interviewService.getIntrviewGentlemen(owner,
				StringUtil.parseInt(interviewid));

		// Comperes are listed first with value prefix 3, then guests with prefix 4; e.g. member 12
		// named A&B gives value "3,12,A&amp;B".
		for (int i = 0; i < comperesList.size(); i++) {
			Wbspeaker speaker = (Wbspeaker) comperesList.get(i);

				// The member's name is fetched from MemberSys twice per option, once for the value
				// and once for the visible text.
				sb.append("<option value=\"").append(
						3).append(",")
						.append(
								speaker.getWbmemberid()).append(
										",").append(escapeHtml(MemberSys.getMemberInfo(
												speaker.getWbmemberid(), owner).getWbname())).append(
														"\">").append(escapeHtml(MemberSys.getMemberInfo(speaker.getWbmemberid(), owner).getWbname()))
						.append("</option>");

		}

		for (int i = 0; i < gentlemenList.size(); i++) {
			Wbspeaker speaker = (Wbspeaker) gentlemenList.get(i);

				sb.append("<option value=\"").append(
						4).append(",")
						.append(
								speaker.getWbmemberid()).append(
										",").append(escapeHtml(MemberSys.getMemberInfo(
												speaker.getWbmemberid(), owner).getWbname())).append(
														"\">").append(escapeHtml(MemberSys.getMemberInfo(speaker.getWbmemberid(), owner).getWbname()))
						.append("</option>");

		}

		sb.append("</select>");

		return sb.toString();
	}

	// 转义HTML特殊字符
	private static String escapeHtml(String text) {
		// A null name stays null, which StringBuffer.append writes as the text "null".
		if (text == null) {
			return null;
		}
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Covers the five characters that can break HTML text or a quoted attribute; e.g.
			// O'Neil <x> becomes O&#39;Neil &lt;x&gt;.
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&#39;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

}
