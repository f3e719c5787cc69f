package com.galdenix.bee.window.action;

import com.galdenix.lib.dx.BDM;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Objects;

/**
 * One kind of a bill's documents in the void and reprint dialog: how they are listed, voided and
 * printed again. Every query takes the one number it is given (the bill's for the list, the
 * document's for the others), at each of its parameters.
 */
public abstract class VoidPrintAction {

  /** The documents of a bill, the document number first. */
  public abstract String getListSQL();

  /** The statements that void a document, run in one transaction. */
  protected abstract String[] getVoidSQL();

  /** The lines of the printed document: text, quantity, amount. */
  protected abstract String getPrintSQL();

  public void doVoid(String docno) throws Exception {
    Connection con = BDM.getDefault().getDatabase().getJdbcConnection();
    boolean auto = con.getAutoCommit();
    con.setAutoCommit(false);
    try {
      for (String sql : getVoidSQL()) {
        try (PreparedStatement ps = con.prepareStatement(sql)) {
          for (int i = 1; i <= ps.getParameterMetaData().getParameterCount(); i++) {
            ps.setString(i, docno);
          }
          ps.executeUpdate();
        }
      }
      con.commit();
    } catch (Exception ex) {
      con.rollback();
      throw ex;
    } finally {
      con.setAutoCommit(auto);
    }
  }

  public void doPrint(String docno) throws Exception {
    StringBuilder text = new StringBuilder(docno).append('\n');
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection()
        .prepareStatement(getPrintSQL())) {
      for (int i = 1; i <= ps.getParameterMetaData().getParameterCount(); i++) {
        ps.setString(i, docno);
      }
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          // an empty value prints nothing
          text.append(String.format("%-24s %6s %12s%n", Objects.toString(rs.getString(1), ""),
              rs.getBigDecimal(2) == null ? "" : rs.getBigDecimal(2).stripTrailingZeros().toPlainString(),
              Objects.toString(rs.getString(3), "")));
        }
      }
    }
    DocumentPrinter.print(text.toString(), null);
  }
}
