/*
 * Runs three floating windows on top of other apps: id 0 is a draggable point icon, id 1 a search
 * window with an input, a toolbar, a suggestion list and a result list, and id 2 a guide shown on
 * first run. Touches on the point drive a small tap and long-press state machine and a
 * GestureDetector, whose fling velocities then choose the edge the point snaps to. Text typed in
 * the search window is debounced through the handler and passed to an ordered list of search
 * sources, and their callbacks refresh the shared result adapter. Window 1's views and sources
 * exist only between createAndAttachView(1) and onClose(1), which inputShown tracks. Notifications
 * use Integer.MAX_VALUE for the persistent one and getClass().hashCode() + id for hidden-window
 * reminders.
 */
package com.sysatix.floating.search;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatix.floating.search.source.AppSearchSource;
import com.sysatix.floating.search.source.BookmarkSearchSource;
import com.sysatix.floating.search.source.CalendarSearcher;
import com.sysatix.floating.search.source.ContactSearcher;
import com.sysatix.floating.search.source.MusicSearcher;
import com.sysatix.floating.search.source.SearchCallback;
import com.sysatix.floating.search.source.SearchResult;
import com.sysatix.floating.search.source.SearchSource;
import com.sysatix.floating.search.source.SearchType;
import com.sysatix.floating.search.source.SettingSearcher;
import com.sysatix.floating.search.source.SuggestionSearcher;
import com.sysatix.floating.search.source.VideoSearchSource;
import com.sysatix.floating.search.engine.SearchEngine;
import com.sysatix.floating.search.engine.SearchEngineFactory;
import com.sysatix.floating.search.util.BrowserUtils;
import com.sysatix.floating.search.util.Logger;
import com.sysatix.floating.search.view.InputView;
import com.sysatix.floating.search.view.SizeAwareFrameLayout;
import com.sysatix.floating.search.view.Toolbar;
import com.sysatix.floating.search.view.ViewSizeChangeListener;
import com.nineoldandroids.animation.ValueAnimator;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

/**
 * Service hosting the floating point (window 0), the search window (window 1)
 * and the point overlay (window 2).
 */
