/*
 * Global exception handlers that turn framework errors into this library's responses. The
 * validation and not-found handlers throw FunctionalException or TechnicalException; because they
 * carry RSController, the interceptor's method pointcut catches these and builds the ResponseData
 * entity with the matching status. The access-denied handler builds its 401 ResponseEntity
 * directly, and the interceptor passes it through unchanged.
 */
package io.github.jallerix.rest.core.interceptor;

import io.github.jallerix.rest.core.exception.CodeException;
import io.github.jallerix.rest.core.exception.FunctionalException;
import io.github.jallerix.rest.core.exception.TechnicalException;
import io.github.jallerix.rest.core.model.ResponseData;
import io.github.jallerix.rest.core.service.TranslatorManager;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.servlet.NoHandlerFoundException;

@ControllerAdvice
public class RSNotFoundAdvice {

    /**
     * Set only by the constructor; used for the access-denied message and passed on as a format
     * value.
     */
    private TranslatorManager translatorManager;

    @RSController
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public Object handleValidationException(final MethodArgumentNotValidException exception) throws FunctionalException {

        // Each field error becomes a "field message" string, for example "email must not be
        // blank".
        final List<String> errorList = exception.getBindingResult().getFieldErrors().stream()
                .map(fieldError -> fieldError.getField() + " " + fieldError.getDefaultMessage()).collect(Collectors.toList());
        // The list becomes the response data and translatorManager is the single format value;
        // code 401 makes the interceptor answer HTTP 400 with 401 in the body.
        throw new FunctionalException(new CodeException(401, "methode_argument_not_valide"), errorList, this.translatorManager);
    }

    @RSController
    @ResponseBody
    @ExceptionHandler(AccessDeniedException.class)
    public ResponseEntity handleAccesDeniedException(final AccessDeniedException accessDeniedException) {

        // The trace id is null here, and code 401 appears in both the body and the status.
        final ResponseData data = new ResponseData(HttpStatus.UNAUTHORIZED.value(), this.translatorManager.getMessage("unauthorized_error"), null, null);
        return new ResponseEntity(data, HttpStatus.UNAUTHORIZED);
    }


    /**
     * Handle page not found exception.
     * the notHandlerFoundException must be set in the application.yml.
     * exmaple
     *
     * spring:
     *  web.resources.add-mappings:false
     *  mvc.throw-exception-if-no-handler-found: true
     *
     * @param notHandlerFoundException the not found exception.
     */
    @RSController
    @ResponseBody
    @ExceptionHandler(NoHandlerFoundException.class)
    public Object ThrowException(final NoHandlerFoundException notHandlerFoundException) {

        // The not-found text serves as both i18n key and format string, so each % is doubled to
        // print literally; code 404 makes the interceptor answer NOT_FOUND.
        throw new TechnicalException(new CodeException(404, notHandlerFoundException.getMessage().replace("%", "%%")), this.translatorManager);
    }



    public RSNotFoundAdvice(final TranslatorManager translatorManager) {
        this.translatorManager = translatorManager;
    }
}
