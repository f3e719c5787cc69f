// Stand-in for the dongle library's HidProviderException: the dongle was not found.
package com.galdenix.lib.hidprovider.exception;

public class HidProviderException extends Exception {

  public HidProviderException(String message) {
    super(message);
  }
}
