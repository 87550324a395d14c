/*
 * Central store for the game's shared values: fixed sizes, positions and scales for the scene and
 * HUD, per-level tables, and mutable static state that other classes read and write (touch data,
 * the physics world and its rigid bodies, panel and sound flags, score and level progress). Its
 * helpers build three-float direct buffers, which the static plane table mianFXL is built from
 * during class initialisation. They also decode the four loading-screen bitmaps from assets into
 * static fields, count decimal digits and rescale bitmaps. Nothing here synchronises access to the
 * mutable fields.
 */
package com.zalledor.basketball.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bulletphysics.dynamics.DiscreteDynamicsWorld;
import com.bulletphysics.dynamics.RigidBody;
import com.zalledor.basketball.texture.BasketBallForDraw;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class Constant
{
	public static final float BALL_SPAN=11.25f;
	public static final float BALL_SPAN_SHU=15f;
	
	/**
	 * Type codes for loadSingleBitmapFromAssets; each selects which of the four bitmap fields
	 * below receives the decoded image.
	 */
	public static final int loadingBITMAP=2222;
	public static final int progressbarBITMAP=2223;
	public static final int loadingbarbgBITMAP=2224;
	public static final int loadingwordBITMAP=2225;
	
	/**
	 * These stay null until one of the two asset-loading methods decodes the matching file.
	 */
	public static Bitmap progressbar;
	public static Bitmap loadingbarbg;
	public static Bitmap loadingword;
	public static Bitmap loading;
	
	public static long touch_begin_time = 0;
	public static long touch_cal_time = 0;
	public static long touch_time = 0;

	public static float touch_x = 0f;
	public static float touch_y = 0f;
	
	public static final float UNIT_SIZE = 1f;
	public static final float T_ANGLE = 0;
	
	public static final float CAMERA_Y_SK=45f;
	public static final float CAMERA_Y_SK_FH=5f;
   
	public static final float BALL_R=0.42000002f;
	public static final float BASKETRY_R=0.78000003f;
	public static final float NET_H=1.1700001f;
	

	
	public static BasketBallForDraw curr_ball;
	public static ArrayList<BasketBallForDraw> ballLst=new ArrayList<BasketBallForDraw>();
	
	/**
	 * Single-bit group flags, one distinct bit per ball; GROUP_HOUSE is -1, which as a short has
	 * all sixteen bits set.
	 */
	public static final short GROUP_BALL1=0x1;
	public static final short GROUP_BALL2=0x2;
	public static final short GROUP_BALL3=0x4;
	public static final short GROUP_BALL4=0x8;
	public static final short GROUP_HOUSE=-1;
	
	/**
	 * Each ball's mask is only its own bit. Under Bullet's default filter, two bodies collide when
	 * each one's group ANDed with the other's mask is non-zero. Ball 1 against ball 2 gives 0x2 &
	 * 0x1 = 0, so they pass through each other, while any ball against the house gives its bit &
	 * -1, which is non-zero, so they collide.
	 */
	public static final short MASK_BALL1=GROUP_BALL1;
	public static final short MASK_BALL2=GROUP_BALL2;
	public static final short MASK_BALL3=GROUP_BALL3;
	public static final short MASK_BALL4=GROUP_BALL4;
	public static final short MASK_HOUSE=-1;
	
	/**
	 * Five slots, the same count as the rows of mianFXL below.
	 */
	public static RigidBody planeBodys[]=new RigidBody[5];
	public static RigidBody sphereBody1;
	public static RigidBody sphereBody2;
	public static RigidBody sphereBody3;
	public static RigidBody sphereBody4;
	public static RigidBody basketryBody;
	public static DiscreteDynamicsWorld world;
	public static boolean timeout=false;
	
	public static int SCENENUM;
	
	public static final float SCENE_LENGTH=4f;
	public static final float SCENE_HEIGHT=7f;
	public static final float SCENE_WIDTH=4.1f;
	public static final float SCENE_NEW_LENGTH=12f;
	public static final float SCENE_NEW_HEIGHT=4f;
	public static final float SCENE_NEW_WIDTH=4f;
	public static final float BACKBOARD_NEW_X=0.0f;
	public static final float BACKBOARD_NEW_Y=4.1f;
	public static final float BACKBOARD_NEW_Z=-9.3f;
	public static final float LANQIU_NEW_HEIGHT=-3.8f;
	public static final float BACKBOARD_NEW_WIDTH=60f;
	public static final float BACKBOARD_NEW_HEIGHT=66f;
	public static final float  THIRD_NEW_HEIGHT=1.1f;
	public static final float  SECOND_NEW_HEIGHT=0.5f;
	public static final float BASKETRY_R_JM_R=0.032f;
	public static final float ZJ_LENGTH=0;
	
	public static final float BACKBOARD_X=0;
	public static final float BACKBOARD_Y=5;
	public static final float BACKBOARD_Z=-1;
	public static final float LANQIU_HEIGHT=3.2f;
	public static final float LANQIU_WIDTH=4f;
	
	 
	
	public static final float LEAN_ANGLE=5;
	
	public static final float BACKBOARD_SCALE_FACTOR=0.08f;
	public static final float THIRD_SCALE=0.8f;
	public static final float SECOND_SCALE=0.9f;
	public static final float PASS_SCALE=0.0028f;
	public static final float GAMEOVER_SCALE=0.0028f;
	public static final float ZJ_R = 0.0372f;
	
	
	public static float CAMERA_X=0;
	public static float CAMERA_Y=3.15f;
	public static float CAMERA_Z=14.9f;
	/**
	 * Copied from CAMERA_Z once at class initialisation, so it stays 14.9 even if CAMERA_Z is
	 * reassigned later.
	 */
	public static final float DISTANCE=CAMERA_Z;
	
	
	public static final float DIGIT_PASS_SCORE_WIDTH=0.080000006f;
	public static final float DIGIT_PASS_SCORE_HEIGHT=0.096f;
	public static final float DIGIT_PASS_STAGE_WIDTH=0.080000006f;
	public static final float DIGIT_PASS_STAGE_HEIGHT=0.096f;
	public static final float DIGIT_PASS_GOAL_WIDTH=0.080000006f;
	public static final float DIGIT_PASS_GOAL_HEIGHT=0.096f;
	public static final float DIGTI_PASS_TICKET_HEIGHT=0.096f;
	public static final float DIGIT_PASS_TICKET_WIDTH=0.080000006f;
	public static final float DIGIT_SCORE_WIDTH=0.3f;
	public static final float DIGIT_SCORE_HEIGHT=0.432f;
	public static final float DIGIT_TIME_WIDTH=0.3f;
	public static final float DIGIT_TIME_HEIGHT=0.432f;
	
	public static final float TITLE_STAGE_NUM_WIDTH=0.3f;
	public static final float TITLE_STAGE_NUM_HEIGHT=0.35999998f;
	
	public static final float TITLE_TARGET_NUM_WIDTH=0.3f;
	public static final float TITLE_TARGET_NUM_HEIGHT=0.35999998f;
	
	
	
	public static final float TITLE_STAGE_WIDTH=1.9440001f;
	public static final float TITLE_STAGE_HEIGHT=0.54828f;
	
	public static final float TITLE_TARGET_WIDTH=2.001f;
	public static final float TITLE_TARGET_HEIGHT=0.4428f;
	
	public static final float TITLE_POINTS_WIDTH=2f;
	public static final float TITLE_POINTS_HEIGHT=0.76500005f;
	

	
	public static final float INSTRUMENT_SCORE_WIDTH=4f;
	public static final float INSTRUMENT_SCORE_HEIGHT=1.0f;
	public static final float INSTRUMENT_TIME_WIDTH=0.8f;
	public static final float INSTRUMENT_TIME_HEIGHT=0.4f;
	
	public static final float TRACK_WIDTH=2.3400002f;
	public static final float TRACK_HEIGHT=0.16899998f;
	
	public static final float BORDER_WIDTH=0.1f;
	
	public static float ratio_width;
	public static float ratio_height;
	
	public static boolean isBallMove=false;
	
	public static final int STORE_M=5;

	public static final int LOADING_M=1;
	
	public static final int MAINMENU_M=2;
	
	public static final int GAME_M=3;
	
	public static final int CHOOSESTAGE_M=4;
	
	public static final int HIGHSCORE_M=7;
	
	public static final int SET_MENU_FEATURE_INVIS=15;
	public static final int SET_MENU_FEATURE_VIS=16;
	
	public static final int SET_GAME_FEATURE_INVIS=17;
	public static final int SET_GAME_FEATURE_VIS=18;
	
	public static final int COLLECTION_M=10;
	
	public static final float GAMEOVERPANEL_WIDTH=1.7499999f;
	public static final float GAMEOVERPANEL_HEIGHT=1.4447999f;
	
	public static final float PASSPANEL_WIDTH=1.7499999f;
	public static final float PASSPANEL_HEIGHT=1.4447999f;
	
	public static final float PAUSEPANEL_WIDTH=1.7499999f;
	public static final float PAUSEPANEL_HEIGHT=0.65015996f;
	
	public static long basketrybeginmovetime;
	

	
	/**
	 * vFactor and G are derived from gFactor once at class initialisation, so changing gFactor
	 * afterwards alters neither; with 1.6, G is -16 and vFactor is about 1.265.
	 */
	static float gFactor = 1.6f;
	public static float vFactor = (float) Math.sqrt(gFactor);
	public static float G = -10 * gFactor;
	
	/**
	 * Three launch velocities that differ only in x (0.95, 0, -0.95). The upward speed
	 * 10.8·vFactor ≈ 13.66 is scaled by the square root of the gravity factor, so the peak height
	 * v²/(2|G|) = 10.8²·1.6/32 = 5.832 equals what 10.8 reaches under gravity 10, while the flight
	 * time drops from 2.16 to about 1.71.
	 */
	public static final float[][] STARTBALL_V={
		{0.95f,UNIT_SIZE*10.8f * vFactor,-3.0f},
		{0f,UNIT_SIZE*10.8f * vFactor,-3.0f},
		{-0.95f,UNIT_SIZE*10.8f * vFactor,-3.0f},
	};
	
	public static int netDisturbance; 
	public static long move_time;
	
	public static float basketryPosition[]=new float[3];
	public static int currNetIndex=19;
	public static float movex=0;
	public static float movey=0;
	public static float zoomx;
	public static float zoomy;
	
	public static float passballscalex;
	public static float passballscaley;
	public static float passballscalez;
	
	
	public static float passticketscalex;
	public static float passticketscaley;
	public static float passticketscalez;
	
	public static boolean haveTouchTips=false;
	
	public static long deadtimesMS;
	
	public static boolean showPassPanel=false;
	public static float passpaneloffsety=0.0f;
	public static long passpanelMoveBeginTime;
	public static boolean passpanelleave=false;
	
	public static boolean passballvisible=false;
	
	public static Thread phythread;
	
	public static boolean SHENGYING_FLAG=true;
	public static boolean SOUND_MEMORY=false;
	public static boolean DEADTIME_FLAG = false;
	public static long deadtimebegin=0;
	public static boolean MENU_FLAG = false;
	
	public static int currentlevel=0;
	public static float TICKET_RATIO=0.5f;
	public static int ballpoints=2;
	
	public static boolean showtitlepoints=false;
	public static int showtitlepointscount=0;
	
	public static long showNetBeginTime;
	
	/**
	 * Per-level tables of 20 entries each, so any index into them must lie in 0 to 19;
	 * upgradeScore rises from 30 to 5000, and timesData falls from 40 to 20 by the fifth entry and
	 * then stays at 20.
	 */
	public static int upgradeScore[]={30,65,105,150,200,255,315,380,450,525,605,690,780,875,975,1080,1300,1600,2000,5000};
	public static int timesData[]={40,35,30,25,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20};
	public static int ticketsData[]={5,10,15,20,25,30,35,40,45,50,55,60,65,70,90,120,160,250,500,1000};
	
	public static boolean isSupportOpenGlES20=false;
	
	public static boolean bTouchMoveShoot=false;
	
	public static boolean bAndroidVersionLarge4 = false;

	public static boolean[] iscountdowplaysound={true,true,true,true};
	
	public static boolean beginlight=false;
	public static int lightindex=0;
	public static long centerscalebegintime;
	public static final float LIGHT_WIDTH=0.45824996f;
	public static final float LIGHT_HEIGHT=0.8189999f;
	public static final float LIGHT_SCENE5_WIDTH=3.36f;
	public static final float LIGHT_SCENE5_HEIGHT=0.84f;
	public static final float LIGHT_SCENE2_WIDTH=5.28f;
	public static final float LIGHT_SCENE2_HEIGHT=4.41936f;
	public static final float LIGHT_X=0.0f;
	public static final float LIGHT_Y=17.0f;
	public static final float LIGHT_Z=9.0f;
	public static final float POWER_X=9.0f;
	public static final float POWER_Y=70.55f;
	public static final float POWER_Z=66.0f;

	public static boolean showRatePanel=false;
	
	public static boolean showPausePanel=false;
	public static boolean showGameOverPanel=false;
	public static int current_play_count=0;
	
	public static boolean basketrybeginmove=false;
	public static float basketryOffsetX=0.0f;
	
	public static float sXtart = 0.0f;
	public static float sYtart = 0.0f;
	
	public static boolean hasLoadOk=false;
	
	public static int screenDensity;
	
	/**
	 * Four start positions mirrored about x = 0 (±1.4, ±0.5) at the same height and depth;
	 * STARTBALL collects them in left-to-right order.
	 */
	public static final float STARTBALL_1[]={-1.4f, 0.38f, 1.51f};
	public static final float STARTBALL_2[]={-0.5f, 0.38f, 1.51f};
	public static final float STARTBALL_3[]={0.5f, 0.38f, 1.51f};
	public static final float STARTBALL_4[]={1.4f, 0.38f, 1.51f};
	public static final float[][] STARTBALL={STARTBALL_1,STARTBALL_2,STARTBALL_3,STARTBALL_4};
	
	public static int globalTictecks=0;
	public static boolean flag=true;
	public static int score=0;
	public static int thisTurnScore=0;
	public static int hightscore;
	public static int shotTimes=0;
	public static int shotMade=0;
	
	public static int countdown=10;
	
	// Collision planes: each entry holds a point on the plane and the plane's normal
	public static final FloatBuffer[][] mianFXL =
		{
		{
			getBuffer(0.0f, 0.005f,				0),
			getBuffer(0.0f, (float)Math.cos(Math.toRadians(Constant.LEAN_ANGLE)), (float)Math.sin(Math.toRadians(Constant.LEAN_ANGLE)))
		},

		{
			getBuffer(-2.0449998f, 		    0f, 	   0f), 	
			getBuffer(1f, 0, 		     0)	
		},

		{
			getBuffer(2.0449998f,	  0f, 	   0f), 	
			getBuffer(-1f, 0,				 0)	
		},

		{
			getBuffer(0f, 			  0f, -1.995f), 			
			getBuffer(0, 				0f, 1f)	
		},

		{
			getBuffer(0f, 			  0f, -0.91f),
			getBuffer(0, 				0f, 1f)	
		}
	};
	public static boolean gameflag=true;
	public static boolean isCJmiusic=true;
	public static boolean isBJmiusic=false;
	
	/**
	 * Non-final defaults of 480 by 800 that hold until other code assigns new values.
	 */
	public static float SCREEN_WIDHT=480.0f;
	public static float SCREEN_HEIGHT=800.0f;
	
	public static float StatusBarHeight_Small32=0.0f;
	public static float SCREEN_STATUSBAR_HEIGHT=0.0f;
	
	public static String mNoEnoughTicketStr="You don't have enough tickets!\nPlay more to get it!";
	
	/**
	 * Copies the three components into a 12-byte direct buffer in native byte order and rewinds it
	 * to position 0, so a reader starts at x; every call allocates a fresh buffer. mianFXL's
	 * initializer calls it while the class is still initialising, which works because the method
	 * touches no static field.
	 */
	public static FloatBuffer getBuffer(float x, float y, float z) {
		float[] xyz = { 0, 0, 0 };
		xyz[0] = x;
		xyz[1] = y;
		xyz[2] = z;
		
		FloatBuffer xyzBuffer;
		
		ByteBuffer vbb = ByteBuffer.allocateDirect(xyz.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		xyzBuffer = vbb.asFloatBuffer();
		xyzBuffer.put(xyz);
		xyzBuffer.position(0);
		return xyzBuffer;
	}
	
	/**
	 * Expects at least four asset paths, in the order progressbar, loadingbarbg, loadingword,
	 * loading. An IOException from opening a file propagates after the finally block, leaving the
	 * fields decoded before it set and the rest unchanged.
	 */
	public static void loadWelcomeBitmapFromAssets(Resources r,String path[]) 
	throws IOException	{				
		InputStream in=null;
		
		AssetManager am=r.getAssets();
		
		try{ 
			
			// The first three streams are closed as soon as their bitmap is decoded. The fourth is
			// left to the finally block, which also closes the stream that was current when an
			// exception struck; it only prints a failure to close.
			in=am.open(path[0]);
			progressbar=BitmapFactory.decodeStream(in);
			in.close();
			
			in=am.open(path[1]);
			loadingbarbg=BitmapFactory.decodeStream(in);
			in.close();
			
			in=am.open(path[2]);
			loadingword=BitmapFactory.decodeStream(in);
			in.close();
			
			in=am.open(path[3]);
			loading=BitmapFactory.decodeStream(in);
		}
		finally{
			try{
				if(in!=null){
					in.close();
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}	
	}
	/**
	 * Decodes one asset into the field chosen by type. A type matching none of the four codes
	 * opens and closes the file but changes no field; open failures propagate as IOException.
	 */
	public static void loadSingleBitmapFromAssets(Resources r,String path,int type)
	throws IOException	{				
		InputStream in=null;
		
		AssetManager am=r.getAssets();
		
		try{ 
			in=am.open(path);
			switch(type){
			case progressbarBITMAP:
				progressbar=BitmapFactory.decodeStream(in);
				break;
			case loadingbarbgBITMAP:
				loadingbarbg=BitmapFactory.decodeStream(in);
				break;
			case loadingwordBITMAP:
				loadingword=BitmapFactory.decodeStream(in);
				break;
			case loadingBITMAP:
				loading=BitmapFactory.decodeStream(in);
				break;
			}
		}
		finally{
			try{
				if(in!=null){
					in.close();
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}	
	}
	
    /**
     * Counts decimal digits by integer division until nothing remains: 1080 becomes 108, 10, 1, 0,
     * giving 4. Zero and negative inputs skip the loop and return 0, not 1.
     */
    public static int calDataLen(int targetNumber){
     int count = 0;
     
     while(targetNumber>0){
         targetNumber=targetNumber/10;
         count++;
        }
     
     return count;
    }
    
    /**
     * wf and hf are scale factors, not target sizes; the size truncates, so 101 px × 0.5 gives 50.
     * A factor yielding 0 makes createScaledBitmap throw. With recycle true, b is recycled unless
     * it is the bitmap returned (factors of 1).
     */
    public static Bitmap scaleToFit(Bitmap b,float wf,float hf,boolean recycle){
		Bitmap scaledbuf=null;
		// A null bitmap returns null without scaling.
		if(b==null) return scaledbuf;
		int w=(int)(b.getWidth()*wf);
		int h=(int)(b.getHeight()*hf);
		scaledbuf=Bitmap.createScaledBitmap(b, w,h,true);
		if(recycle&&scaledbuf!=b){
			b.recycle();
			System.gc();
		}
		return scaledbuf;
	}
}
