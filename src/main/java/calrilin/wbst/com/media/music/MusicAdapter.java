/*
 * Reads and updates music data for one database and owner: album and file lookups, moving between
 * neighbouring files inside an album, lyric and tree queries, click counters and per-user
 * favourites. Nearly all methods build SQL text and run it through BasePeer or a list class's
 * executeQuery. Most numeric ids pass through idValue or a digits-and-commas pattern before they
 * are concatenated into that text. The dbName and owner set by the constructor are shared by every
 * query. getTree and getFirst share treeIdBuffer, which buildTreeCondition clears and
 * collectLeafTreeIds fills before the ids are read back.
 */
package calrilin.wbst.com.media.music;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.Util;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.vsb.column.Manager;
import calrilin.vsb.util.List;
import calrilin.vsb.util.MultiList;

public class MusicAdapter {	
	/**
	 * Database name handed to every query and insert; it stays empty until a constructor sets it.
	 */
	String dbName = "";
	/**
	 * Owner value spliced into owner filters and inserts, quoted in some queries and bare in
	 * others; it stays empty when the one-argument constructor is used.
	 */
	String owner = "";
	/**
	 * Scratch list of leaf tree ids, each followed by a comma; being instance state, it holds a
	 * result only between the reset in buildTreeCondition and the read that follows it.
	 */
	private StringBuffer treeIdBuffer = new StringBuffer();
	public MusicAdapter(String dbName){
        this.dbName = dbName;
	}
    public MusicAdapter(String dbName, String owner){
        this.dbName = dbName;
        this.owner = owner;
    }

    // A non-numeric id becomes the SQL null literal, which matches no row.
    private static String idValue(String id){
        try{
            // Parsing and printing again normalises the id, so " 042 " becomes "42"; a null id
            // throws on trim and also ends as "null".
            return String.valueOf(Long.parseLong(id.trim()));
        }catch(Exception ex){
            return "null";
        }
    }

    public String getfile(String wbmediaspecialid,String musicfileid,String option){
        // option is spliced in as the comparison operator; for < or <= the rows are sorted
        // descending so the first row is the nearest lower id, otherwise ascending gives the
        // nearest higher one. With ids 3, 5, 8 and musicfileid 5, ">" yields 8 and "<" yields 3.
        String sql="select wbmediafileid from wbmediafile where wbmediaspecialid="+idValue(wbmediaspecialid)+" and wbmediafileid"+
                   option+idValue(musicfileid)+" order by wbmediafileid"+("<".equals(option) || "<=".equals(option) ? " desc" : "");
        try{
          Vector v=BasePeer.executeQuery(sql,dbName);
          // null means there is no neighbour in that direction; unlike getFrontMusic and
          // getNextMusic there is no wrap-around here.
          if(v.size()<=0)
              return null;
          Record record=(Record)v.elementAt(0);
          return record.getValue("wbmediafileid").asString();
        }
       catch(Exception ex){
           // Any query failure is printed and reported as null, the same as finding no row.
           ex.printStackTrace();
           return null;
       }
    }

    public String getNext(String wbmediaspecialid,String musicfileid){
        // Next is the nearest higher id in the same album.
        return getfile(wbmediaspecialid,musicfileid,">");
    }

    public String getFront(String wbmediaspecialid,String musicfileid){
        // Front is the nearest lower id in the same album.
        return getfile(wbmediaspecialid,musicfileid,"<");
    }

    public String getMusicLyric(String wbfileid)throws DataSetException{
        // The lyric comes from wbmediamusic, whose id equals the file id; the owner filter is
        // unquoted here.
        String sql="select wblyric from wbmediafile,wbmediamusic where "+
                "wbmediafile.wbmediafileid=wbmediamusic.wbmediamusicid "+
                "and wbmediafileid="+idValue(wbfileid)+
                " and wbmediafile.owner="+owner;

        MultiList list=new MultiList();
        list.executeQuery(sql,dbName,1);
        // No matching row gives an empty string rather than null.
        if(list.Nums<=0)
              return "";
        return list.getValue(0,0);
    }

    public MultiList getMusic(String wbfileid){
        try{
            // Joins file to album to tree, so one row carries the album id, file name, file url
            // and tree name.
            String sql="select wbmediaspecial.wbmediaspecialid,wbmediafile.wbname,wbfileurl,wbtree.wbname"+
                    " from wbtree , wbmediaspecial ,wbmediafile"+
                    " where wbmediafileid="+idValue(wbfileid)+" and  "+
                "wbmediaspecial.wbmediaspecialid=wbmediafile.wbmediaspecialid "+
                    " and  wbtree.wbtreeid=wbmediaspecial.wbtreeid "
                    ;
            MultiList list=new MultiList();
            list.executeQuery(sql,dbName,1);
            return list;
        }catch(Exception e){
            // Any failure yields an empty list, so an error looks the same as no match.
            return new MultiList();
        }
    }

