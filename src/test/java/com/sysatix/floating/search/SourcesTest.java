/*
 * Covers each search source on its own. Rows put into TableProvider, or apps added to the shadow
 * package manager, are found by a query and listed under the source's header; tapping the first
 * hit starts the matching activity and hides the window. search selects a single source, opens the
 * window and waits for the expected row count, and open taps row 1 and returns the intent it
 * started. Apps become known through package broadcasts, and a removal broadcast drops an app from
 * the results.
 */
package com.sysatix.floating.search;

import static com.sysatix.floating.search.Host.rows;
import static com.sysatix.floating.search.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Browser;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannedString;
import android.webkit.MimeTypeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Each source, searched alone, lists its matching rows, and a tap opens the row. */
@RunWith(RobolectricTestRunner.class)
public class SourcesTest {
	private final Host host = new Host();
	private PointService service;

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * The row count includes the header, so a single hit means 2.
	 */
	private List<String> search(String sources, String query, int rows) {
		AppSettings.getInstance().setSelectedSourceSequence(sources);
		host.launch(null);
		host.launch(null);
		service = host.pointService();
		service.inputView.setInputContent(query);
		host.until(() -> service.resultList.getAdapter().getCount() == rows);
		return rows(service.resultList);
	}

	/** Taps row 1 and gives the activity it started; the window hides. */
	private Intent open() {
		// Row 0 is the source header, so row 1 is the first hit.
		tap(service.resultList, 1);
		host.run(1000);
		assertFalse(Host.shown(1));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void contacts() {
		TableProvider.add(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.DISPLAY_NAME, "Ada Lovelace");
		TableProvider.add(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.DISPLAY_NAME, "Bob Marley");
		assertEquals(Arrays.asList("Contacts", "Bob Marley"), search("SEARCH_CONTACT", "bob", 2));
		// Rows get ids from 1 in insertion order, as the calendar case shows, so the second
		// contact opens as contacts/2.
		assertEquals(Uri.parse("content://com.android.contacts/contacts/2"), open().getData());
	}

	@Test
	public void music() {
		// Registers the mp3 type so the intent's type can be taken from the file extension.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
		TableProvider.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", "Bohemian Rhapsody", "artist", "Queen",
				"album", "A Night at the Opera", "_data", "/sdcard/Music/rhapsody.mp3");
		TableProvider.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", "Imagine", "artist", "John Lennon",
				"album", "Imagine", "_data", "/sdcard/Music/imagine.mp3");
		// Matches on the artist: "queen" is in neither title, and the data becomes a file uri
		// built from the _data path.
		assertEquals(Arrays.asList("Music", "Bohemian Rhapsody"), search("SEARCH_MUSIC", "queen", 2));
		Intent intent = open();
		assertEquals(Uri.parse("file:///sdcard/Music/rhapsody.mp3"), intent.getData());
		assertEquals("audio/mpeg", intent.getType());
	}

	@Test
	public void videos() {
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
		TableProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "title", "Holiday", "artist", "", "album", "Camera",
				"_data", "/sdcard/DCIM/holiday.mp4", "mime_type", "video/mp4");
		// Matches on the album: "camera" is not in the title.
		assertEquals(Arrays.asList("Videos", "Holiday"), search("SEARCH_VIDEO", "camera", 2));
		Intent intent = open();
		assertEquals(Uri.parse("file:///sdcard/DCIM/holiday.mp4"), intent.getData());
		assertEquals("video/mp4", intent.getType());
	}

	@Test
	public void calendarEvents() {
		TableProvider.add(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE, "Dentist");
		assertEquals(Arrays.asList("Calendar", "Dentist"), search("SEARCH_CALENDAR", "dent", 2));
		assertEquals(Uri.parse("content://com.android.calendar/events/1"), open().getData());
	}

	@Test
	public void settingsScreens() {
		// The settings source needs no table rows; its screens are listed without any setup.
		assertEquals(Arrays.asList("Settings", "Bluetooth"), search("SEARCH_SETTING", "blue", 2));
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, open().getAction());
	}

	@Test
	public void bookmarks() {
		TableProvider.add(Browser.BOOKMARKS_URI, "title", "Daily News", "url", "https://news.example.org/", "visits", "3");
		TableProvider.add(Browser.BOOKMARKS_URI, "title", "Weather", "url", "https://weather.example.org/", "visits", "1");
		// Only the first bookmark has "news" in its title or url.
		assertEquals(Arrays.asList("Bookmarks", "Daily News"), search("SEARCH_BOOKMARK", "news", 2));
		Intent intent = open();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://news.example.org/"), intent.getData());
	}

	private void install(String packageName, CharSequence label) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = packageName;
		app.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		// A launcher activity is registered so the app has a main component to start.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
		// The broadcast is how the app learns of the package, the same way the system announces an
		// install.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
	}

	@Test
	public void installedAppsAreFoundAndLaunchedAndARemovedOneIsGone() {
		// Launching before the installs means the broadcasts are sent while the app is running.
		host.launch(null);
		install("com.example.weather", "Weather");
		// This label is a SpannedString rather than a String, so matching works on any
		// CharSequence label.
		install("com.example.radar", new SpannedString("Weather Radar"));
		assertEquals(Arrays.asList("Apps", "Weather", "Weather Radar"), search("SEARCH_APP", "weath", 3));
		assertEquals(new ComponentName("com.example.weather", "com.example.weather.Main"), open().getComponent());

		// The package stays in the shadow package manager; the removal broadcast alone is enough
		// to drop it from the results.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.weather")));
		host.run(100);
		assertEquals(Arrays.asList("Apps", "Weather Radar"), search("SEARCH_APP", "weath", 2));
	}
}
