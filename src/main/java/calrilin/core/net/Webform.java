/*
 * Wraps one CWebForm object and passes the form, cookie, proxy, firewall, credential and transfer
 * properties and the submit, reset and interrupt calls through to it. A caller sets properties,
 * adds form variables and cookies, then calls submit or submitTo. The constructor first gives the
 * properties their defaults: URL encoding, proxy port 80, a 4096 transfer cap, no firewall and a
 * zero timeout. The public fire methods turn plain arguments into event objects and hand them to
 * the one registered WebformEventListener, and do nothing when none is registered. The listener
 * and actionValue are transient, so a deserialized instance starts with no listener.
 */
package calrilin.core.net;

import java.util.TooManyListenersException;

//
// <p>网址数据提交组件。类名称：calrilin.core.net.Webform。</p>
//
// <p>这个组件的作用是模拟HTML表单，即采用Get或者Post两种方式，将数据提交到Web服务器上的某个程序运行并接收返回信息。</p>
//
// <p>这个程序可以是Java ServLet、ASP、CGI等。在实际应用中，组件通用网址HTTP Get协议、还用POST协议来实现表单数据提交。</p>
//
// <p>这个提交的过程也可以认为是：组件将每一个表单变量的名称与值以“名称=值”的形式打为一对，合并了这些变量，将它们的合并串追加到URL字串的后面（这就是通常所说的“问号”后面的内容）——也就是变成web URL（即HTTP URL网址语法），然后连接到web服务器去获取内容。</p>
public class Webform implements java.io.Serializable {
	public Webform() {
		// A NetException from any of these setters ends the sequence: the later defaults are not
		// applied, and the caller gets no error because the catch block is empty.
		try {
			// The wrapper itself is passed as both constructor arguments, and every default below
			// is written through this one CWebForm.
			this.form = new CWebForm(this, this);
			// 0 is encURLEncoding, so a new form submits URL-encoded fields until setEncoding
			// picks another code.
			this.form.setEncoding(0);
			this.form.setFirewallData(new byte[0]);
			this.form.setFirewallHost("");
			this.form.setFirewallPassword("");
			this.form.setFirewallPort(0);
			// With fwNone the firewall host, port, user and password set here are empty or zero
			// until a type is chosen.
			this.form.setFirewallType(fwNone);
			this.form.setFirewallUser("");
			this.form.setLocalFile("");
			// A cap of 4096 bytes, the default named at setMaxTransferredData.
			this.form.setMaxTransferredData(4096);
			this.form.setPassword("");
			this.form.setProxyPassword("");
			// Port 80 is preset while the proxy server name stays empty.
			this.form.setProxyPort(80);
			this.form.setProxyServer("");
			this.form.setProxyUser("");
			// A timeout of 0 means no timeout, as described at getTimeout.
			this.form.setTimeout(0);
			this.form.setURL("");
			this.form.setUser("");
			this.form.setUserAgent("calrilin.core.net HTTP/S Component - www.netvendor.example");
		}
		catch (NetException err) { }
	}

	public Webform(String agent) {
		// Running the no-argument constructor first applies all the defaults, so only the user
		// agent differs. If setUserAgent throws, the default agent string set there remains.
		this();
		try {
			this.form.setUserAgent(agent);
		}
		catch (NetException err) { }
	}

	//
	// CWebForm对象。
	private CWebForm form = null;

	//
	// 事件监听。
	transient private WebformEventListener listener = null;

	//
	// 设置过非闲置操作后置为空串的标记。
	transient private String actionValue = null;