    public MultiList getMusicAll(String wbfileid){
    try{
        String files=wbfileid;
        // Only one trailing comma is removed, so "12,15," becomes "12,15".
        if(files.endsWith(",")) files=files.substring(0,files.length()-1);
        // Anything other than digits, commas and whitespace returns an empty list before the text
        // reaches the in clause.
        if(!files.matches("[0-9,\\s]*")) return new MultiList();
        String sql="select wbmediaspecialid,wbname,wbfileurl from wbmediafile where wbmediafileid in("+files+")";
        MultiList list=new MultiList();
        list.executeQuery(sql,dbName,1);
        return list;
    }catch(Exception e){
        return new MultiList();
    }
    }

    // Recursively collects the ids of leaf music trees below currtreeid into treeIdBuffer.
    private void collectLeafTreeIds(String currtreeid)throws DataSetException,java.lang.Exception{
        // A non-numeric id becomes "null", and the child query then finds nothing.
        currtreeid = idValue(currtreeid);
        List list = new List();
        String sql = "select wbtreeid,wbname from wbtree where wbtreefid=" +
                     currtreeid+" and wbapptype='music' "+" and owner=" + owner +
                     "";
        list.executeQuery(sql, dbName, -1);
        // A node with no music children counts as a leaf and is recorded. For node 1 with children
        // 2 and 3, where 2 has child 4, the buffer becomes "4,3,".
        if ( list.Nums == 0 ){
            treeIdBuffer.append(currtreeid);
            treeIdBuffer.append(",");
        }
        else {
            // Depth-first recursion in the order the query returns children, with one query per
            // visited node.
            for (int j = 0; j < list.Nums; j++ )
                collectLeafTreeIds(list.getValue(j, 0));
        }
    }

    private String buildTreeCondition(String currtreeid)throws DataSetException,java.lang.Exception{
       String condition="";
       // The buffer must be cleared first, or ids left by an earlier call would be added to this
       // condition.
       treeIdBuffer.setLength(0);
       collectLeafTreeIds(currtreeid);
       // Splits the buffered text and joins the pieces with commas between them and none after the
       // last, ready for an in clause.
       String[] treeids = StringUtil.stringToArray(treeIdBuffer.toString(), ',');
       for (int i = 0; i < treeids.length; i++ ){
           condition += treeids[i];
           if ( i < treeids.length - 1 )
               condition += ",";
       }
       return condition;
    }

    public BaseList getTree(String currtreeid,String first)throws DataSetException,java.lang.Exception{
       String condition=buildTreeCondition( currtreeid );
       List list=new List();
       // Keeps only the leaf trees whose wbspellfirst equals first. Backslashes and then single
       // quotes are doubled so the value stays inside the quoted literal; O'Neil becomes O''Neil.
       String sql="select wbtreeid , wbname  from wbtree where wbtreeid in("+condition+
                           ")"+" and owner='"+owner+"' and wbspellfirst='"+StringUtil.replace(StringUtil.replace(first,"\\","\\\\"),"'","''")+"' order by wbspellfirst";
              BaseList treeList=new BaseList();
              treeList.executeQuery(sql,dbName,-1);
              return treeList;
    }

    public BaseList getFirst(String currtreeid)throws DataSetException,java.lang.Exception{
       String condition=buildTreeCondition(currtreeid);
       // Gives the sorted distinct first-letter values among the leaf trees, the values getTree
       // can be filtered by.
       String sql="select distinct wbspellfirst from wbtree where wbtreeid in("+condition+
                           ")"+
                   "  and owner='"+owner+"' order by wbspellfirst";
       BaseList list=new BaseList();
       list.executeQuery(sql,dbName,-1);
       return list;
    }

