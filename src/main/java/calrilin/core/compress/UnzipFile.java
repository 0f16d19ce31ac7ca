/*
 * Extracts zip archives into a directory tree in one of four ways: whole, under a lowercase path
 * prefix, by a regular expression on entry names, or as one named entry copied to a given file.
 * Each public entry point asks ZipFile.getExZipPath for archive paths numbered 0, 1, 2 and so on
 * until one is missing, opens a ZipInputStream on each and hands it to an entry loop. The entry
 * loops decode each name, skip entries that do not match and pass the rest to extractEntry.
 * extractEntry rejects paths outside the target, creates folders, may rename by extension and
 * writes through writeEntry. The setters fill the instance fields that extractEntry and
 * checkFileExt read, so they must be called before extracting.
 */
package calrilin.core.compress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;

/**
 * 用于解压压缩后为zip格式的文件
 * <p>
 */

public class UnzipFile {

  /* 待处理的文件扩展名,该扩展名的文件将重命名为其他扩展名 */
  String filterExt = "";

  /* 重命名文件使用的新的扩展名 */
  String newExt = "";

  /* 如果上面没有设置,该扩展名不在此列表中,才被重命名 */
  String availableExt = "";

  /* 读/写数据的缓冲区大小 */
  final static int BUF_SIZE = 4000;

  /* 默认不改变文件的字符编码 */
  boolean needConvertCharset = false;

  /**
   * Charset names passed to BaseFileSystem.ConvertSourceFileCharset after each file is written;
   * they are used only when needConvertCharset is true.
   */
  String sourceCharset = null;

  String targetCharset = null;

  /* 默认不对被压缩的文件进行类型检查 */
  private boolean needCheck = false;

  /* 设置是否转换文件的字符编码 */
  public void setConverCharset(boolean needConvert, String sourceCharset,
      String targetCharset) {

    // Both names are stored as given even when needConvert is false, and writeEntry ignores them
    // in that case.
    this.needConvertCharset = needConvert;

    this.sourceCharset = sourceCharset;

    this.targetCharset = targetCharset;
  }

  /* 设置文件重命名使用的的新的扩展名，输入参数不带圆点 */
  public void setNewExt(String name) {
    // The argument must not be null. checkFileExt appends this value after a dot, or appends cpy
    // when it is empty.
    this.newExt = name.trim().toLowerCase();
  }

  /* 设置可用的扩展名列表，不在列表中的文件将被重命名，输入参数不带圆点 */
  public void setAvailableExt(String filter) {
    this.availableExt = filter.trim().toLowerCase();
  }

  /* 设置是否进行文件类型合法性检查 */
  public void setNeedCheck(boolean needCheck) {
    this.needCheck = needCheck;
  }

  /* 设置要进行重命名扩展名为,输入参数不带圆点，只支持单个扩展名 */
  public void setExtFilter(String filter) {
    // Takes priority over availableExt in checkFileExt; matching uses indexOf, so any extension
    // that is a substring of this value counts as listed.
    this.filterExt = filter.trim().toLowerCase();
  }

  // *******************************************************************
  // 函数名: unzipDirFiles
  // 参数 : String zipPath
  // String descPath
  // 返回 : boolean
  // 执行 : 解压文件到目标目录，目标目录名为压缩文件名，不带扩展名
  // *******************************************************************
  public boolean unzipDirFiles(String zipPath, String descPath) {
    // 分隔文件名,分隔路径名
    int pos = 0;
    int pos2 = 0;

    String zipFile;


    // Needs a dot somewhere in the path and at least one separator; otherwise nothing is extracted
    // and false is returned.
    if (zipPath.indexOf(".") == -1)
      return false;
    // 分隔路径和文件名；
    pos = zipPath.lastIndexOf("/");

    pos2 = zipPath.lastIndexOf("\\");
    if (pos == -1 && pos2 == -1)
      return false;


    // A missing separator kind is set to 1000 so the comparison below keeps the other one; when
    // both kinds occur the smaller index wins. Example: "d:/bak/a.zip" gives pos 6 and pos2 1000,
    // so pos stays 6 and zipFile is "a.zip".
    if (pos == -1)
      pos = 1000;
    if (pos2 == -1)
      pos2 = 1000;

    if (pos > pos2)
      pos = pos2;

    zipFile = zipPath.substring(pos + 1);
    if (!descPath.endsWith("\\") && !descPath.endsWith("/"))
      descPath += File.separator;

    // 分隔扩展名
    pos = zipFile.indexOf(".");
    descPath += zipFile.substring(0, pos);
    return unzipFiles(zipPath, descPath);

  }

