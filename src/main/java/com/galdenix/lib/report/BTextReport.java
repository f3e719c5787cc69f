package com.galdenix.lib.report;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;

import java.awt.Font;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A plain-text report: the template (a text kept in the registry) is written once per row of the
 * data set, each {column} replaced by that row's value; the sub-reports follow, in the order added.
 */
public class BTextReport {

  private final String code;
  private final String template;
  private final DataSet data;
  private final List<BTextReport> subReports = new ArrayList<>();
  private String text = "";

  public BTextReport(BDM bdm, String code, String template, DataSet data) {
    this.code = code;
    this.template = template == null ? "" : template;
    this.data = data;
  }

  public void addSubReport(BTextReport sub) {
    subReports.add(sub);
  }

  public void process() {
    StringBuilder sb = new StringBuilder();
    if (data.first()) {
      do {
        String row = template;
        for (int i = 0; i < data.getColumnCount(); i++) {
          String v = data.isNull(i) ? "" : data.getColumn(i).getDataType() == Variant.BIGDECIMAL
              ? new DecimalFormat("#,##0.##").format(data.getBigDecimal(i)) : data.getString(i);
          row = row.replace("{" + data.getColumn(i).getColumnName().toLowerCase() + "}", v);
        }
        sb.append(row).append('\n');
      } while (data.next());
    }
    for (BTextReport sub : subReports) {
      sub.process();
      sb.append(sub.getText());
    }
    text = sb.toString();
  }

  public String getText() {
    return text;
  }

  /** Shows the processed text on screen. */
  public void Preview() {
    JTextArea area = new JTextArea(text, 30, 48);
    area.setEditable(false);
    area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    JDialog dlg = new JDialog((java.awt.Frame) null, code, false);
    dlg.add(new JScrollPane(area));
    dlg.pack();
    dlg.setLocationRelativeTo(null);
    dlg.setVisible(true);
  }
}
