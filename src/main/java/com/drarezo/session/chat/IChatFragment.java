/*
 * A fragment shown inside the chat screen; it reaches the screen through ChatEnv.
 */
package com.drarezo.session.chat;

public interface IChatFragment {
    ChatEnv getChatEnv();
}
