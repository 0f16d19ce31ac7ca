package calrilin.wbst.com;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.jsp.PageContext;

import calrilin.core.StringUtil;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;

public class HtmlContent extends BaseContent {
	/**
	 * Overwritten by every getFilepath and getRootpath call, so it holds whichever path was
	 * computed last.
	 */
	String filepath = "";
	/**
	 * Null until initialize runs, so getFilepath, getRootpath and getUrlImage throw
	 * NullPointerException before that.
	 */
	protected javax.servlet.ServletContext m_application;
	PageContext pageContext ;


	/**
	 * Maps the decimal string of imageSeq to the "image<n>" name that was also written into the
	 * node's pic attribute. It accumulates across calls on the same instance.
	 */
	Hashtable urlmap = new Hashtable();
	/**
	 * Same keys as urlmap, mapped to the source path with '\\' turned into '/'. Empty sources are
	 * skipped, so a key can exist in urlmap but not here.
	 */
	Hashtable list = new Hashtable();
	
	/**
	 * Added to generated file names and advanced only when a name is already taken; it is never
	 * reset.
	 */
	private int fileSeq=0 ;
    /**
     * Shared by both filter methods, so keys stay unique across every call on this instance. Each
     * relative src or background consumes one number.
     */
    private int imageSeq=0;
	protected boolean checkNeedShowAudit( String column, int auditing ) {
		throw new UnsupportedOperationException( "Method checkNeedShowAudit() not yet implemented." );
	}
	
	protected String getColumnTable( String column ) {
		throw new UnsupportedOperationException( "Method getColumnTable() not yet implemented." );
	}

