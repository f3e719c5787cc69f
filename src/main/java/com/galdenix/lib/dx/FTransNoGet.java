package com.galdenix.lib.dx;

/**
 * The next number of a kind of transaction, from the database's counter of that code.
 */
public class FTransNoGet extends BProcSimple {

  public FTransNoGet(BDM bdm, String transCode) {
    super(bdm, "fTransNoGet", "transcode");
    setID(transCode);
  }

  public String getNewNo() throws Exception {
    execute();
    return getResultString();
  }
}