	//
	// WebForm组件中的常量开始
	public static final int webformIdle = 0;
	/**
	 * The action codes 0 to 2 go to setAction and are listed by WebformActionPropertyEditor.
	 * setAction treats any code other than webformIdle (0) as non-idle.
	 */
	public static final int webformSubmit = 1;
	public static final int webformReset = 2;
	// 提交方式。
	// 0 - URL编码
	// 1 - 分段数据
	// 2 - 查询语句
	public static final int encURLEncoding = 0;
	/**
	 * These are the codes for setEncoding. The constructor starts at encURLEncoding.
	 */
	public static final int encMultipartFormData = 1;
	public static final int encQueryString = 2;
	// 防火墙类型。
	// 0 - 无
	// 1 - 隧道
	// 2 - Socks 4
	// 3 - Socks 5
	public static final int fwNone = 0;
	/**
	 * These are the codes for setFirewallType. The constructor starts at fwNone.
	 */
	public static final int fwTunnel = 1;
	public static final int fwSOCKS4 = 2;
	public static final int fwSOCKS5 = 3;
	// WebForm组件中的常量结束

	//
	// 添加一个要发送的Cookie。
	public void addCookie(String name, String value) throws NetException {
		// This class keeps no cookie list of its own, so getCookieCount and getCookieName read
		// back what CWebForm holds.
		this.form.do_AddCookie(name, value);
	}

	//
	// 添加一个表单变量。
	public void addFormVar(String name, String value) throws NetException {
		this.form.do_AddFormVar(name, value);
	}

	// 与文档节点的连接建立后触发。
	public void fireConnected(int statusCode, String description) {
		// Each fire method follows the same pattern. It returns at once when no listener is
		// registered; otherwise it fills a new event whose source is this Webform and calls the
		// listener once.
		if (this.listener != null) {
			WebformConnectedEvent e = new WebformConnectedEvent(this);
			e.statusCode = statusCode;
			e.description = description;
			// Any Throwable from the listener, Errors included, is caught and dropped, so a
			// failing handler never reaches the caller of fireConnected.
			try {
				this.listener.connected(e);
			}
			catch (Throwable err) {
			}
		}
	}

	//
	// 与文档节点的连接断开后触发。
	public void fireDisconnected(int statusCode, String description) {
		// This mirrors fireConnected, carrying the disconnect status code and description.
		if (this.listener != null) {
			WebformDisconnectedEvent e = new WebformDisconnectedEvent(this);
			e.statusCode = statusCode;
			e.description = description;
			try {
				this.listener.disconnected(e);
			}
			catch (Throwable err) {
			}
		}
	}

	//
	// 所有数据传送完毕后触发。
	public void fireEndTransfer() {
		// The event carries no data beyond its source.
		if (this.listener != null) {
			WebformEndTransferEvent e = new WebformEndTransferEvent(this);
			try {
				this.listener.endTransfer(e);
			}
			catch (Throwable err) {
			}
		}
	}

	//
	// 在组件发生错误时触发。
	// 错误的编码与描述，由errorCode与description保存。
	public void fireError(int errorCode, String description) {
		if (this.listener != null) {
			WebformErrorEvent e = new WebformErrorEvent(this);
			e.errorCode = errorCode;
			e.description = description;
			try {
				this.listener.error(e);
			}
			catch (Throwable err) {
			}
		}
	}

	//
	// 每读到一个头信息时触发。
	// 头信息的名称与值分别保存在field与value中。
	public void fireHeader(String field, String value) {
		// Each call builds its own event, so five headers reported through five calls reach the
		// listener as five separate events.
		if (this.listener != null) {
			WebformHeaderEvent e = new WebformHeaderEvent(this);
			e.field = field;
			e.value = value;
			try {
				this.listener.header(e);
			}
			catch (Throwable err) {
			}
		}
	}

	//
	// 接收到服务器反馈的分派Cookie时触发。
	// 返回的Cookie的属性保存在name、value、expires、domain、path、secure内。
	public void fireSetCookie(String name, String value, String expires, 
			String domain, String path, boolean secure) {
		// All six cookie attributes are copied onto the event as given, including null strings.
		if (this.listener != null) {
			WebformSetCookieEvent e = new WebformSetCookieEvent(this);
			e.name = name;
			e.value = value;
			e.expires = expires;
			e.domain = domain;
			e.path = path;
			e.secure = secure;
			try {
				this.listener.setCookie(e);
			}
			catch (Throwable err) {
			}
		}
	}