  // *******************************************************************
  // 函数名: unzipFiles
  // 参数 : String zipPath
  // String descPath
  // 返回 : boolean
  // 执行 : 解压文件
  // *******************************************************************
  public boolean unzipFiles(String zipPath, String descPath) {
    return unzipFiles(zipPath, descPath, null);
  }

  public boolean unzipFiles(String zipPath, String descPath,
      String filter) {

    return unzipFiles(zipPath, descPath, filter, false);
  }

  // *******************************************************************
  // 函数名: unzipFiles
  // 参数 : String zipPath
  // String descPath
  // boolean forceReadFirst 是否只读取第一个扩展文件
  // 返回 : boolean
  // 执行 : 解压文件
  // *******************************************************************
  public boolean unzipFiles(String zipPath, String descPath,
      String filter,
      boolean forceReadFirst) {
    int number = 0;
    String zipFilePath;
    boolean ret = true;
    File f;
    // ret is overwritten for each archive, so the result reflects only the last archive read; if
    // path 0 does not exist, true is returned with nothing extracted.
    while (true) {
      zipFilePath = ZipFile.getExZipPath(zipPath, number);
      f = new File(zipFilePath);
      if (!f.exists())
        break;

      FileInputStream fis = null;
      ZipInputStream zin = null;

      try {
        fis = new FileInputStream(zipFilePath);
        zin = new ZipInputStream(fis);
        ret = unzipEntries(zin, descPath, filter);

      } catch (IOException e) {
        ret = false;
        Log.error(this.getClass().getName() + "-unzipFiles:" +
            e.toString());
        // A failure to open stops the whole run at once; the finally block still closes both
        // streams before returning.
        return ret;
      } finally {
        try {
          if (zin != null) {
            // Closing zin also closes fis beneath it; the separate close of fis covers the case
            // where the ZipInputStream was never built.
            zin.close();
          }
        } catch (IOException ex1) {
        }

        try {
          if (fis != null) {
            fis.close();
          }
        } catch (IOException ex) {
        }
      }

      // With forceReadFirst, only archive 0 is processed.
      if (forceReadFirst) {
        return ret;
      }
      number++;
    }
    return ret;
  }

  public boolean unzipFilesWithPattern(String zipPath, String descPath,
      String filter) {

    return unzipFilesWithPattern(zipPath, descPath, filter, false);
  }

  // *******************************************************************
  // 函数名: unzipFilesWithPattern
  // 参数 : String zipPath
  // String descPath
  // boolean forceReadFirst 是否只读取第一个扩展文件
  // 返回 : boolean
  // 执行 : 解压文件
  // *******************************************************************
  public boolean unzipFilesWithPattern(String zipPath, String descPath,
      String filter,
      boolean forceReadFirst) {
    int number = 0;
    String zipFilePath;
    boolean ret = true;
    File f;
    while (true) {
      zipFilePath = ZipFile.getExZipPath(zipPath, number);
      f = new File(zipFilePath);
      if (!f.exists()) {
        break;
      }

      FileInputStream fis = null;
      ZipInputStream zin = null;

      try {
        fis = new FileInputStream(zipFilePath);
        zin = new ZipInputStream(fis);
        Pattern pattern = null;
        if (filter != null) {
          // A new Pattern is compiled for each archive; a null filter extracts every entry. A
          // malformed expression throws PatternSyntaxException, which is not an IOException and so
          // propagates to the caller.
          pattern = Pattern.compile(filter);
        }
        ret = unzipEntriesWithPattern(zin, descPath, pattern);

      } catch (IOException e) {
        // Unlike unzipFiles, an IOException here is logged and the loop goes on to the next
        // numbered archive.
        ret = false;
        Log.error(this.getClass().getName() + "-unzipFiles:" +
            e.toString());
      } finally {
        try {
          if (zin != null) {
            zin.close();
          }
        } catch (IOException ex1) {
        }

        try {
          if (fis != null) {
            fis.close();
          }
        } catch (IOException ex) {
        }
      }

      if (forceReadFirst) {
        return ret;
      }
      number++;
    }
    return ret;
  }

