/*
 * Renders and drives the game's main menu and its stage chooser on one SurfaceView, switching
 * between them by the activity's currView. A draw thread repaints about every 10 ms through
 * doDraw. A loader thread started in surfaceCreated decodes every bitmap and then clears
 * isLoading, and until then both screens paint only the shared loading background and word.
 * Short-lived worker threads animate shared offset fields: resetButtonMove slides the four menu
 * buttons in, resetButtonLeave slides them out and then dispatches the chosen action, and
 * resetChooseMove eases the stage strip back after a drag. The touch handlers read and set the
 * same flags, so the menu ignores taps until the slide-in has fully stopped, and the chooser
 * ignores taps once a stage launch has begun.
 */
package com.zalledor.basketball.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.doodlemobile.gamecenter.Platform;
import com.flurry.android.FlurryAgent;
import com.zalledor.basketball.BasketBallActivity;
import com.zalledor.basketball.R;
import com.zalledor.basketball.other.DoodleHelper;
import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.other.WhichView;
import com.zalledor.basketball.sound.AudioController;
import com.zalledor.basketball.sound.SoundConstants;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.util.GiftData;

import java.io.IOException;
import java.io.InputStream;

public class MainMenuView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	
	/**
	 * Decoding options shared by every BitmapFactory call here. The constructor clears inScaled so
	 * images keep their pixel size and are scaled only by the Constant ratios when drawn.
	 */
	BitmapFactory.Options options;
	BasketBallActivity activity;
	Canvas canvas;
	SurfaceHolder holder;
	private Thread drawThread;
	Paint paint;
	Paint textPaint;
	Paint stagepricetextPaint;
	// Home View Related
	
	public static float BUTTONSCALE = 0.7f;
	
	/**
	 * Menu button sizes in unscaled layout units. Hit tests multiply them by Constant.ratio_width
	 * or ratio_height, and PLAY_BUTTON_WIDTH also sets the off-screen offsets that the slide
	 * animations start from and exit to.
	 */
	public static float BUTTON_HEIGHT = 94;
	public static float PLAY_BUTTON_WIDTH = 418;
	public static float COLLECTIONS_BUTTON_WIDTH = 359;
	public static float HIGHSCORE_BUTTON_WIDTH = 309;
	public static float MOREGAME_BUTTON_WIDTH = 273;
	
	/**
	 * The small round buttons' hit boxes are 87 units scaled by BUTTONSCALE, so 87 * 0.7 = 60.9
	 * units before the screen ratio is applied.
	 */
	public static float RATE_BUTTON_WIDTH =BUTTONSCALE*87;
	public static float SCORE_BUTTON_WIDTH =BUTTONSCALE*87;
	public static float RATE_BUTTON_HEIGHT =BUTTONSCALE*87;
	public static float SCORE_BUTTON_HEIGHT =BUTTONSCALE*87;
	
	public static float MUSIC_BUTTON_WIDTH = BUTTONSCALE*87;
	public static float MUSIC_BUTTON_HEIGHT = BUTTONSCALE*87;	
	public static float SOUND_BUTTON_WIDTH =BUTTONSCALE*87;
	public static float SOUND_BUTTON_HEIGHT = BUTTONSCALE*87;
	

	Bitmap bm_play;
	Bitmap bm_collections;
	Bitmap bm_highscore;
	Bitmap bm_moregame;	
	Bitmap bm_playcover;
	Bitmap bm_collectionscover;
	Bitmap bm_highscorecover;
	Bitmap bm_moregamecover;
	
	
	Bitmap bm_rate;
	Bitmap bm_vibratoron;
	Bitmap bm_vibratoroff;
	Bitmap bm_music;
	Bitmap bm_musicoff;
	Bitmap bm_sound;
	Bitmap bm_soundoff;
	
	/**
	 * Source and destination rects for the cover images, which are drawn over each menu button
	 * once it has settled. initBitmap sizes each one from its own bitmap.
	 */
	RectF dstMoreGamesCover ;
	Rect srcMoreGamesCover ;	
	
	RectF dstCollectionsCover ;
	Rect srcCollectionsCover ;
	
	RectF dstHighScoreCover ;
	Rect srcHighScoreCover ;	
	
	RectF dstPlayCover ;
	Rect srcPlayCover ;
	
	
	RectF dstCollections ;
	Rect srcCollections ;

	RectF dstHighScore ;
	Rect srcHighScore ;
	
	RectF dstPlay ;
	Rect srcPlay ;
	
	RectF dstMoreGames ;
	Rect srcMoreGames ;
	
	
	
	/**
	 * dstRate draws a small button at rest, and dstLargeRate draws the same image 1.2 times larger
	 * while it is pressed. initBitmap builds both from the sound-off bitmap's size.
	 */
	RectF dstRate ;
	
	RectF dstLargeRate;
	
	Rect srcRate;
	
	/**
	 * The loading background and word map fixed 480x800 and 256x64 sources to the screen through
	 * zoomx and zoomy, independent of initBitmap. This lets them be drawn before any menu bitmap
	 * exists.
	 */
	Rect srcLoadingBg = new Rect(0,0,480,800);
	RectF dstLoadingBg = new RectF(0,0,480*Constant.zoomx,800*Constant.zoomy);
	
	Rect srcLoadingWord = new Rect(0,0,256,64);
	RectF dstLoadingWord = new RectF(0,0,256*Constant.zoomx,64*Constant.zoomy);
	
	Bitmap bm_playChoose;
	Bitmap bm_tvChoose;
	RectF dstRTV;
	Rect srcRTV;
	Bitmap bm_tvpress;
	Bitmap bm_playpress;
	RectF dstRPlay;
	Rect srcRPlay;
	Bitmap bm_choose_bg;
	RectF dstRChooseBg;
	Rect srcRChooseBg;
	Bitmap[] bm_stage;
	RectF dstRStage;
	Rect srcRStage;	
	Rect srcRTicket;
	RectF dstRTicket;
	Bitmap bm_locks;
	RectF dstRLock;
	Rect srcRLock;
	
	Bitmap bm_stagetickets;
	Bitmap bm_buy;
	Bitmap bm_buypress;
	
	/**
	 * Start of the loading screen. The constructor sets it only when the previous view was ENTRY,
	 * and the loader thread measures its 5 and 10 second limits from it.
	 */
	long loadingBeginTime;
	public static final int SHOWFULLSCREEN = 10001;
	boolean isShowFeatureScreen = true;

	/**
	 * Guards the SHOWFULLSCREEN message so the loader thread sends it at most once.
	 */
	boolean loadingShowCompleted;
	
	/**
	 * This Handler is bound to the looper of the thread that constructed the view. The loader
	 * thread posts SHOWFULLSCREEN here so the Platform handler call is made from that thread
	 * rather than from the worker.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what == SHOWFULLSCREEN){
				Platform.getHandler(activity).sendEmptyMessage(9);
			}
		}
	};
	
	
	
	// Home View Related
	
	public boolean isLoading;
	
	
	/**
	 * Pressed flags for the main menu. They are set on ACTION_DOWN inside a button and cleared on
	 * ACTION_UP, and onDrawMainView draws a pressed button enlarged or shifted.
	 */
	boolean isPlay;
	/**
	 * isPlayChoose, isTVChoose and isBuy are the chooser's pressed flags. They are set on
	 * ACTION_DOWN and cleared on release.
	 */
	boolean isPlayChoose;
	boolean isTVChoose;
	float movebtnx;
	float movebtny;
	float movemoregamebtnx;
	
	boolean isCollections;
	boolean isHighScore;
	boolean isMoreGame;
	boolean isVibratorOn;
	boolean isVibratorOff;
	boolean isRate;
	boolean isScore;
	boolean isMusic;
	boolean isMusicOff;
	boolean isSound;
	boolean isSoundOff;
	
	boolean isBuy;
	
	/**
	 * Set on a confirmed tap of the matching menu button. Once all four buttons are off screen,
	 * resetButtonLeave reads these to choose which action to dispatch and clears the one it
	 * handles. The !bPress guard in onTouchMainView stops a second tap from starting another exit
	 * thread.
	 */
	public boolean bPressPlay=false;
	public boolean bPressCollection=false;	
	public boolean bPressMoreGames=false;
	public boolean bPressHighScore=false;
	/**
	 * resetButtonLeave sets each of these as its button reaches its exit position, and the exit
	 * thread ends only when all four are true.
	 */
	boolean bPlayMiss = false;
	boolean bCollectionMiss = false;
	boolean bMoreGamesMiss = false;
	boolean bHighScoreMiss = false;
	/**
	 * Set when the rate button fires and in surfaceDestroyed. While it is true, the loader thread
	 * skips starting the slide-in when it finishes.
	 */
	boolean bHavePressRate = false;
	public boolean bHavePressMoreGames = false;
	
	/**
	 * Multiplier on every animation step, chosen by initMoveScale: 2 on screens with zoomx below
	 * 1, otherwise 1.
	 */
	public float moveScale = 1;
	
	/**
	 * Per-tick steps of the slide-in, in units multiplied by zoomx and moveScale: 40 while moving
	 * right toward the overshoot, and 20 while settling back left.
	 */
	int btnmoverightspan = 40;
	int btnmoveleftspan = 20;

	/**
	 * Set once a stage launch message is sent. After that, onTouchChooseView ignores every later
	 * touch on this instance.
	 */
	boolean bHaveTouch = false;
	
	/**
	 * Ticket count shown on the chooser. initChooseView loads it, every instance shares it through
	 * setMyTickets, and the buy checks compare it to GiftData.scenePrice.
	 */
	static int mytickets;

	
	
	/**
	 * Added to the small buttons, the loading word and the chooser positions. The four sliding
	 * menu buttons do not use it; they use the zero sXtart instead.
	 */
	float globalXstart = Constant.sXtart;
	float globalYstart = Constant.sYtart;
	
	
	
	// Home View
	float sXtart = 0.f;
	float sYtart = 0.f;
	/**
	 * Menu button anchors in 480x800 layout units, scaled by ratio_width and ratio_height. The -30
	 * left edge puts each button slightly past the screen's left side, so even at animated offset
	 * 0 part of it stays off screen.
	 */
	private final float PLAYBUTTON_LEFT = (-30)*Constant.ratio_width + sXtart;
	private final float PLAY_TOP = (240)*Constant.ratio_height + sYtart;
	private final float COLLECTIONSBUTTON_LEFT = (-30)*Constant.ratio_width  + sXtart;
	private final float COLLECTIONS_TOP = (330)*Constant.ratio_height + sYtart;
	private final float HIGHSCORE_LEFT = (-30)*Constant.ratio_width  + sXtart;
	private final float HIGHSCORE_TOP = (420)*Constant.ratio_height + sYtart;
	private final float MOREGAME_LEFT = (-30)*Constant.ratio_width  +sXtart;
	private final float MOREGAME_TOP = (510)*Constant.ratio_height + sYtart;
	
	/**
	 * Each cover's top sits 25 units below its button's top. The left edges alternate between -2
	 * and +2 units.
	 */
	private final float PLAYCOVER_LEFT = (-2.f)*Constant.ratio_width  + sXtart;
	private final float PLAYCOVER_TOP = PLAY_TOP + 25*Constant.ratio_height  ;
	private final float COLLECTIONSCOVER_LEFT = (+2.f)*Constant.ratio_width  +sXtart;
	private final float COLLECTIONSCOVER_TOP = COLLECTIONS_TOP + 25*Constant.ratio_height  ;
	private final float MORECOVER_LEFT = (-2.f)*Constant.ratio_width  + sXtart;
	private final float MORECOVER_TOP = HIGHSCORE_TOP + 25*Constant.ratio_height  ;
	private final float MOREGAMESCOVER_LEFT = (+2.f)*Constant.ratio_width  +sXtart;
	private final float MOREGAMESCOVER_TOP = MOREGAME_TOP + 25*Constant.ratio_height  ;
	 
	/**
	 * The four small buttons share one row at 620, spaced 100 units apart from 50 to 350, each
	 * shifted by globalXstart.
	 */
	private final float RATEBUTTON_LEFT = (350)*Constant.ratio_width+globalXstart;
	private final float RATEBUTTON_TOP = (620)*Constant.ratio_height+sYtart;
	
	private final float SCOREBUTTON_LEFT = (250)*Constant.ratio_width+globalXstart;
	private final float SCOREBUTTON_TOP = (620)*Constant.ratio_height+sYtart;

	private final float SOUNDBUTTON_LEFT = (50)*Constant.ratio_width+globalXstart;
	private final float SOUNDBUTTON_TOP = (620)*Constant.ratio_height+sYtart;
	
	private final float MUSICBUTTON_LEFT = (150)*Constant.ratio_width+globalXstart;
	private final float MUSICBUTTON_TOP = (620)*Constant.ratio_height+sYtart;
	
	private final float LOADINDWORD_LEFT = (114)*Constant.ratio_width+globalXstart;
	private final float LOADINDWORD_TOP = (670)*Constant.ratio_height+sYtart;
	// Home View
	
	private final float PLAY_BUTTON_LEFT = (120)*Constant.ratio_width+globalXstart;
	/**
	 * The chooser's play or buy button. Its hit box is 235 by 80 units scaled by the screen
	 * ratios, placed at 120,660 plus globalXstart.
	 */
	private final float PLAY_BUTTON_TOP = (660)*Constant.ratio_height+sYtart;
	
	private final float PLAY_BUTTON_WIDTH_CHOOSE = (235)*Constant.ratio_width;
	private final float PLAY_BUTTON_HEIGHT = (80)*Constant.ratio_height;
	
	/**
	 * TV button box. Both drawing and touch handling use it only while
	 * BasketBallActivity.shouldHaveVideo is true.
	 */
	private final float TV_BUTTON_LEFT = (305)*Constant.ratio_width + 2*globalXstart;
	private final float TV_BUTTON_TOP = sYtart + (0*Constant.ratio_height);
	
	private final float TV_BUTTON_WIDTH_CHOOSE = (175f)*Constant.ratio_width;
	private final float TV_BUTTON_HEIGHT = (76f)*Constant.ratio_height;
	
	private final float MY_TICKET_LEFT = sXtart + (-5f)*Constant.ratio_width;
	private final float MY_TICKET_TOP = sYtart+(-5f)*Constant.ratio_height;
	
	/**
	 * Base position for the ticket count. onDrawChooseView moves it 15 units left for four digits
	 * and 25 units left for five or more.
	 */
	private final float MY_TICKET_NUM_LEFT = sXtart+(35f)*Constant.ratio_width;
	private final float MY_TICKET_NUM_TOP = sYtart+(43f)*Constant.ratio_height;
	
	/**
	 * Stage card layout: each card is STAGE_WIDTH wide with STAGE_SPAN between cards. The strip
	 * therefore advances 294 + 30 = 324 units per page before ratio scaling.
	 */
	private final float STAGE_LEFT = (90)*Constant.ratio_width+globalXstart;
	private final float STAGE_TOP = sYtart+(120)*Constant.ratio_height;	
	private final float TOAST_LEFT = sXtart+(0)*Constant.ratio_width;
	private final float TOAST_TOP = sYtart+(-50)*Constant.ratio_height;
	
	/**
	 * Offsets inside a card for the lock, the price tag and the price text. They are applied after
	 * the canvas has been translated to that card.
	 */
	private final float STAGE_TICKET_TOP = (442)*Constant.ratio_width;
	private final float STAGE_LOCK_OFFSETX = (10)*Constant.ratio_width;
	private final float STAGE_LOCK_OFFSETY = (48)*Constant.ratio_height;
	private final float STAGE_PRICE_NUM_OFFX = (10)*Constant.ratio_width;
	private final float STAGE_PRICE_NUM_OFFY = (480)*Constant.ratio_height;
	private final float STAGE_WIDTH = (294)*Constant.ratio_width;	
	private final float STAGE_HEIGHT = (503)*Constant.ratio_height;
	private final float STAGE_SPAN = (30)*Constant.ratio_width;
	
	private float beginx;
	/**
	 * Starting offsets for the slide-in, set further left for lower buttons so they arrive one
	 * after another. With PLAY_BUTTON_WIDTH 418 they are about -585, -961, -1338 and -1630 units.
	 */
	public float playoffx = -PLAY_BUTTON_WIDTH*1.4f;
	public float collectoffx = -PLAY_BUTTON_WIDTH*2.3f;
	public float highscoreoffx = -PLAY_BUTTON_WIDTH*3.2f;
	public float moregamesoffx = -PLAY_BUTTON_WIDTH*3.9f;
	/**
	 * During the slide-in, each flag is set when its button reaches the right overshoot at
	 * 30*zoomx and starts settling back. Because it is still true afterwards, resetButtonLeave
	 * first nudges the button right again before sliding it out.
	 */
	public boolean bPlaytouch = false;
	public boolean bCollecttouch = false;
	public boolean bMoreGamestouch = false;
	public boolean bHighScoretouch = false;
	/**
	 * True once a button has settled at offset 0. onDrawMainView draws its cover only then, and
	 * onTouchMainView accepts taps only when all four are true. In resetButtonLeave a lower button
	 * moves only after the play button's exit clears its flag.
	 */
	public boolean bStopPlayMove = false;
	public boolean bStopCollectionMove = false;
	public boolean bStopHighScoreMove = false;
	public boolean bStopMoreGamesMove = false;
	long buttonleavebegintime;
	long buttonmovebegintime;
	/**
	 * Fixed offset used for a pressed menu button in place of its animated offset, nudging it 10
	 * units right.
	 */
	float xstar = 10*Constant.ratio_width;
	float ystar = 0;
	float rxstar = -10*Constant.ratio_width*BUTTONSCALE;
	float rystar = -10*Constant.ratio_height*BUTTONSCALE;
	//scene choose

	private float offx;
	/**
	 * offsetx is the strip position for the current page, -currentpage * (STAGE_WIDTH +
	 * STAGE_SPAN). offx is the live drag distance, or what is left of it, and resetChooseMove
	 * eases it back to 0. Drawing adds both values, while stage hit tests use only offsetx.
	 */
	private float offsetx;
	/**
	 * Copied at the start of each chooser frame, so all six cards in that frame use the same
	 * offsets even if the touch or easing thread changes the fields meanwhile.
	 */
	float stopoffsetx;
	float stopmovespanx;
	private float needmovex;
	private float lastx;
	
	private boolean turnRight;
	/**
	 * ismoving is true from ACTION_DOWN to ACTION_UP and pauses the easing thread so it leaves
	 * offx alone during a drag.
	 */
	private boolean ismoving;
	/**
	 * isHit marks a release within threshold of the press point, which is treated as a tap rather
	 * than a swipe.
	 */
	private boolean isHit;
	
	/**
	 * A swipe must move more than 10 units, scaled by ratio_width, to change page.
	 */
	private final float threshold=10*Constant.ratio_width;
	/**
	 * Number of stage cards; bm_stage and the page index run from 0 to 5. Stage 0 is always
	 * playable, while stages 1 to 5 show a lock and price until bought.
	 */
	private final int STAGENUM=6;
	private int currentpage;
	
	/**
	 * surfaceDestroyed clears this to end run's loop.
	 */
	private boolean drawThreadRunning = true;
	
	/**
	 * Keeps the chooser easing thread alive. resetChooseMove sets it, and resetButtonLeave checks
	 * it so it does not start a second easing thread.
	 */
	boolean threadflag;
	/**
	 * Bitmaps are not decoded here; the loader thread started by surfaceCreated decodes them.
	 * isLoading therefore starts true, and both screens show only the loading art until that
	 * thread clears it. The paints and the ticket count come from initChooseView, and the
	 * animation step from initMoveScale.
	 */
	public MainMenuView(BasketBallActivity activity) {
		super(activity);
		this.activity = activity;		
		this.getHolder().addCallback(this);
		options = new BitmapFactory.Options();
		options.inScaled=false;	
		paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);	
		isLoading = true;
		loadingShowCompleted = false;
		// Only the first entry into the menu times the loading screen. On any other arrival,
		// loading ends as soon as the bitmaps are decoded.
		if(this.activity.lastView==WhichView.ENTRY)
			loadingBeginTime = System.currentTimeMillis();

		threadflag=false;
		initChooseView();
		initMoveScale();
		Log.w("activity-------------","MainMenuConstruct");

	}



	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Touches are refused while isLoading is set. Otherwise the raw action and position go to the
	 * handler for whichever screen currView names. Returning true keeps the later events of the
	 * gesture arriving.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(isLoading)
			return false;
		float x = ev.getX();
		float y = ev.getY();
		if(activity.currView == WhichView.MAINMENU_VIEW)
			onTouchMainView(ev.getAction(), x, y);
	    else
	    	onTouchChooseView(ev.getAction(), x, y);
		return true;
	}
	boolean isLoadingChooose=true;
	/**
	 * Draws the menu background every frame, reloading it from assets into Constant if it is
	 * missing or recycled. The rest is painted in order: small buttons, then the four sliding
	 * buttons, then their covers on top.
	 */
	public void onDrawMainView(Canvas canvas){	
		if(canvas == null)return;
		super.onDraw(canvas);

		if(Constant.loading==null||Constant.loading.isRecycled())
		{
			try {
				Constant.loadSingleBitmapFromAssets(getResources(), "images/mainmenu_bg.jpg", Constant.loadingBITMAP);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		canvas.drawBitmap(Constant.loading, srcLoadingBg, dstLoadingBg, paint);
		// During loading only the background and the loading word are drawn, because the menu
		// bitmaps may still be being decoded on the loader thread.
		if(isLoading){
			if(Constant.loadingword==null||Constant.loadingword.isRecycled())
			{
				try {
					Constant.loadSingleBitmapFromAssets(getResources(), "images/loadingword.jpg", Constant.loadingwordBITMAP);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			canvas.save();
			canvas.translate(LOADINDWORD_LEFT, LOADINDWORD_TOP);
			canvas.drawBitmap(Constant.loadingword,srcLoadingWord, dstLoadingWord, paint);	
			canvas.restore();
		}
		else{
			
			// Each toggle picks its on or off image from the stored preference. When pressed, it
			// is drawn through dstLargeRate and shifted by movebtnx and movebtny, so the image 1.2
			// times larger stays centred on the same spot.
			if(GamePreference.getInstance(activity).getVibratorOn()){
				if(isVibratorOn){
					canvas.save();
					canvas.translate(SCOREBUTTON_LEFT + movebtnx, SCOREBUTTON_TOP+movebtny);
					canvas.drawBitmap(bm_vibratoron,srcRate, dstLargeRate, paint);	
					canvas.restore();
				}
				else{
					canvas.save();
					canvas.translate(SCOREBUTTON_LEFT, SCOREBUTTON_TOP);
					canvas.drawBitmap(bm_vibratoron,srcRate, dstRate, paint);	
					canvas.restore();	
				}
				
			}
			else{
				if(isVibratorOff){
					canvas.save();
					canvas.translate(SCOREBUTTON_LEFT + movebtnx, SCOREBUTTON_TOP+movebtny);
					canvas.drawBitmap(bm_vibratoroff,srcRate, dstLargeRate, paint);	
					canvas.restore();
				}
				else{
					canvas.save();
					canvas.translate(SCOREBUTTON_LEFT, SCOREBUTTON_TOP);
					canvas.drawBitmap(bm_vibratoroff,srcRate, dstRate, paint);	
					canvas.restore();	
				}
								
			}
			if(GamePreference.getInstance(activity).getMusicOn()){
				if(isMusic ){
					canvas.save();
					canvas.translate(MUSICBUTTON_LEFT + movebtnx, MUSICBUTTON_TOP+ movebtny);
					canvas.drawBitmap(bm_music,srcRate, dstLargeRate, paint);
					canvas.restore();
				}
				else{
					canvas.save();
					canvas.translate(MUSICBUTTON_LEFT, MUSICBUTTON_TOP);
					canvas.drawBitmap(bm_music,srcRate, dstRate, paint);	
					canvas.restore();	
				}
				
			}
			else{
				if(isMusicOff){
					canvas.save();
					canvas.translate(MUSICBUTTON_LEFT + movebtnx, MUSICBUTTON_TOP+ movebtny);
					canvas.drawBitmap(bm_musicoff,srcRate, dstLargeRate, paint);
					canvas.restore();
				}
				else{
					canvas.save();
					canvas.translate(MUSICBUTTON_LEFT, MUSICBUTTON_TOP);
					canvas.drawBitmap(bm_musicoff,srcRate, dstRate, paint);	
					canvas.restore();	
				}
				
			}
			
			if(GamePreference.getInstance(activity).getSoundOn()){
				if(isSound){
					canvas.save();
					canvas.translate(SOUNDBUTTON_LEFT + movebtnx, SOUNDBUTTON_TOP+ movebtny);
					canvas.drawBitmap(bm_sound,srcRate, dstLargeRate, paint);	
					canvas.restore();	
				}
				else{
					canvas.save();
					canvas.translate(SOUNDBUTTON_LEFT, SOUNDBUTTON_TOP);
					canvas.drawBitmap(bm_sound,srcRate, dstRate, paint);	
					canvas.restore();	
				}
								
			}
			else{
				if(isSoundOff){
					canvas.save();
					canvas.translate(SOUNDBUTTON_LEFT + movebtnx, SOUNDBUTTON_TOP+ movebtny);
					canvas.drawBitmap(bm_soundoff,srcRate, dstLargeRate, paint);	
					canvas.restore();
				}
				else{
					canvas.save();
					canvas.translate(SOUNDBUTTON_LEFT, SOUNDBUTTON_TOP);
					canvas.drawBitmap(bm_soundoff,srcRate, dstRate, paint);	
					canvas.restore();	
				}
							
			}
			
			if(isRate){
				canvas.save();
				canvas.translate(RATEBUTTON_LEFT + movebtnx, SOUNDBUTTON_TOP+movebtny);
				canvas.drawBitmap(bm_rate,srcRate, dstLargeRate, paint);			
				canvas.restore();
			}
			else{
				canvas.save();
				canvas.translate(RATEBUTTON_LEFT, RATEBUTTON_TOP);
				canvas.drawBitmap(bm_rate,srcRate, dstRate, paint);			
				canvas.restore();
			}
		
			// A pressed menu button is pinned at xstar. Otherwise it follows the offset the slide
			// threads animate, which is 0 once it has settled.
			if(isPlay ){
				canvas.save();
				canvas.translate(PLAYBUTTON_LEFT+xstar, PLAY_TOP);
				canvas.drawBitmap(bm_play,srcPlay, dstPlay, paint);			
				canvas.restore();
			}
			else{
				canvas.save();
				canvas.translate(PLAYBUTTON_LEFT+playoffx, PLAY_TOP);
				canvas.drawBitmap(bm_play,srcPlay, dstPlay, paint);			
				canvas.restore();					
			}
			if(isCollections){

				canvas.save();
				canvas.translate(COLLECTIONSBUTTON_LEFT+xstar, COLLECTIONS_TOP);
				canvas.drawBitmap(bm_collections,srcCollections, dstCollections, paint);			
				canvas.restore();
			}
			else{
				canvas.save();
				canvas.translate(COLLECTIONSBUTTON_LEFT+collectoffx, COLLECTIONS_TOP);
				canvas.drawBitmap(bm_collections,srcCollections, dstCollections, paint);			
				canvas.restore();					
			}
			if(isHighScore){

				canvas.save();
				canvas.translate(HIGHSCORE_LEFT+xstar, HIGHSCORE_TOP);
				canvas.drawBitmap(bm_highscore,srcHighScore, dstHighScore, paint);				
				canvas.restore();
			}
			else{
				canvas.save();
				canvas.translate(HIGHSCORE_LEFT+highscoreoffx, HIGHSCORE_TOP);
				canvas.drawBitmap(bm_highscore,srcHighScore, dstHighScore, paint);			
				canvas.restore();					
			}			
			
			if(isMoreGame){

				canvas.save();
				canvas.translate(MOREGAME_LEFT+xstar, MOREGAME_TOP);
				canvas.drawBitmap(bm_moregame,srcMoreGames, dstMoreGames, paint);			
				canvas.restore();
			}
			else{
				canvas.save();
				canvas.translate(MOREGAME_LEFT+moregamesoffx, MOREGAME_TOP);
				canvas.drawBitmap(bm_moregame,srcMoreGames, dstMoreGames, paint);			
				canvas.restore();					
			}
			// Covers appear only after each button has stopped. As the play button exits,
			// resetButtonLeave clears the lower buttons' stop flags, which hides their covers in
			// turn.
			if(bStopPlayMove){
				canvas.save();
				canvas.translate(PLAYCOVER_LEFT, PLAYCOVER_TOP);
				canvas.drawBitmap(bm_playcover, srcPlayCover, dstPlayCover, paint);				
				canvas.restore();
			}
			if(bStopCollectionMove){
				canvas.save();
				canvas.translate(COLLECTIONSCOVER_LEFT, COLLECTIONSCOVER_TOP);
				canvas.drawBitmap(bm_collectionscover, srcCollectionsCover, dstCollectionsCover, paint);			
				canvas.restore();
			}
			if(bStopHighScoreMove){
				canvas.save();
				canvas.translate(MORECOVER_LEFT, MORECOVER_TOP);
				canvas.drawBitmap(bm_highscorecover, srcHighScoreCover, dstHighScoreCover, paint);			
				canvas.restore();
			}
			if(bStopMoreGamesMove){
				canvas.save();
				canvas.translate(MOREGAMESCOVER_LEFT, MOREGAMESCOVER_TOP);
				canvas.drawBitmap(bm_moregamecover, srcMoreGamesCover, dstMoreGamesCover, paint);			
				canvas.restore();
			}
		}
		
	}

	/**
	 * Paints the stage chooser. While loading it shows only the loading art; otherwise it draws
	 * the background, the optional TV button, the play or buy button, the ticket count, and the
	 * six stage cards with a lock and price on unbought ones.
	 */
	public void onDrawChooseView(Canvas canvas){
		
		if(canvas == null)return;	
		super.onDraw(canvas);
		if(isLoading){
			if(Constant.loading==null||Constant.loading.isRecycled())
			{
				try {
					Constant.loadSingleBitmapFromAssets(getResources(), "images/mainmenu_bg.jpg", Constant.loadingBITMAP);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}		
			
			if(Constant.loadingword==null||Constant.loadingword.isRecycled())
			{
				try {
					Constant.loadSingleBitmapFromAssets(getResources(), "images/loadingword.jpg", Constant.loadingwordBITMAP);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			canvas.drawBitmap(Constant.loading, srcLoadingBg, dstLoadingBg, paint);
			canvas.save();
			canvas.translate(LOADINDWORD_LEFT, LOADINDWORD_TOP);
			canvas.drawBitmap(Constant.loadingword,srcLoadingWord, dstLoadingWord, paint);	
			canvas.restore();		
		}
		else{
			canvas.drawBitmap(bm_choose_bg,srcRChooseBg,dstRChooseBg,paint);	
			
			
			// The TV button uses its pressed image both while held and while sharedActivity
			// reports it is not ready to display.
			if(BasketBallActivity.shouldHaveVideo){
				canvas.save();
				canvas.translate(TV_BUTTON_LEFT,TV_BUTTON_TOP);

				if(isTVChoose || !BasketBallActivity.sharedActivity.isReadyToDisplay())
					canvas.drawBitmap(bm_tvpress, srcRTV, dstRTV, paint);	
				else
					canvas.drawBitmap(bm_tvChoose, srcRTV, dstRTV, paint);	
				canvas.restore();
			}
			
			canvas.save();
			canvas.translate(PLAY_BUTTON_LEFT,PLAY_BUTTON_TOP);			

			// Stage 0 or a bought stage shows the play button, and any other stage shows the buy
			// button. onTouchChooseView applies the same test to decide what a tap does.
			if(currentpage==0 || (currentpage==1&&GamePreference.getInstance(activity).getHaveBuyStage(1))
					|| (currentpage==2&&GamePreference.getInstance(activity).getHaveBuyStage(2))
					|| (currentpage==3&&GamePreference.getInstance(activity).getHaveBuyStage(3))
					|| (currentpage==4&&GamePreference.getInstance(activity).getHaveBuyStage(4))
					|| (currentpage==5&&GamePreference.getInstance(activity).getHaveBuyStage(5))
					){
					if(isPlayChoose){
						canvas.drawBitmap(bm_playpress,srcRPlay,dstRPlay,paint);
					}
					else{
						canvas.drawBitmap(bm_playChoose,srcRPlay,dstRPlay,paint);	
					}
				}
			else{
				if(isBuy){
					canvas.drawBitmap(bm_buypress,srcRPlay,dstRPlay,paint);
				}
					else{
						canvas.drawBitmap(bm_buy,srcRPlay,dstRPlay,paint);	
				}							
			}	
			canvas.restore();
			// my tickets
			if(mytickets>9999){
				canvas.drawText(""+mytickets,MY_TICKET_NUM_LEFT-Constant.ratio_width*25,MY_TICKET_NUM_TOP,textPaint);
			}else if(mytickets>999){
				canvas.drawText(""+mytickets,MY_TICKET_NUM_LEFT-Constant.ratio_width*15,MY_TICKET_NUM_TOP,textPaint);
			}
			else{
				canvas.drawText(""+mytickets,MY_TICKET_NUM_LEFT-Constant.ratio_width*0,MY_TICKET_NUM_TOP,textPaint);
			}
			// The offsets are read once per frame so every card in this frame uses the same
			// values.
			stopmovespanx = offx;
			stopoffsetx = offsetx;
			for(int i=0;i<STAGENUM;i++){
				
				canvas.save();				
				// Card i sits (STAGE_WIDTH + STAGE_SPAN) * i from STAGE_LEFT, moved by the page
				// offset and the drag. At ratio 1 on page 2 with no drag, card 2 lands at 90 + 648
				// - 648 = 90, plus globalXstart.
				canvas.translate(STAGE_LEFT+(STAGE_WIDTH+STAGE_SPAN)*i+ stopoffsetx + stopmovespanx, STAGE_TOP);
				canvas.drawBitmap(bm_stage[i],srcRStage,dstRStage,paint);
				// Cards after the first that are not bought get a lock, a price tag and the price
				// from GiftData.scenePrice[i - 1], since the price table starts at stage 1.
				if(i > 0 && !GamePreference.getInstance(activity).getHaveBuyStage(i)){
					canvas.save();
					canvas.translate(STAGE_LOCK_OFFSETX, STAGE_LOCK_OFFSETY);
					canvas.drawBitmap(bm_locks,srcRLock,dstRLock,paint);
					canvas.restore();
					
					canvas.save();
					canvas.translate(0, STAGE_TICKET_TOP);
					canvas.drawBitmap(bm_stagetickets, srcRTicket, dstRTicket, paint);
					canvas.restore();
					
					canvas.save();
					// The price text's x offset uses integer division. Stages 1 and 2 start at 20
					// units and stages 3 and 4 at 10, while stage 5 is set to 35 - 20 = 15 units.
					if(i==5)
						canvas.translate((35-((i-1)/2)*10)*Constant.ratio_width, STAGE_PRICE_NUM_OFFY);
					else
						canvas.translate((20-((i-1)/2)*10)*Constant.ratio_width, STAGE_PRICE_NUM_OFFY);
					canvas.drawText(""+GiftData.scenePrice[i-1],0,0,stagepricetextPaint);
					canvas.restore();
					
				}
				canvas.restore();				
			}
		
			
				
				
			
		}
		
	}
	
	
	
	/**
	 * Clears to black, then draws the chooser when currView is CHOOSESTAGE_VIEW and the menu for
	 * any other view.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		
		if(canvas == null)return;
		canvas.drawRGB(0, 0, 0);
		if(activity.currView == WhichView.CHOOSESTAGE_VIEW)
			onDrawChooseView(canvas);
		else 
			onDrawMainView(canvas);

	}
	
	/**
	 * Called by the draw thread, surfaceCreated and surfaceChanged. lockCanvas can return null,
	 * which onDraw ignores, and the canvas is posted only when it is non-null. An exception while
	 * drawing is printed, and the frame is still posted in the finally block.
	 */
	public void doDraw(){
		if(holder!=null){
			canvas = holder.lockCanvas();
			try {
				synchronized(holder) {
					onDraw(canvas);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}	

		}
		
	}
	
	/**
	 * Updates the static count that every instance reads. The value is not saved here;
	 * tvShowResults saves it after calling this.
	 */
	public static void setMyTickets(int tickets){
		mytickets = tickets;
	}

	/**
	 * Starts the draw thread first so the loading screen shows at once, then a loader thread that
	 * decodes both bitmap sets before loading can end. The draw thread touches these bitmaps only
	 * once isLoading is false, so isLoading must not be cleared before initBitmap and
	 * initBitmapChoose return.
	 */
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		
		Log.w("activity-------------","surfaceCreated");
		this.holder = surfaceHolder;
		drawThreadRunning=true;
		drawThread = new Thread(this);
		drawThread.start();
		
		new Thread(){
			public void run(){
				initBitmap();
				initBitmapChoose();
				// Returning from another view skips the timed loading screen.
				if(activity.lastView!=WhichView.ENTRY){
					isLoading=false;
				}
				else{
					// On first entry, loading lasts at least 5 seconds from loadingBeginTime,
					// polled every 10 ms. The first poll past 5 seconds clears isLoading, which
					// also ends the loop, and sends SHOWFULLSCREEN once. The 10 second check is a
					// further exit from the loop.
					while (isLoading) {
						if(System.currentTimeMillis()-loadingBeginTime>5000){
							
						
								if(isShowFeatureScreen){
									isShowFeatureScreen = false;
								}								
								
								if(!loadingShowCompleted){
									isLoading = false;
									mHandler.sendEmptyMessage(SHOWFULLSCREEN);							
									loadingShowCompleted = true;
								}
								
								if(System.currentTimeMillis()-loadingBeginTime>10000){
									isLoading=false;
									break;
								}
							
						}
						
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}		

				// The slide-in starts only on the main menu, and only if neither the rate button
				// nor surfaceDestroyed has set bHavePressRate.
				if((activity.currView == WhichView.MAINMENU_VIEW) && !bHavePressRate)
					resetButtonMove();
	
			}
			
		}.start();
		
		// Creating the surface directly into the chooser restarts the easing thread, which
		// surfaceDestroyed had stopped.
		if(activity.currView == WhichView.CHOOSESTAGE_VIEW)
			resetChooseMove();
		
		doDraw();
	}
	/**
	 * Starts a thread that runs every 20 ms while threadflag is set. When no finger is dragging,
	 * it moves offx toward 0 by 10*zoomx*moveScale. Positive offsets step down until the next step
	 * would reach 30*zoomx, then snap to 0; negative ones step up until the next step would pass
	 * 0. With zoomx 1 and moveScale 1, offx 100 goes 90, 80 ... 40, then 0.
	 */
	public void resetChooseMove(){
		
		threadflag=true;
		new Thread(new Runnable() {
			public void run() {
				while(threadflag){
					if(!ismoving){
						if(offx-10*Constant.zoomx*moveScale>30*Constant.zoomx ){
							offx-=10*Constant.zoomx*moveScale;								
						}
						else if(offx+10*Constant.zoomx*moveScale<0){
							offx+=10*Constant.zoomx*moveScale;
						}
						else
							offx=0;
					}
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}).start();


	}
	/**
	 * Slide-out before leaving the menu. Clearing bStopPlayMove drops the play cover and makes
	 * onTouchMainView ignore taps until a later slide-in. A 20 ms thread then moves the play
	 * button first and the other buttons only as the play button passes thresholds, and it
	 * dispatches once all four have reached their exit positions.
	 */
	public void resetButtonLeave(){
		
		bStopPlayMove = false;		
		bPlayMiss = false;
		bCollectionMiss = false;
		bMoreGamesMiss = false;
		bHighScoreMiss = false;
		buttonleavebegintime = System.currentTimeMillis();
		new Thread(new Runnable() {
			public void run() {
				while(true){
										
						// After the slide-in bPlaytouch is still true, so the button first steps
						// right by 20 units up to 30*zoomx and then slides left in steps of 50.
						// With zoomx 1, starting from 0, it goes 20, 30, then -20, -70 ... down to
						// -920, and snaps to -961.4 after 22 ticks.
						if(bPlaytouch){
							if(playoffx+20*Constant.zoomx*moveScale<30*Constant.zoomx ){
								playoffx+=20*Constant.zoomx*moveScale;	
							}
							else
							{
								playoffx=30*Constant.zoomx;								
								bPlaytouch = false;
							}				
						}
						else{
							if(playoffx-50*Constant.zoomx*moveScale>-PLAY_BUTTON_WIDTH*2.3f ){
								playoffx-=50*Constant.zoomx*moveScale;	
								// As the play button passes 0.2, 0.9 and 1.6 button widths left of
								// its rest offset, it releases the collections, high score and
								// more games buttons in turn.
								if(playoffx<-PLAY_BUTTON_WIDTH*0.2f && bStopCollectionMove)
									bStopCollectionMove = false;
								if(playoffx<-PLAY_BUTTON_WIDTH*0.9f && bStopHighScoreMove)								
									bStopHighScoreMove=false;
								if(playoffx<-PLAY_BUTTON_WIDTH*1.6f && bStopMoreGamesMove)
									bStopMoreGamesMove = false;
							}
							else
							{
								playoffx=-PLAY_BUTTON_WIDTH*2.3f;	
								bPlayMiss=true;
							}
						}
						
						// A lower button moves only after its stop flag is cleared. Collections
						// settles its nudge at 20*zoomx rather than 30 and exits to the same limit
						// as play, while the last two buttons exit at 3.2 button widths.
						if(!bStopCollectionMove){
							if(bCollecttouch){								
								if(collectoffx+20*Constant.zoomx*moveScale<30*Constant.zoomx ){
									collectoffx+=20*Constant.zoomx*moveScale;								
								}
								else{
									collectoffx=20*Constant.zoomx;								
									bCollecttouch = false;
								}
							}
							else
							{		
								if(collectoffx-50*Constant.zoomx*moveScale>-PLAY_BUTTON_WIDTH*2.3f ){
									collectoffx-=50*Constant.zoomx*moveScale;								
								}
								else{
									collectoffx=-PLAY_BUTTON_WIDTH*2.3f;
									bCollectionMiss=true;
								}
							}
						}
											
						
						if(!bStopHighScoreMove){
							if(bHighScoretouch){								
								if(highscoreoffx+20*Constant.zoomx*moveScale<30*Constant.zoomx ){
									highscoreoffx+=20*Constant.zoomx*moveScale;								
								}
								else{
									highscoreoffx=30*Constant.zoomx;								
									bHighScoretouch = false;
								}
							}
							else{	
								if(highscoreoffx-50*Constant.zoomx*moveScale>-PLAY_BUTTON_WIDTH*3.2f){
									highscoreoffx-=50*Constant.zoomx*moveScale;								
								}
								else{
									highscoreoffx=-PLAY_BUTTON_WIDTH*3.2f;
									bHighScoreMiss = true;
								}
							}
						}

						if(!bStopMoreGamesMove){
							if(bMoreGamestouch){								
								if(moregamesoffx+20*Constant.zoomx*moveScale<30*Constant.zoomx ){
									moregamesoffx+=20*Constant.zoomx*moveScale;								
								}
								else{
									moregamesoffx=30*Constant.zoomx;								
									bMoreGamestouch = false;
								}
							}
							else{	
								if(moregamesoffx-50*Constant.zoomx*moveScale>-PLAY_BUTTON_WIDTH*3.2f){
									moregamesoffx-=50*Constant.zoomx*moveScale;								
								}
								else{
									moregamesoffx=-PLAY_BUTTON_WIDTH*3.2f;
									bMoreGamesMiss = true;
								}
							}
						}
						
						// The pressed action is dispatched only after every button is off screen.
						// Play switches the activity's current view to the chooser and makes sure
						// the easing thread is running. The other buttons send their matching
						// message to the activity handler, or message 2 to the Platform handler.
						// The thread then ends.
						if(bPlayMiss && bCollectionMiss && bMoreGamesMiss && bHighScoreMiss){									
							if(bPressPlay){
								bPressPlay = false;
									activity.getHandler().sendEmptyMessage(Constant.SET_MENU_FEATURE_INVIS);		
									if(!threadflag ){
										resetChooseMove();										
									}
									activity.currView = WhichView.CHOOSESTAGE_VIEW;
									activity.lastView = WhichView.MAINMENU_VIEW;
							}
							else if(bPressCollection){
								bPressCollection = false;
								activity.getHandler().sendEmptyMessage(Constant.COLLECTION_M);
							}
							else if(bPressHighScore){
								bPressHighScore = false;
								activity.getHandler().sendEmptyMessage(Constant.HIGHSCORE_M);
							}
							else if(bPressMoreGames){
								bPressMoreGames = false;
								bHavePressMoreGames = true;
								Platform.getHandler(activity).sendEmptyMessage(2);
							}		
							return;
						}
						try {
							buttonleavebegintime = System.currentTimeMillis();
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				}
				
			}
		}).start();
	
	}
	
	/**
	 * Screens with zoomx below 1 get a step multiplier of 2 and all others get 1; the first two
	 * branches give the same value.
	 */
	private void initMoveScale(){
		if(Constant.zoomx>1.5){
			moveScale = 1.f;
		}
		else if(Constant.zoomx>=1.f){
			moveScale = 1.f;
		}
		else
			moveScale = 2.f;
	}
	/**
	 * Puts the four buttons back at their starting offsets, clears all phase flags, and runs a 20
	 * ms thread until all four have settled. Each button moves right by 40 units per tick until it
	 * reaches 30*zoomx and flips its touch flag. It then moves left by 20 until it stops at 0.
	 */
	public void resetButtonMove(){
		playoffx = -PLAY_BUTTON_WIDTH*1.4f;
		collectoffx = -PLAY_BUTTON_WIDTH*2.3f;
		highscoreoffx = -PLAY_BUTTON_WIDTH*3.2f;
		moregamesoffx = -PLAY_BUTTON_WIDTH*3.9f;
		bPlaytouch = false;
		bCollecttouch = false;
		bHighScoretouch = false;
		bMoreGamestouch = false;
		bStopPlayMove = false;
		bStopCollectionMove = false;
		bStopHighScoreMove = false;
		bStopMoreGamesMove = false;
		buttonmovebegintime = System.currentTimeMillis();
		new Thread(new Runnable() {
			public void run() {
				while(true){
										
						if(!bStopPlayMove){
							if(!bPlaytouch){
								// With zoomx 1, the play button goes from -585.2 in 15 steps to
								// 14.8, snaps to 30, then reaches 10 and stops at 0, taking 18
								// ticks in all. Lower buttons start further left and so finish
								// later.
								if(playoffx+btnmoverightspan*Constant.zoomx*moveScale<30*Constant.zoomx ){
									playoffx+=btnmoverightspan*Constant.zoomx*moveScale;	
								}
								else
								{			
									playoffx=30*Constant.zoomx;								
									bPlaytouch = true;
								}
							}
							else
							{	
								if(playoffx-btnmoveleftspan*Constant.zoomx*moveScale>0 ){
									playoffx-=btnmoveleftspan*Constant.zoomx*moveScale;		
								}
								else{
									playoffx=0;								
									bStopPlayMove = true;								
								}
							}
						}
						
						

						if(!bStopCollectionMove){
							if(!bCollecttouch){

								if(collectoffx+btnmoverightspan*Constant.zoomx*moveScale<30*Constant.zoomx ){
									collectoffx+=btnmoverightspan*Constant.zoomx*moveScale;	
									}
								else
								{			
									collectoffx=30*Constant.zoomx;								
									bCollecttouch = true;
								}
							}
							else
							{	
								if(collectoffx-btnmoveleftspan*Constant.zoomx*moveScale>0 ){
									collectoffx-=btnmoveleftspan*Constant.zoomx*moveScale;		
								}
								else{
									collectoffx=0;								
									bStopCollectionMove = true;								
								}
							}
						}
						
						if(!bStopHighScoreMove){
							if(!bHighScoretouch){
								
								if(highscoreoffx+btnmoverightspan*Constant.zoomx*moveScale<30*Constant.zoomx ){
									highscoreoffx+=btnmoverightspan*Constant.zoomx*moveScale;	
								}
								else
								{			
									highscoreoffx=30*Constant.zoomx;								
									bHighScoretouch = true;
								}
							}
							else
							{	
								if(highscoreoffx-btnmoveleftspan*Constant.zoomx*moveScale>0 ){
									highscoreoffx-=btnmoveleftspan*Constant.zoomx*moveScale;		
								}
								else{
									highscoreoffx=0;								
									bStopHighScoreMove = true;								
								}
							}
						}
						
						if(!bStopMoreGamesMove){
							if(!bMoreGamestouch){
								
								if(moregamesoffx+ btnmoverightspan*Constant.zoomx*moveScale<30*Constant.zoomx ){
									moregamesoffx+=btnmoverightspan*Constant.zoomx*moveScale;	
								}
								else
								{			
									moregamesoffx=30*Constant.zoomx;								
									bMoreGamestouch = true;
								}
							}
							else
							{	
								if(moregamesoffx-btnmoveleftspan*Constant.zoomx*moveScale>0 ){
									moregamesoffx-=btnmoveleftspan*Constant.zoomx*moveScale;		
								}
								else{
									moregamesoffx=0;								
									bStopMoreGamesMove = true;								
								}
							}
						}
						
						
						// The thread ends once all four buttons have settled, which is also the
						// condition that re-enables menu taps.
						if(bStopCollectionMove && bStopPlayMove && bStopMoreGamesMove && bStopHighScoreMove){									
							
							return;
						}
						try {
							buttonmovebegintime = System.currentTimeMillis();
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				}
				
			}
		}).start();
	}
	
	/**
	 * Redraws at once on a size or format change instead of waiting for the draw thread.
	 */
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		
		
		Log.w("activity-------------","surfaceChanged");
		doDraw();
		
	}
	
	
	/**
	 * Interrupts the draw thread, whose sleep then throws and breaks run's loop. It then spins
	 * until the thread has ended, so no frame is being drawn after this returns.
	 */
	public void pause() {
		if(drawThread != null){
			drawThread.interrupt();
			while(drawThread.isAlive());
		}
        
	}


	/**
	 * Starts a new draw thread only if one existed and has finished. drawThreadRunning is not set
	 * here, so the new loop runs only if that flag is still true.
	 */
	public void resume() {
		if(drawThread != null && !drawThread.isAlive()){
	        drawThread = new Thread(this);// 開啟執行緒
	        drawThread.start();// 執行緒開始
		}
        
	}
	
	/**
	 * All loops are stopped here: threadflag ends the chooser easing thread and drawThreadRunning
	 * ends the draw loop. Drawing must stop before the surface goes away.
	 */
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

		
		Log.w("activity-------------","surfacedestroyed");
		// Setting bHavePressRate stops a loader thread that finishes later from starting the
		// slide-in.
		bHavePressRate = true;
		threadflag=false;
		drawThreadRunning=false;
        pause();
        System.gc();
		
	}
	
    /**
     * Passes the stored high score to submitScoreAndOpenLeaderBoards.
     */
    private void submitHighscore() {
    	DoodleHelper.submitScoreAndOpenLeaderBoards(GamePreference.getInstance(activity).getHighScore());
    }
    
	/**
	 * Builds the two text paints with the font asset, sized from a 720-wide layout. On a 480-wide
	 * screen the ticket text is 480 / 720 * 44 = 29 px after truncation, and the price text is 22
	 * px. It also loads the ticket count from preferences.
	 */
	void initChooseView(){
		textPaint = new Paint();
		// If the font asset cannot be loaded, the ticket text keeps the default typeface.
		try{
			Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "BOOKOSB_0.TTF");
			if (typeface != null) {
				textPaint.setTypeface(typeface);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		textPaint.setColor(Color.WHITE);
        int textSize = (int) (Constant.SCREEN_WIDHT / 720f * 44);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        
        stagepricetextPaint=new Paint();
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "BOOKOSB_0.TTF");
        stagepricetextPaint.setColor(Color.WHITE);
        stagepricetextPaint.setTypeface(typeface);
		int stagetextSize = (int) (Constant.SCREEN_WIDHT / 720f * 34);
		stagepricetextPaint.setTextSize(stagetextSize);
		stagepricetextPaint.setStyle(Paint.Style.STROKE);
        
        mytickets = GamePreference.getInstance(activity).getTickets();

	}
	/**
	 * Handles the main menu, accepting nothing until all four buttons have settled. ACTION_DOWN
	 * marks which button lies under the finger and plays the click when sound is on. ACTION_UP
	 * acts where the finger is released; for the four menu buttons it acts only if the same button
	 * was also pressed on down.
	 */
	void onTouchMainView(int actionCode,float x,float y){
		if( !(bStopCollectionMove && bStopPlayMove && bStopMoreGamesMove && bStopHighScoreMove) )
				return;
			switch(actionCode){
				case MotionEvent.ACTION_DOWN:					
					// Hit boxes multiply the raw widths by ratio_width from the fixed left edges,
					// not from the animated offsets, which are 0 by the time taps are accepted.
					if(x>PLAYBUTTON_LEFT && x<PLAYBUTTON_LEFT+PLAY_BUTTON_WIDTH*Constant.ratio_width && y>PLAY_TOP && y<PLAY_TOP+BUTTON_HEIGHT*Constant.ratio_height){
						isPlay = true;	
						if (GamePreference.getInstance(activity).getSoundOn()) {
							AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
						}
					}
					else
					{
						isPlay = false;
					}
					
					if(x>COLLECTIONSBUTTON_LEFT && x<COLLECTIONSBUTTON_LEFT+COLLECTIONS_BUTTON_WIDTH*Constant.ratio_width && y>COLLECTIONS_TOP && y<COLLECTIONS_TOP+BUTTON_HEIGHT*Constant.ratio_height){
						isCollections = true;
						if (GamePreference.getInstance(activity).getSoundOn()) {
							AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
						}
					}
					else
					{
						isCollections = false;
					}
					
					if(x>HIGHSCORE_LEFT && x<HIGHSCORE_LEFT+HIGHSCORE_BUTTON_WIDTH*Constant.ratio_width && y>HIGHSCORE_TOP && y<HIGHSCORE_TOP+BUTTON_HEIGHT*Constant.ratio_height){
						isHighScore = true;
						if (GamePreference.getInstance(activity).getSoundOn()) {
							AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
						}
					}
					else
					{
						isHighScore = false;
					}
					
					if(x>MOREGAME_LEFT && x<MOREGAME_LEFT+MOREGAME_BUTTON_WIDTH*Constant.ratio_width && y>MOREGAME_TOP && y<MOREGAME_TOP+BUTTON_HEIGHT*Constant.ratio_height){
						isMoreGame = true;
						if (GamePreference.getInstance(activity).getSoundOn()) {
							AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
						}
					}
					else
					{
						isMoreGame = false;
					}
					
					
					
					// Each toggle marks the pressed flag that matches the current setting, so the
					// drawn image and the flag cleared on release agree.
					if(x>MUSICBUTTON_LEFT && x<MUSICBUTTON_LEFT+MUSIC_BUTTON_WIDTH*Constant.ratio_width && y>MUSICBUTTON_TOP && y<MUSICBUTTON_TOP+MUSIC_BUTTON_HEIGHT*Constant.ratio_height){
						if(GamePreference.getInstance(activity).getMusicOn()){
							isMusic = true;
						}
						else
						{
							isMusicOff = true;
						}
						if (GamePreference.getInstance(activity).getSoundOn()) {
							AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
						}
					}
					else
					{
						isMusic = false;
						isMusicOff = false;
					}					
					
					// The vibrator button sits at the score position and uses the music row's top
					// and size, which are equal to its own.
					if(x>SCOREBUTTON_LEFT && x<SCOREBUTTON_LEFT+MUSIC_BUTTON_WIDTH*Constant.ratio_width && y>MUSICBUTTON_TOP && y<MUSICBUTTON_TOP+MUSIC_BUTTON_HEIGHT*Constant.ratio_height){
						if(GamePreference.getInstance(activity).getVibratorOn()){
							isVibratorOn = true;
						}
						else
						{
							isVibratorOff = true;
						}
						
						if (GamePreference.getInstance(activity).getSoundOn()) {
							AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
						}

					}
					else
					{
						isVibratorOn = false;
						isVibratorOff = false;
					}						
					
					if(x>SOUNDBUTTON_LEFT && x<SOUNDBUTTON_LEFT+SOUND_BUTTON_WIDTH*Constant.ratio_width && y>SOUNDBUTTON_TOP && y<SOUNDBUTTON_TOP+SOUND_BUTTON_HEIGHT*Constant.ratio_height){
						if(GamePreference.getInstance(activity).getSoundOn()){
							isSound = true;
						}
						else
						{
							isSoundOff = true;
						}
						if (GamePreference.getInstance(activity).getSoundOn()) {
							AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
						}
					}
					else
					{
						isSound = false;
						isSoundOff = false;
					}
					if(x>RATEBUTTON_LEFT && x<RATEBUTTON_LEFT+RATE_BUTTON_WIDTH*Constant.ratio_width && y>RATEBUTTON_TOP && y<RATEBUTTON_TOP+RATE_BUTTON_HEIGHT*Constant.ratio_height){
						isRate = true;
						if (GamePreference.getInstance(activity).getSoundOn()) {
							AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
						}
					}
					else
					{
						isRate = false;
					}	
					
					// The vibrator spot also sets isScore, since both use SCOREBUTTON_LEFT and the
					// same size.
					if(x>SCOREBUTTON_LEFT && x<SCOREBUTTON_LEFT+SCORE_BUTTON_WIDTH*Constant.ratio_width && y>SCOREBUTTON_TOP && y<SCOREBUTTON_TOP+SCORE_BUTTON_HEIGHT*Constant.ratio_height){
						isScore = true;
						if (GamePreference.getInstance(activity).getSoundOn()) {
							AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
						}
					}
					else
					{
						isScore = false;
					}	
					
					break;
				// Moves are ignored on the main menu; only the release position matters.
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					// Releasing inside the pressed button starts the slide-out only if it is not
					// already running for that button. The chosen action happens later, when
					// resetButtonLeave finishes.
					if(isPlay ){
						if( x>PLAYBUTTON_LEFT && x<PLAYBUTTON_LEFT+PLAY_BUTTON_WIDTH*Constant.ratio_width && y>PLAY_TOP && y<PLAY_TOP+BUTTON_HEIGHT*Constant.ratio_height){
							isPlay = false;
							if(!bPressPlay){
								bPressPlay = true;
								resetButtonLeave();
							}
							
						FlurryAgent.logEvent("BasketBall ------------------ Mainmenu Play Button");
							
						}
						else
						{
							isPlay = false;
						}
					}
					else
						isPlay=false;
					
					if(isCollections){
						if( x>COLLECTIONSBUTTON_LEFT && x<COLLECTIONSBUTTON_LEFT+COLLECTIONS_BUTTON_WIDTH*Constant.ratio_width && y>COLLECTIONS_TOP && y<COLLECTIONS_TOP+BUTTON_HEIGHT*Constant.ratio_height){
							isCollections = false;
							if(!bPressCollection){
								bPressCollection = true;
								resetButtonLeave();
							}
						FlurryAgent.logEvent("BasketBall ------------------ Mainmenu Collection Button");	
						}
						else
						{
							isCollections = false;
						}
					}
					else
						isCollections = false;		
					
					if(isHighScore){
						if( x>HIGHSCORE_LEFT && x<HIGHSCORE_LEFT+HIGHSCORE_BUTTON_WIDTH*Constant.ratio_width && y>HIGHSCORE_TOP && y<HIGHSCORE_TOP+BUTTON_HEIGHT*Constant.ratio_height){
							isHighScore = false;
							if(!bPressHighScore){
								bPressHighScore = true;
								resetButtonLeave();
							}
						
						FlurryAgent.logEvent("BasketBall ------------------ Mainmenu HighScore Button");	
						}
						else
						{
							isHighScore = false;
						}
					}
					else 
						isHighScore = false;	
					
					if(isMoreGame){
						if( x>MOREGAME_LEFT && x<MOREGAME_LEFT+MOREGAME_BUTTON_WIDTH*Constant.ratio_width && y>MOREGAME_TOP && y<MOREGAME_TOP+BUTTON_HEIGHT*Constant.ratio_height){
							isMoreGame = false;
							if(!bPressMoreGames){
								bPressMoreGames = true;
								resetButtonLeave();
							}
						FlurryAgent.logEvent("BasketBall ------------------ Mainmenu MoreGame Button");	
						}
						else
						{
							isMoreGame = false;
						}
					}
					else
						isMoreGame = false;
					
					// The toggles act on any release inside them, whether or not the press began
					// there, and flip the stored preference.
					if(x>MUSICBUTTON_LEFT && x<MUSICBUTTON_LEFT+MUSIC_BUTTON_WIDTH*Constant.ratio_width && y>MUSICBUTTON_TOP && y<MUSICBUTTON_TOP+MUSIC_BUTTON_HEIGHT*Constant.ratio_height){
						if(GamePreference.getInstance(activity).getMusicOn()){
							isMusic = false;
							GamePreference.getInstance(activity).setMusicOn(false);
							FlurryAgent.logEvent("BasketBall ------------------ Mainmenu Music Off Button");
						}
						else
						{
							isMusicOff = false;
							GamePreference.getInstance(activity).setMusicOn(true);
							FlurryAgent.logEvent("BasketBall ------------------ Mainmenu Music On Button");
						}
					}
					else
					{
						isMusic = false;
						isMusicOff = false;
					}
					
					if(x>SCOREBUTTON_LEFT && x<SCOREBUTTON_LEFT+MUSIC_BUTTON_WIDTH*Constant.ratio_width && y>MUSICBUTTON_TOP && y<MUSICBUTTON_TOP+MUSIC_BUTTON_HEIGHT*Constant.ratio_height){
						isVibratorOn = false;
						isVibratorOff =false;
						if(GamePreference.getInstance(activity).getVibratorOn()){
							GamePreference.getInstance(activity).setVibrator(false);
							FlurryAgent.logEvent("BasketBall ------------------ Mainmenu Vibrator Off Button");
						}
						else
						{
							GamePreference.getInstance(activity).setVibrator(true);
							FlurryAgent.logEvent("BasketBall ------------------ Mainmenu Vibrator On Button");
						}
					}
					else
					{
						isVibratorOn = false;
						isVibratorOff = false;
					}						
					
					if(x>SOUNDBUTTON_LEFT && x<SOUNDBUTTON_LEFT+SOUND_BUTTON_WIDTH*Constant.ratio_width && y>SOUNDBUTTON_TOP && y<SOUNDBUTTON_TOP+SOUND_BUTTON_HEIGHT*Constant.ratio_height){
						isSound = false;
						isSoundOff = false;
						if(GamePreference.getInstance(activity).getSoundOn()){
							GamePreference.getInstance(activity).setSoundOn(false);
							FlurryAgent.logEvent("BasketBall ------------------ Mainmenu SoundOff Button");
						}
						else
						{
							GamePreference.getInstance(activity).setSoundOn(true);
							FlurryAgent.logEvent("BasketBall ------------------ Mainmenu SoundOn Button");
						}
					}
					else
					{
						isSound = false;
						isSoundOff = false;
					}
					
					// The rate tap sets bHavePressRate and, on the UI thread, opens this package's
					// store listing with an ACTION_VIEW intent. If starting the intent throws, it
					// shows a toast instead.
					if(isRate){
						if( x>RATEBUTTON_LEFT && x<RATEBUTTON_LEFT+RATE_BUTTON_WIDTH*Constant.ratio_width && y>RATEBUTTON_TOP && y<RATEBUTTON_TOP+RATE_BUTTON_HEIGHT*Constant.ratio_height){
							isRate = false;
							bHavePressRate = true;	
							FlurryAgent.logEvent("BasketBall ------------------ Mainmenu Rate Button");
							activity.runOnUiThread(new Runnable(){

								public void run() {	
									
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse("market://details?id="+activity.getPackageName()));	
									try {										
										activity.startActivity(intent);	
									} catch(Exception e) {
										Toast.makeText(activity.getBaseContext(), "Market Not Work", Toast.LENGTH_LONG).show();
									}
								
								}					
								
							});
						}
						else
						{
							isRate = false;
						}
					}
					else 
						isRate = false;
					
					// The score button only clears its pressed flag and logs an analytics event.
					if(isScore){
						if( x>SCOREBUTTON_LEFT && x<SCOREBUTTON_LEFT+SCORE_BUTTON_WIDTH*Constant.ratio_width && y>SCOREBUTTON_TOP && y<SCOREBUTTON_TOP+SCORE_BUTTON_HEIGHT*Constant.ratio_height){
							isScore = false;
							FlurryAgent.logEvent("BasketBall ------------------ Mainmenu SubmitScore Button");
						}
						else
						{
							isScore = false;
						}
					}
					else 
						isScore = false;	
					
					break;
					
					
				}
	}



	
	/**
	 * Handles the chooser; after a stage launch, bHaveTouch blocks every later touch. ACTION_DOWN
	 * records the start x and the pressed states, and ACTION_MOVE keeps offx equal to the drag
	 * distance. ACTION_UP decides between a swipe and a tap, then tests the play or buy button,
	 * the TV button and the stage cards.
	 */
	void onTouchChooseView(int actionCode,float x,float y){
		if(bHaveTouch)
			return;
		switch(actionCode){
		case MotionEvent.ACTION_DOWN:
			ismoving=true;
			needmovex=0;
			lastx=x;
			beginx=x;
			// The press goes to play for stage 0 or a bought stage and to buy otherwise, matching
			// what onDrawChooseView shows for the same page.
			if(currentpage==0 
					||(currentpage==1&& GamePreference.getInstance(activity).getHaveBuyStage(1))
					||(currentpage==2&& GamePreference.getInstance(activity).getHaveBuyStage(2))
					||(currentpage==3&& GamePreference.getInstance(activity).getHaveBuyStage(3))
					||(currentpage==4&& GamePreference.getInstance(activity).getHaveBuyStage(4))
					||(currentpage==5&& GamePreference.getInstance(activity).getHaveBuyStage(5))){
				if(x>PLAY_BUTTON_LEFT && x<PLAY_BUTTON_LEFT+PLAY_BUTTON_WIDTH_CHOOSE && y>PLAY_BUTTON_TOP && y<PLAY_BUTTON_TOP+PLAY_BUTTON_HEIGHT){
					isPlayChoose = true;
					if (GamePreference.getInstance(activity).getSoundOn()) {
						AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
					}
				}
				else
				{
					isPlayChoose = false;
				}
			}
			else{
				if(x>PLAY_BUTTON_LEFT && x<PLAY_BUTTON_LEFT+PLAY_BUTTON_WIDTH_CHOOSE && y>PLAY_BUTTON_TOP && y<PLAY_BUTTON_TOP+PLAY_BUTTON_HEIGHT){
					isBuy = true;
					if (GamePreference.getInstance(activity).getSoundOn()) {
						AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
					}
				}
				else
				{
					isBuy = false;
				}
			}
			if(x>TV_BUTTON_LEFT && x < TV_BUTTON_LEFT+TV_BUTTON_WIDTH_CHOOSE && y > TV_BUTTON_TOP && y < TV_BUTTON_TOP+TV_BUTTON_HEIGHT && BasketBallActivity.shouldHaveVideo){
				isTVChoose = true;
			}
			else{
				isTVChoose = false;
			}
			
			break;
		case MotionEvent.ACTION_MOVE:

			ismoving=true;
			// Dragging replaces offx outright, and the easing thread leaves it alone while
			// ismoving is true.
			offx=x-beginx;
			break;
		case MotionEvent.ACTION_UP:		
			ismoving=false;
			// A swipe beyond threshold changes page and rebases offx by one card pitch so the
			// strip does not jump. At ratio 1, a right swipe of 50 on page 2 gives page 1 with
			// offsetx -324 and offx -274, the same total of -598 as before (-648 + 50). The easing
			// thread then slides the strip to -324. On the first or last page offx is left as is
			// and eases back.
			if(offx>threshold){
				isHit = false;
				turnRight=true;
				if(currentpage>0){
					currentpage--;
					offx=-(STAGE_WIDTH+STAGE_SPAN-offx);
				}
			}else if(offx<-threshold){
				isHit=false;
				turnRight=false;
				if(currentpage<STAGENUM-1){
					currentpage++;
					offx=STAGE_WIDTH+STAGE_SPAN+offx;
				}
			}
			else{
				isHit=true;
			}
			// offsetx is recomputed from the page on every release, so it is always a whole number
			// of card pitches.
			offsetx=-currentpage*(STAGE_WIDTH+STAGE_SPAN);
			// Play and buy act on the page now showing, after any swipe has changed it.
			if(currentpage==0 
					||(currentpage==1&& GamePreference.getInstance(activity).getHaveBuyStage(1))
					||(currentpage==2&& GamePreference.getInstance(activity).getHaveBuyStage(2))
					||(currentpage==3&& GamePreference.getInstance(activity).getHaveBuyStage(3))
					||(currentpage==4&& GamePreference.getInstance(activity).getHaveBuyStage(4))
					||(currentpage==5&& GamePreference.getInstance(activity).getHaveBuyStage(5))){
				if(x>PLAY_BUTTON_LEFT && x<PLAY_BUTTON_LEFT+PLAY_BUTTON_WIDTH_CHOOSE && y>PLAY_BUTTON_TOP && y<PLAY_BUTTON_TOP+PLAY_BUTTON_HEIGHT){
					isPlayChoose = false;
					Constant.SCENENUM = currentpage;
					// bHaveTouch blocks further touches, so the launch message is sent once.
					bHaveTouch = true;
					FlurryAgent.logEvent("BasketBall ------------------ Choose Play Button");
					activity.getHandler().sendEmptyMessage(Constant.LOADING_M);
				}
				else{
					isPlayChoose = false;
				}
			}
			else{
				if(x>PLAY_BUTTON_LEFT && x<PLAY_BUTTON_LEFT+PLAY_BUTTON_WIDTH_CHOOSE && y>PLAY_BUTTON_TOP && y<PLAY_BUTTON_TOP+PLAY_BUTTON_HEIGHT){
					isBuy = false;
					// Prices are indexed from stage 1, so page p costs GiftData.scenePrice[p - 1].
					// With too few tickets a toast is placed at TOAST_LEFT, TOAST_TOP; otherwise
					// the buy dialog data is set to this page and dialog 6 is shown.
					if(mytickets<GiftData.scenePrice[currentpage-1]){

						Toast toast=Toast.makeText(getContext(), "You don't have enough tickets!\nPlay more to get it!", Toast.LENGTH_SHORT);										
						toast.setGravity(Gravity.NO_GRAVITY, (int)(TOAST_LEFT), (int)(TOAST_TOP));
						toast.show();
					}
					else{
						activity.setBuySceneDialogData(currentpage);
						activity.showDialog(6);
						FlurryAgent.logEvent("BasketBall ------------------ Choose Buy Button");
					}
				}				
				else{
					isBuy = false;
				}
	
				
			}

			// The TV button fires on any release inside it while shouldHaveVideo is true, even if
			// the press started elsewhere.
			if(x>TV_BUTTON_LEFT && x < TV_BUTTON_LEFT+TV_BUTTON_WIDTH_CHOOSE && y > TV_BUTTON_TOP && y < TV_BUTTON_TOP+TV_BUTTON_HEIGHT && BasketBallActivity.shouldHaveVideo){
				BasketBallActivity.sharedActivity.show(BasketBallActivity.MAIN_VIEW_TV);
				isTVChoose = false;
			}
			else{
				isTVChoose = false;
			}
			// Card hit tests use the settled page position offsetx, not the drag offset. Only a
			// tap acts. On pages after the first, a bought card i launches the current page and an
			// unbought one starts the same buy flow as the button; on the first page only the
			// current card launches.
			for(int i=0;i<STAGENUM;i++){
				 if(x>(STAGE_LEFT+(STAGE_WIDTH+STAGE_SPAN)*i+offsetx) && x<(STAGE_LEFT+(STAGE_WIDTH+STAGE_SPAN)*i+offsetx+STAGE_WIDTH)
				 && y>STAGE_TOP && y<STAGE_TOP+STAGE_HEIGHT){
					 if(isHit && currentpage>0){
						 if(GamePreference.getInstance(activity).getHaveBuyStage(i)){						
							 bHaveTouch = true;
							 Constant.SCENENUM = currentpage;
							 activity.getHandler().sendEmptyMessage(Constant.LOADING_M);
						 }
						 else{
							 //begin buy 
							if(mytickets<GiftData.scenePrice[currentpage-1]){

								Toast toast=Toast.makeText(getContext(), "You don't have enough tickets!\nPlay more to get it!", Toast.LENGTH_SHORT);										
								toast.setGravity(Gravity.NO_GRAVITY, (int)(TOAST_LEFT), (int)(TOAST_TOP));
								toast.show();
							}
							else{
								//buy scene
								activity.setBuySceneDialogData(currentpage);
								activity.showDialog(6);

							}
						 }
					 }
					 else if(isHit && i==currentpage){
						 bHaveTouch = true;
						 Constant.SCENENUM = currentpage;
						 activity.getHandler().sendEmptyMessage(Constant.LOADING_M);
					 }
					 
				 }
			}
			
			
			break;
		}
		
	}
	
	/**
	 * Adds 50 tickets and saves the new total to preferences through the shared activity.
	 */
	public void tvShowResults(){
		
		setMyTickets(mytickets+50);
		GamePreference.getInstance(BasketBallActivity.sharedActivity).setTickets(mytickets);

	}
	/**
	 * Recycles every menu and chooser bitmap and nulls its field, leaving the loading art in
	 * Constant alone. After this, neither screen may be drawn past loading until initBitmap and
	 * initBitmapChoose run again.
	 */
	public void recycleBitmap(){
		
    	if(bm_play!=null){
    		bm_play.recycle();
    		bm_play = null;
    	}    	
    	if(bm_collections!=null){
    		bm_collections.recycle();
    		bm_collections = null;
    	}
    	if(bm_music!=null){
    		bm_music.recycle();
    		bm_music = null;
    	} 
    	if(bm_sound!=null){
    		bm_sound.recycle();
    		bm_sound = null;
    	} 
    	if(bm_musicoff!=null){
    		bm_musicoff.recycle();
    		bm_musicoff = null;
    	} 
    	if(bm_vibratoroff!=null){
    		bm_vibratoroff.recycle();
    		bm_vibratoroff = null;
    	} 
    	if(bm_vibratoron!=null){
    		bm_vibratoron.recycle();
    		bm_vibratoron = null;
    	} 
    	if(bm_soundoff!=null){
    		bm_soundoff.recycle();
    		bm_soundoff = null;
    	} 
    	
    	
    	
    	
    	
    	
    	if(bm_rate!=null){
    		bm_rate.recycle();
    		bm_rate = null;
    	}     	
    	
    	if(bm_highscore!=null){
    		bm_highscore.recycle();
    		bm_highscore = null;
    	} 
    	if(bm_highscorecover!=null){
    	bm_highscorecover.recycle();
    	bm_highscorecover = null;
    	}
    	if(bm_moregame!=null){
    	bm_moregame.recycle();
    	bm_moregame = null;
    	}
    	if(bm_moregamecover!=null){
    	bm_moregamecover.recycle();
    	bm_moregamecover = null;
    	}
    	if(bm_playcover!=null){
    	bm_playcover.recycle();
    	bm_playcover = null;
    	}
    	if(bm_collectionscover!=null){
    	bm_collectionscover.recycle();
    	bm_collectionscover = null;
    	}
    	if(bm_playChoose!=null){
    		bm_playChoose.recycle();
    		bm_playChoose = null;
    	}
    	
    	if(bm_playpress!=null){
    		bm_playpress.recycle();
    		bm_playpress = null;
    	}
    	if(bm_tvChoose!=null){
    		bm_tvChoose.recycle();
    		bm_tvChoose = null;
    	}
    	
    	if(bm_tvpress!=null){
    		bm_tvpress.recycle();
    		bm_tvpress = null;
    	}
    	
    	if(bm_buy!=null){
    		bm_buy.recycle();
    		bm_buy = null;
    	}
    	if(bm_buypress!=null){
    		bm_buypress.recycle();
    		bm_buypress = null;
    	}
    	
    	
    	if(bm_choose_bg!=null){
    		bm_choose_bg.recycle();
    		bm_choose_bg = null;
    	}
    	
    	if(bm_buypress!=null){
    		bm_buypress.recycle();
    		bm_buypress = null;
    	}
    	// The array itself is kept; only its six entries are recycled and cleared.
    	for(int i=0;i<STAGENUM;i++){
    		if(bm_stage!=null && bm_stage[i]!=null){
    			bm_stage[i].recycle();
    			bm_stage[i] = null;
    		}
    			
    	}
    	
    	if(bm_locks!=null){
    		bm_locks.recycle();
    		bm_locks = null;
    	}
    	
    	if(bm_stagetickets!=null){
    		bm_stagetickets.recycle();
    		bm_stagetickets = null;
    	}
    	
	}
	
	/**
	 * Decodes the chooser images and builds their source and scaled destination rects from each
	 * bitmap's own size. The background scales by zoomx and zoomy, and the rest by ratio_width and
	 * ratio_height. Rects are built only for bitmaps that decoded, so a missing image leaves its
	 * rects null.
	 */
	public void initBitmapChoose(){
		bm_choose_bg = BitmapFactory.decodeResource(getResources(), R.drawable.selectbg,options);
		srcRChooseBg=new Rect(0,0, bm_choose_bg.getWidth(), bm_choose_bg.getHeight());
		dstRChooseBg=new RectF(0,0, bm_choose_bg.getWidth()*Constant.zoomx, bm_choose_bg.getHeight()*Constant.zoomy); 
		
		// bm_stage is allocated only here, so a recycleBitmap call before this finds it null and
		// skips the stage loop.
		bm_stage = new Bitmap[STAGENUM];
		bm_stage[0] = BitmapFactory.decodeResource(getResources(), R.drawable.stage_1,options);
		bm_stage[1] = BitmapFactory.decodeResource(getResources(), R.drawable.stage_2,options);
		bm_stage[2] = BitmapFactory.decodeResource(getResources(), R.drawable.stage_3,options);
		bm_stage[3] = BitmapFactory.decodeResource(getResources(), R.drawable.stage_4,options);
		bm_stage[4] = BitmapFactory.decodeResource(getResources(), R.drawable.stage_5,options);
		bm_stage[5] = BitmapFactory.decodeResource(getResources(), R.drawable.stage_6,options);
		
		
		bm_playChoose = BitmapFactory.decodeResource(getResources(), R.drawable.chooseplay,options);	
		bm_playpress = BitmapFactory.decodeResource(getResources(), R.drawable.chooseplaypress,options);	
		bm_tvChoose = BitmapFactory.decodeResource(getResources(), R.drawable.main_video,options);	
		bm_tvpress = BitmapFactory.decodeResource(getResources(), R.drawable.main_video_press,options);	
		
		
		bm_buypress = BitmapFactory.decodeResource(getResources(), R.drawable.choosebuypress,options);	
		bm_buy = BitmapFactory.decodeResource(getResources(), R.drawable.choosebuy,options);	
		bm_locks = BitmapFactory.decodeResource(getResources(), R.drawable.chooselock,options);	
		bm_stagetickets = BitmapFactory.decodeResource(getResources(), R.drawable.choosestageprice,options);	
		
		if(bm_stagetickets!=null){
			srcRTicket = new Rect(0, 0, bm_stagetickets.getWidth(),bm_stagetickets.getHeight());
			dstRTicket = new RectF(0, 0, bm_stagetickets.getWidth()*Constant.ratio_width, bm_stagetickets.getHeight()*Constant.ratio_height);
			
		}
		
		// All six cards are drawn through the rects measured from bm_stage[1], so each stage image
		// is stretched to that size.
		if(bm_stage[1]!=null){

			srcRStage=new Rect(0,0, bm_stage[1].getWidth(), bm_stage[1].getHeight());
			dstRStage=new RectF(0,0, bm_stage[1].getWidth()*Constant.ratio_width, bm_stage[1].getHeight()*Constant.ratio_height);
		}
		
		if(bm_locks!=null){
	
			srcRLock=new Rect(0,0, bm_locks.getWidth(), bm_locks.getHeight());
			dstRLock=new RectF(0,0, bm_locks.getWidth()*Constant.ratio_width, bm_locks.getHeight()*Constant.ratio_height);
		}
		if(bm_playChoose !=null){

			srcRPlay=new Rect(0,0, bm_playChoose.getWidth(), bm_playChoose.getHeight());
			dstRPlay=new RectF(0,0, bm_playChoose.getWidth()*Constant.ratio_width, bm_playChoose.getHeight()*Constant.ratio_height);
		}
		
		if(bm_tvChoose !=null){

			srcRTV=new Rect(0,0, bm_tvChoose.getWidth(), bm_tvChoose.getHeight());
			dstRTV=new RectF(0,0, bm_tvChoose.getWidth()*Constant.ratio_width, bm_tvChoose.getHeight()*Constant.ratio_height);
		}
		
	
	}
	/**
	 * Decodes the menu images, taking the rate button from assets and the rest from resources,
	 * then builds their rects. It runs on the loader thread before isLoading can clear.
	 */
	public void initBitmap(){
		
		
		
	
		try {
			InputStream in=getResources().getAssets().open("images/ratebutton.png");
			bm_rate= BitmapFactory.decodeStream(in,null,options);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bm_play = BitmapFactory.decodeResource(getResources(), R.drawable.playbutton,options);	
		bm_collections = BitmapFactory.decodeResource(getResources(), R.drawable.collectionsbutton,options);	
		bm_highscore = BitmapFactory.decodeResource(getResources(), R.drawable.morebutton,options);
		bm_playcover = BitmapFactory.decodeResource(getResources(), R.drawable.palycover,options);	
		bm_collectionscover = BitmapFactory.decodeResource(getResources(),  R.drawable.collectionscover,options);	
		bm_highscorecover = BitmapFactory.decodeResource(getResources(), R.drawable.morecover,options);	
		bm_moregamecover = BitmapFactory.decodeResource(getResources(), R.drawable.moregamecover,options);	
		bm_moregame = BitmapFactory.decodeResource(getResources(), R.drawable.moregame,options);	
		
		bm_vibratoron = BitmapFactory.decodeResource(getResources(), R.drawable.vibratoron,options);
		bm_vibratoroff = BitmapFactory.decodeResource(getResources(), R.drawable.vibratoroff,options);
		bm_musicoff = BitmapFactory.decodeResource(getResources(), R.drawable.musicoff,options);
		bm_music = BitmapFactory.decodeResource(getResources(), R.drawable.musicon,options);
		bm_soundoff = BitmapFactory.decodeResource(getResources(), R.drawable.soundoff,options);
		bm_sound = BitmapFactory.decodeResource(getResources(), R.drawable.soundon,options);
		
		
		
		if(bm_play!=null){

			srcPlay=new Rect(0,0, bm_play.getWidth(), bm_play.getHeight());
			dstPlay=new RectF(0,0, bm_play.getWidth()*Constant.ratio_width, bm_play.getHeight()*Constant.ratio_height);
		}
		if(bm_collections!=null){

			srcCollections=new Rect(0,0, bm_collections.getWidth(), bm_collections.getHeight());
			dstCollections=new RectF(0,0, bm_collections.getWidth()*Constant.ratio_width, bm_collections.getHeight()*Constant.ratio_height);
		}
		if(bm_highscore!=null){

			srcHighScore=new Rect(0,0, bm_highscore.getWidth(), bm_highscore.getHeight());
			dstHighScore=new RectF(0,0, bm_highscore.getWidth()*Constant.ratio_width, bm_highscore.getHeight()*Constant.ratio_height);
		}

		if(bm_moregame!=null){
			srcMoreGames=new Rect(0,0, bm_moregame.getWidth(), bm_moregame.getHeight());
			dstMoreGames=new RectF(0,0, bm_moregame.getWidth()*Constant.ratio_width, bm_moregame.getHeight()*Constant.ratio_height);
		}
		
		if(bm_playcover!=null){
			srcPlayCover=new Rect(0,0, bm_playcover.getWidth(), bm_playcover.getHeight());
			dstPlayCover=new RectF(0,0, bm_playcover.getWidth()*Constant.ratio_width, bm_playcover.getHeight()*Constant.ratio_height);
		}
		
		if(bm_collectionscover!=null){
			srcCollectionsCover=new Rect(0,0, bm_collectionscover.getWidth(), bm_collectionscover.getHeight());
			dstCollectionsCover=new RectF(0,0, bm_collectionscover.getWidth()*Constant.ratio_width, bm_collectionscover.getHeight()*Constant.ratio_height);
		}
		
		if(bm_highscorecover!=null){
			srcHighScoreCover=new Rect(0,0, bm_highscorecover.getWidth(), bm_highscorecover.getHeight());
			dstHighScoreCover=new RectF(0,0, bm_highscorecover.getWidth()*Constant.ratio_width, bm_highscorecover.getHeight()*Constant.ratio_height);
		}
		if(bm_moregamecover!=null){
			srcMoreGamesCover=new Rect(0,0, bm_moregamecover.getWidth(), bm_moregamecover.getHeight());
			dstMoreGamesCover=new RectF(0,0, bm_moregamecover.getWidth()*Constant.ratio_width, bm_moregamecover.getHeight()*Constant.ratio_height);
		}
		
		
		
		// Every small button, rate and the toggles alike, is drawn through rects measured from the
		// sound-off image at BUTTONSCALE, with the pressed size 1.2 times larger.
		if(bm_soundoff!=null){
			srcRate=new Rect(0,0, bm_soundoff.getWidth(), bm_soundoff.getHeight());
			dstRate=new RectF(0,0, bm_soundoff.getWidth()*Constant.ratio_width*BUTTONSCALE, bm_soundoff.getHeight()*Constant.ratio_height*BUTTONSCALE);
			dstLargeRate=new RectF(0,0, bm_soundoff.getWidth()*Constant.ratio_width*1.2f*BUTTONSCALE, bm_soundoff.getHeight()*Constant.ratio_height*1.2f*BUTTONSCALE);
			
		}
		if(bm_moregame !=null){
			
			srcMoreGames=new Rect(0,0, bm_moregame.getWidth(), bm_moregame.getHeight());
			dstMoreGames=new RectF(0,0, bm_moregame.getWidth()*Constant.ratio_width, bm_moregame.getHeight()*Constant.ratio_height);
		}	
		// Half the growth of the pressed size, negated, so an enlarged button stays centred. A 100
		// px image at ratio 1 gives 70 and 84 px, so movebtnx = -(84 - 70) / 2 = -7.
		movebtnx=-(dstLargeRate.width()-dstRate.width())*0.5f;
		movebtny=-(dstLargeRate.height()-dstRate.height())*0.5f;		
		movemoregamebtnx = -10*Constant.ratio_width;
	}
	
	
	/**
	 * Clearing this ends the easing thread at its next 20 ms tick. Setting it does not start one;
	 * that takes resetChooseMove.
	 */
	public void setThreadFlag(boolean isRun) {
		threadflag = isRun;
	}

	
	/**
	 * The draw loop redraws about every 10 ms until drawThreadRunning clears or the thread is
	 * interrupted.
	 */
	public void run() {
		while (drawThreadRunning) {
			doDraw();	
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				break;
			}
			
		}
	}
	
}
