package com.branoro.rest.error;

/** A paged org call found no page: callers fall back to the unpaged query. */
public class PageNotFoundException extends RuntimeException {
    public PageNotFoundException(String message) {
        super(message);
    }
}
