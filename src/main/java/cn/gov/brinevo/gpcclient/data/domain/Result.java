/*
 * Wraps a response's code, message and success flag; getData returns data, or result when data is
 * null, so either field can carry the payload.
 */
package cn.gov.brinevo.gpcclient.data.domain;

public class Result<T> {
    private T data;

    public T getData() {
        return data==null?result:data;
    }

    // data 为空时使用 result 字段
    private T result;
    public String code;
    public String message;
    public boolean success;

    @Override
    public String toString() {
        return "Result{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", success=" + success +
                '}';
    }
}
