/*
 * Manages the stored configuration of one view and the action class bound to it. init loads the
 * config Hashtable for viewid and owner, merges any submitted form values into it, stores it, and
 * resolves the action class and layout into content URLs. Page code then calls the add* methods
 * once per config field. Each call adds a summary line to linkStr and a field record to configStr,
 * and getAcitonConfigLink turns both into a button that opens the config dialog.
 */
package calrilin.wbst.com;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;

public class ActionConfigManager{	
	String contentUrl,contentNewUrl,appType;
	String viewid,owner,dbname;
	protected Hashtable config = new Hashtable();  //存放配置项的值
	Action action=null;
	HttpServletRequest request=null;
	
	/**
	 * Gets one record per add* call, each starting with BaseContainer.CONFIG_TOKEN1 and holding
	 * semicolon-separated key=value pairs. initParameter never clears it, so records build up for
	 * the life of the instance.
	 */
	StringBuffer configStr=new StringBuffer(); //存放所有配置项文本
	/**
	 * "_at" is a prefix of both "_at__" and "_atck", so the startsWith test in
	 * updateConfigFromRequest catches plain fields and checkbox fields alike.
	 */
	protected static String ACTION_HEAD="_at";  //请求参数的特征前缀
	protected static String ACTION_HEAD_NORMAL="_at__";
	public static String ACTION_HEAD_CHECKBOX="_atck";
	int configIndex=0;
	StringBuffer linkStr=new StringBuffer();
	
	
	public void initParameter(HttpServletRequest request,String viewid,String owner,String dbname){
		this.viewid=viewid; //一旦初始化，后面不变
		this.dbname=dbname;
		this.owner=owner;
		this.request=request;
		configIndex=0;
		config = BaseContainer.loadConfig(viewid,owner);	
	}

	/**
	* 初始化并取得行为类对应的jsp地址和内容类型
	*/
	public void init(HttpServletRequest request,String viewid,String owner,String dbname) throws Exception{
		// The fields must be set and the config loaded before updateConfigFromRequest merges
		// request values into it.
		initParameter(request,viewid,owner,dbname);
							
		//将请求参数写入模块配置项	
		updateConfigFromRequest();	
		
		// parseInt makes a non-numeric viewid throw NumberFormatException before any query runs.
		// Only the parsed number goes into the SQL text.
		Vector rs=BasePeer.executeQuery("select wbview.wbactionclass, wbview.wblayouturl, wbactionlayout.wbcontype "+
		"from wbview,wbactionlayout where wbview.wblayouturl=wbactionlayout.wblayouturl and "+
		"wbview.wbactionclass=wbactionlayout.wbactionclass and wbview.wbviewid="+Integer.parseInt(viewid),dbname);
			
		if (rs.size()>0){
			String actionClass=BasePeer.getValue(rs,0,0).asString("");
			String layoutUrl=BasePeer.getValue(rs,0,1).asString("");			
			String appType=BasePeer.getValue(rs,0,2).asString("");			
			try{
				// Only ClassNotFoundException is rewrapped. Instantiation, access and cast
				// failures propagate from init as they are.
				action=(Action)Class.forName(actionClass).newInstance();		
				contentUrl=action.getContentUrl(layoutUrl);  //生成jsp的url
				contentNewUrl=action.getContentNewUrl(layoutUrl); //新形式的url
				this.appType=appType;
			}catch(ClassNotFoundException e){
				throw new Exception("无法实例化类"+actionClass+"!");
			}
		}else{
			throw new Exception("Error viewid="+viewid+" can't find actionclass!");
		}		
	}
	
	
	/**
	* 向配置项文本追加html
	*/
	public void addHtml(String html){
		configStr.append(html);
	}


	public String getContentUrl(){ return contentUrl;}
	public String getContentNewUrl(){ return contentNewUrl;}
	public String getAppType(){ return appType;}

	/**
	 * 设置配置项
	*/
	public void setConfigValue(String name,String value){		
		//写入配置项
		config.put(BaseContainer.ACTION_HEAD+name,value);	
	}

	/*
	* 取配置项的值，未设置时返回默认值
	*/
	public String getConfigValue(String name,String defaultValue){
		// For example, name "count" reads key "_at__count". A missing key gives defaultValue.
		String value = (String)config.get(ACTION_HEAD_NORMAL+name);
		if(value==null){ value=defaultValue;}
		return value;
	}

