package calrilin.vsb.user.foregrounduser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.security.Crypt;
import calrilin.core.user.UserNotFoundException;

/**
 * this class manages the action of user,such as search a user and add a user etc.
 */
public class UserManager
{
    String dbname="vsb";
    String tablename="wbuser";
    //用于显示日期
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    boolean changedCommit=false;
    //------------------------------------------------------------------系统自定义字段，如果表结构改变，此处要修改-----------------------------
    //注意wbuserid index必须为0，而wbaccount 必须为1
    String[ ] colnames = new String[]{"wbuserid","wbaccount","wbpassword","wbname",
			"wbemail","wbregisterdate" ,"wbenterdate" ,"wbentercount"};

	//所有User的信息的HashTable。Key 为系统定义的Array
	Hashtable userInfo = new Hashtable();

    /**初始化*/
    void init()
    {
		for(int i=0;i<colnames.length;i++)
		{
			userInfo.put(colnames[i],"");
		}
    }

	private UserManager(){

	}
    /**
	 * 返回一个新的UserManager实例（用户信息各请求一份，不共享）
	 * @return  UserManager
	 */
    public static UserManager getInstance()
    {
        UserManager instance = new UserManager();
        instance.init();
        return instance;
    }

	public Hashtable getUserInfo()
	{
		return userInfo;
	}
	
	/**
	 * add a new userinfo to table.
	 * @param account String
	 * @param password String
	 * @param name String
	 * @param email String
	 * @throws Exception
	 */
    public UserManager newUser(String account,String password
    		,String name,String email) throws Exception
    {
        userInfo.put(colnames[1],account);
        userInfo.put(colnames[2],Crypt.encode(password));
        userInfo.put(colnames[3],name);
		userInfo.put(colnames[4],email);
        Date date = new Date();
        String datastr = sdf.format(date);
        userInfo.put(colnames[5],datastr);
		userInfo.put(colnames[6],datastr);
		userInfo.put(colnames[7],"0");        //insert a record into db
        insertUser();
        return this;
    }
    
    public UserManager loadUser(int userid) throws UserNotFoundException,Exception{
    	userInfo.put(colnames[0],""+userid );
        loadFromDb();
        return this;
    }
    
	/**
	 * load user's information from table.
	 * @param useraccount String
	 * @return UserManager
	 * @throws UserNotFoundException,Exception
	 */
    public UserManager loadUser(String useraccount) throws UserNotFoundException,Exception
    {
        /**
         * please get the user info from db
         * 如果userAccount 不存在，loadFromdb 将抛出异常。
         */
		userInfo.put(colnames[0],"");
		userInfo.put(colnames[1],""+useraccount );
        loadFromDb();
        return this;
    }
	/**
	 * get the value of colname
	 * @param colname String
	 * @return Object
	 * @throws Exception
	 */
    public Object getValue(String colname) throws Exception
    {
        return userInfo.get(colname);
    }
	/**
	 * set the value of a column
	 * @param colname String
	 * @param colValue Object
	 * @param bSave boolean true-save,false-unsave
	 * @throws Exception if the colname do not exists.
	 */
    public void setValue(String colname,Object colValue,boolean bSave) throws Exception
    {
        if(userInfo.get(colname)==null)
        {
            throw new Exception("列不存在！");
        }
        else
        {
            userInfo.put(colname,colValue);
            if(bSave)
                saveToDb();
        }
    }
	
	public void setValue(String colname,Object colValue) throws Exception
	{
		setValue(colname,colValue,changedCommit);
	}
	
	private void loadFromDb() throws Exception
	{
		Criteria criteria = new Criteria(dbname);
		String tableName = tablename;
		if (((String)userInfo.get(colnames[0])).trim().length() > 0)
		{
			criteria.add(tableName + "." + colnames[0],userInfo.get(colnames[0]), "=");
		}
		else if (((String)userInfo.get(colnames[1])).trim().length() > 0)
		{
			criteria.add(tableName, colnames[1],userInfo.get(colnames[1]), "=");
		}
		else
			throw new UserNotFoundException();
//取出所有的值
		for (int i=0; i < colnames.length; i++)
		{
			criteria.addSelectColumn(tableName + "." + colnames[i]);
		}

		Vector v = BasePeer.doSelect(criteria);
		if(v.size()==0)
			throw new UserNotFoundException();
		Record r;
		r = (Record)v.elementAt(0);
		// record columns are 1-based
		for (int i = 1; i <= colnames.length; i++)
		{
			String colvalue = "";
			colvalue = r.getValue(i).asString();
			if(colvalue != null)
				userInfo.put(colnames[i - 1],colvalue);
		}
	}
//注意：该操作不除“是否当时更新表”或者“是否提交”的处理！！！
    private synchronized void insertUser() throws Exception
    {
        Criteria criteria = new Criteria(dbname);
        String tableName = tablename;
        for (int i = 1; i < colnames.length; i++)
        {
            criteria.add(tableName + "." + colnames[i], userInfo.get(colnames[i]));
        }
        String userid = BasePeer.doInsert(criteria).toString();
        //重新设置
        userInfo.put(colnames[0], userid);
    }
//注意：该操作不除“是否当时更新表”或者“是否提交”的处理！！！
	public synchronized void saveToDb() throws Exception
	{
		Criteria criteria = new Criteria(dbname);
		String tableName = tablename;
		criteria.add(tableName + "." + colnames[0],userInfo.get(colnames[0]), "=");
		for (int i = 1; i < colnames.length; i++)
		{
			criteria.add(tableName + "." + colnames[i],
						 userInfo.get(colnames[i]));
		}
		BasePeer.doUpdate(criteria);
	}

	/**
	 * delete the user
	 * @param useraccount String
	 * @throws Exception
	 */
    public void deleteUser(String useraccount) throws Exception
    {
		try
		{
			Criteria criteria = new Criteria(dbname);
	        criteria.add(tablename + "."+ colnames[1], useraccount );
	        BasePeer.doDelete(criteria);
	        init();
        }
        catch(UserNotFoundException e)
        {

        }
    }

	public void deleteUser(long userid) throws Exception{
		//防止sa删除
		if(userid == 0)
			throw new Exception("sa禁止删除");
		Criteria criteria = new Criteria(dbname);
		criteria.add(tablename + "."+ colnames[0], (int)userid );
		BasePeer.doDelete(criteria);
		init();
	}
	/**
	 * 该操作调用 saveToDb() 此时。不管是否设置了直接更新权限
	 */
	public void commit()
	{
		try
		{
			saveToDb();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	public void rollback()
	{
		try
		{
			loadFromDb();
		}
		catch(UserNotFoundException unfe)
		{
			System.out.println("用户已经不存在!");
			unfe.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
    public static void main(String[] args)
    {
        try
        {
            ConfigService.get().init("f:\\demo\\webberconf");
            calrilin.vsb.user.foregrounduser.UserManager um = UserManager.getInstance();
            //测试
            um.newUser("sampleuser","password","sampleuser","sampleuser@mail.example");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
