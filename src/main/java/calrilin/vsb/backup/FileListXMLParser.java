/*
 * Reads an XML file list into a Vector of FileDesc objects. setDocument hands the stream to a new
 * inner Parser, whose handlers build one FileDesc per path entry and append each finished entry to
 * the outer fileList. getFileList returns that same Vector, which keeps growing across setDocument
 * calls because nothing clears it.
 */
package calrilin.vsb.backup;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import calrilin.core.db.tools.torque.XMLParser;

public class FileListXMLParser {

	/**
	 * Shared by every inner Parser instance; holds the FileDesc entries in document order.
	 */
	Vector fileList = new Vector();

	public FileListXMLParser() {

	}

	protected Parser parser;
	InputStream sxp = null;

	public void setDocument(InputStream doc) {
		
		this.sxp = doc;
		Parser ps = new Parser();
		ps.setDocument(doc);
		ps.parse();
	}

	public Vector getFileList() {
		return fileList;
	}
	
	public class Parser extends XMLParser {
		
		FileDesc fdesc = null;
		boolean creationInProcess = false;
		
		public boolean filelistParser() {
			return true;
		}
		
		/**
		 * Each call after the first adds the entry still open to the list, then opens a new
		 * FileDesc; the last entry is added only by finalCommand. A missing isdir attribute counts
		 * as a directory, and any value other than "true" makes the entry a file.
		 */
		public boolean pathParser() {
			
			if(!creationInProcess) {
				creationInProcess = true;
			}
			else {
				fileList.addElement(fdesc);
			}
			
			
			fdesc = new FileDesc();
			String isdir = (String)attributes.get("isdir");
			if(isdir==null)
				fdesc.setIsDir(true);
			else if(isdir.equals("true"))
				fdesc.setIsDir(true);
			else
				fdesc.setIsDir(false);
			return true;
		}
	
		/**
		 * Writes into the FileDesc opened by the latest pathParser call, so that call must come
		 * first.
		 */
		public boolean sourceParser() {
			String value = getNodeTextValue(currentNode);
			fdesc.setSource(value);
			return true;
		}
		
		public boolean targetParser() {
			String value = getNodeTextValue(currentNode);
			fdesc.setTarget(value);
			return true;
		}
		
		public void finalCommand() {
			fileList.addElement(fdesc);
		}
		
	}

	public static void main(String[] args) throws Exception {
		
		FileListXMLParser mapper = new FileListXMLParser();
		InputStream is = new FileInputStream("e:/test/filelist.xml");
		mapper.setDocument(is);
		Vector ht = mapper.getFileList();
		Enumeration e = ht.elements();
		while(e.hasMoreElements()) {
			FileDesc fd = (FileDesc)e.nextElement();
			System.out.println(fd.getTarget());
			System.out.println(fd.getSource());
			System.out.println(fd.getIsDir());
		}
		
		
		
	}
}
