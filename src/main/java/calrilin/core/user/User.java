/*
 * Represents one user row in a table whose database, table and column names all come from the
 * owning UserManager, and implements Cacheable so UserCache can hold it. An instance is made
 * through the protected constructor and then filled in one of two ways: creatUser encodes the
 * password and inserts a new row, while the loadUser overloads select an existing row by id or by
 * username and owner. The detail flag decides whether the configured extension columns are read
 * into extendInfo at load time or fetched one column at a time on demand. Setters change fields
 * and, while autoSave is on, write the whole row back at once through saveToDb. changedCommit,
 * commit and rollback let a caller batch changes instead.
 */
package calrilin.core.user;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.security.Crypt;

public class User implements Cacheable{
	/**
	 * When true, loadFromDb fills extendInfo with every configured extension column. When false,
	 * getObject queries the database for each extension column on every call.
	 */
	private boolean detail=false;
	/**
	 * Default used by the one-argument setters: when true, each setter writes the row at once.
	 * changedCommit switches it.
	 */
	private boolean autoSave=true;
	
	/**
	 * -1 marks a user that is not yet inserted or loaded. Only while it is -1 do loadFromDb and
	 * loadColumn look the row up by username instead of by id.
	 */
	private long userid=-1;      // 主键
	private String username=null;
	/**
	 * Always holds the Crypt-encoded form, both after creatUser or setPassword and after a load
	 * from the table. getPassword decodes it.
	 */
	private String password=null;
	private String name=null;
	private int departmentId=-1;
	private String email=null;
	private int owner=-1;
	/**
	 * Maps extension column names to their values. It stays null until creatUser, setValue or a
	 * detailed load fills it.
	 */
	private Hashtable extendInfo=null;	
	//用户管理器实例
	private UserManager userManager=null;
	
	protected User(UserManager currentManager){
		userManager=currentManager;
	}

	
	public static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Fills every field, encodes the password and marks the user as detailed before inserting;
	 * insertUser then sets userid from the key the insert returns. extandinfo must be non-null
	 * whenever extension columns are configured, because insertUser looks up each configured name
	 * in it.
	 */
	protected User creatUser(String username,String password,String name,
		                     int departmentId,String email,int owner,Hashtable extandinfo) throws Exception{		
		this.username=username;
		this.password=Crypt.encode(password);
		this.name=name;
		this.departmentId=departmentId;
		this.email=email;		
		this.owner=owner;
		this.extendInfo=extandinfo;
		this.detail=true;
		
		insertUser();
		
		return this;		
	}	

	/**
	 * Reuses the instance's current detail flag, which is false on a freshly constructed User.
	 */
	protected User loadUser(long userid) throws UserNotFoundException,Exception{
		return loadUser(userid, detail);
	}
	
	protected User loadUser(long userid, boolean detail) throws UserNotFoundException,Exception{
		this.detail=detail;
		this.userid=userid;
		loadFromDb();
		return this;
	}
	
	protected User loadUser(String username,int owner) throws UserNotFoundException,Exception{
		return loadUser(username,owner,this.detail);
	}
	
	/**
	 * Sets the lookup key before loadFromDb runs. userid must still be -1 on this instance, or
	 * loadFromDb searches by id instead of by name.
	 */
	protected User loadUser(String username,int owner,boolean detail) throws UserNotFoundException,Exception{
		this.detail=detail;
		this.username=username;
		this.owner=owner;
		loadFromDb();
		
		return this;
	}
	
	
	//detail为true，则装载所有属性
	public void setDetail (boolean detail){
		// An unchanged flag returns at once. An unsaved user (userid -1) only records the new
		// flag.
		if (this.detail==detail)return;
		this.detail=detail;
		if (this.userid==-1)return;
		// Turning detail off empties the extension map, so later getObject calls go to loadColumn.
		// Turning it on reloads the whole row, and any failure of that reload is ignored.
		if (detail==false){
			this.extendInfo.clear();
		}
		else
		{
			try {
				loadFromDb();
			}
			catch (Exception e) {
			}
		}
	}

	public long getUserid(){
		return userid;
	}

	public int getDepartmentId(){
		return departmentId;
	}

	public String getUsername(){
	    return  (username==null ? "" : username);
	}

	public void setUsername(String username,boolean bSave) throws Exception{
		if (username==null || username.length()==0){
			throw new Exception("账号不能为空");
		}
		// An unchanged name returns before the uniqueness check, so setting the same account name
		// again never fails.
		if(this.username.equals(username)){
			return ;
		}
		// Uniqueness check within the same owner: only UserNotFoundException is caught, so finding
		// any existing user with the new name ends in the thrown exception.
		try{
			UserManager.getInstance().getUser(username,owner);
			throw new Exception("账号已存在");
		}
		catch (UserNotFoundException e){
		}
		
		this.username=username;
		if (bSave) saveToDb();
	}
	
