/*
 * Serializable event with no fields, so only its type carries meaning.
 */
package com.drarezo.sinoocean.event;

import java.io.Serializable;

public class UnbindPushEvent implements Serializable {
}
