/*
 * Rewrites the viewid attributes of element nodes in .tpp page templates parsed as HtmlTree, so
 * that pages point at newly created or remapped view records. update walks a source directory tree
 * recursively and saves each page under a mirrored _webinfo tree, after looking up each old viewid
 * in RestoreCacheManager. upSiteTemplateViewid and upTemplateViewid read wbview records from the
 * template's data/wbview.xml, then create elements or reuse mapped ones through
 * Project.createElement. They also import each new element's table data and write the new ids back
 * into file/_webinfo/_jsp.tpp. replacViewid and replacSiteViewid build an objid-to-viewid map from
 * an existing target page via the database, then overwrite the target with a source page whose
 * title and viewids come from it. The methods that change trees are static synchronized, so they
 * hold the class lock and never run concurrently with each other.
 */
package calrilin.vsb.template;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.backup.Com;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.db.tools.ColumnkeyMap;
import calrilin.core.db.tools.DbkeyMap;
import calrilin.core.db.tools.Import;
import calrilin.core.db.tools.TablekeyMap;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.vsb.site.content.Project;
import calrilin.vsb.template.site.RestoreCacheManager;
import calrilin.vsb.template.site.TwinsInfo;

/**
*	更新页面模板中的viewid
*/
public class UpdateViewid extends java.lang.Exception{
	/**
	 * Extension filter handed to Com.listFiles so only page template files are rewritten during a
	 * directory walk.
	 */
	static final String FILETYPE = ".tpp";
	/**
	* 更新网页，将其中有viewid的，都进行更改过数据的更新
	*/
	public static boolean update(String path,String ownerPath,String owner,String dbName){
		// The source tree under path is mirrored under ownerPath/_webinfo, so a page at
		// path/a/x.tpp is saved to ownerPath/_webinfo/a/x.tpp.
		String tarpath = Com.uniteCatalog(ownerPath,"_webinfo");
		// Callers receive updateDirectory's return value, which is false on every path through
		// that method, so it does not signal success.
		return updateDirectory(path,tarpath,owner,dbName);
	}
	/**
	* 中转函数，递归处理目录
	*/
	private static boolean updateDirectory(String tmppath,String tarpath,String owner,String dbName){
		// Subdirectories are handled first and recursively, so the deepest pages are written
		// before the pages of the current directory; the returned names are appended to both the
		// source and target roots.
		Vector dirNames = Com.listfiles(tmppath,"*.dir");//目录
		String dirName = null;
		String srcPath,tarPath;
		for(int i=0;i<dirNames.size();i++){
			dirName = (String)dirNames.get(i);
			srcPath = Com.uniteCatalog(tmppath,dirName);
			// The target path keeps the same relative name as the source, so the two trees stay
			// aligned at every depth.
			tarPath = Com.uniteCatalog(tarpath,dirName);
			//更新目录
			updateDirectory(srcPath,tarPath,owner,dbName);
		}
		Vector fileNames = Com.listFiles(tmppath,FILETYPE);
		String fileName = null;
		for(int i=0;i<fileNames.size();i++){
			fileName = (String)fileNames.get(i);
			srcPath = Com.uniteCatalog(tmppath,fileName);
			tarPath = Com.uniteCatalog(tarpath,fileName);
			//更新页面文件
			updateTppFile(srcPath,tarPath,owner,dbName);
			//设置修改时间
			File f = new File(tarPath);
			// Stamps the saved page one second ahead of the current clock, so its time is later
			// than any time taken earlier in this run.
			f.setLastModified(System.currentTimeMillis()+1000);
		}
		return false;
	}
	/**
	* 更改已存在的页面
	*/
	private static synchronized void updateTppFile(String tppPath,String tarpath,String owner,String dbName){
		// The whole page is parsed up front; the node count taken next stays valid because nodes
		// are only edited, never added or removed.
		HtmlTree tree = new HtmlTree(tppPath);
		System.out.println("更新页面："+tarpath+"...");
		int size = tree.size();
		HtmlNode node;
		String oldviewid;
		TwinsInfo twinsInfo;
		for(int i=0;i<size;i++){
			node = tree.getNode(i);
			// Only element nodes (type 3) can carry a viewid; text and tag nodes pass through
			// unchanged.
			if(node.getType()==3){//元素结点
				oldviewid = node.getAttr("viewid");
				// Blank or absent viewids are skipped without a lookup.
				if(oldviewid!=null && !oldviewid.trim().equals("")){
					// The mapping is keyed by owner, the column name wbview.wbviewid and the old
					// id within dbName; a null result leaves the attribute as it was.
					twinsInfo = RestoreCacheManager.getTwinsInfo(owner,"wbview.wbviewid",oldviewid,dbName);
					if(twinsInfo!=null){
						node.setAttr("viewid",twinsInfo.getNewId());
					}
				}
			}
		}
		// The target is written even when no viewid changed, so every listed page gets a copy
		// under the target tree.
		tree.save(tarpath);
System.out.println("OK.");
	}

