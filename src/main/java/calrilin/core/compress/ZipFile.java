/*
 * Writes single files and whole directory trees into a zip archive that is split over several
 * files once a size limit is passed. setOutputFile must be called first, because it opens the
 * first piece. Every entry written later gets its stream from getZipOutputStream. That method
 * chooses a piece by adding each file's length to the running total pkFileLength. When the total
 * would pass PIECE_MAX_LENGTH, a new piece named by getExZipPath is opened and the previous extra
 * piece is closed, while the first piece stays open until close. ZipFiles walks directories
 * recursively and hands each file to ZipFile, which copies its bytes into the chosen stream.
 */
package calrilin.core.compress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.resources.CalrilinResources;

public class ZipFile
{
    // 输出文件


	String outputFile = null;

	// 是否显示输出信息
	boolean showMessage = false;
	// 缓冲区大小
	static final int BUF_SIZE = 4096 - 96;
    // 提供是否校验
    private boolean needCheck = false;
    // 最近一次添加文件是否出错
    private boolean addFailed = false;
	// zip文件的版本
	int version = 1;
	
	/**
	 * Upper bound on bytes per piece, read from resources with a default; the static block caps
	 * it, so a larger configured value still gives at most 4000000000.
	 */
	static long PIECE_MAX_LENGTH = CalrilinResources.getLong("zip.max.length",4000000000L);
	static{
		if (PIECE_MAX_LENGTH > 4000000000L){
			PIECE_MAX_LENGTH = 4000000000L;
		}
	}
	
	/**
	 * firstOutputStream is the file named by outputFile, currentOutputStream is the newest extra
	 * piece, and pieceOrderNumber counts the extra pieces opened so far, where zero means only the
	 * first file exists.
	 */
	PKFileOutputStream firstOutputStream = null;
	PKFileOutputStream currentOutputStream = null;
	int pieceOrderNumber = 0;
	
	/**
	 * Sum of the uncompressed file lengths assigned to the current piece, not the compressed bytes
	 * actually written.
	 */
	long pkFileLength = 0;
	
	
	

    /**
     * Returns the stream for a file of the given length and updates pkFileLength as a side effect,
     * so the caller must write that entry to the returned stream at once. Example with the default
     * limit: after 3,900,000,000 bytes in the first piece, a 200,000,000 byte file passes the
     * limit, so piece 1 is opened and the total resets to 0, then becomes 200,000,000.
     */
    public ZipOutputStream getZipOutputStream(long length,boolean forceWriteToFirst) throws FileNotFoundException{
        
    	
    	
    	
    	// Forced entries always go to the first file, yet their length is still added to the total
    	// of whichever piece is current.
    	if (forceWriteToFirst){
    		pkFileLength += length;
    		return firstOutputStream.getZipOutputStream();
    	}
    	
    	// The first extra piece opens without closing anything, since the first file must stay
    	// open for forced writes; later pieces close their predecessor.
    	if ((pkFileLength + length) > PIECE_MAX_LENGTH){
    		String currentPkName;
    		if (pieceOrderNumber == 0){
    			currentPkName = getExZipPath(outputFile, ++pieceOrderNumber);
    		}
    		else{
    			currentPkName = getExZipPath(outputFile, ++pieceOrderNumber);
    			currentOutputStream.close();
    		}
    		
    		currentOutputStream = new PKFileOutputStream(currentPkName);
    		this.pkFileLength = 0;
    	}
    	else{
    		// Below the limit with no extra piece yet, data keeps going to the first file.
    		if (pieceOrderNumber == 0){
    			pkFileLength += length;
        		return firstOutputStream.getZipOutputStream();
    		}
    	}
    	
    	pkFileLength += length;
    	
		return currentOutputStream.getZipOutputStream();
    }
    
    /**
     * Number 0 gives the path unchanged; otherwise ".ex", the number formatted to three places by
     * StringUtil.formatNumber, and ".zip" are appended to the full path.
     */
    public static String getExZipPath(String zipPath,int number){
		if (number == 0){
			return zipPath;
		}
		else{
			StringBuffer newPath = new StringBuffer(zipPath);
			newPath.append(".ex").
					append(StringUtil.formatNumber(number,3)).append(".zip");
			return newPath.toString();
		}
    }
	
