/*
 * Holds a from-to date pair as two date pickers, laid out left to right with an "s/d" label
 * between them; callers read the two dates or a text form of the range.
 */
package com.galdenix.bee.ui.myswing;

import com.galdenix.lib.dbswing.JBDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A period: from a date to a date; it starts with this month up to today.
 */
public class JBOSPeriode extends JPanel {

  private final JBDatePicker start = new JBDatePicker();
  private final JBDatePicker end = new JBDatePicker();

  public JBOSPeriode() {
    setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 4, 0));
    // End takes the current moment; then only the day of the month is set to 1, so start is the
    // first of the same month at the same time of day.
    Calendar c = Calendar.getInstance();
    end.setDate(c.getTime());
    c.set(Calendar.DAY_OF_MONTH, 1);
    start.setDate(c.getTime());
    add(start);
    add(new JLabel("s/d"));
    add(end);
  }

  public java.util.Date getStartDate() {
    return start.getDate();
  }

  public java.util.Date getEndDate() {
    return end.getDate();
  }

  /** The period as text, e.g. "01/05/2024 s/d 31/05/2024". */
  public String getPeriodeDesc() {
    SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
    return (getStartDate() == null ? "" : f.format(getStartDate())) + " s/d "
        + (getEndDate() == null ? "" : f.format(getEndDate()));
  }

  @Override
  public void requestFocus() {
    start.requestFocus();
  }
}