  private boolean unzipEntriesWithPattern(ZipInputStream zin, String descPath,
      Pattern pattern) {

    boolean ret = true;
    ZipEntry entry;
    String targetPath = "";
    String physicalPath = "";
    // A blank descPath fails before any entry is read; otherwise a trailing separator is ensured
    // so entry names can be appended.
    if (descPath == null || descPath.trim().equals("")) {
      return false;
    }

    targetPath = descPath.trim();
    int len = targetPath.length();
    if (targetPath.charAt(len - 1) != '\\' &&
        targetPath.charAt(len - 1) != '/') {
      targetPath += File.separator;
    }

    try {
      while (true) {
        entry = null;
        try {
          // A failure to read or decode a name ends the loop for this archive and marks the result
          // false.
          entry = zin.getNextEntry();
          if (entry == null) {
            break;
          }
          physicalPath = StringUtil.decodeEntryName(entry.getName());
        } catch (Exception e) {
          Log.error("UnzipFile-unzipFiles:" + e.toString() +
              "-entry name is:" + (entry == null ? "" : entry.getName()));
          ret = false;
          break;
        }

        if (pattern != null) {
          // find() succeeds on a match anywhere in the decoded name, so a pattern like htm also
          // keeps "x/a.html". The name is passed on whole, folders included.
          Matcher matcher = pattern.matcher(physicalPath);
          if (!matcher.find()) {
            zin.closeEntry();
            continue;
          }
        }

        // A failed entry only marks the result false; later entries are still extracted.
        if (!extractEntry(zin, entry, targetPath, physicalPath)) {
          ret = false;
        }
        zin.closeEntry();
      }
    } catch (Exception e) {
      // Any other exception, such as one from closeEntry, ends the whole loop after an attempt to
      // close the current entry.
      try {
        zin.closeEntry();
      } catch (Exception e1) {}
      Log.error("UnzipFile-unzipFilesWithPattern:" + e.toString());
      ret = false;

    }

    return ret;

  }

  private boolean unzipEntries(ZipInputStream zin, String descPath,
      String filter) {

    boolean ret = true;
    ZipEntry entry;
    String targetPath = "";
    String physicalPath = "";
    if (descPath == null || descPath.trim().equals("")) {
      return false;
    }

    targetPath = descPath.trim();
    int len = targetPath.length();
    if (targetPath.charAt(len - 1) != '\\' &&
        targetPath.charAt(len - 1) != '/') {
      targetPath += File.separator;
    }

    try {
      while (true) {
        entry = null;
        try {
          entry = zin.getNextEntry();
          if (entry == null) {
            break;
          }
          physicalPath = StringUtil.decodeEntryName(entry.getName());
        } catch (Exception e) {
          Log.error("UnzipFile-unzipFiles:" + e.toString() +
              "-entry name is:" + (entry == null ? "" : entry.getName()));
          ret = false;
          break;
        }

        // The decoded name is lowercased for the test but the filter is not, so only a lowercase
        // filter can match. Example: filter "site/" with entry "Site/img/a.gif" matches and is
        // extracted as "img/a.gif", keeping its case after the prefix.
        if (filter != null && !filter.equals("")) {
          if (!physicalPath.toLowerCase().startsWith(filter)) {
            zin.closeEntry();
            continue;
          }
          physicalPath = physicalPath.substring(filter.length());
        }

        if (!extractEntry(zin, entry, targetPath, physicalPath)) {
          ret = false;
        }
        zin.closeEntry();
      }
    } catch (Exception e) {
      try {
        zin.closeEntry();
      } catch (Exception e1) {}
      Log.error("UnzipFile-unzipFiles:" + e.toString());
      ret = false;

    }

    return ret;

  }

