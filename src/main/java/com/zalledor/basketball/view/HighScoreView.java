/*
 * Draws a twelve-row shooting-statistics table with a back button and a submit button on a
 * SurfaceView, and handles taps on those buttons. The constructor reads the per-row arrays from
 * GamePreference once. surfaceCreated stores the holder and starts a thread that decodes the
 * bitmaps, clears isLoading and redraws; until then onDraw paints nothing of its own. Touch-down
 * marks the pressed button, touch-up acts only if the finger is still inside that button, and both
 * redraw through doDraw. Back hands control to the activity's handler, and submit passes the
 * stored high score to DoodleHelper.
 */
package com.zalledor.basketball.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalledor.basketball.BasketBallActivity;
import com.zalledor.basketball.R;
import com.zalledor.basketball.other.DoodleHelper;
import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.other.WhichView;
import com.zalledor.basketball.sound.AudioController;
import com.zalledor.basketball.sound.SoundConstants;
import com.zalledor.basketball.util.Constant;

public class HighScoreView extends SurfaceView implements SurfaceHolder.Callback {
	
	SurfaceHolder holder;
	Canvas canvas;
	
	BasketBallActivity activity;
	
	/**
	 * Back button position and size, used both to place its bitmap and to hit-test touches; each
	 * value scales by Constant.ratio_width.
	 */
	final float BACK_LEFT=Constant.ratio_width*0;  
	final float BACK_TOP=Constant.ratio_width*20; 
	final float BACK_W=Constant.ratio_width*112;   
	final float BACK_H=Constant.ratio_width*39;   
	
	/**
	 * The submit hit box is tested against SUBMIT_Y, not SUBMIT_TOP, so it moves with the bitmap
	 * when the table would overlap it.
	 */
	final float SUBMIT_LEFT=Constant.zoomx*120;  
	final float SUBMIT_TOP=Constant.ratio_width*654; 
	final float SUBMIT_W=Constant.ratio_width*259;   
	final float SUBMIT_H=Constant.ratio_width*65;  
	
	/**
	 * Column x positions of the table; row i draws its text on the baseline
	 * DIGIT_TOP+DIGIT_SPAN*i.
	 */
	final float NUM_LEFT=Constant.zoomx*56;
	final float SHOT_LEFT=Constant.zoomx*148; 
	final float MADE_LEFT=Constant.zoomx*220; 
	final float MISS_LEFT=Constant.zoomx*282; 
	final float FG_LEFT=Constant.zoomx*336;   
	final float SCORE_LEFT=Constant.zoomx*417; 
	final float DIGIT_TOP=Constant.zoomy*206;   
	final float DIGIT_SPAN=Constant.zoomy*28.9f; 
	// the submit button stays below the score table: one row below the twelfth row when the scaled table would overlap it
	final float SUBMIT_Y=SUBMIT_TOP<DIGIT_TOP+DIGIT_SPAN*12?DIGIT_TOP+DIGIT_SPAN*13:SUBMIT_TOP;
	
	Bitmap bm_backpress, bm_back, bm_submitpress, bm_submit, bm_bg;
	BitmapFactory.Options options;
	Paint paint;
	Paint textPaint;
	
	Rect srcRMainBg;
	RectF dstRMainBg;
	
	/**
	 * Indexed by table row; onDraw reads indices 0 to 11, so each array needs at least twelve
	 * entries.
	 */
	int[] highscore;
	int[] shottimes;
	int[] shotmades;
	float fg;
	
	/**
	 * Button press flags, set on touch-down and cleared on touch-up; isLoading stays true until
	 * initBitmap has finished.
	 */
	boolean isBack=false;
	boolean isSubmit=false;
	boolean isLoading=true;
	
