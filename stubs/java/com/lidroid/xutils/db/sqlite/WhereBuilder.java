/* Stand-in for xUtils' DbUtils ORM (not served): a WHERE clause whose values go as parameters. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    public final StringBuilder clause = new StringBuilder();
    public final List<Object> args = new ArrayList<Object>();

    /** No condition: every row. */
    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    /** One condition, column op value, e.g. ("bookId", "=", 5). */
    public static WhereBuilder b(String column, String op, Object value) {
        WhereBuilder w = new WhereBuilder();
        w.clause.append('"').append(column).append("\" ").append(op).append(" ?");
        w.args.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value);
        return w;
    }

    public String clauseOrNull() {
        return clause.length() == 0 ? null : clause.toString();
    }
}
