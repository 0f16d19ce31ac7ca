/*
 * Value holder for one message tied to a form and to any number of field names. FormMessages
 * creates one of these for each message of a form.
 */
package calrilin.core;

import java.util.Vector;

public class FormMessage {
    private String message;
    private String formName;
    /**
     * setFieldName appends to this list rather than replacing it, and repeated names are kept.
     */
    private Vector fieldNames=new Vector();
    public FormMessage() {
    }
    public FormMessage(String formName){
        this();
        setFormName(formName);
    }
    public FormMessage(String formName,String fieldName){
       this(formName);
       setFieldName(fieldName);
   }
    public FormMessage(String formName,String fieldName,String message){
        this(formName,fieldName);
        setMessage(message);
    }

    public String getMessage(){
        return message;
    }
    public String getFormName(){
        return formName;
    }
    /**
     * Returns a new array on each call, so changing the result does not change the stored names.
     */
    public String[] getFieldNames(){
        String[] result=new String[fieldNames.size()];
        fieldNames.copyInto(result);
        return result;
    }
    public void setMessage(String message){
        this.message=message;
    }
    public void setFormName(String formName){
        this.formName=formName;
    }
    public void setFieldName(String fieldName){
       this.fieldNames.addElement(fieldName);
    }

}
