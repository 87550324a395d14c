/*
 * Hosts the whole basketball game in one activity. On creation it records screen size and scale
 * factors in the shared Constant class, starts the ad, analytics and rewarded-video libraries, and
 * decides whether OpenGL ES 2.0 is used. It then loads the splash images, shaders and database on
 * a background thread. Screen changes go through a Handler, whose messages swap the content view
 * and keep currView and lastView in step, and the Back key is routed by currView. It also builds
 * the scene-purchase dialog, passes lifecycle events on to the libraries, and sends finished
 * rewarded videos to the view that asked for them.
 */
package com.zalledor.basketball;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.flurry.android.FlurryAgent;
import com.zalledor.basketball.other.AndroidVersionDialog;
import com.zalledor.basketball.other.CheckVersionDialog;
import com.zalledor.basketball.other.DoodleHelper;
import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.other.WhichView;
import com.zalledor.basketball.sound.AudioController;
import com.zalledor.basketball.sound.SoundConstants;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.util.GiftData;
import com.zalledor.basketball.util.SQLiteUtil;
import com.zalledor.basketball.util.ShaderManager;
import com.zalledor.basketball.view.CollectView;
import com.zalledor.basketball.view.CollectionsView;
import com.zalledor.basketball.view.GLGameView;
import com.zalledor.basketball.view.HighScoreView;
import com.zalledor.basketball.view.MainMenuView;
import com.zalledor.basketball.view.StoreView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Acts as its own rewarded-video load listener and as the banner/interstitial helper's listener,
 * which reads its ad configuration from the getters at the end of the class.
 */
public class BasketBallActivity extends Activity implements AppLovinAdLoadListener,DoodleAdsListener{
	
	private MainMenuView mMainMenuView;
	private GLGameView mGameView;
	private HighScoreView mHighScoreView;
	private CollectView mCollectView;
	public StoreView m_globalStroeView;
	public CollectionsView m_globalCollecitonsView;
	/**
	 * Screen the user came from; the Handler cases read it to decide whether the existing menu
	 * view can be reused or a new one must be built.
	 */
	public WhichView lastView;
	/**
	 * Screen now shown; onKeyDown reads it to choose what Back does.
	 */
	public WhichView currView;
	private boolean bWindowFocus=false;
	CheckVersionDialog cvDialog;
	AndroidVersionDialog avDialog;
	Dialog buydialog;
	Dialog buyscenedialog;
	/**
	 * Gift slot chosen for the buy and sell dialogs, set through the setter methods before a
	 * dialog is shown.
	 */
	private int giftIndex;
	Dialog selldialog;
	private int storeIndex;
	Dialog tooexpensivedialog;
	/**
	 * One-based scene number; onPrepareDialog reads the price and name arrays at buysceneIndex -
	 * 1, so it must stay at 1 or more.
	 */
	private int buysceneIndex = 1;
	Handler mHandler;
	public final int BUY_SCENE_DIALOG = 6;
	
	/**
	 * Overwritten in onCreate with the device SDK level, or with 5 if reading it fails.
	 */
	public static int API_LEVEL = 8;
	public static DisplayMetrics dm;
	public static BasketBallActivity sharedActivity = null;
	/**
	 * Holds scaledDensity so that pixel sizes can be turned into sp before they are passed to
	 * TextView.setTextSize.
	 */
	public static float scale = 1.0f;
	public static final int BASE_FONT_SIZE = 64;
	int screenwidth;
	int screenheight;
	/**
	 * Stays null when the SDK level is below 16 or setup throws, and isReadyToDisplay checks for
	 * that.
	 */
	public static AppLovinIncentivizedInterstitial myIncent;
	/**
	 * Tags stored in viewType by show(), so the video callbacks know which view gets the reward.
	 */
	public static int GL_VIEW_TV = 2;
	public static int MAIN_VIEW_TV = 0;
	public static int SHOP_VIEW_TV = 1;
	/**
	 * Becomes true only after the rewarded-video library set up without an exception, and show()
	 * requires it.
	 */
	public static boolean shouldHaveVideo = false;
	public static final int INACTIVETHISTIME = 10002;
	private int viewType;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedActivity = this;
		// Static game state is reset here because static fields can outlive a previous instance of
		// this activity in the same process.
		Constant.gameflag = true;
		Constant.phythread = null;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Font scale and screen metrics are computed first because everything created later sizes
		// itself from the Constant values filled in here.
		caculateFontScaleSize();
		initScreen();
		initTapjoy();
		shouldHaveVideo = false;
		
