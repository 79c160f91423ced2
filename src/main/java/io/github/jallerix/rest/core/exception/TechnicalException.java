/*
 * Unchecked counterpart of FunctionalException: message and code come from a CodeException, with
 * optional response data and values for formatting the message. The interceptor maps code 404 to
 * NOT_FOUND and any other code to BAD_REQUEST.
 */
package io.github.jallerix.rest.core.exception;

public class TechnicalException extends RuntimeException {

    private int code;

    private Object data;

    private Object[] values;

    public TechnicalException(final CodeException codeException) {
        super(codeException.getDescirption());
        this.code=codeException.getCode();
    }

    public TechnicalException(final CodeException codeException, final Object data,final Object... values) {
        super(codeException.getDescirption());
        this.code=codeException.getCode();
        this.data=data;
        this.values = values;
    }

    public int getCode() {
        return this.code;
    }

    public Object getData() {
        return this.data;
    }

    public Object[] getValues() {
        return this.values;
    }

}