	/**
	*   将得到的配置参数和存储下来的配置参数（这是token串）拼接成完成的配置Hash
	*/
	private void updateConfigFromRequest(){
		//请求中带有配置提交标记
		if(request.getParameter("config" + viewid)!=null){	
			//根据请求参数重新构造各个配置项
			Enumeration paraNames =request.getParameterNames();
			// This loop runs only when the form posted a field named "config" plus the viewid,
			// e.g. "config12" for view 12.
			while(paraNames.hasMoreElements()){
				String name=(String)paraNames.nextElement();
				if(name.startsWith(ACTION_HEAD)){
					String value=request.getParameter(name);
					
					// Checkbox fields can post several values. All of them are joined, where
					// getParameter would return only one.
					if (name.startsWith(ACTION_HEAD_CHECKBOX)){
						value=StringUtil.arrayToString(request.getParameterValues(name));
					}
					if (value==null){ value="";}
					config.put(name,StringUtil.toLocal(value));
				}
			}					
			//重新存储，提交到config中
			String configStr=StringUtil.hashtableToString(config, BaseContainer.CONFIG_TOKEN1, BaseContainer.CONFIG_TOKEN2);
			// A non-numeric owner or viewid throws here and is only logged. The merged values then
			// stay in memory but are not stored.
			try{
				Criteria criteria=new Criteria(dbname);
				criteria.add("wbview.owner",Integer.parseInt(owner),"=");
				criteria.add("wbview.wbviewid",Integer.parseInt(viewid),"=");
				criteria.add("wbview.wbconfig", configStr);
				BasePeer.doUpdate(criteria);			
			}catch(Exception e){
				Log.error("ActionConfigManager:"+e.toString());
			}
		}
	}


	/**
	*   存储配置数据
	*/
	public void saveConfig(){
		// Writes the in-memory Hashtable as it is now, including setConfigValue changes. Single
		// quotes are doubled first, so it's becomes it''s.
		String configStr=StringUtil.hashtableToString(config, BaseContainer.CONFIG_TOKEN1, BaseContainer.CONFIG_TOKEN2);
		configStr=StringUtil.replace(configStr,"'","''");
		try{
			Criteria criteria=new Criteria(dbname);
			criteria.add("wbview.owner",Integer.parseInt(owner),"=");
			criteria.add("wbview.wbviewid",Integer.parseInt(viewid),"=");
			criteria.add("wbview.wbconfig", configStr);
			BasePeer.doUpdate(criteria);			
		}
		catch(Exception e){
			Log.error("ActionConfigManager:"+e.toString());
		}
	}


	/**
	*   获得配置项的对应的关键字
	*/
	public String getConfigKeyName(String name){
		return ACTION_HEAD_NORMAL+name;	
	}


	private void appendLink(String desc,String value){
		// Two calls give "-A：1\r\n-B：2".
		if (linkStr.length()>0) linkStr.append("\r\n");
		linkStr.append("-").append(desc).append("：").append(value);
	}

