/*
 * Posted (sticky) when the MUC login fails; code and msg feed the logout dialog's message.
 */
package com.drarezo.main.event

class MucFailedEvent(val code: String?, val msg: String?)
