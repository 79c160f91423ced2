/*
 * Kinds of controller method parameter by binding annotation; NONE means no recognised annotation.
 */
package io.github.jallerix.rest.core.resource;

public enum ParameterType {
	NONE,
	BODY,
	MULTIPART,
	PATH_VARIABLE,
	PARAM
}