	public void setUsername(String username) throws Exception{
		setUsername(username,autoSave);
	}

	
	public void setOwner(int owner){
		setOwner(owner,autoSave);
	}
	
	public void setOwner(int owner,boolean bSave){

	}

	public String getPassword(){
		// Returns the decoded plain password, or an empty string when none is set.
		return (password==null ? "" : Crypt.decode(password));
	}

	public void setPassword(String password,boolean bSave) throws Exception{
		// Keeps the encoded form, so saveToDb writes the same representation that loadFromDb reads
		// back.
		this.password=Crypt.encode(password);
		if (bSave) saveToDb();
	}
	
	public void setPassword(String password) throws Exception{
		setPassword(password,autoSave);
	}

	public String getName(){
		return (name==null ? "" : name);
	}

	public void setName(String name,boolean bSave) throws Exception{
		if(name==null || name.length()==0){
			throw new Exception("名称不能为空");
		}
		this.name=name;
		if(bSave) saveToDb();
	}
	
	public void setName(String name) throws Exception{
		setName(name,autoSave);
	}

	public String getEmail(){
		return (email==null ? "" : email);
	}

	public int getOwner(){
		return owner;
	}

	public void setEmail(String email,boolean bSave) throws Exception{
		this.email=email;
		if (bSave) saveToDb();
	}
	
	public void setEmail(String email) throws Exception{
		setEmail(email,autoSave);
	}
	
	public void setDepartmentId(int departmentid,boolean bSave) throws Exception{
		departmentId =departmentid;
		if (bSave) saveToDb();
	}
	
	public void setDepartmentId(int departmentid) throws Exception{
		setDepartmentId(departmentid,autoSave);
	}
	
	public String getValue(String colname) throws Exception {
		return getObject(colname).toString();
	}

	/**
	 * The built-in columns are matched case-insensitively and served from the fields. Any other
	 * name is treated as an extension column: it is read from the database on each call when
	 * detail is off, or looked up case-sensitively in extendInfo when detail is on, where an
	 * unknown name gives null.
	 */
	public Value getObject(String colname) throws Exception {
		if(colname.equalsIgnoreCase("userid")){
			return new Value(getUserid());
		}else if(colname.equalsIgnoreCase("username")){
			return new Value(getUsername());
		}else if(colname.equalsIgnoreCase("name")){
			return new Value(getName());
		}else if(colname.equalsIgnoreCase("password")){
			return new Value(getPassword());
		}else if(colname.equalsIgnoreCase("email")){
			return new Value(getEmail());
		}else if(colname.equalsIgnoreCase("departmentid")){
			return new Value(getDepartmentId());
		}else if(colname.equalsIgnoreCase("owner")){
			return new Value(getOwner());
		}
		if (!detail)
		{
			return loadColumn(colname);
		}
		else{
			return (Value)extendInfo.get(colname);
		}
	}
	
	public void setValue(String colname,Object colValue,boolean bSave) throws Exception {
		// Stores the value only in extendInfo. A name outside the configured extension columns
		// stays in memory, because saveToDb only walks the configured list.
		Value value=new Value(colValue);
		if(extendInfo==null) extendInfo=new Hashtable();
		extendInfo.put(colname,value);
		if (bSave) saveToDb();
	}
	