	private static String escapeAttribute(String s){
		// Escapes & < > " and ' so text can sit inside the single-quoted title that
		// getAcitonConfigLink builds.
		if (s==null) return "";
		StringBuffer sb=new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public void addInput(String name,int size,int maxlength,String desc){
		addInput(name,size,maxlength,desc,"","");
	}
	
	public void addInput(String name,String desc,int size,int maxlength){
		addInput(name,size,maxlength,desc,"","");
	}
	
	public void addInput(String name,String desc,int size,int maxlength,String inStr,String outStr){
		addInput(name,size,maxlength,desc,inStr,outStr);
	}

	public void addInput(String name,int size,int maxlength,String desc,String inStr,String outStr){
		// The record names the field through getConfigKeyName, so a posted value lands under the
		// key that getInputValue reads.
		String v=getInputValue(name,"未定义");
		appendLink(desc,v);
		configStr.append(BaseContainer.CONFIG_TOKEN1)
		.append("type=").append("input").append(";")
		.append("name=").append(getConfigKeyName(name)).append(";")
		.append("desc=").append(desc).append(";")
		.append("size=").append(size).append(";")
		.append("maxlength=").append(maxlength).append(";")
		.append("instr=").append(inStr).append(";")
		.append("outstr=").append(outStr);
	}
	
	public void addTextarea(String name,int cols,int rows,String desc){
		String v=getInputValue(name,"未定义");
		appendLink(desc,v);
		configStr.append(BaseContainer.CONFIG_TOKEN1)
		.append("type=").append("textarea").append(";")
		.append("name=").append(getConfigKeyName(name)).append(";")
		.append("desc=").append(desc).append(";")
		.append("cols=").append(cols).append(";")
		.append("rows=").append(rows);
	}
	
	
	public void addRadio(String name,String desc,String[] value,String[] showValue){
		if (value==null) return;
		String v=getRadioValue(name,"未定义");
		// showValue is read at the index found in value, so it must be at least as long as value.
		// A stored value not in value shows 未定义.
		int index=StringUtil.getIndex(value,v);
		if(index>=0&&index<value.length) appendLink(desc,showValue[index]);
		else appendLink(desc,"未定义");
		
		configStr.append(BaseContainer.CONFIG_TOKEN1)
		.append("type=").append("radio").append(";")
		.append("name=").append(getConfigKeyName(name)).append(";")
		.append("desc=").append(desc).append(";")
		.append("value=").append(StringUtil.arrayToString(value)).append(";")
		.append("showvalue=").append(StringUtil.arrayToString(showValue));
	}
	
	public void addCheckbox(String name,String desc,String[] value,String[] showValue){
		if (value==null) return;
		// For example, stored "a,c" with value {a,b,c} and showValue {A,B,C} gives the summary
		// "A,C". Stored items not in value are skipped.
		String[] v=getCheckboxValue(name,"未定义");
		StringBuffer s=new StringBuffer();
		for(int i=0;v!=null&&i<v.length;i++){
			int index=StringUtil.getIndex(value,v[i]);
			if(index>=0&&index<value.length){
				if (s.length()>0)s.append(",");
				s.append(showValue[index]);
			}
		}
		if(s.toString().length()==0) appendLink(desc,"未定义");
		else appendLink(desc,s.toString());
		
		// The field is named "_atck" plus name, so on submit all checked values are joined under
		// the key that getCheckboxValue reads.
		configStr.append(BaseContainer.CONFIG_TOKEN1)
		.append("type=").append("checkbox").append(";")
		.append("name=").append(ACTION_HEAD_CHECKBOX+name).append(";")
		.append("desc=").append(desc).append(";")
		.append("value=").append(StringUtil.arrayToString(value)).append(";")
		.append("showvalue=").append(StringUtil.arrayToString(showValue));
	}
	
	public void addSelectlist(String name,String desc,String[] value,String[] showValue){
		if (value==null) return;
		String v=getSelectlistValue(name,"未定义");
		int index=StringUtil.getIndex(value,v);
		if(index>=0&&index<value.length) appendLink(desc,showValue[index]);
		else appendLink(desc,"未定义");
		
		configStr.append(BaseContainer.CONFIG_TOKEN1)
		.append("type=").append("selectlist").append(";")
		.append("name=").append(getConfigKeyName(name)).append(";")
		.append("desc=").append(desc).append(";")
		.append("value=").append(StringUtil.arrayToString(value)).append(";")
		.append("showvalue=").append(StringUtil.arrayToString(showValue));
	}
	
	
	/**
	*   得到更新按钮的代码，调用这函数放在框架页就可用
	*/
	public String getAcitonConfigLink(){
		// Reads linkStr and configStr as they are at call time, so call it after every add* call.
		// request must already be set by initParameter, since its URI becomes the action
		// parameter.
		StringBuffer ret=new StringBuffer();
		ret.append("<input title='对组件显示时期资料内容进行配置，当前配置项为：\r\n")
		.append(escapeAttribute(linkStr.toString()))
  	    .append("' type=button class=funButton value='文章排序设置' style='cursor:hand' ")
  		.append("onClick=window.showModalDialog('")
  		.append("/system/site/element/viewconfig.jsp?")
  		.append("viewid=").append(StringUtil.encodeURL(String.valueOf(viewid)))
  		.append("&dbname=").append(StringUtil.encodeURL(String.valueOf(dbname)))
  		.append("&action=").append(StringUtil.encodeURL(String.valueOf(request.getRequestURI())))
  		.append("&owner=").append(StringUtil.encodeURL(String.valueOf(owner)))
  		.append("&configstr=").append(StringUtil.encodeURL(configStr.toString()))
  		.append("',window,'dialogWidth:250px;status:no;dialogHeight:150px')>");
		return ret.toString();
	}
	
	/*
	* configStr的内容有用于page显示url里
	*/
	public String getConfigStr(){ return configStr.toString();}
	
	/////////////////////处理配置结果存放的值Hash的过程函数/////////////////	
	
	public String getInputValue(String name,String defaultValue){return getConfigValue(name,defaultValue);}
	public String getTextareaValue(String name,String defaultValue){return getConfigValue(name,defaultValue);}
	public String getRadioValue(String name,String defaultValue){ return getConfigValue(name,defaultValue);}
	//checkbox的值以逗号分隔存放在单独前缀的关键字下
	public String[] getCheckboxValue(String name,String defaultValue){
		String v = (String)config.get(ACTION_HEAD_CHECKBOX+name);
		if(v==null) v="";
		return StringUtil.stringToArray(v,',');
	}	
	public String getSelectlistValue(String name,String defaultValue){ return getConfigValue(name,defaultValue);}
	
	public static void main(String args[]){
		new ActionConfigManager();
	}


}
