/*
 * Keeps a bounded log of timestamped status lines for polling: the synchronized addMessage numbers
 * each line and keeps roughly the latest 300, and getMessage returns every kept line from a given
 * id on as one HTML string. A free-form status string is kept beside the log.
 */
package calrilin.vsb.dbspider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import calrilin.core.StringUtil;

public class SpiderMessage {
    int messageId = 0;
    final int MESSAGE_NUMBER = 300;
    ArrayList messageList = null;
    String status = "";
    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

    public SpiderMessage() {
	messageList = new ArrayList();
    }

    public void setStatus(String status){
        this.status = status;
    }

    public String getStatus(){
      return status;
    }

    public synchronized void addMessage(String m) {
	// When the counter reaches Integer.MAX_VALUE the list is cleared and numbering restarts at 0,
	// so a reader holding a high id gets nothing until new ids pass it.
	if (messageId == Integer.MAX_VALUE) {
	    messageList.clear();
	    messageId = 0;
	}

	// Checked before adding, so the list peaks at 301 entries: at 301 one is dropped and one
	// added.
	if (messageList.size() > MESSAGE_NUMBER) {
	    messageList.remove(0);
	}
        // Quotes become apostrophes and line breaks become spaces, so "a\nb" is stored as
        // "[12:00:00]a b<br>".
        m = StringUtil.replace(m,"\"","'");
        m = StringUtil.replace(m,"\n"," ");
        m = StringUtil.replace(m,"\r"," ");

	Message message = new Message(messageId, "[" + formatter.format(new Date()) + "]" + m + "<br>");
        System.out.println(message.getMessage());
	messageList.add(message);

	messageId++;

    }


    /**
     * Pass the id after the last one seen to get only newer lines; 0 returns every kept line.
     */
    public synchronized String getMessage(int mId) {
	StringBuffer ret = new StringBuffer();
	int size = messageList.size();
	for (int i = 0; i < size; i++) {
	    Message message = (Message) messageList.get(i);
	    if (message.getId() >= mId) {
		ret.append(message.getMessage());
	    }
	}

	return ret.toString();
    }

    public int getMessageId() {
	return messageId;
    }

    public class Message {
	int id = 0;
	String message = null;

        public Message(int id, String s) {
	    this.id = id;
	    this.message = s;
	}


	public int getId() {
	    return id;
	}

        public String getMessage() {
	    return message;
	}
    }

}