	public void setValue(String colname,Object colValue) throws Exception {
		setValue(colname,colValue,autoSave);
	}
	

	
	/**
	 * Builds one select on the manager's table. The row is found by userid when it is set;
	 * otherwise by username, plus owner when owner is not -1. An instance with neither key throws
	 * UserNotFoundException.
	 */
	private void loadFromDb() throws UserNotFoundException,Exception{
		Criteria criteria=new Criteria(userManager.getDbname());
		String tableName=userManager.getTableName();
		
		if(userid!=-1){
			criteria.add(tableName+"."+userManager.getUserIdCol(),
						 (int)userid,"=");
		}
		else if(username!=null && username.length()!=0) {
			criteria.add(tableName,userManager.getUserNameCol(),username,"=");
			if(owner!=-1) criteria.add(tableName+"."+userManager.getOwnerCol(), owner, "=");
		}    
		else {
			throw new UserNotFoundException();
		}
		
		// The order of these select columns fixes the 1-based positions read back below: 1 userid,
		// 2 username, 3 password, 4 name, 5 departmentid, 6 email, 7 owner. Extension columns
		// follow them and are read by name.
		criteria.addSelectColumn(tableName+"."+userManager.getUserIdCol());
		criteria.addSelectColumn(tableName+"."+userManager.getUserNameCol());
		criteria.addSelectColumn(tableName+"."+userManager.getPasswordCol());
		criteria.addSelectColumn(tableName+"."+userManager.getNameCol());
		criteria.addSelectColumn(tableName+"."+userManager.getDepartmentidCol());
		criteria.addSelectColumn(tableName+"."+userManager.getEmailCol());
		criteria.addSelectColumn(tableName+"."+userManager.getOwnerCol());

		
		// Extension columns are added to the select only in detail mode.
		if (detail){	//如果只获取基本属性，则可以缩短数据库操作时间
			Vector vec=userManager.gerExtendInfo();
			for (int i = 0; i < vec.size(); i++) {
				String colname=(String)vec.get(i);
				criteria.addSelectColumn(tableName+"."+colname);
			}
		}		
		Vector vector=BasePeer.doSelect(criteria);
		// No rows means the user is missing. When several rows match, only the first is used.
		if(vector.size()==0) {   //用户不存在
		   throw new UserNotFoundException();	
		}
		Record record=(Record)vector.elementAt(0);
		
		// i++ steps through the positions set by addSelectColumn above, so adding or reordering a
		// select column there must be mirrored here.
		int i=1;
		// userid is overwritten too, so after a username lookup the instance is keyed by its id.
		userid=record.getValue(i++).asLong();
		username=record.getValue(i++).asString();
		password=record.getValue(i++).asString();
		name=record.getValue(i++).asString();
		departmentId=record.getValue(i++).asInt();
		email=record.getValue(i++).asString();
		owner=record.getValue(i++).asInt();
		if (detail){		
			Vector vec=userManager.gerExtendInfo();
			if(extendInfo==null) extendInfo=new Hashtable();
			
			for (int j = 0; j < vec.size(); j++) {
				String colname=(String)vec.get(j);
				Object colValue=record.getValue(colname);
				extendInfo.put(colname,colValue);
			}
		}
	}
	
	/**
	 * Fetches a single extension column for a user without detail. Unlike loadFromDb, a username
	 * lookup here always adds the owner condition, even when owner is -1.
	 */
	private Value loadColumn(String colname) throws UserNotFoundException,Exception{
		Criteria criteria=new Criteria(userManager.getDbname());
		String tableName=userManager.getTableName();
		
		if(userid!=-1){
			criteria.add(tableName+"."+userManager.getUserIdCol(),
						 (int)userid,"=");
		}
		else if(username!=null && username.length()!=0) {
			criteria.add(tableName, userManager.getUserNameCol(), username, "=");
			criteria.add(tableName+"."+userManager.getOwnerCol(), owner, "=");
		}    
		else {
			throw new UserNotFoundException();
		}
		
		// The name must equal one configured column exactly. With the list [a, b], asking for b
		// matches at i=1 and selects it; asking for c fails at i=1, which is the last index, and
		// throws.
		Vector vec=userManager.gerExtendInfo();
		for (int i = 0; i < vec.size(); i++) {
			String colName=(String)vec.elementAt(i);
			if (colname.equals(colName)){
				criteria.addSelectColumn(tableName+"."+colname);			
				break;
			}
			else if(i==vec.size()-1){
				throw new Exception("未定义的列名："+colname);
			}
		}
		
		Vector vector=BasePeer.doSelect(criteria);
		if(vector.size()==0) {   //用户不存在
		   throw new UserNotFoundException();	
		}
		Record record=(Record)vector.elementAt(0);
		// Replaces extendInfo with an empty map. The fetched value is returned to the caller but
		// not stored.
		extendInfo=new Hashtable();
		Value colValue;
		colValue=record.getValue(colname);
		return colValue;
	}
	
