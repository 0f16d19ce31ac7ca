/*
 * Restores one table at a time from exported XML files and writes each record to the database,
 * remapping id-broker keys so references between restored tables stay consistent. insert points a
 * fresh inner Parser at the table's files. The parser's callbacks check the data version, collect
 * the column names, and for each record split the text into values, build a Criteria and insert or
 * update the row. Old-to-new id pairs of referenced tables go into the shared ForeignKeyRecord. A
 * foreign key whose target has not been restored yet is stored negated and its field is flagged in
 * updateFields, so referenced tables should be inserted before the tables that point at them. The
 * hashtables and the record are supplied by the caller and shared across tables.
 */
package calrilin.vsb.template.site;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.tools.XMLV2ToDatabase;
import calrilin.core.db.tools.torque.XMLParser;
import calrilin.vsb.template.SiteImport;

/**
 * <p>Title: Table restore </p>
 * <p>Description: Restores a table from the XML files (table.xml, table-1.xml, ...) found in a temporary folder.
 * </p>
 */

public class TableRestore {
    
    /**
     * Name of the table currently being restored; insert sets it before parsing begins.
     */
    String tableName;
    
    Parser parser;
    
    String dbName;
    
    String owner;
    
    DatabaseMap databaseMap;
    
    TableMap tableMap;
    
    /**
     * Used with two kinds of key. A "table.column" key maps to a replacement value for foreign
     * keys pointing at that column. A bare table name marks a table whose id-broker keys are not
     * remapped.
     */
    Hashtable fixedTable;
    
    /**
     * Keyed by table name. A foreign key into a table that is absent here is copied as-is instead
     * of being remapped.
     */
    Hashtable allImportTable;
    
    String tempRoot;
    
    /**
     * Names of tables whose files insert finished without an exception.
     */
    Hashtable hasImportedTables = new Hashtable(2);
    
    /**
     * Keyed by table name. Only tables present here have their old-to-new id pairs recorded in
     * foreignKeyRecord.
     */
    Hashtable allForeignTables = null;
    
    /**
     * Maps "table.column" to "false" or "true". An existing "false" entry becomes "true" once a
     * value in that column had to be stored as a negated, unresolved id.
     */
    Hashtable updateFields = null;
    
    /**
     * Chooses between NEW_RESTORE_MODE and OVERLAY_RESTORE_MODE handling of id-broker rows, and
     * whether resetSequence does anything.
     */
    int restoreMode = SiteImport.NEW_RESTORE_MODE;
    
    /**
     * Shared record of old-to-new ids, written when referenced tables are restored and read to
     * rewrite foreign keys in later tables.
     */
    ForeignKeyRecord foreignKeyRecord = null;
    
    public TableRestore(String owner,String dbName,Hashtable allImportTable,Hashtable fixedTable,Hashtable allForeignTables,DatabaseMap databaseMap,
            String tempRoot,Hashtable updateFields,int restoreMode,ForeignKeyRecord foreignKeyRecord) {
        this.owner = owner;
        this.dbName = dbName;
        this.allImportTable = allImportTable;
        this.fixedTable = fixedTable;
        this.databaseMap = databaseMap;
        this.tempRoot = tempRoot;
        this.updateFields = updateFields;
        this.allForeignTables = allForeignTables;
        this.restoreMode = restoreMode;
        this.foreignKeyRecord = foreignKeyRecord;
    }
    
    public boolean hasImported(String tableName) {
        if(hasImportedTables.get(tableName) == null) return false;
        return true;
    }
    
