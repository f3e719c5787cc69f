/*
 * Starts the point-of-sale desktop application on the Swing Application Framework, gating the main
 * window behind a registration or trial check. initialize loads plugins and subscribes to
 * RegistrationEvent, and startup sets up logging and then runs InitSecurity, which decides whether
 * loadForm is reached. loadForm shows the main view and calls ready itself. ready does its work
 * only after loadForm has set isReady: optional full screen, the login-screen slideshow and the
 * bill view frame. A published RegistrationEvent also leads to loadForm through onEvent.
 */
package com.galdenix.bee.bootstrap;

import com.galdenix.bee.bl.BLConst;
import com.galdenix.bee.bl.Pos;
import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.confui.ConfMgr;
import com.galdenix.bee.confui.Configurator;
import com.galdenix.bee.confui.LoggerInit;
import com.galdenix.bee.pluginloader.Plugin;
import com.galdenix.bee.services.util.HotelProperties;
import com.galdenix.bee.slideshow.BillViewFrame;
import com.galdenix.bee.slideshow.SlideShow;
import com.galdenix.bee.ui.DlgRegistrationPlugin;
import com.galdenix.bee.ui.MyFrame;
import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.exception.TrialReminder;
import com.galdenix.bee.ui.util.PoleDisplayUtil;
import com.galdenix.bee.window.BeeApplicationView;
import com.galdenix.bee.window.FrameViewManager;
import com.galdenix.bee.window.MainContainer;
import com.galdenix.bee.window.event.RegistrationEvent;
import com.galdenix.bee.window.screen.SplashLoginScreen;
import com.galdenix.lib.exception.ObjectDataException;
import com.galdenix.lib.hidprovider.exception.HidProviderException;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.object.ObjectData;
import com.galdenix.lib.security.ExceptionListImpl;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.DarkStar;