public class PointService extends StandOutWindow implements
		TextWatcher, GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener,
		TextView.OnEditorActionListener,
		SearchCallback, ViewSizeChangeListener
		{
	/**
	 * The point icon of window 0; null until that window's view is built, so the methods that use
	 * it check for null first.
	 */
	ImageView pointView;
	InputView inputView;
	Toolbar toolbar;
	ListView resultList;
	ListView suggestionList;
	
	private SearchResultAdapter resultAdapter;
	SuggestionAdapter suggestionAdapter;
	
	/**
	 * Reset to false on touch down and in scheduleLongClick; onPointUp treats a release as a tap
	 * only while this is still false.
	 */
	boolean moved;
	/**
	 * Set on ACTION_DOWN and cleared by cancelTap or by onPointUp once a tap has been handled.
	 */
	boolean pressed;

	/**
	 * Sources in the user's chosen order, also handed to resultAdapter as its sections;
	 * reloadSearchers refills it in place, and onClose(1) clears it and sets it to null.
	 */
	private ArrayList<SearchSource> searchers;

	private ImageView shortcutImage;
	private Button closeButton;
	
	private View fullscreenCheckView;

	/**
	 * Velocity limit for the vertical axis in animateSnap; set in onCreate to one twelfth of the
	 * platform's maximum fling velocity.
	 */
	private int flingThreshold;

	/**
	 * Velocity limit for the horizontal axis in animateSnap, half of flingThreshold, so a sideways
	 * fling snaps more easily than a vertical one.
	 */
	private int scrollThreshold;

	/**
	 * Kept so that a fade still running can be cancelled before animateAlpha starts a new one from
	 * the current alpha.
	 */
	private ValueAnimator alphaAnimator;

	private GestureDetector gestureDetector;

	/**
	 * True from createAndAttachView(1) until onClose(1); guards the teardown in onClose and the
	 * source resets in notifyInputChanged.
	 */
	private boolean inputShown;
	/**
	 * Both drawables come from getIcon; the touch handler swaps between them on down and up.
	 */
	private Drawable normalDrawable;
	private Drawable pressedDrawable;
	/**
	 * Created lazily by scheduleLongClick and removed from the point's queue by cancelLongClick.
	 */
	private LongPressChecker longClickRunnable;
	/**
	 * Created on the first touch down and reused; posted after the tap timeout and removed again
	 * by cancelTap.
	 */
	private TapChecker tapRunnable = null;
	private AppSettings preferences;

	/**
	 * Supplies the suggestion list and stores queries through recordSearch when history is
	 * enabled.
	 */
	public SearchHistory searchHistory;
	ServiceHandler handler;
	private ContactSearcher contactSearcher;
	private MusicSearcher musicSearcher;
	private VideoSearchSource videoSearcher;
	private BookmarkSearchSource bookmarkSearcher;
	private AppSearchSource appSearcher;
	private SuggestionSearcher suggestionSearcher;
	private CalendarSearcher calendarSearcher;
	private SettingSearcher settingSearcher;

	/**
	 * Set in onHeightChanged when the search window shrinks by more than 250 px; it then lets a
	 * later grow post message 8.
	 */
	boolean keyboardShown = false;

	/**
	 * One listener shared by the suggestion list and the result list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	/**
	 * Delivers a SET_NOTIFICATION action, which onStartCommand turns into a call to
	 * updateForegroundNotification.
	 */
	public static void startWithNotification(Context con){
		Intent intent = new Intent(con,PointService.class);
		intent.setAction("SET_NOTIFICATION");
		con.startService(intent);
	}
	
	/**
	 * When notifications are enabled, the service goes foreground with a notification whose tap
	 * sends a GOCUS action back here, and onStartCommand then opens the settings screen. Otherwise
	 * the foreground state and its notification are removed.
	 */
	private void updateForegroundNotification(){
		if(preferences.isNotificationEnable()){
			Intent intent = new Intent(this,PointService.class)
									.setAction("GOCUS");
			Notification ntf = buildNotification(getString(R.string.app_name),
					getString(R.string.point_foreground_text),intent);
			// Integer.MAX_VALUE is the shared id for the persistent notification. showNotification
			// and onShowFromNotification post to the same id.
			startForeground(Integer.MAX_VALUE, ntf);
		}else{
			stopForeground(true);
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Example: a maximum fling velocity of 8000 px/s gives flingThreshold 666 and
		// scrollThreshold 333 after integer division.
		int maxVelocity = ViewConfiguration.get(this).getScaledMaximumFlingVelocity();
		flingThreshold = maxVelocity / 12;
		scrollThreshold = flingThreshold / 2;
		
		preferences = AppSettings.getInstance();
		// From JELLY_BEAN_MR2 on, stale notifications are cleared and the preference decides the
		// foreground state; older releases always go foreground with a bare notification flagged
		// FLAG_FOREGROUND_SERVICE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			notificationManager.cancelAll();
			updateForegroundNotification();
		}else{
			Notification note = new Notification();
			note.flags = Notification.FLAG_FOREGROUND_SERVICE;
			startForeground(Integer.MAX_VALUE, note);
		}
		Analytics.init(this);
		Analytics.startSession(this);
		Analytics.setDebug(false);
		// Created here because onShow, the touch handling and the scheduling helpers all post
		// numbered messages to this handler.
		handler = new ServiceHandler(this);
		searchHistory = new SearchHistory(this);
		// resizePoint and animateAlpha do nothing while window 0 or pointView is missing, so only
		// the drawables are certain to be set here.
		initAppearance();
		
		SearchApp.registerReceivers(this);
	}
	
	/**
	 * Shows the search window for any caller and logs an open_search event tagged with the given
	 * source.
	 */
	public static void openFromSource(Context context, String source){
		
		show(context,
				PointService.class, 1);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", source);
		
		Analytics.logEvent(context, "open_search", params);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a system restart, shows the point again only if the feature is
		// still enabled, after clearing old notifications.
		if (null == intent) {
			if (AppSettings.getInstance().isEnable()) {
				notificationManager.cancelAll();
				show(0);
				if(pointView!=null)updatePointVisibility();
			}
		} else {
			String action = intent.getAction();
			if (action.equals("RESIZE")) {
				resizePoint();
			} else if (action.equals("ALPHA")) {
				animateAlpha();
			} else if (action.equals("GOCUS")) {
				Intent openIntent = new Intent(getApplicationContext(),
						SettingsActivity.class);
				openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				openIntent.putExtra("set_notification",
						true);
				startActivity(openIntent);
				// Posts message 10 after 200 ms with clear_data false, so the input text is kept.
				scheduleClear(false);
			} else if (action.equals("SET_NOTIFICATION")){
				updateForegroundNotification();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onKeyEvent(int id, Window window,
			KeyEvent event) {
		// Back on key up closes the search window through showSearchWindow, which also clears the
		// input, or closes the guide. Any other window, and key down, fall through to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (id == 1) {
				showSearchWindow(true);
				return true;
			} else if (id == 2) {
				close(2);
				return true;
			}
		} else if(event.getAction() == KeyEvent.ACTION_DOWN
				&& !BrowserUtils.isVolumeKeyPassthrough()){
			if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
				AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audio.adjustVolume(AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES
								| AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_VIBRATE);
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP){
				AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audio.adjustVolume(AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES
								| AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_VIBRATE);
				return true;
			}
		}

		return super.onKeyEvent(id, window, event);
	}

	/**
	 * Keeps window 0 a square of the current icon size, then snaps it, since a new size can leave
	 * it off an edge.
	 */
	private void resizePoint(){
		Window window = getWindow(0);
		if (null != window) {
			int size = getIconSize(getIcon(PointService.this,false));
			window.edit().setSize(size, size)
					.commit();
			snapToEdge(window);
		}
	}
	
	/**
	 * Animates the alpha field from its current value to the target over 500 ms, and only when
	 * they differ. Example: a setting of 50 gives toAlpha(50) = 64 + 96 = 160.
	 */
	final void animateAlpha() {
		if (pointView != null) {
			int newAlpha = toAlpha(AppSettings.getInstance().getAlpha());
			if (alpha != newAlpha) {
				if (null != alphaAnimator && alphaAnimator.isRunning()) {
					alphaAnimator.cancel();
				}
				alphaAnimator = ValueAnimator.ofInt(alpha, newAlpha);
				alphaAnimator.addUpdateListener(new AlphaListener(PointService.this));
				alphaAnimator.setDuration(500L);
				alphaAnimator.start();
			}
		}
	}
	
	/**
	 * Current opacity of the point; the touch handler sets it straight to 255 on ACTION_DOWN, so
	 * the next animateAlpha fades from full opacity.
	 */
	int alpha = 255;
	
	/**
	 * Only window 1 reacts: it is closed, so the next show rebuilds its views and sources with
	 * fresh settings.
	 */
	public void refreshWindow(int id) {
		if(id == 1){
			Logger.debug("fs", "refreshWindow id = " + id);
			close(id);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("fs",
				"service onDestroy ------------- enable = "
						+ AppSettings.getInstance().isEnable());
		// While the feature is enabled, a show request for window 0 goes out through the
		// application context.
		if (AppSettings.getInstance().isEnable())
			show(getApplicationContext(),
					PointService.class, 0);

		// finish the foreground status
		stopForeground(true);
		
		SearchApp.unregisterReceivers(this);
		Analytics.endSession(this);
	}
	
	@Override
	public synchronized boolean unfocus(Window window) {
		// Returns false for a null window instead of passing it to the base class.
		if(window == null)return false;

		return super.unfocus(window);
	}

	@Override
	public boolean onClose(int id, Window window) {
		// Window 0 keeps its last position. Window 1 is torn down, undoing createAndAttachView(1)
		// and createSearchers, so the next show builds everything again.
		switch (id) {
		case 0:
			savePointPosition();
			break;
		case 1:
			// false means the search window is no longer up, so the point becomes visible again.
			setPointVisible(false);
			
			// Skipped when window 1's views were never built, because every field below would
			// still be null.
			if(inputShown){

				inputShown = false;
				if (inputView != null) {
					inputView.release();
					inputView = null;
				}
				resultList.setAdapter(null);
				resultList = null ;

				toolbar.release();
				toolbar = null;

				resultAdapter.release();
				resultAdapter = null;
				
				suggestionList = null;
				suggestionAdapter = null;

				// The list is emptied first; each source is then cancelled through its own field
				// and dropped.
				searchers.clear();
				searchers = null ;

				appSearcher.cancelSearch();
				appSearcher = null;

				bookmarkSearcher.cancelSearch();
				bookmarkSearcher = null;

				calendarSearcher.cancelSearch();
				calendarSearcher =  null;

				contactSearcher.cancelSearch();
				contactSearcher = null;

				musicSearcher.cancelSearch();
				musicSearcher = null;

				settingSearcher.cancelSearch();
				settingSearcher = null;

				suggestionSearcher.cancelSearch();
				suggestionSearcher = null;

				videoSearcher.cancelSearch();
				videoSearcher = null;
			}
			break;
		default:
			break;
		}
		return super.onClose(id, window);
	}
	
	@Override
	public boolean onHide(int id, Window window) {
		// Hiding window 0 saves its position and posts a reminder that hides itself after a delay;
		// hiding window 1 brings the point back.
		switch (id) {
		case 0:
			savePointPosition();
			showNotification(id, true);
			break;
		case 1:
			setPointVisible(false);
			break;
		default:
			break;
		}
		return super.onHide(id, window);
	}
	
	/**
	 * Chooses among four notifications. On JELLY_BEAN_MR2 and later with autoHide false, the
	 * window 0 hidden text is built and replaces the persistent notification under
	 * Integer.MAX_VALUE. Every other case posts under getClass().hashCode() + id with the
	 * no-clear, auto-cancel and ongoing flags.
	 */
	void showNotification(int id,boolean autoHide) {
		
		Notification reminder;
		if(!BrowserUtils.isNotificationHideSupported()){
			reminder = getHiddenNotification(id,false);
		}else if(autoHide){
			reminder = getHiddenNotification(id,false);
			// auto-hide the notification after a while
			Message msg = handler.obtainMessage();
			msg.what = 3;
			// arg1 carries the notification id used below, so message 3 can refer to that exact
			// reminder.
			msg.arg1 = getClass().hashCode()+id;
			handler.sendMessageDelayed(msg, 4000);
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
			reminder = buildNotification(getHiddenNotificationTitle(0), getHiddenNotificationMessage(0),getHiddenNotificationIntent(0));
		}else{
			reminder = getHiddenNotification(id,true);
		}
		
		int notifyId;
		if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)&& !autoHide){
			notifyId = Integer.MAX_VALUE;
		}else{
			reminder.flags |=(Notification.FLAG_NO_CLEAR|
					Notification.FLAG_AUTO_CANCEL|
					Notification.FLAG_ONGOING_EVENT);
			notifyId = getClass().hashCode() + id;
		}
		notificationManager.notify(notifyId, reminder);
	}
	
	@Override
	public String getAppName() {
		return getString(R.string.app_name);
	}
	
	@Override
	public void createAndAttachView(int id, SizeAwareFrameLayout frame) {
		Logger.debug("fs", "createAndAttachView id = " + id);
		switch (id) {
		case 0: {
			// Created once and reused when window 0 is rebuilt.
			if(gestureDetector == null){
				gestureDetector = new GestureDetector(
						PointService.this, PointService.this);
			}
			
			layoutInflater.inflate(R.layout.floating_view_point, frame, true);
			pointView = (ImageView) frame.findViewById(R.id.pointview);
			
			pointView.setImageResource(R.drawable.ic_point);

			animateAlpha();
			
			// A stored version code of 0 marks the first run: the code is saved and the guide
			// window 2 is shown once.
			if(preferences.getVersionCode() == 0){
				preferences.saveVersionCode(this);
				
				show(this, PointService.class, 2);
			}
			
			break;
		}
		case 1: {
			inputShown = true;
			// Runs before the result adapter is built, because the adapter takes the searchers
			// list filled here.
			createSearchers();
			
			layoutInflater.inflate(R.layout.floating_view_search, frame, true);

			inputView = (InputView) frame.findViewById(R.id.input);
			inputView.setListeners(this, this, this);
			ImageView settingsImage = (ImageView) frame.findViewById(R.id.goto_settings);
			settingsImage.setOnClickListener(this);

			toolbar = (Toolbar) frame.findViewById(R.id.sites);

			//add the suggestion adapter for the listview
			suggestionList = (ListView)frame.findViewById(R.id.suggestions);
			// The suggestion list starts with the current history and is refreshed by
			// updateResultVisibility while the input is empty.
			suggestionAdapter = new SuggestionAdapter(this,searchHistory.getSuggestions());
			suggestionList.setAdapter(suggestionAdapter);
			suggestionList.setOnItemClickListener(itemClickListener);
			suggestionList.setOnTouchListener(this);

			resultList = (ListView)frame.findViewById(R.id.list);
			resultAdapter = new SearchResultAdapter(getApplicationContext(), searchers);
			resultList.setAdapter(resultAdapter);
			resultList.setOnItemClickListener(itemClickListener);
			resultList.setOnTouchListener(this);

			toolbar.setItemClickListener(this);

			// Called again after the adapter exists; reloadSearchers refills the same list object,
			// so the adapter's reference stays valid.
			reloadSearchers();
			// Height changes of the frame reach onHeightChanged, which tracks whether the soft
			// keyboard is up.
			frame.setViewSizeChangeListener(this);

			break;
		}
		case 2: {
			// The two-argument inflate attaches the layout to the frame because the root is not
			// null.
			layoutInflater.inflate(R.layout.floating_view_guide, frame);
			closeButton = (Button) frame.findViewById(R.id.close);
			shortcutImage = (ImageView) frame.findViewById(R.id.shortcut);
			closeButton.setOnClickListener(this);
			shortcutImage.setOnClickListener(this);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Fills searchers in the saved order, one entry per listed type; a type listed twice adds its
	 * source twice, and types with no case here are skipped. A null or empty sequence leaves the
	 * list empty, so no search runs.
	 */
	private void reloadSearchers(){
		
		ArrayList<SearchType> sorts = AppSettings.getInstance()
				.getSelectedSourceSequence();
		if (searchers==null)
			searchers = new ArrayList<SearchSource>();
		else searchers.clear();

		if(sorts == null ||sorts.size() == 0)return;

		for(SearchType type : sorts){
			switch(type){
				case SEARCH_APP:
					searchers.add(appSearcher);
					break;
				case SEARCH_BOOKMARK:
					searchers.add(bookmarkSearcher);
					break;
				case SEARCH_CALENDAR:
					searchers.add(calendarSearcher);
					break;
				case SEARCH_CONTACT:
					searchers.add(contactSearcher);
					break;
				case SEARCH_MUSIC:
					searchers.add(musicSearcher);
					break;
				case SEARCH_SETTING:
					searchers.add(settingSearcher);
					break;
				case SEARCH_SUGGESTION:
					searchers.add(suggestionSearcher);
					break;
				case SEARCH_VIDEO:
					searchers.add(videoSearcher);
					break;
				default:break;
			}
		}
	}

	/**
	 * Each source gets this service both as its Context and as its SearchCallback, so results come
	 * back through onSearchCompleted and onResultsChanged.
	 */
	private void createSearchers() {
		contactSearcher = new ContactSearcher(this, this);
		musicSearcher = new MusicSearcher(this, this);
		videoSearcher = new VideoSearchSource(this, this);
		bookmarkSearcher = new BookmarkSearchSource(this, this);
		appSearcher = new AppSearchSource(this, this);
		suggestionSearcher = new SuggestionSearcher(this, this);
		calendarSearcher = new CalendarSearcher(this, this);
		settingSearcher = new SettingSearcher(this, this);
		
		reloadSearchers();
	}

	/**
	 * Stores the position for both orientations by turning it into a fraction of the movable range
	 * and applying it to the swapped screen size. Example, portrait 1080x1920 with icon 120 at
	 * (960, 900): fractions 1.0 and 0.5 give (1800, 480) for landscape. Portrait always goes in
	 * the first argument and landscape in the second.
	 */
	final void savePointPosition() {
		Window window = getWindow(0);
		if (null != window) {
			Point p = new Point();
			p.x = window.getLayoutParams().x;
			p.y = window.getLayoutParams().y;
			
			int height = getScreenHeight();
			int width = getScreenWidth();
			int size = getIconSize(getIcon(PointService.this,false));
			
			float percentageX = (float)p.x/(width-size);
			float percentageY = (float)p.y/(height-size);
			int landX  = (int)((height-size)*percentageX);
			int landY = (int)((width-size)*percentageY);
			
			if(isLandscape()){
				preferences.setLastPointPosition(new Point(landX,landY), new Point(p.x,p.y));
			}else{
				preferences.setLastPointPosition(new Point(p.x,p.y), new Point(landX,landY));
			}
		}
	}

	private void initAppearance() {
		normalDrawable = getIcon(this,false);
		pressedDrawable = getIcon(this,true);
		resizePoint();
		animateAlpha();
	}

	/**
	 * loadIcon returns ic_point whatever id, type or pressed state it gets, so the normal and
	 * pressed drawables show the same image.
	 */
	public static Drawable getIcon(Context context,boolean pressed){
		return loadIcon(context,AppSettings.getInstance().getPointId(),
		AppSettings.getInstance().getPointIdType() ,pressed);
	}
	
	public static Drawable loadIcon(Context context,long id,int type, boolean pressed) {
	 	return context.getResources().getDrawable(R.drawable.ic_point);
	}
	
	/**
	 * Maps a 0 to 100 setting onto 64 to 255, so the point never fades below 64. Examples: 0 gives
	 * 64, 50 gives 160, 100 gives 256, which is capped to 255.
	 */
	public static int toAlpha(int alpha){
		return Math.min(255, (int) (64.0f + 192.0f * (alpha / 100.0f)));
	}
	
	// Return a new instance of StandOutLayoutParams.
	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		// Window 0 is an icon-sized square at the saved position for the current orientation, or
		// at getPointPosition when nothing is saved. Windows 1 and 2 use -1, the platform's
		// match-parent value, for both sides and are centred.
		StandOutLayoutParams params = null;
		switch (id) {
		case 0: {
			int size = getIconSize(getIcon(this,false));
			
			Point point = getPointPosition();
			if(isLandscape()){
				point = preferences.getLastPointPositionLand(point);
			}else{
				point = preferences.getLastPointPositionPort(point);
			}
			
			Logger.debug("fs","getParams (x, y) = ("
					+ point.x + "," + point.y + ")");
			params = new StandOutLayoutParams(id, size, size,
					point.x, point.y,size / 2, size / 2);
			break;
		}
		case 1:
			params = new StandOutLayoutParams(id, -1, -1,0, 0, -1, -1);
			params.gravity = Gravity.CENTER;
			break;
		case 2:
			params = new StandOutLayoutParams(id, -1, -1,0, 0, -1, -1);
			params.gravity = Gravity.CENTER;
			break;
		default:
			break;
		}

		return params;
	}
	
	/**
	 * Default place: the right edge, vertically centred. Example: 1080x1920 with icon 120 gives
	 * (960, 900).
	 */
	private Point getPointPosition() {
		int pointSize = getIconSize(getIcon(this,false));
		int tx = getScreenWidth()
				- pointSize;
		int ty = (getScreenHeight() - pointSize) / 2;
		return new Point(tx, ty);
	}
	
	/**
	 * A size setting of 50 keeps the intrinsic width, and each 10 above or below adds or removes
	 * 10 percent. Example: intrinsic 96 with setting 100 gives 144; setting 0 gives 48.
	 */
	public static int getIconSize(Drawable icon){
		int size = icon.getIntrinsicWidth();
		float rawSize = (AppSettings.getInstance().getSize() - 50) / 100.0f;
		return (int) (size*rawSize + size);
	}

	@Override
	public Animation getShowAnimation(int id) {
		switch (id) {
		case 0: {
			return AnimationUtils.loadAnimation(PointService.this,
					R.anim.point_enter);
		}
		case 1: {
			return AnimationUtils.loadAnimation(PointService.this,
					R.anim.window_enter);
		}
		default:
			break;
		}

		return null;
	}

	@Override
	public Animation getHideAnimation(int id) {
		switch (id) {
		case 0: {
			return AnimationUtils.loadAnimation(PointService.this,
					R.anim.point_exit);
		}
		case 1: {
			return AnimationUtils.loadAnimation(PointService.this,
					R.anim.window_exit);
		}
		default:
			break;
		}

		return null;
	}
	
	@Override
	public Animation getCloseAnimation(int id) {
		// Only window 1 has a close animation; other ids close without one.
		switch (id) {
		case 1:{
			Animation zoomInAnim = AnimationUtils.loadAnimation(
					PointService.this,
					R.anim.window_exit);
			return zoomInAnim;
		}
		}
		return null;
	}
	
	@Override
	public boolean onShow(int id, Window window) {
		switch (id) {
		case 0: {
			// The point snaps to an edge on every show, and any pending message 3 posted by
			// showNotification with autoHide is dropped.
			snapToEdge(window);
			handler.removeMessages(3);
			if (!isSearchShowing() &&
					pointView != null)
				pointView.setVisibility(View.VISIBLE);
			break;
		}
		case 1:{
			// When the window object doesn't exist yet, message 6 is posted after 300 ms.
			if(getWindow(id)!=null){
				refreshSearch();
			}else{
				// refresh once the window exists
				handler.sendEmptyMessageDelayed(6,300);
			}
			// true means the search window is up, so the point is hidden while it shows.
			setPointVisible(true);
			if (BrowserUtils.isTopActivity(this, "com.sysatix.floating.search.SettingsActivity")) {
				SettingsActivity.sVisible = false;
			}
			if (BrowserUtils.isTopActivity(this, "com.sysatix.floating.search.SearchWebActivity")) {
				SearchWebActivity.searchPending = false;
			}
			break;
		}
		default:
			break;
		}
		return super.onShow(id, window);
	}

	/**
	 * Reloads sources in case the selection changed, updates which list is visible, hands the
	 * fresh sections to the adapter and focuses the input.
	 */
	final void refreshSearch() {
		reloadSearchers();
		updateResultVisibility();
		if (resultAdapter != null) {
			resultAdapter.setSections(searchers);
		}
		if (inputView != null) {
			inputView.requestInputFocus();
		}
	}

	/**
	 * An empty input hides the results and, only when history is on, shows the suggestions with
	 * fresh history; any text shows the results and hides the suggestions.
	 */
	private void updateResultVisibility() {
		if (inputView != null) {
			if (TextUtils.isEmpty(inputView.getInputContent())) {
				resultList.setVisibility(View.GONE);
				if (preferences.isHistory()) {
					suggestionAdapter.setItems(searchHistory.getSuggestions());
					suggestionList.setVisibility(View.VISIBLE);
				} else {
					suggestionList.setVisibility(View.GONE);
				}
			} else {
				suggestionList.setVisibility(View.GONE);
				resultList.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Closes window 1, which runs the teardown in onClose, when it is missing or not hidden,
	 * optionally clearing the input first.
	 */
	private void showSearchWindow(boolean clear) {
		Window window = getWindow(1);
		if (window == null || !window.hidden) {
			if (clear) {
				clearInput();
			}
			close(1);
		}
	}

	/**
	 * Like showSearchWindow but hides window 1, so its views and sources survive for the next
	 * show.
	 */
	void hideSearchWindow(boolean clear) {
		Window window = getWindow(1);
		if (window == null || !window.hidden) {
			if (clear) {
				clearInput();
			}
			hide(1);
		}
	}

	/**
	 * Empties the input and resets every source so the results go back to their empty state.
	 */
	private void clearInput() {
		if (inputView != null) {
			inputView.setInputContent(null);
		}
		notifyInputChanged();
	}
	
	@Override
	public int getFlags(int id) {
		switch (id) {
		case 0: {
			
			// The point can be dragged by its body, never takes focus and can be hidden; windows 1
			// and 2 may only be hidden.
			return StandOutFlags.FLAG_BODY_MOVE_ENABLE | StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		}
		case 1:
			return StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		case 2:
			return StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		default:
			break;
		}
		return super.getFlags(id);
	}
	
	// Handles touches on the point; other windows use the default handling.
	@Override
	public boolean onTouchBody(int id,
			final Window window, View view,
			MotionEvent event) {
		switch (id) {

		case 0:

			// While the point is hidden during search, touches on window 0 are ignored.
			if (pointView.getVisibility() != View.VISIBLE) {
				return false;
			}
			final StandOutLayoutParams params = window.getLayoutParams();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				Logger.debug("fs", "ACTION_DOWN");
				// Shows the pressed icon, drops the pending message 2 posted by onPointUp,
				// restores full opacity and arms the tap checker after the platform tap timeout.
				pointView.setImageDrawable(pressedDrawable);
				handler.removeMessages(2);
				pointView.setAlpha(255);
				alpha = 255;
				moved = false;

				pressed = true;
				if(tapRunnable == null)
					tapRunnable = new TapChecker(this);
				pointView.postDelayed(tapRunnable, ViewConfiguration.getTapTimeout());
				break;
			}
			// A cancelled gesture drops the pending tap and long press, then ends like a release.
			case MotionEvent.ACTION_CANCEL:
				Logger.debug("fs", "ACTION_CANCEL");
				cancelTap();
				cancelLongClick();
				// fall through
			case MotionEvent.ACTION_UP: {
				onPointUp(id);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int diffX = window.touchInfo.lastX
						- window.touchInfo.firstX;
				int diffY = window.touchInfo.lastY
						- window.touchInfo.firstY;

				// Once the drag passes params.threshold on either axis, or window.touchInfo.moving is
				// set, the pending tap and long-press are dropped.
				if (window.touchInfo.moving || Math
						.abs(diffX) >= params.threshold
						|| Math.abs(diffY) >= params.threshold) {
					cancelTap();
					cancelLongClick();
				}

				break;
			}
			default:
			}

			// The callbacks in this class all return false, so handled stays false on ACTION_UP
			// and snapToEdge runs after each release, reading the velocities onFling has just
			// stored.
			boolean handled = gestureDetector.onTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (!handled) {
					snapToEdge(window);
				}
			}

			break;
		default:
			break;
		}

		return super.onTouchBody(id, window, view, event);
	}
	
	/**
	 * Restores the normal icon and schedules message 2 after 3 s. The velocities are zeroed so
	 * that a release without a fling snaps only by distance. A still tap toggles message 1: the
	 * first release posts it after 250 ms, and a second within that time removes it.
	 */
	final void onPointUp(int id) {
		Logger.debug("fs", "ACTION_UP mPressed = " + pressed);
		pointView.setImageDrawable(normalDrawable);
		// fade the point after a while
		handler.sendEmptyMessageDelayed(2, 3000);

		velocityX = 0;
		velocityY = 0;
		if (pressed) {
			if (!moved) {
				cancelLongClick();
				pressed = false;

				// a second tap within the delay cancels the pending one
				if (handler.hasMessages(1)) {
					handler.removeMessages(1);
				} else
					handler.sendEmptyMessageDelayed(
							1,
							250);
			}
			cancelTap();
		}
		// The position is saved at release, before any snap animation started afterwards has moved
		// the window.
		unfocus(id);
		savePointPosition();
	}

	/**
	 * Also clears pressed, so onPointUp stops treating the gesture as a press.
	 */
	private void cancelTap() {
		pressed = false;
		if(tapRunnable != null)
			pointView.removeCallbacks(tapRunnable);
	}
	
	private void cancelLongClick() {
		if (null != longClickRunnable
				)
			pointView.removeCallbacks(longClickRunnable);
	}

	private void snapToEdge(Window window) {
		animateSnap(window, true);
	}
	
	private void animateSnap(final Window window,
			boolean check) {
		// With docking off, the point snaps only after a horizontal speed above scrollThreshold or
		// a vertical speed above flingThreshold; otherwise it stays where it was dropped.
		final boolean touchSlop = (Math
				.abs(velocityX) > scrollThreshold);
		final boolean isFling = (Math
				.abs(velocityY) > flingThreshold);
		if (!preferences.isPointDock() && !touchSlop && !isFling)
			return;

		final StandOutLayoutParams params = window.getLayoutParams();
		final int snapDiffX = window.touchInfo.lastX
				- window.touchInfo.firstX;
		final int snapDiffY = window.touchInfo.lastY
				- window.touchInfo.firstY;

		// determines snap direction.
		boolean snapX = Math.abs(snapDiffX) > Math.abs(snapDiffY * 2);
		boolean snapY = Math.abs(snapDiffY) > Math.abs(snapDiffX * 2);
		if (snapX) {
			// horizontal motion: snap only on a fast enough fling.
			snapX = Math.abs(velocityX) > scrollThreshold;
		} else if (snapY) {
			// vertical motion: snap only on a fast enough fling.
			snapY = Math.abs(velocityY) > flingThreshold;
		} else {
			snapX = Math.abs(velocityX) > scrollThreshold;
			snapY = Math.abs(velocityY) > flingThreshold;

			// When both speeds pass, the axis that beats its threshold by more wins. Example with
			// 333 and 666: vx 900 against vy 800 gives 567 against 134, so X.
			if (snapX && snapY) {
				snapX = Math.abs(Math.abs(velocityX) - scrollThreshold) > Math
						.abs(Math.abs(velocityY) - flingThreshold);
				snapY = !snapX;
			}
		}

		int width = getScreenWidth();
		int height = getScreenHeight();

		int toStart;
		int to = width;
		// With no fling to follow, the point moves to the nearest edge, unless its right side is
		// already at or past the screen edge. Example: 1080x1920 at (100, 900) gives min(100, 900,
		// 980, 1020) = 100, so x animates to 0.
		if (!snapX && !snapY) {
			// decide the nearest edge.
			if(getIconSize(getIcon(this,false))+params.x>=width)
				return;
			int min = Math.min(
					Math.min(params.x, params.y),
					Math.min(width - params.x, height
							- params.y));
			if (min == params.x) {
				toStart = params.x;
				snapX = true;
				to = 0;
			} else if (min == params.y) {
				toStart = params.y;
				snapX = false;
				to = 0;
			} else if (min == width - params.x) {
				toStart = params.x;
				snapX = true;
			} else {
				toStart = params.y;
				snapX = false;
				to = height;
			}
		} else {
			// A fling snap drops the tap message posted by onPointUp.
			handler.removeMessages(1);
			if (snapX) {
				toStart = params.x;
				// snap to right or left.
				if (snapDiffX > 0) {
					to = width;
				} else if (snapDiffX < 0) {
					to = 0;
				} else if (velocityX > 0) {
					// no difference, use velocity to determine direction.
					to = width;
				} else {
					to = 0;
				}
			} else {
				toStart = params.y;
				// snap to bottom or top.
				if (snapDiffY > 0) {
					to = height;
				} else if (snapDiffY < 0) {
					to = 0;
				} else if (velocityY > 0) {
					to = height;
				} else {
					to = 0;
				}
			}
		}
		
		// Animates one coordinate from toStart to to over 300 ms with deceleration; snapX tells
		// the listener which axis, and check is passed to the end listener.
		ValueAnimator animator = ValueAnimator.ofInt(toStart, to);
		animator.addUpdateListener(new PositionListener(this, 
				snapX, window, params));
		animator.addListener(new AnimationEndListener(this, check));
		animator.setDuration(300L);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	}
	
	/**
	 * The pending intent targets this service with request code 0 and FLAG_UPDATE_CURRENT, so
	 * repeated GOCUS intents reuse one pending intent. A null intent gives a notification with no
	 * tap action.
	 */
	public Notification buildNotification(String title, String text,Intent intent) {
		PendingIntent pendingIntent = null;
		if(intent!=null){
			pendingIntent = PendingIntent.getService(this, 0, 
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		
		Notification notification = new Notification.Builder(this)
		.setSmallIcon(R.drawable.ic_point)
		.setContentTitle(title)
		.setContentText(text)
		.setPriority(Notification.PRIORITY_MIN)
		.setContentIntent(pendingIntent)
		.build();
		notification.flags |= (Notification.FLAG_NO_CLEAR |Notification.FLAG_ONGOING_EVENT);
		return notification;
	}
	
	@Override
	public void onShowFromNotification(boolean change) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
				&& preferences.isEnable()) {
			Intent intent = new Intent(this, PointService.class);
			intent.setAction("GOCUS");
			Notification ntf = buildNotification(
					getString(R.string.app_name),
					getString(R.string.point_foreground_text),intent);
			notificationManager.notify(Integer.MAX_VALUE,
					ntf);
		}
		notificationManager.cancel(getClass().hashCode() + 0);
	}
	
	// Return an Intent to restart this Service.
	@Override
	public Intent getHiddenNotificationIntent(final int id) {
		Intent intent = getShowIntent(this, PointService.class, id);
		// Marks the show request as coming from a notification.
		intent.putExtra("SHOW_FROM_NOTIFICATION", true);
		return intent;
	}
	
	// Return the title of the notification.
	@Override
	public String getHiddenNotificationTitle(int id) {
		switch (id) {
		case 0: {
			return getString(R.string.point_hidden_title);
		}
		default:
			break;
		}

		return super.getHiddenNotificationTitle(id);
	}
	
	// Return the message of the notification.
	@Override
	public String getHiddenNotificationMessage(int id) {
		switch (id) {
		case 0: {
			return getString(R.string.point_hidden_text);
		}
		default:
			break;
		}

		return super.getHiddenNotificationMessage(id);
	}
	

	private int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	private int getScreenHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Subtracting zero leaves the value equal to heightPixels.
		return (int) (dm.heightPixels - 0 * dm.density);
	}
	
	private boolean isLandscape() {
		// A square screen counts as portrait.
		return getScreenHeight() < getScreenWidth();
	}

	/**
	 * Fling speeds stored by onFling, zeroed by onPointUp and swapped on rotation; animateSnap
	 * reads them to choose an edge.
	 */
	float velocityX;
	float velocityY;
	
	@Override
	public boolean onDown(MotionEvent e) {
		Logger.debug("fs", "GestureDetector onDown ");
		
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// Only stores the speeds; returning false leaves the event unhandled, so the snap still
		// runs.
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// After rotation the point moves to the saved position for the new orientation. The speeds
		// are swapped so each stays with its screen axis, and the snap runs with check false.
		Window window = getWindow(0);
		if (window != null) {
			window.onScreenChanged(newConfig);

			Point point = getPointPosition();
			if(isLandscape()){
				point = preferences.getLastPointPositionLand(point);
			}else{
				point = preferences.getLastPointPositionPort(point);
			}
			window.edit().setPosition(point.x, point.y).commit();
			
			float tmp = velocityX;
			velocityX = velocityY;
			velocityY = tmp;
			
			animateSnap(window,false);
		}
	}
	
	@Override
	public void onClick(View v) {
		String actname = null;

		switch (v.getId()) {
		// The shortcut opens search and then falls into the close case, so the guide is hidden
		// either way.
		case R.id.shortcut:
			openFromSource(getApplicationContext(), "point");
			// fall through
		case R.id.close:{
			hide(2);
			break;
		}
		case R.id.goto_settings: {
			Intent intent = new Intent(getApplicationContext(),
					SettingsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
			actname = "goto_settings";
			
			// Window 1 is hidden after 200 ms with its text kept, through message 11.
			scheduleHide(false);
			SettingsActivity.sVisible = true;
			break;
		}
		case R.id.toolbar_search:{
			String s = getInputText();
			if(!TextUtils.isEmpty(s)){
				actname = "goto_websearch";
				openWebSearch(s);
				scheduleClear(true);
			}
			break;
		}
		// This id opens a YouTube search of the input text.
		case R.id.toolbar_settings:{
			String s = getInputText();
			if(!TextUtils.isEmpty(s)){
				actname = "goto_youtube";
				openYoutube(s);
			}
			break;
		}
		case R.id.toolbar_maps:{
			String s = getInputText();
			if(!TextUtils.isEmpty(s)){
				actname = "goto_googlemap";

				Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(s));
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				mapIntent.setPackage("com.google.android.apps.maps");
				mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A missing maps app only prints the error; the query is still recorded and the
				// input cleared.
				try {
					startActivity(mapIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				recordSearch(s);
				
				scheduleClear(true);
			}
			break;
		}
		case R.id.toolbar_market:{
			String s = getInputText();
			if(!TextUtils.isEmpty(s)){
				actname = "goto_googleplay";
				
				Uri gmmIntentUri = Uri.parse("market://search?q=" + Uri.encode(s));
				Intent mapIntent = new Intent(Intent.ACTION_VIEW);
				mapIntent.setData(gmmIntentUri);
				mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mapIntent.setPackage("com.android.vending");
				// A missing Play Store shows a toast; the query is still recorded.
				try {
					mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mapIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, R.string.no_play_store,Toast.LENGTH_LONG)
							.show();
					e.printStackTrace();
				}
				recordSearch(s);
				scheduleClear(true);
			}
			break;
		}
		case R.id.search_delete:{
			actname = "searchbar_clear";
			if(inputView!=null){
				inputView.setInputContent("");
			}
			break;
		}
		case R.id.search_go_btn:{
			String s = getInputText();
			if(!TextUtils.isEmpty(s)){
				actname = "searchbar_go";
				openWebSearch(s);
				scheduleClear(true);
			}
			break;
		}
		default:
			break;
		}

		// Analytics is logged only when an action actually ran; empty input leaves actname null.
		if (actname != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", actname);
			Analytics.logEvent(getApplicationContext(), "button_actions", params);
		}
	}

	/**
	 * Message 10 carries clear_data in its Bundle and is posted after 200 ms.
	 */
	private void scheduleClear(boolean clearEditText) {
		Message hide = new Message();
		hide.what = 10;
		Bundle data = new Bundle();
		data.putBoolean("clear_data", clearEditText);
		hide.setData(data);

		handler.sendMessageDelayed(hide,200);
	}
	
	/**
	 * Same as scheduleClear, but as message 11.
	 */
	private void scheduleHide(boolean clearEditText) {
		Message hide = new Message();
		hide.what = 11;
		Bundle data = new Bundle();
		data.putBoolean("clear_data", clearEditText);
		hide.setData(data);
		handler.sendMessageDelayed(hide,200);
	}
	
	/**
	 * startId is subtracted from the long-press timeout. Example: a 500 ms timeout with startId
	 * 100 fires the checker after 400 ms.
	 */
	final void scheduleLongClick(final int startId) {
		// check to see if there happens to be a longpress impending.
		moved = false;
		Logger.debug("fs", "checkForLongClick -----");

		if (null == longClickRunnable)
			longClickRunnable = new LongPressChecker(
					this);

		pointView.postDelayed(longClickRunnable,
				ViewConfiguration.getLongPressTimeout() - startId);
	}

	final void removeFullscreenView(){
		Logger.debug("fs", "removeFullscreenCheckView mFullscreenCheckView " + fullscreenCheckView);
		
		// Only removes the view while it is attached; any WindowManager exception is printed and
		// ignored.
		if(null!= fullscreenCheckView && null != fullscreenCheckView.getParent()){
			try {
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				wm.removeView(fullscreenCheckView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void updatePointVisibility(){
		// Hides the point when the search window is showing and shows it otherwise.
		setPointVisible(isSearchShowing());
	}

	private boolean isSearchShowing() {
		return isShowing(1);
	}
	
	/**
	 * show is true when the search window is up, and in that case the point is hidden. Nothing
	 * happens unless pointView exists and window 0 is showing.
	 */
	private void setPointVisible(boolean show){
		if(pointView!=null && 
				isShowing(0)){
			Logger.debug("fs", "setPointState  otherWindowShowing = "+show);
			if(show)
				pointView.setVisibility(View.GONE);
			else
				pointView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * Debounces searches: any pending message 7 is dropped and a new one is posted after 200 ms
	 * with the lowercased text. Example: typing a then b within 200 ms leaves one message for ab.
	 * Empty text hides the loading indicator, unless inputView is null, in which case an empty
	 * query is posted.
	 */
	@Override
	public void afterTextChanged(final Editable editable) {
		String query = editable.toString();
		
		// ensure that we execute only one pending query.
		if (handler.hasMessages(7))
			handler.removeMessages(7);

		updateResultVisibility();
		updateToolbar();
		
		if (TextUtils.isEmpty(query) && inputView!=null){
			inputView.hideLoading();
		}else {
			Message msg = new Message();
			msg.what = 7;
			msg.obj = query.toLowerCase();
			handler.sendMessageDelayed(msg, 200);
		}
	}
	
	/**
	 * The loading indicator shows only when at least one source exists; each source then searches,
	 * and their results come back through onSearchCompleted.
	 */
	void applyQuery(String query) {

		if(inputView!=null && searchers.size() > 0){
			inputView.showLoading();
		}
		
		for(SearchSource source : searchers){
			source.search(query);
		}
		
		if(resultAdapter!=null)resultAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Does nothing until window 1's views and sources are built.
	 */
	private void notifyInputChanged() {
		if(!inputShown)return;
		for(SearchSource source : searchers){
			source.reset();
		}
		resultAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onSearchCompleted(SearchResult result) {
		Logger.debug("sr", "the search type == "+result.type);
		// Results that arrive after the input was emptied are dropped, so cleared text doesn't
		// bring the list back.
		if(!TextUtils.isEmpty(getInputText())){
			if(resultList!=null && resultList.getVisibility() == View.GONE){
				resultList.setVisibility(View.VISIBLE);
			}
			
			if (null != resultAdapter)
				resultAdapter.notifyDataSetChanged();

			// when all searches are completed, the progress bar will be cancelled.
			boolean allIdle = true;
			// The loading indicator is hidden only when no source is still searching.
			for(SearchSource source : searchers){
				allIdle = source.isSearching() ? false : allIdle;
			}
			if(allIdle)inputView.hideLoading();
		}	
	}

	@Override
	public void fillInput(String content) {
		if(inputView!=null){
			inputView.setInputContent(content);
		}
	}

	@Override
	public void onResultsChanged() {
		if(resultAdapter!=null)resultAdapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_DONE){
			if(inputView!=null){
				inputView.clearInputFocus();
			}
			updateToolbar();
		}
		// Returning false lets the input method's default handling of the action continue.
		return false;
	}
	
	final void updateToolbar(){
		if(toolbar!=null){

			String s = getInputText();
			Logger.debug("fs", "show toolbar or hide it == "+s);
			SizeAwareFrameLayout sizeAwareFrameLayout = (SizeAwareFrameLayout) getWindow(1).getChildAt(0);
			// Estimates the keyboard height as screenHeight minus the frame's height; above 250 px
			// the toolbar is hidden. Example: 1920 with a 1100 px frame gives 820, so the toolbar
			// is hidden.
			int keyboardHeight = screenHeight - (sizeAwareFrameLayout.getBottom() - sizeAwareFrameLayout.getTop());
			if(TextUtils.isEmpty(s) || keyboardHeight > 250){
				toolbar.setVisibility(View.GONE);
			}else{
				toolbar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private String getInputText() {
		return inputView==null ? "" : inputView.getInputContent();
	}
	
	@Override
	public void openWebSearch(String query) {
		// An empty query falls back to the input text; with both empty nothing opens.
		if(TextUtils.isEmpty(query)){
			query = getInputText();
		}
		
		if(!TextUtils.isEmpty(query)){
			recordSearch(query);
			String searchEngineName = AppSettings.getInstance()
					.getCurrentSearchEngine();
			SearchEngine engine = SearchEngineFactory
					.getEngine(getApplicationContext(),
							searchEngineName);
			// The URL and tag come from the engine named in the settings and are passed to
			// SearchWebActivity as extras.
			String url = engine.buildUrl(query);
			Logger.debug(
					"fs",
					"open search webview url === "
							+ url
							+ " searchEngineName  == " + searchEngineName + " tag == " + engine.getTag());
			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.putExtra("tag", engine.getTag());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(getApplicationContext(),SearchWebActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void recordSearch(String query){
		// Queries are stored only when history is on and the query is not empty.
		if(preferences.isHistory() && !TextUtils.isEmpty(query)){
			searchHistory.addQuery(query);
		}
	}
	
	private void openYoutube(String query) {
		if(TextUtils.isEmpty(query)){
			query = getInputText();
		}
		
		if (!TextUtils.isEmpty(query)) {
			recordSearch(query);
			String url = "http://www.youtube.com/results?search_query="
					+ URLEncoder.encode(query);
			Logger.debug("fs", "youtube url == " + url);
			// Uses the YouTube app's search intent when it is installed, or else loads the web
			// results page in SearchWebActivity.
			if (BrowserUtils
					.isYoutubeInstalled(PointService.this)) {
				Intent intent = new Intent(Intent.ACTION_SEARCH);
				intent.setPackage("com.google.android.youtube");
				intent.putExtra("query", query);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("url", url);
				intent.putExtra("tag",
						"youtube.com/results");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(getApplicationContext(),
						SearchWebActivity.class);
				startActivity(intent);
			}
			
			scheduleClear(true);
		}
	}
	
	@Override
	public void onHeightChanged(int size) {
		// A change whose gap equals screenHeight - fullWindowHeight is ignored. Example:
		// screenHeight 1920 and fullWindowHeight 1850 give a gap of 70; a height of 1100 gives
		// 820, so the keyboard counts as shown. A later 1800 gives 120, which posts message 8 if
		// the keyboard was up and text exists.
		int diff = screenHeight - size;
		if (Math.abs(diff) != screenHeight - fullWindowHeight) {
			handler.removeMessages(8);
			handler.removeMessages(9);
			
			// a large shrink means the soft keyboard is shown
			if (diff > 250) {
				keyboardShown = true;
				if(toolbar!=null && toolbar.getVisibility()==View.VISIBLE){
					handler.sendEmptyMessage(9);
				}
				
			}else if (keyboardShown && !TextUtils.isEmpty(getInputText())) {
				handler.sendEmptyMessageDelayed(8, 200);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch on either list posts message 13 after 200 ms; returning false lets the list
		// still scroll and take clicks.
		if(v==resultList || v==suggestionList){
			handler.sendEmptyMessageDelayed(13, 200);
		}
		return false;
	}
}
