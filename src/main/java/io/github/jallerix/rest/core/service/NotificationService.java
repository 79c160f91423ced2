/*
 * Spring component holding only a class logger; it declares no operations.
 */
package io.github.jallerix.rest.core.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class NotificationService {
	private static final Logger log = LoggerFactory.getLogger(NotificationService.class);

}
