/* Stand-in for xUtils' DbUtils ORM (not served): one SQL statement with its bound values. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class SqlInfo {
    public final String sql;
    public final List<Object> args = new ArrayList<Object>();

    public SqlInfo(String sql) {
        this.sql = sql;
    }

}
