/*
 * Lets a bean property editor show and accept an Imap action code by its constant name. Two
 * parallel arrays pair each tag with the Imap constant at the same index. Both text conversions
 * search them one entry at a time: getAsText maps the current Integer to its tag, and setAsText
 * maps a tag back to an Integer. getTags offers the same tags as the list of choices.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class ImapActionPropertyEditor extends PropertyEditorSupport {

    /**
     * Casts the value to Integer, so a null value or a value of another type throws; a code with
     * no entry, such as 26, yields an empty string rather than an error.
     */
    public String getAsText() {
        int value = ((Integer) getValue()).intValue();
        for (int i = 0; i < actionValues.length; i++) {
            if (value == actionValues[i]) {
                return actionTags[i];
            }
        }
        return "";
    }

    /**
     * Emits the number itself, for example 4 for imapSelectMailbox, not the constant name.
     */
    public String getJavaInitializationString() {
        return getValue().toString();
    }

    public String[] getTags() {
        return actionTags;
    }

    /**
     * Matching is exact and case-sensitive: "imapNoop" sets 1, while "imapnoop" falls through to
     * the IllegalArgumentException, and a null val throws NullPointerException.
     */
    public void setAsText(String val) throws IllegalArgumentException {
        for (int i = 0; i < actionTags.length; i++) {
            if (val.equals(actionTags[i])) {
                setValue(new Integer(actionValues[i]));
                return;
            }
        }
        throw new IllegalArgumentException("bad property value");
    }

    /**
     * Must keep the same order and length as actionValues, because index i of one array pairs with
     * index i of the other.
     */
    private static String[] actionTags = {
            "imapIdle",
            "imapNoop",
            "imapConnect",
            "imapDisconnect",
            "imapSelectMailbox",
            "imapExamineMailbox",
            "imapCreateMailbox",
            "imapDeleteMailbox",
            "imapRenameMailbox",
            "imapSearchMailbox",
            "imapAppendToMailbox",
            "imapCopyToMailbox",
            "imapCheckMailbox",
            "imapExpungeMailbox",
            "imapCloseMailbox",
            "imapListMailboxes",
            "imapListSubscribedMailboxes",
            "imapSubscribeMailbox",
            "imapUnsubscribeMailbox",
            "imapGetMessageInfo",
            "imapGetMessageHeaders",
            "imapGetMessageText",
            "imapGetMessagePart",
            "imapResetMessageFlags",
            "imapSetMessageFlags",
            "imapUnsetMessageFlags"};
    private static int[] actionValues = {
            Imap.imapIdle,
            Imap.imapNoop,
            Imap.imapConnect,
            Imap.imapDisconnect,
            Imap.imapSelectMailbox,
            Imap.imapExamineMailbox,
            Imap.imapCreateMailbox,
            Imap.imapDeleteMailbox,
            Imap.imapRenameMailbox,
            Imap.imapSearchMailbox,
            Imap.imapAppendToMailbox,
            Imap.imapCopyToMailbox,
            Imap.imapCheckMailbox,
            Imap.imapExpungeMailbox,
            Imap.imapCloseMailbox,
            Imap.imapListMailboxes,
            Imap.imapListSubscribedMailboxes,
            Imap.imapSubscribeMailbox,
            Imap.imapUnsubscribeMailbox,
            Imap.imapGetMessageInfo,
            Imap.imapGetMessageHeaders,
            Imap.imapGetMessageText,
            Imap.imapGetMessagePart,
            Imap.imapResetMessageFlags,
            Imap.imapSetMessageFlags,
            Imap.imapUnsetMessageFlags};
}
