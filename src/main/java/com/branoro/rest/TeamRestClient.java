package com.branoro.rest;

/** REST service of IM teams used by TeamBean; it declares no calls yet. */
public interface TeamRestClient {
}
