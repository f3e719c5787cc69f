/*
 * Main screen of the POS. A row of toggle buttons, one per entry in TYPES, selects which card of a
 * CardLayout fills the centre: the table map for "DI" or a separate panel for each other type. A
 * click does not switch the card itself. It publishes the type code through BillTypePublisher, and
 * the BillTypeEvent subscriber calls showType, so any publisher of that event switches the screen
 * in the same way. billType records the card on show, so reloadScreen reloads the map only while
 * dine-in is visible.
 */
package com.galdenix.bee.window.screen;

import com.galdenix.bee.window.abstraction.BillTypePublisher;
import com.galdenix.bee.window.event.BillTypeEvent;
import com.galdenix.bee.window.panel.ActionPanel;
import com.galdenix.bee.window.panel.BillListPanel;
import com.galdenix.bee.window.panel.HostListPanel;
import com.galdenix.bee.window.panel.HostMapPanel;
import com.galdenix.bee.window.panel.PanelCashNCarry;
import com.galdenix.core.windows.screen.Screen;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * The POS's main screen: the bill types along the top, the table map of dine-in (or the bill list
 * of the other types) in the middle and the action buttons on the right.
 */
public class DineInScreen extends Screen {

  public static final String SCREEN_NAME = "DINEIN_SCREEN";
  /**
   * Each pair is a type code and its button label; the code also serves as the card name and the
   * toggle's component name.
   */
  private static final String[][] TYPES = {{"DI", "DINE IN"}, {"DL", "DELIVERY"},
      {"TA", "TAKE AWAY"}, {"RS", "RESERVASI"}, {"CC", "CASH & CARRY"}, {"DK", "DAFTAR KAMAR"}};
  private final CardLayout cards = new CardLayout();
  private final JPanel center = new JPanel(cards);
  private final HostMapPanel hostMapPanel = new HostMapPanel();
  private final ActionPanel actionPanel = new ActionPanel();
  /**
   * Kept in a field so the weakly held EventBus subscription is not garbage collected.
   */
  private final EventSubscriber<BillTypeEvent> billTypeSubscriber = e -> showType(e.getBillType());
  private String billType = "DI";
  /**
   * Ensures initKeyStroke runs only on the first postView, so the key bindings are installed once.
   */
  private boolean first = true;

  public DineInScreen() {
    super();
    setLayout(new BorderLayout());
    JPanel types = new JPanel(new FlowLayout(FlowLayout.LEFT));
    ButtonGroup group = new ButtonGroup();
    for (String[] type : TYPES) {
      // Only "DI" starts selected, which matches the initial billType and the first card added,
      // the one CardLayout shows first.
      JToggleButton b = new JToggleButton(type[1], "DI".equals(type[0]));
      b.setName(type[0]);
      b.setFocusable(false);
      b.addActionListener(e -> BillTypePublisher.getInstance().publish(type[0]));
      group.add(b);
      types.add(b);
    }
    // Card names must match the TYPES codes; CardLayout.show does nothing for a name it does not
    // hold, though billType still changes.
    center.add(hostMapPanel, "DI");
    center.add(new BillListPanel("DL"), "DL");
    center.add(new BillListPanel("TA"), "TA");
    center.add(new BillListPanel("RS"), "RS");
    center.add(new PanelCashNCarry(), "CC");
    center.add(new HostListPanel(), "DK");
    add(types, BorderLayout.NORTH);
    add(center, BorderLayout.CENTER);
    add(actionPanel, BorderLayout.EAST);
    EventBus.subscribe(BillTypeEvent.class, billTypeSubscriber);
    // Loads the map once here so the default dine-in card has content before the first postView.
    hostMapPanel.load();
  }

  private void showType(String type) {
    billType = type;
    cards.show(center, type);
  }

  @Override
  public String getScreenName() {
    return SCREEN_NAME;
  }

  @Override
  public void reloadScreen() {
    // Only the table map is reloaded here; the other cards are left as they are.
    if ("DI".equals(billType)) {
      hostMapPanel.load();
    }
  }

  @Override
  public void postView() {
    if (first) {
      actionPanel.initKeyStroke();
      first = false;
    }
    reloadScreen();
  }
}
