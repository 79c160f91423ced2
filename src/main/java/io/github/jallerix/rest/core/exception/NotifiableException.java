/*
 * TechnicalException that also keeps a notification name and a map of notification details as
 * given; the code and message come from the CodeException, while data and values stay null.
 */
package io.github.jallerix.rest.core.exception;

import java.util.Map;

public class NotifiableException extends TechnicalException {


    private final Map<String, Object> notificationInfos;
    private final String notificationName;

    public NotifiableException(CodeException codeException,String notificationName,Map<String, Object> notificationInfos) {
        super(codeException);
        this.notificationInfos=notificationInfos;
        this.notificationName=notificationName;

    }

    public Map<String, Object> getNotificationInfos (){
        return this.notificationInfos;
    }

    public String getNotificationName (){
        return this.notificationName;
    }
}