	/**
	*	将建立的网页替换内容，并进行复制导入元素的操作
	*/
	public static synchronized HtmlTree upSiteTemplateViewid(String tempPath,String dbname,String owner,String sysuserid,String tppname,String tppCName){
		// The template root is normalized before any path is built from it, because the element
		// source path below is formed by plain string concatenation onto it.
		tempPath = StringUtil.localPath(tempPath);
		tempPath = StringUtil.fixPath(tempPath);
		
		String tppPath = Com.uniteCatalog(tempPath,"file");
		tppPath = Com.uniteCatalog(tppPath,"_webinfo");
		tppPath = Com.uniteCatalog(tppPath,"_jsp.tpp");
		HtmlTree tree = new HtmlTree(tppPath);
		int size = tree.size();
		
		// ht maps old viewids to viewids already present for this owner and is loaded only once,
		// at the first element node; htview records old viewids already handled so each is
		// processed once.
		Hashtable ht = null;//原对应id对照表
		Hashtable htview = new Hashtable();
		
		String tablename = "wbview";
		String primarykeyCol = "wbviewid";//主键
		String datapath = Com.uniteCatalog(tempPath,"data");
		String xmlpath = Com.uniteCatalog(datapath,"wbview.xml");
		File ff = new File(xmlpath);
		// Without wbview.xml there are no records to map, so the page is neither changed nor saved
		// and null is returned.
		if(ff==null||!ff.isFile()){
			return null;
		}
		XMLToArray xta = new XMLToArray();
		xta.analyzeDataList(xmlpath);			
		//解析wbview.xml中的记录
		StringToDatabase std = new StringToDatabase();
		TablesInfo tif = xta.getTablesInfo();
		std.setDbName(dbname);
		std.setTableName(tablename);
		std.setColumnName(tif.getColInfo(tablename));
		std.addValues(tif.getRecordInfo(tablename));
		std.setPrimaryKey(primarykeyCol);
		std.analyzeRecords();
		// Fills the resource-tag table held by PublicTemplateExport before the node loop.
		PublicTemplateExport.setResTag();//资源结点对照表
		boolean istitle = false;
		for(int i=0;i<size;i++){
			HtmlNode node = tree.getNode(i);
			// A title node of type 0 opens the title span and any other title node closes it;
			// nodes inside the span get tppCName as their content.
			if(node.getTag()!=null && node.getTag().equalsIgnoreCase("title")){
				if(node.getType()==0){
					istitle = true;
				}else{
					istitle = false;
				}
			}else{
				if(istitle){
					node.setContent(tppCName);
				}else{
					if(node.getType() == 3){
						node.getAttributes();
						String oldviewid = node.getAttr("viewid");						
						
						//copyable为true时不共享元素
						String copyable = node.getAttr("copyable");
						
						// Only the first node carrying a given old viewid enters this block, so a
						// later node with the same old id is not rewritten.
						if(htview.get(oldviewid)==null){
						//尚未处理过的viewid
						String newviewid = null;
						String viewid;
						if(ht==null){
							ht = new Hashtable();
							// The returned map may be null, in which case every shared element
							// falls through to creation as if it had no mapping.
							ht = TemplateDbImport.getViewidMap(dbname,owner);//读取viewid对照表
						}
						try{
							String wbactionid = (String)std.getValue(oldviewid,"wbactionid");
							String wblayoutid = (String)std.getValue(oldviewid,"wblayoutid");
							String wbelementid = (String)std.getValue(oldviewid,"wbelementid");
							String wbtreeid = (String)std.getValue(oldviewid,"wbtreeid");
							String wbviewname = (String)std.getValue(oldviewid,"wbviewname");
							String wbtrueurl = (String)std.getValue(oldviewid,"wbtrueurl");
							String wbactionclass = (String)std.getValue(oldviewid,"wbactionclass");
							String wblayouturl = (String)std.getValue(oldviewid,"wblayouturl");
							String wbappname = (String)std.getValue(oldviewid,"wbappname");
							// An absolute wbtrueurl is cut to its last segment, for example
							// /a/b/x.jsp becomes x.jsp; a missing value throws here and the catch
							// below leaves the node unchanged.
							if(wbtrueurl.startsWith("/")){
								wbtrueurl = wbtrueurl.substring(wbtrueurl.lastIndexOf("/")+1);
							}
							//元素源文件路径
							String srcpath = tempPath+"file"+File.separator+"_element"+File.separator + wbtrueurl;
							// wbviewid stays null, so viewid is null both for copies and for
							// shared elements that have no existing mapping.
							String wbviewid = null;
							String wbconfig = (String)std.getValue(oldviewid,"wbconfig");
							String wbobjid = (String)std.getValue(oldviewid,"wbviewid");
							boolean overWrite = false;
							// A copied element gets its object id prefixed with a minus sign, for
							// example 15 becomes -15, matching the prefix replacViewid and
							// replacSiteViewid add to copyable viewids before their lookup.
							if(copyable != null && copyable.trim().equals("true")){//复制
								viewid = wbviewid;
								wbobjid = "-"+wbobjid;
							}else{//共享
								// A shared element reuses the mapped viewid when the owner already
								// has one and is created with overWrite set.
								if(ht!=null){
									newviewid = (String)ht.get(oldviewid);
								}	
								overWrite = true;
								if(newviewid==null){
									viewid = wbviewid;
								}else{
									viewid = newviewid;
								}
							}
							// An element is created only when no mapped id was found; a shared
							// element with a mapping keeps that id and creates nothing.
							if(newviewid==null){//创建元素
								newviewid = Project.createElement(viewid,srcpath,wbelementid,wbviewname,wbactionid,wblayoutid,wbtreeid,wbtrueurl,wbconfig,owner,wbobjid,dbname,overWrite,wbactionclass,wblayouturl,wbappname);
							}
							//导入元素数据
							if(viewid==null){
								//步骤：1.找到元素的表名，2.建立导入的映射，3.以newid替换oldid
								String xmlname = Com.uniteCatalog(datapath,oldviewid + ".xml");
								File f = new File(xmlname);
								if(f!=null && f.isFile()){
									// The element type selects the table that receives the rows
									// from the element's data file.
									String datatablename = PublicTemplateExport.getTableName(wbelementid);//通过元素表名
									Import db = new Import(dbname,datapath,oldviewid);
  									TablekeyMap tmap = new TablekeyMap(datatablename);							
  									ColumnkeyMap cmap1 = new ColumnkeyMap("wbviewid");
  									// Each ColumnkeyMap registers one replacement value under the
  									// key "*"; the five maps set wbviewid, wbsysuserid, owner,
  									// wbtreeid and wbsourceid on the imported rows.
  									cmap1.setValue("*",newviewid);//属性以newid分配
  									tmap.addColumn("wbviewid",cmap1);
									//以下为对表加的一些键值
									ColumnkeyMap cmap2 = new ColumnkeyMap("wbsysuserid");
									cmap2.setValue("*",sysuserid);//更改sysuserid
									tmap.addColumn("wbsysuserid",cmap2);
									
									ColumnkeyMap cmap3 = new ColumnkeyMap("owner");
									cmap3.setValue("*",owner);
									tmap.addColumn("owner",cmap3);
									
									ColumnkeyMap cmap4 = new ColumnkeyMap("wbtreeid");
									// wbtreeid and wbsourceid are both fixed to "1" for imported
									// rows.
									cmap4.setValue("*","1");
									tmap.addColumn("wbtreeid",cmap4);
									
									ColumnkeyMap cmap5 = new ColumnkeyMap("wbsourceid");
									cmap5.setValue("*","1");
									tmap.addColumn("wbsourceid",cmap5);									
																		
									DbkeyMap dmap= new DbkeyMap(dbname);
									dmap.addtkMap(datatablename,tmap);
									db.setDbKeyMap(dmap);
								
									// The XML file named after the old viewid is bound to the
									// element table before importTables runs, so the key maps
									// above apply to those rows.
									db.setXmlVsTable(oldviewid,datatablename);
									db.importTables();											
								}
							}
							// The old viewid is marked handled only when nothing above threw;
							// after an exception a later node with the same id is tried again.
							htview.put(oldviewid,"");
						}catch(Exception e){
							e.printStackTrace();
						}
						// A blank or null new id leaves the node's viewid untouched.
						if(newviewid!=null && !newviewid.trim().equalsIgnoreCase("")){
							node.setAttr("viewid",newviewid);
						}
						}
					}
				}
			}	
		}
		// The tree is saved back over the same _jsp.tpp it was read from.
		tree.save(tppPath);
		return tree;
	}
	/**
	*	将建立的网页替换内容，并进行复制导入元素的操作
	*/
	public static synchronized HtmlTree upTemplateViewid(String tempPath,String dbname,String owner,String sysuserid,String tppname,String tppCName){

		tempPath = StringUtil.localPath(tempPath);
		tempPath = StringUtil.fixPath(tempPath);
		// Builds tempPath/file/_webinfo/_jsp.tpp, the single page this method rewrites in place.
		String tppPath = Com.uniteCatalog(tempPath,"file");
		
		tppPath = Com.uniteCatalog(tppPath,"_webinfo");
		tppPath = Com.uniteCatalog(tppPath,"_jsp.tpp");

		HtmlTree tree = new HtmlTree(tppPath);
		int size = tree.size();
		int max = 0;
		
		Hashtable ht = null;//原对应id对照表
		Hashtable htview = new Hashtable();
		
		String tablename = "wbview";
		String primarykeyCol = "wbviewid";//主键
		String datapath = Com.uniteCatalog(tempPath,"data");
		String xmlpath = Com.uniteCatalog(datapath,"wbview.xml");
		File ff = new File(xmlpath);
		if(ff==null||!ff.isFile()){
			return null;
		}
		XMLToArray xta = new XMLToArray();
		xta.analyzeDataList(xmlpath);			
		//解析wbview.xml中的记录
		StringToDatabase std = new StringToDatabase();
		TablesInfo tif = xta.getTablesInfo();
		std.setDbName(dbname);
		std.setTableName(tablename);
		std.setColumnName(tif.getColInfo(tablename));
		std.addValues(tif.getRecordInfo(tablename));
		std.setPrimaryKey(primarykeyCol);
		std.analyzeRecords();
		PublicTemplateExport.setResTag();//资源结点对照表
		// resTagAtt maps a tag name to the attribute holding its resource path and is consulted
		// for every type 0 node outside the title.
		Hashtable resTagAtt = PublicTemplateExport.getResTag();
		boolean istitle = false;		
		for(int i=0;i<size;i++){
			HtmlNode node = tree.getNode(i);
			if(node.getTag() != null && node.getTag().equalsIgnoreCase("title")){//title优先处理
				if(node.getType()==0){
					istitle = true;
				}else{
					istitle = false;
				}
			}else{
				if(istitle){
					node.setContent(tppCName);
				}else{
					if(node.getType()==0){
						String nodeTag = node.getTag();
						if(nodeTag!=null && resTagAtt!=null && resTagAtt.containsKey(nodeTag)){//即资源类结点
							Object obj = resTagAtt.get(nodeTag);
							String attValue = node.getAttr((String)obj);//得到资源属性值
							// With tppname t1, a root-relative value such as \img\a.gif becomes
							// ..\_res_t1\_abs_res\img\a.gif, and a relative img\a.gif becomes
							// ..\_res_t1\img\a.gif.
							attValue = StringUtil.localPath(attValue);
								// The backslash is fixed rather than platform-dependent, so
								// rewritten resource paths always use it.
								String fileseparator = "\\";
							if(attValue.startsWith(fileseparator)){//资源在根目录下
								attValue = ".." + fileseparator +"_res_" + tppname + fileseparator + "_abs_res" + attValue;	
								node.setAttr((String)obj,attValue);
							}else{
								attValue = ".." + fileseparator + "_res_" + tppname + fileseparator+attValue;
								node.setAttr((String)obj,attValue);
							}								
						}						
					}
					if(node.getType() == 3){
						node.getAttributes();
						String oldviewid = node.getAttr("viewid");						
						//copyable为true时不共享元素
						String copyable = node.getAttr("copyable");						
						// As in upSiteTemplateViewid, only the first node with a given old viewid
						// is processed and rewritten.
						if(htview.get(oldviewid)==null){
						//尚未处理过的viewid
						String newviewid = null;
						String viewid;
						if(ht==null){
							ht = new Hashtable();
							ht = TemplateDbImport.getViewidMap(dbname,owner);//读取viewid对照表
						}
						try{
							String wbactionid = (String)std.getValue(oldviewid,"wbactionid");
							String wblayoutid = (String)std.getValue(oldviewid,"wblayoutid");
							String wbelementid = (String)std.getValue(oldviewid,"wbelementid");
							String wbtreeid = (String)std.getValue(oldviewid,"wbtreeid");
							String wbviewname = (String)std.getValue(oldviewid,"wbviewname");
							String wbtrueurl = (String)std.getValue(oldviewid,"wbtrueurl");
							String wbactionclass = (String)std.getValue(oldviewid,"wbactionclass");
							String wblayouturl = (String)std.getValue(oldviewid,"wblayouturl");
							String wbappname = (String)std.getValue(oldviewid,"wbappname");
							if(wbtrueurl.startsWith("/")){
								wbtrueurl = wbtrueurl.substring(wbtrueurl.lastIndexOf("/")+1);
							}
							//元素源文件路径
							String srcpath = tempPath +"file"+ File.separator +"_element"+ File.separator + wbtrueurl;
							String wbviewid = null;
							String wbconfig = (String)std.getValue(oldviewid,"wbconfig");
							String wbobjid = (String)std.getValue(oldviewid,"wbviewid");
							boolean overWrite = false;
							// A copy gets a minus-prefixed object id and is always created without
							// overwrite; a shared element reuses an existing mapping when one
							// exists.
							if(copyable != null && copyable.trim().equals("true")){//复制
								viewid = wbviewid;
								wbobjid = "-"+wbobjid;
							}else{//共享
								if(ht!=null){
									newviewid = (String)ht.get(oldviewid);
								}	
								overWrite = true;
								if(newviewid==null){
									viewid = wbviewid;
								}else{
									viewid = newviewid;
								}
							}
							if(newviewid==null){//创建元素
								newviewid = Project.createElement(viewid,srcpath,wbelementid,wbviewname,wbactionid,wblayoutid,wbtreeid,wbtrueurl,wbconfig,owner,wbobjid,dbname,overWrite,wbactionclass,wblayouturl,wbappname);
							}
							//导入元素数据
							if(viewid==null){
								//步骤：1.找到元素的表名，2.建立导入的映射，3.以newid替换oldid
								String xmlname = Com.uniteCatalog(datapath,oldviewid + ".xml");
								File f = new File(xmlname);
								if(f!=null && f.isFile()){
									String datatablename = PublicTemplateExport.getTableName(wbelementid);//通过元素表名
									Import db = new Import(dbname,datapath,oldviewid);
  									TablekeyMap tmap = new TablekeyMap(datatablename);							
  									ColumnkeyMap cmap1 = new ColumnkeyMap("wbviewid");
  									cmap1.setValue("*",newviewid);//属性以newid分配
									tmap.addColumn("wbviewid",cmap1);
									//以下为对表加的一些键值
									ColumnkeyMap cmap2 = new ColumnkeyMap("wbsysuserid");
									cmap2.setValue("*",sysuserid);//更改sysuserid
									tmap.addColumn("wbsysuserid",cmap2);
									
									ColumnkeyMap cmap3 = new ColumnkeyMap("owner");
									cmap3.setValue("*",owner);
									tmap.addColumn("owner",cmap3);
									
									ColumnkeyMap cmap4 = new ColumnkeyMap("wbtreeid");
									cmap4.setValue("*","1");
									tmap.addColumn("wbtreeid",cmap4);
									
									ColumnkeyMap cmap5 = new ColumnkeyMap("wbsourceid");
									cmap5.setValue("*","1");
									tmap.addColumn("wbsourceid",cmap5);									
																		
									DbkeyMap dmap= new DbkeyMap(dbname);
									dmap.addtkMap(datatablename,tmap);
									db.setDbKeyMap(dmap);								
									db.setXmlVsTable(oldviewid,datatablename);
									db.importTables();											
								}
							}
							// Marked only on success, so a failed id is retried at its next
							// occurrence.
							htview.put(oldviewid,"");
						}catch(Exception e){
							e.printStackTrace();
						}
						if(newviewid!=null && !newviewid.trim().equalsIgnoreCase("")){
							node.setAttr("viewid",newviewid);
						}
						}
					}
				}
			}	
		}
		//处理完viewid
		tree.save(tppPath);
		return tree;
	}
	
