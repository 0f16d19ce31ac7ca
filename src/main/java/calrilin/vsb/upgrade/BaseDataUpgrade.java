/*
 * Imports data from a backup zip. Upgrade holds the static VsbSetup.setuping flag, empties the
 * temp folder, extracts the top-level backup XML files into it and hands the type to importByType,
 * which imports a configured table list and, for base or content data, copies files straight from
 * the zip. Each table is read from its XML file and then from any numbered split files in turn.
 * The finally block empties the temp folder again and clears the flag even when the import throws.
 */
package calrilin.vsb.upgrade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import calrilin.core.BaseFileSystem;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.compress.UnzipFile;
import calrilin.core.config.ConfigService;
import calrilin.core.db.tools.DatabaseToXml;
import calrilin.core.exchange.TransformContext;
import calrilin.core.exchange.TransformService;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.backup.SetupXMLParser;
import calrilin.vsb.backup.VsbSetup;
import calrilin.vsb.sys.VsbResources;

public class BaseDataUpgrade {
	/**
	 * Temporary folder from temp.file.root; extracted XML and setup.xml land here, and
	 * clearTempPath empties it but keeps the folder itself.
	 */
	String tempPath=null;
  String zipPath = null;
  String encoding = null;
  ArrayList updateFileList = null;

  /**
   * Type names accepted by Upgrade; importByType does nothing for any other value.
   */
  public static final String UPGRADE_BASE_DATA = "base_data";
  public static final String UPGRADE_CONTENT_DATA = "content_data";
  public static final String UPGRADE_STYLE_DATA = "style_data";

  public BaseDataUpgrade(String zipPath) {
		tempPath=StringUtil.localPath(CalrilinResources.getString(("temp.file.root")));
    this.zipPath = zipPath;
  }

  public void Upgrade(String type) throws Exception {
		// If another setup or import is flagged, the call returns without throwing, so callers
		// cannot tell it was skipped.
		if (VsbSetup.setuping) {
			System.out.println(
					"Another setup or import is running, please wait and try again.");
			return;
		}

		VsbSetup.setuping = true;
		this.updateFileList = new ArrayList();
	  try {
			  System.out.println("导入数据类型："+type+"开始");
				// Emptying first keeps leftover files from an earlier run from being read as extra
				// split files.
				this.clearTempPath();
				UnzipFile up = new UnzipFile();
				// The pattern takes only files directly under backup: backup/wb-tree.xml matches,
				// backup/system/a.xml does not, since the slash is outside the character class.
				up.unzipFilesWithPattern(this.zipPath, this.tempPath, "^backup/(\\w|-)*(\\.xml)$", true);
			  this.importByType(type);
			  // Reached only when the import succeeds.
			  VsbSetup.reset();
		}
		 catch (Exception e) {
			throw e;
		} finally {
	      this.clearTempPath();
			VsbSetup.setuping = false;
		}
  }

  private void copySystemFiles() throws Exception {
		if (!this.isValidZipPath(this.zipPath)) {
			throw new Exception("不是合法的压缩包路径!");
		}
		// 首先解压出setup.xml文件设定解压需要的参数
		InputStream ios = this.readZipEntry(this.zipPath, "setup.xml");
		// setup.xml gives the backup's encoding; file names are converted when it differs,
		// ignoring case, from the local one.
		SetupXMLParser sxp = new SetupXMLParser();
		sxp.setDocument(ios);
		this.encoding = sxp.getEncoding();
		ios.close();
		UpgradeUnzipFile uuf = new UpgradeUnzipFile();
		// With checking on, only entries listed as layout URLs in wblayout are extracted.
		uuf.setNeedCheck(true);
		if (!this.encoding.equalsIgnoreCase(CalrilinResources.getLocal())) {
			uuf.setConverCharset(true, this.encoding, CalrilinResources.getLocal());
		}
		String targetPath = VsbResources.getString("context.realpath");
		uuf.unzipFiles(this.zipPath, targetPath, "backup/system");
  }

  private void copyMediaFiles() throws Exception {
		if (!this.isValidZipPath(this.zipPath)) {
			throw new Exception("不是合法的压缩包路径!");
		}
		// 首先解压出setup.xml文件设定解压需要的参数
		InputStream ios = this.readZipEntry(this.zipPath, "setup.xml");
		SetupXMLParser sxp = new SetupXMLParser();
		sxp.setDocument(ios);
		this.encoding = sxp.getEncoding();
		ios.close();
		UnzipFile uf = new UnzipFile();
		if (!this.encoding.equalsIgnoreCase(CalrilinResources.getLocal())) {
			uf.setConverCharset(true, this.encoding, CalrilinResources.getLocal());
		}
		String targetPath= StringUtil.fixPath(VsbResources.getString("mediafile.root"));
		// Only these three media subtrees are extracted, all under mediafile.root and without
		// layout checking.
		uf.unzipFiles(this.zipPath, targetPath, "backup/_mediafile/_park");
		uf.unzipFiles(this.zipPath, targetPath, "backup/_mediafile/guestbook");
		uf.unzipFiles(this.zipPath, targetPath, "backup/_mediafile/ework");
  }

