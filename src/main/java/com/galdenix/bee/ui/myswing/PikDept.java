package com.galdenix.bee.ui.myswing;

/**
 * Department picker (table dept).
 */
public class PikDept extends BPicker {

  public PikDept() {
    super("SELECT deptid, deptname FROM dept ORDER BY deptid");
  }
}
