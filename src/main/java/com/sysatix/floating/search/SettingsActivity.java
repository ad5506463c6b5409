/*
 * Settings screen with three pages in a ViewAnimator, switched by setPage: page 0 holds the main
 * toggles and entries, and page 1 a drag-sortable list of search sources. Toggle changes arrive in
 * onStatusChanged, which writes them to AppSettings. For the point toggle it also shows or closes
 * the PointService window and enables or disables the rows that depend on it. Dropping a moved
 * source ends in saveOrder, which rewrites the stored sequences in the formats SearchApp seeds.
 * Back and the title step from pages 1 and 2 to page 0; from page 0 they may reopen the floating
 * window before leaving.
 */
package com.sysatix.floating.search;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.sysatix.floating.search.util.BrowserUtils;
import com.sysatix.floating.search.util.Logger;
import com.sysatix.floating.search.source.SearchType;
import com.sysatix.floating.search.view.ConfirmDialog;
import com.sysatix.floating.search.view.ItemListDialog;
import com.sysatix.floating.search.view.OnToggleListener;
import com.sysatix.floating.search.view.YesOrNoButton;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wei.mark.standout.StandOutWindow;

public class SettingsActivity extends Activity implements View.OnClickListener, OnToggleListener,
		DragSortListView.DropListener {

	ViewAnimator pageAnimator;

	TextView titleView;
	private TextView versionText;	
	private TextView rateAppText;
	private TextView versionLabel;
	private TextView autoLaunchLabel;

	TextView searchEngineText;
	private Animation enterAnimation;
	private Animation exitAnimation;
	private Animation enterReverseAnimation;
	private Animation exitReverseAnimation;
	DragSortListView listView;
	private SettingsAdapter listAdapter;
	private YesOrNoButton notificationSwitch;
	private TextView notificationTitle;
	private TextView notificationSummary;
	private PercentDialog firstDialog;
	private PercentDialog secondDialog;

	private TextView firstDialogItem;
	private TextView secondDialogItem;

	private YesOrNoButton autoLaunchToggle;

	private LinearLayout overlayView;
	private Button overlayButton;
	private View autoLaunchRow;
	
	AppSettings prefs;
	private View pointRow;
	private YesOrNoButton pointToggle;
	private View notifyRow;
	private YesOrNoButton notifyToggle;
	private View notificationRow;
	private TextView pageThreeTab;
	private ConfirmDialog notificationDialog;
	private ItemListDialog pickerDialog;
	private TextView pageOneTab;
	private LinearLayout pickerRow;
	/**
	 * Index of the displayed page, 0, 1 or 2, set only in setPage; Back and the title handler
	 * branch on it.
	 */
	private int currentPage = 0;

	/**
	 * Cleared in onPause and never set true in this class; when true, leaving from page 0 reopens
	 * the floating window with source setting_act_back.
	 */
	public static Boolean sVisible = Boolean.valueOf(false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		prefs = AppSettings.getInstance();
		setRequestedOrientation(7); // Sensor portrait.

		loadAnimations();
		
        // Save search engine name if not exists.
		if (TextUtils.isEmpty(AppSettings.getInstance().getCurrentSearchEngine())) {
			AppSettings.getInstance().setCurrentSearchEngine(
					getString(R.string.search_engine_name_default));
		}

		pageAnimator = (ViewAnimator) findViewById(R.id.page_animator);
		pickerRow = (LinearLayout) findViewById(R.id.search_engine_item);
		searchEngineText = (TextView) findViewById(R.id.search_engine_name_item);
        searchEngineText.setText(prefs.getCurrentSearchEngine());
        pageOneTab = (TextView) findViewById(R.id.tab_item_1);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.point_setting_title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_drawer, 0, 0, 0);
        listView = (DragSortListView) findViewById(R.id.ListViewResort);
        
		pointRow = findViewById(R.id.point_button_item);
		pointRow.setOnClickListener(this);
		pointToggle = (YesOrNoButton) pointRow.findViewById(R.id.point_button_toggle_item);
		autoLaunchLabel = (TextView) findViewById(R.id.auto_launch_label);
		// Rows that depend on the point start enabled only when prefs.isEnable is true;
		// onStatusChanged keeps them in step afterwards.
		autoLaunchLabel.setEnabled(prefs.isEnable());
        pointToggle.setStatus(prefs.isEnable());
        pointToggle.setYesOrNoListener(this);
        pointToggle.setYesNoEnabled(true);
        
        autoLaunchRow = findViewById(R.id.auto_launch_item);
        autoLaunchRow.setOnClickListener(this);
        autoLaunchRow.setEnabled(prefs.isEnable());
        autoLaunchToggle = (YesOrNoButton) autoLaunchRow.findViewById(R.id.auto_launch_button_item);
        autoLaunchToggle.setStatus(prefs.isAutoStart());
        autoLaunchToggle.setYesOrNoListener(this);
        autoLaunchToggle.setYesNoEnabled(prefs.isEnable());
        
        notifyRow = findViewById(R.id.notify_level_item);
        notifyRow.setOnClickListener(this);
        notifyToggle = (YesOrNoButton) notifyRow.findViewById(R.id.notify_level_toggle_item);
        notifyToggle.setStatus(prefs.isHistory());
        notifyToggle.setYesOrNoListener(this);
        notifyToggle.setEnabled(true);
        notifyToggle.setYesNoEnabled(true);
        
        notificationRow = findViewById(R.id.notification_bar_item);
        notificationRow.setOnClickListener(this);
        notificationRow.setEnabled(prefs.isEnable());
        notificationTitle = (TextView) notificationRow.findViewById(R.id.notification_bar_title);
        notificationTitle.setEnabled(prefs.isEnable());
        notificationSummary = (TextView) notificationRow.findViewById(R.id.notification_bar_summary);
        notificationSummary.setEnabled(prefs.isEnable());
        notificationSwitch = (YesOrNoButton) notificationRow.findViewById(R.id.notification_bar_switch_item);
        notificationSwitch.setStatus(prefs.isNotificationEnable());
        notificationSwitch.setYesOrNoListener(this);
        notificationSwitch.setYesNoEnabled(prefs.isEnable());
        notificationSwitch.setOnTouchListener(new SettingsTouchListener(this));
        
        
        firstDialogItem = (TextView) findViewById(R.id.first_dialog_item);
        firstDialogItem.setEnabled(prefs.isEnable());
        firstDialogItem.setOnClickListener(this);
        secondDialogItem = (TextView) findViewById(R.id.second_dialog_item);
        secondDialogItem.setEnabled(prefs.isEnable());
        secondDialogItem.setOnClickListener(this);
        
        pageThreeTab = (TextView) findViewById(R.id.tab_item_3);
        pageThreeTab.setOnClickListener(this);

        versionLabel = (TextView) findViewById(R.id.version_name_summary);
		try {
			PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String appName = getString(R.string.point_search_title) + " " + getString(R.string.point_release); 
			// For example, versionName 2.1 and versionCode 35 give "2.1(r35) " on the line under
			// the app name.
			String appVersion = pkgInfo.versionName + "(r" +  pkgInfo.versionCode+") ";
			versionLabel.setText(appName + "\n" + appVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		

        versionText = (TextView) findViewById(R.id.version_name_item);
        versionText.setOnClickListener(this);
        rateAppText = (TextView) findViewById(R.id.rate_item);
        rateAppText.setOnClickListener(this);
        
        ArrayList sourceItems = AppSettings.getInstance().getAllSourceSequence();
		listAdapter = new SettingsAdapter(this, this, R.layout.settings_list_item_checkbox, R.id.text, sourceItems);
	    listView.setAdapter(listAdapter);
	    listView.setDrawingCacheBackgroundColor(getResources().getColor(R.color.background_color));
	    listView.setDropListener(this);
	    listView.setOnItemClickListener(new SettingsItemClickListener(this));
        // Restores each source's check mark in the list from the stored flags; saveOrder later
        // reads the marks back from listView by position.
        for (int i = 0; i < sourceItems.size(); i++) {
			CheckedItem item = (CheckedItem) sourceItems.get(i);
			if (item.checked) {
				listView.setItemChecked(i, item.checked);
			}
		}   
        titleView.setOnClickListener(this);
        pickerRow.setOnClickListener(this);
        pageOneTab.setOnClickListener(this);
        
        // init=true skips the transition animation for the first page shown; page_index defaults
        // to page 0.
        setPage(getIntent().getIntExtra("page_index", 0), false, true);	
        
        // Devices without notification bar support get neither the row nor its divider.
        if(!BrowserUtils.supportsNotificationBar()){
    		findViewById(R.id.notify_level_divider_1).setVisibility(View.GONE);
        	findViewById(R.id.notification_bar_item).setVisibility(View.GONE);
        }
        
        if(getIntent().getBooleanExtra("set_notification", false)){
        	// Posting defers the runnable until the tab's message queue runs it, after onCreate
        	// has returned.
        	pageThreeTab.post(new SettingsUpdateRunnable(this));
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.point_button_item:
			pointToggle.toggle();
			break;
		case R.id.auto_launch_item:
			autoLaunchToggle.toggle();
			break;
		case R.id.notify_level_item:
			notifyToggle.toggle();
			break;
		case R.id.tab_item_1:
			// Tab 1 opens page 1 and tab 3 opens page 2, both as forward moves with reverse=false.
			switchPage(1, false);
			break;
		case R.id.tab_item_3:
			switchPage(2, false);
			break;
		case R.id.title:
			// On page 0 the title acts as Back and closes the screen; on other pages it returns to
			// page 0 with reverse=true.
			if (currentPage == 0) {
				if (sVisible) {
					PointService.openFromSource(getApplicationContext(),
							"setting_act_back");
				}
				finish();
			}else{
				switchPage(0, true);
			}
			break;
		case R.id.search_engine_item:
			showPicker();
			break;
		case R.id.rate_item:
			BrowserUtils.openUrl(this, "market://details?id=" + getPackageName(), true);
			break;
		case R.id.version_name_item:
			BrowserUtils.showAbout(this);
			break;
		case R.id.notification_bar_item:
			// Turning the notification off goes through a confirm dialog; turning it on toggles
			// the switch directly, which reaches onStatusChanged.
			if(prefs.isNotificationEnable()){
				showConfirmDialog();
			}else{
				YesOrNoButton yesOrNoButton = ((YesOrNoButton) findViewById(R.id.notification_bar_switch_item));
				yesOrNoButton.toggle();
			}
			break;
		case R.id.first_dialog_item:
			// Each PercentDialog is created once on first click and then reused; the last argument
			// tells the two apart.
			if(firstDialog==null){
				firstDialog = new PercentDialog(this,this,1);
			}
			firstDialog.show();
			break;
		case R.id.second_dialog_item:
			if(secondDialog==null){
				secondDialog = new PercentDialog(this,this,2);
			}
			secondDialog.show();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent.getBooleanExtra("set_notification", false)){
			showConfirmDialog();
        }
	}

	final void showConfirmDialog() {
		// A new dialog is built only when none is showing, so repeated requests do not stack
		// dialogs.
		if (notificationDialog == null || !notificationDialog.isShowing()) {
			notificationDialog = new ConfirmDialog(this);
			notificationDialog.show();
			notificationDialog.setTitle(R.string.point_setting_notification_dialog_title);
			notificationDialog.setMessageRes(R.string.point_setting_notification_dialog_content);
			notificationDialog.setTitleIconRes(R.drawable.btn_minus_selector);
			notificationDialog.setButtons(getString(R.string.point_setting_notification_dialog_positive), null, getString(R.string.point_setting_notification_dialog_negative),
					new SettingsClickListener(this));
		}

	}

	/**
	 * Flips the stored notification flag; PointService.startWithNotification runs only while the
	 * point is enabled.
	 */
	final void toggleService() {
		boolean enabled = !prefs.isNotificationEnable();
		prefs.setNotificationEnable(enabled);
		if(prefs.isEnable()){ 
			PointService.startWithNotification(this);
		}
	}

	
	private void loadAnimations() {
		enterAnimation = AnimationUtils.loadAnimation(this, R.anim.page_enter);
		exitAnimation = AnimationUtils.loadAnimation(this, R.anim.page_exit);
		enterReverseAnimation = AnimationUtils.loadAnimation(this, R.anim.page_enter_reverse);
		exitReverseAnimation = AnimationUtils.loadAnimation(this, R.anim.page_exit_reverse);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			switch (currentPage) {
			// On page 1, Back first dismisses the guide overlay if it is attached, otherwise
			// returns to page 0; the key is consumed either way.
			case 1:
				if (isOverlayShown()) {
					hideOverlay();
				} else switchPage(0, true);
				return true;
			case 2:
				switchPage(0, true);
				return true;
			default:
				// On page 0 the key is not consumed, so super handles Back after the window is
				// optionally reopened.
				if (sVisible) {
					PointService.openFromSource(getApplicationContext(),
							"setting_act_back");
				}
				break;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	private void switchPage(int page, boolean reverse) {
		setPage(page, reverse, false);
	}
    
	private void setPage(int page, boolean reverse, boolean init) {
		switch (page) {
		case 0:
			titleView.setText(R.string.point_setting_title);
			break;
		case 1:
			titleView.setText(R.string.point_search_sources);
			break;
		case 2:
			titleView.setText(R.string.point_settings);
			break;
		default:
			break;
		}
		
		// Stored before animating so that Back and the title handler see the new page.
		currentPage = page;
		if (!init) {
			// updateAnimations gets the opposite of reverse: forward moves load the reverse
			// animation pair, backward moves the plain pair.
			updateAnimations(!reverse);
		}
		
		// The page index is used as the child index, so the animator's children must be in page
		// order 0, 1, 2.
		pageAnimator.setDisplayedChild(page);
		
		// The guide overlay appears on each visit to page 1 until hideOverlay clears the flag.
		if (page == 1 && prefs.isShowSourceResortGuide()) {
			showOverlay();
		}
	}
	
	private void showOverlay() {
		// Inflated once and reused on later shows, then laid over the whole window by adding it to
		// the decor view.
		if (overlayView == null) {
			overlayView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_overlay, null);
			overlayView.setOnTouchListener(new SettingsNoopTouchListener(this));
			overlayButton = (Button) overlayView.findViewById(R.id.overlay_btn);
			overlayButton.setOnClickListener(new OverlayHideListener(this));
		}
		ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
		decorView.addView(overlayView);
	}

	final void hideOverlay() {
		// The flag is cleared before the null check, so the guide will not return even if the
		// overlay was never inflated.
		prefs.setShowSourceResortGuide(false);
		if (overlayView != null) {
			ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
			decorView.removeView(overlayView);
		}
	}
	
	private boolean isOverlayShown() {
		// Shown means inflated and currently attached to a parent.
		return overlayView != null && overlayView.getParent() != null;
	}
	
	private void showPicker() {
		if (pickerDialog == null) {
			pickerDialog = new ItemListDialog(this);
			// The dismiss listener copies the chosen engine name into the label once the picker
			// closes.
			pickerDialog.setOnDismissListener(new TitleRefreshListener(this));
		}
		pickerDialog.show();
	}
    
	private void updateAnimations(boolean enter) {
		if (pageAnimator != null) {
			if (enter) {
				pageAnimator.setInAnimation(enterReverseAnimation);
				pageAnimator.setOutAnimation(exitReverseAnimation);
			} else {
				pageAnimator.setInAnimation(enterAnimation);
				pageAnimator.setOutAnimation(exitAnimation);
			}
		}
	} 

	@Override
	public void drop(int from, int to) {
		// Drops onto position 0 are ignored, so no item can be moved into the first row; a drop
		// onto itself changes nothing.
		if ((from != to) && (to!=0)) {
			CheckedItem item = (CheckedItem) this.listAdapter.getItem(from);
			this.listAdapter.remove(item);
			this.listAdapter.insert(item, to);
			// The check state moves with the item, because saveOrder reads checks from listView by
			// position.
			listView.moveCheckState(from, to);
			saveOrder();
		}
	}
	
	final void setAlpha(int progress) {
		Intent alphaIntent = new Intent(this, PointService.class)
			.setAction("ALPHA");
		startService(alphaIntent);
	}

	final void resizeWindow(int size) {
		Intent resizeIntent = new Intent(this, PointService.class)
			.setAction("RESIZE");
		startService(resizeIntent);
	}

	/**
	 * Rebuilds both sequences from the current list order. For example, row A checked and row B
	 * unchecked give a selected sequence of "A," and an all-source sequence of "A:1,B:0,". Each
	 * entry, including the last, ends with a comma.
	 */
	final void saveOrder() {
		String selectedSequence = "";
		String allSequence = "";
		for (int i = 0; i < this.listAdapter.getCount(); i++) {
			boolean isChecked = this.listView.isItemChecked(i);
			CheckedItem item = (CheckedItem) this.listAdapter.getItem(i);
			Logger.log("setting", "item is == " + item.name + " isChecked? == " + isChecked); 
			if (isChecked) {
				selectedSequence = selectedSequence + item.name + ",";
			}
			allSequence = allSequence + item.name + ":" + (isChecked ? "1" : "0") + ",";
		}
		AppSettings.getInstance().setSelectedSourceSequence(selectedSequence);
		AppSettings.getInstance().setAllSourceSequence(allSequence);
	}

	/**
	 * Maps a source name to its title string. SearchType.valueOf throws IllegalArgumentException
	 * for a name that is not a constant. Any constant without a case of its own falls back to
	 * action_settings.
	 */
	public static int titleResForType(String type) {
		int titleRes = R.string.action_settings;
		SearchType searchType = SearchType.valueOf(type);
		switch (searchType) {
		case SEARCH_APP:
			titleRes = R.string.search_apps;
			break;
		case SEARCH_BOOKMARK:
			titleRes = R.string.search_bookmarks;
			break;
		case SEARCH_CALENDAR:
			titleRes = R.string.search_calendar;
			break;
		case SEARCH_CONTACT:
			titleRes = R.string.search_contacts;
			break;
		case SEARCH_MUSIC:
			titleRes = R.string.search_music;
			break;
		case SEARCH_SETTING:
			titleRes = R.string.search_settings;
			break;
		case SEARCH_SUGGESTION:
			titleRes = R.string.search_suggestions;
			break;
		case SEARCH_VIDEO:
			titleRes = R.string.search_videos;
			break;
		default:
			titleRes = R.string.action_settings;
			break;
		}
		return titleRes;
	}

	@Override
	protected void onResume() {
		Analytics.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Analytics.onPause(this);
		super.onPause();
		// Cleared on every pause, so a Back press after returning here does not reopen the window
		// unless the flag is set again.
		sVisible = false;
	}

	@Override
	public void onStatusChanged(View view, Boolean status) {
		switch(view.getId()){
		case R.id.notification_bar_switch_item:
			// Only the on state acts here, calling toggleService to flip the stored notification
			// flag.
			if(status){
				toggleService();
			}
			break;
		case R.id.point_button_toggle_item:
	        if(status){
	        	// Enabling shows PointService window 0; disabling closes every PointService
	        	// window.
	        	PointService.show(getApplicationContext(),PointService.class ,0);
	        }else{
	        	StandOutWindow.closeAll(getApplicationContext(),PointService.class);
	        }
			// The dependent rows follow the point toggle, so they can only be changed while it is
			// on.
			autoLaunchToggle.setYesNoEnabled(status);
			autoLaunchRow.setEnabled(status);
			firstDialogItem.setEnabled(status);
			secondDialogItem.setEnabled(status);
			autoLaunchLabel.setEnabled(status);
			notificationRow.setEnabled(status);
			notificationSwitch.setYesNoEnabled(status);
			notificationTitle.setEnabled(status);
			notificationSummary.setEnabled(status);
			Map<String,String> params = new HashMap<String, String>();
			params.put("value",status?"enable_point":"disable_point");
			Analytics.logEvent(getApplicationContext(), "point_enable", params);
			// Stored last, after the window has been shown or closed and the event logged.
			prefs.setEnable(status);
			break;
		case R.id.auto_launch_button_item:
			Map<String,String> params2 = new HashMap<String, String>();
			params2.put("value",status?"enable_auto_launch":"disable_auto_launch");
			Analytics.logEvent(getApplicationContext(), "auto_enable", params2);
			prefs.setAutoStart(status);
			break;
		case R.id.notify_level_toggle_item:
			prefs.setHistory(status);
			break;
		}
		
	}
}
