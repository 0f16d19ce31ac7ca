/*
 * Publishes into a folder on the file system: set() takes the target folder from the path part of
 * a URL and places the record and error files in the local root. copyItem mirrors each queued
 * entry's path relative to the local root under that folder, creating directories or copying
 * files. Its worker calls copy() every three seconds until copy() reports that the last batch is
 * done.
 */
package calrilin.vsb.site.publish;

import java.io.File;

import calrilin.core.Log;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.urlparse.URLParse;

public class FilePublish extends BasePublish
{
    /**
     * Path part of the destination URL; every target path is built from it.
     */
    String strDesPath = "";
    /**
     * Last directory made; mdPath skips a repeat request for the same relative path, case ignored.
     */
    String strCurrentDesPath = "";

    protected void copyItem( PublishItem item ) throws TransmitItemException
    {
        if ( item.bDirectory )
        {
            mdPath( item.getRelPath(strLocalPath) );
            item.bSuccess = true;
            item.bFinish = true;
        }
        else
        {
            // Target is destination folder + relative directory + separator + name; a false result
            // throws, which copy() records as a failure.
            if (CalrilinFileSystem.copyFile( item.toString(), (strDesPath + item.getRelPath(strLocalPath) + File.separator + item.strName )) == true)
            {
                if ( bTrace )
                {
                    System.out.println( "    copy  " + item.strName );
                }
                item.bSuccess = true;
                item.bFinish = true;
            }
            else
            {
                Log.error(item.toString());
                item.bSuccess = false;
                item.bFinish = true;
                throw new TransmitItemException( item.toString() );
            }

        }
    }

    /**
     * mkdir makes one level only, so parents must come earlier in the queue, as itemsWalk orders
     * them.
     */
    protected void mdPath( String strRelPath )
    {
        if (strRelPath.equalsIgnoreCase(strCurrentDesPath))
        {
            return;
        }
        File file;
        file = CalrilinFileSystem.newFile( strDesPath + strRelPath );
        file.mkdir();
        strCurrentDesPath = strRelPath;
    }

    protected Thread getPublishThread()
    {
        return new publishThread();
    }

    protected class publishThread extends Thread
    {
        public void run()
        {
            try
            {
                // Any exception, including an interrupt during sleep, ends the worker after
                // logging.
                while (true)
                {
                    boolean last = copy();
                    if (last)
                    {
                        break;
                    }
                    sleep(3000);
                }
            }
            catch ( Exception e )
            {
                if (bTrace)
                {
                    e.printStackTrace();
                }
                Log.error("Copy Item Error:"+e.toString());
            }
        }
    }

    /**
     * URLParse is built first, so if it throws in its constructor nothing is set and the exception
     * is dropped.
     */
    public synchronized void set( String strLocalPath, String strDesURL, boolean bForce, boolean saveRecordFile )
    {
        try
        {
            URLParse url = new URLParse( strDesURL );
            this.strLocalPath = strLocalPath;
            strDesPath = url.getPath();
            strRecordFile = strLocalPath+File.separator+BasePublish.recordFileName;
            strErrRecordFile = strLocalPath+File.separator+"annoerror.vsb";
            this.bForce = bForce;
            this.saveRecordFile = saveRecordFile;
        }
        catch ( Exception e )
        {
        }
    }

    public synchronized int getType()
    {
        return 0;
    }

    /**
     * Removes a published file (path relative to the local root) from the target folder.
     */
    public void deleteFile( String strRelPath )
    {
        File file = CalrilinFileSystem.newFile( strDesPath + File.separator + strRelPath );
        // A missing file is ignored; a failed delete is only logged.
        if ( file.exists() && !file.delete() )
        {
            Log.error( "Can't delete published file:" + file );
        }
    }

}
