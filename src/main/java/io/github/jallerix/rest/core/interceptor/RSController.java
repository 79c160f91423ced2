/*
 * Marks a class or method whose calls the interceptor wraps; value picks a normal or attachment
 * response, and xss, on by default, turns on argument sanitizing before the call.
 */
package io.github.jallerix.rest.core.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RestController;

@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@RestController
public @interface RSController {



    public RSControllerType value() default RSControllerType.NORMAL;

    public boolean xss() default true;

    public  enum RSControllerType {
        NORMAL,ATTACHEMENT
    }

}
