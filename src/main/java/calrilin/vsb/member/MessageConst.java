/*
 * Status codes for received and sent member messages, each paired with a label array whose index
 * equals the code, so MSG_RECEIVE[MSG_RECEIVE_RECYCLE] is the label for code 2.
 */
package calrilin.vsb.member;

public class MessageConst
{
    public static final int MSG_RECEIVE_NOTREAD = 0;
    public static final int MSG_RECEIVE_READED = 1;
    public static final int MSG_RECEIVE_RECYCLE = 2;
    public static final int MSG_RECEIVE_DELETE = 3;

    public static final String[] MSG_RECEIVE =
    {
        "未阅读",
        "已阅读",
        "回收站",
        "已删除"};

    public static final int MSG_SEND_READ = 0;
    public static final int MSG_SEND_RECYCLE = 1;
    public static final int MSG_SEND_DELETE = 2;

    public static final String[] MSG_SEND =
    {
        "已发送",
        "回收站",
        "已删除"};
}
