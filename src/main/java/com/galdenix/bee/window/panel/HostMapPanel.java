/*
 * Draws the dine-in tables as buttons placed at their stored coordinates, one tab per location.
 * Each button's icon is chosen from the host status, the icon column and whether the bill has an
 * upbillno. The location tabs are built on the first load; later loads only empty them and refill
 * them with hosts. The selected host id survives reloads. It is set by a click, by a moved bill or
 * by any published HostInfo, and cleared by a login event. After a refresh event the selected host
 * is published again.
 */
package com.galdenix.bee.window.panel;

import com.galdenix.bee.window.event.AfterRefreshDineInEvent;
import com.galdenix.bee.window.event.BillMoveEvent;
import com.galdenix.core.services.listener.LoginServiceEvent;
import com.galdenix.hospitality.bl.data.BillInfo;
import com.galdenix.hospitality.bl.data.HostImageConstant;
import com.galdenix.hospitality.bl.data.HostInfo;
import com.galdenix.lib.dx.BDM;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The dine-in table map: one tab per host location with its image, each active host at its
 * coordinates with the icon of its status. A click publishes the host with its open bill; the
 * selection is published again after each refresh, with the status read afresh.
 */
public class HostMapPanel extends JTabbedPane {

  private static final Logger logger = LoggerFactory.getLogger(HostMapPanel.class);
  private static final String SQL_LOCATION =
      "SELECT hostlocationid, hostlocationdesc, hostlocationimage FROM hostlocation"
      + " ORDER BY hostlocationid";
  /**
   * The lateral join picks at most one open, non-cancelled bill per host: a bill with a null
   * upbillno first, then the lowest billno. A host with no status code is read as 'KSNG'.
   */
  private static final String SQL_HOST =
      "SELECT h.hostid, h.hostcode, h.hostdesc, coalesce(h.hoststatuscode,'KSNG'), h.hostcoordinate,"
      + " h.hosticon, h.hostlocationid, b.billno, b.bpid, b.upbillno FROM host h LEFT JOIN LATERAL"
      + " (SELECT billno, bpid, upbillno FROM bill WHERE hostid=h.hostid AND leavetime IS NULL"
      + " AND coalesce(billstatus,'')<>'CANCEL' ORDER BY (upbillno IS NULL) DESC, billno LIMIT 1) b"
      + " ON true WHERE h.active ORDER BY h.hostcode";
  /**
   * Maps a location id to its drawing panel; filled once and kept.
   */
  private final Map<Long, JPanel> locations = new HashMap<>();
  /**
   * Maps a host id to the HostInfo built on the last load; the refresh subscriber and the clicks
   * read it.
   */
  private final Map<Long, HostInfo> hosts = new HashMap<>();
  private Long selectedHostId;
  private final EventSubscriber<AfterRefreshDineInEvent> refreshSubscriber = e -> {
    // With no selection, hosts.get(null) returns null on a HashMap, so nothing is published.
    HostInfo host = hosts.get(selectedHostId);
    // only while the map is the list shown (dine-in)
    if (host != null && isShowing()) {
      EventBus.publish(host);
    }
  };
  /**
   * The moved bill's new table becomes the selection, so the next refresh publishes that table.
   */
  private final EventSubscriber<BillMoveEvent> moveSubscriber = e -> selectedHostId = e.getHostId();
  /** A host chosen elsewhere (the open-bills browser) becomes the selection. */
  private final EventSubscriber<HostInfo> hostSubscriber = e -> selectedHostId = e.getHostId();
  /** The next user, after a logout, starts with no table chosen. */
  private final EventSubscriber<LoginServiceEvent> loginSubscriber = e -> selectedHostId = null;

  public HostMapPanel() {
    EventBus.subscribe(AfterRefreshDineInEvent.class, refreshSubscriber);
    EventBus.subscribe(BillMoveEvent.class, moveSubscriber);
    EventBus.subscribe(HostInfo.class, hostSubscriber);
    EventBus.subscribe(LoginServiceEvent.class, loginSubscriber);
  }