import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.EventObject;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeeApplication extends SingleFrameApplication implements EventSubscriber<RegistrationEvent> {

    /**
     * Loaded by cekMasterKasir to count the configured POS terminal rows.
     */
    private Pos pos = new Pos();
    private Posses poss = new Posses();
    private static Logger logger = LoggerFactory.getLogger(BeeApplication.class);
    /**
     * Set only by loadForm, so any ready call before the form is loaded does nothing.
     */
    private boolean isReady = false;
    /**
     * Set once the bill view frame's run has returned on the event thread; while it is true, ready
     * schedules no further bill view frame.
     */
    private boolean tampilSlide = false;

    /**
     * The cast works only when the framework was launched with this class.
     */
    public static BeeApplication getApplication() {
        return (BeeApplication) Application.getInstance(BeeApplication.class);
    }

    @Override
    protected void initialize(String[] args) {
        super.initialize(args);
        // Plugins are loaded before the subscription, so a RegistrationEvent that arrives later
        // reaches onEvent.
        Boot.loadPlugins();
        EventBus.subscribe(RegistrationEvent.class, this);
    }

    @Override
    protected void startup() {
        // Logging is initialised before InitSecurity so that the check and its error paths can
        // log.
        LoggerInit.INSTANCE.initLogger();
        InitSecurity();
    }

    private void loadForm() {
        isReady = true;
        setLookAndFeel();
        // The else-if shows at most one setup error, either a missing terminal or an empty cashier
        // code, and the main view is still shown afterwards.
        if (Reg.getInstance().getValueBoolean("POSSES_ENABLED") && !cekMasterKasir()) {
            UIMgr.showErrorDialog("Master -> Terminal POS belum dibuat !");
        } else if (ConfMgr.getConfig().getKodeKasir().length() == 0) {
            UIMgr.showErrorDialog("Lokal Setting untuk Kasir belum di set !");
        }
        show(new BeeApplicationView(this));
        PoleDisplayUtil.showWelcomeMessage();
        ready();
    }

    public static void setLookAndFeel() {
        PlasticXPLookAndFeel.setPlasticTheme(new DarkStar());
        // A failure here is swallowed and the current look and feel stays in place.
        try {
            UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
        } catch (Exception e) {
        }
    }

    @Override
    public void exit(EventObject event) {
        int retval = JOptionPane.showConfirmDialog(null, "Yakin untuk mengakhiri aplikasi ?",
                "Application Shutdown Confirmation", JOptionPane.YES_NO_OPTION);
        // Only an explicit Yes exits; No or closing the dialog returns without shutting down.
        if (retval == JOptionPane.YES_OPTION) {
            super.exit(event);
        }
    }

    public static void setFullScreen() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gs = ge.getDefaultScreenDevice();
        Rectangle bounds = gs.getDefaultConfiguration().getBounds();
        System.out.println("x:" + bounds.getX() + " y:" + bounds.getY() + " height:" + bounds.getHeight() + " width:" + bounds.getWidth());
        JFrame f = FrameViewManager.getDefault().getMainFrameView().getFrame();
        // The frame must not be displayable when its decoration is changed, or Swing throws
        // IllegalComponentStateException, so it is disposed first and shown again at the end.
        f.dispose();
        f.setExtendedState(JFrame.MAXIMIZED_BOTH);
        f.setUndecorated(true);
        f.setSize((int) bounds.getWidth(), (int) bounds.getHeight());
        f.setLocation((int) bounds.getX(), (int) bounds.getY());
        f.setVisible(true);
    }

    @Override
    protected void ready() {
        if (isReady) {
            super.ready();
            // A missing property or any value other than "true" (case-insensitive) gives false.
            boolean fullscreeMode = Boolean.valueOf(HotelProperties.getProperty("fullscreen.mode"));
            if (fullscreeMode) {
                setFullScreen();
            }
            try {
                SplashLoginScreen loginScreen = (SplashLoginScreen) MainContainer.getDefault().getView("LOGIN_SCREEN");
                // The slideshow runs on its own thread so the event thread stays free; if the view
                // is not a SplashLoginScreen, the cast fails and no slideshow starts.
                SlideShow slideShow = new SlideShow(loginScreen.getImageLabel(), true);
                Thread slide = new Thread(slideShow);
                slide.start();
            } catch (ClassCastException ex) {
            }
            if (!tampilSlide) {
                if (Reg.getInstance().getValueBooleanDefaultFalse("BILL_SLIDE_ENB")) {
                    java.awt.EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            BillViewFrame f = new BillViewFrame();
                            f.run();
                            tampilSlide = true;
                        }

                    });
                }
            }
        }
    }

    /**
     * Returns true only when Load succeeds and the data set has at least one row; zero rows or any
     * exception gives false.
     */
    private boolean cekMasterKasir() {
        try {
            pos.Load();

            if (pos.getDataSet().getRowCount() != 0) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    private void InitSecurity() {
        // The key builds the config tags BEEHOTEL_CODE and BEEHOTEL_SN and is passed to the
        // registration dialog.
        String key = "BEEHOTEL";
        String regCode = ConfMgr.getConfig().getValByTag(String.format("%s%s", key, "_CODE"));
        String serialNumber = ConfMgr.getConfig().getValByTag(String.format("%s%s", key, "_SN"));
        boolean useDongle = false;
        Configurator conf = Configurator.getInstance();
        // Selects the first profile, so at least one profile must exist or the array access
        // throws.
        conf.setSelectedConfig(conf.getConfigByProfile(conf.getProfileList()[0]));

        if (UIMgr.isPluginRegistration(serialNumber, regCode, key)) {
            loadForm();
        } else {
            // Trial path: the challenge calls record problems in ExceptionListImpl, which the loop
            // below inspects.
            try {
                ObjectData object = ObjectData.getInstance(BLConst.getPRODUK());
                object.setTrialMessenger(new TrialReminder());
                object.challengeWish();
                object.rechallengeWish();
                object.clutching();

                List<Exception> exList = ExceptionListImpl.getInstance().getExceptionList();
                for (Exception ex : exList) {
                    if (ex instanceof HidProviderException) {
                        // Answer 0 sets useDongle and reruns the whole check, which handles
                        // loadForm itself; any other answer clears the pole display and ends the
                        // process.
                        if (UIMgr.YesNo(LocaleInstance.getInstance().getMessageUI(MyFrame.class, "ex.dongle"), LocaleInstance.getInstance().getMessageUI(MyFrame.class, "ex.donglemsg")) == 0) {
                            useDongle = true;
                            InitSecurity();
                            break;
                        } else {
                            PoleDisplayUtil.clearDisplay();
                            System.exit(0);
                        }
                    }
                }

                // Skipped after a dongle retry so the form is not loaded a second time from this
                // frame.
                if (!useDongle) {
                    loadForm();
                }
            } catch (ObjectDataException ex) {
                // When the trial is over, a Hotel plugin descriptor is offered for registration; a
                // refused registration throws, is logged below, and no form is loaded.
                try {
                    Plugin plugin = new Plugin();
                    plugin.setName("Hotel");
                    plugin.setDescription("Hotel Plugin");
                    plugin.setVersion("2.2");
                    plugin.setKey(key);
                    UIMgr.showErrorDialog(LocaleInstance.getInstance().getMessageUI(MyFrame.class, "ex.trialover"), ExceptionListImpl.getInstance());

                    DlgRegistrationPlugin dlgPlugin = new DlgRegistrationPlugin(ScreenManager.getParent(), plugin);
                    if (!dlgPlugin.getRegistration("Hotel Plugin", key)) {
                        throw new IllegalArgumentException("Registrasi gagal");
                    }

                    loadForm();
                    dlgPlugin.dispose();
                } catch (Exception e) {
                    logger.error("", e);
                }
            }
        }
    }

    @Override
    public void onEvent(RegistrationEvent event) {
        loadForm();
    }
}
