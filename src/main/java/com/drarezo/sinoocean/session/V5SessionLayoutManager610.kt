/*
 * The React Native session view lays its rows out like the main session list.
 */
package com.drarezo.sinoocean.session

typealias V5SessionLayoutManager610 = com.drarezo.session.utils.V5SessionLayoutManager