    public int getMusicNum(String wbmediaspecialid)throws DataSetException,NumberFormatException{
        String sql="select count(*) from wbmediafile where wbmediaspecialid="+idValue(wbmediaspecialid);
        BaseList list=new BaseList();
        list.executeQuery(sql,dbName,-1);
        // The count comes back as text and is parsed; a value that is not an integer throws
        // NumberFormatException to the caller.
        return Integer.parseInt(list.getValue(0,0));
    }
    public BaseList getSpecial(String wbtreeid)
    {
        // Returns every album in the given tree with its tree name, image, description, update
        // date, id and company.
        String sql="select wbmediaspecial.wbname ,wbtree.wbname ,wbimageurl ,wbmediaspecial.wbdesc ,"+
                   "wbmediaspecial.wbupdatedate ,wbmediaspecialid,wbdisccompany from wbmediaspecial,wbtree "+
                   "where wbmediaspecial.wbtreeid=wbtree.wbtreeid and wbmediaspecial.wbtreeid="+idValue(wbtreeid)+
                   " and wbmediaspecial.owner='"+owner+"'";
        BaseList list=new BaseList();
        list.executeQuery(sql,dbName,-1);
        return list;
    }
    public BaseList getSpecialById(String wbspecialid)
    {
        // Same columns as getSpecial plus total grade and show times, for a single album id.
        String sql="select wbmediaspecial.wbname ,wbtree.wbname ,wbimageurl ,wbmediaspecial.wbdesc ,"+
                   "wbmediaspecial.wbupdatedate ,wbmediaspecial.wbmediaspecialid ,wbtotalgrade,"+
                   "wbshowtimes,wbdisccompany from wbmediaspecial,wbtree where wbmediaspecial.wbtreeid=wbtree.wbtreeid "+
                   " and wbmediaspecial.wbmediaspecialid="+idValue(wbspecialid)+" and wbmediaspecial.owner='"+owner+"'";
        BaseList list=new BaseList();
        list.executeQuery(sql,dbName,-1);
        return list;
    }

    public String getCilckNums(String wbspecialid)throws DataSetException{
        String sql="select wbmediatotal from wbmediatotalclick where wbmediaspecialid="+idValue(wbspecialid)+" and owner='"+owner+"'";
        BaseList list=new BaseList();
        list.executeQuery(sql,dbName,-1);
        // An album without a click row reports "0" as text.
        if(list.Nums>0) return list.getValue(0,0);
        return  "0";
    }

    public BaseList getMusicList(String fileid)throws DataSetException{
        // The id list goes through stringToArray and arrayToString before the pattern check, so
        // only digits, commas and whitespace reach the in clause.
        String music = calrilin.core.StringUtil.arrayToString(calrilin.core.StringUtil.stringToArray(fileid,','));
        if(!music.matches("[0-9,\\s]*")) return new BaseList();
        // Only files that have a wbmediamusic row, an album and a tree are returned, highest id
        // first.
        String sql="select wbmediafile.wbmediafileid,wbmediafile.wbname,wbfileurl,wblyric,wbtree.wbname from wbmediaspecial,wbtree ,wbmediafile,wbmediamusic where wbmediamusic.wbmediamusicid=wbmediafile.wbmediafileid  and  wbmediaspecial.wbmediaspecialid=wbmediafile.wbmediaspecialid  and wbtree.wbtreeid=wbmediaspecial.wbtreeid  and wbmediafileid in("+music+")  order by wbmediafileid desc";
        BaseList list=new BaseList();
            list.executeQuery(sql,dbName,-1);
            return list;
    }

    public String getFrontMusic(String musicid)throws DataSetException{
        // Looks up the file's album first, because the neighbour search is limited to that album.
        String sql="select wbmediaspecialid from wbmediafile where wbmediafileid="+
                        idValue(musicid)+" and owner="+owner;
        BaseList specialList=new BaseList();
        specialList.executeQuery(sql,dbName,1);
        String sql1="select wbmediafileid from wbmediafile where wbmediaspecialid="+
                        specialList.getValue(0,0)+" and wbmediafileid >"+idValue(musicid)+" and owner="+owner+" order by wbmediafileid asc";
        BaseList list=new BaseList();
        list.executeQuery(sql1,dbName,1);
        if(list.Nums>0) return list.getValue(0,0);
        else{
            // No higher id means musicid was the last one, so the result wraps around to the
            // album's smallest id; with ids 3, 5, 8, starting from 8 returns 3.
            String sql2="select min(wbmediafileid) from wbmediafile where "+
                    "wbmediaspecialid="+specialList.getValue(0,0)+" and owner="+owner;
            list.executeQuery(sql2,dbName,1);
            return list.getValue(0,0);
        }
    }
    public int getSpecialidClickCount(String wbmediaspecialid){
        try
                {
                    // Unlike getCilckNums, this query has no owner filter and returns the total as
                    // a number.
                    String sql="select wbmediatotal from wbmediatotalclick  where wbmediaspecialid= "+idValue(wbmediaspecialid);
                	   BaseList list = new BaseList();
                	   list.executeQuery(sql,dbName,-1);
                    if(list.Nums <= 0){
                        return 0;
                    }

                    String r = list.getValue(0,"wbmediatotal");
                    // A missing or empty total counts as zero, as does any exception below.
                    if(r == null || r.equals(""))
                        return 0;
                   
                    return Integer.parseInt(r);
                }
                catch(Exception e)
                {
                	e.printStackTrace();
                    return 0;
                }
    }

