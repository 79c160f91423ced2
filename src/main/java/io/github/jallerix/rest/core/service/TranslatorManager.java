package io.github.jallerix.rest.core.service;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

@Component
public class TranslatorManager {

	private final MessageSource messageSource;

	public TranslatorManager(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	/**
	 * Translate a message key in the language of the current request.
	 * @param code message key.
	 * @return the translated message, or the key itself when it has none.
	 */
	public String getMessage(String code) {
		// Null arguments means no placeholders are filled. The locale is the one bound to the
		// current thread, which a request's Accept-Language sets.
		return messageSource.getMessage(code, null, LocaleContextHolder.getLocale());
	}
}
