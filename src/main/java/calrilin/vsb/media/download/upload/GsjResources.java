/*
 * A lazily created singleton over VsbResources. getAttachPath lowercases the key before the
 * lookup, and getContextPath trims the configured context.realpath.
 */
package calrilin.vsb.media.download.upload;

import calrilin.vsb.sys.VsbResources;

public class GsjResources extends VsbResources {

    private  static GsjResources instance = null;
    private GsjResources()
    {
        super();
    }
    
    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized GsjResources instance(){
        if(instance == null){
            instance =new GsjResources();
        }
        return instance;
    }

    public String getAttachPath(String key)
    {
        return VsbResources.getString(key.toLowerCase());
    }
    
    public String getContextPath(){
        String path=VsbResources.getString("context.realpath");
        // Example: /srv/app/esp becomes /srv/app/ here and then /srv/app below. Only one trailing
        // separator is removed.
        if(path.endsWith("esp")){
            path = path.substring(0,path.length()-"esp".length());
        }
        if(path.endsWith("/")||path.endsWith("\\")){
            path = path.substring(0,path.length()-1);
        }
        return path ;
    }
}