	public HighScoreView(BasketBallActivity context) {
		super(context);
		this.activity=context;
		
		getHolder().addCallback(this);
		options=new BitmapFactory.Options();
		options.inScaled=false;
		
		paint=new Paint();
		paint.setAntiAlias(true);
		
		textPaint=new Paint();
		Typeface typeface=Typeface.createFromAsset(activity.getAssets(), "BOOKOSB_0.TTF");
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(typeface);
		// Font size scales with screen width: a 1080-pixel-wide screen gives 1080/720*30 = 45.
		int fontsize=(int)(Constant.SCREEN_WIDHT/720.0f*30);
		textPaint.setTextSize(fontsize);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(true);
		
		// Read once here; the table shows these values until a new view is built.
		highscore=GamePreference.getInstance(activity).getHighScoreArray();
		shotmades=GamePreference.getInstance(activity).getShotMades();
		shottimes=GamePreference.getInstance(activity).getShotTimes();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// doDraw passes whatever lockCanvas returned, which can be null.
		if (canvas==null) {
			return;
		}
		super.onDraw(canvas);
		// The bitmaps and the background rectangles are null until the loading thread finishes, so
		// nothing is drawn before then.
		if (!isLoading) {
			canvas.drawBitmap(bm_bg, srcRMainBg, dstRMainBg, paint);
			
			if(isSubmit){
				canvas.drawBitmap(bm_submitpress, SUBMIT_LEFT,SUBMIT_Y, paint);
			}else {
				canvas.drawBitmap(bm_submit, SUBMIT_LEFT,SUBMIT_Y, paint);
			}
			
			if(isBack){
				canvas.drawBitmap(bm_backpress, BACK_LEFT, BACK_TOP, paint);
			}else {
				canvas.drawBitmap(bm_back, BACK_LEFT, BACK_TOP, paint);
			}
			
			for (int i = 0; i < 12; i++) {//draw all text
				canvas.drawText(shottimes[i]+"", SHOT_LEFT, DIGIT_TOP+DIGIT_SPAN*i, textPaint);
				canvas.drawText(shotmades[i]+"", MADE_LEFT, DIGIT_TOP+DIGIT_SPAN*i, textPaint);
				// Misses are derived as shots minus made.
				canvas.drawText((shottimes[i]-shotmades[i])+"",MISS_LEFT, DIGIT_TOP+DIGIT_SPAN*i, textPaint);
				// A row with no shots would divide by zero, so it prints a fixed "0.00" instead.
				if (shottimes[i]>0) {
					fg=(shotmades[i]*1.0f/shottimes[i])*100;
					// The decimals are truncated, not rounded: 7/9 gives 77.77…, shown as "77.7",
					// and 1/11 gives 9.0909…, shown as "9.09".
					if(fg>=10){
						canvas.drawText((int)fg+"."+
					    ((int)(fg*10%10)), FG_LEFT, DIGIT_TOP+DIGIT_SPAN*i, textPaint);
					}else {
						// %02d keeps the leading zero of the hundredths: 5.05 gives 505 % 100 = 5,
						// printed "5.05" rather than "5.5".
						canvas.drawText((int)fg+"."+String.format("%02d",(int)(fg*100%100)), FG_LEFT, DIGIT_TOP+DIGIT_SPAN*i, textPaint);
					}
				}else {
					canvas.drawText("0.00",FG_LEFT, DIGIT_TOP+DIGIT_SPAN*i, textPaint);
				}
				canvas.drawText(highscore[i]+"", SCORE_LEFT, DIGIT_TOP+DIGIT_SPAN*i, textPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchx=event.getX();
		float touchy=event.getY();
		switch (event.getAction()) {
		// Each press recomputes both flags, so a finger landing outside a button clears its
		// pressed state.
		case MotionEvent.ACTION_DOWN:
			if (touchx>BACK_LEFT&&touchx<BACK_LEFT+BACK_W) {
				if (touchy>BACK_TOP&&touchy<BACK_TOP+BACK_H) {
					isBack=true;
					if (GamePreference.getInstance(activity).getSoundOn()) {
						AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
					}
				}else {
					isBack=false;
				}
			}else {
				isBack=false;
			}
			if (touchx>SUBMIT_LEFT&&touchx<SUBMIT_LEFT+SUBMIT_W) {
				if (touchy>SUBMIT_Y&&touchy<SUBMIT_Y+SUBMIT_H) {
					isSubmit=true;
					if (GamePreference.getInstance(activity).getSoundOn()) {
						AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
					}
				}else {
					isSubmit=false;
				}
			}else {
				isSubmit=false;
			}
			doDraw();			
			break;
		// A button acts only if it was pressed on touch-down and the release is still inside its
		// box; both flags end up false on every release.
		case MotionEvent.ACTION_UP:		
			if (isBack) {
				if (touchx>BACK_LEFT&&touchx<BACK_LEFT+BACK_W) {
					if (touchy>BACK_TOP&&touchy<BACK_TOP+BACK_H) {
						isBack=false;
						// currView and lastView are set before the message is sent to the
						// activity's handler.
						activity.currView=WhichView.HIGHSCORE_VIEW;
						activity.lastView=WhichView.MAINMENU_VIEW;
						activity.getHandler().sendEmptyMessage(Constant.MAINMENU_M);
					}else {
						isBack=false;
					}
				}else {
					isBack=false;
				}
			}else {
				isBack=false;
			}
			
			if (isSubmit) {
				if (touchx>SUBMIT_LEFT&&touchx<SUBMIT_LEFT+SUBMIT_W) {
					if (touchy>SUBMIT_Y&&touchy<SUBMIT_Y+SUBMIT_H) {
						isSubmit=false;
						submitHighscore();
					}else {
						isSubmit=false;
					}
				}else {
					isSubmit=false;
				}
			}else {
				isSubmit=false;
			}
			doDraw();
			break;
		}
		// Returning true on touch-down keeps this view receiving the touch-up event of the same
		// gesture.
		return true;
	}

	/**
	 * Does nothing until surfaceCreated has stored the holder; the finally block posts the canvas
	 * only when it was locked.
	 */
	public void doDraw(){
		if (holder!=null) {
			canvas=holder.lockCanvas();
			try {
				// Draws from the UI thread and from the loading thread both synchronize on the
				// holder around onDraw.
				synchronized (holder) {
					onDraw(canvas);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (canvas!=null) {
					holder.unlockCanvasAndPost(canvas);// 将画好的画面显示出来
				}
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder=holder;
		// Bitmaps are decoded off the UI thread; isLoading is cleared only after initBitmap
		// returns, and then the full table is drawn.
		new Thread(){
			@Override
			public void run() {		
				initBitmap();
				isLoading=false;
				doDraw();
			}
		}.start();
		// Draws a frame at once, before the loading thread has finished decoding the bitmaps.
		doDraw();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		doDraw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.w("activity-------------", "surfacedestroyed");
		System.gc();
	}
	
	private void submitHighscore(){
		// Submits the single value from getHighScore, not an entry of the table array.
		DoodleHelper.submitScoreAndOpenLeaderBoards(GamePreference.getInstance(activity).getHighScore());
	}

	public void initBitmap() {
		// The background is drawn from its whole source rectangle into a destination scaled by
		// zoomx and zoomy, so a 720-pixel-wide image with zoomx 1.5 covers 1080 pixels.
		bm_bg=BitmapFactory.decodeResource(getResources(), R.drawable.highscorebg,options);
		srcRMainBg=new Rect(0, 0, bm_bg.getWidth(),bm_bg.getHeight());
		dstRMainBg=new RectF(0, 0, bm_bg.getWidth()*Constant.zoomx, bm_bg.getHeight()*Constant.zoomy);
		// The button bitmaps are resized through Constant.scaleToFit using ratio_width and
		// ratio_height.
		bm_backpress=Constant.scaleToFit(BitmapFactory.decodeResource(getResources(), R.drawable.backpress, options),Constant.ratio_width,Constant.ratio_height,true);
		bm_back=Constant.scaleToFit(BitmapFactory.decodeResource(getResources(), R.drawable.backnormal, options),Constant.ratio_width,Constant.ratio_height,true);
		bm_submitpress=Constant.scaleToFit(BitmapFactory.decodeResource(getResources(), R.drawable.submitpress, options),Constant.ratio_width,Constant.ratio_height,true);
		bm_submit=Constant.scaleToFit(BitmapFactory.decodeResource(getResources(), R.drawable.submit, options),Constant.ratio_width,Constant.ratio_height,true);
	}
	
}
