/*
 * Manages watermark images for one owner: it writes uploaded image files under the owner's
 * watermark directory and stores Wbmediawatermark rows through an Adapter. A caller sets the
 * request first, then calls saveWaterMark, which parses the multipart body, copies form fields
 * into request attributes, writes image files to disk, reads the attributes back and either
 * inserts a record or hands off to updatewatermark. The wbcontent column packs a display name and
 * the stored file name separated by a comma, and getFileName and getWaterName split it apart. The
 * instance fields hold the state of one upload, and uniqueId is fixed at construction, so every
 * file written by one instance gets the same prefix.
 */
package calrilin.vsb.media.water;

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
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.media.db.value.Wbmediawatermark;
import calrilin.vsb.media.util.MediaPath;
import calrilin.vsb.services.data.Firm;

public class WaterMark
{
    /**
     * Numeric owner id kept as text; the constructor parses it with Integer.parseInt, so a
     * non-numeric owner throws NumberFormatException there.
     */
    private String ownerId = "";

    /**
     * Default database name, replaced in the constructor by the firm's database for this owner.
     */
    private String dbName = "vsb";

    private Adapter adapter = null;

    /**
     * Record currently being worked on; setValue, delete, saveWaterMark and updatewatermark assign
     * it, and save and update persist it.
     */
    private Wbmediawatermark mediaWaterMark = null;

    private MediaPath mediaPath = null;

    private HttpServletRequest request = null;

    private String savePath = null;

    private String wbcontent = null;

    /**
     * Placement code parsed from the "wbplace" request attribute.
     */
    private int wbplace = 0;


    /**
     * 1 marks the owner's default watermark; upwaterdef resets all rows to 0 and then sets 1 on
     * one row.
     */
    private int wbfirst = 0;

    /**
     * File name from the "waterfile" attribute; uploadFiles sets it to the uploaded base name, or
     * to "" when no file was chosen.
     */
    private String waterFile = null;

    private int waterId = -1;

    /**
     * Prefix added to every stored file name, so files with the same original name do not
     * overwrite each other.
     */
    private String uniqueId = null;

    /**
     * The database name has to be set before the adapter is created, because createAdapter is
     * given getDbName().
     */
    public WaterMark(String owner)
    {
        super();
        ownerId = owner;
        mediaPath = new MediaPath(Integer.parseInt(ownerId));
        setDbName(Firm.getInstance().getDbName(ownerId));
        adapter = AdapterFactory.createAdapter(getDbName(), true);
        this.uniqueId = GenerateUniqueId.getIdentifier();
    }

    public boolean save(Wbmediawatermark value)
    {
        try
        {
            this.setValue(value);
            return this.save();
        }
        catch (Exception e)
        {
            System.out.println("err is save:" + e.toString());
            return false;
        }
    }

    /**
     * Errors are only printed, and the method reports them by returning false.
     */
    public boolean save()
    {
        try
        {
            adapter.save(mediaWaterMark);
        }
        catch (Exception e)
        {
            System.out.println("err is save:" + e.toString());
            return false;
        }
        return true;
    }

    public boolean update(Wbmediawatermark value)
    {
        try
        {
            this.setValue(value);
            return this.update();
        }
        catch (Exception e)
        {
            System.out.println("err is update:" + e.toString());
            return false;
        }
    }

