package com.galdenix.core.services.listener;

/**
 * The outcome of a login on the POS.
 */
public class LoginServiceEvent {

  private final boolean loginSuccess;

  public LoginServiceEvent(boolean loginSuccess) {
    this.loginSuccess = loginSuccess;
  }

  public boolean isLoginSuccess() {
    return loginSuccess;
  }
}