	/**
	 * Null content gives "". Link attributes of type-0 nodes are shortened, and the serialized
	 * tree then goes through HtmlfilterContent, which reads the isLocal marks set here.
	 */
	public String HtmltrunkContent(String host, int port, String content) {
		if (content == null)
			return "";
		HtmlTree tree = new HtmlTree(new StringBuffer(content));

		// When the tree reports size -1, the input is returned unchanged and both passes are
		// skipped.
		if (tree.size() == -1)
			return content;

		String sche = "http://" + host.toLowerCase();
		if (port != 80)
			sche += ":" + String.valueOf(port);

		for (int i = 0; i < tree.size(); i++) {
			HtmlNode node = tree.getNode(i);
			if (node.getType() == 0) {
				if (node.getHasLink())
					HtmltrunkHref(node, sche);
			}
		}
		return HtmlfilterContent(host, port,tree.toString());
	}
	public String HtmlfilterContent(String host, int port, String content) {

	
		String[] filterTag = { "html", "head", "title", "body", "base", "img",
				"v:imagedata", "v:shape", "image"
		};
		HtmlTree ht = new HtmlTree();
		ht.setCaseSensitive(false);
		ht.setFileterTag(filterTag);
		ht.load(new StringBuffer(content));
		for (int i = 0; i < ht.size(); i++) {
			HtmlNode node = ht.getNode(i);

			if (!node.getHasLink())
				continue;
			java.util.Vector v = node.getAttributes();
			if (v == null)
				continue;
			// Only nodes marked "false" by the first pass are handled, and that covers both
			// foreign absolute URLs and relative paths. Nodes that were never marked have no
			// isLocal and are skipped.
			if (node.getAttr("src")!=null&&node.getAttr("isLocal")!=null&&node.getAttr(
                    "isLocal").equals("false")) {

				if (isHttp(node.getAttr("src"))) {
					// Strips "amp;" so that "p.gif?a=1&amp;b=2" is fetched as "p.gif?a=1&b=2".
					String url = getParaName(node.getAttr("src"));
					String temppath = getUrlImage(url);

					node.setAttr("src", temppath);
					node.setAttr("isLocal", "true");
                	String fileType = getFileType(temppath);
					
					if("html".equals(fileType)||"htm".equals(fileType)||"jsp".equals(fileType)){
						// substring(8) drops the 8-character "/system/", so the disk path becomes
						// the web root plus "_owners/...", which is where getUrlImage saved the
						// file.
						String filepath = this.getRootpath() + temppath.substring(8);
						String kk="";
						try{
							// If the read fails, kk stays "", and an empty page is processed and
							// written back.
							kk=HtmlFileHelper.read(filepath);
						}catch(Exception e){
							e.printStackTrace();
						}
						// A downloaded page is reprocessed with the Html variant, whose filter
						// does not reprocess pages again, so nesting stops at one level.
						String ss=HtmltrunkContentHtml( host, port, kk);
						try{
						HtmlFileHelper.write(filepath,ss);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				} else {
                    if(!node.getAttr("src").equals(""))
                    	list.put(String.valueOf(imageSeq),StringUtil.replace(node.getAttr("src"), "\\", "/"));
					node.setAttr("isLocal","false");
					node.setAttr("src",StringUtil.replace(node.getAttr("src"), "\\", "/"));
					node.setAttr("pic","image"+imageSeq);
					urlmap.put(String.valueOf(imageSeq),"image"+imageSeq);
					imageSeq++;

				}
			}
			
			// Backgrounds follow the same rules as src, but without getParaName and without
			// reprocessing pages. A node with both attributes uses two sequence numbers.
			if (node.getAttr("background")!=null&&node.getAttr("isLocal")!=null&&node.getAttr(
                    "isLocal").equals("false")) {

				if (isHttp(node.getAttr("background"))) {
					String temppath = getUrlImage(node.getAttr("background"));
					node.setAttr("background", temppath);
					node.setAttr("isLocal", "true");

				} else {
				    if(!node.getAttr("background").equals(""))
                    	list.put(String.valueOf(imageSeq),StringUtil.replace(node.getAttr("background"), "\\", "/"));
					node.setAttr("isLocal","false");
					node.setAttr("background",StringUtil.replace(node.getAttr("background"), "\\", "/"));
					node.setAttr("pic",new StringBuffer().append("image").append(imageSeq).toString());
					urlmap.put(String.valueOf(imageSeq),new StringBuffer().append("image").append(imageSeq).toString());
					imageSeq++;
				}
			}
		}

		return ht.toString();

	}

	
	/**
	 * Same first pass as HtmltrunkContent, but it finishes with HtmlfilterContentHtml. This is the
	 * form applied to pages that were downloaded.
	 */
	public String HtmltrunkContentHtml(String host, int port, String content) {
		if (content == null)
			return "";
		HtmlTree tree = new HtmlTree(new StringBuffer(content));

		if (tree.size() == -1)
			return content;

		String sche = "http://" + host.toLowerCase();
		if (port != 80)
			sche += ":" + String.valueOf(port);

		for (int i = 0; i < tree.size(); i++) {
			HtmlNode node = tree.getNode(i);
			if (node.getType() == 0) {
				if (node.getHasLink())
					HtmltrunkHref(node, sche);
			}
		}
		return HtmlfilterContentHtml(tree.toString());
	}
	

	/**
	 * Matches HtmlfilterContent except that downloaded html/htm/jsp files are not reopened, so it
	 * needs no host or port.
	 */
	public String HtmlfilterContentHtml(String content) {

	
		String[] filterTag = { "html", "head", "title", "body", "base", "img",
				"v:imagedata", "v:shape", "image"
		};
		HtmlTree ht = new HtmlTree();
		ht.setCaseSensitive(false);
		ht.setFileterTag(filterTag);
		ht.load(new StringBuffer(content));
		for (int i = 0; i < ht.size(); i++) {
			HtmlNode node = ht.getNode(i);

			if (!node.getHasLink())
				continue;
			java.util.Vector v = node.getAttributes();
			if (v == null)
				continue;
			if (node.getAttr("src")!=null&&node.getAttr("isLocal")!=null&&node.getAttr(
                    "isLocal").equals("false")) {

				if (isHttp(node.getAttr("src"))) {
					String url = getParaName(node.getAttr("src"));
					String temppath = getUrlImage(url);

					node.setAttr("src", temppath);
					node.setAttr("isLocal", "true");

				} else {
                    if(!node.getAttr("src").equals(""))
                    	list.put(String.valueOf(imageSeq),StringUtil.replace(node.getAttr("src"), "\\", "/"));
					node.setAttr("isLocal","false");
					node.setAttr("src",StringUtil.replace(node.getAttr("src"), "\\", "/"));
					node.setAttr("pic","image"+imageSeq);
					urlmap.put(String.valueOf(imageSeq),"image"+imageSeq);
					imageSeq++;

				}
			}
			
			if (node.getAttr("background")!=null&&node.getAttr("isLocal")!=null&&node.getAttr(
                    "isLocal").equals("false")) {

				if (isHttp(node.getAttr("background"))) {
					String temppath = getUrlImage(node.getAttr("background"));
					node.setAttr("background", temppath);
					node.setAttr("isLocal", "true");

				} else {
				    if(!node.getAttr("background").equals(""))
                    	list.put(String.valueOf(imageSeq),StringUtil.replace(node.getAttr("background"), "\\", "/"));
					node.setAttr("isLocal","false");
					node.setAttr("background",StringUtil.replace(node.getAttr("background"), "\\", "/"));
					node.setAttr("pic",new StringBuffer().append("image").append(imageSeq).toString());
					urlmap.put(String.valueOf(imageSeq),new StringBuffer().append("image").append(imageSeq).toString());
					imageSeq++;
				}
			}
		}

		return ht.toString();

	}
	/**
	 * Streams the URL into a new file in the owner's upload folder and returns its web path.
	 * Failures are printed, not thrown.
	 */
	public String getUrlImage(String url) {
		java.net.URL u;
		FileOutputStream fos = null;
		java.io.InputStream is = null;
		java.io.DataInputStream dis = null;
		String filename="";
		String temppath = "";

		BufferedInputStream bis = null;

		try {

			u = new java.net.URL(url);

			is = u.openStream();
			dis = new DataInputStream(is);
			bis = new BufferedInputStream(dis);

			File f = new File(this.getFilepath());
			if (!f.exists()) {
				f.mkdirs();
			}

			java.util.StringTokenizer st = new java.util.StringTokenizer(url, "/");
			String temp = "";
			while (st.hasMoreTokens()) {
				temp = st.nextToken();
			}

			filename = temp;
			// A jsp name is blanked, so getFileName sees no dot and gives the copy an ".html"
			// extension.
			if (getFileType(temp).toLowerCase().startsWith("jsp"))
				filename = "";
			temppath = this.getFilepath();

			filename = getFileName(temppath, filename);

			fos = new FileOutputStream(new StringBuffer().append(temppath).append(filename).toString());

			byte[] line = new byte[2048];
			int btRead = 0;
			// Copies in 2048-byte chunks until read returns a value that is not positive.
			while ((btRead = bis.read(line, 0, 2048)) > 0) {
				fos.write(line, 0, btRead);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so one failed close does not stop the rest.
			try {
				if (fos != null)
					fos.close();
			} catch (java.io.IOException e) {
			}
			try {
				if (dis != null)
					dis.close();
			} catch (java.io.IOException e) {
			}
			try {
				if (bis != null)
					bis.close();
			} catch (java.io.IOException e) {
			}
			try {
				if (is != null)
					is.close();
			} catch (java.io.IOException e) {
			}
		}
		return new StringBuffer().append("/system/_owners/").append(
				this.getOwnername()).append("/_webprj/upload/")
				.append(filename).toString();

	}
	/**
	 * Checks every attribute listed in HtmlNode.urlAttr. Each attribute that is present overwrites
	 * isLocal, so the last one present decides the final mark.
	 */
	public void HtmltrunkHref(HtmlNode node, String scheme) {
		String href;
		for (int j = 0; j < HtmlNode.urlAttr.length; j++) {

			href = node.getAttr(HtmlNode.urlAttr[j]);

			if (href != null) {

				if (href.toLowerCase().startsWith(scheme)) {
					href = href.substring(scheme.length());

					node.setAttr(HtmlNode.urlAttr[j], href);
					node.setAttr("isLocal","true");
				} else {
					node.setAttr("isLocal","false");
				}
			}
		}
	}
	
	public boolean isHttp(String url) {
		boolean ok = false;
		url = url.toUpperCase();
		if (url.startsWith("HTTP://")) {
			ok = true;
		} else {
			ok = false;
		}

		return ok;
	}

	/**
	 * Builds "IMAGE" + current millis + fileSeq + "." + extension. For example, "pic.gif" at time
	 * 1700 with fileSeq 0 gives "IMAGE17000.gif", and a name with no dot ends in ".html".
	 */
	public String getFileName(String path,String filename) {
		String fname="";
		File file;
		int dotIndex=0;
		dotIndex = filename.lastIndexOf(".");
        fname = filename.substring(dotIndex + 1, filename.length());
        if(dotIndex == -1)
        	fname =new StringBuffer().append("IMAGE").append(this.getTimestr()).append(fileSeq).append(".html").toString();
		else fname =new StringBuffer().append("IMAGE").append(this.getTimestr()).append(fileSeq).append(".").append(fname).toString();
		file=new File(new StringBuffer().append(path).append(fname).toString());
		// While a file already exists at that path, fileSeq is advanced and another name is tried.
		while(file.exists()){

		   fileSeq++;
		   fname =new StringBuffer().append("IMAGE").append(this.getTimestr()).append(fileSeq).append(fname).toString();
		   file =new File(new StringBuffer().append(path).append(fname).toString());

		}
		return fname;
	}
	  /**
	   * Removes every "amp;", turning "&amp;" into "&"; any other "amp;" in the text is removed as
	   * well.
	   */
	  public String getParaName(String path){
		  int location=0;
		  String rest="";
		  String unescaped="";
		  rest=path;
		  location=rest.indexOf("amp;");
		  while(location!=-1){
			 unescaped=new StringBuffer().append(unescaped).append(rest.substring(0,location)).toString();
			 rest=rest.substring(location+4);
             location=rest.indexOf("amp;");
           }
          unescaped=new StringBuffer().append(unescaped).append(rest).toString();
          return unescaped;
	  }
	  
	  /**
	   * Returns the text after the last dot with its case kept. With no dot, lastIndexOf is -1, so
	   * the whole name comes back.
	   */
	  public String getFileType(String filename){ 
		  String fname="";
		  int dotIndex=0;
		  dotIndex = filename.lastIndexOf(".");
		  fname = filename.substring(dotIndex + 1, filename.length());
		  return fname;
	}
	  
	/**
	 * The web root plus "_owners/<owner>/_webprj/upload/", created if missing, with separators
	 * turned to '/'. It ends in '/', so file names are appended directly.
	 */
	public String getFilepath(){
		
		filepath=this.m_application.getRealPath("/");
		filepath=new StringBuffer().append(filepath).append("_owners/").append(this.getOwnername()).append("/_webprj/upload/").toString();
		File fdir = new File(filepath);
        if(!fdir.exists())fdir.mkdirs();
		filepath=StringUtil.replace(filepath, "\\","/");
		return filepath;
	}
	
	public String getRootpath(){
		
		filepath=this.m_application.getRealPath("/");
		filepath=StringUtil.replace(filepath, "\\","/");
		return filepath;
	}
	
	/**
	 * Milliseconds since the epoch, as a decimal string; used to make generated names distinct.
	 */
	public String getTimestr(){
		  java.util.Date now = new java.util.Date();
		  String timestr = String.valueOf(now.getTime());
	      return timestr;
	  }
	 /**
	  * Must run before any method that resolves a disk path.
	  */
	 public void initialize( PageContext pc) throws ServletException {
       pageContext= pc;
       this.m_application=pageContext.getServletContext();
    }
	 
	/**
	 * ownerName is a field of BaseContent; it names the upload folder and appears in the returned
	 * web paths.
	 */
	public void setOwnername(String name){
		this.ownerName=name;
	}
	public String getOwnername(){
		return this.ownerName;
	}
}
