/*
 * Plain public fields, so subclasses add their own reply data alongside code and msg.
 */
package soldavio.base;

/**
 * Common part of every server reply: code 1 means success, msg tells why otherwise.
 */
public class BaseResponse {
    public int code;
    public String msg;
}