    /**
     * Owns one output file and the buffered zip stream layered over it.
     */
    public class PKFileOutputStream{
    	
    	
	    String pkpath = null;
	    FileOutputStream pkfos = null;
		BufferedOutputStream pkbos = null;
		ZipOutputStream pkzos = null;  
		

    	
    	
    	public PKFileOutputStream(String path) throws FileNotFoundException {
    		pkpath = path;
    		pkfos = new FileOutputStream(pkpath);
    		pkbos = new BufferedOutputStream(pkfos);     
    		pkzos = new ZipOutputStream(pkbos);
		}


		public ZipOutputStream getZipOutputStream(){
    		return pkzos;
    	}
    	
    	/**
    	 * Closes from the zip stream outward so the zip data is finished before the file closes.
    	 * Each layer has its own try, so a failure on one still lets the others close, and nulling
    	 * the fields makes a second call do nothing.
    	 */
    	public void close(){
    		try
    		{
    			if (pkzos != null)
    			{
    				pkzos.close();
    				pkzos = null;
    			}
    		}
    		catch (IOException e)
    		{
    			System.out.print(e.toString());
    		}

    		try
    		{
    			if (pkbos != null)
    			{
    				pkbos.close();
    				pkbos = null;
    			}
    		}
    		catch (IOException e)
    		{
    			System.out.print(e.toString());
    		}

    		try
    		{
    			if (pkfos != null)
    			{
    				pkfos.close();
    				pkfos = null;
    			}
    		}
    		catch (IOException e)
    		{
    			System.out.print(e.toString());
    		}   		
    	}
    
    
    }
	
	
	
    
	/**
	 * 设置zip文件名
	 */
	public void setOutputFile(String outputFile)
	{
		this.outputFile = outputFile;
		// Missing parent directories and the file itself are created first. The first stream is
		// opened only once, so a later call changes outputFile, and with it the piece names, but
		// keeps writing the first piece to the earlier file.
		try
		{
			File f = new File(outputFile);

			if (!f.exists())
			{
				CalrilinFileSystem.checkFileFatherDirExist(f);
				f.createNewFile();
			}
			
			if (firstOutputStream == null){
				pkFileLength = 0;
				firstOutputStream = new PKFileOutputStream(outputFile);
			}

		}
		catch (IOException ex)
		{
			Log.error(ex.toString());
		}
	}


	/**
	 * 设置是否显示信息
	 */
	public void setShowMessage(boolean show)
	{
		showMessage = show;
	}


    /**
     * 设置是否需要校验
     */
    public void setNeedCheck(boolean needCheck)
    {
	    this.needCheck = needCheck;
    }
    

    /**
     *  调用这个方法来压缩
     */
    public boolean zip(String inputPath, String rootEntry)
    {
	    return ZipFiles(inputPath, rootEntry, false);
    }



    /**
     *  调用这个方法来压缩
     */
    public boolean zip(String inputPath, String rootEntry,boolean forceWriteToFirst)
    {
        // One trailing separator is dropped so that f.getName() in ZipFiles gives the last folder
        // name rather than an empty string.
        if(inputPath.endsWith("/") || inputPath.endsWith("\\")){
            inputPath = inputPath.substring(0,inputPath.length() - 1);
        }
	    return ZipFiles(inputPath, rootEntry,forceWriteToFirst);
    }


    /**
     * Must be called after all entries are written, because closing the zip streams is what
     * completes each archive file.
     */
    public void close(){
    	
		if (firstOutputStream != null){
			firstOutputStream.close();
			firstOutputStream = null;
		}
		if (currentOutputStream != null){
			currentOutputStream.close();
			currentOutputStream = null;
		}
    }


	/**
	 *  压缩输入文件
	 */
	public boolean ZipFile(String inputFile,String zp)
			 {
        return ZipFile(inputFile,zp,false);
    }


