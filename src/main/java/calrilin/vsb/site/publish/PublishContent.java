/*
 * Reads FTP publishing settings from request parameters and hands host, port and owner to a
 * WebPublish, which publishes one news item by ID.
 */
package calrilin.vsb.site.publish;

import javax.servlet.http.HttpServletRequest;

/**
 * 发布模块，
 */
public class PublishContent{

 protected   String  m_hostName;     //发布的主机名
 protected   int     m_portNumber;   //发布端口号
 protected   String  m_remoteHost;   //远程主机名
 protected   String  m_publishmanner; //发布方式(主动模式或还是被动模式)
 protected   String  m_remotePort;   //远程主机端口号
 protected   String  m_localHost;    //本地主机名
 protected   String  m_localPort;    //本地主机端口号
 protected   String  m_owner;        //发布的所有者
 protected   String  m_ownerName;    //发布所有者别名
 protected   String  m_systemRootPath;//文件所在的根目录
 protected   String  m_targetPath;   //发布的目标目录
 protected   int     m_publishMode;  //发布的模式(本地或远程)
 protected   String  m_publishPath;  //文件原目录
 protected   int     m_publishOptions;//发布路径的解析方式
 /**
  * Created once per PublishContent and reused for every call.
  */
 WebPublish  publish;
 public PublishContent(){
    publish = new WebPublish();
 }

 public void getPara(HttpServletRequest request){
    m_hostName = request.getParameter("hostname");
    // Integer.parseInt throws NumberFormatException when portnumber or publishmode is missing or
    // not a number, and the fields after it then stay unset.
    m_portNumber = Integer.parseInt(request.getParameter("portnumber"));
    m_remoteHost = request.getParameter("remotehost");
    m_remotePort = request.getParameter("remoteport");
    m_owner = request.getParameter("owner");
    m_ownerName = request.getParameter("ownername");
    m_publishMode = Integer.parseInt(request.getParameter("publishmode"));
    m_publishmanner = request.getParameter("publishmanner");
    m_targetPath = request.getParameter("targetpath");
    m_publishPath = request.getParameter("PUBROOTSHOW");
 }

 public void PublishNews(HttpServletRequest request,int newid){
    getPara(request);
    // getPara must run first, because setPublishParam takes the fields it fills; the fixed fourth
    // argument is passed unchanged.
    publish.setPublishParam(m_hostName,m_portNumber,m_owner,"8");
    publish.publishNews(newid);
 }

 public void PublishImg(HttpServletRequest request,int imgid){
 }

/**
 * Only constructs an instance.
 */
public static void main(String[] args){
    PublishContent pubcout = new PublishContent();
}
}
