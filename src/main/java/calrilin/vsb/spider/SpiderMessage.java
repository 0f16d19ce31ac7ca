package calrilin.vsb.spider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import calrilin.core.StringUtil;

/**
 * Handle the thread messages of gathering.
 *
 */
public class SpiderMessage {
	int messageId = 0;
	final int MESSAGE_NUMBER = 300;
	ArrayList messageList = null;
	String status = "";
	SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

	public SpiderMessage(){
		messageList = new ArrayList();
	}

	/**
	 * To set the status.
	 *
	 * @param status the new status..
	 */
	public void setStatus(String status){
		this.status = status;
	}

	/**
	 * To get the status.
	 *
	 * @return the status of the thread.
	 */
	public String getStatus(){
		return status;
	}

	/**
	 * To add the messages for managing.
	 *
	 * @param m the messages of the gathering thread.
	 */
	public synchronized void addMessage(String m){
		// Ids restart at 0 before messageId++ could overflow; a reader still asking with an old
		// high id then gets nothing until the ids catch up.
		if(messageId == Integer.MAX_VALUE){
			messageList.clear();
			messageId = 0;
		}
		// Removes one before adding, so the list holds at most 301 messages.
		if(messageList.size() > MESSAGE_NUMBER){
			messageList.remove(0);
		}
		// Double quotes and line breaks are replaced so every message is one line without double
		// quotes, ending in <br>.
		m = StringUtil.replace(m, "\"", "'");
		m = StringUtil.replace(m, "\n", " ");
		m = StringUtil.replace(m, "\r", " ");
		Message message = new Message(messageId, "["+formatter.format(new Date())+"]" + m +"<br>");
		System.out.println(message.getMessage());
		messageList.add(message);
		messageId++;
	}

	/**
	 * To get messages.
	 *
	 * @param mId the lowest id of the messages to return.
	 * @return the joined messages whose id is not below mId.
	 */
	public synchronized String getMessage(int mId){
		StringBuffer ret = new StringBuffer();
		int size = messageList.size();
		for(int i=0; i<size; i++){
				Message message = (Message) messageList.get(i);
				// Callers pass the last getMessageId() value to receive only messages added since.
				if(message.getId() >= mId){
					ret.append(message.getMessage());
				}
		}
		return ret.toString();
	}

	public int getMessageId(){
		return messageId;
	}

	/**
	 *  Message object.
	 *
	 */
	public class Message{
		int id = 0;
		String message = null;

		/**
		 * Constructor a Message with id and message string.
		 *
		 * @param id the id of the message.
		 * @param text the String message.
		 */
		public Message(int id, String text){
			this.id = id;
			message = text;
		}

		/**
		 * to get the id of the message.
		 *
		 * @return the id of the msg.
		 */
		public int getId(){
			return id;
		}

		/**
		 * to return the content of the msg.
		 *
		 * @return return the String of the message.
		 */
		public String getMessage(){
			return message;
		}
	}
}