	//
	// 数据转移开始后触发。
	public void fireStartTransfer() {
		if (this.listener != null) {
			WebformStartTransferEvent e = new WebformStartTransferEvent(this);
			try {
				this.listener.startTransfer(e);
			}
			catch (Throwable err) {
			}
		}
	}

	//
	// 每转移一个数据包后触发。
	// 转移的数据量由bytesTransferred指定，
	// 转移的内容由text表示。
	public void fireTransfer(int bytesTransferred, byte[] text) {
		// e.text is assigned the caller's array itself, so the listener sees the same bytes, and
		// e.bytesTransferred holds the count exactly as passed.
		if (this.listener != null) {
			WebformTransferEvent e = new WebformTransferEvent(this);
			e.bytesTransferred = bytesTransferred;
			e.text = text;
			try {
				this.listener.transfer(e);
			}
			catch (Throwable err) {
			}
		}
	}

	//
	// 注册事件监听。
	public synchronized void addWebformEventListener(WebformEventListener l)
			throws TooManyListenersException {
		// Only one listener is held, so registering replaces any earlier one.
		// TooManyListenersException is declared but never thrown here.
		this.listener = l;
	}

	//
	// 获取版本消息。
	public String getAbout() {
		// This is fixed text; setAbout ignores its argument, so the value never changes.
		return "calrilin.core.net-www.netvendor.example";
	}

	//
	// 对组件设置操作。
	// 取webformXXXX常量值。
	public int getAction() {
		return this.form.getAction();
	}

	//
	// 获得认证字符串。
	public String getAuthorization() {
		return this.form.getAuthorization();
	}

	//
	// 获取转移数据流的内容类型。
	public String getContentType() {
		return this.form.getContentType();
	}

	//
	// 已发送Cookie数目。
	public int getCookieCount() {
		return this.form.getCookieCount();
	}

	//
	// 指定Cookie名称列表。
	public String getCookieName(int index) throws NetException {
		return this.form.getCookieName(index);
	}

	//
	// 指定Cookie的值列表。
	public String getCookieValue(int index) throws NetException {
		return this.form.getCookieValue(index);
	}

	//
	// 数据编码方式。
	// 取encXXXX常量值。
	public int getEncoding() {
		return this.form.getEncoding();
	}

	//
	// 防火墙数据。
	public byte[] getFirewallData() {
		return this.form.getFirewallData();
	}

	//
	// 防火墙主机。
	public String getFirewallHost() {
		return this.form.getFirewallHost();
	}

	//
	// 防火墙密码。
	public String getFirewallPassword() {
		return this.form.getFirewallPassword();
	}

	//
	// 防火墙端口。
	public int getFirewallPort() {
		return this.form.getFirewallPort();
	}

	//
	// 防火墙类型。
	public int getFirewallType() {
		return this.form.getFirewallType();
	}

	//
	// 防火墙用户名称。
	public String getFirewallUser() {
		return this.form.getFirewallUser();
	}

	//
	// 表单变量的数目。
	public int getFormVarCount() {
		return this.form.getFormVarCount();
	}

	//
	// 指定表单变量的名称。
	public String getFormVarNames(int index) throws NetException {
		return this.form.getFormVarNames(index);
	}

	//
	// 指定表单变量的值。
	public String getFormVarValues(int index) throws NetException {
		return this.form.getFormVarValues(index);
	}

	//
	// 获取E-Mail地址。
	public String getFrom() {
		return this.form.getFrom();
	}

	//
	// 要上载的本地文件名称。
	public String getLocalFile() {
		return this.form.getLocalFile();
	}

	//
	// 本地主机的IP地址。
	public String getLocalHost() {
		return this.form.getLocalHost();
	}

	//
	// 所允许数据转移的最大尺寸。
	public int getMaxTransferredData() {
		return this.form.getMaxTransferredData();
	}

	//
	// 发送头信息。
	public String getOtherHeaders() {
		return this.form.getOtherHeaders();
	}

