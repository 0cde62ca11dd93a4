/*
 * Home screen activity that sends taps to the creation screens or the store, and controls how the
 * app is left. Both gender buttons open CreatorActivity with a bundle marking a new single figure,
 * the couple button opens CouplesStyle, and the more button opens a publisher search in the store
 * app. The back key is intercepted: while the "rating" flag in the "main" preferences is unset, a
 * rating dialog appears whose buttons either rate or show the preloaded interstitial, then finish;
 * once the flag is set, back calls jf.showMore(). onCreate also starts push registration, SDK
 * setup and the first ad load.
 */
package com.cyvirel.CartoonImage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppSDK;
import com.umeng.analytics.MobclickAgent;

public class MainMenu extends Activity {
	private String LOG_TAG = "CartoonIamge";
	private String SCAN_PATH = "myotee";

	public String[] allFiles;

	SharedPreferences mShared = null;
	/**
	 * Name of the preferences file that holds KEY_IF_RATING, opened in onCreate.
	 */
	public static final String SHARED_MAIN = "main";
	public static final String SHARED_MAIN_XML = "main.xml";
	public static final String KEY_IF_RATING = "rating";
	public JiFenExit jf;

	private ImageButton btnSingleMale;
	private ImageButton btnSingleFemale;
	private ImageButton btnFunDouble;
	private ImageButton btnMore;

	/**
	 * Opens this app's own store page; URL_MARKET below opens a search by publisher instead.
	 */
	private static final String APP_MARKET = "market://details?id=com.cyvirel.CartoonImage";
	private static final String URL_MARKET = "market://search?q=pub:ExamplePublisher";

	/** 调用Toast显示消息 */
	private void ShowToast(String message) {
		// Short toast pinned to the bottom centre with no offset.
		Toast toast = Toast.makeText(MainMenu.this, message,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	private void CheckGuidePage() {
		System.out.println("CheckGuidePage");
	}

	/**
	 * Returns the "myotee" folder under external storage while it is mounted, otherwise the app's
	 * internal files folder; no folder is created here, so callers get different roots depending
	 * on mount state.
	 */
	public String getSDPath() {
		String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().toString()
					+ "/myotee"; // 获取根目录
		} else
			sdDir = getFilesDir().getPath(); // get internal storage folder
		return sdDir;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstlayout);
		addGCM();

		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID");

		// The "rating" flag read on back press lives here.
		mShared = getSharedPreferences(SHARED_MAIN, Context.MODE_PRIVATE);
		// Used only on back press once the rating flag is set.
		jf = new JiFenExit(this);
        // Loading starts here so the ad may be ready when displayInterstitial runs from the dialog
        // or onDestroy; the listener reacts to neither load nor failure.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
		
		// Both gender buttons build the same request, editType "new", and differ only in
		// sexualType ("male" or "female").
		btnSingleMale = (ImageButton) findViewById(R.id.btnboy);
		btnSingleMale.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (BasicData.isSoundOn) {
				}

				Intent intent = new Intent();
				intent.setClass(MainMenu.this, CreatorActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("editType", "new");
				bundle.putString("sexualType", "male");
				intent.putExtras(bundle);
				// overridePendingTransition must follow startActivity directly for the slide
				// animation to apply to this switch.
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		btnSingleFemale = (ImageButton) findViewById(R.id.btngirl);
		btnSingleFemale.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (BasicData.isSoundOn) {
				}

				Intent intent = new Intent();
				intent.setClass(MainMenu.this, CreatorActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("editType", "new");
				bundle.putString("sexualType", "female");
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		btnFunDouble = (ImageButton) findViewById(R.id.btncouple);
		btnFunDouble.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				// The couple screen is started with no extras, unlike the single-figure screens.
				intent.setClass(MainMenu.this, CouplesStyle.class);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		btnMore = (ImageButton) findViewById(R.id.btnmore);
		btnMore.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The intent names the store's browser class explicitly; any failure, such as the
				// store not being installed, is swallowed, so the tap then does nothing.
				try {
					Uri uri = Uri.parse(URL_MARKET);
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					goToMarket.setClassName("com.android.vending",
							"com.android.vending.AssetBrowserActivity");
					goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(goToMarket);
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Shown only when a load has finished; otherwise displayInterstitial is a no-op.
	 */
	private InterstitialAd interstitial;

    // Invoke displayInterstitial() when you are ready to display an interstitial.
    public void displayInterstitial() {
      if (interstitial.isLoaded()) {
        interstitial.show();
      }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true below consumes the back key, so the default finish never happens; the
		// activity ends only through the dialog buttons or whatever showMore does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mShared.getBoolean(KEY_IF_RATING, false)) {
				MyshowDialog();
			}else{
				jf.showMore();

			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);

		}
	}

	/**
	 * The positive button is labelled "Maybe Later" and the negative "Rate Now"; both finish the
	 * activity after their action.
	 */
	public void MyshowDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.five_star);
		builder.setTitle("Rate Me");
		builder.setMessage("If this app inspire you,please rate me,thanks!");
		builder.setPositiveButton("Maybe Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
		        // Shows the ad only if it already loaded, so finish runs right after whether or
		        // not an ad appears.
		        displayInterstitial();

				finish();
			}
		});
		builder.setNegativeButton("Rate Now", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Rate();
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * The flag is written only after startActivity returns. If no app handles the market URI,
	 * nothing is written, so the rating is asked for again.
	 */
	public void Rate() {
		Uri uri = Uri.parse(APP_MARKET);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			return;
		}
		SharedPreferences.Editor editor = mShared.edit();
		editor.putBoolean(KEY_IF_RATING, true);
		// commit writes synchronously, so the flag is stored before the caller's finish() runs.
		editor.commit();
	}
	
	public void addGCM(){
		// Registration is attempted only when the Google services framework package is installed.
		if (new CheckPackage().isInstall("com.google.android.gsf", MainMenu.this)) {
			final String regId = GCMRegistrar.getRegistrationId(this);
			// An empty id means no registration exists yet, so a new one is requested; an existing
			// id is instead resent to the app server.
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Runs off the main thread; if the server rejects the id, the device is
						// unregistered so the next launch registers afresh.
						boolean registered = ServerUtilities.register(MainMenu.this, regId);

						if (!registered) {
							GCMRegistrar.unregister(MainMenu.this);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Cleared so onDestroy does not cancel a task that has already finished.
						mRegisterTask = null;
					}
				};
				mRegisterTask.execute(null, null, null);
			}
		}
	}
	
	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	protected void onDestroy() {
		// cancel(true) may interrupt the server call if it is still running.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		try {
			// Any exception from the registrar cleanup is ignored so destruction continues.
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}
		// A loaded ad is also shown as the activity is destroyed.
		displayInterstitial();
		super.onDestroy();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session calls are paired: pause here, resume in onResume.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
