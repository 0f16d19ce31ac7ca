package calrilin.core.net;

//
// 接收Udpport组件发生的事件的类须实现这个接口，并将实例在Udpport对象上注册。
public abstract interface UdpportEventListener extends java.util.EventListener {
	// 本方法在接收到数据后触发。
	// 该数据包的来源IP与端口由sourceIP与sourcePort指定，
	// 收到的数据内容由dataInBytes与dataInText保存。
	// 参数：
	//   e -- 描述端口收到数据事件的对象
	public abstract void dataIn(UdpportDataInEvent e);
	// 本方法在端口发生错误时触发。
	// 错误的编号保存在errorCode，错误的描述保存在description。
	// 参数：
	//   e -- 描述端口发生错误的事件的对象
	public abstract void error(UdpportErrorEvent e);
	// 本方法在端口就绪可以发送消息时触发。
	// 参数：
	//   e -- 描述端口就绪事件的对象
	public abstract void readyToSend(UdpportReadyToSendEvent e);
}
