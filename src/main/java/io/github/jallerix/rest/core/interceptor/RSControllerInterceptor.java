/*
 * Wraps RSController endpoints in a uniform ResponseEntity of ResponseData. Each matched call
 * optionally sanitizes its arguments and proceeds; the result is then passed through if it is
 * already a ResponseEntity, streamed if it is an attachment, or wrapped with 200 or 204.
 * Exceptions are caught by type and turned into an error ResponseData with HTTP status 400, 404 or
 * 500. Functional and technical errors get their messages translated through TranslatorManager.
 * Call duration is logged for wrapped responses.
 */
package io.github.jallerix.rest.core.interceptor;

import brave.Tracer;

import io.github.jallerix.rest.core.exception.FunctionalException;
import io.github.jallerix.rest.core.exception.RSControllerAnnotationNotFoundException;
import io.github.jallerix.rest.core.exception.TechnicalException;
import io.github.jallerix.rest.core.model.ResponseAttachement;
import io.github.jallerix.rest.core.model.ResponseData;
import io.github.jallerix.rest.core.resource.XSSSanitizer;
import io.github.jallerix.rest.core.service.TranslatorManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionSystemException;

@Aspect
@Component
public class RSControllerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(RSControllerInterceptor.class);


    @Autowired
    private TranslatorManager translatorManager;

    @Autowired
    private Tracer tracer;

    @Autowired
    private XSSSanitizer sanitizer;


    public RSControllerInterceptor(final TranslatorManager translatorManager, final Tracer tracer, final XSSSanitizer sanitizer) {
        this.translatorManager = translatorManager;
        this.tracer = tracer;
        this.sanitizer = sanitizer;
    }

    /**
     * Covers methods that carry RSController themselves; the next advice covers public methods of
     * annotated classes. When both match, the inner run already returns a ResponseEntity, which
     * the outer run passes through at the instanceof check.
     */
    @Around("@annotation(RSController)")
    public Object interceptorControllerInMethod(final ProceedingJoinPoint joinPoint) throws Throwable {
        return interceptorController(joinPoint);
    }

    /**
     * Interceptor of methods annotated by RSController.
     * Intercepts the method to generate the response to the user.
     *
     * @param joinPoint the intercepted call.
     * @return the response entity.
     * @throws Throwable
     *
     */
    @Around("execution(public * *(..)) && within(@RSController *)")
    private Object interceptorController(final ProceedingJoinPoint joinPoint) throws Throwable {

        final long start = System.currentTimeMillis();

        final MethodSignature signature = (MethodSignature) joinPoint.getSignature();

        final String methodeName=signature.getMethod().getName();

        final Class<?>[] paremtersTypes=signature.getMethod().getParameterTypes();

        // Looks the method up on the target's runtime class so that parameter annotations on the
        // implementation are read. getMethod finds only public methods, and its
        // NoSuchMethodException is raised before the try block, so it escapes unwrapped.
        final Annotation[][] parameterAnnotations=joinPoint.getTarget().getClass().getMethod(methodeName, paremtersTypes).getParameterAnnotations();


        log.info("Calling "+signature);
        log.info("arguments " + joinPoint.getArgs().toString());

        ResponseData<Object> data;

        // Starts as BAD_REQUEST because the transaction and validation branches never set it and
        // so report 400.
        HttpStatus status = HttpStatus.BAD_REQUEST;

        final String traceId = this.extractTraceId();

        try {

            // A missing annotation throws RSControllerAnnotationNotFoundException, a
            // RuntimeException, which reaches the generic catch and yields 500.
            final RSController annotatrion =this.retreiveAnnotation(joinPoint.getTarget(), signature);
            // With xss on, the sanitizer gets the arguments with their declared types and
            // parameter annotations, and its result replaces the arguments given to proceed.
            final Object[] request=annotatrion.xss() ? this.sanitizer.sanitizeRequest(joinPoint.getArgs(), paremtersTypes, parameterAnnotations) : joinPoint.getArgs();
            final Object response = joinPoint.proceed(request);

            // Controllers that build their own ResponseEntity skip both the wrapping and the
            // duration log.
            if (response instanceof  ResponseEntity){
                return response;
            }

            // Here the result must be a ResponseAttachement; any other type raises
            // ClassCastException inside the try, which the generic catch answers with 500.
            if (annotatrion.value()==RSController.RSControllerType.ATTACHEMENT){
                return this.attachementResponse((ResponseAttachement) response);
            }

            int statusCode= HttpStatus.OK.value();

            status = HttpStatus.OK;

            // A null result, for example from a void method, gives 204 in both the body code and
            // the HTTP status.
            if (response == null) {
                statusCode= HttpStatus.NO_CONTENT.value();
                status = HttpStatus.NO_CONTENT;
            }

            data = new ResponseData<Object>(statusCode, "sccuess", traceId, response);

        } catch (final FunctionalException exception) {
            // Code 404 gives NOT_FOUND and any other code gives BAD_REQUEST, while the body keeps
            // the exception's own code; for example, code 401 yields HTTP 400 with 401 in the
            // body.
            status = this.getExceptionStatus(exception.getCode());
            logError("Functional", signature.toString(), exception.getMessage(), exception.getCode(), exception);
            // The message is used as an i18n key, translated, then formatted with the values; the
            // exception's data becomes the body payload.
            data = new ResponseData<Object>(exception.getCode(), this.getExceptionMessage(exception.getMessage(), exception.getValues()), traceId, exception.getData());

        } catch (final TechnicalException exception) {
            status = this.getExceptionStatus(exception.getCode());
            logError("Technical",signature.toString() , exception.getMessage(),exception.getCode(), exception);
            data = new ResponseData<Object>(exception.getCode(), this.getExceptionMessage(exception.getMessage(), exception.getValues()), traceId, exception.getData());
        }
        catch (final TransactionSystemException exception) {

            // The response message comes from the wrapped cause, which here must be a non-null
            // Exception.
            final Exception e=(Exception) exception.getCause();

            logError("Transaction",signature.toString() , exception.getMessage(),status.value(), exception);
            data = new ResponseData<Object>(status.value(), e.getMessage(), traceId, null);
        }
        catch (final ConstraintViolationException exception) {

            // Uses the first violation's message, or the exception's own message when there are
            // none.
            String message=getMessageFromConstraintViolation(exception);

            logError("Validation",signature.toString() , message ,status.value(), exception);
            data = new ResponseData<Object>(status.value(), message, traceId, null);
        }
        catch (final Exception exception) {


            // Any other exception, including RuntimeExceptions not listed above, gives 500 with
            // its raw, untranslated message.
            status=HttpStatus.INTERNAL_SERVER_ERROR;
            logError("inetrnal",signature.toString() , exception.getMessage(),status.value(), exception);
            data = new ResponseData<Object>(status.value(), exception.getMessage(), traceId, null);
        }

        log.info(signature + "exectued in " + (System.currentTimeMillis() - start) + "ms");

        return new ResponseEntity<ResponseData<Object>>(data, status);
    }

    /**
     * Extract the endpoint message error from the validation exception.
     * @param exception
     * @return endpint error message
     */
    private String getMessageFromConstraintViolation(final ConstraintViolationException exception) {

        String message=exception.getMessage();

        final  Set<ConstraintViolation<?>> constraintViolations = exception.getConstraintViolations();

        if (constraintViolations!=null){
            final Iterator<ConstraintViolation<?>> iterator=constraintViolations.iterator();
            // With several violations, the one picked depends on the set's iteration order.
            if (iterator.hasNext()){
                message = iterator.next().getMessage();
            }

        }

        return message;

    }

    /**
     * Build an attachment response with the headers and the resource stream of the given attachment.
     * @param response attachment to send.
     */
    private ResponseEntity<InputStreamResource> attachementResponse(final ResponseAttachement response) {

        // Always answers 200, with the attachment's headers and its resource streamed as the body.
        ResponseEntity.BodyBuilder httpResponse = ResponseEntity.ok();
        httpResponse.headers(response.getHeaders());
        return httpResponse.body(new InputStreamResource(response.getResource()));

    }

    /**
     * Extract the rest contoller annoation.
     * The annotation can be on class level or the method.
     * The class level annotation is checked first, then the method one.
     * @return rs controller
     */
    private RSController retreiveAnnotation(final Object target,final MethodSignature signature) {
        final Class<? extends Object> controller=target.getClass();
        RSController annotation=null;

        // The class-level annotation wins, so when both the class and the method carry one, the
        // method's value and xss settings are ignored.
        if (controller.isAnnotationPresent(RSController.class)){
            annotation=controller.getAnnotation(RSController.class);
        }else{

            final Method method=signature.getMethod();

            if (method.isAnnotationPresent(RSController.class)){
                annotation=method.getAnnotation(RSController.class);
            }else{
                throw new RSControllerAnnotationNotFoundException();
            }

        }

        return annotation;

    }

    // The trace id is not extracted yet; an empty one is returned.
    private String extractTraceId() {
        return "";
    }

    /**
     * Returne the status code of each exception type.
     *
     * @param code the exception code.
     * @return stutas code .
     */
    private HttpStatus getExceptionStatus(final int code) {

        // Only 404 is singled out; for example, 500 and 401 both map to BAD_REQUEST.
        switch (code) {
            case 404:
                return HttpStatus.NOT_FOUND;

            default:
                return HttpStatus.BAD_REQUEST;
        }

    }

    /**
     * Log error from each exception type.
     * @param type prefix for the message.
     * @param siganture method siganture.
     * @param message error message.
     * @param code status code from the exception.
     */
    private void logError(final String type,final String siganture,final String message, final int code,final Exception exception) {
    // Type, signature, message and code go on the first line, and the exception's toString on the
    // second; no stack trace is logged because the exception is concatenated rather than passed as
    // a throwable argument.
    log.error(type+"exception - inside"+siganture+": [ "+message+","+code+"]");
    log.error("Details :"+exception);
    }


    /**
     * Get message of each exception type.
     * @param message error key (i18n message.)
     * @param values  to replace %s tag in the  message

     * @return the final exception message.
     */
    private String getExceptionMessage(String message,final Object... values) {
        // The translated text is a format string: a lone % that is not a specifier makes
        // String.format throw, which is why the not-found handler doubles every % first.
        message=translatorManager.getMessage(message);
        return String.format(message,values);

    }

}
