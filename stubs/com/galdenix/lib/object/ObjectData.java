// Stand-in for the licence and dongle library's ObjectData: the licence server is not rebuilt; every check refuses (the trial is over).
package com.galdenix.lib.object;

import com.galdenix.lib.exception.ObjectDataException;

public class ObjectData {

  public static ObjectData getInstance(String product) {
    return new ObjectData();
  }

  public void setTrialMessenger(TrialMessenger messenger) {
  }

  public void challengeWish() throws ObjectDataException {
    throw new ObjectDataException("Masa percobaan sudah habis");
  }

  public void rechallengeWish() throws ObjectDataException {
    throw new ObjectDataException("Masa percobaan sudah habis");
  }

  public void clutching() throws ObjectDataException {
    throw new ObjectDataException("Masa percobaan sudah habis");
  }
}
