/* Stand-in for xUtils' DbUtils ORM (not served): one row of a raw query, column name to text. */
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel extends HashMap<String, String> {
}
