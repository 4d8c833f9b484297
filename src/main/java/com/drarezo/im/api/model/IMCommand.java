package com.drarezo.im.api.model;

/**
 * Debug switches set through MIMClient.setCommand: 1/2 toggle a simulated login failure
 * (loginCode), 3/4 the heartbeat log (heartBeatCode).
 */
public class IMCommand {
    public int loginCode = 1;
    public int heartBeatCode = 4;

    public void setCommand(int command) {
        if (command == 1 || command == 2) {
            loginCode = command;
        } else if (command == 3 || command == 4) {
            heartBeatCode = command;
        }
    }
}
