/*
 * Serves any content authority from one in-memory SQLite database per provider instance, with one
 * table per URI path, so queries run with the caller's own projection, selection and sort order.
 * Tests fill it through add, which reuses the TableProvider already registered for the authority
 * or registers a new one, then inserts rows directly. query creates nothing and gives null for a
 * path that was never filled. duringNextQuery lets a test run one action inside the next query
 * before it answers. delete, update and getType change nothing.
 */
package com.sysatix.floating.search;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A device's content provider (contacts, media, calendar, bookmarks) as an in-memory SQLite
 * table per path, so the app's own selections run for real.
 */
public class TableProvider extends ContentProvider {
	/**
	 * Each instance, and so each authority, owns a separate database. create(null) keeps it in
	 * memory only, so its rows go when the instance goes.
	 */
	private final SQLiteDatabase db = SQLiteDatabase.create(null);
	/** Runs once, inside the next query, before that query answers. */
	static Runnable duringNextQuery;

	/** Adds a row (column, value, column, value...) to uri's table, registering the provider first. */
	static void add(Uri uri, String... columnsAndValues) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentProviderClient client = resolver.acquireContentProviderClient(uri.getAuthority());
		// The client serves only to find a provider already in place. Closing it before the insert
		// does not matter, because the provider object itself is kept.
		ContentProvider existing = client == null ? null : client.getLocalContentProvider();
		if (client != null) {
			client.close();
		}
		// Robolectric's own fake media provider is replaced too.
		TableProvider provider = existing instanceof TableProvider ? (TableProvider) existing
				: Robolectric.setupContentProvider(TableProvider.class, uri.getAuthority());
		ContentValues values = new ContentValues();
		// Arguments must come in column and value pairs: an odd count throws
		// ArrayIndexOutOfBoundsException at the last i + 1. Every value is stored as a string.
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		// Straight to the provider: the resolver refuses media's _data column.
		provider.insert(uri, values);
	}

	private static String table(Uri uri) {
		// The authority is left out because each authority has its own database. For example, the
		// path external/images/media gives t_external_images_media, and a URI with no path gives
		// t_.
		return "t_" + TextUtils.join("_", uri.getPathSegments());
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The hook is cleared before it runs, so it fires for exactly one query. If it queries the
		// provider itself, that inner query finds no hook.
		Runnable during = duringNextQuery;
		duringNextQuery = null;
		if (during != null) {
			during.run();
		}
		// A table that was never filled stands for a provider with no rows of that kind.
		if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = ?", new String[] { table(uri) }) == 0) {
			return null;
		}
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The first insert for a path fixes that table's columns, and CREATE TABLE IF NOT EXISTS
		// leaves it unchanged afterwards. A later row with a new column therefore fails in
		// db.insert, which returns -1, and -1 becomes the appended segment.
		StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY");
		for (String column : values.keySet()) {
			columns.append(", ").append(column);
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table(uri) + " (" + columns + ")");
		// The _id that INTEGER PRIMARY KEY assigns is appended to the URI as its last segment.
		return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
