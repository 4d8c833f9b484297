/*
 * Single-method callback; ReactNativePermissionsModule implements it to re-check GPS and resolve.
 */
package com.selrero.permissions;

public interface  PermissionsCallback {
     void PermissionsMature();

}
