/*
 * Builds a fixed row of form buttons, turns each click into a call on every registered listener,
 * and keeps the buttons' enabled states in step with the form's BdbState. Each action button is
 * created during field initialization, so the declaration order below is the order on the toolbar;
 * the constructor adds XLS last. Every state change and every setEnableX call goes through update,
 * which recomputes all enabled flags from the current state and the form's switches instead of
 * touching one button. XLS stays hidden until setEnableXLS(true) and has its own listener list.
 */
package com.galdenix.lib.dbswing;

import com.galdenix.lib.security.BAuthMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A form's toolbar: Baru, Buka, Ubah, Simpan, Batal, Hapus, Void, Cetak, Refresh (and XLS). It
 * follows the form's BdbState: in state 0 (view) Simpan and Batal are off and the others as the
 * form enables them; in state 1 (new) and 2 (edit) Simpan and Batal are on, Void and Cetak as the
 * form enables them, the others off.
 */
public class JBToolbar extends JToolBar {

  /**
   * Listeners are called in the order they were added; the same object added twice is called
   * twice.
   */
  private final List<JBToolbarListener> listeners = new ArrayList<>();
  private final List<JBToolbarXLSListener> xlsListeners = new ArrayList<>();
  private final JButton btnNew = button("Baru", JBToolbarListener::toolbarNewPerformed);
  private final JButton btnOpen = button("Buka", JBToolbarListener::toolbarOpenPerformed);
  private final JButton btnEdit = button("Ubah", JBToolbarListener::toolbarEditPerformed);
  private final JButton btnSave = button("Simpan", JBToolbarListener::toolbarSavePerformed);
  private final JButton btnCancel = button("Batal", JBToolbarListener::toolbarCancelPerformed);
  private final JButton btnDelete = button("Hapus", JBToolbarListener::toolbarDeletePerformed);
  private final JButton btnVoid = button("Void", JBToolbarListener::toolbarVoidPerformed);
  private final JButton btnPrint = button("Cetak", JBToolbarListener::toolbarPrintPerformed);
  private final JButton btnRefresh = button("Refresh", JBToolbarListener::toolbarRefreshPerformed);
  private final JButton btnXLS = new JButton("XLS");
  /**
   * The form's switches for the buttons it may turn off. They start on and only narrow what the
   * state allows, except for Void and Print, which go by their switch alone.
   */
  private boolean enableOpen = true;
  private boolean enableEdit = true;
  private boolean enableDelete = true;
  private boolean enableVoid = true;
  private boolean enablePrint = true;
  private boolean enableRefresh = true;
  /**
   * Null until setState is called; update treats null as view state 0.
   */
  private BdbState state;
  private String objid;
  private BAuthMgr authMgr;

  public JBToolbar() {
    setFloatable(false);
    btnXLS.setVisible(false);
    btnXLS.addActionListener(e -> {
      for (JBToolbarXLSListener l : new ArrayList<>(xlsListeners)) {
        l.toolbarXLSPerformed(new JBToolbarEvent(this));
      }
    });
    add(btnXLS);
    update();
  }

  private JButton button(String text, BiConsumer<JBToolbarListener, JBToolbarEvent> call) {
    JButton b = new JButton(text);
    b.setFocusable(false);
    b.addActionListener(e -> {
      // Iterates a copy, so a listener registered during a click is not called until the next
      // click.
      for (JBToolbarListener l : new ArrayList<>(listeners)) {
        call.accept(l, new JBToolbarEvent(this));
      }
    });
    add(b);
    return b;
  }

  private void update() {
    // Example: in edit state 2 with enableVoid false and enablePrint true, Simpan, Batal and Cetak
    // are on and every other button is off.
    boolean view = state == null || state.getState() == 0;
    btnNew.setEnabled(view);
    btnOpen.setEnabled(view && enableOpen);
    btnEdit.setEnabled(view && enableEdit);
    btnDelete.setEnabled(view && enableDelete);
    btnVoid.setEnabled(enableVoid);
    btnPrint.setEnabled(enablePrint);
    btnRefresh.setEnabled(view && enableRefresh);
    btnSave.setEnabled(!view);
    btnCancel.setEnabled(!view);
  }

  public void setState(BdbState state) {
    this.state = state;
    // Every later "state" change recomputes the buttons through update.
    state.addPropertyChangeListener("state", e -> update());
    update();
  }

  public void setObjid(String objid) {
    this.objid = objid;
  }

  public void setAuthMgr(BAuthMgr authMgr) {
    this.authMgr = authMgr;
  }

  public void addJBToolbarListener(JBToolbarListener l) {
    listeners.add(l);
  }

  public void addJBToolbarXLSListener(JBToolbarXLSListener l) {
    xlsListeners.add(l);
  }

  public void setEnableOpen(boolean b) {
    enableOpen = b;
    update();
  }

  public void setEnableEdit(boolean b) {
    enableEdit = b;
    update();
  }

  public void setEnableDelete(boolean b) {
    enableDelete = b;
    update();
  }

  public void setEnableVoid(boolean b) {
    enableVoid = b;
    update();
  }

  public void setEnablePrint(boolean b) {
    enablePrint = b;
    update();
  }

  public void setEnableRefresh(boolean b) {
    enableRefresh = b;
    update();
  }

  public void setEnableXLS(boolean b) {
    btnXLS.setVisible(b);
  }

  /** This toolbar has no save-as-draft button. */
  public void setEnableSaveDraft(boolean b) {
  }

  /** This toolbar has no print-mode choice. */
  public void setEnableChoosePrintMode(boolean b) {
  }
}
