/*
 * Reads and edits an Apache mod_evasive.conf file found in the directory named by the
 * apacheconf.path resource. The constructor builds the file path and records once whether the file
 * exists. isEnable and getValue scan the file line by line and stop at the first match. setEnable
 * and setValue rebuild the whole text with CRLF line endings and overwrite the file only when a
 * matching line is found. All I/O exceptions are swallowed, so on failure the reads fall back to
 * their defaults.
 */
package calrilin.vsb.apache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import calrilin.core.StringUtil;
import calrilin.vsb.sys.VsbResources;

public final class Mod_evasive {
	boolean bValid = true;
	String mod_evasivepath;
	
	public Mod_evasive(){
		String apacthpath = VsbResources.getString("apacheconf.path");
		apacthpath = StringUtil.fixPath(StringUtil.localPath(apacthpath));
		// The file name is appended directly to the directory path returned by fixPath.
		mod_evasivepath = new StringBuffer().append(apacthpath).append("mod_evasive.conf").toString();
		File file = new File(mod_evasivepath);
		// Existence is checked only here, so isValid reports the state at construction time.
		if(file.exists()){
			bValid = true;
		}
		else{
			bValid = false;
		}
	}
	
	/**
	 * 判断mod_evasive.conf文件是否存在,存在则有效，否则无效
	 */
	public boolean isValid(){
		return bValid;
	}
	
	/**
	 * 手工判断mod_evasive.conf中加载配置文件是否加载
	 */
	public boolean isEnable(){
		// The default of true is returned when the file is missing or unreadable, or when no line
		// splits cleanly around LoadModule.
		boolean iEnable = true;
		FileReader freader = null;
		BufferedReader breader = null;
		String strLine = "";
		try{
			
			freader = new FileReader(mod_evasivepath);
			breader = new BufferedReader(freader);
			
			while((strLine = breader.readLine())!=null){
				strLine = strLine.trim();
				// Only the text before LoadModule matters. "#LoadModule m x" splits into "#" and "
				// m x", while "LoadModule m x" splits into "" and " m x". A line containing the
				// word twice gives three parts and is skipped.
				String[] strArray = strLine.split("LoadModule");
				if(strArray.length == 2){
					String value = strArray[0].trim();
					// After trimming, "# LoadModule" also counts as disabled, but "## LoadModule"
					// gives "##" and counts as enabled.
					if("#".equalsIgnoreCase(value)){
						iEnable = false;
					}
					else{
						iEnable = true;
					}
					break;
				}
			}
			breader.close();
			breader = null;
			freader.close();
			freader = null;
		}
		catch(FileNotFoundException ex){
			
		}
		catch(IOException ex){

		}
		finally{
			if(breader!=null){
				try{
					breader.close();
				}
				catch(IOException ex){}
			}
			if(freader!=null){
				try{
					freader.close();
				}
				catch(IOException ex){}
			}
		}
		return iEnable;	
	}
	
	/**
	 * 根据配置文件的配置项来获取配置值
	 */
	public String getValue(String field){
		String value = "";
		FileReader freader = null;
		BufferedReader breader = null;
		String strLine;
		try{			
			freader = new FileReader(mod_evasivepath);
			breader = new BufferedReader(freader);
			
			while((strLine = breader.readLine())!=null){
				strLine = strLine.trim();
				// field is treated as a regular expression. "DOSPageCount 2" split on
				// "DOSPageCount" gives "" and " 2", so "2" is returned; "" is returned when
				// nothing matches.
				String[] strArray = strLine.split(field);
				if(strArray.length == 2){
					value = strArray[1].trim();
					break;
				}
			}
			breader.close();
			breader = null;
			freader.close();
			freader = null;
		}
		catch(FileNotFoundException ex){
			
		}
		catch(IOException ex){

		}
		finally{
			if(breader!=null){
				try{
					breader.close();
				}
				catch(IOException ex){}
			}
			if(freader!=null){
				try{
					freader.close();
				}
				catch(IOException ex){}
			}
		}
		
		return value;
	}
	
