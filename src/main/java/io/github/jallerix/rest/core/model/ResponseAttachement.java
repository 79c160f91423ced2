/*
 * Holds a downloadable response payload: an input stream, the headers to send with it, a file name
 * and a content name, filled by the all-arguments constructor and read through getters.
 */
package io.github.jallerix.rest.core.model;

import java.io.InputStream;

import org.springframework.http.HttpHeaders;

public class ResponseAttachement {

	public  InputStream				resource;
	/**
	 * Starts as an empty header set, so the no-argument constructor still yields non-null headers.
	 */
	private HttpHeaders				headers		= new HttpHeaders();
	private String					fileName;
	private String					contentNam;

	public InputStream getResource() {
		return resource;
	}

	public HttpHeaders getHeaders() {
		return headers;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContentNam() {
		return contentNam;
	}

	public ResponseAttachement(InputStream resource, HttpHeaders headers, String fileName, String contentNam) {
		this.resource = resource;
		this.headers = headers;
		this.fileName = fileName;
		this.contentNam = contentNam;
	}
	public ResponseAttachement() {}
}
