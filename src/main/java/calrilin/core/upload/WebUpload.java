/*
 * Parses a multipart request with commons-fileupload and splits its items into two groups. Form
 * fields are kept by name, with all their values in order. File fields are kept as UploadFile
 * wrappers in the order they were posted. initialize must run before upload, because upload reads
 * the stored request, saveAs uses the stored context and downloadFile the stored response. Limits
 * are set before upload and checked as items are read. The first breach throws WebUploadException
 * and keeps the fields and files read so far. downloadFile streams a file from disk to the
 * response.
 */
package calrilin.core.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;

/**
 * WebUpload receives a multipart form posted to a page (on commons-fileupload) and sends files
 * back for download. After initialize(pageContext) and upload(), getRequest() gives the form
 * fields and getFiles() the file fields in form order; each file can be saved with saveAs.
 * Limits (checked by upload): the size of each file, the total size, and the allowed and denied
 * file extensions (comma-separated lists, empty for no check).
 */
public class WebUpload {

  private HttpServletRequest request;
  private HttpServletResponse response;
  private ServletContext application;
  /**
   * 0 turns off the limit for either size, counted in bytes.
   */
  private long maxFileSize = 0;
  private long totalMaxFileSize = 0;
  /**
   * Comma-separated extensions without dots, compared case-insensitively after each entry is
   * trimmed; empty turns the check off.
   */
  private String allowedFilesList = "";
  private String deniedFilesList = "";
  /**
   * When true, saveAs resolves its path through the servlet context's getRealPath.
   */
  private boolean denyPhysicalPath = false;
  private String contentDisposition = "attachment;";
  private Request formRequest = new Request();
  private Files files = new Files();

  /** The form fields of the upload, read like request parameters. */
  public class Request {
    private Hashtable parameters = new Hashtable();

    /** the first value of the field, or null */
    public String getParameter(String name) {
      Vector v = (Vector) parameters.get(name);
      // Only the first value is returned; the later values of a repeated field are kept but cannot
      // be read through this method.
      return v == null ? null : (String) v.firstElement();
    }

    /**
     * Package-private, so only upload fills it. A repeated name adds to its Vector, so two "c"
     * fields with values "a" and "b" give ["a","b"].
     */
    void add(String name, String value) {
      Vector v = (Vector) parameters.get(name);
      if (v == null) {
        v = new Vector();
        parameters.put(name, v);
      }
      v.addElement(value);
    }
  }

  /** The file fields of the upload in form order. */
  public class Files {
    private Vector list = new Vector();

    /** the file of the index-th file field (IllegalArgumentException past the last one) */
    public UploadFile getFile(int index) {
      // A bad index gives IllegalArgumentException rather than the exception Vector.elementAt
      // would throw.
      if (index < 0 || index >= list.size()) {
        throw new IllegalArgumentException("File's index cannot be a negative value or past the last file: " + index);
      }
      return (UploadFile) list.elementAt(index);
    }
  }

  /** One uploaded file. */
  public class UploadFile {
    private FileItem item;
    private String fileName;

    UploadFile(FileItem item) {
      this.item = item;
      // A null name becomes "", which isMissing relies on.
      String name = item.getName() == null ? "" : item.getName();
      // browsers may send the whole client path
      int pos = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
      // Keeps the text after the last '/' or '\', so "C:\docs\a.txt" gives "a.txt"; with neither,
      // pos is -1 and the whole name stays.
      this.fileName = name.substring(pos + 1);
    }

    /** true when the field was sent without a file */
    public boolean isMissing() {
      // Both conditions must hold, so a named file of zero bytes still counts as present.
      return fileName.length() == 0 && item.getSize() == 0;
    }

    public int getSize() {
      return (int) item.getSize();
    }

    public String getFileName() {
      return fileName;
    }

    /** the extension without the dot, or "" */
    public String getFileExt() {
      int pos = fileName.lastIndexOf('.');
      // Takes the text after the last dot, so "a.tar.gz" gives "gz", while "a." and a name with no
      // dot both give "".
      return pos < 0 ? "" : fileName.substring(pos + 1);
    }

    /**
     * Writes the file to path, a file system path (or, with setDenyPhysicalPath(true), a path in
     * the web application).
     */
    public void saveAs(String path) throws WebUploadException, IOException {
      if (denyPhysicalPath) {
        // getRealPath can return null when the path cannot be mapped, which the next check turns
        // into a WebUploadException.
        path = application.getRealPath(path);
      }
      if (path == null) {
        throw new WebUploadException("There is no path to save the file to.");
      }
      File f = new File(path);
      // Parent folders are created first so that the write does not need an existing directory.
      if (f.getParentFile() != null) {
        f.getParentFile().mkdirs();
      }
      try {
        item.write(f);
      }
      catch (IOException e) {
        // An IOException is rethrown unchanged, and any other exception from write is wrapped in
        // an IOException that names the path.
        throw e;
      }
      catch (Exception e) {
        throw new IOException("Unable to save file " + path + ": " + e);
      }
    }
  }