	/**
	 * 设置配置文件
	 */
	public void setEnable(boolean bable){
		FileReader freader = null;
		BufferedReader breader = null;
		FileWriter filewriter = null;
		BufferedWriter bufferedWriter = null;
		String strLine;
		
		String fileContent = "";
		String newLine = "";
		
		try
		{
			freader = new FileReader(mod_evasivepath);
			breader = new BufferedReader(freader);
			
			while((strLine = breader.readLine())!=null){
				String allLine = strLine;
				strLine = strLine.trim();
				String[] strArray = strLine.split("LoadModule");
				if(strArray.length != 2){
					// Lines before the LoadModule line are copied exactly as read, with their
					// indentation kept.
					fileContent = new StringBuffer().append(fileContent).append(allLine).append("\r\n").toString();
				}
				if(strArray.length == 2){
					if(bable){
						// Any prefix before LoadModule is dropped and the rest is kept. With bable
						// true, "#LoadModule m x" becomes "LoadModule m x".
						newLine = new StringBuffer().append("LoadModule").append(strArray[1]).toString();
					}
					if(!bable){
						newLine = new StringBuffer().append("#LoadModule").append(strArray[1]).toString();
					}
					fileContent = new StringBuffer().append(fileContent).append(newLine).append("\r\n").toString();			
					// Copies the rest of the file verbatim, then overwrites the file; without a
					// LoadModule line nothing is written.
					while((strLine = breader.readLine()) !=null){
						fileContent = new StringBuffer().append(fileContent).append(strLine).append("\r\n").toString();
					}
					
					// false truncates the file, so the buffered content fully replaces it.
					filewriter = new FileWriter(mod_evasivepath,false);
					bufferedWriter = new BufferedWriter(filewriter);
					bufferedWriter.write(fileContent);
					bufferedWriter.flush();
					bufferedWriter.close();
					bufferedWriter = null;
					filewriter.close();
					filewriter = null;
					
					break;
				}
			}
			breader.close();
			breader = null;
			freader.close();
			freader = null;
		}
		catch(FileNotFoundException ex){
			
		}
		catch(IOException ex){

		}
		finally{
			if(breader!=null){
				try{
					breader.close();
				}
				catch(IOException ex){}
			}
			if(freader!=null){
				try{
					freader.close();
				}
				catch(IOException ex){}
			}
			if(bufferedWriter!=null){
				try{
					bufferedWriter.close();
				}
				catch(IOException ex){}
			}
			if(filewriter!=null){
				try{
					filewriter.close();
				}
				catch(IOException ex){}
			}
		}
	}
	
	/**
	 * 据配置项和配置值设置配置文件
	 * @param vable 配置项名称
	 * @param value 配置项的值
	 */
	public void setValue(String vable,String value){

		FileReader freader = null;
		BufferedReader breader = null;
		FileWriter filewriter = null;
		BufferedWriter bufferedWriter = null;
		
		String strLine;
		
		String fileContent = "";
		String newLine = "";
		try
		{
			freader = new FileReader(mod_evasivepath);
			breader = new BufferedReader(freader);
			while((strLine = breader.readLine())!=null){
				String allLine;
				allLine = strLine;
				
				strLine = strLine.trim();
				String[] strArray = strLine.split(vable);
				if(strArray.length == 2){

					// The line is written as two spaces, the name, a space and the value. For
					// example, vable "DOSBlockingPeriod" and value "10" give "  DOSBlockingPeriod
					// 10".
					newLine = new StringBuffer().append("  ").append(vable).append(" ").append(value).toString();
					fileContent = new StringBuffer().append(fileContent).append(newLine).append("\r\n").toString();			
					while((strLine = breader.readLine()) !=null){
						fileContent = new StringBuffer().append(fileContent).append(strLine).append("\r\n").toString();
					}
					
					filewriter = new FileWriter(mod_evasivepath,false);
					bufferedWriter = new BufferedWriter(filewriter);
					bufferedWriter.write(fileContent);
					bufferedWriter.flush();
					bufferedWriter.close();
					bufferedWriter = null;
					filewriter.close();
					filewriter = null;
				}
				// Keeps the earlier lines in the buffer. After a match the reader is already at
				// the end, so the loop ends without another write.
				fileContent = new StringBuffer().append(fileContent).append(allLine).append("\r\n").toString();
			}
			breader.close();
			breader = null;
			freader.close();
			freader = null;			
		}
		catch(FileNotFoundException ex){	
			
		}
		catch(IOException ex){
	
		}
		finally{
			if(breader!=null){
				try{
					breader.close();
				}
				catch(IOException ex){}
			}
			if(freader!=null){
				try{
					freader.close();
				}
				catch(IOException ex){}
			}
			if(bufferedWriter!=null){
				try{
					bufferedWriter.close();
				}
				catch(IOException ex){}
			}
			if(filewriter!=null){
				try{
					filewriter.close();
				}
				catch(IOException ex){}
			}			
		}
	}
	
	public static void main(String[] args)
	{
		// Runs the enable rewrite on one sample line: it splits into "" and the module text, so
		// the printed line is unchanged.
		String strLine ="LoadModule dosevasive22_module modules/mod_dosevasive22.dll".trim();
		String[] strArray = strLine.split("LoadModule");
		String newLine;
		boolean bable = true;
		if(strArray.length == 2){
			if(bable){
				newLine = new StringBuffer().append("LoadModule").append(strArray[1]).toString();
			}
			else{
				newLine = new StringBuffer().append("#LoadModule").append(strArray[1]).toString();
			}			
			System.out.print(newLine);
		}
	}
	
}
