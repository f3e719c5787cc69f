package com.galdenix.bee.ui.myswing;

import com.galdenix.bee.bl.CashList;
import com.galdenix.core.services.listener.LoginServiceEvent;
import com.galdenix.lib.security.BAuthMgr;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * The cash and bank accounts of the logged-in user's CashList, as it was last loaded (for a
 * transfer, DPDialog loads the banks alone).
 */
public class JCboCash extends BCboComboBox {

  /** The dialogs holding this list are made before anyone logs in: it turns to the list of whoever does. */
  private final EventSubscriber<LoginServiceEvent> loginSubscriber = e -> listUserCash();

  public JCboCash() {
    setListKeyName("cashid");
    setListDisplayName("cashdesc");
    listUserCash();
    EventBus.subscribe(LoginServiceEvent.class, loginSubscriber);
  }

  private void listUserCash() {
    setListDataSet(CashList.getInstance(BAuthMgr.getDefault().getUserID()).getDataSet());
  }
}