	/**
	*	替换页面中的viewid和标题
	*/
	//把srcFileName的内容保存为tarFileName,只是需要替换其中的viewid和模板题目
	public static synchronized HtmlTree replacViewid(String srcFileName,String dbname,String owner,String tarFileName,String tppname){
		// ht maps each wbobjid found in the target page's views to the viewid the target page
		// currently uses.
		Hashtable ht = new Hashtable();
		//1、找到目标页面的所有viewid进行存储
		HtmlTree tarTree = new HtmlTree(tarFileName);
		
		int tarSize = tarTree.size();
		boolean oistitle = false;
		String tppCName = "";
		// The target page is read first because its title and viewids must be captured before it
		// is overwritten at the end.
		for(int i=0;i<tarSize;i++){
			HtmlNode node = tarTree.getNode(i);
			if(node.getTag()!=null && node.getTag().equalsIgnoreCase("title")){
				if(node.getType()==0){
					oistitle = true;
				}else{
					oistitle = false;
				}
			}
			// The title check is not in an else here, so the opening title node itself is included
			// and tppCName ends up as the content of the last node in the title span.
			if(oistitle){
				tppCName = node.getContent();
			}else{
				if(node.getType() == 3){
					node.getAttributes();
					String viewid = node.getAttr("viewid");		
					node.getAttr("copyable");	
					String objid = null;
					// Looks up the wbobjid of this viewid for the owner; the first row's first
					// column is taken, and a failed query leaves objid null so the node is
					// skipped.
					Criteria criteria = new Criteria(dbname); 
					String tablename = "wbview";
					criteria.addSelectColumn(tablename + "." + "wbobjid");
					criteria.add(tablename + "." + "wbviewid",viewid);
					criteria.add(tablename + "." + "owner",owner);
					try{
						Vector vector = BasePeer.doSelect(criteria);
						if(vector.size()>0){
							Record record = (Record)vector.elementAt(0);
							objid = ""+ record.getValue(1).asString();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					//以objid为键记录目标页面中的viewid
					if(objid!=null){
						// A later node with the same objid replaces the earlier viewid in the map.
						ht.put(objid,viewid);
					}
				}
			}	
		}
		String tppPath = srcFileName;
		HtmlTree tree = new HtmlTree(tppPath);
		
		int size = tree.size();
		PublicTemplateExport.setResTag();//资源结点对照表
		Hashtable resTagAtt = PublicTemplateExport.getResTag();
		boolean istitle = false;
		for(int i=0;i<size;i++){//此源树的更改
			HtmlNode node = tree.getNode(i);
			if(node.getTag()!=null && node.getTag().equalsIgnoreCase("title")){
				if(node.getType()==0){
					istitle = true;
				}else{
					istitle = false;
				}
			}
			if(istitle){
				// Every node in the source's title span, the opening title node included, gets the
				// captured target title.
				node.setContent(tppCName);
			}else{
				if(node.getType()==0){
					String nodeTag = node.getTag();
					if(nodeTag!=null && resTagAtt!=null && resTagAtt.containsKey(nodeTag)){//即资源类结点
						Object obj = resTagAtt.get(nodeTag);
						String attValue = node.getAttr((String)obj);//得到资源属性值
						attValue = StringUtil.localPath(attValue);
							String fileseparator = "\\";
						// Resource attributes are rewritten exactly as in upTemplateViewid,
						// prefixing ..\_res_<tppname> and adding _abs_res for root-relative paths.
						if(attValue.startsWith(fileseparator)){//资源在根目录下
							attValue = ".." + fileseparator +"_res_" + tppname + fileseparator + "_abs_res" + attValue;	
							node.setAttr((String)obj,attValue);
						}else{
							attValue = ".." + fileseparator + "_res_" + tppname + fileseparator+attValue;
							node.setAttr((String)obj,attValue);
						}								
					}						
				}
				if(node.getType() == 3){
					node.getAttributes();
					String oldviewid = node.getAttr("viewid");						
					//copyable为true时不共享元素
					String copyable = node.getAttr("copyable");	
					// Copyable elements were stored with a minus-prefixed object id, so the same
					// prefix is applied before the lookup; for example viewid 15 is looked up as
					// -15.
					if(copyable != null && copyable.equalsIgnoreCase("true")){
						oldviewid = "-" + oldviewid;
					}					
					Object obj = ht.get(oldviewid);
					String newviewid = null;
					if(obj!=null){
						newviewid = (String)obj;
					}
					// Nodes whose key has no match keep their source viewid.
					if(newviewid != null && !newviewid.trim().equalsIgnoreCase("")){
						node.setAttr("viewid",newviewid);
					}
				}
			}	
		}
		// The rewritten source overwrites the target page that supplied the title and the viewid
		// map.
		tree.save(tarFileName);
		return tree;
	}
	
	/**
	*	替换页面中的viewid和标题
	*/
	//把srcFileName的内容保存为tarFileName,只是需要替换其中的viewid和模板题目
	public static synchronized HtmlTree replacSiteViewid(String srcFileName,String dbname,String owner,String tarFileName,String tppname){
System.out.println("srcFileName:" + srcFileName);				
System.out.println("tarFileName:" + tarFileName);	 					
		// Same map as in replacViewid: target objid to target viewid.
		Hashtable ht = new Hashtable();
		//1、找到目标页面的所有viewid进行存储
		HtmlTree tarTree = new HtmlTree(tarFileName);
		
		int tarSize = tarTree.size();
		boolean oistitle = false;
		String tppCName = "";
		for(int i=0;i<tarSize;i++){
			HtmlNode node = tarTree.getNode(i);
			if(node.getTag()!=null && node.getTag().equalsIgnoreCase("title")){
				if(node.getType()==0){
					oistitle = true;
				}else{
					oistitle = false;
				}
			}else{
				// Here title nodes themselves are excluded by the else, so tppCName is the content
				// of the last node strictly inside the title span.
				if(oistitle){
					tppCName = node.getContent();
				}else{
					if(node.getType() == 3){
						node.getAttributes();
						String viewid = node.getAttr("viewid");		
						node.getAttr("copyable");	
						String objid = null;
						Criteria criteria = new Criteria(dbname); 
						String tablename = "wbview";
						criteria.addSelectColumn(tablename + "." + "wbobjid");
						criteria.add(tablename + "." + "wbviewid",viewid);
						criteria.add(tablename + "." + "owner",owner);
						try{
							Vector vector = BasePeer.doSelect(criteria);
							if(vector.size()>0){
								Record record = (Record)vector.elementAt(0);
								objid = ""+ record.getValue(1).asString();
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						//以objid为键记录目标页面中的viewid
						if(objid!=null){
							ht.put(objid,viewid);
						}
					}
				}
			}	
		}
		String tppPath = srcFileName;
		HtmlTree tree = new HtmlTree(tppPath);
		new Vector(5,5);
		
		int size = tree.size();
		PublicTemplateExport.setResTag();//资源结点对照表
		PublicTemplateExport.getResTag();
		boolean istitle = false;
		for(int i=0;i<size;i++){//此源树的更改
			HtmlNode node = tree.getNode(i);
			if(node.getTag()!=null && node.getTag().equalsIgnoreCase("title")){
				if(node.getType()==0){
					istitle = true;
				}else{
					istitle = false;
				}
			}else{
				// Unlike replacViewid, resource attributes are left unchanged and only the title
				// span and viewids are rewritten.
				if(istitle){
					node.setContent(tppCName);
				}else if(node.getType() == 3){	
					node.getAttributes();
					String oldviewid = node.getAttr("viewid");						
					//copyable为true时不共享元素
					String copyable = node.getAttr("copyable");	
					// Applies the minus prefix for copyable elements so the key matches the objid
					// stored for copies.
					if(copyable != null && copyable.equalsIgnoreCase("true")){
						oldviewid = "-" + oldviewid;
					}					
					Object obj = ht.get(oldviewid);
					String newviewid = null;
					if(obj!=null){
						newviewid = (String)obj;
					}
					if(newviewid != null && !newviewid.trim().equalsIgnoreCase("")){
						node.setAttr("viewid",newviewid);
					}
				}	
			}
		}
		// The target file is replaced by the edited source tree.
		tree.save(tarFileName);
		return tree;
	}
	
	
	/**
	 * Initializes the configuration from a fixed directory and runs upTemplateViewid on one
	 * template with empty sysuserid, tppname and tppCName, so the title span is emptied; any
	 * exception is discarded.
	 */
	public static void main(String[] args){
		try{
			ConfigService.get().init("f:\\devuser\\webberconf");
			//生成模板的
			String tppPath = "F:\\devuser\\webberconf\\vsb\\template\\templateSeriesOne\\templatepublic\\yanan\\template";
			String dbname = "devuser";
			String owner = "2";
			upTemplateViewid(tppPath,dbname,owner,"","","");
		}catch(Exception e){
		}
		String s = "";
	}
}
