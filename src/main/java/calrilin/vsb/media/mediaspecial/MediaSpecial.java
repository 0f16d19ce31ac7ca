/*
 * Manages media specials (album-like records) for one owner: creating and editing them from a
 * multipart form, deleting them with everything under them, and reading single columns for
 * display. In the form path, savamediaspecial first runs parseUpload, which copies form fields
 * into request attributes and writes any uploaded cover image to the temp directory under a
 * generated name. It then either builds a new Wbmediaspecial or hands off to updateSpecial when e
 * is "edit". transactImage moves the cover into place. The held mediaSpecial field is shared by
 * save, update, getMediaSpecial(int) and savamediaspecial, so setRequest must come before any form
 * call.
 */
package calrilin.vsb.media.mediaspecial;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.BaseFileSystem;
import calrilin.core.GenerateUniqueId;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.media.db.value.Wbmediafile;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.media.util.GetCh2Spell;
import calrilin.vsb.media.util.MediaCalendar;
import calrilin.vsb.media.util.MediaPath;
import calrilin.vsb.media.util.TransactImage;
import calrilin.vsb.services.data.Firm;

public class MediaSpecial {
	private String ownerId = "";
	/**
	 * Default database name, replaced in the constructor by the one Firm returns for the owner;
	 * setOwner also writes this field.
	 */
	private String dbName="vsb";
	private Adapter adapter = null; 
	/**
	 * Record that the no-argument save() and update() persist; it is set by setValue, by
	 * savamediaspecial, or by getMediaSpecial(int) when it is still null.
	 */
	private Wbmediaspecial mediaSpecial = null;
	private HttpServletRequest request = null;
	private MediaPath mediaPath = null;
	private MediaCalendar mediaCalendar = null;
	private int imageWidth = 160; //缩略图模型的默认大小：宽度
	private int imageHeight = 120; //缩略图模型的默认大小：高度
	private GetCh2Spell spell = null;
	private String tempDir = null; /** 上传的临时文件存放的地址 */

	/**
	 * Form values filled by loadAttributes from request attributes, so they are only meaningful
	 * after parseUpload has run.
	 */
	private String desc = "";
	private String name = "";
	private String weight = "";
	private String putPeak ="";
	private String imageUrl = "";
	private String treeId = "";
	private String type = "";

  /**
   * The owner must be a numeric string, because Integer.parseInt throws NumberFormatException
   * otherwise; the adapter is bound to the owner's database from then on.
   */
  public MediaSpecial(String owner) {
    this.ownerId = owner;
    this.mediaPath = new MediaPath(Integer.parseInt(this.ownerId));
    this.mediaCalendar = new MediaCalendar();
    this.setDbName(Firm.getInstance().getDbName(this.ownerId));
  	this.adapter = AdapterFactory.createAdapter(this.getDbName(),true);
  }
  /**
   * Replaces the held record, then persists it; any exception is printed and turned into false.
   */
  public boolean save(Wbmediaspecial value){
  try{
       setValue(value);
       return save();
    }
    catch(Exception e){
    System.out.println("err is MediaSpecial.save:"+e.toString());
    e.printStackTrace();
    return false;
    }
 }
  public boolean save(){
    try{
    	this.adapter.save(this.mediaSpecial);
    	return true;
    }
    catch(Exception e){
    System.out.println( "err is MediaSpecial.save:" + e.toString() );
    e.printStackTrace();
    return false;
    }
  }
  
