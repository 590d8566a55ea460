/*
 * Unchecked exception that Spring turns into an HTTP 404 response through @ResponseStatus,
 * carrying the id of the missing resource as a string.
 */
package com.ralrofen.server.exception;

import com.google.appengine.api.datastore.Key;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class ResourceNotFoundException extends RuntimeException {
	private static final long serialVersionUID = -4737773471820637063L;
	private String resourceId;

	public ResourceNotFoundException(String key) {
		this.resourceId = key;
	}
	/**
	 * A datastore Key is kept in its toString form, so both constructors leave resourceId as a
	 * String.
	 */
	public ResourceNotFoundException(Key key) {
		this.resourceId = key.toString();
	}

	public String getResourceId() {
		return this.resourceId;
	}

}
