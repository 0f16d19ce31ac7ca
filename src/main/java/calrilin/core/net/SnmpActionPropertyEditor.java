/*
 * Lets a bean property editor show and set the SNMP action by name, mapping between tags and codes
 * that sit at matching indexes of two parallel arrays.
 */
package calrilin.core.net;

public class SnmpActionPropertyEditor extends java.beans.PropertyEditorSupport {
    public String getAsText() {
        // Linear search; a code with no tag, such as 9, gives an empty string.
        int action = ((Integer) getValue()).intValue();
        for (int i = 0; i < actionValues.length; i++)
            if (action == actionValues[i])
                return actionTags[i];
        return "";
    }

    public String getJavaInitializationString() {
        return getValue().toString();
    }

    public String[] getTags() {
        return actionTags;
    }

    public void setAsText(String text) throws IllegalArgumentException {
        for (int i = 0; i < actionTags.length; i++)
            if (text.equals(actionTags[i])) {
                setValue(new Integer(actionValues[i]));
                return;
            }
        throw new IllegalArgumentException("bad property value");
    }

    /**
     * Index i of actionTags pairs with index i of actionValues, so both arrays must keep the same
     * length and order.
     */
    private static String[] actionTags = {"snmpReset", "snmpSendGetRequest", "snmpSendGetNextRequest", "snmpSendSetRequest", "snmpSendGetResponse", "snmpSendTrap", "snmpSendGetBulkRequest", "snmpSendInformRequest"};
    private static int[] actionValues = {0, 1, 2, 3, 4, 5, 6, 7};
}