  /** Reads the locations and hosts again and redraws the map. */
  public void load() {
    try {
      // Locations and their images are read once; every later load reuses the same tabs.
      if (locations.isEmpty()) {
        loadLocations();
      }
      for (JPanel p : locations.values()) {
        p.removeAll();
      }
      // Cleared together with the panels, so a host that was deactivated since the last load is no
      // longer found for the selection.
      hosts.clear();
      try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection()
          .prepareStatement(SQL_HOST); ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          // Hosts whose location id has no tab are skipped.
          JPanel location = locations.get(rs.getLong(7));
          if (location != null) {
            addHost(location, rs);
          }
        }
      }
      repaint();
    } catch (Exception ex) {
      logger.error("Error Loading Host", ex);
    }
  }

  private void loadLocations() throws Exception {
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection()
        .prepareStatement(SQL_LOCATION); ResultSet rs = ps.executeQuery()) {
      while (rs.next()) {
        byte[] data = rs.getBytes(3);
        // A location without an image is a blank white panel of 800 by 600; otherwise the panel
        // takes the image's size so the scroll pane can reach all of it.
        Image image = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        // The panel has no layout manager, so each host button is placed by setBounds from its
        // coordinates.
        JPanel p = new JPanel(null) {
          @Override
          protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (image != null) {
              g.drawImage(image, 0, 0, this);
            }
          }
        };
        p.setBackground(Color.WHITE);
        p.setPreferredSize(image == null ? new Dimension(800, 600)
            : new Dimension(image.getWidth(null), image.getHeight(null)));
        locations.put(rs.getLong(1), p);
        addTab(rs.getString(2), new JScrollPane(p));
      }
    }
  }

  private void addHost(JPanel location, ResultSet rs) throws Exception {
    HostInfo host = new HostInfo(rs.getString(2), rs.getString(3));
    host.setHostId(rs.getLong(1));
    host.setHostStatus(rs.getString(4));
    String billno = rs.getString(8);
    // billno is null when the join found no open bill, and the host then carries no bill.
    if (billno != null) {
      host.setBillInfo(new BillInfo(billno, rs.getString(9)));
      host.getBillInfo().setUpBillNo(rs.getString(10));
    }
    hosts.put(host.getHostId(), host);

    JButton button = new JButton(host.getHostDesc());
    URL icon = getClass().getResource("/" + HostImageConstant.getBackgroundImage(
        host.getHostStatus(), rs.getString(6), host.getBillInfo().getUpBillNo() != null));
    if (icon != null) {
      button.setIcon(new ImageIcon(icon));
    }
    button.setName(host.getHostCode());
    button.setToolTipText(billno);
    button.setHorizontalTextPosition(SwingConstants.CENTER);
    button.setVerticalTextPosition(SwingConstants.BOTTOM);
    button.setContentAreaFilled(false);
    button.setForeground(Color.BLACK);
    button.setFocusable(false);
    // The selected host's button gets a red 3-pixel border and the others an empty border of the
    // same width, so every button keeps the same size.
    button.setBorder(host.getHostId().equals(selectedHostId)
        ? BorderFactory.createLineBorder(Color.RED, 3) : BorderFactory.createEmptyBorder(3, 3, 3, 3));
    // The click reloads the whole map first, which moves the red border. It then publishes the
    // HostInfo from that fresh load, with the status just read, rather than the captured one.
    button.addActionListener(e -> {
      selectedHostId = host.getHostId();
      load();
      EventBus.publish(hosts.get(selectedHostId));
    });
    // Coordinates are stored as "x,y" text, so "120, 45" gives x 120 and y 45. String.valueOf
    // turns a null column into "null", which fails to parse, as does a value with no y; in either
    // case the button goes to 0,0.
    String[] xy = String.valueOf(rs.getString(5)).split(",");
    Dimension size = button.getPreferredSize();
    try {
      button.setBounds(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()),
          size.width, size.height);
    } catch (RuntimeException ex) {
      button.setBounds(0, 0, size.width, size.height);
    }
    location.add(button);
  }
}
