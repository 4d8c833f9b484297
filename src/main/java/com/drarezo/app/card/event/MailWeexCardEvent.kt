/*
 * Posted when mail data changed, so the mail Weex card refreshes.
 */
package com.drarezo.app.card.event

class MailWeexCardEvent
