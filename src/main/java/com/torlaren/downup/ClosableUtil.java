/*
 * Closes JDBC, object-stream, XML parser and plain Closeable resources without throwing: every
 * public overload passes its argument to innerClose, which closes it by the first type it matches
 * and only logs failures.
 */
package com.torlaren.downup;

import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.Closeable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * 实现对Closeable的资源的关闭
 */
public class ClosableUtil {
	private static final String TAG = "ClosableUtil";
	public static void close(Closeable closable) {
		innerClose(closable);
	}
	
	public static void close(Connection closable) {
		innerClose(closable);
	}
	
	public static void close(ObjectInput closable) {
		innerClose(closable);
	}
	public static void close(ObjectOutput closable) {
		innerClose(closable);
	}
	public static void close(ResultSet closable) {
		innerClose(closable);
	}
	public static void close(Statement closable) {
		innerClose(closable);
	}
	public static void close(XmlResourceParser closable) {
		innerClose(closable);
	}
	/**
	 * Type checks run in the listed order and return after the first match, so an object of
	 * several of these types is closed once.
	 */
	private static void innerClose(Object c) {
		// A null argument is logged here, then matches no check below and also reaches the
		// unsupported log; nothing is thrown.
		if(c == null) {
			Log.i(TAG, "object is null");
		}
		
		try {
			if (c instanceof Closeable) {
				((Closeable) c).close();
				return ;
			}
			if (c instanceof Connection) {
				((Connection) c).close();
				return ;
			}
			if (c instanceof ObjectInput) {
				((ObjectInput) c).close();
				return ;
			}
			if (c instanceof ObjectOutput) {
				((ObjectOutput) c).close();
				return ;
			}
			if (c instanceof ResultSet) {
				((ResultSet) c).close();
				return ;
			}
			if (c instanceof Statement) {
				((Statement) c).close();
				return ;
			}
			if (c instanceof XmlResourceParser) {
				((XmlResourceParser) c).close();
				return ;
			}
			Log.e(TAG, "object is not support to be closed");
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
}
