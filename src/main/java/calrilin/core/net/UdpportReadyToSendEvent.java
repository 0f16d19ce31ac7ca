package calrilin.core.net;

//
// Udpport组件的“端口就绪可以发送消息”事件的对象类。
public class UdpportReadyToSendEvent extends java.util.EventObject {
	// 构造描述端口就绪可以发送消息事件的对象。
	// 参数：
	//   src -- 初始化事件对象
	UdpportReadyToSendEvent(Object src) { super(src); }
}
