package calrilin.core.frame.util;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
* call add(String) method to add a message,
* call toStringArray() to get a String array of all messages,
* call alert(Writer) to print alert using JavaScript,
* call isEmpty() to check whether message is empty.
*/
public class Message {

    private ArrayList messages = new ArrayList();

    /**
    * Constructor
    */
    public Message() {
        clear();
    }

    /**
    * add a new message
    * @param message String new message
    */
    public Message add( String message ) {
        // Appending "" turns a null message into the text "null", so later output never meets a
        // null element.
        messages.add( message + "" );
        return this;
    }

    /**
    * clear all messages
    */
    public void clear() {
        messages.clear();
    }

    /**
    * check whether message is empty
    * @return boolean
    */
    public boolean isEmpty() {
        return messages.size() == 0;
    }

    /**
    * write all messages as a JavaScript alert
    * @param out Writer to write the script to
    */
    public void alert( Writer out ) {
        try {
            out.write(
                  "<script language=javascript>\n"
                + "    alert( \"" + getScriptMessages() + "\" );\n"
                + "</script>\n" );
        } catch( java.io.IOException e ) { e.printStackTrace();}
    }

    /** return all messages as JavaScript string content, each followed by "\\n" */
    private String getScriptMessages() {
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < messages.size(); i++ ) {
            // Each message is escaped on its own and then followed by the two characters backslash
            // and n, which the alert shows as a line break.
            sb.append( escapeScriptString( String.valueOf( messages.get(i) ) ) + "\\n" );
        }
        return sb.toString();
    }

    /** escape text for use inside a double quoted JavaScript string within a script element */
    private static String escapeScriptString( String s ) {
        StringBuffer sb = new StringBuffer( s.length() );
        for ( int i = 0; i < s.length(); i++ ) {
            char c = s.charAt( i );
            // The backslash is doubled before anything else so it cannot start an escape sequence
            // in the script string.
            if ( c == '\\' ) {
                sb.append( "\\\\" );
            } else if ( c < 0x20 || c == '"' || c == '\'' || c == '<' || c == '>'
                    || c == '&' || c == '/' || c == 0x7f || c == '\u2028' || c == '\u2029' ) {
                String hex = Integer.toHexString( c );
                sb.append( "\\u" );
                for ( int p = hex.length(); p < 4; p++ ) {
                    sb.append( '0' );
                }
                sb.append( hex );
            } else {
                sb.append( c );
            }
        }
        return sb.toString();
    }

    /** return all messages, each followed by an escaped newline ("\\n") */
    public String getMessages() {
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < messages.size(); i++ ) {
            // Unlike getScriptMessages, message text is appended without escaping.
            sb.append( messages.get(i) + "\\n" );
        }
        return sb.toString();
    }

    /** return all messages In a string array */
    public String[] toStringArray() {
        String[] strArr = new String[ messages.size() ];
        for ( int i = 0; i < messages.size(); i++ )
            strArr[i] = String.valueOf( messages.get(i) );
        return strArr;
    }
}
