/*
 * CodeException subtype holding a shared constant for JSON parsing failures, with code 401.
 */
package io.github.jallerix.rest.core.exception;

public class JSONTechnicalCodeException extends CodeException {
    public JSONTechnicalCodeException(int code, String descirption) {
        super(code, descirption);
    }

    public static final CodeException XSS_PARSING_EXCEPTION = new JSONTechnicalCodeException(401, "Unable to parse json");
}
