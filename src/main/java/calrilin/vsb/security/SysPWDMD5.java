/*
 * Command-line helper that takes a configuration root and a password. It loads the configuration
 * there, MD5-encodes the password and saves it as config.password in calrilin.ini.
 */
package calrilin.vsb.security;

import java.io.File;
import java.util.Hashtable;

import calrilin.core.security.MD5Encode;

public class SysPWDMD5 {
  public static void SysMD5(String path,String str){
    // On Windows this turns backslashes into '/'. On systems whose separator is already '/', it
    // changes nothing.
    path=path.replace(File.separatorChar,'/');
    Hashtable ht=new Hashtable();
    try{
        ProService.getInstance().init(path);
        String pwd=MD5Encode.encode(str);
        ht.put("config.password",pwd);
        CalrilinIni.save(ht);
     }catch(Exception ex){
        ex.printStackTrace();
     }
   }
  public static void main(String[] args) {
        // Expects two arguments: the configuration root, then the plain password.
        SysMD5(args[0],args[1]);
  }
}
