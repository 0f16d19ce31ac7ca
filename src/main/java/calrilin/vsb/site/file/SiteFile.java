package calrilin.vsb.site.file;

/**
 * Holds a site file's description, checkout account, protection flag and role list on top of
 * BaseFile, and exposes the description and user account through the generic get lookup.
 */
public class SiteFile extends BaseFile {

  public SiteFile() {
  }

  public static final String FILE_USERACCOUNT = "useraccount";
  public static final String FILE_DESCRIPTION = "description";
  protected boolean m_isProtected = false;
  protected String m_roleList = "";
  protected boolean m_isCheckout = false;
  protected String m_userAccount = "";
  protected String m_description = "";

  //************************************************************************

  public String get(String propertyName) {
    // A null or empty name yields an empty string; names match ignoring case, and unknown ones go
    // to BaseFile.
    if (propertyName == null || propertyName.equals("")) {
      return "";
    }
    if (propertyName.equalsIgnoreCase(FILE_DESCRIPTION)) {
      return getDescription();
    } else if (propertyName.equalsIgnoreCase(FILE_USERACCOUNT)) {
      return getUserAccount();
    } else {
      return super.get(propertyName);
    }
  }

  public void setDescription(String description) {
    m_description = description;
  }

  public String getDescription() {
    return m_description;
  }

  public void setUserAccount(String userAccount) {
    // A non-empty account marks the file checked out, but null or empty leaves the flag as it was,
    // so clearing it needs setIsCheckout(false).
    m_userAccount = (userAccount == null) ? "" : userAccount;
    if (!m_userAccount.equals("")) {
      m_isCheckout = true;
    }
  }

  public String getUserAccount() {
    return m_userAccount;
  }

  public void setIsProtected(boolean isProtected) {
    m_isProtected = isProtected;
  }

  public boolean isProtected() {
    return m_isProtected;
  }

  public void setIsCheckout(boolean isCheckout) {
    m_isCheckout = isCheckout;
  }

  public boolean isCheckout() {
    return m_isCheckout;
  }

}
