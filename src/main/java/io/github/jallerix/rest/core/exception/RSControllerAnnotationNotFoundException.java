/*
 * Unchecked exception with no message, thrown when neither a controller class nor its method
 * carries RSController.
 */
package io.github.jallerix.rest.core.exception;

public class RSControllerAnnotationNotFoundException extends RuntimeException{

    private static final long serialVersionUID = 1L;
}
