/*
 * Copies an attachment from the owner's _attach folder into the owner's _temp/attach folder under
 * a new name, and builds a web path to that copy. The new name keeps the part up to the first
 * underscore and replaces the rest with the hex of its GBK bytes. Call init and setOwnerName, and
 * optionally setParamName, before doAction, then read getFileName and getRelativePath. Failures
 * inside doAction are logged rather than thrown.
 */
package calrilin.vsb.site.content.attach;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.site.file.FileHandle;
import calrilin.vsb.sys.VsbResources;

public class AttachPreview {
  protected HttpServletRequest m_request;
  protected String m_ownerName;
  protected String m_owner;
  protected String m_dbname = "vsb";
  protected String m_basePath;
  public boolean isError = false;
  public String errorMessage = "";
  protected String m_attachPath = "";
  protected String m_tempPath = "";
  protected String m_tempAttachPath = "";
  protected String m_relativePath = "";
  protected String m_paramName = "attach";
  protected String m_attachName = "";
  String m_trueName;
  String m_truePath;

  public AttachPreview() {
  }
  
  public void init(HttpServletRequest request){
    this.m_request = request;
  }
  
  public void setParamName(String name){
    this.m_paramName = name;
  }
  
  public void setOwnerName(String ownerName){
  	m_ownerName = ownerName;
  }
  
  /**
   * The result includes the dot: "a_b.pdf" gives ".pdf". A name without a dot makes substring
   * throw, which doAction catches and logs.
   */
  protected String getExt(){
  	return m_attachName.substring(m_attachName.lastIndexOf("."));
  }

  /**
   * Masks each byte to 0..255 and pads it to two lowercase digits, so the output is twice as long
   * as the input: byte -1 gives "ff" and byte 10 gives "0a".
   */
  public static String toHexString(byte[] bytes) {
    StringBuffer ret = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      // byte 与0xff 进行与运算的原因是，将byte 转换为 无符号的 整型 255;
      int temp1 = bytes[i];
      temp1 = temp1 & 0x000000ff;

      String temp = Integer.toHexString(temp1);
      if (temp.length() == 1) {
        ret.append("0");
      }
      ret.append(temp);
    }
    return ret.toString();
  }
  
  public void doAction(){
    try {
    m_attachName = StringUtil.toLocal(m_request.getParameter(m_paramName));
    m_attachName = m_request.getParameter(m_paramName);
    if (m_attachName == null || m_attachName.equals("")){
      return;
    }
    String ext = getExt();
    String shortName = m_attachName.substring(0, m_attachName.lastIndexOf("."));
    // For "12_ab.txt" the header is "12_" and the hex of "ab" is "6162", giving "12_6162.txt".
    // With no underscore, indexOf returns -1, so the header is empty and the whole short name is
    // hex-encoded.
    String header = shortName.substring(0, shortName.indexOf("_") + 1);
    m_trueName = new StringBuffer().append(header).append(this.toHexString(shortName.substring(shortName.indexOf("_") + 1).getBytes("GBK"))).append(ext).toString();
    /** 路经*/
    //真实路经
    m_basePath = new StringBuffer().append(StringUtil.fixPath(VsbResources.getString("context.realpath")))
                 .append("_owners").append(File.separator).append(m_ownerName).append(File.separator).toString();

    //临时路径
    m_tempPath = new StringBuffer().append(m_basePath).append("_temp").append(File.separator).append("attach").append(File.separator).toString();
    if (!FileHandle.Exists(m_tempPath)){
       FileHandle.mkFolders(m_tempPath);
    }
    
    //附件路径
    String attachFolder = new StringBuffer().append(m_basePath).append("_attach").append(File.separator).toString();
    m_attachPath = new StringBuffer().append(attachFolder).append(m_attachName).toString();
    // Rejects names such as "../x.doc" whose resolved path leaves the attach folder; both checks
    // throw into the catch below.
    if (!isInside(attachFolder, m_attachPath)){
      throw new Exception("附件路径不正确:" + m_attachName);
    }
    
    m_truePath = new StringBuffer().append(m_tempPath).append(m_trueName).toString();
    if (!isInside(m_tempPath, m_truePath)){
      throw new Exception("附件路径不正确:" + m_attachName);
    }
    // The temp copy is refreshed only when it is missing or differs in size or modification time,
    // so repeated previews reuse it.
    if (!FileHandle.Exists(m_truePath)){
      CalrilinFileSystem.copyFile(m_attachPath, m_truePath);
    } else {
      File src = CalrilinFileSystem.newFile(m_attachPath);
      File dst = CalrilinFileSystem.newFile(m_truePath);
      if (src.length() != dst.length() || src.lastModified()!=dst.lastModified()){
        CalrilinFileSystem.copyFile(src, dst);
      }
    }
    } catch (Exception e){ 
    	// Execution goes on after a logged failure, so the relative path is still built; if the
    	// failure came before m_trueName was set, StringBuffer appends "null" there.
    	Log.error(new StringBuffer().append("AttachPreview.doActon:").append(e.getMessage()).toString());
    }
    String path = CalrilinFileSystem.getCalrilinRealPath();
    // Converting backslashes lets the lastIndexOf on '/' below work on Windows paths as well.
    path = StringUtil.replace(path, "\\", "/");
    if (path.endsWith("/")){
      path = path.substring(0,path.lastIndexOf("/")-7);
    } else {
    path = path.substring(0, path.lastIndexOf("/"));//多退一格
    }
    m_relativePath = new StringBuffer().append(path).append("/system/_owners/").append(m_ownerName).append("/_temp/attach/").append(m_trueName) .toString();
  }
  
  public String getFileName(){
    return this.m_trueName;
  }

  /**
   * Canonical paths resolve "." and ".." before the comparison. Adding the separator keeps a
   * sibling such as /o/_attach2/f from matching the base /o/_attach.
   */
  private static boolean isInside(String folder, String path) throws IOException {
    String base = new File(folder).getCanonicalPath();
    String target = new File(path).getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return target.startsWith(prefix);
  }
  
  public String getRelativePath(){
    return this.m_relativePath;
  }
  public static void main(String[] args) {
    new AttachPreview();
  }

}