		try {
			if (Build.VERSION.SDK_INT >= 16) {
				AppLovinSdk.initializeSdk(BasketBallActivity.this);
				myIncent = AppLovinIncentivizedInterstitial.create(BasketBallActivity.this);
				LoadApploVinVideo();
				shouldHaveVideo = true;
			}
		} catch (Exception e) {
		}
		
		int apiLevel = 5;
		try {
			// Reads SDK_INT by reflection; if that throws, apiLevel keeps the fallback of 5.
			apiLevel = Build.VERSION.class.getField("SDK_INT").getInt(new Build.VERSION());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(Build.VERSION.SDK_INT>=18)
			DoodleAds.onCreate(this, this);

		API_LEVEL = apiLevel;

		Constant.current_play_count = 0;

		Platform.onCreate(this, false, true);
		DoodleHelper.init(this);
		// ES 2.0 is assumed from API level 14; the model checks and the version-code check below
		// can only turn it off, never on.
		if (Build.VERSION.SDK_INT >= 14) {
			Constant.bAndroidVersionLarge4 = true;
			Constant.isSupportOpenGlES20 = true;
		} else {
			Constant.bAndroidVersionLarge4 = false;
			Constant.isSupportOpenGlES20 = false;
		}
		// OpenGL ES 2.0 is turned off on these models
		String model = android.os.Build.MODEL;
		if (model.equalsIgnoreCase("GT-P5110")){
			Constant.isSupportOpenGlES20 = false;
		} else if (model.equalsIgnoreCase("GT-P3110")){
			Constant.isSupportOpenGlES20 = false;
		} else if (model.equalsIgnoreCase("GT-P3113")){
			Constant.isSupportOpenGlES20 = false;
		} else if (model.equalsIgnoreCase("GT-P5113")){
			Constant.isSupportOpenGlES20 = false;
		} else if (model.equalsIgnoreCase("XT910")){
			Constant.isSupportOpenGlES20 = false;
		} else if (model.equalsIgnoreCase("GTP3110")){
			Constant.isSupportOpenGlES20 = false;
		} 
		else if (model.equalsIgnoreCase("XT-910")){
			Constant.isSupportOpenGlES20 = false;
		}
		else if (model.contains("Droid")) {
			if (model.contains("Razr")) {
				Constant.isSupportOpenGlES20 = false;
			} else if (model.contains("Razor")) {
				Constant.isSupportOpenGlES20 = false;
			} else if (model.contains("4")) {
				Constant.isSupportOpenGlES20 = false;
			}
		} else if (model.contains("DROID")) {
			if (model.contains("RAZR")) {
				Constant.isSupportOpenGlES20 = false;
			} else if (model.contains("RAZOR")) {
				Constant.isSupportOpenGlES20 = false;
			} else if (model.contains("4")) {
				Constant.isSupportOpenGlES20 = false;
			}
		}

		Constant.haveTouchTips = GamePreference.getInstance(this)
				.getTouchTip();

		// The tip flag is still false on a first launch, so the stored version code is set to 10
		// here.
		if (!Constant.haveTouchTips) {
			GamePreference.getInstance(this).setVersionCode(10);
			// A flurry file in the app's files means the app has run before
			String[] list = fileList();
			for (String fileName : list) {
				String lower = fileName.toLowerCase();
				if (lower.contains("flurry")) {
					Constant.haveTouchTips = true;
					GamePreference.getInstance(this).setTouchTip(true);
					GamePreference.getInstance(this).setNewUser(false);
					break;
				}
			}
		}
		
		// ES 2.0 is turned off whenever the stored version code is 10 or more, and that includes
		// the value just written above.
		if (GamePreference.getInstance(this).getVersionCode() >= 10)
			Constant.isSupportOpenGlES20 = false;

		// The welcome bitmaps, shaders and database load off the UI thread, while onCreate goes on
		// and posts the main-menu message; shaders are read only when ES 2.0 stays enabled.
		new Thread() {

			@Override
			public void run() {
				try {
					Constant.loadWelcomeBitmapFromAssets(getResources(),new String[] { "images/loadingbar.png",
							"images/loadingbarbg.png",
							"images/loadingword.png",
							"images/mainmenu_bg.jpg" });

					if (Constant.isSupportOpenGlES20) {
						ShaderManager.loadCodeFromFile(getResources());
					}

					SQLiteUtil.initDatabase();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

		// Every screen switch runs here on the UI thread; each case sets the new content view,
		// drops references to views no longer shown and calls System.gc() to free their bitmaps.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) 
				{
				case Constant.LOADING_M:{
					// The game view is built and the loading objects are started, but currView is
					// set to LOADING_VIEW, so Back does nothing until currView changes.
					mGameView = new GLGameView(BasketBallActivity.this);
					mGameView.initObjectLoading(getResources());
					lastView = WhichView.GAME_VIEW;
					Constant.flag = true;
					setContentView(mGameView);
					currView = WhichView.LOADING_VIEW;
					mMainMenuView = null;
					System.gc();
					mGameView.requestFocus();
					mGameView.setFocusableInTouchMode(true);
					hideFeaturedView();
				}
					break;
				case Constant.MAINMENU_M:{
					currView = WhichView.MAINMENU_VIEW;
					// Stage selection is drawn by the same MainMenuView, so coming back from it
					// only resets that view's animation and shows the banner, and nothing is
					// rebuilt.
					if(lastView==WhichView.CHOOSESTAGE_VIEW)
					{
						mMainMenuView.setThreadFlag(false);
						mMainMenuView.resetButtonMove();
						getHandler().sendEmptyMessage(Constant.SET_MENU_FEATURE_VIS);
					}
					else 
					{
						mMainMenuView = new MainMenuView(BasketBallActivity.this);
						setContentView(mMainMenuView);
						mGameView=null;
						mCollectView=null;
						mHighScoreView=null;
						System.gc();
						addFeaturedView();
					}
				}
				break;
				case Constant.CHOOSESTAGE_M:{
					getHandler().sendEmptyMessage(Constant.SET_MENU_FEATURE_INVIS);
					// Coming from the main menu, the existing view already holds stage selection
					// and only currView changes; from any other screen a fresh menu view is built
					// first.
					if(lastView==WhichView.MAINMENU_VIEW)
					{
						currView = WhichView.CHOOSESTAGE_VIEW;
					}
					else
					{
						mMainMenuView = new MainMenuView(BasketBallActivity.this);
						setContentView(mMainMenuView);
						mGameView=null;
						mCollectView=null;
						mHighScoreView=null;
						System.gc();
						currView = WhichView.CHOOSESTAGE_VIEW;
						addFeaturedView();
					}		
				}
					break;				
				case Constant.HIGHSCORE_M:{
					mHighScoreView = new HighScoreView(BasketBallActivity.this);
					setContentView(mHighScoreView);
					currView = WhichView.HIGHSCORE_VIEW;
					mMainMenuView = null;
					System.gc();
					// ratio_width is 1 or more only when the screen is at least 480 by 800, so
					// smaller screens get no banner on the high-score page.
					if (Constant.ratio_width >= 1) {
						addFeaturedView();
					}
				}
					break;
				case Constant.COLLECTION_M:{
					currView = WhichView.COLLECTIONS_VIEW;
					mCollectView = new CollectView(BasketBallActivity.this);
					setContentView(mCollectView);
					mMainMenuView = null;
					System.gc();
				}
					break;
				case Constant.SET_MENU_FEATURE_INVIS:{
					hideFeaturedView();
				}
					break;
				case Constant.SET_MENU_FEATURE_VIS:{
					addFeaturedView();
				}
					break;
				case Constant.SET_GAME_FEATURE_INVIS:{
					hideFeaturedView();
				}
					break;
				case Constant.SET_GAME_FEATURE_VIS:{
					addFeaturedView();
				}
					break;	
				default:
					break;
				}
			}
		};
		
		// ENTRY is not CHOOSESTAGE_VIEW, so this first message builds a new MainMenuView.
		lastView = WhichView.ENTRY;
		mHandler.sendEmptyMessage(Constant.MAINMENU_M);
		
	}
	
	public void caculateFontScaleSize() {
		try {

			scale = this.getResources().getDisplayMetrics().scaledDensity;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The feature view is shared and static; it is taken out of its old parent first, because
	 * adding a View that already has a parent throws IllegalStateException.
	 */
	private void addFeaturedView() {
		View featureView = com.doodlemobile.gamecenter.fullscreen.Resources.featureView;
		if (featureView != null) {
			if (featureView.getParent() != null) {
				((ViewGroup) featureView.getParent()).removeView(featureView);
			}
			this.addContentView(featureView, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
		DoodleAds.showBanner(true);
	}

	private void hideFeaturedView() {
		DoodleAds.showBanner(false);
	}
	
	/**
	 * Errors from preloading are swallowed, so a failed preload only means isReadyToDisplay stays
	 * false.
	 */
	public void LoadApploVinVideo()
	{
		try {
			myIncent .preload(this);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Returns true for Search and Back so the system default is skipped, and false for every other
	 * key so those keep their normal handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currView == WhichView.MAINMENU_VIEW) {
				// While the small full-screen promotion is showing, Back sends INACTIVETHISTIME
				// instead of leaving the game.
				if(Platform.isFullScreenSmallShowing())
				{
					getHandler().sendEmptyMessage(INACTIVETHISTIME);
				}
				else
				{
					Constant.gameflag = false;
					finish();
				}			
			} else if (currView == WhichView.GAME_VIEW) {
				if(Platform.isFullScreenSmallShowing())
				{
					getHandler().sendEmptyMessage(INACTIVETHISTIME);
				}
				else
				{
					// Pausing by Back is allowed only after the touch tips have been seen; the
					// same key both opens and closes the pause panel.
					if(Constant.haveTouchTips)
					{
						if(mGameView.getShowPausePanel()==true)
							mGameView.endPause();
						else
							mGameView.beginPause(false);		
					}
				}
			} 
			else if (currView == WhichView.CHOOSESTAGE_VIEW)
			{
				lastView=WhichView.CHOOSESTAGE_VIEW;
				mHandler.sendEmptyMessage(Constant.MAINMENU_M);
			}
			else if (currView == WhichView.COLLECTIONS_VIEW) {
				if (mCollectView != null) {
					if (mCollectView.getIsTouchCollectGift()) {
						mCollectView.setTouchCollectGift(false);
						mCollectView.doDraw();
					} else {
						lastView=WhichView.COLLECTIONS_VIEW;
						mHandler.sendEmptyMessage(Constant.MAINMENU_M);
					}
				}
			} else if (currView == WhichView.STORE_VIEW) {
				// The store screen has no view of its own and is drawn by mCollectView, so Back
				// either closes the gift popup or returns that view to the collection state.
				if (mCollectView != null) {
					if (mCollectView.getIsTouchStoreGift()) {
						mCollectView.setTouchStoreGift(false);
						mCollectView.doDraw();
					} else {
						currView = WhichView.COLLECTIONS_VIEW;
						if (mCollectView != null) {
							mCollectView.initHaveBuyGift();
							mCollectView.doDraw();
						}
					}
				}
			} else if (currView == WhichView.LOADING_VIEW) {
				// back is ignored while loading
			}
			else if(currView == WhichView.HIGHSCORE_VIEW)
			{
				lastView=WhichView.HIGHSCORE_VIEW;
				mHandler.sendEmptyMessage(Constant.MAINMENU_M);
			}
			return true;
		} else {
			return false;
		}
	}
	
	public int getGLVersion() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 shifted right by
		// 16 gives 2.
		int major = info.reqGlEsVersion >>> 16;
		return major;
	}		
	
	public void setBuyDialogData(int giftIndex) { 
		this.giftIndex = giftIndex;
	}
	
	public void setBuySceneDialogData(int buysceneIndex) {
		this.buysceneIndex = buysceneIndex;
		// Values below 1 are clamped to 1 so that the price lookup at buysceneIndex - 1 never goes
		// below index 0.
		if (this.buysceneIndex < 1) {
			this.buysceneIndex = 1; 
		}
	}
	
	public void setSellDialogData(int giftIndex, int storeIndex){
		this.giftIndex = giftIndex;
		this.storeIndex = storeIndex;
	}

	/**
	 * Dialog ids 1 and 2 are the version dialogs and 6 is scene purchase; any other id returns
	 * null and no dialog is created.
	 */
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
        switch(id) 
        { 
        case 1:
        	cvDialog = new CheckVersionDialog(this);
			dialog = cvDialog;
        	break;
        case 2:
			avDialog=new AndroidVersionDialog(this);
			dialog = avDialog;
			break;
        case BUY_SCENE_DIALOG: {
        	buyscenedialog = new Dialog(this, R.style.CustomDialog);
        	buyscenedialog.setContentView(R.layout.buyscenedialog);
        	dialog = buyscenedialog;
        	// Sizes are fractions of the screen; on 720 by 1280 the dialog is 630 by 464 pixels.
        	int DialogWidth = (int)(screenwidth*0.875f);
			int DialogHeight = (int)(screenheight*0.3625f);

			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DialogWidth, DialogHeight); 
			flp.setMargins((int)(screenwidth*0.0f), (int)(screenheight*0.0f), 0, 0);
			RelativeLayout rLayout = (RelativeLayout)buyscenedialog.findViewById(R.id.buysecnedialog);
			rLayout.setLayoutParams(flp);

			int YesWidth = (int)(screenwidth*0.333f);
			int YesHeight = (int)(screenheight*0.075f);

			Button yesbtn = (Button)buyscenedialog.findViewById(R.id.buyyesbtn);

			RelativeLayout.LayoutParams yes_flp = new RelativeLayout.LayoutParams(YesWidth, YesHeight);
			// The Yes button sits 5% of the width from the left, and No sits at 43.75%, both at
			// 26% of the height; each is a third of the width across.
			yes_flp.setMargins((int)(screenwidth*0.05f), (int)(screenheight*0.26f), 0, 0);
			yesbtn.setLayoutParams(yes_flp);

			int NoWidth = (int)(screenwidth*0.333f);
			int NoHeight = (int)(screenheight*0.075f);

			Button nobtn = (Button)buyscenedialog.findViewById(R.id.buynobtn);

			RelativeLayout.LayoutParams no_flp = new RelativeLayout.LayoutParams(NoWidth, NoHeight);
			no_flp.setMargins((int)(screenwidth*0.4375f), (int)(screenheight*0.26f), 0, 0);
			nobtn.setLayoutParams(no_flp);	
        	break;
        }
		default:
			dialog = null;
        }
		return dialog;
	}
	/**
	 * Runs each time a dialog is shown, so the purchase text and click handlers always use the
	 * current buysceneIndex.
	 */
	public void onPrepareDialog(int id, Dialog dialog) {
        switch(id) {
        case 1: {
        	Button bt=((Button)cvDialog.findViewById(R.id.ok_button));
        	bt.setOnClickListener( 
    				new View.OnClickListener(){				
    					public void onClick(View v){
    						// Both version dialogs end the whole process when OK is pressed.
    						System.exit(0);	
    					}
    			});				
        }
        break;
        case 2:
        {
			Button bt=((Button)avDialog.findViewById(R.id.ok));
			bt.setOnClickListener( 
    				new View.OnClickListener(){				
    					public void onClick(View v){
    						System.exit(0);
    					}
    			});	
        }
        	break;
        case BUY_SCENE_DIALOG: {
        	TextView text = (TextView)buyscenedialog.findViewById(R.id.buyprice);

			Typeface tF = Typeface.createFromAsset(getAssets(),"BOOKOSB_0.TTF");
			text.setTypeface(tF);

			text.setTextColor(Color.WHITE);
			text.setText("Do you want to spend " + GiftData.scenePrice[buysceneIndex - 1] + " tickets for unlocking " + GiftData.sceneNames[buysceneIndex - 1] + " ?");
			RelativeLayout.LayoutParams tLayout = (android.widget.RelativeLayout.LayoutParams)text.getLayoutParams();
			// Pixel size is width / 1200 * 64, converted to sp by dividing by scale; for 720 wide
			// at scale 2 this gives 720/1200*64/2 = 19.2 sp, or 38.4 px.
			float textSize = Constant.SCREEN_WIDHT / 1200.0f * BASE_FONT_SIZE/BasketBallActivity.scale;
			if (Constant.SCREEN_WIDHT > 800){
				text.setTextSize(textSize);
				tLayout.setMargins((int)(Constant.zoomx * 10.0f), (int)(Constant.zoomy * 65.0f), 0, 0);
			}else if(Constant.SCREEN_WIDHT >= 800)
			{
				if(Constant.screenDensity<320)
				{
					text.setTextSize(textSize);
					tLayout.setMargins((int)(Constant.ratio_width * 10.0f), (int)(Constant.ratio_height * 70.0f), 0, 0);
				}
				else
				{
					text.setTextSize(textSize);
					tLayout.setMargins((int)(Constant.ratio_width * 10.0f), (int)(Constant.ratio_height * 40.0f), 0, 0);
				}
				
			}
			else if(Constant.SCREEN_WIDHT >= 720){
				text.setTextSize(textSize);
				tLayout.setMargins((int)(Constant.ratio_width * 10.0f), (int)(Constant.zoomy * 40.0f), 0, 0);
			}else if(Constant.SCREEN_WIDHT >= 600){
				if(Constant.screenDensity<=160)
				{
					text.setTextSize(textSize);
					tLayout.setMargins((int)(Constant.ratio_width * 10.0f), (int)(Constant.ratio_height * 70.0f), 0, 0);
				}
				else
				{
					text.setTextSize(textSize);
					tLayout.setMargins((int)(Constant.ratio_width * 10.0f), (int)(Constant.ratio_height * 50.0f), 0, 0);
				}
			}else if(Constant.SCREEN_WIDHT >= 480){
				text.setTextSize(textSize);
				tLayout.setMargins((int)(Constant.ratio_width * 10.0f), (int)(Constant.ratio_height * 30.0f), 0, 0);
			}else{
				text.setTextSize(textSize);
				tLayout.setMargins((int)(Constant.ratio_width * 10.0f), (int)(Constant.ratio_height * 15.0f), 0, 0);
			}
			text.setLayoutParams(tLayout);

			Button theyesbtn = (Button)buyscenedialog.findViewById(R.id.buyyesbtn);
			theyesbtn.setOnClickListener(
				new View.OnClickListener(){
					public void onClick(View v){
						// The balance is read, the stage is marked bought, and the price is taken
						// off both the menu's displayed tickets and the stored total.
						int mMycoins = GamePreference.getInstance(BasketBallActivity.this).getTickets();

						
						GamePreference.getInstance(BasketBallActivity.this).setHaveBuyStage(buysceneIndex, true);
						MainMenuView.setMyTickets(mMycoins - GiftData.scenePrice[buysceneIndex - 1]);
						
						GamePreference.getInstance(BasketBallActivity.this).setTickets(mMycoins - GiftData.scenePrice[buysceneIndex - 1]);

						
						buyscenedialog.dismiss();
						if(GamePreference.getInstance(BasketBallActivity.this).getSoundOn())
							AudioController.getInstance(BasketBallActivity.this).playSound(SoundConstants.SELECT_SCENE, false);			
						FlurryAgent.logEvent("BasketBall ------------------ Buy Scene V2.0: " + GiftData.sceneNames[buysceneIndex - 1]);
					}
				}
			);

			Button thenobtn = (Button)buyscenedialog.findViewById(R.id.buynobtn);
			thenobtn.setOnClickListener(
				new View.OnClickListener(){
					public void onClick(View v){					
						buyscenedialog.dismiss();
					}
				}
			);
        }
			break;
        default:
        	break;
        }
	}
	/**
	 * Must run before any content view is set, because requestWindowFeature is only accepted
	 * before content is added.
	 */
	public void initScreen() {  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int tempHeight = dm.heightPixels;
		int tempWidth = dm.widthPixels;
		Constant.screenDensity = dm.densityDpi;
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		int rawWidth=0;
		int rawHeight=0;
		
		try {
			// getRawHeight and getRawWidth are looked up by reflection; if the lookup or the call
			// fails, both raw sizes stay 0 and the status-bar height becomes 0.
			Class<?>c=Class.forName("android.view.Display");
		Method methodHeight;
		Method methodWidth;
		methodHeight=c.getMethod("getRawHeight");
		methodWidth=c.getMethod("getRawWidth");
		if(methodHeight!=null)
			rawHeight=(Integer) methodHeight.invoke(defaultDisplay); 
		if(methodWidth!=null)
		{
			int www=(Integer) methodWidth.invoke(defaultDisplay); 
			Log.w("display--------------", "rect.www: "+www+" tempWidth:"+tempWidth+"  : "+defaultDisplay.getWidth());
			rawWidth=www;
		}
		} catch (Exception e) {
		}
		
		screenwidth = tempWidth;
		screenheight = tempHeight;
		
		// The shorter side is stored as width and the longer as height, whatever the reported
		// orientation.
		if (tempHeight > tempWidth) {
			Constant.SCREEN_HEIGHT = tempHeight;
			Constant.SCREEN_WIDHT = tempWidth;
		} else {
			Constant.SCREEN_HEIGHT = tempWidth;
			Constant.SCREEN_WIDHT = tempHeight;
		}
		// The larger raw display size minus the usable height is taken as the status bar height
		if(rawHeight>rawWidth)
			rawWidth=rawHeight;
		if(rawWidth==0)
			Constant.SCREEN_STATUSBAR_HEIGHT=0;
		else
			Constant.SCREEN_STATUSBAR_HEIGHT=rawWidth-Constant.SCREEN_HEIGHT;
		// Scale factors are relative to a 480 by 800 layout; 720 by 1280 gives zoomx 1.5 and zoomy
		// 1.6.
		Constant.zoomx = Constant.SCREEN_WIDHT / 480.0f;
		Constant.zoomy = Constant.SCREEN_HEIGHT / 800.0f;
		
		// The smaller factor is used for both axes so the layout keeps its aspect ratio, and the
		// spare space is split evenly by sXtart and sYtart; in the example this gives 1.5, offsets
		// 0 and 40.
		if (Constant.zoomx > Constant.zoomy) {
			Constant.ratio_width = Constant.ratio_height = Constant.zoomy;
		} else {
			Constant.ratio_width = Constant.ratio_height = Constant.zoomx;
		}
		Constant.sXtart = (Constant.SCREEN_WIDHT - Constant.ratio_width * 480.0f) / 2;
		Constant.sYtart = (Constant.SCREEN_HEIGHT - Constant.ratio_height * 800.0f) / 2;
		
		try{ 
			// Looks up the system status_bar_height dimension by reflection, but keeps its value
			// only below API 13 on screens wider than 720 at 160 dpi or less; otherwise
			// StatusBarHeight_Small32 is 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field statusBarHeightField = c.getField("status_bar_height");
		    int statusBarHeightId = Integer.parseInt(statusBarHeightField.get(obj).toString());  
		    float statusbarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
		    if (Build.VERSION.SDK_INT < 13)
		    {
		    	if(Constant.SCREEN_WIDHT> 720 &&Constant.screenDensity <= 160)
	 			{
	 				Constant.StatusBarHeight_Small32 = statusbarHeight;
	 			}
	 			else
	 			{
	 				Constant.StatusBarHeight_Small32 = 0;
	 			}
		    }
			else
				Constant.StatusBarHeight_Small32 = 0;
	 			
	 	}
	 	catch(Exception e)
	 	{
	 		e.printStackTrace();
	 	}
 		
	}
	
	public Handler getHandler()
	{
		return mHandler;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	protected void onStart() {
		super.onStart();
		// Starts the analytics session; onStop ends it, so the two calls must stay paired.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
		Platform.onStart();
	}
	
	protected void onPause() {
		super.onPause();
		Platform.onPause();
		// Leaving the app once counts as having seen the touch tips, so pause by Back becomes
		// available on the next run.
		if (!Constant.haveTouchTips) {
			Constant.haveTouchTips = true;
			GamePreference.getInstance(this).setTouchTip(true);
		}
		DoodleAds.onPause();
		AudioController.getInstance(this).pauseMusic();
		if (mGameView!=null){
			// If loading has not finished, music stops and the player goes back to stage selection
			// instead of pausing a game that is only half loaded.
			if(!Constant.hasLoadOk)
			{
				AudioController.getInstance(BasketBallActivity.this).stopMusic();
				mHandler.sendEmptyMessage(Constant.CHOOSESTAGE_M);
			}
			else
			{
				mGameView.beginPause(true);	
			}
		}
		if(mMainMenuView!=null)
		{
			// A menu that is still loading ends the activity rather than pausing it.
			if(mMainMenuView.isLoading)
				finish();
			else
				mMainMenuView.pause();
		}
		
	}
		
	protected void onResume() {
		super.onResume();
		Platform.onResume();
		if(GamePreference.getInstance(this).getMusicOn())
		AudioController.getInstance(this).resumeMusic();
		DoodleAds.onResume();
		
		if(mMainMenuView!=null)
		{
			mMainMenuView.doDraw();
			// After the more-games button has taken the user away, the menu's button animation is
			// reset on return.
			if(mMainMenuView.bHavePressMoreGames)
			{
				mMainMenuView.resetButtonMove();
			}
			if(mMainMenuView!=null)
				mMainMenuView.resume();
		}

	}
	
	protected void onStop() {
		super.onStop();
		Platform.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		Platform.onDestroy();
		DoodleHelper.destory();
		DoodleAds.onDestroy();
		try {
			// The shared physics world is destroyed and cleared so a later instance starts clean;
			// errors during teardown are ignored.
			if (Constant.world != null) {
				Constant.world.destroy();
				Constant.world = null;
			}

		} catch (Exception e) {

		}
		
		if(mMainMenuView!=null)
		{
			mMainMenuView.recycleBitmap();
		}	

		recyclyConstantBitmap();
		Constant.gameflag = false;
		Constant.phythread = null;
		System.gc();

	}
	
	/**
	 * Frees the splash and loading bitmaps held in static fields and nulls them, so later null
	 * checks know they are gone.
	 */
	void recyclyConstantBitmap() {
		if (Constant.loading != null) {
			Constant.loading.recycle();
			Constant.loading = null;
		}
		if (Constant.progressbar != null) {
			Constant.progressbar.recycle();
			Constant.progressbar = null;
		}
		if (Constant.loadingbarbg != null) {
			Constant.loadingbarbg.recycle();
			Constant.loadingbarbg = null;
		}
		if (Constant.loadingword != null) {
			Constant.loadingword.recycle();
			Constant.loadingword = null;
		}
	}

	public MainMenuView getMainMenuView() {
		return mMainMenuView;
	}	
	
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
		
	public boolean isReadyToDisplay(){
		 // False when the rewarded-video object was never created, for example below API 16.
		 return myIncent!=null&& myIncent.isAdReadyToDisplay();
	}
	

	 /**
	  * Saves the caller's tag before showing the video so that the playback and display callbacks
	  * can reward the right view.
	  */
	 public void show(int type){
		 try {
			 if(isReadyToDisplay()&&shouldHaveVideo)
			 {
				 Log.v("test", "viewType = "+type);
				 viewType = type;
				 myIncent.show(BasketBallActivity.this, null, playbackListener, displayListener, null);
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 

		private AppLovinAdVideoPlaybackListener playbackListener = new AppLovinAdVideoPlaybackListener(){

			@Override
			public void videoPlaybackBegan(AppLovinAd ad) {
				Log.v("test", "videoPlaybackBegan");
			}

			@Override
			public void videoPlaybackEnded(AppLovinAd ad, double percentViewed,
					boolean fullyWatched) {
				Log.v("test", "videoPlaybackEnded");
			    
				// Menu and shop rewards are given when playback ends; the game-view reward waits
				// for the ad to close in adHidden.
				if(viewType == MAIN_VIEW_TV)
				{
					synchronized (mMainMenuView) {
						mMainMenuView.tvShowResults();
					}
				}
				else if(viewType == SHOP_VIEW_TV)
				{
					synchronized (mCollectView) {
						mCollectView.tvShowResults();
					}
				}
			}
	    };
	    
	    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener(){
			@Override
			public void adHidden(AppLovinAd ad) {
				Log.v("test", "adHidden");
				if(viewType == GL_VIEW_TV)
				{
					synchronized (mGameView) {
						mGameView.tvShowResults();
					}
				}
				// After each ad closes, the next one is preloaded so a video can be ready for the
				// next request.
				myIncent.preload(null);
			}

			@Override
			public void adDisplayed(AppLovinAd ad) {
				Log.v("test", "adDisplayed");
			}
	    };
	    @Override
	    public void adReceived(AppLovinAd ad) {
			Log.v("test", "success get tv");
		}

		@Override
		public void failedToReceiveAd(int errorCode) {
			Log.v("test", "failed get tv");
		}
		
		public void initTapjoy() {
		}

		@Override
		public void onInterstitialAdClosed() {
			
		}

		@Override
		public void onInterstitialAdLoadError(AdsType type, int errorCode) {
			
		}

		@Override
		public void onInterstitialAdLoaded() {
			
		}

		@Override
		public void onVideoAdLoadError(AdsType type, int errorCode) {
			
		}

		@Override
		public void onVideoAdShowFailed(AdsType type) {
			
		}

		@Override
		public void onVideoAdsClosed(AdsType type) {
			
		}

		@Override
		public void onVideoAdsReady(AdsType type) {
			
		}

		@Override
		public void onVideoAdsSkipped(AdsType type) {
			
		}

		@Override
		public void onVideoShowStart(AdsType type) {
			
		}

		/**
		 * Configures one standard AdMob banner; the interstitial list has one entry and the video
		 * list is empty.
		 */
		@Override
		public BannerConfig[] getAdmobBannerConfigs() {
			return new BannerConfig[] { new BannerConfig(AdsType.Admob, "ADMOB_BANNER_UNIT_ID",
					true,BannerSize.BANNER),};
		}

		@Override
		public DAdsConfig[] getInterstitialConfigs() {
			return new DAdsConfig[] {
					 new DAdsConfig(AdsType.Admob,
					 "ADMOB_INTERSTITIAL_UNIT_ID"),};
		}

		@Override
		public Activity getActivity() {
			return this;
		}

		@Override
		public DAdsConfig[] getVideoAdsConfigs() {
			return new DAdsConfig[] {};
		}


		@Override
		public int onAdaptiveBannerHeight(int height) {
			return 0;
		}
}
