package com.drarezo.imfile.api.request;

/**
 * The module a file transfer belongs to; each has its own bucket (FileSDK.getBucket).
 */
public enum From {
    IM, MPM, MAM, IMM, MUC, CONTACT
}