    /**
     * Uses adapter.save just as save does, so the adapter decides whether to insert or update.
     */
    public boolean update()
    {
        try
        {
            adapter.save(mediaWaterMark);
        }
        catch (Exception e)
        {
            System.out.println("err is update:" + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Loads the row first so that its image file can be removed; the stored name is the part of
     * wbcontent after the comma.
     */
    public boolean delete(int id)
    {
        mediaWaterMark = this.getMediaWaterMark(id);
        if (mediaWaterMark != null)
        {
            String aimPath = this.mediaPath.getWaterPath()
                + File.separator
                + this.getWaterName(mediaWaterMark.getWbcontent());
            BaseFileSystem.deleteFile(aimPath);
        }
        try
        {
            adapter.deleteById(mediaWaterMark);
        }
        catch (Exception e)
        {
            System.out.println("err is delete:" + e.toString());
            return false;

        }
        return true;
    }

    /**
     * Returns the first row matching the filter, or null when nothing matches or the query fails;
     * the Class object is loaded once and cached in a static field.
     */
    public Wbmediawatermark getMediaWaterMark(String filter)
    {
        ArrayList arraylist = null;

        try
        {
            arraylist = (ArrayList) adapter.find(
                wbmediawatermarkClass == null
                    ? (wbmediawatermarkClass = loadClass("calrilin.vsb.media.db.value.Wbmediawatermark"))
                    : wbmediawatermarkClass,
                filter,
                null);
        }
        catch (Exception e)
        {
            System.out.println("err is getMediaReview:" + e.toString());
            return null;
        }
        if (arraylist != null && arraylist.size() > 0)
        {

            return (Wbmediawatermark) arraylist.get(0);
        }
        return null;
    }


    public Wbmediawatermark getMediaWaterMark(int id)
    {
        Wbmediawatermark key = new Wbmediawatermark(id);

        Wbmediawatermark temp = null;

        try
        {
            temp = (Wbmediawatermark) adapter.getById(key);
        }
        catch (Exception e)
        {
            System.out.println("err is getMediaWaterMark:" + e.toString());
            return null;
        }
        if (temp != null)
        {
            return temp;
        }
        return null;
    }

    /**
     * uploadFiles must run first, because multipart form fields only become request attributes
     * once the body is parsed.
     */
    public boolean saveWaterMark()
    {
        try
        {
            uploadFiles();
        }
        catch (FileUploadException ex)
        {
            System.out.println(
                "err is MediaSpecial.FileUploadException " + ex.toString());
            ex.printStackTrace();
            return false;
        }
        catch (Exception ex)
        {
            System.out.println("err is WaterMark.Exception " + ex.toString());
            ex.printStackTrace();
            return false;
        }
        String e = (String) request.getAttribute("e");
        readRequestAttributes();

        // Editing is handed to updatewatermark; the "e" field picks the mode.
        if (e != null && e.equals("edit"))
        {
            return updatewatermark();
        }

        mediaWaterMark = new Wbmediawatermark();

        mediaWaterMark.setOwner(Integer.parseInt(ownerId));
        // Example: display name "Logo", uniqueId "abc" and file "mark.png" give
        // "Logo,abcmark.png", which matches the file name uploadFiles wrote.
        mediaWaterMark.setWbcontent(wbcontent
            + ","
            + this.uniqueId
            + waterFile);
        mediaWaterMark.setWbplace(wbplace);
        mediaWaterMark.setWbfirst(this.wbfirst);

        mediaWaterMark.setWbcreatetime(new Date());
        mediaWaterMark.setWbedittime(new Date());

        this.save(mediaWaterMark);
        request.setAttribute("e", e);

        return true;
    }

    /**
     * Builds HTML option tags for the owner's watermarks, with the record id as the value and the
     * escaped display name as the text.
     */
    public String getResult()
    {
        StringBuffer sb = new StringBuffer();
        String resultsql =
            "select wbmediawatermarkid,wbcontent from wbmediawatermark where owner="
                + this.ownerId;
        try
        {
            Vector v = BasePeer.executeQuery(resultsql);
            if (v != null && v.size() > 0)
            {
                for (int i = 0; i < v.size(); i++)
                {
                    // Record columns are read from 1, in the order of the select list: 1 is the id
                    // and 2 is wbcontent.
                    Record r = (Record) v.get(i);
                    String treesonid = r.getValue(1).asString();
                    String treesonname = r.getValue(2).asString();
                    sb.append("<option value='" + treesonid + "'>").append(
                        StringUtil.escapeForValue(this.getFileName(treesonname))).append("</option>");
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Clears the default flag on every row of the owner and then sets it on one row; the method
     * always returns true.
     */
    public boolean upwaterdef(String id)
    {
        String tempstr =
            "update wbmediawatermark set wbfirst =0 where owner="
                + this.ownerId;
        try
        {
            BasePeer.executeStatement(tempstr);
            // the id is parsed as a number so no other text reaches the statement
            String tempupstr =
                "update wbmediawatermark set wbfirst =1 where owner="
                    + this.ownerId
                    + " and wbmediawatermarkid="
                    + Integer.parseInt(id.trim());
            BasePeer.executeStatement(tempupstr);
        }
        catch (Exception ex)
        {

        }
        return true;
    }

    public boolean updatewatermark()
    {
        try
        {
            uploadFiles();
        }
        catch (FileUploadException ex)
        {
            System.out.println(
                "err is MediaSpecial.FileUploadException " + ex.toString());
            ex.printStackTrace();
            return false;
        }
        catch (Exception ex)
        {
            System.out.println("err is WaterMark.Exception " + ex.toString());
            ex.printStackTrace();
            return false;
        }
        // The id of the row being edited comes from the "waterid" form field.
        waterId =
            Integer.parseInt(String.valueOf(request.getAttribute("waterid")));
        readRequestAttributes();

        mediaWaterMark = this.getMediaWaterMark(waterId);

        mediaWaterMark.setOwner(Integer.parseInt(ownerId));
        System.out.println(waterFile);
        // The stored file and the display name are only replaced when a new file was uploaded;
        // otherwise wbcontent stays as it was, while place and default flag are always updated.
        if (waterFile != null && !waterFile.trim().equals(""))
        {
            // The old image is deleted before the new name is written, so the record points only
            // to the new file.
            String aimPath = this.mediaPath.getWaterPath()
                + File.separator
                + this.getWaterName(mediaWaterMark.getWbcontent());
            BaseFileSystem.deleteFile(aimPath);
            mediaWaterMark.setWbcontent(wbcontent
                + ","
                + this.uniqueId
                + waterFile);
        }

        mediaWaterMark.setWbplace(wbplace);
        mediaWaterMark.setWbfirst(this.wbfirst);

        mediaWaterMark.setWbedittime(new Date());

        this.save(mediaWaterMark);
        request.setAttribute("e", "edit");

        return true;
    }
    
    
    /**
     * File-system path of a stored watermark file.
     */
    public String getWaterPath(String path)
    {
    	
    	return this.mediaPath.getWaterPath() + File.separator + path;
    }
    
    
    /**
     * Web path of a stored watermark, built from the owner name rather than the owner id.
     */
    public String getWaterPrePath(String path)
    {
    	return "/_mediafile/"+Firm.getInstance().getOwnerName(this.ownerId)+"/image/watermark/"+path;
    }


    /**
     * Returns the stored file name; for "Logo,abcmark.png" it gives "abcmark.png", and for null or
     * "" it gives "".
     */
    public String getWaterName(String name)
    {
    	if(name==null || name.equals(""))
    	{
    		return "";
    	}else
    	{
    		String[] temps = name.split(",");
    		if(temps!=null)
    		{
    			return temps[1];
    		}
    		else
    		{
    			return "";
    		}
    	}
    }
    /**
     * Returns the display name; for "Logo,abcmark.png" it gives "Logo".
     */
    public String getFileName(String name)
    {
    	if(name==null || name.equals(""))
    	{
    		return "";
    	}else
    	{
    		String[] temps = name.split(",");
    		if(temps!=null)
    		{
    			return temps[0];
    		}
    		else
    		{
    			return "";
    		}
    	}
    }

    /**
     * A missing "wbplace" or "wbfirst" attribute becomes the text "null" through String.valueOf,
     * and parseInt then throws NumberFormatException.
     */
    private void readRequestAttributes()
    {
        this.wbcontent = (String) request.getAttribute("wbcontent");
        this.wbplace =
            Integer.parseInt(
                String.valueOf(request.getAttribute("wbplace")));
        this.wbfirst =
            Integer.parseInt(
                String.valueOf(request.getAttribute("wbfirst")));
        this.waterFile = String.valueOf(request.getAttribute("waterfile"));

    }

    /**
     * Parses the multipart request in two passes: first every form field is stored as a request
     * attribute, then file items are checked and written to disk.
     */
    private void uploadFiles() throws FileUploadException, Exception
    {

        String fullpath = new String();
        DiskFileItemFactory factory = new DiskFileItemFactory();
        // Items larger than 0x20000 bytes (128 KiB) are buffered in the temp directory, and the
        // whole request may be at most 0x6400000 bytes (100 MiB).
        factory.setSizeThreshold(0x20000);
        String tempPath =
            StringUtil.fixPath(CalrilinResources.getString("temp.file.root"));
        CalrilinFileSystem.checkFatherDirExist(tempPath);
        factory.setRepository(new File(tempPath));

        ServletFileUpload upload = new ServletFileUpload(factory);
        upload.setSizeMax(0x6400000L);

        List items = upload.parseRequest(request);
        Iterator iter = items.iterator();
        while (iter.hasNext())
        {
            FileItem item = (FileItem) iter.next();
            if (item.isFormField())
            {
                request.setAttribute(
                    item.getFieldName(),
                    StringUtil.toLocal(item.getString()));
            }
        }


        items.iterator();

        for (int i = 0; i < items.size(); ++i)
        {
            FileItem item = (FileItem) items.get(i);

            if (!item.isFormField())
            {
                // Backslashes and slashes are treated alike, so a browser path such as
                // "C:\img\mark.png" or "img/mark.png" is cut down to "mark.png".
                String name = item.getName().replace('/', '\\');

                int index = name.lastIndexOf('\\');

                if (index != -1)
                {
                    name = name.substring(index + 1);
                }

                // An empty file field sets its attribute to "", which updatewatermark reads as "no
                // new file".
                if (name.equals(""))
                {
                    request.setAttribute(
                        item.getFieldName(),
                        name);
                }
                else
                {
                    // The exception is caught by saveWaterMark and updatewatermark, and they then
                    // return false.
                    if (!StringUtil.isImageFileName(name))
                    {
                        throw new Exception("unsupported watermark file type: " + name);
                    }
                    String basePath = mediaPath.getWaterPath();
                    CalrilinFileSystem.checkFatherDirExist(basePath);
                    fullpath =
                        basePath + File.separator + this.uniqueId + name;
                    savePath = basePath + File.separator;
                    // The attribute holds the base name without the prefix; saveWaterMark and
                    // updatewatermark add uniqueId again when they build wbcontent.
                    request.setAttribute(item.getFieldName(), name);
                    if (!name.equals(""))
                    {
                        CalrilinFileSystem.checkFileFatherDirExist(fullpath);
                        File f = new File(fullpath);
                        item.write(f);
                    }

                }
            }
        }

    }

    public Adapter getAdapter()
    {
        return this.adapter;
    }

    public String getDbName()
    {
        return this.dbName;
    }

    public Wbmediawatermark getValue()
    {
        return mediaWaterMark;
    }

    public HttpServletRequest getRequest()
    {
        return request;
    }

    public void setValue(Wbmediawatermark value)
    {
        mediaWaterMark = value;
    }

    public void setDbName(String dbName)
    {
        this.dbName = dbName;
    }

    public void setAdapter(Adapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Must be called before saveWaterMark or updatewatermark, since both read the request.
     */
    public void setRequest(HttpServletRequest request)
    {
        this.request = request;
    }
    
    private static Class wbmediawatermarkClass;

    /**
     * Wraps ClassNotFoundException in a NoClassDefFoundError that keeps the original exception as
     * its cause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(
                e);
        }
    }

}
