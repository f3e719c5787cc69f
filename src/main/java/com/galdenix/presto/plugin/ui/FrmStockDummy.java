package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.ui.FrmMasterAbstract;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.myswing.PikCust;
import com.galdenix.presto.plugin.bl.StockDummy;
import com.galdenix.presto.plugin.bl.procedure.spStockDummyBulk;
import com.galdenix.presto.plugin.bl.procedure.spStockDummySinkron;

import java.awt.BorderLayout;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dummy stock of the items: the grid of quantities, one quantity set for every item at once,
 * and the item list taken over for a business partner.
 */
public class FrmStockDummy extends FrmMasterAbstract {

  private final JTextField txtQty = new JTextField(6);
  private final PikCust pikCust = new PikCust();

  public FrmStockDummy() {
    super(StockDummy.getInstance(), "Stock Dummy", "");
    JButton btnBulk = new JButton("Set Semua");
    btnBulk.addActionListener(e -> doBulk(txtQty.getText()));
    JButton btnSinkron = new JButton("Sinkron");
    btnSinkron.addActionListener(e -> doSinkron(pikCust.getKeyValue()));
    JPanel panel = new JPanel();
    panel.add(new JLabel("Qty:"));
    panel.add(txtQty);
    panel.add(btnBulk);
    panel.add(new JLabel("Customer:"));
    panel.add(pikCust);
    panel.add(btnSinkron);
    getContentPane().add(panel, BorderLayout.SOUTH);
    setSize(640, 420);
  }

  /** Sets the quantity of every item (spStockDummyBulk), then shows the stock again. */
  public void doBulk(String qty) {
    try {
      new spStockDummyBulk().execute(new BigDecimal(qty.trim()));
      table.Load();
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Set Qty !", ex, this, logger);
    }
  }

  /** Takes over the item list for the business partner (spStockDummySinkron), then shows the stock again. */
  public void doSinkron(String bpid) {
    try {
      new spStockDummySinkron().execute(bpid);
      table.Load();
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Sinkron !", ex, this, logger);
    }
  }
}
