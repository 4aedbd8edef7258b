package com.telbevel.consumer.eventBusPostClasses;

/**
 * Event carrying whether the user is logged in.
 */
public class LoginStatusEventBus {

    private boolean login;

    public LoginStatusEventBus(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
