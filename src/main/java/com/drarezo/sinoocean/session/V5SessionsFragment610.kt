/*
 * The session list shown by the React Native ImSessionView (and the test shell): the main list
 * (aid type 0) of V5SessionFragment610.
 */
package com.drarezo.sinoocean.session

class V5SessionsFragment610 : V5SessionFragment610()