    public void UpdateClick(String fileids ,String flag)throws DataSetException, NumberFormatException, Exception{
    	// "0" is treated as no ids, and nothing is recorded.
    	if(fileids.equals("0")) return;
        // Only digits, commas and whitespace are accepted, since each id is later spliced into SQL
        // unquoted.
        if(!fileids.matches("[0-9,\\s]*")) return;
        String idColumn = "";
        String otherIdColumn = "";
        // flag "1" means the ids are file ids. Any other flag means album ids. On new rows the
        // other id column is stored as 0.
        if(flag.equals("1"))
        {
            idColumn = "wbmediafileid";
            otherIdColumn = "wbmediaspecialid";
        }
        else
        {
            idColumn = "wbmediaspecialid";
            otherIdColumn = "wbmediafileid";

        }

        String[] ids = StringUtil.stringToArray(fileids,',');
		Date date=new Date();
		// The time part is fixed at midnight so every click of one day carries the same date
		// stamp.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        String formatdate=format.format(date);
        // The expression built by Util.dayDiff is compared with 0 below to pick the row stamped
        // with today's date.
        String condition = Util.dayDiff(dbName,"wbmediaaddtime","'"+formatdate+"'");
		for(int j=0;j<ids.length;j++)
		{
            String sql="select * from wbmediatempclick where "+condition+"=0  and "+idColumn+"="+ids[j];
            BaseList dayClicks=new BaseList();
            dayClicks.executeQuery(sql,dbName,-1);

            String sql2="select * from wbmediatotalclick where "+idColumn+"="+ids[j];
            BaseList totalClicks=new BaseList();
            totalClicks.executeQuery(sql2,dbName,-1);
			String sql3="";
            String sql1="";
            // Each id either bumps today's existing row by one in SQL or gets a new row, so one
            // call adds exactly one click per listed id.
            if(dayClicks.Nums > 0)
            {
            	int i=Integer.parseInt(dayClicks.getValue(0,"wbmediamount"))+1;
                sql1="update wbmediatempclick set wbmediamount=wbmediamount+1 where "+idColumn+"="+ids[j]+" and "+condition+"=0"+
                     " and owner="+owner;
                BaseList updateList = new BaseList();
                updateList.executeStatement(sql1,dbName);
            }
            else
			{
                // The first click of the day creates the row with count 1 and today's midnight
                // stamp.
                Criteria cr = new Criteria(dbName);
				cr.add("wbmediatempclick.wbmediamount",1);
                cr.add("wbmediatempclick."+idColumn,ids[j]);
                cr.add("wbmediatempclick."+otherIdColumn,0);
                cr.add("wbmediatempclick.owner",owner);
                cr.add("wbmediatempclick.wbmediaaddtime",formatdate);
                BasePeer.doInsert(cr);

			}
			// The running total is kept the same way but with no date condition, so it covers all
			// days.
			if(totalClicks.Nums>0)
			{
            	int k=Integer.parseInt(totalClicks.getValue(0,"wbmediatotal"))+1;
                sql3 = "update wbmediatotalclick set wbmediatotal=wbmediatotal+1 where "+idColumn+"="+ids[j]+" and  owner="+owner;
                BaseList updateList = new BaseList();
                updateList.executeStatement(sql3,dbName);
            }
            else
            {
                Criteria cr = new Criteria(dbName);
                cr.add("wbmediatotalclick.wbmediatotal",1);
                cr.add("wbmediatotalclick."+idColumn,ids[j]);
                cr.add("wbmediatotalclick."+otherIdColumn,0);
                cr.add("wbmediatotalclick.owner",owner);
                BasePeer.doInsert(cr);
            }
		}
    }

    public String getNextMusic(String musicid)throws DataSetException{
        // Same album lookup as getFrontMusic.
        String sql="select wbmediaspecialid from wbmediafile where wbmediafileid="+
                        idValue(musicid)+" and owner="+owner;
        BaseList specialList=new BaseList();
        specialList.executeQuery(sql,dbName,1);
        String sql1="select wbmediafileid from wbmediafile where wbmediaspecialid="+
                        specialList.getValue(0,0)+" and wbmediafileid<"+idValue(musicid)+" and owner="+owner+" order by wbmediafileid desc";
        BaseList list=new BaseList();
        list.executeQuery(sql1,dbName,1);
        if(list.Nums>0) return list.getValue(0,0);
        else{
            // No lower id wraps around to the album's largest id; with ids 3, 5, 8, starting from
            // 3 returns 8.
            String sql2="select max(wbmediafileid) from wbmediafile where "+
                    "wbmediaspecialid="+specialList.getValue(0,0)+" and  owner="+owner;
            list.executeQuery(sql2,dbName,1);
            return list.getValue(0,0);
        }
    }

