/*
 * Decides whether a database definition XML is already present for an application. exist reads
 * every .xml file in the application's db directory under the configured root into DatabaseMap
 * objects, reads the candidate file the same way, and reports whether any stored map equals it.
 * Equality narrows level by level: maps need equal table counts with each table found in the
 * other, tables need equal names and column counts with each column found, and columns must match
 * on every compared attribute. readDatabaseMap names each map from m_appName, so that field should
 * be set before reading.
 */
package calrilin.core.db.map;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import calrilin.core.CalrilinFileSystem;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.tools.torque.XMLSchemaToDatabaseMap;
import calrilin.core.resources.CalrilinResources;

public class CompareXml implements  Compare{

    /**
     * Name given to each parsed DatabaseMap; set only through setAppName, not by the appName
     * argument of exist.
     */
    String m_appName = "";
    private void setAppName(String appName) {
         m_appName = appName;
    }

    /**
     * Inserts one wbserverconfigure row through BasePeer, printing any failure and continuing,
     * then copies a test definition file into the config tree when exist finds no matching
     * definition.
     */
    public static void main(String[] args) {
         try {
             ConfigService.getInstance().init("e:\\webber2\\webberconf");
             Criteria criteria = null;

             criteria = new Criteria("vsb");
             String wbwcodebase = "";
             criteria.add("wbserverconfigure.wbcodebase", wbwcodebase);
             String wbhostname = "";
             criteria.add("wbserverconfigure.wbhostname", wbhostname);
             int wbport = Integer.parseInt("4000");
             criteria.add("wbserverconfigure.wbport", wbport);
             String wbbindname = "";
             criteria.add("wbserverconfigure.wbbindname", wbbindname);
             int wbpara = Integer.parseInt("0");
             criteria.add("wbserverconfigure.wbpara", wbpara);
             int wbtypeid = Integer.parseInt("0");
             criteria.add("wbserverconfigure.wbtypeid", wbtypeid);
             String wbdesc = "";
             criteria.add("wbserverconfigure.wbdesc", wbdesc);
             int wbalive = Integer.parseInt("0");
             criteria.add("wbserverconfigure.wbalive", wbalive);

             BasePeer.doInsert(criteria);


         } catch (Exception e) {
             e.printStackTrace();
         }




        CompareXml test = new CompareXml();
        test.setAppName("default");
        try {
         boolean value = test.exist("e:\\test.xml",test.m_appName);
         if(!value) {
           System.out.println("copy e:\\test.xml to "+ test.m_appName+" begin!");
          copyXmlFile("e:\\test.xml",test.m_appName);
          System.out.println("copy e:\\test.xml to "+ test.m_appName +" end!");
         }
        }catch(Exception e) {
         e.printStackTrace();
        }

    }
    /**
     * The destination is always the db directory of the default application under
     * config.file.root, keeping the source file name; appName is not used. The copy runs in
     * 1024-byte chunks, replaces any existing file, and closes each stream in finally, ignoring
     * close errors.
     */
    private static void copyXmlFile(String xmlFile,String appName) throws IOException {
            String confPath = CalrilinResources.getString("config.file.root");

            File temp = CalrilinFileSystem.newFile(xmlFile);
            {
                confPath = confPath + File.separator + "default" + File.separator + "db" + File.separator + temp.getName();
            }
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            FileInputStream fis = null;
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;

            try
            {
                   fis = new FileInputStream(xmlFile);
                   bis = new BufferedInputStream(fis);
                   fos = new FileOutputStream(confPath);
                   bos = new BufferedOutputStream(fos);
                   int read;
                  while ((read = fis.read(buffer)) != -1) {
                      fos.write(buffer,0,read);
                   }
            }
            finally
            {  try{if(bos!=null) bos.close();}catch(IOException e) {};
               try{if(fos!=null) fos.close();}catch(IOException e) {};
               try{if(bis!=null) bis.close();}catch(IOException e) {};
               try{if(fis!=null) fis.close();}catch(IOException e) {};

            }
    }
    /**
     * Parses the file with XMLSchemaToDatabaseMap and returns the resulting map, named by
     * m_appName.
     */
    private DatabaseMap readDatabaseMap(File fs) {
      XMLSchemaToDatabaseMap xstm = new XMLSchemaToDatabaseMap();
      xstm.setDatabaseMap(m_appName);
      xstm.setDefineXML(fs.getAbsolutePath());
      xstm.parserXMLDefine(fs);
     DatabaseMap dbMap = xstm.getDatabaseMap();
     return dbMap;

    }
    /**
     * The appName argument picks the directory to scan, while both the candidate and the stored
     * maps are named from m_appName. Throws if that directory does not exist.
     */
    public boolean exist(String xmlPath, String appName) throws Exception {
        String realpath = CalrilinResources.getString("config.file.root");
        realpath = realpath + File.separator + appName;
        File d = CalrilinFileSystem.newFile(realpath);

        Vector allMap = readAllMap(realpath);

        DatabaseMap map = readMap(CalrilinFileSystem.newFile(xmlPath));
          return containsMap(allMap,map);
    }
/**
 * Searches only a direct subdirectory named db (any letter case) and the .xml files directly
 * inside it (extension in any case), skipping null maps.
 */
public Vector readAllMap(String realPath) throws Exception{
    Vector allMap=new Vector(3);
    DatabaseMap temp;
    File d = CalrilinFileSystem.newFile(realPath);
    if(d.isDirectory()){
        File []f=d.listFiles();
        for(int i=0;i<f.length;i++){
            if(f[i].isDirectory()&&(f[i].getName().toLowerCase()).equals("db")){
                File[]f1=f[i].listFiles();
                for(int j=0;j<f1.length;j++){
                    if((f1[j].getName().toLowerCase()).endsWith(".xml")){
                         temp = readMap(f1[j]);
                         if (temp != null) {
                            allMap.addElement(temp);
                        }
                    }
                }
            }
        }
    }else{
            throw new Exception("directory "+realPath+" not found!");
    }
    return allMap;
}
public DatabaseMap readMap(File xmlFile){
  return   readDatabaseMap(xmlFile);
}
 /**
  * Returns true at the first stored map equal to map, and false for a null or empty vector.
  */
 public boolean containsMap(Vector allMap,DatabaseMap map){
     boolean ret=false;
     DatabaseMap tempMap;
     if(allMap!=null){
         for(int i=0;i<allMap.size();i++){
             tempMap=(DatabaseMap)allMap.elementAt(i);
             ret= equalsMap(map,tempMap);
             if(ret)return ret;
         }
         return ret;
     }else{
     return ret;
     }
}
/**
 * A null table array on either side makes the maps unequal. Example: tables A, B against B, A give
 * equal counts and each is found, so true; two maps with empty table arrays are equal.
 */
public boolean equalsMap(DatabaseMap map1,DatabaseMap map2){
    TableMap[] tableMap1=map1.getTables();
    TableMap[] tableMap2=map2.getTables();
    if(tableMap1==null||tableMap2==null){
        return false;
    }else{
    if(tableMap1.length!=tableMap2.length){
        return false;
    }else{
        boolean temp=true;
        for(int j=0;j<tableMap1.length;j++){
            temp=containsTable(tableMap2,tableMap1[j]);
            if(!temp){
                break;
            }
        }
        return temp;
    }
    }
}

/**
 * Linear search for a table equal to tmap; false for an empty array.
 */
public boolean containsTable(TableMap[] map,TableMap tmap){
    boolean temp=false;
    for(int i=0;i<map.length;i++){
        temp=equalsTable( map[i],tmap);
        if(temp)break;
    }
    return temp;
}
/**
 * Compares table names case-sensitively, then column counts, then requires an equal column in tab2
 * for each column of tab1; same-named tables with no columns are equal.
 */
public boolean equalsTable(TableMap tab1,TableMap tab2){
    if(!tab1.getName().equals(tab2.getName())){
        return false;
    }
    ColumnMap[] cl1=tab1.getColumns();
    ColumnMap[] cl2=tab2.getColumns();
    if (cl1.length!=cl2.length){
         return false;
    }
    if(cl1 == null || cl2 == null){
        return false;
    }else{
            boolean temp=true;
        for(int i=0;i<cl1.length;i++){
            temp=containColumn(cl2,cl1[i]);
            if(!temp){
                  break;
              }
        }
     return temp;
    }

}

/**
 * Linear search for a column equal to col; false for an empty array.
 */
public boolean containColumn(ColumnMap[] tab,ColumnMap col){
    boolean temp=false;
    for(int i=0;i<tab.length;i++){
        temp=equalsColumn(tab[i],col);
        if(temp)break;
    }
    return temp;
}



/**
 * All ten compared attributes must match, strings by case-sensitive equals and size and flags by
 * value; the first difference returns false.
 */
public boolean equalsColumn(ColumnMap col1,ColumnMap col2){
 if(!col1.getFullyQualifiedName().equals(col2.getFullyQualifiedName())){
     return false;
 }
 if(!col1.getColumnName().equals(col2.getColumnName())){
     return false;
 }
 if(!col1.getRelatedColumnName().equals(col2.getRelatedColumnName())){
       return false;
 }
 if(!col1.getRelatedTableName().equals(col2.getRelatedTableName())){
       return false;
 }
 if(col1.getSize()!=col2.getSize()){
       return false;
 }
 if(!col1.getTypeName().equals(col2.getTypeName())){
       return false;
 }
 if(!col1.getTableName().equals(col2.getTableName())){
       return false;
 }
 if(col1.isNotNull()!=col2.isNotNull()){
       return false;
 }
 if(col1.isForeignKey()!=col2.isForeignKey()){
       return false;
 }
 if(col1.isPrimaryKey()!=col2.isPrimaryKey()){
       return false;
 }
        return true;
}

}