    /**
     * Returns false, without marking the table as imported, if any file fails to open or parse.
     */
    public boolean insert(TableMap tableMap) {
        try{
            if(hasImportedTables == null ) hasImportedTables = new Hashtable();
            this.tableMap = tableMap;
            this.tableName = tableMap.getName();
            // A fresh Parser per table resets the column list, row count and id-broker flags left
            // over from a previous table.
            this.parser = getParser();//the parser is an inner class and needs a reference to the outer instance.
            String filePath = tempRoot + File.separator + this.tableName;
            File f = new File(filePath + ".xml");
            int i = 0;
            // Reads tableName.xml, then tableName-1.xml, tableName-2.xml and so on, stopping at
            // the first missing file. For "wbtree", the files wbtree.xml, wbtree-1.xml and
            // wbtree-2.xml are read before the missing wbtree-3.xml ends the loop. If
            // tableName.xml itself is missing, nothing is read but the table is still marked
            // imported.
            while(f != null && f.exists()) {
                System.out.println("Importing file " + f.getName() + "...");
                FileInputStream fis = null;
                BufferedInputStream bis = null;
                try {
                    fis = new FileInputStream(f);
                    bis =   new  BufferedInputStream(fis);
                    parser.setDocument(bis);
                    parser.parse();
                }finally {
                    try {
                        if(bis != null) bis.close();
                    }catch(IOException ioe) { /**/ }
                    try {
                        if(fis != null) fis.close();
                    }catch(IOException ioe) { /**/ }
                }
                f = new File(filePath + "-" + (i+1) + ".xml");
                i++;
            }
            hasImportedTables.put(tableName,"true");
            return true;
        }catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    public Parser getParser() {
        return new Parser();
    }
    
    public class Parser extends XMLParser {
        
        /**
         * Column names in document order; the i-th value of a record is stored under the i-th
         * name.
         */
        ArrayList colList = null;
        
        String version = null;
    
        boolean hasIdBroker = false;
        
        /**
         * Name of the first primary key, in whatever form getPrimaryKeys returns it. rParser
         * therefore compares it both with and without the table prefix.
         */
        String idBrokerFieldName = null;
    
        //for the composite primary key situation
        String[] primaryKeys = null;
        
        /**
         * Number of records processed by this parser, counted whether or not the write succeeded.
         */
        int count = 0;
        
        public Parser(){
        }
        
        /**
         * Accepts only a version attribute starting with "3" and throws otherwise, which aborts
         * the table. A missing attribute fails with a NullPointerException.
         */
        public boolean dataParser() throws Exception{
            String ver = (String)attributes.get("version");
            if(ver.startsWith("3")) {
                version = ver;
                return true;
            }
            version = ver;
            throw new Exception("The version " + ver + " not match, there expect verion 3.xx.");
        }
        
        /**
         * Rejects a missing table name or one that differs from the table being restored. It
         * clears the column list so every table element starts with its own columns.
         */
        public boolean tableParser(){
            String tableName = (String)attributes.get("name");
            if(tableName == null) {
                return false;
            }
            if(!TableRestore.this.tableMap.getName().equals(tableName)) {
                Log.error("The tableName:" + tableName + " is not match the tableMap of:" + TableRestore.this.tableMap.getName());
                return false;
            }
            if(colList == null) colList = new ArrayList();
            else colList.clear();
            
            // hasIdBroker is only ever set to true here and is never reset within one parser.
            if("idbroker_table".equals(TableRestore.this.tableMap.getPrimaryKeyMethod())) {
                hasIdBroker = true;
                //primaryKeys组合主键情况下，只去第一个
                primaryKeys = TableRestore.this.tableMap.getPrimaryKeys();
                idBrokerFieldName = primaryKeys[0];
            }
            return true;
        }
        
        public boolean recordParser(){
            return true;
        }
        
        /**
         * Must be called in the same order the values appear in each record, since rParser matches
         * them by position.
         */
        public boolean columnParser(){
            String columnName = (String)attributes.get("name");
            colList.add(columnName);
            return true;
        }
        
        //Convert id to nagative for cross reference conflictor
        int getNegativeId(String id) {
            // A non-numeric id throws NumberFormatException. For example, "15" becomes -15.
            int ret = Integer.parseInt(id);
            return -ret;
        }
            
        /**
         * Splits one record's text into values on ", " and writes the row once every column has a
         * value. index is local and never wraps, so each record node must hold exactly one row,
         * and a record with fewer values than columns writes nothing. Trace of "1, ,n": the comma
         * at 1 moves to state 1, and the space at 2 ends "1", with pos at 3. The comma at 3 then
         * meets "n" at the end, giving ",n", the null marker.
         */
        public boolean rParser() throws Exception{
            String values = this.getNodeTextValue(currentNode);
            int pos = 0;// content remember postion
            int now = 0;//parser position
            int index = 0;//the index of column string array
            int length = values.length();
            Criteria criteria = new Criteria(dbName,length);
            int state = 0;//0:content;1:content and { ,}
            String fieldValue = null;
            String oldId = null;// oldId is the oldId field value in the row data when in idBroker model 
            boolean hasToken = false;//token symbol
            while(now < length) {//exit the while when now = length
                char c = values.charAt(now);
                // '~' marks an escape inside the current value, which is later passed to
                // restoreEscapeChar. The flag is cleared only after a value is stored.
                if(c == '~') hasToken = true;//set escape char flag
                switch(state){
                    case 0://in the content
                        if(c == ',') state = 1;//maybe the { ,} will be appear.
                        // Reaching the end in content state closes the last value with everything
                        // from pos onwards.
                        if(++now == length) {//the end
                            fieldValue = values.substring(pos,length);
                            break;
                        }
                        continue;
                    case 1://in the {,} character
                        // A comma followed by a space ends the value; the substring stops before
                        // the comma, and pos jumps past the space.
                        if(c == ' ') {//content terminal
                            if(now+1 == length) {//the end.
                                fieldValue = values.substring(pos,now-1);
                                pos = now + 1;//update pos as length
                                break;//exit the switch statement and add values
                            }
                            fieldValue = values.substring(pos,now-1);//drop the trailing comma
                            pos = ++now;
                            break;
                        }
                        else if(c == ',') {//escaped comma
                            state = 0;
                            ++now;
                            hasToken = true;
                            continue;
                        }
                        // A comma followed by one last non-space character is kept inside the
                        // final value, as with ",n".
                        if(now+1 == length) {//the comma is the last character
                            fieldValue = values.substring(pos,length);
                            pos = length;//update pos as length
                            ++now;
                            break;//exit the switch statement and add values
                        }
                        state = 0;
                        ++now;
                        continue;
                }
                
                /*******************************************************************************
                 * This section handle the main data******************************************* 
                 *******************************************************************************
                 */
                state = 0;
                //the content string maybe like this----1, Accidence, #NULL, 0, Jan 11, 2003 11:33:22 AM,I , n
                //hasToken is used to remove '~' token.
                String columnName = (String)colList.get(index);
                ColumnMap colMap = TableRestore.this.tableMap.getColumn(columnName);
                // Leaving these out of the criteria means a null marker or a column unknown to the
                // table map simply never reaches the insert or update.
                if(",n".equals(fieldValue) || colMap == null) {
                    //skip null values and unknown columns.
                }else if(colMap.isForeignKey()) {
                    // Only references into id-broker tables are rewritten. Otherwise the value is
                    // copied unchanged, without escape restoring.
                    TableMap relateTableMap = TableRestore.this.databaseMap.getTable(colMap.getRelatedTableName());
                    if("idbroker_table".equals(relateTableMap.getPrimaryKeyMethod())) {//the relation table must be a idBroker table.
                        String relateField = colMap.getRelatedTableName() + "." + colMap.getRelatedColumnName();
                        // A fixed value for the referenced column replaces the exported id
                        // outright.
                        String fixValue = (String)TableRestore.this.fixedTable.get(relateField);
                        if(fixValue != null) {
                            criteria.add(TableRestore.this.tableName + "." + columnName,fixValue);
                        }
                        else {
                            // The referenced table is not part of this import, so the old id is
                            // assumed to point at a row that already exists.
                            if(TableRestore.this.allImportTable.get(colMap.getRelatedTableName()) == null) {
                                criteria.add(TableRestore.this.tableName + "." + columnName ,fieldValue);
                            }
                            else {
                                // If the referenced row was already restored, its new id is used.
                                // Otherwise the negated old id is stored, so old id 42 becomes
                                // -42, and the field is flagged for later correction.
                                Relation relation = TableRestore.this.foreignKeyRecord.getNewId(relateField,Integer.parseInt(fieldValue));
                                String updateField = TableRestore.this.tableName + "." + columnName;
                                if(relation == null) {
                                    criteria.add(updateField,getNegativeId(fieldValue));//make id nagative for cross reference conflict
                                    if(TableRestore.this.updateFields.get(updateField) != null && TableRestore.this.updateFields.get(updateField).equals("false")) {
                                        //update the info
                                        TableRestore.this.updateFields.put(updateField,"true");
                                    }
                                }else
                                    criteria.add(updateField,relation.getNewId());
                            }
                        }
                        
                    }else{
                        criteria.add(TableRestore.this.tableName + "." + columnName,fieldValue);
                    }
                }else if(hasIdBroker && colMap.isPrimaryKey()
                        && ((TableRestore.this.tableName + "." + columnName).equals(idBrokerFieldName) || columnName.equals(idBrokerFieldName))) {
                    oldId = fieldValue;
                }
                else {//normal column value
                    if(hasToken) {//hasToken is used to remove '~' token
                        fieldValue = XMLV2ToDatabase.restoreEscapeChar(fieldValue);
                    }
                    criteria.add(TableRestore.this.tableName + "." + columnName,fieldValue);
                }
                index++;
            
                // All columns have a value, so the row is written.
                if(index == colList.size()) {//End of one row data(notify:values index has finish move,no values equal null now)
                    
                    /* Here use the UUID column to distinguish whether the row has existed in database already
                     */
                    String uuidKey = TableRestore.this.tableMap.getUUIDKey();
                    String uuidValue = null;
                    if(uuidKey != null && criteria.containsKey(TableRestore.this.tableName + "." + uuidKey)) uuidValue = criteria.getString(TableRestore.this.tableName + "." + uuidKey);
                    
                    if(uuidKey != null && uuidValue != null && !uuidValue.equals("")) {//this tableMap has a unique key which can judge
                        BigDecimal id = null;
                        if(hasIdBroker && TableRestore.this.fixedTable.get(TableRestore.this.tableName) == null) {
                            // Starts as the old id, so on the update path the recorded new id
                            // equals the old id.
                            id = new BigDecimal(oldId);
                        }
                        if(existsByUuid(TableRestore.this.tableName,uuidKey,uuidValue)) {
                            Criteria selectCriteria = new Criteria(TableRestore.this.dbName);
                            selectCriteria.add(TableRestore.this.tableName, uuidKey, uuidValue, "=");
                            if(TableRestore.this.tableMap.containsColumn("owner")) selectCriteria.add(TableRestore.this.tableName,"owner",new Integer(TableRestore.this.owner),"=");
                            try{
                                BasePeer.doUpdate(selectCriteria,criteria);
                            }catch(Exception e){
                                Log.error("更新错误:tableName=" + TableRestore.this.tableName + "id=" + oldId + e.toString());
                            }
                        }else{
                            try{
                                
                                // oldId was never added to the criteria, so the insert lets the
                                // key be generated and returns it. If the insert fails, id keeps
                                // the old id.
                                id = (BigDecimal)BasePeer.doInsert(criteria);
                            }catch(Exception e){
                                Log.error("新增数据错误:tableName=" + TableRestore.this.tableName + "id=" + oldId + e.toString());
                            }
                        }
                        if(hasIdBroker && TableRestore.this.fixedTable.get(TableRestore.this.tableName) == null) {
                            //maybe has exists or insert new one
                            if(TableRestore.this.allForeignTables.get(TableRestore.this.tableName) != null){//is a foreign table
                                if(idBrokerFieldName.equals("wbview.wbviewid")) {
                                    RestoreCacheManager.add(TableRestore.this.owner,idBrokerFieldName,oldId,String.valueOf(id),TableRestore.this.dbName);
                                }
                                TableRestore.this.foreignKeyRecord.add(idBrokerFieldName,Integer.parseInt(oldId),id.intValue());
                            }
                        }
                    }else if(hasIdBroker && TableRestore.this.fixedTable.get(TableRestore.this.tableName) == null){//IDBroker and not in fixedTable
                        BigDecimal id = new BigDecimal(oldId);
                        // In overlay mode, a row with the same id and owner is updated in place.
                        // An id that no row uses is inserted unchanged. An id held by another
                        // owner gets a newly generated id instead.
                        if(TableRestore.this.restoreMode == SiteImport.OVERLAY_RESTORE_MODE) {//advance mode
                            if(existsByIdAndOwner(oldId)) {//check whether it has exists
                                criteria.add(idBrokerFieldName, Integer.parseInt(oldId) , "=" );
                                BasePeer.doUpdate(criteria);
                            }else if(!existsById(oldId)) {
                                criteria.add(idBrokerFieldName, Integer.parseInt(oldId) );
                                criteria.setNeedCheckIDBroker(true);
                                try{
                                    BasePeer.doInsert(criteria);
                                }catch(Exception e){
                                    Log.error("新增数据错误:tableName=" + TableRestore.this.tableName + "id=" + oldId + e.toString());
                                }
                            }else{
                                //the id is taken by another owner, so insert with a newly generated id
                                try{
                                    id = (BigDecimal)BasePeer.doInsert(criteria);
                                }catch(Exception e){
                                    Log.error("新增数据错误:tableName=" + TableRestore.this.tableName + "id=" + oldId + e.toString());
                                }
                            }
                        }
                        else {
                            // New mode first tries to keep the old id. Any failure resets the
                            // sequence and retries without the key, so a generated id is used and
                            // returned.
                            try{
                                criteria.add(idBrokerFieldName, Integer.parseInt(oldId) );
                                BasePeer.doInsert(criteria);
                            }catch(Exception e) {
                                resetSequence();
                                // Drops the old-id key so the retried insert lets the key be
                                // generated.
                                criteria.remove(idBrokerFieldName);
                                
                                try{
                                    id = (BigDecimal)BasePeer.doInsert(criteria);
                                }catch(Exception e2){
                                    Log.error(e2.toString());
                                }
                            }
                        }
                        // Same recording as the UUID path. Here id is the old id unless a
                        // generated one was returned above.
                        if(TableRestore.this.allForeignTables.get(TableRestore.this.tableName) != null) {
                            if(idBrokerFieldName.equals("wbview.wbviewid")) {
                                RestoreCacheManager.add(TableRestore.this.owner,idBrokerFieldName,oldId,String.valueOf(id),TableRestore.this.dbName);
                            }
                            TableRestore.this.foreignKeyRecord.add(idBrokerFieldName,Integer.parseInt(oldId),id.intValue());
                        }
                    }else {//other condition
                        try{
                            BasePeer.doInsert(criteria);
                        }catch(Exception e){
                        Log.error("新增数据错误:tableName=" + TableRestore.this.tableName + "id=" + oldId + e.toString());
                        }
                          
                    }
                    // Progress is printed before incrementing, so the messages appear at 0, 100,
                    // 200 and so on.
                    if(count % 100 == 0)System.out.println("Insert total:" + count);
                    count++;
                    criteria.clear();
                }
                hasToken = false;
            }
            return true;
        }
        
        /**
         * Acts only for non-fixed id-broker tables in new mode. It locks on the shared table map
         * so two restores of the same table do not update its sequence at once. The connection is
         * released in finally even if fetching it failed, and release errors are ignored.
         */
        private void resetSequence() {//update the sequence with key genenrator
            if(hasIdBroker && TableRestore.this.fixedTable.get(TableRestore.this.tableName) == null && TableRestore.this.restoreMode == SiteImport.NEW_RESTORE_MODE) {
                synchronized(TableRestore.this.tableMap) {
                    DBConnection dbCon = null;
                    try{
                        dbCon = PoolBrokerService.getInstance().getConnection(TableRestore.this.dbName);
                        TableRestore.this.databaseMap.getIDBroker().updateMaxSequence(TableRestore.this.databaseMap,dbCon.getConnection(), TableRestore.this.tableName);
                    }catch(Exception e) {
                        e.printStackTrace();
                    }finally{
                        try{
                            PoolBrokerService.getInstance().releaseConnection(dbCon);
                        }catch(Exception e) {/**/}
                    }
                }
            }
        }
        
        /**
         * Brings the key sequence up to date through resetSequence, then reruns tableParser to
         * reset the column list, ignoring its result.
         */
        public void finalCommand() {
            System.out.print("finalCommand reset sequence...");
            resetSequence();
            System.out.println("OK");
            
            tableParser();//for init
            System.out.println("Insert total:" + count);
        }
        
        /**
         * Checks whether the id is used by any owner. A failed query counts as "not used", which
         * leads overlay mode to insert with the old id.
         */
        private boolean existsById(String oldId) {
            Criteria c = new Criteria(TableRestore.this.dbName);
            c.addSelectColumn(this.idBrokerFieldName);
            c.add(this.idBrokerFieldName,Integer.parseInt(oldId),"=");
            Vector rs = null;
            try{
                rs = BasePeer.doSelect(c);
            }catch(Exception ex){
                return false;
            }
            if(rs.size()>0) return true;
            return false;
        }
        
        /**
         * When the table has an owner column, only this owner's rows count. A failed query is
         * logged and treated as absent, so the row goes down the insert path.
         */
        private boolean existsByUuid(String tableName,String uuidKey,String uuidValue) {
            Criteria c = new Criteria(TableRestore.this.dbName);
            c.addSelectColumn(tableName + "." + uuidKey);
            c.add(tableName,uuidKey,uuidValue,"=");
            if(TableRestore.this.tableMap.containsColumn("owner")) c.add(tableName,"owner",new Integer(TableRestore.this.owner),"=");
            
            Vector rs = null;
            try{
                rs = BasePeer.doSelect(c);
            }catch(Exception ex){
                Log.error("checkSiteRecordWithUUID 检查唯一性错误：" + ex.toString() + "tableName=" + tableName + ";uuidKey=" + uuidKey + ";uuidValue=" + uuidValue);
                return false;
            }
            if(rs.size()>0) return true;
            return false;
        }
        
        /**
         * Same as existsById but limited to this owner when the table has an owner column. A
         * failed query counts as absent.
         */
        private boolean existsByIdAndOwner(String oldId) {
            Criteria c = new Criteria(TableRestore.this.dbName);
            c.addSelectColumn(this.idBrokerFieldName);
            c.add(this.idBrokerFieldName,Integer.parseInt(oldId),"=");
            if(TableRestore.this.tableMap.containsColumn("owner")) {
                c.add(TableRestore.this.tableMap.getName(),"owner",new Integer(TableRestore.this.owner),"=");
            }
            Vector rs = null;
            try{
                rs = BasePeer.doSelect(c);
            }catch(Exception ex){
                return false;
            }
            if(rs.size()>0) return true;
            return false;
        }
    }

    /**
     * Initialises configuration from a fixed path and runs one select for a fixed tree id. The
     * result is discarded and all errors are ignored.
     */
    public static void main(String[] args) {
        try {
            ConfigService.getInstance().init("d:\\vsb2008\\web\\webberconf");
            Criteria c = new Criteria("vsb");
            String idBrokerFieldName = "wbtree.wbtreeid";
            c.addSelectColumn(idBrokerFieldName);
            c.add(idBrokerFieldName,7313,"=");
            Vector rs = null;
            try{
                rs = BasePeer.doSelect(c);
            }catch(Exception ex){
            }
        }catch(Exception e) {
            
        }
    }
}
