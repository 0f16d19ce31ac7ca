/*
 * Fetches survey data and records votes by making SOAP calls through Apache Axis to one remote
 * service. Every public method follows the same path: it takes the first element of
 * SurveyUtil.getServiceList() as the base address and appends "/SurveyDMZWService". It then builds
 * a fresh Service and Call, registers bean mappings under the "urn:SurveyDMZWService" namespace
 * for the types the reply contains, declares the string or int arguments in order, invokes, and
 * unpacks one field of the reply. The static Class fields are the only shared state; they are
 * loaded lazily through classForName and reused across calls and instances. A RemoteException or
 * ServiceException is only logged, so the caller gets the value the method started with: an empty
 * list, null, 0 or false.
 */
package calrilin.vsb.survey.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

import calrilin.core.frame.log.Log;
import calrilin.vsb.survey.entity.Wbquestion;
import calrilin.vsb.survey.util.SurveyUtil;

public class SurveyService {
	
	/**
	 * Each of these caches starts null and is set by classForName the first time a method's
	 * ternary needs that bean class, so later registrations skip the lookup.
	 */
	static Class wbanswerClass;
	static Class wbotheranswerClass;
	static Class wbquestionClass;
	static Class surveyVOClass;
	static Class wbquestionVOClass;
	/**
	 * 根据父编号获得问题集合
	 * @param owner
	 * @param viewid
	 * @param num
	 * @return
	 */
	public SurveyList getQuestionnaireList(String owner,String viewid, int num){
		// Requests the top-level survey list for owner and viewid; num is not sent to the service
		// and is only passed to SurveyList.init on the client side.
		org.apache.axis.client.Service service = null;
		org.apache.axis.client.Call call = null;
		SurveyVO surVO=new SurveyVO();
		SurveyList list = new SurveyList();
		Vector vector=null;
		// The call sits outside the try, so an empty vector makes get(0) throw
		// IndexOutOfBoundsException to the caller, and a non-String first element throws
		// ClassCastException; neither is caught below.
		vector=SurveyUtil.getServiceList();
		String serverpath =(String) vector.get(0);//远程服务的基本地址
	String endpoint = null;
	// The path is appended without checking for a trailing slash, so a base of B yields
	// B/SurveyDMZWService and a base of B/ yields B//SurveyDMZWService.
	endpoint = serverpath + "/SurveyDMZWService";
	Log.debug(this, "getQuestionnaireList"+"远程服务的地址是"+endpoint);
		service = new org.apache.axis.client.Service();

		try {
			call = (org.apache.axis.client.Call) service.createCall();

			call.setTargetEndpointAddress(endpoint);

			String methodName = "getQuestionnaireList";
			// The plain name set here is replaced by the qualified QName set a few lines below,
			// which is the name the request is sent with.
			call.setOperationName(methodName);
			QName temp = new QName("urn:SurveyDMZWService", "SurveyVO");
			// Maps the SurveyVO bean to the XML type urn:SurveyDMZWService:SurveyVO in both
			// directions, so the reply can be turned back into a SurveyVO; the ternary loads the
			// class once and then reuses the cached field.
			call.registerTypeMapping((surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp,
					new BeanSerializerFactory((surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp), new BeanDeserializerFactory(
							(surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp));
			QName temp2 = new QName("urn:SurveyDMZWService", "Wbquestion");
			// Wbquestion also needs a mapping because the SurveyVO reply carries Wbquestion beans
			// in its list, and Axis needs it to deserialize each element.
			call.registerTypeMapping((wbquestionClass == null) ? (wbquestionClass = classForName("calrilin.vsb.survey.entity.Wbquestion")) : wbquestionClass, temp2,
					new BeanSerializerFactory((wbquestionClass == null) ? (wbquestionClass = classForName("calrilin.vsb.survey.entity.Wbquestion")) : wbquestionClass, temp2), new BeanDeserializerFactory(
							(wbquestionClass == null) ? (wbquestionClass = classForName("calrilin.vsb.survey.entity.Wbquestion")) : wbquestionClass, temp2));
			// The operation namespace is the literal "SurveyVO" and the local part is the method
			// name, so the request element is getQuestionnaireList in namespace SurveyVO.
			call.setOperationName(new javax.xml.namespace.QName("SurveyVO", methodName));

			// Parameters are positional: arg1 and arg2 line up with the two entries of the invoke
			// array, owner first and then viewid.
			call.addParameter("arg1", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);
			call.addParameter("arg2", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);

			// Declaring the return type lets Axis build the result from the registered SurveyVO
			// mapping instead of returning a generic object.
			call.setReturnType(temp, (surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass);

			// A null reply would make surVO.getList() throw NullPointerException, which neither
			// catch block handles.
			surVO = (SurveyVO) call.invoke(new Object[] { owner, viewid });
			list.init(surVO.getList(), num);
			System.out.println(list.getClass().getName());
			Log.debug(this, "新闻同步执行的情况:="+list);
		} catch (java.rmi.RemoteException ex) {
			Log.debug(this, "getQuestionnaireList"+"远程调用失败");
			Log.debug(this, ex.getMessage());
		} catch (javax.xml.rpc.ServiceException ex) {
			Log.debug(this, "getQuestionnaireList"+"远程服务方法调用失败");
			Log.debug(this, ex.getMessage());
		}
		// After a failure this is the empty SurveyList created at the top, on which init was never
		// called.
		return list;
	}
	
	
	
	
	/**
	 * 根据问题编号获得问题
	 * @param owner
	 * @param surveyid
	 * @return
	 */
	public Wbquestion getWbquestion(String owner, String surveyid) {
		// Fetches a single question by owner and surveyid; the result stays null if the call
		// fails.
		org.apache.axis.client.Service service = null;
		org.apache.axis.client.Call call = null;
		Wbquestion ques = null;
		Vector vector = null;
		vector = SurveyUtil.getServiceList();

		String serverpath = (String) vector.get(0);// 远程服务的基本地址
		String endpoint = null;
		endpoint = serverpath + "/SurveyDMZWService";
		Log.debug(this, "getWbquestion" + "远程服务的地址是" + endpoint);
		service = new org.apache.axis.client.Service();

		try {
			call = (org.apache.axis.client.Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);

			String methodName = "getWbquestion";
			call.setOperationName(methodName);

			QName temp2 = new QName("urn:SurveyDMZWService", "Wbquestion");
			// Only Wbquestion is mapped here because the service returns that bean directly rather
			// than inside a SurveyVO.
			call.registerTypeMapping((wbquestionClass == null) ? (wbquestionClass = classForName("calrilin.vsb.survey.entity.Wbquestion")) : wbquestionClass, temp2,
					new BeanSerializerFactory((wbquestionClass == null) ? (wbquestionClass = classForName("calrilin.vsb.survey.entity.Wbquestion")) : wbquestionClass, temp2), new BeanDeserializerFactory(
							(wbquestionClass == null) ? (wbquestionClass = classForName("calrilin.vsb.survey.entity.Wbquestion")) : wbquestionClass, temp2));
			// The operation namespace is "Wbquestion", unlike the SurveyVO namespace used by
			// getQuestionnaireList.
			call.setOperationName(new javax.xml.namespace.QName("Wbquestion", methodName));

			call.addParameter("arg1", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);
			call.addParameter("arg2", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);

			call.setReturnType(temp2, (wbquestionClass == null) ? (wbquestionClass = classForName("calrilin.vsb.survey.entity.Wbquestion")) : wbquestionClass);

			// If the service returns null, ques.getClass() on the next line throws
			// NullPointerException before the method can return.
			ques = (Wbquestion) call.invoke(new Object[] { owner, surveyid });
			System.out.println(ques.getClass().getName());
			Log.debug(this, "新闻同步执行的情况:=" + ques);
		} catch (java.rmi.RemoteException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程调用失败");
			Log.debug(this, ex.getMessage());
		} catch (javax.xml.rpc.ServiceException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程服务方法调用失败");
			Log.debug(this, ex.getMessage());
		}
		return ques;
	}
	
	/**
	 * 根据问题编号获得问题和问题所有相关的答案
	 * @param owner
	 * @param surveyid
	 * @return
	 */
	public List getWbquestionAnswerlist(String owner,String surveyid){
		
		// Fetches a SurveyVO whose question list carries each question together with its answers;
		// the caller receives only that list.
		org.apache.axis.client.Service service = null;
		org.apache.axis.client.Call call = null;

        List clist = new ArrayList();

		Vector vector = null;
		vector = SurveyUtil.getServiceList();

		String serverpath = (String) vector.get(0);// 远程服务的基本地址
		String endpoint = null;
		endpoint = serverpath + "/SurveyDMZWService";
		Log.debug(this, "getWbquestion" + "远程服务的地址是" + endpoint);
		service = new org.apache.axis.client.Service();

		try {
			call = (org.apache.axis.client.Call) service.createCall();
			
			call.setTargetEndpointAddress(endpoint);

			String methodName = "getWbquestionAnswerlist";
			call.setOperationName(methodName);
			
			QName temp = new QName("urn:SurveyDMZWService", "SurveyVO");
			// The three mappings cover each bean type in the reply: the SurveyVO wrapper, the
			// WbquestionVO items in its list and the Wbanswer beans nested in those items. Leaving
			// one out would stop Axis from deserializing that part.
			call.registerTypeMapping((surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp, new BeanSerializerFactory(
					(surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp), new BeanDeserializerFactory(
					(surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp));
			
			QName temp1 = new QName("urn:SurveyDMZWService", "WbquestionVO");
			call.registerTypeMapping((wbquestionVOClass == null) ? (wbquestionVOClass = classForName("calrilin.vsb.survey.util.WbquestionVO")) : wbquestionVOClass, temp1, new BeanSerializerFactory(
					(wbquestionVOClass == null) ? (wbquestionVOClass = classForName("calrilin.vsb.survey.util.WbquestionVO")) : wbquestionVOClass, temp1),
					new BeanDeserializerFactory((wbquestionVOClass == null) ? (wbquestionVOClass = classForName("calrilin.vsb.survey.util.WbquestionVO")) : wbquestionVOClass, temp1));
			
			QName temp2 = new QName("urn:SurveyDMZWService", "Wbanswer");
			call.registerTypeMapping((wbanswerClass == null) ? (wbanswerClass = classForName("calrilin.vsb.survey.entity.Wbanswer")) : wbanswerClass, temp2, new BeanSerializerFactory(
					(wbanswerClass == null) ? (wbanswerClass = classForName("calrilin.vsb.survey.entity.Wbanswer")) : wbanswerClass, temp2), new BeanDeserializerFactory(
							(wbanswerClass == null) ? (wbanswerClass = classForName("calrilin.vsb.survey.entity.Wbanswer")) : wbanswerClass, temp2));
			
			call.setOperationName(new javax.xml.namespace.QName("SurveyVO", methodName));
			
			call.addParameter("arg1", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);
			call.addParameter("arg2", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);

			call.setReturnType(temp, (surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass);
			
			SurveyVO surVO = (SurveyVO) call.invoke(new Object[] { owner, surveyid });
			// This replaces the empty ArrayList with the service's list as is, so a null field in
			// the reply comes back to the caller as null.
			clist=surVO.getWbquestionlist();
			Log.debug(this, "新闻同步执行的情况:=" + surVO);
		} catch (java.rmi.RemoteException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程调用失败");
			Log.debug(this, ex.getMessage());
		} catch (javax.xml.rpc.ServiceException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程服务方法调用失败");
			Log.debug(this, ex.getMessage());
		}
	// Returns the empty ArrayList from the start if either exception was caught.
	return clist;
	}
	
	
	/**
	 * Loads a class by name, failing with NoClassDefFoundError if it is missing.
	 */
	static Class classForName(String paramName) {
		// The NoClassDefFoundError keeps the ClassNotFoundException as its cause, and since it is
		// an Error it passes through the RemoteException and ServiceException handlers in every
		// caller.
		try {
			return Class.forName(paramName);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
	
	/**
	 * 执行投票功能
	 * @param answerid
	 * @param owner
	 * @param questionid
	 * @param content
	 * @return false when the service could not be reached or failed, so the vote was not taken
	 */
	public boolean do_Survey(int answerid,String owner,int questionid,String content){
		// Sends one vote; no type mapping is registered because both the arguments and the ignored
		// result are plain values rather than beans.
		org.apache.axis.client.Service service = null;
		org.apache.axis.client.Call call = null;
		Vector vector = null;
		vector = SurveyUtil.getServiceList();

		String serverpath = (String) vector.get(0);// 远程服务的基本地址
		String endpoint = null;
		endpoint = serverpath + "/SurveyDMZWService";
		Log.debug(this, "do_Survey" + "远程服务的地址是" + endpoint);
		service = new org.apache.axis.client.Service();

		try {
			call = (org.apache.axis.client.Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			String methodName = "do_Survey";
			call.setOperationName(methodName);

			call.setOperationName(new javax.xml.namespace.QName("SurveyVO", methodName));
			
			// The declared types must match the boxed values at invoke: arg1 and arg3 are SOAP
			// ints carrying answerid and questionid, and arg2 and arg4 are strings carrying owner
			// and content.
			call.addParameter("arg1", XMLType.SOAP_INT, javax.xml.rpc.ParameterMode.IN);
			call.addParameter("arg2", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);
			call.addParameter("arg3", XMLType.SOAP_INT, javax.xml.rpc.ParameterMode.IN);
			call.addParameter("arg4", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);

	        // The reply is discarded, so success means only that invoke returned without throwing.
	        call.invoke(new Object[] { new Integer(answerid), owner, new Integer(questionid), content });
			Log.debug(this, "新闻同步执行的情况:=");
			// False, at the end, covers both caught exceptions, so the caller can tell whether the
			// vote reached the service.
			return true;
		} catch (java.rmi.RemoteException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程调用失败");
			Log.debug(this, ex.getMessage());
		} catch (javax.xml.rpc.ServiceException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程服务方法调用失败");
			Log.debug(this, ex.getMessage());
		}
		return false;
	}
	
	public int getSurveyNum(String owner,String questionid){
		org.apache.axis.client.Service service = null;
		org.apache.axis.client.Call call = null;
		// Returns the vote total for a question, or 0 if the call fails, which the caller cannot
		// tell apart from a real count of zero.
		int num =0;
		Vector vector = null;
		vector = SurveyUtil.getServiceList();

		String serverpath = (String) vector.get(0);// 远程服务的基本地址
		String endpoint = null;
		endpoint = serverpath + "/SurveyDMZWService";
		Log.debug(this, "getSurveyNum" + "远程服务的地址是" + endpoint);
		service = new org.apache.axis.client.Service();

		try {
			call = (org.apache.axis.client.Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);

			String methodName = "getSurveyNum";
			call.setOperationName(methodName);
			
			QName temp = new QName("urn:SurveyDMZWService", "SurveyVO");
			// Only SurveyVO is mapped because the count arrives as a field of that wrapper.
			call.registerTypeMapping((surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp, new BeanSerializerFactory(
					(surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp), new BeanDeserializerFactory(
					(surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp));

			call.setOperationName(new javax.xml.namespace.QName("SurveyVO", methodName));

			
			call.addParameter("arg1", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);
			call.addParameter("arg2", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);

			call.setReturnType(temp, (surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass);

			SurveyVO surVO = (SurveyVO) call.invoke(new Object[] { owner, questionid });
			// The total is read from the SurveyVO num property; a null reply would throw
			// NullPointerException here, outside the caught exceptions.
			num = surVO.getNum();
			Log.debug(this, "根据问题编号得到一个问题得到的投票的总数:=" + num);
		} catch (java.rmi.RemoteException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程调用失败");
			Log.debug(this, ex.getMessage());
		} catch (javax.xml.rpc.ServiceException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程服务方法调用失败");
			Log.debug(this, ex.getMessage());
		}
	return num;
	}
	
	/**
	 * 根据父问题编号获得子问题集合
	 * @param owner
	 * @param surveyid
	 * @return
	 */
	public List getSonQuestion(String owner, String surveyid) {
		// Fetches the child questions of a parent question; the list starts as an empty ArrayList
		// so a failed call returns it unchanged.
		org.apache.axis.client.Service service = null;
		org.apache.axis.client.Call call = null;
		List list = new ArrayList();
		Vector vector = null;
		vector = SurveyUtil.getServiceList();

		String serverpath = (String) vector.get(0);// 远程服务的基本地址
		String endpoint = null;
		endpoint = serverpath + "/SurveyDMZWService";
		Log.debug(this, "getSonQuestion" + "远程服务的地址是" + endpoint);
		service = new org.apache.axis.client.Service();

		try {
			call = (org.apache.axis.client.Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);

			String methodName = "getSonQuestion";
			call.setOperationName(methodName);
			QName temp = new QName("urn:SurveyDMZWService", "Wbquestion");
			
			// Wbquestion is mapped for the elements of the returned list and SurveyVO for the
			// wrapper that holds them.
			call.registerTypeMapping((wbquestionClass == null) ? (wbquestionClass = classForName("calrilin.vsb.survey.entity.Wbquestion")) : wbquestionClass, temp, new BeanSerializerFactory(
					(wbquestionClass == null) ? (wbquestionClass = classForName("calrilin.vsb.survey.entity.Wbquestion")) : wbquestionClass, temp), new BeanDeserializerFactory(
					(wbquestionClass == null) ? (wbquestionClass = classForName("calrilin.vsb.survey.entity.Wbquestion")) : wbquestionClass, temp));
			
			
			QName temp2 = new QName("urn:SurveyDMZWService", "SurveyVO");
			call.registerTypeMapping((surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp2, new BeanSerializerFactory(
					(surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp2), new BeanDeserializerFactory(
							(surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp2));
			// The operation namespace is "Wbquestion" even though the declared return type is
			// SurveyVO; the two are set independently.
			call.setOperationName(new javax.xml.namespace.QName("Wbquestion", methodName));
			
			call.addParameter("arg1", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);
			call.addParameter("arg2", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);
			call.setReturnType(temp2, (surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass);

			SurveyVO sv = (SurveyVO) call.invoke(new Object[] { owner, surveyid });
			// The children come from getWbquestionlist, not getList, so this depends on which
			// SurveyVO field the service fills for this operation.
			list = sv.getWbquestionlist();
			// size() is called on the list from the reply, so a null field throws
			// NullPointerException here.
			Log.debug(this, "获取所有的子问题集合找到的个数是:=" + list.size());
		} catch (java.rmi.RemoteException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程调用失败");
			Log.debug(this, ex.getMessage());
		} catch (javax.xml.rpc.ServiceException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程服务方法调用失败");
			Log.debug(this, ex.getMessage());
		}
		return list;
	}
	
	/**
	 * 根据问题编号获得答案选项
	 * @param owner
	 * @param questionid
	 * @return
	 */
	public List getAnswer(String owner, String questionid) {
		// Fetches the answer options of a question; Wbanswer is mapped for the list items and
		// SurveyVO for the wrapper.
		org.apache.axis.client.Service service = null;
		org.apache.axis.client.Call call = null;
		List list = new ArrayList();
		Vector vector = null;
		vector = SurveyUtil.getServiceList();

		String serverpath = (String) vector.get(0);// 远程服务的基本地址
		String endpoint = null;
		endpoint = serverpath + "/SurveyDMZWService";
		Log.debug(this, "getAnswer" + "远程服务的地址是" + endpoint);
		service = new org.apache.axis.client.Service();

		try {
			call = (org.apache.axis.client.Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);

			String methodName = "getAnswer";
			call.setOperationName(methodName);

			QName temp = new QName("urn:SurveyDMZWService", "Wbanswer");
			call.registerTypeMapping((wbanswerClass == null) ? (wbanswerClass = classForName("calrilin.vsb.survey.entity.Wbanswer")) : wbanswerClass, temp, new BeanSerializerFactory(
					(wbanswerClass == null) ? (wbanswerClass = classForName("calrilin.vsb.survey.entity.Wbanswer")) : wbanswerClass, temp), new BeanDeserializerFactory(
							(wbanswerClass == null) ? (wbanswerClass = classForName("calrilin.vsb.survey.entity.Wbanswer")) : wbanswerClass, temp));

			QName temp2 = new QName("urn:SurveyDMZWService", "SurveyVO");
			call.registerTypeMapping((surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp2, new BeanSerializerFactory(
					(surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp2), new BeanDeserializerFactory(
							(surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp2));

			// The namespace "Wbanswer" is paired with the method name, following the same
			// per-operation pattern as the other qualified names.
			call.setOperationName(new javax.xml.namespace.QName("Wbanswer", methodName));
			
			call.addParameter("arg1", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);
			call.addParameter("arg2", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);
			call.setReturnType(temp2, (surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass);

			SurveyVO sv = (SurveyVO) call.invoke(new Object[] { owner, questionid });
			// Answers are read from getList, the same field that getQuestionnaireList reads, not
			// from getWbquestionlist.
			list = sv.getList();
			Log.debug(this, "获取所有的子问题集合找到的个数是:=" + list.size());
		} catch (java.rmi.RemoteException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程调用失败");
			Log.debug(this, ex.getMessage());
		} catch (javax.xml.rpc.ServiceException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程服务方法调用失败");
			Log.debug(this, ex.getMessage());
		}
		return list;
	}
	
	/**
	 * Fetches the free-text answers of a question and follows the same steps as getAnswer, except
	 * that the list items are mapped as Wbotheranswer beans.
	 */
	public List getOtheranswer(String owner, String questionid) {
		org.apache.axis.client.Service service = null;
		org.apache.axis.client.Call call = null;
		List list = new ArrayList();
		Vector vector = null;
		vector = SurveyUtil.getServiceList();

		String serverpath = (String) vector.get(0);// 远程服务的基本地址
		String endpoint = null;
		endpoint = serverpath + "/SurveyDMZWService";
		Log.debug(this, "getAnswer" + "远程服务的地址是" + endpoint);
		service = new org.apache.axis.client.Service();

		try {
			call = (org.apache.axis.client.Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);

			String methodName = "getOtheranswer";
			call.setOperationName(methodName);

			QName temp = new QName("urn:SurveyDMZWService", "Wbotheranswer");
			// Without this mapping Axis could not build Wbotheranswer objects from the elements of
			// the returned list.
			call.registerTypeMapping((wbotheranswerClass == null) ? (wbotheranswerClass = classForName("calrilin.vsb.survey.entity.Wbotheranswer")) : wbotheranswerClass, temp, new BeanSerializerFactory(
					(wbotheranswerClass == null) ? (wbotheranswerClass = classForName("calrilin.vsb.survey.entity.Wbotheranswer")) : wbotheranswerClass, temp), new BeanDeserializerFactory(
							(wbotheranswerClass == null) ? (wbotheranswerClass = classForName("calrilin.vsb.survey.entity.Wbotheranswer")) : wbotheranswerClass, temp));

			QName temp2 = new QName("urn:SurveyDMZWService", "SurveyVO");
			call.registerTypeMapping((surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp2, new BeanSerializerFactory(
					(surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp2), new BeanDeserializerFactory(
							(surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass, temp2));

			call.setOperationName(new javax.xml.namespace.QName("Wbotheranswer", methodName));
			
			call.addParameter("arg1", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);
			call.addParameter("arg2", XMLType.SOAP_STRING, javax.xml.rpc.ParameterMode.IN);
			call.setReturnType(temp2, (surveyVOClass == null) ? (surveyVOClass = classForName("calrilin.vsb.survey.service.SurveyVO")) : surveyVOClass);

			SurveyVO sv = (SurveyVO) call.invoke(new Object[] { owner, questionid });
			// The list holds whatever beans the service put in the SurveyVO list field, expected
			// here to be Wbotheranswer instances.
			list = sv.getList();
			Log.debug(this, "获取所有的子问题集合找到的个数是:=" + list.size());
		} catch (java.rmi.RemoteException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程调用失败");
			Log.debug(this, ex.getMessage());
		} catch (javax.xml.rpc.ServiceException ex) {
			Log.debug(this, "getQuestionnaireList" + "远程服务方法调用失败");
			Log.debug(this, ex.getMessage());
		}
		// If either exception was caught, this is the empty ArrayList created at the start, never
		// null.
		return list;
	}

}
