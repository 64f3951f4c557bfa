/* Stand-in for xUtils' DbUtils ORM (not served): the checked error of every database call. */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