	//
	// 通常必须通过认证的服务器密码。
	public String getPassword() {
		return this.form.getPassword();
	}

	//
	// 获取代理认证串。
	public String getProxyAuthorization() {
		return this.form.getProxyAuthorization();
	}

	//
	// 通过认证的代理密码。
	public String getProxyPassword() {
		return this.form.getProxyPassword();
	}

	//
	// 代理服务器的端口号。
	public int getProxyPort() {
		return this.form.getProxyPort();
	}

	//
	// 代理服务器的名称或IP地址。
	public String getProxyServer() {
		return this.form.getProxyServer();
	}

	//
	// 通常必须通过认证的代理用户名称。
	public String getProxyUser() {
		return this.form.getProxyUser();
	}

	//
	// 获取请求的引用URL。
	public String getReferer() {
		return this.form.getReferer();
	}

	//
	// 返回状态。
	public String getStatusLine() {
		return this.form.getStatusLine();
	}

	//
	// 网络阻断超时间隔。
	// 如果为0，则不启用timeout功能。
	public int getTimeout() {
		return this.form.getTimeout();
	}

	//
	// 已转移的数据。
	public byte[] getTransferredData() {
		// The array is returned as CWebForm supplies it; this class makes no copy.
		return this.form.getTransferredData();
	}

	//
	// 当前来自服务器的返回头信息。
	public String getTransferredHeaders() {
		return this.form.getTransferredHeaders();
	}

	//
	// 当前URL。
	public String getURL() {
		return this.form.getURL();
	}

	//
	// 获取用户名称。
	public String getUser() {
		return this.form.getUser();
	}

	//
	// 获取User-Agent头（用户代理）。
	public String getUserAgent() {
		return this.form.getUserAgent();
	}

	//
	// 中断当前操作。
	public void interrupt() throws NetException {
		this.form.do_Interrupt();
	}

	//
	// 是否已连接？
	public boolean isConnected() {
		// This exposes CWebForm's connected property under the bean-style name isConnected.
		return this.form.getConnected();
	}

	//
	// 取消注册事件监听。
	public synchronized void removeWebformEventListener(WebformEventListener l) {
		// This clears the single listener slot whatever l is, even if l was never registered.
		this.listener = null;
	}

	//
	// 重置表单值。
	public void reset() throws NetException {
		this.form.do_Reset();
	}

	//
	// 设置版本消息。
	public void setAbout(String value) {
	}

	//
	// 对组件设置操作。
	// 取webformXXXX常量值。
	public void setAction(int value) throws NetException {
		// The first request for any non-idle action, for example webformSubmit (1), switches
		// actionValue from null to "", and it stays "" afterwards. The check runs before
		// form.setAction, so the switch happens even if that call then throws.
		if (this.actionValue == null && value != 0) {
			this.actionValue = "";
		}
		this.form.setAction(value);
	}

	//
	// 设置认证字符串。
	public void setAuthorization(String value) throws NetException {
		this.form.setAuthorization(value);
	}

	//
	// 设置转移数据流的内容类型。
	public void setContentType(String value) throws NetException {
		this.form.setContentType(value);
	}

	//
	// 需要发送Cookie数目。
	public void setCookieCount(int value) throws NetException {
		this.form.setCookieCount(value);
	}

	//
	// 指定Cookie名称。
	public void setCookieName(int index, String value) throws NetException {
		this.form.setCookieName(index, value);
	}

	//
	// 指定Cookie的值。
	public void setCookieValue(int index, String value) throws NetException {
		this.form.setCookieValue(index, value);
	}

	//
	// 数据编码方式。
	// 取encXXXX常量值。
	public void setEncoding(int value) throws NetException {
		this.form.setEncoding(value);
	}

	//
	// 防火墙数据。
	public void setFirewallData(byte[] value) throws NetException {
		this.form.setFirewallData(value);
	}

	//
	// 防火墙数据。
	public void setFirewallData(byte[] b, int start, int length)
			throws NetException {
		this.form.setFirewallData(b, start, length);
	}

