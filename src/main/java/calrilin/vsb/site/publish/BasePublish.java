/*
 * Publishes a local directory tree incrementally, using a record file of what earlier runs already
 * copied. publish() loads the record once, walks the requested path, queues only new or changed
 * entries into items, and starts the subclass's worker thread. The worker calls copy(), which runs
 * copyItem over items from nStartIndex onward and marks each record entry as copied or drops it on
 * failure. It saves the record periodically and again when the last batch ends. items, hashRecord
 * and nStartIndex are shared between the calling thread and the worker. Record lines are comma
 * separated, with a literal comma doubled.
 */
package calrilin.vsb.site.publish;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.resources.CalrilinResources;

public abstract class BasePublish implements PublishInterFace
{
    /**
     * Queue of PublishItem in walk order; publish() may append while the worker is still copying
     * from nStartIndex.
     */
    protected Vector items = new Vector();      //the files to publish
    /**
     * Items whose copy failed or threw; written by writeErrorRecord and counted by getErrorNums.
     */
    protected List erritems = new ArrayList();


    /**
     * Also counts processed items, failures included, which getSucessNums relies on.
     */
    protected int nStartIndex = 0;              //publish (nStartIndex...size)
    /**
     * copy() saves the record whenever nStartIndex reaches a multiple of this; loadRecord raises
     * it for big records, e.g. 5000 entries give 100.
     */
    protected int savePieceNumber = 50;

    protected String strLocalPath = "";         //the local root path

    /**
     * Set by the subclass; saveRecordFile false disables both reading and writing it.
     */
    protected String strRecordFile = "";        //the record file
    protected String strErrRecordFile = "";
    /**
     * Becomes "传输完成" once copy() finishes the last batch, which getTransStatus checks for.
     */
    protected String strTransStatus = "正常";         //the status of the files

    /**
     * When true loadRecord leaves hashRecord empty, so every entry counts as new.
     */
    protected boolean bForce = false;
    /**
     * Makes publish() load the record only on its first call.
     */
    protected boolean bFirst = true;
    /**
     * Marks that no more paths will be queued; copy() returns true only after this is set and
     * every item is processed.
     */
    protected boolean bLast = false;

    protected Date startTime = null;            //the start time of the publish
    /**
     * Set only when copy() completes with bLast set.
     */
    protected Date stopTime = null;

    protected String strStatusInfo = "";        //the status info

    /**
     * Keyed by the path relative to strLocalPath, the same form that is stored in the record file.
     */
    protected Hashtable hashRecord = new Hashtable();//((RecordItem)Object)the record

    //0--初始化, 1--发布过程中, 2--发布完成
    protected static final int PUBLISH_INIT = 0;
    protected static final int PUBLISH_RUN = 1;
    protected static final int PUBLISH_FINISH = 2;

    protected static final boolean bTrace = true;

    protected static final SimpleDateFormat sdfRecord = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

    /**
     * Built once at class load, so every record written during a run carries the same timestamp;
     * its lines start with '#', so loadRecord skips them.
     */
    protected static final String strXmlHead =
            "#The file is created by Visual Site Builder 3.1, " +
            sdfRecord.format( new Date() ) +
            ", record the status of published files.\r\n" +
            "#format is:本地文件路径,最后更新时间,文件长度,是否是目录\r\n";

    /**
     * Starts with '#', so loadRecord skips it as a comment.
     */
    protected static final String strXmlTail = "\r\n#publish.vsb end.";
    /**
     * Must be the very first line of the record; otherwise loadRecord empties the file.
     */
    protected static final String strIdentity = "#Visual Site Builder publishing recorder.";
    //0--未启动, 1--过程中, 2--完成
    protected int nStatus = PUBLISH_INIT;

    /**
     * checkUpload never queues a file with this name (case ignored), so the record is not
     * published.
     */
    protected static final String recordFileName = "publish.vsb";
    protected boolean saveRecordFile = true;
    protected boolean allFinished = false;
    protected int publishOwner = -1;
    /**
     * publish() replaces it with a new thread whenever it is null or no longer alive.
     */
    protected Thread worker = null;