  /**
   * update() calls the same adapter.save as save(), so the two paths differ only in their log
   * text.
   */
  public boolean update(Wbmediaspecial value){
   try{
        setValue(value);
        return update();
     }
     catch(Exception e){
     	 System.out.println( "err is MediaSpecial.update:" + e.toString() );
     	 e.printStackTrace();
     	 return false;
     }
   }
 public boolean update(){
   try{
   	 	this.adapter.save(this.mediaSpecial);
   }
   catch(Exception e){
   		System.out.println( "err is MediaSpecial.update:" + e.toString() );
   		e.printStackTrace();
   		return false;
   }
    return true;
  }
  /**
   * Trims and parses the id, so " 42 " gives 42; null, empty or non-numeric input throws
   * NumberFormatException, and only that number is put into the SQL text.
   */
  private static long parseId(String id) {
    return Long.parseLong(id == null ? null : id.trim());
  }
  /**
   * Deletes every special whose wbtreeid matches, each through delete(int); only a failed query or
   * parse returns false, since a false from delete does not stop the loop.
   */
  public boolean deleteClass(String id){
    try {
        String strsql = "select wbmediaspecialid from wbmediaspecial where wbtreeid=" + parseId(id);
        Vector v = BasePeer.executeQuery(strsql);
         for ( int i = 0; i < v.size(); i++ ) {
              Record r = (Record)v.get(i);
              // An unreadable id becomes -1 and is still passed to delete.
              int delid = r.getValue(1).asInt(-1);
              delete(delid);
          }
    }
    catch(Exception ex) {
        System.out.println("err is MediaSpecial.deleteClass():" + ex.toString());
        ex.printStackTrace();
        return false;
    }
      return true;
  }
  /**
   * Same walk as deleteClass, but every exception is swallowed, so a failure part way leaves the
   * rest undeleted with no sign to the caller.
   */
  public void classdel(String treeid){
   try {
       String str = "select wbmediaspecialid from wbmediaspecial where wbtreeid =" + parseId(treeid);
       Vector v = BasePeer.executeQuery( str );
       if (v != null && v.size() > 0) {
             for (int i = 0; i < v.size(); i++) {
                Record r = (Record) v.get(i);
                delete( Integer.parseInt(r.getValue(1).asString("")));
             }
        }
   }
   catch(Exception ex) {
     
   }
  }
  //按ID删除音乐专辑
  public boolean delete(int id){
    try{
       // This call also seeds this.mediaSpecial when it is null, which changes what a later
       // savamediaspecial does.
       Wbmediaspecial temp=getMediaSpecial(id); //取得专辑对象
       if (temp!=null){
       	 String spimg = temp.getWbimageurl();
       	 String spid = String.valueOf(temp.getWbmediaspecialid());
       	 String delspsql = "delete from wbmediaspecial where wbmediaspecialid=" + spid;
		 BasePeer.executeStatement( delspsql );
		 if (spimg!=null&&!spimg.equals("")){
       			BaseFileSystem.deleteFile(mediaPath.getdelSpecialPath(spimg)); //删除专辑图片
       	 }
		 String delcommend = "delete from wbmediacommend where wbmediafileid=0 and wbmediaspecialid=" + spid;
		 BasePeer.executeStatement( delcommend );
		 // Type 1 reviews belong to a special and keep the special's id in the wbmediafileid
		 // column.
		 String delreviewsql = "delete from wbmediareview where wbmeidareviewtype=1 and wbmediafileid =" + spid;
		 BasePeer.executeStatement( delreviewsql );
       }
       // Files are looked up even when the special row was not found, so files still tied to this
       // id are removed.
       ArrayList arraylist = findSpecialFiles(String.valueOf(id)); //取得专辑中的文件对象
       //删除专辑内文件
      for(int i = 0; i < arraylist.size(); i++){ //删除每一个文件
          Wbmediafile tempfile = null;
          tempfile = (Wbmediafile)arraylist.get(i);
          String delid = String.valueOf( tempfile.getWbmediafileid() ); //取专辑内文件的ID
          String fileUrl = tempfile.getWbfileurl();
          String filePre = tempfile.getWbimageurl();
          int filetype = tempfile.getWbfiletype();
          String delsql = "delete from wbmediafile where wbmediafileid=" +delid ;
          // The database row goes first, then the files on disk.
          BasePeer.executeStatement(delsql); //删除数据表WBMEDIAFILE的相应纪录
          if (fileUrl!=null&&!fileUrl.equals("")){
                  BaseFileSystem.deleteFile(mediaPath.getdelMusicPath(fileUrl));
                  //删除音乐文件
          }
          if (filePre!=null&&!filePre.equals("")){
                  BaseFileSystem.deleteFile(mediaPath.getdelMusicPath(filePre));
                     //删除音乐预览文件
          }
          String delcommend = "delete from wbmediacommend where wbmediaspecialid=0 and wbmediafileid=" + delid;
		  BasePeer.executeStatement( delcommend );
		 String delreviewfilesql = "delete from wbmediareview where wbmeidareviewtype=0 and wbmediafileid =" + delid;
		 BasePeer.executeStatement( delreviewfilesql );
		 
		// The music table is the default; filetype 1 uses the picture table and 2 the video table,
		// and any other value such as 0 or 3 falls back to music. For example, filetype 2 with id
		// 7 gives "delete from wbmediavideo where wbmediafileid=7".
		String delextsql = "delete from wbmediamusic where wbmediamusicid=" + delid;
		if(filetype==1) {
	delextsql = "delete from wbmediapic where wbmediapicid=" + delid;
		}
		else if(filetype==2) {
		    delextsql = "delete from wbmediavideo where wbmediafileid=" + delid;
		}
		BasePeer.executeStatement( delextsql );
      }
       return true;
  }catch(Exception e){
   System.out.println("err is MediaSpecial.delete():"+e.toString());
     e.printStackTrace();
     return false;
  }
 }
 //取得专辑中文件列表
 private ArrayList findSpecialFiles( String id){
      ArrayList arraylist=null;
      try{
      String filter="select * from wbmediafile where wbmediaspecialid="+id;
      arraylist= (ArrayList)adapter.find( Wbmediafile.class,filter,null );
      }
      catch(Exception e){
      System.out.println("err is MediaSpecial.getMediaId:"+e.toString());
      	e.printStackTrace();
      	return null;
      }
      if (arraylist!=null){
           return arraylist;
      }else{
           return null;
      }
    }
   	//按条件得到音乐专辑
	public Wbmediaspecial getMediaSpecial(String filter){
      	  ArrayList arraylist=null;
	      try{
	       arraylist= (ArrayList)this.adapter.find(Wbmediaspecial.class,filter,null);
	      }
	      catch(Exception e){
	      System.out.println("err is MediaSpecial.getMediaSpecial:"+e.toString());
			e.printStackTrace();
			return null;
	      }
	      if (arraylist!=null && arraylist.size() > 0){
	           return (Wbmediaspecial)arraylist.get(0);
	      }
	      else{
	         return null;
	      }
    }
	//取得音乐专辑
    public Wbmediaspecial getMediaSpecial(int id){
	 if (this.mediaSpecial==null){
		     this.mediaSpecial=new Wbmediaspecial(id);
	 }
	      Wbmediaspecial temp=null;
	      try{

	       temp=(Wbmediaspecial)this.adapter.getById(new Wbmediaspecial(id));
	      }
	      catch(Exception e){
	      System.out.println("err is MediaSpecial.getMediaSpecial:"+e.toString());
	      		e.printStackTrace();
	      		return null;
	      }
	      if (temp!=null){
	      return temp;
	      }else{
	         return null;
	      }
    }
  /**
   * Returns the special's wbtreeid as text, or "0" when the id does not parse, no row exists or
   * the query fails.
   */
  public String getSpecialParentId(String id){
   String prentid = "0";
    try {
            String strsql = "select wbtreeid  from wbmediaspecial where wbmediaspecialid=" + parseId(id);
            Vector v = BasePeer.executeQuery(strsql);
            if (v != null && v.size() > 0) {
               Record r = (Record) v.get(0);
               return r.getValue(1).asString();
            }
    }
    catch(Exception ex) {
    System.out.println("err is MediaSpecial.getSpecialParentId " + ex.toString());
    ex.printStackTrace();
    }
   return prentid;
  }
  /**
   * Reads the parent (wbtreefid) of a tree node, with the same "0" default as getSpecialParentId.
   */
  public String getParentId(String id){
   String prentid = "0";
   try {
       String strsql = "select wbtreefid from wbtree where  wbtreeid =" + parseId(id);
       Vector v = BasePeer.executeQuery(strsql);
       if (v != null && v.size() > 0) {
           Record r = (Record) v.get(0);
           return r.getValue(1).asString();
       }
    }
    catch(Exception ex) {
    System.out.println("err is MediaSpecial.getParentId " + ex.toString());
    ex.printStackTrace();
    }
   return prentid;
  }
  /**
   * wbimageurl is reduced to the bare file name by MediaPath.fileNameOnly before it is kept.
   */
  private void loadAttributes() {
    this.desc = (String)this.request.getAttribute( "wbdesc" );
	this.name = (String)this.request.getAttribute( "wbname" );
	this.weight = (String)this.request.getAttribute( "wbweight" );
	this.putPeak = (String)this.request.getAttribute( "wbfirst" );
	this.imageUrl = MediaPath.fileNameOnly((String)this.request.getAttribute( "wbimageurl" ));
	this.treeId = (String)this.request.getAttribute( "id" );
  }
  /**
   * Applies the edit form to the stored record and returns the special's parent tree id, or null
   * when parsing the upload fails; the argument is only echoed back as the "e" attribute.
   */
  private String updateSpecial(String e){
   try{
        parseUpload();
    }
    catch(FileUploadException ex) {
    System.out.println("err is FileUploadException " + ex.toString());
    ex.printStackTrace();
    return null;
    }
    catch(Exception ex) {
    System.out.println("err is Exception " + ex.toString());
    ex.printStackTrace();
    return null;
    }     
	String id = (String)this.request.getAttribute( "id" );
	String desc = (String)this.request.getAttribute( "wbdesc" );
	if (desc==null){
	  desc = "";
	}
	String name = (String)this.request.getAttribute( "wbname" );
	String wbputpeak = (String)this.request.getAttribute( "wbfirst" );
	String wbimageurl = MediaPath.fileNameOnly((String)this.request.getAttribute( "wbimageurl" ));
	String dis = (String)this.request.getAttribute("dis");
	String type = (String)this.request.getAttribute("type");
	Wbmediaspecial value=new Wbmediaspecial();
	// The stored record replaces the new one, so columns the form does not set here, such as
	// weight, tree id and owner, keep their stored values.
	value=getMediaSpecial(Integer.parseInt(id));
	value.setWbname(name);
	if (desc==null) desc=" ";
	value.setWbdesc(desc);
	value.setWbputpeak(Integer.parseInt(wbputpeak));
	value.setWbupdatedate(new Date()); //加上改后的时间
	spell = new GetCh2Spell();
	// Only the first begin character is kept, upper-cased; begin characters "zj" give "Z".
	String spellfirst=spell.getBeginCharacter(name).substring(0,1).toUpperCase();
	if (spellfirst!=null&&!spellfirst.equals("")){
		    value.setWbspellfirst(spellfirst);
	}else{
			value.setWbspellfirst("w");
	}
		// A new cover deletes the old image file, moves the upload out of temp, and stores the
		// name musicspecialpreviewFileName returns for the type.
		if (!wbimageurl.equals("")&&wbimageurl!=null){//是否有新图片上传?
			    String deloldimage = value.getWbimageurl(); //取原图片用于删除
			    if (deloldimage!=null){
			    deloldimage=deloldimage.trim();
	    String aimPath=mediaPath.getdelSpecialPath(deloldimage);
			    BaseFileSystem.deleteFile(aimPath); //删除原始图片
			}
	transactImage(wbimageurl); //保存新图片
    wbimageurl = mediaPath.musicspecialpreviewFileName(wbimageurl,type); //给新图片重命名
	    value.setWbimageurl(wbimageurl);
		}
	// java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d text and throws IllegalArgumentException
	// otherwise, so getFormatDate must return that form.
	if(type.equals("music")){//发行时间,发行公司
			String pyear = this.request.getAttribute("pyear").toString().trim();
			String pmonth = this.request.getAttribute("pmonth").toString().trim();
			String pday = this.request.getAttribute("pday").toString().trim();
			String strdate = "1970-01-01"; //默认的发行时间
			if (pyear!=null||!pyear.equals("")||pmonth!=null||!pmonth.equals("")||pday!=null||!pday.equals("")){
				strdate = mediaCalendar.getFormatDate(pyear,pmonth,pday);
				 value.setWbpublishdate(java.sql.Date. valueOf(strdate));
			}
			String disccompany = (String)this.request.getAttribute( "disccompany" );
			value.setWbdisccompany(disccompany);
	}
    // Language, director and player share wbdisccompany, joined by "#", with empty parts replaced
    // by ")!@$%(". String.split drops trailing empty strings, so the marker keeps all three
    // positions: "en", "" and "A" become "en#)!@$%(#A", which splits into three parts.
    if(type.equals("video")){//视频信息，语言、导演、主演
	      String wblanguage = this.request.getAttribute("wblanguage").toString().trim();
	      if (wblanguage==null||wblanguage.equals("")){
	        wblanguage=")!@$%(";
	      }
	      String director = this.request.getAttribute("director").toString().trim();
	      if (director==null||director.equals("")){
	        director=")!@$%(";
	      }
	      String player = this.request.getAttribute("player").toString().trim();
	      if (player==null||player.equals("")){
		      player=")!@$%(";
		  }
	      String tempStr=wblanguage+"#"+director+"#"+player;
	      value.setWbdisccompany(tempStr);
    }
	// The result of update is not checked; the success message is set either way.
	update(value);
	// From here id holds the special's tree id, which becomes the return value.
	id = getSpecialParentId(id);
	this.request.setAttribute( "msg", "修改专辑成功");
	this.request.setAttribute("e", e);
	this.request.setAttribute("dis", dis);
    this.request.setAttribute("type", type);
    return id;
  }
     //取专辑语言、导演、主演的方法
   public String getdirector(String director,int i) {
	      if (director.equals("")){
	      	return null;
	      }
	      String tempStr = "";
	      String[] temparrayStr = director.split("#");
	    
	      tempStr=temparrayStr[i];
	      if(tempStr.equals(")!@$%(")) {
		      	tempStr="";
		  }
	      return tempStr;
    }
  /**
   * Builds a new special from the form only when no record is held; otherwise the held record is
   * saved as it is. Returns null, except on the edit path, which returns the parent tree id from
   * updateSpecial.
   */
  public String savamediaspecial(){
	try{
		      parseUpload();
    }
	    catch(FileUploadException ex) {
	    	System.out.println("err is MediaSpecial.FileUploadException " + ex.toString());
	    	ex.printStackTrace();
	    	return null;
	    }
	    catch(Exception ex) {
	    	System.out.println("err is MediaSpecial.Exception " + ex.toString());
	    	ex.printStackTrace();
	    	return null;
	    }  
	    if (this.mediaSpecial==null){
	       String e = (String)this.request.getAttribute("e");
	       String dis = (String)this.request.getAttribute("dis");
	       this.type = (String)this.request.getAttribute("type");
	       loadAttributes();
	       // "edit" leaves the create path before any new record is built.
	       if (e!=null&&e.equals("edit")){
	    	 return updateSpecial("edit");
	       }
	       this.mediaSpecial=new Wbmediaspecial();
	       // A missing tree id files the special at tree node 0.
	       if (this.treeId==null||this.treeId.equals("")){
	    	    this.treeId="0";
	       }
	       this.mediaSpecial.setWbname(this.name);
	       if (this.desc==null) this.desc=" ";
	       this.mediaSpecial.setWbdesc(this.desc);
	       // Weight and wbfirst must be numeric, or NumberFormatException escapes this method.
	       this.mediaSpecial.setWbweight(Integer.parseInt(this.weight));
	       this.mediaSpecial.setWbputpeak(Integer.parseInt(this.putPeak));
	       this.spell = new GetCh2Spell();
	       String spellfirst=this.spell.getBeginCharacter(this.name).substring(0,1).toUpperCase();
	       if (spellfirst!=null&&!spellfirst.equals("")){
	    	    this.mediaSpecial.setWbspellfirst(spellfirst);
	       }else{
	    	    this.mediaSpecial.setWbspellfirst("w");
	       }
	       if (!this.imageUrl.equals("")&&this.imageUrl!=null){//是否有新图片上传?
	    	    transactImage(this.imageUrl);
	            this.imageUrl = mediaPath.musicspecialpreviewFileName(this.imageUrl,this.type); //给新图片重命名

	       }
	       this.mediaSpecial.setWbimageurl(this.imageUrl);
	       this.mediaSpecial.setWbtreeid(Integer.parseInt(this.treeId));
	       this.mediaSpecial.setWbcreatedate(new Date());
	       this.mediaSpecial.setOwner(Integer.parseInt(this.ownerId));
	       if(this.type.equals("music")){//发行时间,发行公司
	    		String pyear = this.request.getAttribute("pyear").toString().trim();
	    		String pmonth = this.request.getAttribute("pmonth").toString().trim();
	    		String pday = this.request.getAttribute("pday").toString().trim();
	    		String strdate = "1970-01-01"; //默认的发行时间
	    		if (pyear!=null||!pyear.equals("")||pmonth!=null||!pmonth.equals("")||pday!=null||!pday.equals("")){
	    			strdate = mediaCalendar.getFormatDate(pyear,pmonth,pday);
	    			if (strdate!=null&&!strdate.equals("")){
	    		    	   this.mediaSpecial.setWbpublishdate(java.sql.Date. valueOf(strdate));
	    			}
	    		}
	    		String disccompany = (String)this.request.getAttribute( "disccompany" );
		   		this.mediaSpecial.setWbdisccompany(disccompany);
	       }
	       if(this.type.equals("video")){//视频信息，语言、导演、主演
		      String wblanguage = this.request.getAttribute("wblanguage").toString().trim();
		      if (wblanguage==null||wblanguage.equals("")){
		        wblanguage=")!@$%(";
		      }
		      String director = this.request.getAttribute("director").toString().trim();
		      if (director==null||director.equals("")){
		        director=")!@$%(";
		      }
		      String player = this.request.getAttribute("player").toString().trim();
		      if (player==null||player.equals("")){
			      player=")!@$%(";
			  }
		      String tempStr=wblanguage+"#"+director+"#"+player;
		      this.mediaSpecial.setWbdisccompany(tempStr);
	       }
	       // These attributes are echoed back so the next page can see the mode, type and tree
	       // node.
	       this.request.setAttribute("e", e);
	       this.request.setAttribute("dis", dis);
	       this.request.setAttribute("type", this.type);
	       this.request.setAttribute("id", this.treeId);
	    }
	    // The boolean from save is not checked, so a failed insert still returns null like a
	    // success.
	    save(this.mediaSpecial);
	    BaseFileSystem.deleteFile(mediaPath.getTemp(this.imageUrl)); //删除临时图片文件
       return null;
  }
  //专辑封面上传
  private void parseUpload()throws FileUploadException,Exception{
      String fullpath= new String();
      DiskFileItemFactory factory = new DiskFileItemFactory();
      // Items up to 128 KB stay in memory and larger ones spool to temp.file.root; the whole
      // request is capped at 100 MB, and going over that makes parseRequest throw a
      // FileUploadException.
      factory.setSizeThreshold(1024 * 128);
      String tempPath = StringUtil.fixPath( CalrilinResources.getString( "temp.file.root" ) );
      CalrilinFileSystem.checkFatherDirExist( tempPath );
      factory.setRepository(new File(tempPath));
      ServletFileUpload upload = new ServletFileUpload(factory);
      upload.setSizeMax(1024 * 1024 * 100);
      List items = upload.parseRequest(request);

      Iterator iter = items.iterator();
      while (iter.hasNext()) {
	   FileItem item = (FileItem) iter.next();
	   if (item.isFormField()){
	     request.setAttribute(item.getFieldName(), StringUtil.toLocal( item.getString()));
	    }
      }
     
      iter = items.iterator();
      for (int i = 0; i <items.size(); i++) {
	     FileItem item = (FileItem) items.get(i);
	     if (!item.isFormField()){
			    // Client paths are cut to their last segment after '/' becomes '\', so
			    // "C:\pics\a.jpg" and "pics/a.jpg" both give "a.jpg".
			    String name = item.getName().replace('/', '\\');
			    int index = name.lastIndexOf('\\');
			    if (index != -1) {
			        name = name.substring(index + 1);
			    }
		 	// No file chosen yields an empty name, stored as an empty attribute so later code sees
		 	// "" rather than null.
		 	if (name.equals("")){
		 	 	request.setAttribute( item.getFieldName(), name);
			}else{
		    	 	String basePath = mediaPath.getTemp();
		      		CalrilinFileSystem.checkFatherDirExist( basePath );
		      		int spname = name.lastIndexOf('.');
		      		if (spname != -1) {
		        		// Only the extension, such as ".jpg", is kept; a name with no dot keeps
		        		// the whole name and is then judged by isImageFileName.
		        		name = name.substring(spname,name.length());
		      		}
		      		if (!StringUtil.isImageFileName(name)) {
		      			throw new FileUploadException("unsupported file type: " + name);
		      		}
		      		// The stored name is year, month and day run together, then a unique
		      		// identifier, then the extension, which keeps uploads from overwriting each
		      		// other in the temp directory.
		      		name = "" + mediaCalendar.getYear() + mediaCalendar.getMonth() + mediaCalendar.getDay() + GenerateUniqueId.getIdentifier() + name;
		  		fullpath= basePath + File.separator + name;
		  		tempDir = basePath + File.separator;
		  		request.setAttribute( item.getFieldName(), name );
		 		if (!name.equals("")){
			 		CalrilinFileSystem.checkFileFatherDirExist( fullpath );
			 		File f=new File(fullpath);
					item.write(f);
				}
			}
          }
	   }
  }
    //缩图和原图
   public void transactImage(String imageName){
   	try{
		  TransactImage transact = new TransactImage();
		  String originalPath = mediaPath.getTemp(imageName); //图片原始路径
		  String aimPath = mediaPath.getSpecialPath(imageName,this.type); //图片目标路径
		  if (mediaPath.getTypeext(imageName).equalsIgnoreCase("jpg")){
			      transact.alterSize(originalPath,aimPath,this.imageWidth,this.imageHeight);
		           
		  }else{
			    	BaseFileSystem.copyFile(originalPath, aimPath);
		  }
		  BaseFileSystem.deleteFile(originalPath); // 删除临时文件   
	   }
	   catch(Exception ex) {
	    	System.out.println("err is MediaSpecial.transactImage" + ex.toString());
	    	ex.printStackTrace();
	   }       	   
    }
    //取专辑描述
  public String getdesc(String id){
  String result = "";
     try {
         String strsql = "select wbdesc from wbmediaspecial where wbmediaspecialid=" + parseId(id);
         Value value = BasePeer.getOneValue(strsql, getDbName() );
         if (value == null) {
             return "";
         }
         result = value.asString();
         if (result != null && result.length() > 15) {
             result = result.substring( 0, 15 );
         }
         if ( result == null || result.equals ("null") ) {
             result = "";
         }
     }
     catch (Exception ex) {
         ex.printStackTrace();
     }
     return  result;
  }
    //取专辑中歌曲点击数和
  public String getTotalClick(String id){
         String result = "0";
         long key;
         try {
             key = parseId(id);
         }
         catch (NumberFormatException ex) {
             return result;
         }
         String strsql = "select wbmediatotal from  wbmediatotalclick where wbmediaspecialid=" + key;
         Value value = BasePeer.getOneValue(strsql, getDbName() );
         if (value != null) {
             result = value.asString();
         }
          return  result ;
   }
   /**
    * Returns the raw column: the disc company for music, or the "#"-joined language, director and
    * player for video.
    */
   public String getcompany(String id){
         String result = "";
         long key;
         try {
             key = parseId(id);
         }
         catch (NumberFormatException ex) {
             return result;
         }
 	 String strsql = "select wbdisccompany from wbmediaspecial where wbmediaspecialid=" + key;
         Value value = BasePeer.getOneValue(strsql, getDbName() );
         if (value != null) {
             result = value.asString();
         }
          return  result ;
   }
   /**
    * getLanguage, getDirector and getPlayer read parts 0, 1 and 2 of the packed column through
    * getdirector; an empty column gives "".
    */
   public String getLanguage(String id){
  	String temp = "";
  	String result = "";
  	temp =  getcompany(id);
  	if (temp != null && (!temp.equals (""))) {
  		result = getdirector(temp,0);
			result = trimstr(result);
  	}
  	return  result ;
   }
   public String getDirector(String id){
  	String temp = "";
  	String result = "";
  	temp = getcompany(id);
  	if (temp != null && (!temp.equals (""))) {
  		result = getdirector(temp,1);
  		result = trimstr(result);
  	}
  	return  result ;
   }
   public String getPlayer(String id){
  	String temp = "";
  	String result = "";
  	temp = getcompany(id);
  	if (temp != null && (!temp.equals (""))) {
  		result = getdirector(temp,2);
		result = trimstr(result);
  	}
  	return  result ;
   }
   /**
    * Turns only the empty-field marker into ""; null and other values pass through.
    */
   public String trimstr(String str){
      if (str != null && (str.equals (")!@$%("))){
         str = "";
      }
      return str;
   }

