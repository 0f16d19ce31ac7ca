/*
 * Holds one file-copy entry read by copyFiles: a source path inside the app's package folder, a
 * target location, and a directory flag defaulting to true.
 */
package calrilin.vsb.backup;

/**
 * 安装包中需要复制的文件描述
 *
 */
public class FileDesc {

    public String target="";
    public String source="";
    public boolean isDir=true;

    public void setTarget(String t){
        target=t;
    }

    public void setSource(String s){
        source=s;
    }

    public void setIsDir(boolean d){
        isDir=d;
    }

    public String getTarget(){
        return target;
    }

    public String getSource(){
        return source;
    }

    public boolean getIsDir(){
        return isDir;
    }
}
