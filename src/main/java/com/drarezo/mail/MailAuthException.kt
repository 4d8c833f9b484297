/*
 * The mail server refused the user's mail credentials; code is the server's error code, which the
 * Weex mail modules pass on to the page so it can ask for a new sign-in.
 */
package com.drarezo.mail

class MailAuthException(val code: Int, message: String?) : Exception(message)
