/*
 * A plain value, not a Throwable: an immutable code and description that the exception classes
 * copy into their code and message.
 */
package io.github.jallerix.rest.core.exception;

public class CodeException {

    private final int code;

    private final String descirption;

    public int getCode() {
        return code;
    }

    public String getDescirption() {
        return descirption;
    }



    public CodeException(int code,String descirption ){
        this.code=code;
        this.descirption=descirption;
    }
}
