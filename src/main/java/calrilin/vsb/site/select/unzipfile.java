/*
 * Extracts a zip file into a target directory, one entry at a time. It writes only entries whose
 * names pass a per-character bit test and whose canonical path stays inside the target. It creates
 * missing parent folders and renames extracted files whose extension is filtered out or not
 * allowed. The extension setters must be called before unzipFiles. Each run resets fileNum, dirNum
 * and dbmess, which then hold the counts and the accumulated "<p>"-prefixed messages for the
 * caller.
 */
package calrilin.vsb.site.select;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.jsp.PageContext;

import calrilin.core.CalrilinFileSystem;

public class unzipfile {
   /**
    * Reset at the start of each unzipFiles call; messages are appended with a "<p>" prefix for
    * HTML display.
    */
   public String dbmess = "";         //action message
   public int fileNum = 0;         //unzipped file count
   public int dirNum = 0;          //unzipped dir count
   String filterExt = "";         //filtered extensions
   String newExt = "";            //extension appended to filtered files
   String availableExt = "";      //allowed extensions
   private PageContext pageContext = null;

   public unzipfile() {
       fileNum = 0;
       dirNum = 0;
   }

   public void init(PageContext pageContext){
       this.pageContext = pageContext;
   }


   /**
    * Setters trim and lower-case their value, and checkFileExt compares against lower-cased
    * extensions.
    */
   public void setNewExt(String name){
       this.newExt = name.trim().toLowerCase();
   }
   public void setAvailableExt(String filter){
       this.availableExt = filter.trim().toLowerCase();
   }
   /**
    * if set filterExt,availableExt is disable
    */
   public void setExtFilter(String filter){
       this.filterExt = filter.trim().toLowerCase();
   }

   public String getMessage(){
       return this.dbmess;
   }

   /**
    * 完成解压zip文件,并将解压后的文件放入descPath下
    */
   public boolean unzipFiles(String zipPath,String descPath){
       // Becomes false if any entry fails or the stream throws, while the remaining entries are
       // still processed.
       boolean ret = true;
       String targetPath = "";
       this.dbmess = "";
       if(descPath == null){
           return false;
       }
       // A blank target is rejected before any stream is opened.
       if(descPath.trim().equals("")){
           return false;
       }else{
           targetPath = descPath.trim();
           int len = targetPath.length();
           // Ensures a trailing separator so that descPath + entry name forms a child path, for
           // example "out" plus "a.txt" gives "out/a.txt", not "outa.txt".
           if(targetPath.charAt(len-1) !='\\' && targetPath.charAt(len-1) !='/'){   //判断是否以目录符号结尾；
               targetPath += File.separator;                //不是时,在目录后加上目录符号；
           }
       }
       this.fileNum = 0;
       this.dirNum = 0;
       FileInputStream fis = null;
       ZipInputStream zin = null;
       try {
           fis = new FileInputStream(zipPath); //准备好文件流
           zin = new ZipInputStream(fis);      //准备好ZIP扫描流
           ZipEntry entry = null;
           // A failing entry only clears ret; closeEntry then skips any unread bytes so the next
           // entry can be read.
           while((entry=zin.getNextEntry())!=null){  //依次处理ZIP中的文件
               if(!unzipFile(zin,entry,targetPath))  //处理文件
                   ret = false;
               zin.closeEntry();
           }
        }
       catch (IOException e) {
           this.dbmess += "<p>"+e.getMessage();
           ret = false;
       }catch(IllegalArgumentException e){
           // ZipInputStream throws IllegalArgumentException when an entry name cannot be decoded,
           // which stops the whole extraction.
           this.dbmess += "<p>"+e.getMessage()+":文件名称仅能使用英文。";
           ret = false;
       }finally{
           // Both streams are closed separately so that a failure closing one does not skip the
           // other.
           try{
               if(zin != null)  zin.close();
           }
           catch(IOException ex){}
           try{
               if(fis != null)  fis.close();
           }
           catch(IOException ex1){}
       }
       return ret;
   }
   /**
    * 用于校验文件是.zip
    * @return boolean
    */
   public boolean isZipFile(String zippath){
       boolean ret =false;
       // Compares only the text after the last dot, case-insensitively: "a.ZIP" gives true, and
       // "zip" with no dot gives false.
       int pos = zippath.lastIndexOf('.');
       if (pos != -1){
           String ext = zippath.substring(pos + 1).toLowerCase();
           ret = ext.equals("zip");
       }
      return ret;
   }

