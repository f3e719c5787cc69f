/*
 * Builds the point-of-sale main window: it registers itself with the FrameViewManager, fills the
 * MainContainer with the login and sales screens, and adds a menu bar built from the plugin
 * entries and a status bar before opening on the login screen. The status line first shows the
 * terminal code, then is rewritten on each PossesEvent.
 */
package com.galdenix.bee.window;

import com.galdenix.bee.bl.ActivePossesMgr;
import com.galdenix.bee.bootstrap.Boot;
import com.galdenix.bee.confui.ConfMgr;
import com.galdenix.bee.ui.statusbar.BStatusDisplayer;
import com.galdenix.bee.window.event.PossesEvent;
import com.galdenix.bee.window.screen.BillPayScreen;
import com.galdenix.bee.window.screen.BillPrintScreen;
import com.galdenix.bee.window.screen.DineInScreen;
import com.galdenix.bee.window.screen.MenuDeliveryScreen;
import com.galdenix.bee.window.screen.SplitBillScreen;
import com.galdenix.bee.window.screen.OrderScreen;
import com.galdenix.bee.window.screen.SplashLoginScreen;
import com.galdenix.lib.security.BAuthMgr;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main view: the screens of the point of sale, the back office menu of every plugin entry,
 * and the status bar.
 */
public class BeeApplicationView extends FrameView {

  private static final Logger logger = LoggerFactory.getLogger(BeeApplicationView.class);
  private final BStatusDisplayer statusDisplayer = new BStatusDisplayer();
  /**
   * The whole text is rebuilt on each event: user and current session are read at that moment, the
   * status comes from the event.
   */
  private final EventSubscriber<PossesEvent> possesSubscriber = e -> statusDisplayer.setStatusText(
      "User: " + BAuthMgr.getDefault().getUserID() + "   Sesi POS: "
      + ActivePossesMgr.getInstance().getCurrentActivePosses() + " (" + e.getPossesStatus() + ")");

  public BeeApplicationView(Application application) {
    super(application);
    FrameViewManager.getDefault().setMainFrameView(this);
    MainContainer container = MainContainer.getDefault();
    // The container from getDefault may already hold the screens; each check keeps them from being
    // added twice.
    if (container.getView("LOGIN_SCREEN") == null) {
      container.addView(new SplashLoginScreen());
    }
    // Only the dine-in screen is checked; the five screens after it are added with it as one set.
    if (container.getView(DineInScreen.SCREEN_NAME) == null) {
      // the payment-method list of the down payment waits for the working date
      System.setProperty("bcon.date", String.valueOf(new java.sql.Date(System.currentTimeMillis())));
      container.addView(new DineInScreen());
      container.addView(new OrderScreen());
      container.addView(new BillPrintScreen());
      container.addView(new BillPayScreen());
      container.addView(new MenuDeliveryScreen());
      container.addView(new SplitBillScreen());
    }
    setComponent(container);
    setMenuBar(createMenuBar());
    setStatusBar((JComponent) statusDisplayer.getDisplayComponent());
    statusDisplayer.setStatusText("Terminal POS: " + ConfMgr.getConfig().getKodeKasir());
    EventBus.subscribe(PossesEvent.class, possesSubscriber);
    container.showView("LOGIN_SCREEN");
  }

  /** One menu per group of the plugin descriptors. */
  private JMenuBar createMenuBar() {
    JMenuBar bar = new JMenuBar();
    Map<String, JMenu> menus = new LinkedHashMap<>();
    for (Boot.Entry entry : Boot.getEntries()) {
      try {
        // A menu is made and added to the bar the first time its group appears, so menus follow
        // the order in which entries list their groups; an entry whose action cannot be made is
        // logged and left out while the others still load.
        menus.computeIfAbsent(entry.getGroup(), g -> bar.add(new JMenu(g))).add(entry.createAction());
      } catch (ReflectiveOperationException | RuntimeException ex) {
        logger.error("Menu " + entry.getCaption(), ex);
      }
    }
    return bar;
  }
}
