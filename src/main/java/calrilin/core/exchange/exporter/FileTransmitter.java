/*
 * Writes records as XML rows wrapped in CDATA and starts a new numbered file once the tallied size
 * reaches a limit. open opens outputFilePath and writes the header. The first doAction takes the
 * field names from that record's keys and writes the column schema. Each call then writes one <r>
 * row, reading values by those saved names. close writes the footer and closes the stream.
 */
package calrilin.core.exchange.exporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.exchange.Transmitter;
import calrilin.core.resources.CalrilinResources;

public class FileTransmitter extends Transmitter {
    FileOutputStream out = null;
    String outputFilePath = null;
    String[] fields = null;
    int count=0;
    int packageSize = 0;
    /**
     * The limit is compared with packageSize, which counts the characters written for values and
     * separators, not the bytes or the row tags.
     */
    int maxSize = 3000000; //分包文件大小上限
    String transmitName = null;   
    
	public void open() {
		outputFilePath = transmitContext.getParameter("outputFilePath");
		transmitName = transmitContext.getParameter("TRANSMITER_NAME");
		try {
			// The counters are reset so that each open starts a new size count and file numbering.
			count = 0;
			packageSize = 0;
		    out = new FileOutputStream(outputFilePath);
		    createHeader();
		}catch(Exception ex) {			
		}					
	}
	
	public boolean doAction(HashMap srcData) {
		try {
			//第一次生成fields数组
			if (fields == null) {
				// The column order is the first record's HashMap iteration order. Later records
				// are read by these names, so keys they lack come out as null.
				fields = new String[srcData.size()];
				Map.Entry entry;
				int j = 0;
				Collection e = srcData.entrySet();
				for (Iterator it = e.iterator();it.hasNext();) {
					entry = (Map.Entry)it.next();
					fields[j++] = (String)(entry.getKey());
				}
				createScheme();			
			}
			outPrint(out,"<r><![CDATA[");
			for(int i=0;i<fields.length;i++) {
				String value = (String)srcData.get(fields[i]);
				if (value == null) {
					// A null value is written as ",n" and counted as 2.
					outPrint(out,",n");
					packageSize+=2;
				}else {
					packageSize+=validUnicodeString(out,value);
				}
				// Inside the loop i is always below fields.length, so ", " follows every value,
				// including the last one.
				if (i!=fields.length) {
					outPrint(out,", ");
					packageSize+=2;
				}
			}
			outPrintln(out,"]]></r>");
			out.flush();
			//生成文件大小
			if (packageSize>=maxSize) {
				createFooter();
				out.close();
				count++;
				packageSize = 0;
				out = new FileOutputStream(getSeparateFile(outputFilePath,count));
				createHeader();
				createScheme();
			}
		}catch(Exception ex) {			
			// Any write failure reports false to the caller. The stream and counters stay as they
			// were.
			return false;
		}					
		return true;
	}
	
	public void close() {
		try {
			createFooter();
		}catch(Exception ex) {			
		}	
		if (out!=null) {
			try {
				out.close();
			}catch(IOException ex) {}
		}
		out = null;		
	}
	static void outPrint(FileOutputStream out,String s) throws IOException{		
		// The same encoding from CalrilinResources.getLocal is used for the bytes here and named
		// in the header's XML declaration.
		out.write(s.getBytes(CalrilinResources.getLocal()));
	}
	static void outPrintln(FileOutputStream out,String s) throws IOException{
		out.write(s.getBytes(CalrilinResources.getLocal()));
		out.write('\r');
		out.write('\n');
	}	
	void createHeader() throws Exception{			
		   outPrintln(out,"<?xml version=\"1.0\" encoding=\""+CalrilinResources.getLocal()+"\"?>");
		   outPrintln(out,"<data version=\"2\">");		   
		   outPrintln(out,"<!-- This file is create by vsb export tools, "+ new Date() + ", \r\n Acme Example Co. etc.-->");
	}

	void createScheme() throws IOException{		
		   outPrintln(out,"<table name=\"\">");
		   for(int i=0;i<fields.length;i++) {
			   outPrint(out,"<column name=\""+fields[i]+"\" ");
			   outPrint(out,"type=\"string\"");
			   outPrintln(out,"/>");
		   }
		   outPrintln(out,"<record>");
	}

	void createFooter() throws Exception{
		   outPrintln(out,"</record>");
		   outPrintln(out,"</table>");
  	       out.write("</data>\r\n".getBytes(CalrilinResources.getLocal()));
	}

   /**
    * Replaces control characters below 0x20, other than tab, LF and CR, with spaces and doubles
    * each comma so that values can be told apart from the ", " separators. Output is flushed in
    * chunks once more than 8000 characters are buffered. The method returns the number of
    * characters written; for example, "a,b" becomes "a,,b" and returns 4.
    */
   public static int validUnicodeString(
      FileOutputStream out,
      String in)
      throws IOException
   {
      int length = 0;
      if (in == null)
      { return length; }

      StringBuffer outBuffer = new StringBuffer();

      final int MAX_LEN = 8000;
      int curLen = 0;

      for (int i = 0; i < in.length(); i++)
      {
         char c = in.charAt(i);
         if (c < 0x20 && c != 0x09 && c != 0x0A && c != 0x0D)
         { c = ' '; }

         if (c == ',') { outBuffer.append(",,"); length+=2; curLen+=2; }
         else          { outBuffer.append(c);    length+=1;  curLen+=1; }

         if (curLen > MAX_LEN)
         {
            outPrint(out,outBuffer.toString());
            outBuffer = new StringBuffer();
            curLen = 0;
         }
      }

      if (outBuffer.length() > 0)
      {
         outPrint(out,outBuffer.toString());
      }

      return length;
   }
   
   /**
    * Builds the split file name from the parent directory, the prefix that StringUtil.getPrefix
    * returns for the file name and ".", a hyphen, the number and ".xml".
    */
   public static String getSeparateFile(String path,int which) {
	 File f = CalrilinFileSystem.newFile(path);
	 String filePath = f.getParent();
	 String fileName = StringUtil.getPrefix(f.getName(),".");
	 return filePath+File.separator+fileName+"-"+which+".xml";
   } 


}
