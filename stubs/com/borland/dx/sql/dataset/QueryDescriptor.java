// Stand-in for Borland DataExpress (not served by any registry): a query's database and SQL.
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.ReadWriteRow;

public class QueryDescriptor {

  private final Database database;
  private final String query;

  public QueryDescriptor(Database database, String query) {
    this.database = database;
    this.query = query;
  }

  public QueryDescriptor(Database database, String query, ReadWriteRow parameters, boolean executeOnOpen,
      int loadOption) {
    this(database, query);
  }

  public Database getDatabase() {
    return database;
  }

  public String getQueryString() {
    return query;
  }
}