    public String getDownLoadUrl(String musicName){
        // Builds an external music search address with the name URL-encoded in GBK; no query is
        // run.
        String url="http://music.cn.yahoo.com/search?pid=ysearch&p="+StringUtil.encodeURL(musicName,"GBK")+"&mimetype=all&source=ysmi_hsch_r";
        return url;
    }
    public String getLyricUrl(String musicName){
        // Uses the same GBK encoding to build a lyric search address.
        String url="http://music.cn.yahoo.com/lyric.html?pid=ysearch&source=ysearch_music_result_topsearch&p="+
        StringUtil.encodeURL(musicName,"GBK")+"&mimetype=lyric";
        return url;
    }

    public boolean addMusic(String ids,String userid)
    {
        // If a row for this user and file already exists, the method returns false without
        // inserting.
        String sql ="select * from wbleaguermusic where wbsysuserid="+idValue(userid)+" and wbmediafileid="+idValue(ids);
        List list=new List();
        list.executeQuery(sql,dbName,-1);
        if(list.Nums>0) return false;
        Criteria cr = new Criteria(dbName);
        cr.add("wbleaguermusic.wbmediafileid",ids);
        cr.add("wbleaguermusic.wbsysuserid",userid);
        cr.add("wbleaguermusic.owner",owner);
        try{
         BasePeer.doInsert(cr);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    return true;

    }

    public boolean addSpecial(String ids,String userid)
    {
    try{
        // Same duplicate check as addMusic, but for albums.
        String sql="select * from wbleaguerspecial where wbsysuserid="+idValue(userid)+" and wbmediaspecialid="+idValue(ids);
        List list=new List();
        list.executeQuery(sql,dbName,-1);
        if(list.Nums>0) return false;
        Criteria c = new Criteria(dbName);
        c.add("wbleaguerspecial.wbmediaspecialid",ids);
        c.add("wbleaguerspecial.wbsysuserid",userid);
        c.add("wbleaguerspecial.owner",owner);
        BasePeer.doInsert(c);
    }catch(Exception ex){
        ex.printStackTrace();
    }
    	return true;
    }


    public void delSp(String ids){
        // Deletes by the favourite row's own id, not by album id.
        String sql ="delete from wbleaguerspecial where wbleaguerspecialid="+idValue(ids);
        try{
            BasePeer.executeStatement(sql,dbName);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    public void delMu(String ids){
        // Deletes a music favourite by its row id, the same way delSp does for albums.
        String sql ="delete from wbleaguermusic where wbleaguermusicid="+idValue(ids);
        try{
            BasePeer.executeStatement(sql,dbName);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }


    public String getTreeIdByFileId(String mediaFileId){
         // Looks up the file's album, then reuses getTreeIdBySpecialId; when no row is found, the
         // empty string is passed on.
         String sql = "select wbmediaspecialid from wbmediafile where wbmediafileid="+mediaFileId;
         String wbmediafileId = "";
         List list = new List();
         list.executeQuery(sql,dbName,-1);
         if(list.Nums>0){
             try {
                 wbmediafileId = list.getValue(0,0);
             }
             catch (DataSetException ex) {
                 System.out.println("歌曲id错误，没有找到指定的栏目！");
                 ex.printStackTrace();
             }
         }
         wbmediafileId = this.getTreeIdBySpecialId(wbmediafileId);
         return wbmediafileId;
    }
    
        
    /**
     * 根据专辑Id得到专辑所在的栏目ID
     * @param specialId 专辑ID
     * @return 栏目ID
     */
    public String getTreeIdBySpecialId(String specialId){
        // Reads the album's tree id, which is empty when the album is missing, then returns
        // whatever Manager's getAppRootId gives for the owner and that id.
        String sql = "select wbtreeid from wbmediaspecial where wbmediaspecialid="+specialId;
        String wbtreeId = "";
        List list = new List();
        list.executeQuery(sql,dbName,-1);
        if(list.Nums>0){
            try {
                wbtreeId = list.getValue(0,0);
            }
            catch (DataSetException ex) {
                System.out.println("专辑id错误，没有找到指定的栏目！");
                ex.printStackTrace();
            }
        }
        wbtreeId = Manager.getInstance().getAppRootId(owner, wbtreeId);
        return wbtreeId;
    }


}
