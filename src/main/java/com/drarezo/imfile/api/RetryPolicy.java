package com.drarezo.imfile.api;

public interface RetryPolicy {
}
