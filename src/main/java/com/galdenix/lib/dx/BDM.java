package com.galdenix.lib.dx;

import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import com.galdenix.bee.confui.ConfMgr;

/**
 * The data module: one database for the whole program, connected on first use from the database
 * profile of the settings.
 */
public class BDM {

  private static BDM singleton;
  private final Database database = new Database();

  public BDM(String url, String user, String password) {
    database.setConnection(new ConnectionDescriptor(url, user, password, false, "org.postgresql.Driver"));
  }

  public static synchronized BDM getDefault() {
    if (singleton == null) {
      ConfMgr.Config conf = ConfMgr.getConfig();
      singleton = new BDM(conf.getValByTag("db.url"), conf.getValByTag("db.user"),
          conf.getValByTag("db.password"));
    }
    return singleton;
  }

  public Database getDatabase() {
    return database;
  }
}