    //splits a record line by ',', a doubled ",," stands for a literal ','
    Vector StringToVector(String strValue)
    {
        Vector ret = new Vector(4);
        int nPos = 0;
        int nNowPos = 0;
        String strTemp = null;
        int nBegin = 0;
        nNowPos = 0;
        boolean bHasEscapeChar = false;
        int nLength = strValue.length();
        // The loop only ends after the last field is taken at nPos == nLength, which pushes
        // nNowPos past the end. For example, "a,,b,12,34,false" gives "a,b", "12", "34", "false";
        // a trailing comma adds an empty field, and "" gives one empty field.
        while (true)
        {
            nPos = strValue.indexOf(',', nNowPos);
            if (nPos == -1)
            {
                if (nNowPos > nLength)
                {
                    break;
                }
                else {
                    nPos = nLength;
                }
            }
            // A doubled comma is part of the field: jump past both characters and keep extending
            // the same field from nBegin.
            if ( ( nPos + 1 < nLength) && (strValue.charAt(nPos+1) == ','))
            {
                nNowPos = nPos + 2;
                bHasEscapeChar = true;
                continue;
            }
            strTemp = strValue.substring(nBegin, nPos);
            if (bHasEscapeChar)
            {
                strTemp = StringUtil.replace(strTemp,",,", ",");
            }
            ret.addElement(strTemp);
            nNowPos = nPos + 1;
            nBegin = nNowPos;
            bHasEscapeChar = false;
        }
        return ret;
    }


    /**
     * Must set item.bSuccess; copy() treats a false flag and a thrown exception alike as a
     * failure.
     */
    protected abstract void copyItem( PublishItem item ) throws TransmitItemException;

    /**
     * Returns a new, unstarted thread; publish() starts it.
     */
    protected abstract Thread getPublishThread();

    public void setPublishOwner( int publishOwner )
    {
        this.publishOwner = publishOwner;
    }

    public BasePublish()
    {
        // This is construction time, not the time of the first publish() call.
        startTime = Calendar.getInstance().getTime();

        allFinished = false;
    }

    /**
     * Normalizes to forward slashes with one leading and no trailing slash, e.g. "a\\b\\" gives
     * "/a/b". null, blank and "/" all give "".
     */
    protected String fixHostPath(String strPath)
    {
        if (strPath == null || strPath.trim().equals("") )
        {
            return "";
        }
        else
        {
            strPath = strPath.replace('\\', '/');
            if ( !strPath.startsWith( "/" ) )
            {
                strPath = "/" + strPath;
            }
            if ( strPath.endsWith("/") )
            {
                strPath = strPath.substring(0, strPath.length()-1);
            }
            return strPath;
        }
    }