	//
	// 防火墙主机。
	public void setFirewallHost(String value) throws NetException {
		this.form.setFirewallHost(value);
	}

	//
	// 防火墙密码。
	public void setFirewallPassword(String value) throws NetException {
		this.form.setFirewallPassword(value);
	}

	//
	// 防火墙端口。
	public void setFirewallPort(int value) throws NetException {
		this.form.setFirewallPort(value);
	}

	//
	// 防火墙类型。
	public void setFirewallType(int value) throws NetException {
		this.form.setFirewallType(value);
	}

	//
	// 防火墙用户名称。
	public void setFirewallUser(String value) throws NetException {
		this.form.setFirewallUser(value);
	}

	//
	// 表单变量的数目。
	public void setFormVarCount(int value) throws NetException {
		this.form.setFormVarCount(value);
	}

	//
	// 设置表单变量的名称。
	public void setFormVarNames(int index, String value) throws NetException {
		this.form.setFormVarNames(index, value);
	}

	//
	// 设置表单变量的值。
	public void setFormVarValues(int index, String value) throws NetException {
		this.form.setFormVarValues(index, value);
	}

	//
	// 设置E-Mail地址。
	public void setFrom(String value) throws NetException {
		this.form.setFrom(value);
	}

	//
	// 要上载的本地文件名称。
	public void setLocalFile(String value) throws NetException {
		this.form.setLocalFile(value);
	}

	//
	// 本地端的IP地址。
	public void setLocalHost(String value) throws NetException {
		this.form.setLocalHost(value);
	}

	//
	// 所允许数据转移的最大尺寸，默认为4096。
	public void setMaxTransferredData(int value) throws NetException {
		this.form.setMaxTransferredData(value);
	}

	//
	// 发送头信息。
	public void setOtherHeaders(String value) throws NetException {
		this.form.setOtherHeaders(value);
	}

	//
	// 通常必须通过认证的服务器密码。
	public void setPassword(String value) throws NetException {
		this.form.setPassword(value);
	}

	//
	// 设置代理认证串。
	public void setProxyAuthorization(String value) throws NetException {
		this.form.setProxyAuthorization(value);
	}

	//
	// 通常必须通过认证的代理密码。
	public void setProxyPassword(String value) throws NetException {
		this.form.setProxyPassword(value);
	}

	//
	// 代理服务器的端口号。
	public void setProxyPort(int value) throws NetException {
		this.form.setProxyPort(value);
	}

	//
	// 代理服务器的名称或IP地址。
	public void setProxyServer(String value) throws NetException {
		this.form.setProxyServer(value);
	}

	//
	// 通常必须通过认证的代理用户名称。
	public void setProxyUser(String value) throws NetException {
		this.form.setProxyUser(value);
	}

	//
	// 设置请求的引用URL。
	public void setReferer(String value) throws NetException {
		this.form.setReferer(value);
	}

	//
	// 网络阻断超时间隔，默认为0。
	// 如果为0，则不启用timeout功能。
	public void setTimeout(int value) throws NetException {
		this.form.setTimeout(value);
	}

	//
	// 当前URL。
	public void setURL(String value) throws NetException {
		this.form.setURL(value);
	}

	//
	// 设置用户名称。
	public void setUser(String value) throws NetException {
		this.form.setUser(value);
	}

	//
	// 设置User-Agent头。
	public void setUserAgent(String value) throws NetException {
		this.form.setUserAgent(value);
	}

	//
	// 提交表单值到URL指定的网址。
	public void submit() throws NetException {
		// This submits to the URL property set by setURL, while submitTo takes the target address
		// as its argument.
		this.form.do_Submit();
	}

	//
	// 提交表单值到strURL指定的网址。
	public void submitTo(String strURL) throws NetException {
		this.form.do_SubmitTo(strURL);
	}

	//
	// 序列化。
	void readObject(java.io.ObjectInputStream in)
			throws java.lang.ClassNotFoundException, java.io.IOException {
	}

	//
	// 序列化。
	void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
	}
}
