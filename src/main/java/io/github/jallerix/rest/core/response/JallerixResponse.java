/*
 * Static factories that wrap a payload in a ResponseData body carrying a numeric status and a
 * fixed message, and return it as a ResponseEntity.
 */
package io.github.jallerix.rest.core.response;

import io.github.jallerix.rest.core.model.ResponseData;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public final class JallerixResponse {

	public static <T> ResponseEntity<ResponseData<T>> ok(T data) {
		ResponseData<T> body = ResponseData.<T> builder().
				status(HttpStatus.OK.value())
				.message("Success").
				data(data).build();
		return ResponseEntity.ok().body(body);
	}

	public static <T> ResponseEntity<ResponseData<T>> created(T data) {
		ResponseData<T> body = ResponseData.<T> builder()
				.status(HttpStatus.CREATED.value())
				.message("Created")
				.data(data).build();
		// The body status is 201, while the entity is built with ResponseEntity.ok(), so the HTTP
		// status line is 200.
		return ResponseEntity.ok().body(body);
	}

	public static <T> ResponseEntity<ResponseData<T>> deleted() {
		ResponseData<T> body = ResponseData.<T> builder()
				.status(HttpStatus.ACCEPTED.value())
				.message("Deleted")
				.build();
		// No data is set, so the body carries only status 202 and the message.
		return ResponseEntity.accepted().body(body);
	}

	private JallerixResponse() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
