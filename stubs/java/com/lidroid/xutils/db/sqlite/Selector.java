/* Stand-in for xUtils' DbUtils ORM (not served): a query on one entity's table. */
package com.lidroid.xutils.db.sqlite;

public class Selector {
    public final Class<?> entityType;
    public WhereBuilder where = WhereBuilder.b();
    public String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        this.orderBy = '"' + column + '"' + (desc ? " DESC" : " ASC");
        return this;
    }
}
