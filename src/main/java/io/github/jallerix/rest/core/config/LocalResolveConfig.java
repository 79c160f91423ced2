/*
 * Resolves the request locale from the Accept-Language header and registers the message source for
 * the common_i18n bundle. A missing or empty header keeps the JVM default locale; otherwise the
 * header's ranges are matched against every locale the JVM offers.
 */
package io.github.jallerix.rest.core.config;

import java.util.Arrays;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.context.annotation.Bean;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.i18n.AcceptHeaderLocaleResolver;

@Configurable
public class LocalResolveConfig extends AcceptHeaderLocaleResolver implements WebMvcConfigurer {

    @Override
    public Locale resolveLocale(HttpServletRequest request) {

        Locale locale = Locale.getDefault();

        String headerLanguage = request.getHeader("Accept-Language");

        if (headerLanguage != null && !headerLanguage.isEmpty()) {
            // Locale.lookup picks the best match by the ranges' order and weights, or returns null
            // when no available locale matches.
            locale = Locale.lookup(Locale.LanguageRange.parse(headerLanguage),
                    Arrays.asList(Locale.getAvailableLocales()));
        }

        return locale;
    }

    @Bean
    public ResourceBundleMessageSource messageSource() {
        ResourceBundleMessageSource resourceBundleMessageSource = new ResourceBundleMessageSource();
        resourceBundleMessageSource.addBasenames("common_i18n");
        resourceBundleMessageSource.setDefaultEncoding("UTF-8");
        // An unknown key resolves to the key itself instead of throwing NoSuchMessageException.
        resourceBundleMessageSource.setUseCodeAsDefaultMessage(true);
        return resourceBundleMessageSource;
    }

}
