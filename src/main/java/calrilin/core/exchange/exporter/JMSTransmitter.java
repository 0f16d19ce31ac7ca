/*
 * Sends each record as a persistent JMS message to a topic found through JNDI, adding the importer
 * name from the context to the record first. Every doAction looks up the factory, opens its own
 * connection and closes it in finally; open and close do nothing.
 */
package calrilin.core.exchange.exporter;

import java.util.HashMap;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import calrilin.core.exchange.Transmitter;

public class JMSTransmitter extends Transmitter{
	public static final String TRANSMIT_JNDI_NAME = "jms/topic/CalrilinTransmitter";//JNDI名称
	public static final String TRANSMIT_MESSAGE_NAME = "MSG_CALRILIN_TRANSMITTER";//JMS消息名称
	public static final String TRANSMIT_IMPORTER_NAME = "_TRANSMIT_IMPORTER_NAME_";//导入器名称键
	
	public void open() {
		
	}
	
	public boolean doAction(HashMap srcData){
		Connection connection = null;
		try{
			String importerName = transmitContext.getParameter("importerName");
	
			InitialContext initCtx = new InitialContext();
			Context envContext = (Context)initCtx.lookup("java:comp/env");		
		    ConnectionFactory connectionFactory = (ConnectionFactory) envContext.lookup("jms/NormalConnectionFactory");
		    connection = connectionFactory.createConnection();		    
		    // The session is non-transacted with automatic acknowledgement, so send delivers
		    // without a commit.
		    Session jmsSession = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		    
		    // This puts a value into the caller's map, so the caller sees the added importer-name
		    // key after the call.
		    srcData.put(TRANSMIT_IMPORTER_NAME,importerName);
		   
		    
		    MessageProducer producer = jmsSession.createProducer((Destination) envContext.lookup(TRANSMIT_JNDI_NAME));
		    producer.setDeliveryMode(DeliveryMode.PERSISTENT);
		    
		    Message message = jmsSession.createMessage();
		    // The whole map, including the importer name, is attached as a single object property.
		    message.setObjectProperty(TRANSMIT_MESSAGE_NAME,srcData);
		    
			producer.send(message);
			System.out.println("发送消息到 Importer:"+importerName);
		}catch(Exception ex){		
			// Errors are only printed; true is returned whether or not the send succeeded.
			ex.printStackTrace();
		}finally{
			if(connection != null){
				try{
					// Closing the connection also closes the session and producer made from it.
					connection.close();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return true;
	}
	
	
	public void close() {
		
	}

}
