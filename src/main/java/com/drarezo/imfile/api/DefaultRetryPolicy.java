package com.drarezo.imfile.api;

public class DefaultRetryPolicy {
}
