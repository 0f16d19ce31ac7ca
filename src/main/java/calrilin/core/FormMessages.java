/*
 * Records messages against form and field pairs in four Hashtables of Vectors, indexed in both
 * directions. It then rebuilds them per form as FormMessage objects. Each setMessage qualifies the
 * field as "formName-fieldName" and adds the entry to all four tables, ignoring a value that is
 * already in the same vector. getFormMessages walks a form's messages and, for each one, keeps
 * only those qualified fields that belong to that form.
 */
package calrilin.core;

import java.util.Hashtable;
import java.util.Vector;

public class FormMessages {
    private Hashtable formToMessages=new Hashtable();
    private Hashtable fieldToMessages=new Hashtable();
    private Hashtable messageToFields=new Hashtable();
    private Hashtable formToFields=new Hashtable();
    public FormMessages() {

    }
    //returnCode is stored as its string form
    public void setMessage(String formName,
                           String fieldName,
                           long   returnCode){
        setMessage(formName,fieldName,String.valueOf(returnCode));
    }
    public void setMessage(String formName,
                           String fieldName,
                           String messageName){
        // For example, setMessage("login","user","E1") stores the field as "login-user". Field
        // names that come back from getFormMessages therefore carry the form prefix.
        fieldName=new StringBuffer().append(formName).append("-").append(fieldName).toString();
        addToTable(formToMessages,formName,messageName);
        addToTable(fieldToMessages,fieldName,messageName);
        addToTable(messageToFields,messageName,fieldName);
        addToTable(formToFields,formName,fieldName);
    }
    private void addToTable(Hashtable table,String key,String value){
        // Within one key, a value is added at most once, so repeating the same setMessage call
        // leaves every table unchanged.
        if(!table.containsKey(key)){
            Vector values=new Vector();
            values.addElement(value);
            table.put(key,values);
        }else{
            Vector values=(Vector)table.get(key);
            if(!values.contains(value))
                values.addElement(value);
        }
    }
    private Vector getFromTable(Hashtable table,String key){
        if(table.containsKey(key))
            return (Vector)table.get(key);
        return null;
    }

    /**
     * Returns null, not an empty array, for a form that has no recorded messages.
     */
    public FormMessage[] getFormMessages(String formName){
        Vector messages=getFromTable(formToMessages,formName);
        if(messages!=null){
            FormMessage[] result=new FormMessage[messages.size()];
            for(int i=0;i<messages.size();i++){
                result[i]=new FormMessage(formName);
                String messageName=(String)messages.elementAt(i);
                result[i].setMessage(messageName);
                Vector fields=getFromTable(messageToFields,messageName);
                // messageToFields is keyed only by the message name, so a message used in several
                // forms lists fields from all of them, and isFieldOfForm filters them. fields is
                // not null here because setMessage fills formToMessages and messageToFields
                // together.
                for(int j=0;j<fields.size();j++){
                    String fieldName=(String)fields.elementAt(j);
                    if(isFieldOfForm(formName,fieldName))
                        result[i].setFieldName(fieldName);
                }
            }
            return result;
        }else
            return null;
    }
    /**
     * Linear scan of the form's qualified fields. When called from getFormMessages, the form
     * always has an entry in formToFields.
     */
    private boolean isFieldOfForm(String formName,String fieldName){
        Vector fields=getFromTable(formToFields,formName);
        for(int i=0;i<fields.size();i++){
            if(fieldName.equals(fields.elementAt(i)))
                return true;
        }
        return false;
    }

}
