/*
 * Reads file attributes through a native method from the "Fileproperty" library, which is loaded
 * once when the class initialises. init must run before any getter, because each getter reads the
 * FileInfo that init stores and info is null until then.
 */
package calrilin.vsb.site.content;

//获取文件属性JAVA类
public class FileProperty
{
  static
  {
    System.loadLibrary("Fileproperty");
  }

  FileInfo info = null;
  public void init(String filename)
  {
    info = loadFileProperty(filename);
  }


  public native FileInfo loadFileProperty(String filename);

  public String getFileName()
  {
      return info.fileName;
  }

  public long getFileAttr()
  {
      return info.fileAttr;
  }

  public long getFileCreateTime()
  {
      return info.fileCreateTime;
  }

  public long getFileLastAccessTime()
  {
      return info.fileLastAccessTime;
  }

  public long getFileLastWriteTime()
  {
      return info.fileLastWriteTime;
  }

  public long getFileSize()
  {
      return info.fileSize;
  }

}