  public void initialize(PageContext pageContext) throws ServletException {
    request = (HttpServletRequest) pageContext.getRequest();
    response = (HttpServletResponse) pageContext.getResponse();
    application = pageContext.getServletContext();
  }

  /** Reads the posted form and checks the limits. */
  public void upload() throws WebUploadException, IOException, ServletException {
    ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
    // The request's own encoding wins and getLocal() is only the fallback. The same charset
    // decodes the part headers, which carry the file names, and the field values.
    String charset = request.getCharacterEncoding() != null ? request.getCharacterEncoding() : CalrilinResources.getLocal();
    upload.setHeaderEncoding(charset);
    List items;
    try {
      items = upload.parseRequest(request);
    }
    catch (FileUploadException e) {
      throw new WebUploadException("Unable to read the upload: " + e.getMessage());
    }
    long total = 0;
    for (Iterator it = items.iterator(); it.hasNext(); ) {
      FileItem item = (FileItem) it.next();
      if (item.isFormField()) {
        try {
          formRequest.add(item.getFieldName(), item.getString(charset));
        }
        catch (UnsupportedEncodingException e) {
          // An unsupported charset falls back to FileItem's default decoding of the value.
          formRequest.add(item.getFieldName(), item.getString());
        }
        continue;
      }
      UploadFile file = new UploadFile(item);
      // Empty file fields skip all checks but are still added, so file indexes match the form's
      // file fields.
      if (!file.isMissing()) {
        // Both sides are lower-cased, this one here and the lists in inList, so "PDF" matches
        // "pdf".
        String ext = file.getFileExt().toLowerCase();
        if (allowedFilesList.length() > 0 && !inList(allowedFilesList, ext)) {
          throw new WebUploadException("The extension of the file is not allowed: " + file.getFileName());
        }
        if (deniedFilesList.length() > 0 && inList(deniedFilesList, ext)) {
          throw new WebUploadException("The extension of the file is denied: " + file.getFileName());
        }
        if (maxFileSize > 0 && item.getSize() > maxFileSize) {
          throw new WebUploadException("Size exceeded for this file : " + file.getFileName());
        }
        // The running total counts only files already accepted, so with a 100-byte total limit,
        // files of 60 and 50 bytes fail on the second.
        total += item.getSize();
        if (totalMaxFileSize > 0 && total > totalMaxFileSize) {
          throw new WebUploadException("Total File Size exceeded.");
        }
      }
      files.list.addElement(file);
    }
  }

  private static boolean inList(String list, String ext) {
    // Entries are trimmed, so "jpg, png" matches "png". A file with no extension gives "", which
    // matches only an empty entry such as the middle one in "jpg,,png".
    String[] exts = list.toLowerCase().split(",");
    for (int i = 0; i < exts.length; i++) {
      if (exts[i].trim().equals(ext)) {
        return true;
      }
    }
    return false;
  }

  public Request getRequest() {
    return formRequest;
  }

  public Files getFiles() {
    return files;
  }

  public void setMaxFileSize(long size) {
    maxFileSize = size;
  }

  public void setTotalMaxFileSize(long size) {
    totalMaxFileSize = size;
  }

  public void setAllowedFilesList(String list) {
    // null becomes "" and the list is trimmed, so a blank list turns the check off.
    allowedFilesList = list == null ? "" : list.trim();
  }

  public void setDeniedFilesList(String list) {
    deniedFilesList = list == null ? "" : list.trim();
  }

  public void setDenyPhysicalPath(boolean deny) {
    denyPhysicalPath = deny;
  }

  /** The Content-Disposition type of downloads; null gives "attachment;". */
  public void setContentDisposition(String contentDisposition) {
    this.contentDisposition = contentDisposition == null ? "attachment;" : contentDisposition;
  }

  /** Sends the file (a file system path) to the browser as a download. */
  public void downloadFile(String path) throws WebUploadException, IOException, ServletException {
    if (path == null || path.length() == 0) {
      // An empty path gives IllegalArgumentException, while a missing file gives
      // WebUploadException below.
      throw new IllegalArgumentException("File '" + path + "' not found (1040).");
    }
    File f = new File(path);
    // isFile is false for a directory as well as for a missing path.
    if (!f.isFile()) {
      throw new WebUploadException("File '" + path + "' not found.");
    }
    String name = f.getName();
    response.setContentType("application/x-msdownload");
    response.setHeader("Content-Length", String.valueOf(f.length()));
    // The disposition and the name converted by StringUtil.to8859 are joined by a space, giving
    // "attachment; filename=a.txt" with the default.
    response.setHeader("Content-Disposition", contentDisposition + " filename=" + StringUtil.to8859(name));
    InputStream in = new FileInputStream(f);
    try {
      OutputStream out = response.getOutputStream();
      byte[] buf = new byte[65000];
      int n;
      // Copies chunk by chunk until read reports the end of the file; the response stream is
      // flushed but not closed here.
      while ((n = in.read(buf)) > 0) {
        out.write(buf, 0, n);
      }
      out.flush();
    }
    finally {
      // Only the file stream is closed, and it is closed even when writing fails.
      in.close();
    }
  }
}