	/**
	 *  压缩输入文件
	 */
	public boolean ZipFile(String inputFile,String zp,boolean forceWriteToFirst)
	{
		try
		{
			if(showMessage)
				System.out.print("Adding:" + inputFile + " ...");
			File f = CalrilinFileSystem.newFile(inputFile);
            // When check returns false, the file is skipped and false is returned without setting
            // addFailed, so ZipFiles still counts it as a success.
            if(needCheck && !check(f,zp))return false;
			ZipEntry ze = new ZipEntry(zp);
			// The entry's size comes from the file length, the same length used to pick the piece
			// before the entry is opened.
			ze.setSize(f.length());
			ze.setTime(f.lastModified());
			ZipOutputStream zos = getZipOutputStream(f.length(),forceWriteToFirst);
			zos.putNextEntry(ze);
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(f));
	        byte[] b = new byte[BUF_SIZE];
			int size = 0;
			// Copies the file in chunks of BUF_SIZE bytes until read returns -1.
			while ((size = in.read(b, 0, BUF_SIZE)) != -1)
				zos.write(b, 0, size);
			in.close();
			zos.closeEntry();
			if(showMessage)
				System.out.println(" OK.");

			return true;
		}
		catch (Exception e)
		{
			System.out.println("Can't added the file " + inputFile + " to zip");
			// Marks the failure for ZipFiles, which reads this field rather than the return value.
			addFailed = true;
		}
		return false;
	}

    /**
     * 校验是否需要压缩指定完整文件名和所在文件内的相对路径
     *@param inputFile 需压缩的文件
     *@param entry 文件所在文件内的相对路径
     *@return boolean true，需要压缩指定文件,false，不需要压缩指定文件
     */
    public boolean check(File inputFile ,String entry) {
        return true;
    }

    public boolean ZipFiles(String path, String zp)
    {
        return ZipFiles(path,zp,false);
    }

	/**
	 *  和ZipFile类似,但可以同时压缩多个文件
	 */
	public boolean ZipFiles(String path, String zp,boolean forceWriteToFirst)
	{
		try
		{
			String absPath;
			boolean ok = true;
			File f = CalrilinFileSystem.newFile(path);

			// Builds the entry path. With null, the prefix is empty, so children sit at the
			// archive root without the top folder's name; with an empty string, this item's
			// encoded name is used; otherwise a slash and the encoded name are appended. Example:
			// zip("dir", "") on a dir holding a.txt gives entry dir/a.txt, while zip("dir", null)
			// gives a.txt.
			if (zp == null)
			{
				zp = "";
			}
			else if (zp.equals(""))
			{
	        	zp = StringUtil.encodeEntryName(f.getName());
			}
			else
			{
				zp += "/" + StringUtil.encodeEntryName(f.getName());
			}
			
			
			//如果是文件夹
	        if (f.isDirectory())
	        {
	        	absPath = f.getAbsolutePath();
	        	String files[] = f.list();
	        	// Each child is added recursively with this entry path as its prefix; one failing
	        	// child sets ok to false, but the rest are still tried.
	        	for (int i = 0; i < files.length; i++)
				{
					if (!ZipFiles(absPath + File.separator + files[i], zp,forceWriteToFirst))
						ok = false;
				}
	        	
	        	//如果是空文件夹
	        	if (files.length == 0){
	        		// An empty folder still gets a zero-length entry ending in a slash so it
	        		// appears in the archive, and its length of 0 leaves the piece total
	        		// unchanged.
	        		ZipEntry ze = new ZipEntry(zp + "/");
	        		ZipOutputStream zos = getZipOutputStream(0,forceWriteToFirst);
	        		zos.putNextEntry(ze);
	        		zos.closeEntry();
	        	}

	        }
	        else
	        {
	        	// addFailed is reset before the call and read back after it, because ZipFile
	        	// reports exceptions through this field.
	        	addFailed = false;
	        	ZipFile(path,zp,forceWriteToFirst);
	        	ok = !addFailed;
	        }
	        
        	return ok;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    	return false;
    }

	/**
	 * Debug用的main方法
	 */
	public static void main(String args[])
	{
        ZipFile zf = new ZipFile();
		String path = "D:\\VSB2008\\web\\webapps\\system\\_owners\\demo";
		zf.setShowMessage(true);
		zf.setOutputFile("e:\\vsb2008\\backup\\a.zip");
		zf.zip(path, null);
		zf.zip("E:\\vsb2008\\backup\\record.000","",true);
		zf.close();

		

	}

}
