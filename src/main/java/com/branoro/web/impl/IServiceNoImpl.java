/*
 * Service-number binder served by WebService; the interface has no calls yet.
 */
package com.branoro.web.impl;

import com.branoro.web.IServiceNo;

public class IServiceNoImpl extends IServiceNo.Stub {
}
