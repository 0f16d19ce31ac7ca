/*
 * Holds the news thumbnail size and watermark settings, loading them once from VsbResources on
 * construction and keeping the field defaults for missing or empty keys. saveConfig writes new
 * values back and persists them, but it does not change the fields of the instance it is called
 * on, so a new NewsConfig is needed to read them.
 */
package calrilin.vsb.news;

import java.util.HashMap;

import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.util.HashMapUtil;

public class NewsConfig
{
    /**
     * Watermark position codes; the default location of 3 is the right-bottom corner.
     */
    public static final int TRANSACT_LOCATION_LEFT_TOP=0;
    public static final int TRANSACT_LOCATION_LEFT_BOTTOM=1;
    public static final int TRANSACT_LOCATION_RIGHT_TOP=2;
    public static final int TRANSACT_LOCATION_RIGHT_BOTTOM=3;
    public static final int TRANSACT_LOCATION_CENTER=4;
    private final String SLT_HEIGHT_KEY = "news.slt_height";
    int height = 480;
    private final String SLT_WIDTH_KEY = "news.slt_width";
    int width = 360;
    private final String WATERMARK_LOCATION_KEY = "news.watermark_loaction";
    int location = 3;
    private final String WATERMARK_BIG_URL_KEY = "news.watermark_big_url";
    String bigurl = "";
    private final String WATERMARK_SMALL_URL_KEY = "news.watermark_small_url";
    String smallurl = "";
    
    public NewsConfig()
    {
        // All keys share one try, so a non-numeric value stops the loading: an invalid height
        // leaves width, location and both URLs at their defaults, and the exception is printed.
        try
        {
            String h = VsbResources.getString(SLT_HEIGHT_KEY);
            if(h!=null && !"".equals(h)){
                height = Integer.parseInt(h);
            }
            String w = VsbResources.getString(SLT_WIDTH_KEY);
            if(w!=null && !"".equals(w)){
                width = Integer.parseInt(w);
            }
            String l = VsbResources.getString(WATERMARK_LOCATION_KEY);
            if(l!=null && !"".equals(l)){
                location = Integer.parseInt(l);
            }
            String b = VsbResources.getString(WATERMARK_BIG_URL_KEY);
            if(b!=null && !"".equals(b)){
                bigurl = b;
            }
            String s = VsbResources.getString(WATERMARK_SMALL_URL_KEY);
            if(s!=null && !"".equals(s)){
                smallurl = s;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Missing parameters fall back to height 360, width 480 and location 3; every value is stored
     * as a string and then persisted by VsbResources.save(). Returns true on every path.
     */
    public boolean saveConfig(HashMap hm){
        String bigurl = HashMapUtil.getParameterString(hm,"bigurl","");
        String smallurl = HashMapUtil.getParameterString(hm,"smallurl","");
        int height = HashMapUtil.getParameterInt(hm,"height",360);
        int width = HashMapUtil.getParameterInt(hm,"width",480);
        int location = HashMapUtil.getParameterInt(hm,"location",3);
        VsbResources.set(SLT_HEIGHT_KEY,new StringBuffer().append(height).append("").toString());
        VsbResources.set(SLT_WIDTH_KEY,new StringBuffer().append(width).append("").toString());
        VsbResources.set(WATERMARK_LOCATION_KEY,new StringBuffer().append(location).append("").toString());
        VsbResources.set(WATERMARK_BIG_URL_KEY,new StringBuffer().append(bigurl).append("").toString());
        VsbResources.set(WATERMARK_SMALL_URL_KEY, new StringBuffer().append(smallurl).append("").toString());
        VsbResources.save();
        return true;
    }
    
    public int getSLTHeight(){
        return height;
    }
    
    public int getSLTWidth(){
        return width;
    }
    
    public int getWaterMarkLocation(){
        return location;
    }
    
    public String getWarterMarkBig()
    {
        return bigurl;
    }
    
    public String getWarterMarkSmall()
    {
        return smallurl;
    }
    
    /**
     * True when a big watermark URL is set, meaning non-null and non-empty; isWaterMarkSmall
     * applies the same rule to the small URL.
     */
    public boolean isWaterMarkBig(){
        if(bigurl!=null && !bigurl.equals("")){
            return true;
        }
        return false;
    }
    
    public boolean isWaterMarkSmall(){
        if(smallurl!=null && !smallurl.equals("")){
            return true;
        }
        return false;
    }
    
    public static void main(String[] args)
    {
        new NewsConfig();
    }
}
