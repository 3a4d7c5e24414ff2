// Stands in for JPush's CmdMessage (type only; this stand-in sends no commands).
package cn.jpush.android.api;

public class CmdMessage {
}