   /**
    * Despite its name, this sets the database name, and geOwner returns it; getOwner returns the
    * owner id.
    */
   public void setOwner(String dbName) {
		this.dbName = dbName;
	}

	public String geOwner() {
		return this.dbName;
	}
  public Wbmediaspecial getValue() { 
      return this.mediaSpecial;
  }
  public void setValue(Wbmediaspecial value) {
      this.mediaSpecial = value;
  }
	 public String getDbName(){
	    return this.dbName;
	  }
	 public String getOwner() {
		return this.ownerId;
	}
	 public int getImageheight(){
	    return this.imageHeight;
	  }
	  public int getImagewidth(){
	     return this.imageWidth;
	  }
	   public HttpServletRequest getRequest(){
	    return this.request;
	  }

	    public void setDbName(String dbName){
	     this.dbName=dbName; 
		}
	  
	  public void setImagewidth(int imagewidth){
	      this.imageWidth=imagewidth;
	  }
	  
	  public void setImageheight(int imageheight){
	      this.imageHeight = imageheight;
	  }
	 
	  /**
	   * Must be called before savamediaspecial, because parseUpload parses this request and every
	   * form value is read back from its attributes.
	   */
	  public void setRequest(HttpServletRequest request){
	    this.request=request; 
	  }

}