	/**
	 * Checks the fields in order and throws on the first failure: username, name and password must
	 * be non-empty, while email only has to be non-null, so an empty string passes.
	 */
	private void checkFields() throws Exception {
		if (username==null || username.length()==0){
			throw new Exception("请输入用户名");
		}
		else if(name==null || name.length()==0){
			throw new Exception("请输入姓名");
		}
		else if(password==null || password.length()==0){
			throw new Exception("密码不能为空");
		}
		else if(email==null){
			throw new Exception("请输入电子邮件地址");
		}
	}
	
	
	/**
	 * Writes the core columns plus every configured extension column taken from extendInfo. It is
	 * synchronized on this instance, as saveToDb is.
	 */
	private synchronized void insertUser() throws Exception{
		checkFields();
		
		Criteria criteria=new Criteria(userManager.getDbname());
		String tableName=userManager.getTableName();
		
		criteria.add(tableName+"."+userManager.getUserNameCol(),username);
		criteria.add(tableName+"."+userManager.getPasswordCol(),password);
		criteria.add(tableName+"."+userManager.getNameCol(),name);
		criteria.add(tableName+"."+userManager.getDepartmentidCol(),departmentId);
		criteria.add(tableName+"."+userManager.getEmailCol(),email);
		criteria.add(tableName+"."+userManager.getOwnerCol(),owner);

		
		Vector vec=userManager.gerExtendInfo();
		for (int j = 0; j < vec.size(); j++) {
			String colname=(String)vec.get(j);
			Object colValue=extendInfo.get(colname);			
			criteria.add(tableName+"."+colname,colValue);		
		}
		
		// The insert's returned key must print as a long; otherwise parseLong throws and userid
		// keeps its old value.
		userid=Long.parseLong(BasePeer.doInsert(criteria).toString());		
	}
	
	/**
	  *@function: 保存当前用户的变化
	  */
	public synchronized void saveToDb() throws Exception{
		checkFields();

		Criteria criteria=new Criteria(userManager.getDbname());
		String tableName=userManager.getTableName();

		// Only the userid entry carries an explicit "=" operator. The other entries pass just a
		// column and a value, in the same form insertUser uses for the values it writes.
		criteria.add(tableName+"."+userManager.getUserIdCol(),(int)userid,"=");
		criteria.add(tableName+"."+userManager.getUserNameCol(),username);
		criteria.add(tableName+"."+userManager.getPasswordCol(),password);
		criteria.add(tableName+"."+userManager.getNameCol(),name);
		criteria.add(tableName+"."+userManager.getDepartmentidCol(),departmentId);
		criteria.add(tableName+"."+userManager.getEmailCol(),email);
		criteria.add(tableName+"."+userManager.getOwnerCol(),owner);
		
		Vector vec=userManager.gerExtendInfo();
		for (int j = 0; j < vec.size(); j++) {
			String colname=(String)vec.get(j);
			// An extension value is added as a string only when it is present and non-null. A
			// column missing from extendInfo, or holding a null Value, is left out of the update.
			Value value=extendInfo==null ? null : (Value)extendInfo.get(colname);			
			if (value!=null && value.getValue()!=null)
			    criteria.add(tableName+"."+colname,value.getValue().toString());		
		}
		
		BasePeer.doUpdate(criteria);
	}	

//**********以下方法实现了缓冲的功能************************	
    /**
     * getSize()计算占用该对象的内存
     */
    public int getSize() {
        // Rough byte estimate for the cache: object overhead, two longs, four strings and one int,
        // plus, in detail mode, a map overhead and a fixed guess for each extension entry.
        int size = 0;
        size+=CacheSizes.sizeOfObject();		// overhead of object
        size+=CacheSizes.sizeOfLong();         //userid;
        	      
        size+= CacheSizes.sizeOfString(username);
        size+= CacheSizes.sizeOfString(password);         
        size+= CacheSizes.sizeOfString(name );
        size+= CacheSizes.sizeOfLong();    //departmentId
        size+= CacheSizes.sizeOfString(email);
        if(detail){
        	size+= CacheSizes.sizeOfObject();
        	// <<1 doubles the sum. If sizeOfObject() returned 8, each extension entry would count
        	// as (8+512)*2 = 1040.
        	int avgsize=(CacheSizes.sizeOfObject()+512)<<1;  //每个扩展属性的估计大小
        	size+= avgsize*extendInfo.size();
        }        	
        size+= CacheSizes.sizeOfInt();
        
        return size;
    }

	/**
	 * Passing false makes the one-argument setters keep changes in memory until commit. Passing
	 * true restores immediate saving.
	 */
	public void changedCommit(boolean b) {
		this.autoSave=b;
	}
	
	/**
	 * Writes all pending changes. Checked failures, including checkFields rejections, come back
	 * wrapped in RuntimeException.
	 */
	public void commit() {
		try {
			saveToDb();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Discards unsaved changes by re-reading the row with the current detail flag. If the row is
	 * gone, or the reload fails, the error is only printed.
	 */
	public void rollback() {
		try {
			loadFromDb();
		} catch (UserNotFoundException unfe) {
			System.out.println("用户已经不存在!");
			unfe.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		
	}


	public UserManager getUserManager() {
		return userManager;
	}
}