  public static boolean unzip(String zipPath, String filter, String target) {
    return unzip(zipPath, filter, target, false, false);
  }

  public static boolean unzip(String zipPath, String filter, String target, boolean forceReadFirst,
      boolean singleRecord) {
    // Same numbered-archive loop as unzipFiles, but target is the output file itself, and instance
    // settings such as renaming or charset conversion do not apply.
    int number = 0;
    String zipFilePath;
    boolean ret = true;
    File f;
    while (true) {
      zipFilePath = ZipFile.getExZipPath(zipPath, number);
      f = new File(zipFilePath);
      if (!f.exists()) {
        break;
      }

      FileInputStream fi = null;
      ZipInputStream zin = null;

      try {
        fi = new FileInputStream(zipFilePath);
        zin = new ZipInputStream(fi);
        ret = unzipSingleEntry(zin, filter, target, singleRecord);

      } catch (FileNotFoundException e) {
        ret = false;
        Log.error("unzipfile-unzip:" + e.toString());
        return ret;
      } finally {
        try {
          if (zin != null) {
            zin.close();
          }
        } catch (IOException w) {}
        try {
          if (fi != null) {
            fi.close();
          }
        } catch (IOException w) {}

      }

      if (forceReadFirst) {
        return ret;
      }
      number++;
    }
    return ret;
  }

  private static boolean unzipSingleEntry(ZipInputStream zin, String filter,
      String target, boolean singleRecord) {
    ZipEntry entry;
    while (true) {
      String entryName = "";
      try {
        entry = null;
        try {
          entry = zin.getNextEntry();
          if (entry == null) {
            break;
          }
          entryName = StringUtil.decodeEntryName(entry.getName());
        } catch (Exception e) {
          Log.error("UnzipFile-unzip: " + e.toString() + "-entry name is:" +
              entry.getName());
        }

        // The whole name is compared ignoring case. Without singleRecord, every matching entry is
        // written to the same target, each one overwriting the one before.
        if (entryName.equalsIgnoreCase(filter)) {
          writeEntry(zin, entry, target);
          if (singleRecord) {
            zin.closeEntry();
            // With singleRecord, the first match ends the archive scan with true.
            return true;
          }
        }
        zin.closeEntry();
      } catch (Exception e) {
        try {
          zin.closeEntry();
        } catch (Exception e1) {}
        Log.error("UnzipFile-unzipFiles:" + e.toString());
        return false;
      }
    }

    // Reaching the end of the archive returns true whether or not anything matched.
    return true;
  }