   /**
    * A path without a dot is returned unchanged. A non-empty filterExt takes precedence and
    * availableExt is ignored. With filterExt "exe" and no newExt, "run.exe" becomes "run.exe.cpy".
    * With availableExt "jpg" only, "a.txt" becomes "a.txt.cpy". Both checks are substring searches
    * on the configured string.
    */
   String checkFileExt(String newdesc){
       //进行文件过滤
       String ret = newdesc;
       int pos = newdesc.lastIndexOf('.');
       if (pos == -1){
          return newdesc;
       }
       String ext = newdesc.substring(pos + 1).toLowerCase();
       if(!this.filterExt.equals("")){
           if(this.filterExt.indexOf(ext)>=0){
               if(this.newExt.equals(""))
                   ret = newdesc+"."+"cpy";
               else
                   ret = newdesc+"."+this.newExt;
           }
       }else if(!this.availableExt.equals("")){
           if(this.availableExt.indexOf(ext)==-1){
               if(this.newExt.equals(""))
                   ret = newdesc+"."+"cpy";
               else
                   ret = newdesc+"."+this.newExt;
           }
        }
        return ret;
   }

   boolean isEnglishName(String name){
       int len = name.length();
       boolean ret = true;
       for(int i=0;i<len;i++){
           // Tests bit 0x80 of each char, so any all-ASCII name passes.
           if((name.charAt(i) & 0x80)!=0){
               ret = false;
               break;
           }
       }
       return ret;
   }

   /**
    * Creates each directory prefix of the entry name under descPath, one level at a time. Segments
    * are split on '/' first and on '\' only when no '/' remains. The loop stops when no separator
    * is left or the separator is the last character. "a/b/c.txt" creates "a" and then "a/b", while
    * "a/b/" creates only "a" and leaves "b" to the directory branch of unzipFile.
    */
   void checkFatherDirExist(String descPath,String dirname){
       int pos = -1;
       String nowPath = dirname;
       String absPath = descPath;
       while(true){
           pos = nowPath.indexOf('/');
           if(pos==-1)  pos = nowPath.indexOf('\\');
           if(pos==-1 || pos==nowPath.length()-1) break;
           absPath += nowPath.substring(0,pos)+File.separator;
           File newdir = CalrilinFileSystem.newFile(absPath);
           if(!newdir.exists()) newdir.mkdir();
           nowPath = nowPath.substring(pos+1);
       }
   }


   /**
    * Compares canonical paths, which resolves ".." segments. The appended separator keeps a
    * sibling such as "/out2/x" from matching base "/out".
    */
   private boolean isInsideDir(String baseDir,String path) throws IOException{
       String base = new File(baseDir).getCanonicalPath();
       String target = new File(path).getCanonicalPath();
       String prefix = base.endsWith(File.separator) ? base : base + File.separator;
       return target.equals(base) || target.startsWith(prefix);
   }

   boolean unzipFile(ZipInputStream zin,ZipEntry f,String descPath){   //解压缩指定name的文件并放入指定的路径下
       String dirname = f.getName();
       String newdesc = descPath + dirname;
       boolean ret = true;
       if(isEnglishName(dirname)){
           try{
           // Checked before any directory is created, so an entry that resolves outside the target
           // leaves nothing on disk.
           if(!isInsideDir(descPath,newdesc)){
               dbmess += "<p>文件路径不在解压目录内:"+dirname;
               return false;
           }
           this.checkFatherDirExist(descPath,dirname);  //先建立父目录路径
           if (f.isDirectory()){  //是目录
               ++this.dirNum;
               File newdir = CalrilinFileSystem.newFile(newdesc);   //建立子目录
               if(!newdir.exists()) newdir.mkdir();
               if(this.pageContext!=null){
               }

           }else{                  //是文件
               //进行文件过滤
               newdesc = this.checkFileExt(newdesc);

               ++this.fileNum;
               DataInputStream din = new DataInputStream(new BufferedInputStream(zin));  //源文件
               int len;

               FileOutputStream fdesc = null;
               try{
                   fdesc = new FileOutputStream(newdesc);           //目的文件
                   byte[] b ;
                   // Copies until available() reports 0, which ZipInputStream does once the
                   // current entry's end is reached. Each pass allocates a buffer of the reported
                   // size and writes only the bytes actually read.
                   while(din.available()>0){            //开始拷贝
                       len = din.available();
                       b = new byte[len];
                       int read = din.read(b);
                       if(read > 0) fdesc.write(b, 0, read);
                   }
               }finally{
                   try{
                      if(fdesc != null)  fdesc.close();
                   }
                   catch(IOException e){}
               }
               if(this.pageContext!=null){

               }
           }
           }
           catch(IOException e){
               dbmess += "<p>"+e.getMessage();
               ret = false;
           }
           catch(Exception e1){
               // Non-IO exceptions fail the entry without adding a message to dbmess.
               ret = false;
           }
           return ret;
       }else{            //文件名字不为是英文名；

           // Such entries are neither extracted nor counted; only the message is recorded.
           dbmess += "<p>文件名仅能使用英文字符:"+dirname;
           return false;
       }
   }
}
