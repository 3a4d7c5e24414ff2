// Stands in for JPush's JPushMessage: the result of an alias operation (read through toString).
package cn.jpush.android.api;

public class JPushMessage {
    private final int sequence;
    private final int errorCode;
    private final String alias;

    public JPushMessage(int sequence, int errorCode, String alias) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
    }

    @Override
    public String toString() { return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias=" + alias + "}"; }
}
