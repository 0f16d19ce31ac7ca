/*
 * Decides which entries a directory listing shows. It uses comma-separated allow and deny lists
 * for folder names, file names and file extensions. Each setter lowercases its list and keeps a
 * split array beside the raw string, and accept lowercases the entry name, so matching ignores
 * case. A deny list of exactly "*" or an empty allow list rejects everything of that kind, and an
 * allow list of exactly "*" accepts everything. Deny checks run before allow checks. Names match
 * by substring and types match by a "." plus extension suffix.
 */
package calrilin.vsb.site.file;

import java.io.File;
import java.io.FileFilter;

import calrilin.core.StringUtil;

public class SiteFileFilter implements FileFilter {
	/**
	 * Each raw string is paired with an array split from it. accept reads an array only when its
	 * string is neither empty nor "*", so these defaults never touch the null arrays. Change both
	 * only through the setters so they stay in step.
	 */
	protected String m_allowFileType = "*";
    protected String[] m_allowFileTypes = null;
    protected String m_denyFileType = "";
    protected String[] m_denyFileTypes = null;

    protected String m_allowFileName = "*";
    protected String[] m_allowFileNames = null;
    protected String m_denyFileName = "";
    protected String[] m_denyFileNames = null;

    protected String m_allowFolderName = "*";
    protected String[] m_allowFolderNames = null;
    protected String m_denyFolderName = "";
    protected String[] m_denyFolderNames = null;

    protected boolean m_showHidden = true;
    protected boolean m_showFile = true;

	public SiteFileFilter() {
	}
    public void setAllowFileType(String str) {
        // A null argument becomes the empty string, which for an allow list means nothing of that
        // kind is accepted.
        m_allowFileType = (str == null) ? "" : str.toLowerCase();
        m_allowFileTypes = StringUtil.stringToArray(m_allowFileType, ',');
    }

    public String getAllowFileType() {
        return m_allowFileType;
    }

    public void setDenyFileType(String str) {
        // A null or empty deny list turns the check off, and "*" rejects every file.
        m_denyFileType = (str == null) ? "" : str.toLowerCase();
        m_denyFileTypes = StringUtil.stringToArray(m_denyFileType, ',');
    }

    public String getDenyFileType() {
        return m_denyFileType;
    }



    public void setAllowFileName(String str) {
        m_allowFileName = (str == null) ? "" : str.toLowerCase();
        m_allowFileNames = StringUtil.stringToArray(m_allowFileName, ',');
    }

    public String getAllowFileName() {
        return m_allowFileName;
    }

    public void setDenyFileName(String str) {
        m_denyFileName = (str == null) ? "" : str.toLowerCase();
        m_denyFileNames = StringUtil.stringToArray(m_denyFileName, ',');
    }

    public String getDenyFileName() {
        return m_denyFileName;
    }

    public void setAllowFolderName(String str) {
        m_allowFolderName = (str == null) ? "" : str.toLowerCase();
        m_allowFolderNames = StringUtil.stringToArray(m_allowFolderName, ',');
    }

    public String getAllowFolderName() {
        return m_allowFolderName;
    }

    public void setDenyFolderName(String str) {
        m_denyFolderName = (str == null) ? "" : str.toLowerCase();
        m_denyFolderNames = StringUtil.stringToArray(m_denyFolderName, ',');
    }

    public String getDenyFolderName() {
        return m_denyFolderName;
    }



    public void setShowHidden(boolean isShow) {
        m_showHidden = isShow;
    }

    public boolean isShowHidden() {
        return m_showHidden;
    }
    public void setShowFile(boolean isShow) {
        m_showFile = isShow;
    }

    public boolean isShowFile() {
        return m_showFile;
    }

    public boolean accept(File f) {
        int i = 0;

        if (m_showHidden) {
            if (f.isHidden())
                return false;
        }

        // Lowercased so the name compares with the lists, which the setters also lowercase.
        String name = f.getName().toLowerCase();
        if (f.isDirectory()) {
            if (m_denyFolderName.equals("*"))
                return false;
            if (m_allowFolderName.length() == 0)
                return false;
            // Deny entries are substrings, so denying "cvs" also hides a folder named "mycvs".
            if (m_denyFolderName.length() != 0) {
                for (i = 0; i < m_denyFolderNames.length; i++) {
                    if (name.indexOf(m_denyFolderNames[i]) != -1) {
                        return false;
                    }
                }
            }
            // With any list other than "*", a folder passes only if its name contains one entry;
            // with "*", control falls through to the final return true.
            if (!m_allowFolderName.equals("*")) {
                boolean bhas = false;
                for (i = 0; i < m_allowFolderNames.length; i++) {
                    if (name.indexOf(m_allowFolderNames[i]) != -1) {
                        bhas = true;
                        break;
                    }
                }
                if (!bhas)
                    return false;
                else
                    return true;
            }
        } else {
            // When files are not shown, every non-directory is rejected before any list is read.
            if (m_showFile) {

                if (m_denyFileType.equals("*"))
                    return false;
                if (m_allowFileType.length() == 0)
                    return false;

                if (m_denyFileName.equals("*"))
                    return false;
                if (m_allowFileName.length() == 0)
                    return false;

                //非法文件
                if (m_denyFileType.length() != 0) {
                    for (i = 0; i < m_denyFileTypes.length; i++) {
                        // The dot is added here, so types are given without it: deny "bak" rejects
                        // "a.bak" but not "abak".
                        if (name.endsWith("." + m_denyFileTypes[i])) {
                            return false;
                        }
                    }
                }

                //被禁止的文件名
                if (m_denyFileName.length() != 0) {
                    for (i = 0; i < m_denyFileNames.length; i++) {
                        if (name.indexOf(m_denyFileNames[i]) != -1) {
                            return false;
                        }
                    }
                }
                // With allow type "jsp" and deny name "sys_", "index.jsp" passes, "sys_head.jsp"
                // is rejected by the name check above, and "index.html" fails here.
                if (!m_allowFileType.equals("*")) {
                    boolean bhas = false;
                    for (i = 0; i < m_allowFileTypes.length; i++) {
                        if (name.endsWith("." + m_allowFileTypes[i])) {
                            bhas = true;
                            break;
                        }

                    }
                    if (!bhas)
                        return false;
                }
                //检查文件
                if (!m_allowFileName.equals("*")) {
                    boolean bhas = false;
                    for (i = 0; i < m_allowFileNames.length; i++) {
                        if (name.indexOf(m_allowFileNames[i]) != -1) {
                            bhas = true;
                            break;
                        }
                    }
                    if (!bhas)
                        return false;
                    else
                        return true;
                } else {
                    return true;
                }
            } else
                return false;
        }

        // Only directories that passed the deny checks under an allow list of "*" reach this line.
        return true;
    }

	public static void main(String[] args) {
		new SiteFileFilter();

	}

}