    /**
     * Fills hashRecord from the record file. Each kept entry has hasCopy true, since it was copied
     * in an earlier run. A missing file is created empty, and a file without strIdentity as its
     * first line is emptied, so every entry then looks new.
     */
    protected void loadRecord()
    {
        // Reset before the early returns, so forced or record-less runs save every 50 items.
        savePieceNumber = 50;
        hashRecord.clear();
        if ( bForce == true )
        {
            return;
        }

        if (!saveRecordFile)
        {
            return;
        }
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        java.io.File file = null;
        try
        {
            file = CalrilinFileSystem.newFile( strRecordFile );
            if ( file.exists() == false )
            {
                file.createNewFile();
            }
            //open the recorder file
            fis = new FileInputStream( file );
            isr = new InputStreamReader( fis, CalrilinResources.getLocal() );
            br = new BufferedReader( isr );
            String line = br.readLine();
            if ( line == null || line.equals( strIdentity ) == false )
            {
                System.out.println( "The file is not for publishing, the file will be overwrite!!!" );
                file.delete();
                file.createNewFile();
                return;
            }
            //read the record
            for ( ; ; )
            {
                line = br.readLine();
                if ( line == null )            //file end
                {
                    break;
                }
                if ( line.startsWith( "#" ) //comment line
                     || line.trim().equals( "" ) //blank line
                     )
                {
                    continue;
                }
                Vector v = StringToVector( line );
                // Lines that do not split into exactly url, time, length and directory flag are
                // dropped silently.
                if ( v.size() != 4 )
                {
                    continue;
                }
                //add the url
                String strUrl = (String) v.elementAt( 0 );
                if ( strUrl == null || strUrl.trim().equals( "" ) )
                {
                    continue;
                }
                RecordItem recorditem = new RecordItem();
                recorditem.strUrl = strUrl;
                recorditem.strModifiedTime = (String) v.elementAt( 1 );
                recorditem.strLength = (String) v.elementAt( 2 );
                // Boolean.valueOf gives true only for "true", case ignored; anything else reads as
                // a file.
                recorditem.bDirectory = Boolean.valueOf( (String) v.elementAt( 3 ) );
                recorditem.hasCopy = true;
                hashRecord.put( strUrl, recorditem );
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            if ( bTrace )
            {
                System.out.println( e.toString() );
            }
        }
        finally
        {
            try
            {
                if ( br != null )
                {
                    br.close();
                }
            }
            catch ( IOException ex2 )
            {
            }
            try
            {
                if ( isr != null )
                {
                    isr.close();
                }
            }
            catch ( IOException ex1 )
            {
            }
            try
            {
                if ( fis != null )
                {
                    fis.close();
                }
            }
            catch ( IOException ex )
            {
            }

            // In finally so it also runs after the identity-mismatch return, where the empty table
            // gives 50. For example, 4000 entries give 80.
            int maxSize = this.hashRecord.size();
            savePieceNumber = maxSize/50 > 50 ? maxSize/50 : 50;
        }
    }



    /**
     * Overwrites the error file with the relative URL of each failed item. With no failures
     * nothing is written, and any file left from an earlier run remains.
     */
    private void writeErrorRecord()
    {
        if(erritems==null){
            return;
        }

        if(erritems.size()==0)
        {
            return;
        }

        FileWriter writer = null;
        try
        {
            writer = new FileWriter(this.strErrRecordFile);
            writer.write("Error Record Start At"+new Date()+"\r\n");
            for(int i = 0; i<erritems.size(); i++)
            {
                PublishItem publishItem = (PublishItem)erritems.get(i);
                writer.write(publishItem.toRelUrl(this.strLocalPath)+"\r\n");
            }
            writer.write("Error Record End At"+new Date()+"\r\n");
        }
        catch(IOException e)
        {
            Log.error("写错误文件出错："+strErrRecordFile+"-"+e.toString());
        }
        finally
        {
            try
            {
                if(writer != null)
                {
                    writer.close();
                }
            }
            catch(IOException ee1)
            {
            }
        }
    }


    /**
     * Rewrites the whole record from hashRecord. Only entries with hasCopy are written, so queued
     * but not yet copied entries are left out and are detected again next run. copy() calls this
     * mid-run so progress survives an interruption.
     */
    protected void saveRecord()
    {
        if (!saveRecordFile)
        {
            return;
        }
        writeErrorRecord();

        Enumeration enu = hashRecord.elements();
        if ( enu == null )
        {
            return;
        }
        FileOutputStream record = null;
        RecordItem recorditem = null;
        try
        {
            // Truncates the existing record before rewriting it.
            record = new FileOutputStream( strRecordFile );
            record.write( (strIdentity + "\r\n").getBytes( CalrilinResources.getLocal() ) );
            record.write( (strXmlHead).getBytes( CalrilinResources.getLocal() ) );
            record.flush();
            while ( enu.hasMoreElements() )
            {
                recorditem = (RecordItem) enu.nextElement();
                if ( recorditem.hasCopy == false )
                {
                    continue;
                }
                // Commas in the URL are doubled so StringToVector reads them back; the other
                // fields are numbers or booleans and need no escaping.
                record.write( (new String( StringUtil.replace( recorditem.strUrl, ",", ",," ) )).getBytes( CalrilinResources.getLocal() ) );
                record.write( (new String( "," + recorditem.strModifiedTime ) ).getBytes( CalrilinResources.getLocal() ) );
                record.write( (new String( "," + recorditem.strLength ) ).getBytes( CalrilinResources.getLocal() ) );
                record.write( (new String( "," + recorditem.bDirectory + "\r\n" ) ).getBytes( CalrilinResources.getLocal() ) );
            }
            record.write( (strXmlTail).getBytes( CalrilinResources.getLocal() ) );
        }
        catch ( IOException e )
        {
            //a failed write stops the record here
        }
        finally
        {
            try
            {
                if ( record != null )
                {
                    record.close();
                }
                record = null;
            }
            catch ( Exception e1 )
            {
            }
        }
    }

    /**
     * Resolves strRelPath under strLocalPath. null, "" and the bare separator all mean the whole
     * root; "img" becomes strLocalPath + separator + "img".
     */
    protected void buildItems( String strRelPath )
    {
        String strBuildPath = null;
        if ( strRelPath == null )
        {
            strBuildPath = strLocalPath;
        }
        else {
            //whether the buildPath is relative path or not
            if ( strRelPath.startsWith( File.separator ) == false )
            {
                strRelPath = File.separator + strRelPath;
            }
            if ( strRelPath.equals( "" ) || strRelPath.equals( File.separator ) )
            {
                strBuildPath = strLocalPath;
            }
            else {
                strBuildPath = strLocalPath + strRelPath;
            }
        }
        itemsWalk( strBuildPath );
    }

    /**
     * Appends PublishItems for strPath and returns how many were queued. A directory queues itself
     * before its children, so it can be created before its files are copied, and its count
     * includes that entry. A directory that cannot be listed, or a path that does not exist, gives
     * 0. A plain file is checked like a child.
     */
    public int itemsWalk( String strPath )
    {
        File file = CalrilinFileSystem.newFile( strPath );
        File[] files = null;
        int nFileCount = 0;
        PublishItem item = null;
        if ( file.isFile() )
        {
            files = new File[1];
            files[0] = file;
        }
        else {
            files = file.listFiles();
            nFileCount = 0;
            if ( files == null )
            {
                return nFileCount;
            }
            // The walked directory itself is queued without a record check.
            item = new PublishItem( file );
            items.add( item );
            nFileCount++;
        }

        for ( int i = 0; i < files.length; i++ )
        {
            item = new PublishItem( files[ i ] );
            if ( files[ i ].isDirectory() )
            {
                // The returned count includes the subdirectory's own entry, so more than 1 means
                // at least one child was queued and the directory must stay.
                int count = itemsWalk( files[ i ].toString() );
                if ( count > 1 )
                {
                    nFileCount += count;
                }
                else if ( checkUpload( item ) == false )
                {
                    items.remove( items.size() - 1 );
                }
                else
                {
                    nFileCount += count;
                }
            }
            else {
                if ( checkUpload( item ) )
                {
                    items.add( item );
                    nFileCount++;
                }
            }
        }
        return nFileCount;
    }

    /**
     * Stores the item's current state with hasCopy false, replacing any older entry; copy() sets
     * hasCopy after a successful copy, so saveRecord persists only copied entries.
     */
    protected void updateRecord( PublishItem item )
    {
        RecordItem recorditem = new RecordItem();
        recorditem.bDirectory = item.bDirectory;
        recorditem.strLength = Long.toString( item.length );
        recorditem.strModifiedTime = Long.toString( item.modifiedTime );
        recorditem.strUrl = item.toRelUrl( strLocalPath );
        recorditem.hasCopy = false;
        hashRecord.put( recorditem.strUrl, recorditem );
    }

    /**
     * Decides in order: the record file is never queued; an unknown path or a changed
     * file/directory type is queued; a known directory is not; a file is queued if its modified
     * time or length differs. For example, a file recorded with length 42 that is now 43 bytes is
     * queued. Every true result first updates the record.
     */
    protected boolean checkUpload( PublishItem item )
    {
        if ( item.strName.equalsIgnoreCase( BasePublish.recordFileName ) )
        {
            return false;
        }
        String path = item.toRelUrl( strLocalPath );
        RecordItem recorditem = (RecordItem) hashRecord.get( path );
        if ( recorditem == null )
        {
            updateRecord( item );
            return true;
        }
        if ( recorditem.bDirectory != item.bDirectory )
        {
            updateRecord( item );
            return true;
        }
        if ( recorditem.bDirectory == true ) //directory
        {
            return false;
        }
        // Compared as text because the record stores Long.toString of the time.
        if ( Long.toString( item.modifiedTime ).equals( recorditem.strModifiedTime ) == false )
        {
            updateRecord( item );
            return true;
        }
        // A length field that is not a number throws NumberFormatException out through itemsWalk
        // and publish().
        if ( Long.parseLong( recorditem.strLength ) != item.length )
        {
            updateRecord( item );
            return true;
        }
        if ( bTrace )
        {
            System.out.println( "文件" + path + "未改变，不复制" );
        }
        return false;
    }

    /**
     * One pass of the worker over the queue. getItemSize is read on every iteration, so items
     * appended by a concurrent publish() are included. A failed item goes to erritems and leaves
     * hashRecord, so the next run treats it as new.
     */
    protected boolean copy()
    {
        for ( int i = nStartIndex; i < getItemSize(); i++ )
        {
            PublishItem item = (PublishItem) items.get( i );
            try
            {
                copyItem( item );
                if ( !item.bSuccess )
                {
                    erritems.add(item);
                    hashRecord.remove(item.toRelUrl( strLocalPath ));
                    System.out.println("remove:"+item.toRelUrl( strLocalPath ));
                }
                else
                {
                    //set the item record has already copyed to dest place
                    RecordItem recordItem = (RecordItem)hashRecord.get( item.toRelUrl( strLocalPath ) );
                    if(recordItem != null)
                    {
                        recordItem.hasCopy = true;
                    }
                }
            }
            catch ( Exception e )
            {
                e.printStackTrace();
                erritems.add(item);
                hashRecord.remove(item.toRelUrl( strLocalPath ));
                System.out.println("remove:"+item.toRelUrl( strLocalPath ));
            }
            // Advances for failures too, so a failed item is not retried in this run.
            nStartIndex++;

            // With savePieceNumber 50, saves happen after the 50th, 100th, ... item.
            if(nStartIndex%savePieceNumber == 0)
            {
                System.out.println( "Save publish record to file:"+nStartIndex+", each:"+savePieceNumber);
                saveRecord();
            }
        }
        // Set after every pass; isFinished also requires bLast.
        nStatus = PUBLISH_FINISH;

        // Returning false tells the worker more work may follow; true comes only when bLast is set
        // and nothing is left unprocessed.
        if (bLast)
        {
            // publish() may have appended items after the loop ended.
            if ( nStartIndex < getItemSize() )
            {
                return false;
            }
            else {
                stopTime = Calendar.getInstance().getTime();
                saveRecord();
                strTransStatus = "传输完成";
                allFinished = true;
                System.out.println(this.strTransStatus);
                return true;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Queues the new or changed entries under strRelPath (a path relative to the local root; ""
     * is the whole root, null queues nothing) and starts the worker thread if it is not running.
     * bLast marks the last call: the worker ends once everything queued has been copied.
     */
    public synchronized void publish( String strRelPath, boolean bLast )
    {
        // The record must be loaded before the first walk, because checkUpload compares against
        // it.
        if ( bFirst )
        {
            loadRecord();
            bFirst = false;
        }
        if ( strRelPath != null )
        {
            buildItems( strRelPath );
        }
        if ( bLast )
        {
            this.bLast = true;
        }
        // A live worker is left alone; its later copy() passes pick up the newly appended items.
        if ( worker == null || !worker.isAlive() )
        {
            nStatus = PUBLISH_RUN;
            worker = getPublishThread();
            worker.start();
        }
    }

    /**
     * Waits until the worker thread has ended.
     */
    public void waitFinished() throws InterruptedException
    {
        // Reads the field once so the null check and join use the same thread; only that worker is
        // waited for.
        Thread t = worker;
        if ( t != null )
        {
            t.join();
        }
    }

    /**
     * Passes straight to deleteFile without touching the queue or the record.
     */
    public void addDeleteFile( String strRelPath )
    {
        deleteFile( strRelPath );
    }

    /**
     * Becomes true after the final save in copy(), or when set through setAllFinished.
     */
    public synchronized boolean getAllFinished()
    {
        return this.allFinished;
    }

    protected synchronized int getItemSize()
    {
        return items.size();
    }

    /**
     * Same effect on bLast as publish(..., true), but queues nothing and starts no worker.
     */
    public synchronized void setLast()
    {
        bLast = true;
    }

    public synchronized void setAllFinished(boolean allFinished)
    {
        this.allFinished = allFinished;
    }

    public synchronized void abort()
    {
    }

    /**
     * copy() sets PUBLISH_FINISH after every pass, so this turns false after the first pass even
     * if the worker keeps running.
     */
    public synchronized boolean isRunning()
    {
        if ( nStatus == PUBLISH_RUN )
        {
            return true;
        }
        return false;
    }

    public synchronized boolean isFinished()
    {
        if ( bLast && nStatus == PUBLISH_FINISH )
        {
            return true;
        }
        return false;
    }

    public synchronized String getStatusInfo()
    {
        return strStatusInfo;
    }

    /**
     * Processed minus failed, e.g. nStartIndex 10 with 2 errors gives 8.
     */
    public synchronized int getSucessNums()
    {
        return nStartIndex-erritems.size();
    }

    public synchronized int getErrorNums()
    {
        return erritems.size();
    }

    public synchronized int getTotalNums()
    {
        // Directory entries are counted as well.
        return items.size();
    }

    public synchronized boolean isLast()
    {
        return bLast;
    }


    public synchronized Date getStartTime()
    {
        return startTime;
    }

    public synchronized Date getStopTime()
    {
        return stopTime;
    }

    /**
     * For example, 10 total, 8 done and 2 failed give "需传输文件10个, 已传输8个, 失败2个". The synchronized
     * getters re-enter the lock already held by getTransStatus.
     */
    private String buildStatusText()
    {
         return "需传输文件" + this.getTotalNums() + "个, " +
                 "已传输" + this.getSucessNums() + "个, " +
                 "失败" + this.getErrorNums() + "个";
    }

    public synchronized String getTransStatus()
    {
        if(this.strTransStatus.equals("传输完成"))
        {
            return buildStatusText() +
                ", "+strTransStatus;
        }
        return buildStatusText();
    }

    public synchronized int getType()
    {
        return -1;
    }

}
