/*
 * Opens the floating search window for whatever launched it, then finishes at once without showing
 * a screen of its own. Assist and widget intents open the window tagged with their source. A
 * launcher start reopens the window. The exception is when the point is enabled and StandOutWindow
 * has no window 0 yet: then it creates window 0 instead.
 */
package com.sysatix.floating.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import wei.mark.standout.StandOutWindow;

public class SearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Intent intent = getIntent();
		if(intent!=null&& (Intent.ACTION_ASSIST.equals(intent.getAction())
    			||"widget_action".equals(intent.getAction()))){
			if(Intent.ACTION_ASSIST.equals(intent.getAction())){
				PointService.openFromSource(getApplicationContext(), "assist");
			}
			else{
				PointService.openFromSource(getApplicationContext(), "widget");
			}
		}
		else{
			if(AppSettings.getInstance().isEnable()){		
				// Window 0 is the id that show below creates, so a non-null result means that
				// window already exists and only needs reopening.
				if( StandOutWindow.getWindow(0, PointService.class) != null){
					PointService.openFromSource(getApplicationContext(), "launcher");
				}else{
		        	PointService.show(getApplicationContext(),PointService.class ,0);
				}
			}else{
				PointService.openFromSource(getApplicationContext(), "launcher");
			}
		}
		// Every branch reaches this line, so the activity never stays on the back stack.
		finish();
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
	}
}
