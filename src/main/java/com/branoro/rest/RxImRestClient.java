package com.branoro.rest;

/** REST service of the IM server (imm api) used by ContactBean; it declares no calls yet. */
public interface RxImRestClient {
}
