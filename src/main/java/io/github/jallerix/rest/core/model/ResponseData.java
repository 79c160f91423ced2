/*
 * Response envelope of status, message, trace id and payload, built by the Lombok builder or
 * constructor, with getters only.
 */
package io.github.jallerix.rest.core.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
@AllArgsConstructor
public class ResponseData<T> {

	private int		status;
	private String	message;
	private String	traceId;
	private T		data;
}
