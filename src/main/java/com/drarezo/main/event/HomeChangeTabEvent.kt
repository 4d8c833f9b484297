/*
 * Asks the home screen to switch to the bottom tab with this menu item id.
 */
package com.drarezo.main.event

class HomeChangeTabEvent(val menuId: Int)