  // *******************************************************************
  // 函数名: writeEntry
  // 参数 : ZipInputStream zin
  // ZipEntry entry
  // String target
  // 返回 : void
  // 执行 : 将压缩包中的文件解压出来写入目标目录
  // *******************************************************************
  private static void writeEntry(ZipInputStream zin, ZipEntry entry,
      String target, boolean needConvertCharset, String sourceCharset,
      String targetCharset)
      throws FileNotFoundException, IOException {

    DataInputStream din;
    // din wraps the shared zin and is never closed, because closing it would close zin and end
    // reading of later entries; its reads return -1 at the end of the current entry.
    din = new DataInputStream(new BufferedInputStream(zin));

    // The parent folders of target are ensured before the output file is opened; an existing file
    // at target is overwritten.
    BaseFileSystem.checkFileFatherDirExist(target);

    int size = 0;

    BufferedOutputStream bos = null;
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(target);
      bos = new BufferedOutputStream(fos);
      byte b[] = new byte[BUF_SIZE];
      while (true) {

        size = din.read(b, 0, BUF_SIZE);
        if (size == -1) {
          break;
        }
        bos.write(b, 0, size);
      }
      bos.flush();
    } finally {
      try {
        if (bos != null) {
          bos.close();
        }
      } catch (IOException ex1) {}

      try {
        if (fos != null) {
          fos.close();
        }

      } catch (IOException ex) {}

      // The conversion runs in finally after the output is closed, so it also runs on a partial
      // file when copying threw.
      if (needConvertCharset) { // 修改文件的字符集
        BaseFileSystem.ConvertSourceFileCharset(target, sourceCharset, targetCharset);
      }
    }

  }

  private static void writeEntry(ZipInputStream zin, ZipEntry entry,
      String target)
      throws IOException {

    // Writes without charset conversion; the static single-entry path uses this.
    writeEntry(zin, entry, target, false, null, null);

  }

  public boolean isZipFile(String zippath) {
    boolean ret = false;
    String ext = "";
    // Only the text after the last dot counts, ignoring case: "A.ZIP" is true, "a.zip.bak" is
    // false, and a name without a dot is false.
    int pos = zippath.lastIndexOf('.');

    if (pos == -1)
      return ret;
    ext = zippath.substring(pos + 1).toLowerCase();
    ret = ext.equals("zip");

    return ret;
  }

  String checkFileExt(String filepath) {
    String ret = filepath;
    String ext = "";

    // A path without a dot is returned unchanged, whatever the settings.
    int pos = filepath.lastIndexOf('.');

    if (pos == -1)
      return filepath;
    ext = filepath.substring(pos + 1).toLowerCase();

    // filterExt wins when set, and availableExt is consulted only when filterExt is empty. The new
    // extension is appended rather than substituted. Example: availableExt "htm,jpg" with newExt
    // empty turns "d:/out/a.exe" into "d:/out/a.exe.cpy", while "a.htm" stays as it is.
    if (!filterExt.equals("")) { // 只关注设置的文件扩展名
      if (filterExt.indexOf(ext) >= 0) {
        if (this.newExt.equals("")) {
          ret = filepath + "." + "cpy";
        }
        else {
          ret = filepath + "." + this.newExt;
        }
      }
    }
    else if (!availableExt.equals("")) { // 即有可用的扩展名列表

      // 如果此扩展名不在可用列表中,则修改文件扩展名
      if (availableExt.indexOf(ext) == -1) {

        if (this.newExt.equals("")) {
          ret = filepath + "." + "cpy";
        }
        else {
          ret = filepath + "." + this.newExt;
        }
      }
    }

    return ret;

  }

  boolean isEnglishName(String name) {
    int len = name.length();
    boolean ret = true;
    for (int i = 0; i < len; i++) {
      // Returns false as soon as any char has bit 0x80 set.
      if ( (name.charAt(i) & 0x80) != 0) {
        ret = false;
        break;
      }
    }
    return ret;
  }

  // *******************************************************************
  // 函数名:makeParentDirs
  // 参数 : String descPath
  // String dirname
  // 返回 : String
  // 执行 : 建立描述路径
  // *******************************************************************
  private String makeParentDirs(String descPath, String dirname) {
    int pos = -1;
    String nowPath = dirname;
    String absPath = descPath;

    // mkdir makes only this single level of descPath.
    File dir = CalrilinFileSystem.newFile(absPath);
    if (!dir.exists()) {
      dir.mkdir();
    }


    if (dirname.startsWith("\\") || dirname.startsWith("/")) {
      nowPath = dirname.substring(1);
    }
    // Each pass takes the text up to the next '/' (or '\\' if there is no '/'), appends it and a
    // separator to absPath and creates that folder. The last segment is never made a folder.
    // Example: "d:/out/" with "a/b/c.txt" creates "d:/out/a/" then "d:/out/a/b/"; a directory
    // entry "a/b/" stops at "b/", and extractEntry creates that folder itself.
    while (true) {

      pos = nowPath.indexOf('/');
      if (pos == -1) {
        pos = nowPath.indexOf('\\');
      }
      if (pos == -1 || pos == nowPath.length() - 1) {
        return absPath;
      }
      absPath += nowPath.substring(0, pos) + File.separator;
      File newdir = CalrilinFileSystem.newFile(absPath);
      if (!newdir.exists()) {
        newdir.mkdir();
      }
      nowPath = nowPath.substring(pos + 1);
    }
  }

  private String buildTargetPath(String descPath, String physicsPath) {
    StringBuffer sb = new StringBuffer();
    sb.append(descPath);
    // Drops one leading separator from the entry name when descPath already ends in one, so
    // "d:/out/" with "/a.txt" becomes "d:/out/a.txt" before StringUtil.localPath.
    if ( (descPath.endsWith("/") || descPath.endsWith("\\")) &&
        (physicsPath.startsWith("/") || physicsPath.startsWith("\\"))) {
      sb.append(physicsPath.substring(1));
    }
    else {
      sb.append(physicsPath);
    }
    return StringUtil.localPath(sb.toString());
  }

  public boolean check(String entry) {
    return true;
  }

  private boolean isInsideDir(String descPath, String target) throws IOException {
    String base = new File(descPath).getCanonicalPath();
    String path = new File(target).getCanonicalPath();
    // Comparing canonical paths resolves ".." segments, and the added separator keeps a sibling
    // such as "/out2/x" from passing as inside "/out". An entry named "../x" therefore resolves
    // outside and is rejected.
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return path.equals(base) || path.startsWith(prefix);
  }

  // *******************************************************************
  // 函数名: extractEntry
  // 参数 : ZipInputStream zin
  // ZipEntry entry
  // String descPath
  // String physicsPath
  // 返回 : boolean
  // 执行 : 解压一个文件的实际处理过程
  // *******************************************************************

  private boolean extractEntry(ZipInputStream zin, ZipEntry entry,
      String descPath, String physicsPath) {

    String dirname = physicsPath;
    String newdesc = buildTargetPath(descPath, physicsPath);

    try {
      // The containment check runs before any folder is created, so a rejected entry leaves
      // nothing on disk; an IOException from getCanonicalPath falls to the catch and yields false.
      if (!isInsideDir(descPath, newdesc)) {
        Log.error("UnzipFile-extractEntry: entry path is outside target directory:" +
            physicsPath);
        return false;
      }

      // 建立必要的路径
      makeParentDirs(descPath, dirname);

      // 目录建立后直接返回
      if (entry.isDirectory()) {
        // Directory entries stop here: they are created but never renamed or written, and
        // makeParentDirs above has already made their parents.
        File newdir = CalrilinFileSystem.newFile(newdesc);
        if (!newdir.exists()) {
          newdir.mkdir();
        }
        return true;
      }
      // Renaming by extension applies only to files, and it acts on the full target path.
      newdesc = checkFileExt(newdesc);

      // check returns true for any name, so files are written whether or not needCheck is set.
      if (!needCheck || check(entry.getName())) {
        writeEntry(zin, entry, newdesc, needConvertCharset, sourceCharset, targetCharset);
        return true;
      }
    } catch (IOException e) {
      Log.error(e.toString());

    }
    // Reached when the containment check failed, an IOException was thrown, or check rejected the
    // entry.
    return false;
  }

  public static void main(String[] args) {
    // Sample run that extracts entries under the prefix "weiweng" into e:\demo with the default
    // settings.
    UnzipFile unzip = new UnzipFile();
    String sitezip = "e:\\vsb2008\\backup\\a.zip";
    String ownerPath = "e:\\demo";
    unzip.unzipFiles(sitezip, ownerPath,"weiweng");
  }
}