  private boolean isValidZipPath(String filePath) {
		if (filePath == null || filePath.trim().equals("")) {
			return false;
		}

		File file = new File(filePath);

		if (!file.exists()) {
			return false;
		}

		if (file.isDirectory()) {
			return false;
		}

		// The extension check ignores case, so data.ZIP passes; empty, missing or directory paths
		// fail.
		if (! (file.getName().toLowerCase().endsWith(".zip"))) {
			return false;
		}
		return true;
  }

  /**
   * Extracts one entry to tempPath/filter and opens it; the caller must close the returned stream.
   */
  private InputStream readZipEntry(String zipPath,String filter) throws Exception{
    File f = null;
    InputStream ios = null;
    try {
	String target = new StringBuffer().append(this.tempPath).append("/").append(filter).toString();
				UnzipFile.unzip(zipPath, filter, target, true, true);
				f = CalrilinFileSystem.newFile(target);
				ios = new FileInputStream(f);
    }
    catch (FileNotFoundException e) {
      throw e;
    }
    return ios;
  }

  private void clearTempPath() {
		File f = new File(this.tempPath);
    if (f != null && f.exists()) {
      File[] files = f.listFiles();
      for (int i = 0; files != null && i < files.length; i++) {
	BaseFileSystem.deletePath(files[i].getAbsolutePath());
      }
    }
  }

  private void importByType(String type) throws Exception {
    if(type.equals(BaseDataUpgrade.UPGRADE_BASE_DATA))
    {
      this.upgradeBaseData();
    }
    else if(type.equals(BaseDataUpgrade.UPGRADE_CONTENT_DATA))
    {
      this.upgradeContentData();
    }
		else if (type.equals(BaseDataUpgrade.UPGRADE_STYLE_DATA)) {
			this.upgradeStyleData();
		}
  }

  private void importTables(String[] tableNames) {
		for (int i = 0; tableNames != null && i < tableNames.length; i++) {
			// Blank or null table names are skipped; each name also selects its importer.
			if (tableNames[i] == null || tableNames[i].equals("")) {
				continue;
			}
			this.importTable(tableNames[i], tableNames[i]);
		}
	}

  private void upgradeBaseData() throws Exception {
		String[] tables = VsbResources.getStringArray("upgrade_basedata");
		this.importTables(tables);
		this.copySystemFiles();
	}

	private void upgradeContentData() throws Exception {
		String[] tables = VsbResources.getStringArray("upgrade_contentdata");
		this.importTables(tables);

		System.out.println("平台内容数据导入完成");
		this.copyMediaFiles();
		System.out.println("复制内容文件完成");
	}

	private void upgradeStyleData() throws Exception {
		System.out.println("升级样式数据");
		String[] tables = VsbResources.getStringArray("upgrade_styledata");
		this.importTables(tables);
		System.out.println("升级样式数据完成");
	}

  // 依次导入表的xml文件及其分割文件，直到文件不存在为止
  private void importTable(String tableName, String importerName) {
    TransformContext tc = null;
    try {
      // One TransformContext serves the main file and all its split files. The loop stops at the
      // first missing file, so an absent tableName.xml imports nothing and a gap ends the
      // sequence; a FileNotFoundException also ends this table quietly.
      tc = new TransformContext(importerName);
      int importFileNum = 0;
			String basePath = new StringBuffer(this.tempPath).append(File.separator)
				  .append("backup").append(File.separator).append(tableName).append(".xml").toString();
			String path = basePath;
	  	while(true){
		 		File f = new File(path);
			  if(!f.exists()){
			    return;
			  }
			    System.out.println("导入数据"+tableName+"-"+importFileNum);
					TransformService.getInstance().transformFile(tc, path);
			    System.out.println("OK");
					importFileNum++;
			  	// The next split file name comes from the running count 1, 2 and so on.
			  	path=DatabaseToXml.getSeparateFile(basePath, importFileNum);
			}
		}
		catch (FileNotFoundException ex) {
		}
  }

  public static void main(String[] args) throws Exception {
    String conf="D:\\VSB2008\\web\\webberconf";
    String zip="D:\\VSB2008\\02_SourceCode\\backup\\content\\vsb_content_090807.000.zip";
    // Two or more arguments replace the default configuration folder and zip path.
    if (args.length >= 2) {
      conf = args[0];
      zip = args[1];
    }
  	try
  	  {
  			ConfigService.get().init(conf, new java.io.File(conf).getAbsoluteFile().getParent()); // ${appPath}: the web root holding the conf root
				System.out.println(VsbResources.getString("upgrade_contentdata"));
				System.out.println(VsbResources.getString("template.noouttables"));
				System.out.println(VsbResources.getString("template.nodata.notouttables"));
				System.out.println(VsbResources.getString("upgrade_basedata"));
  			BaseDataUpgrade bdu = new BaseDataUpgrade(zip);
  			// Runs a content-data import with the chosen zip.
  			bdu.Upgrade(UPGRADE_CONTENT_DATA);
  	  }catch(Exception e)
  	  {
  		e.printStackTrace();
  	  }
  }
}
