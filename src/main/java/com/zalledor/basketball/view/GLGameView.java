/*
 * Runs a basketball shooting game. A loader thread builds the physics world and the drawables,
 * then the UI thread starts a physics thread that steps the world, scores balls that fall through
 * the moving ring, runs the level clock and raises panels. Most game state lives in static fields
 * of Constant, shared by the loader, physics, GL and UI threads: touches and the physics step
 * write it, and the renderer reads it to draw. resetGame, stepGame, shoot and beginPause
 * synchronize on the view. A swipe up from a resting ball shoots it, and panel buttons are
 * hit-tested in HUD units.
 */
package com.zalledor.basketball.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.Toast;

import com.bulletphysics.collision.broadphase.DbvtBroadphase;
import com.bulletphysics.collision.dispatch.CollisionDispatcher;
import com.bulletphysics.collision.dispatch.CollisionFlags;
import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.collision.dispatch.DefaultCollisionConfiguration;
import com.bulletphysics.collision.narrowphase.PersistentManifold;
import com.bulletphysics.collision.shapes.CollisionShape;
import com.bulletphysics.collision.shapes.CompoundShape;
import com.bulletphysics.collision.shapes.SphereShape;
import com.bulletphysics.collision.shapes.StaticPlaneShape;
import com.bulletphysics.dynamics.DiscreteDynamicsWorld;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.dynamics.constraintsolver.SequentialImpulseConstraintSolver;
import com.bulletphysics.linearmath.DefaultMotionState;
import com.bulletphysics.linearmath.Transform;
import com.zalledor.basketball.BasketBallActivity;
import com.zalledor.basketball.R;
import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.other.TextureUtil;
import com.zalledor.basketball.other.WhichView;
import com.zalledor.basketball.sound.AudioController;
import com.zalledor.basketball.sound.SoundConstants;
import com.zalledor.basketball.texture.AlphaTextureRect;
import com.zalledor.basketball.texture.BasketBallForDraw;
import com.zalledor.basketball.texture.DownPanelTextureRect;
import com.zalledor.basketball.texture.DrawDigit;
import com.zalledor.basketball.util.BasketBallTextureByVertex;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.util.SQLiteUtil;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.vecmath.Vector3f;

/**
 * The game: a JBullet world stepped by Constant.phythread, drawn through GL10. The HUD and the
 * panels use an orthographic space ORTHO_H units high, centered on the screen.
 */
public class GLGameView extends GLSurfaceView {
	/**
	 * Vertical field of view in degrees, used by both onDrawFrame and toScreen so that ball
	 * picking matches the picture.
	 */
	static final float FOVY=35f;
	/**
	 * Height of the HUD space, whose width follows the aspect ratio: a 1920x1080 view gives 8 x
	 * 1920/1080 ≈ 14.2 units.
	 */
	static final float ORTHO_H=8f;
	/**
	 * Bounciness that addBody gives to every body: planes, ring and balls alike.
	 */
	static final float RESTITUTION=0.5f;
	// The ring's back edge stands 0.45 in front of the backboard, where a shot comes down off the board
	static final float BASKETRY_Z=Constant.mianFXL[4][0].get(2)+Constant.BASKETRY_R+0.45f;
	/**
	 * The moving ring swings between -1 and +1 in x over a 4-second period.
	 */
	static final float BASKETRY_MOVE_RANGE=1.0f;
	/**
	 * The clock is held for this long after a pass, and the next level's titles start when it
	 * ends.
	 */
	static final long PASS_PANEL_MS=2500;
	/**
	 * How long the stage and target titles show, counted from titleBeginTime.
	 */
	static final long TITLE_MS=2500;
	// Buttons of the panels as {center x, center y, width, height} in HUD units
	static final float[] BTN_LEFT={-0.9f,-1.0f,1.6f,0.8f};
	static final float[] BTN_RIGHT={0.9f,-1.0f,1.6f,0.8f};
	/**
	 * Shown and hit-tested only on the game-over panel, and only while
	 * BasketBallActivity.shouldHaveVideo is set.
	 */
	static final float[] BTN_VIDEO={0f,-2.0f,1.6f,0.8f};
	/**
	 * Indexed by Constant.SCENENUM, like STAGE_BG, so both need an entry for every stage number.
	 */
	static final int[] STAGE_MUSIC={SoundConstants.ARCADEBG,SoundConstants.HALLOWEENBG,SoundConstants.SPACEBG,
		SoundConstants.RAINFORESBG,SoundConstants.COURTBG,SoundConstants.EASTER};
	static final int[] STAGE_BG={R.drawable.stage_1,R.drawable.stage_2,R.drawable.stage_3,
		R.drawable.stage_4,R.drawable.stage_5,R.drawable.stage_6};

	BasketBallActivity activity;
	SceneRenderer renderer;
	/**
	 * Set by the loader thread to 0.5 after the world and to 1 after the drawables; drawLoading
	 * scales the bar by it.
	 */
	float loadingProgress;
	/**
	 * Each ball's height at the previous step, which lets stepGame find the step in which a ball's
	 * centre drops through the ring's height.
	 */
	float[] lastY=new float[4];
	/**
	 * Keeps gameOver from storing one game's score twice; resetGame clears it.
	 */
	boolean recorded;
	/**
	 * This can lie in the future: after a pass it is set to the end of the pass panel.
	 */
	long titleBeginTime;
	/**
	 * Stage number, next target and tickets won, copied by passLevel for the pass panel to show.
	 */
	int passStage;
	int passTarget;
	int passTickets;

	DownPanelTextureRect backdrop;
	DownPanelTextureRect floor;
	AlphaTextureRect backboard;
	AlphaTextureRect basketry;
	AlphaTextureRect net;
	AlphaTextureRect instrumentScore;
	AlphaTextureRect instrumentTime;
	AlphaTextureRect track;
	AlphaTextureRect titleStage;
	AlphaTextureRect titleTarget;
	AlphaTextureRect titlePoints;
	AlphaTextureRect panel;
	AlphaTextureRect smallPanel;
	AlphaTextureRect button;
	AlphaTextureRect icon;
	AlphaTextureRect touchTips;
	AlphaTextureRect screen;
	AlphaTextureRect loadingBar;
	AlphaTextureRect loadingWord;
	DrawDigit digitScore;
	DrawDigit digitTime;
	DrawDigit digitTitle;

	/**
	 * The context must be a BasketBallActivity, or the cast throws. setRenderer starts the GL
	 * thread, which draws the loading screen until Constant.hasLoadOk is set.
	 */
	public GLGameView(Context context) {
		super(context);
		activity=(BasketBallActivity)context;
		renderer=new SceneRenderer();
		setRenderer(renderer);
	}

	/**
	 * Resets the game state and builds the world and the drawing objects on a loader thread. The
	 * game starts on the UI thread once they are ready, if the loading screen still shows.
	 */
	public void initObjectLoading(final Resources res){
		// Until this is set again, touches are ignored and only the loading screen is drawn.
		Constant.hasLoadOk=false;
		// The physics loop runs only while its thread is Constant.phythread, so clearing this ends
		// any running loop at its next check.
		Constant.phythread=null;
		new Thread(){
			public void run(){
				// initWorld must come first, because initObjects wraps the ball bodies it creates.
				initWorld();
				loadingProgress=0.5f;
				initObjects(res);
				loadingProgress=1f;
				// The last steps run on the UI thread, where activity.currView and the music are
				// changed.
				activity.runOnUiThread(new Runnable(){
					public void run(){
						// onPause while loading has already sent the player back to the chooser
						if(activity.currView!=WhichView.LOADING_VIEW||activity.getHandler().hasMessages(Constant.CHOOSESTAGE_M))
							return;
						Constant.hasLoadOk=true;
						activity.currView=WhichView.GAME_VIEW;
						if(GamePreference.getInstance(activity).getMusicOn())
							AudioController.getInstance(activity).playMusic(STAGE_MUSIC[Constant.SCENENUM],true);
						// resetGame needs Constant.world and ballLst from the loader, and
						// startPhysics then creates a fresh stepping thread.
						resetGame();
						startPhysics();
					}
				});
			}
		}.start();
	}

	/**
	 * Builds a new world in Constant.world: a static plane for each Constant.mianFXL entry, the
	 * kinematic ring, and four balls of mass 1 at their STARTBALL points, each ball in its own
	 * collision group.
	 */
	void initWorld(){
		DefaultCollisionConfiguration conf=new DefaultCollisionConfiguration();
		// The ring meets a ball only on its way down and outside the opening: a shot rises in front
		// of the hoop, and a ball whose centre comes down over the opening drops through
		CollisionDispatcher dispatcher=new CollisionDispatcher(conf){
			@Override
			public boolean needsCollision(CollisionObject a,CollisionObject b){
				// Picks out the other body when one of the pair is the ring; pairs without the
				// ring keep the default test.
				CollisionObject ball=a==Constant.basketryBody?b:b==Constant.basketryBody?a:null;
				if(ball==null)
					return super.needsCollision(a,b);
				Vector3f p=ball.getWorldTransform(new Transform()).origin;
				// This is the squared horizontal distance from the ring's centre; a centre inside
				// the circle of BASKETRY_R skips the ring, even though the rim spheres reach
				// inward.
				float dx=p.x-Constant.basketryPosition[0],dz=p.z-Constant.basketryPosition[2];
				return super.needsCollision(a,b)&&((RigidBody)ball).getLinearVelocity(new Vector3f()).y<=0
						&&dx*dx+dz*dz>=Constant.BASKETRY_R*Constant.BASKETRY_R;
			}
		};
		DiscreteDynamicsWorld world=new DiscreteDynamicsWorld(dispatcher,new DbvtBroadphase(),
				new SequentialImpulseConstraintSolver(),conf);
		world.setGravity(new Vector3f(0,Constant.G,0));
		for(int i=0;i<Constant.mianFXL.length;i++){
			FloatBuffer p=Constant.mianFXL[i][0];
			FloatBuffer n=Constant.mianFXL[i][1];
			Vector3f normal=new Vector3f(n.get(0),n.get(1),n.get(2));
			// Each entry holds a point on the plane and its normal, and the plane constant is
			// their dot product: normal (0,1,0) through (2,-1,5) gives c = -1, the plane y = -1.
			float c=normal.x*p.get(0)+normal.y*p.get(1)+normal.z*p.get(2);
			// planeBodys keeps the index of mianFXL; index 4 is the plane that isRimOrBoard treats
			// as the backboard.
			Constant.planeBodys[i]=addBody(world,0,new StaticPlaneShape(normal,c),0,0,0,Constant.GROUP_HOUSE,Constant.MASK_HOUSE);
		}
		// The ring: small spheres of the rim's section on a circle of BASKETRY_R
		CompoundShape ring=new CompoundShape();
		Transform t=new Transform();
		t.setIdentity();
		// 24 spheres with centres 360/24 = 15 degrees apart on the circle.
		for(int i=0;i<24;i++){
			double a=2*Math.PI*i/24;
			t.origin.set((float)(Constant.BASKETRY_R*Math.cos(a)),0,(float)(Constant.BASKETRY_R*Math.sin(a)));
			ring.addChildShape(t,new SphereShape(Constant.BASKETRY_R_JM_R));
		}
		// basketryPosition mirrors where the ring body is, and moveBasketry, the ring collision
		// test and scoring all read it.
		Constant.basketryPosition[0]=0;
		Constant.basketryPosition[1]=Constant.LANQIU_HEIGHT;
		Constant.basketryPosition[2]=BASKETRY_Z;
		Constant.basketryBody=addBody(world,0,ring,0,Constant.LANQIU_HEIGHT,BASKETRY_Z,Constant.GROUP_HOUSE,Constant.MASK_HOUSE);
		// As a kinematic body, the ring takes each new place from its motion state, which
		// moveBasketry sets, and contacts never push it.
		Constant.basketryBody.setCollisionFlags(Constant.basketryBody.getCollisionFlags()|CollisionFlags.KINEMATIC_OBJECT);
		// Keeps the ring active so it goes on taking its moved transform.
		Constant.basketryBody.setActivationState(CollisionObject.DISABLE_DEACTIVATION);

		// One group and one mask per ball index, so Constant's masks decide which balls collide
		// with each other and with the house.
		short[] groups={Constant.GROUP_BALL1,Constant.GROUP_BALL2,Constant.GROUP_BALL3,Constant.GROUP_BALL4};
		short[] masks={Constant.MASK_BALL1,Constant.MASK_BALL2,Constant.MASK_BALL3,Constant.MASK_BALL4};
		RigidBody[] balls=new RigidBody[4];
		for(int i=0;i<4;i++){
			float[] s=Constant.STARTBALL[i];
			// Mass 1 makes each ball dynamic, with inertia taken from its sphere.
			balls[i]=addBody(world,1,new SphereShape(Constant.BALL_R),s[0],s[1],s[2],groups[i],masks[i]);
		}
		Constant.sphereBody1=balls[0];
		Constant.sphereBody2=balls[1];
		Constant.sphereBody3=balls[2];
		Constant.sphereBody4=balls[3];
		// Published last, after every body is in the world.
		Constant.world=world;
	}

	/**
	 * Creates a body at (x, y, z) with no rotation and adds it under the given group and mask.
	 * Inertia is computed only for a nonzero mass, so mass 0 gives a static body with zero
	 * inertia.
	 */
	RigidBody addBody(DiscreteDynamicsWorld world,float mass,CollisionShape shape,float x,float y,float z,short group,short mask){
		Vector3f inertia=new Vector3f();
		if(mass!=0)
			shape.calculateLocalInertia(mass,inertia);
		Transform t=new Transform();
		t.setIdentity();
		t.origin.set(x,y,z);
		RigidBody body=new RigidBody(new RigidBodyConstructionInfo(mass,new DefaultMotionState(t),shape,inertia));
		body.setRestitution(RESTITUTION);
		body.setFriction(0.8f);
		// Static bodies sleep, so no pair of them is collided (JBullet's destroy fails on such pairs)
		if(mass==0)
			body.setActivationState(CollisionObject.ISLAND_SLEEPING);
		world.addRigidBody(body,group,mask);
		return body;
	}

	/**
	 * The four BasketBallForDraw share one sphere mesh of radius BALL_R and wrap sphereBody1 to
	 * sphereBody4 in order, so their list index matches STARTBALL and lastY. Clearing the list
	 * first keeps a second load from adding four more.
	 */
	void initObjects(Resources res){
		BasketBallTextureByVertex ball=new BasketBallTextureByVertex(Constant.BALL_R);
		Constant.ballLst.clear();
		Constant.ballLst.add(new BasketBallForDraw(ball,Constant.sphereBody1));
		Constant.ballLst.add(new BasketBallForDraw(ball,Constant.sphereBody2));
		Constant.ballLst.add(new BasketBallForDraw(ball,Constant.sphereBody3));
		Constant.ballLst.add(new BasketBallForDraw(ball,Constant.sphereBody4));
		backdrop=new DownPanelTextureRect(Constant.SCENE_WIDTH,Constant.SCENE_HEIGHT);
		floor=new DownPanelTextureRect(Constant.SCENE_WIDTH,Constant.SCENE_LENGTH);
		backboard=new AlphaTextureRect(3f,3.6f,res);
		// The ring picture spans the ring's diameter, lining up with the physics circle.
		basketry=new AlphaTextureRect(2*Constant.BASKETRY_R,2*Constant.BASKETRY_R,res);
		net=new AlphaTextureRect(1.3f,Constant.NET_H,res);
		instrumentScore=new AlphaTextureRect(Constant.INSTRUMENT_SCORE_WIDTH,Constant.INSTRUMENT_SCORE_HEIGHT,res);
		instrumentTime=new AlphaTextureRect(Constant.INSTRUMENT_TIME_WIDTH*1.5f,Constant.INSTRUMENT_TIME_HEIGHT*1.5f,res);
		track=new AlphaTextureRect(Constant.TRACK_WIDTH,Constant.TRACK_HEIGHT,res);
		titleStage=new AlphaTextureRect(Constant.TITLE_STAGE_WIDTH,Constant.TITLE_STAGE_HEIGHT,res);
		titleTarget=new AlphaTextureRect(Constant.TITLE_TARGET_WIDTH,Constant.TITLE_TARGET_HEIGHT,res);
		titlePoints=new AlphaTextureRect(Constant.TITLE_POINTS_WIDTH,Constant.TITLE_POINTS_HEIGHT,res);
		panel=new AlphaTextureRect(Constant.GAMEOVERPANEL_WIDTH*2,Constant.GAMEOVERPANEL_HEIGHT*2,res);
		smallPanel=new AlphaTextureRect(Constant.PAUSEPANEL_WIDTH*2,Constant.PAUSEPANEL_HEIGHT*2,res);
		// Every button shares this one quad sized from BTN_LEFT, so BTN_RIGHT and BTN_VIDEO need
		// the same size for the drawn and touched areas to match.
		button=new AlphaTextureRect(BTN_LEFT[2],BTN_LEFT[3],res);
		icon=new AlphaTextureRect(0.4f,0.4f,res);
		touchTips=new AlphaTextureRect(4f,1f,res);
		digitScore=new DrawDigit(res,Constant.DIGIT_SCORE_WIDTH,Constant.DIGIT_SCORE_HEIGHT);
		digitTime=new DrawDigit(res,Constant.DIGIT_TIME_WIDTH,Constant.DIGIT_TIME_HEIGHT);
		digitTitle=new DrawDigit(res,Constant.TITLE_STAGE_NUM_WIDTH,Constant.TITLE_STAGE_NUM_HEIGHT);
	}

	/**
	 * Level 0, score 0, the balls at their start points and the first level's clock and titles.
	 */
	synchronized void resetGame(){
		Constant.currentlevel=0;
		Constant.score=0;
		Constant.shotTimes=0;
		Constant.shotMade=0;
		Constant.timeout=false;
		Constant.showGameOverPanel=false;
		Constant.showRatePanel=false;
		Constant.showPausePanel=false;
		Constant.showPassPanel=false;
		Constant.showtitlepoints=false;
		Constant.curr_ball=null;
		Constant.isBallMove=false;
		// Cleared so that the next game over stores this game's score.
		recorded=false;
		// resetBall needs Constant.world set and ballLst filled.
		for(int i=0;i<4;i++)
			resetBall(i);
		beginLevel(System.currentTimeMillis());
		// Tells the activity's handler to hide its game features, the same message endPause sends.
		activity.getHandler().sendEmptyMessage(Constant.SET_GAME_FEATURE_INVIS);
	}

	/**
	 * Starts the current level's clock, points, countdown sounds and ring motion. deadtimesMS
	 * comes from timesData in seconds, so 60 becomes 60000 ms.
	 */
	void beginLevel(long titleTime){
		Constant.deadtimesMS=Constant.timesData[Constant.currentlevel]*1000L;
		Constant.ballpoints=2;
		// Re-arms the sound for each countdown second so updateClock plays it once per level.
		for(int i=0;i<Constant.iscountdowplaysound.length;i++)
			Constant.iscountdowplaysound[i]=true;
		titleBeginTime=titleTime;
		int last=Constant.timesData.length-1;
		// The ring moves only on levels whose time equals the last level's time, and
		// moveBasketry(0) puts it at offset 0, since sin 0 = 0.
		Constant.basketrybeginmove=Constant.timesData[Constant.currentlevel]==Constant.timesData[last];
		Constant.basketrybeginmovetime=System.currentTimeMillis();
		moveBasketry(0);
	}

	void resetBall(int i){
		RigidBody body=Constant.ballLst.get(i).body;
		Transform t=new Transform();
		t.setIdentity();
		t.origin.set(Constant.STARTBALL[i][0],Constant.STARTBALL[i][1],Constant.STARTBALL[i][2]);
		body.setLinearVelocity(new Vector3f());
		body.setAngularVelocity(new Vector3f());
		// Also the transform and velocities the world draws a sleeping body's motion state from
		body.setCenterOfMassTransform(t);
		body.getMotionState().setWorldTransform(t);
		// and no contact of its last roll carries into its next shot
		Constant.world.getBroadphase().getOverlappingPairCache().cleanProxyFromPairs(body.getBroadphaseHandle(),Constant.world.getDispatcher());
		// A resting ball is left out of the simulation until it is shot
		body.setActivationState(CollisionObject.ISLAND_SLEEPING);
		// State 0 marks a resting ball: stepGame skips it, and pickBall may pick it.
		Constant.ballLst.get(i).ball_State=0;
		// The next shot's crossing test starts from the start height, not from where the ball last
		// was.
		lastY[i]=t.origin.y;
	}

	/**
	 * Starts a thread that steps the game about every 15 ms, until it is no longer
	 * Constant.phythread or Constant.gameflag is false.
	 */
	void startPhysics(){
		Thread t=new Thread(){
			public void run(){
				long last=System.nanoTime();
				while(Constant.phythread==this&&Constant.gameflag){
					long now=System.nanoTime();
					// The step is capped at 0.05 s, so a 200 ms stall advances the game only 50
					// ms.
					float dt=Math.min((now-last)/1e9f,0.05f);
					last=now;
					stepGame(dt);
					try{
						// An interrupt ends the thread.
						Thread.sleep(15);
					}catch(InterruptedException e){
						return;
					}
				}
			}
		};
		// Set before start, so the new thread's first loop check already finds itself.
		Constant.phythread=t;
		t.start();
	}

	/**
	 * One game step. A pause or game over freezes everything; otherwise the world advances, the
	 * ring moves, balls are scored or reset, collision sounds play, and the net animation, points
	 * title and clock advance.
	 */
	synchronized void stepGame(float dt){
		if(Constant.showPausePanel||Constant.showGameOverPanel)
			return;
		// At most 5 substeps of JBullet's fixed 1/60 s, so a dt of 0.05 takes 3.
		Constant.world.stepSimulation(dt,5);
		if(Constant.basketrybeginmove)
			moveBasketry(System.currentTimeMillis()-Constant.basketrybeginmovetime);
		Transform t=new Transform();
		for(int i=0;i<Constant.ballLst.size();i++){
			BasketBallForDraw b=Constant.ballLst.get(i);
			// Resting balls are skipped, so a ball can score only after shoot.
			if(b.ball_State==0)
				continue;
			// The motion state holds where the world last placed the ball.
			b.body.getMotionState().getWorldTransform(t);
			float dx=t.origin.x-Constant.basketryPosition[0];
			float dz=t.origin.z-Constant.basketryPosition[2];
			// A basket counts when the centre went from at or above the ring's height to below it
			// in this step while inside the circle; hitbasketry stops a second count until shoot
			// clears it.
			if(!b.hitbasketry&&lastY[i]>=Constant.basketryPosition[1]&&t.origin.y<Constant.basketryPosition[1]
					&&dx*dx+dz*dz<Constant.BASKETRY_R*Constant.BASKETRY_R){
				b.hitbasketry=true;
				basket();
			}
			lastY[i]=t.origin.y;
			// A ball back past its start z and below y = 1 is returned to rest.
			if(t.origin.z>Constant.STARTBALL[i][2]&&t.origin.y<1f)
				resetBall(i);
		}
		PersistentManifold m;
		// Each manifold with contacts touching the ring or the backboard plays the collide sound
		// in every step it has them.
		for(int i=0;i<Constant.world.getDispatcher().getNumManifolds();i++){
			m=Constant.world.getDispatcher().getManifoldByIndexInternal(i);
			if(m.getNumContacts()>0&&(isRimOrBoard(m.getBody0())||isRimOrBoard(m.getBody1())))
				playSound(SoundConstants.COLLIDE_SOUND);
		}
		// The net runs frames 0 to 19, one per 40 ms from showNetBeginTime: 200 ms after a basket
		// shows frame 5. At frame 19 netDisturbance is cleared, which stops the sway.
		if(Constant.currNetIndex<19)
			Constant.currNetIndex=(int)Math.min(19,(System.currentTimeMillis()-Constant.showNetBeginTime)/40);
		else
			Constant.netDisturbance=0;
		// showtitlepointscount counts steps, not time, so 60 steps last at least 60 x 15 ms = 0.9
		// s.
		if(Constant.showtitlepoints&&--Constant.showtitlepointscount<=0)
			Constant.showtitlepoints=false;
		updateClock(dt);
	}

	/**
	 * Compares by identity with the ring body and the plane at index 4, the backboard that
	 * BASKETRY_Z is measured from.
	 */
	boolean isRimOrBoard(Object body){
		return body==Constant.basketryBody||body==Constant.planeBodys[4];
	}

	/**
	 * On a moving level, the ring's x is BASKETRY_MOVE_RANGE x sin(elapsed seconds x pi/2),
	 * otherwise 0: 1000 ms gives 1.0 and 2000 ms gives 0. The kinematic body takes this transform
	 * at the next world step.
	 */
	void moveBasketry(long elapsedMs){
		Constant.basketryOffsetX=Constant.basketrybeginmove
				?(float)(BASKETRY_MOVE_RANGE*Math.sin(elapsedMs/1000.0*Math.PI/2)):0f;
		Constant.basketryPosition[0]=Constant.basketryOffsetX;
		Transform t=new Transform();
		t.setIdentity();
		t.origin.set(Constant.basketryPosition[0],Constant.basketryPosition[1],Constant.basketryPosition[2]);
		Constant.basketryBody.getMotionState().setWorldTransform(t);
	}

	/**
	 * A ball fell down through the ring: ballpoints are scored (3 in the countdown), the net
	 * shakes and, with the setting on, the phone vibrates. Reaching the target passes the level.
	 */
	void basket(){
		Constant.score+=Constant.ballpoints;
		Constant.shotMade++;
		if(Constant.ballpoints==3){
			Constant.showtitlepoints=true;
			// Number of physics steps the +3 title stays up.
			Constant.showtitlepointscount=60;
			playSound(SoundConstants.HIT_THREE);
		}
		// Restarts the net animation that stepGame advances from showNetBeginTime.
		Constant.currNetIndex=0;
		Constant.netDisturbance=1;
		Constant.showNetBeginTime=System.currentTimeMillis();
		if(GamePreference.getInstance(activity).getVibratorOn())
			((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
		// Score carries over between levels, so each target is compared with the running total:
		// target 10, score 9 and a 2-point basket passes.
		if(Constant.score>=Constant.upgradeScore[Constant.currentlevel])
			passLevel();
	}

	/**
	 * Adds the level's tickets to the stored total, advances the level and shows the pass panel.
	 * The next level's clock is set at once, but updateClock holds it until the panel ends.
	 */
	void passLevel(){
		playSound(SoundConstants.PASS);
		passStage=Constant.currentlevel+1;
		passTickets=Constant.ticketsData[Constant.currentlevel];
		GamePreference pref=GamePreference.getInstance(activity);
		pref.setTickets(pref.getTickets()+passTickets);
		// On the last level the index stays at the last entry of upgradeScore.
		Constant.currentlevel=Math.min(Constant.currentlevel+1,Constant.upgradeScore.length-1);
		passTarget=Constant.upgradeScore[Constant.currentlevel];
		Constant.showPassPanel=true;
		Constant.passballvisible=true;
		Constant.passpanelMoveBeginTime=System.currentTimeMillis();
		// The new level's titles start when the pass panel ends.
		beginLevel(Constant.passpanelMoveBeginTime+PASS_PANEL_MS);
	}

	/**
	 * The level's clock stops while the pass panel shows. In the last countdown seconds a basket
	 * scores 3 and the last four seconds tick; at zero the game is over.
	 */
	void updateClock(float dt){
		if(Constant.showPassPanel){
			// While the pass panel shows, the clock does not run; the first step after that hides
			// the panel and the pass ball.
			if(System.currentTimeMillis()-Constant.passpanelMoveBeginTime<PASS_PANEL_MS)
				return;
			Constant.showPassPanel=false;
			Constant.passballvisible=false;
		}
		// dt is turned into whole ms by truncation, so 0.0155 s takes 15 ms.
		Constant.deadtimesMS-=(long)(dt*1000);
		// Once the time left reaches countdown seconds, baskets score 3 until beginLevel sets 2
		// again.
		if(Constant.deadtimesMS<=Constant.countdown*1000L)
			Constant.ballpoints=3;
		// Seconds left rounded up, so 3200 ms is 4. The sound for entry i plays once, when this
		// first reaches i+1: entry 0 at 1 second.
		int secondsLeft=(int)Math.ceil(Constant.deadtimesMS/1000.0);
		for(int i=0;i<Constant.iscountdowplaysound.length;i++){
			if(secondsLeft==i+1&&Constant.iscountdowplaysound[i]){
				Constant.iscountdowplaysound[i]=false;
				playSound(SoundConstants.COUNTDOWN);
			}
		}
		if(Constant.deadtimesMS<=0)
			gameOver();
	}

	/**
	 * Time ran out below the target: the game is recorded once in the high-score and ranking
	 * tables, and the rate panel asks at most once a day until rated.
	 */
	void gameOver(){
		// Clamped to 0 so the HUD's rounded-up seconds never go negative.
		Constant.deadtimesMS=0;
		Constant.timeout=true;
		playSound(SoundConstants.LEVEL_END_SOUND);
		playSound(SoundConstants.GAMEOVER);
		// stepGame returns early from here on, so the clock can end a game only once.
		Constant.showGameOverPanel=true;
		if(!recorded){
			recorded=true;
			GamePreference.getInstance(activity).setHightScore(Constant.score,Constant.shotTimes,Constant.shotMade);
			SQLiteUtil.insertTime(Constant.score);
		}
		GamePreference pref=GamePreference.getInstance(activity);
		// Asks unless the game is already rated or the player chose later today, which stores
		// today's day number.
		Constant.showRatePanel=!pref.getRate()&&pref.getRateDay()!=today();
		activity.getHandler().sendEmptyMessage(Constant.SET_GAME_FEATURE_VIS);
	}

	/**
	 * Whole days since the epoch in UTC: 86400000 ms is day 1.
	 */
	static int today(){
		return (int)(System.currentTimeMillis()/86400000L);
	}

	/**
	 * The setting is read at each call, so a change takes effect at once.
	 */
	void playSound(int id){
		if(GamePreference.getInstance(activity).getSoundOn())
			AudioController.getInstance(activity).playSound(id,false);
	}

	/**
	 * Wakes the resting ball and sets its velocity to the given row of STARTBALL_V; clearing
	 * hitbasketry lets this shot score.
	 */
	synchronized void shoot(BasketBallForDraw ball,int row){
		ball.body.activate(true);
		ball.body.setLinearVelocity(new Vector3f(Constant.STARTBALL_V[row][0],Constant.STARTBALL_V[row][1],Constant.STARTBALL_V[row][2]));
		ball.ball_State=1;
		ball.hitbasketry=false;
		Constant.shotTimes++;
		playSound(SoundConstants.SHOOT_SOUND);
	}

	public boolean getShowPausePanel(){
		return Constant.showPausePanel;
	}

	/**
	 * Sets the flag that makes stepGame freeze the world and clock, and asks the handler to show
	 * the game features.
	 */
	public synchronized void beginPause(boolean fromSystem){
		Constant.showPausePanel=true;
		activity.getHandler().sendEmptyMessage(Constant.SET_GAME_FEATURE_VIS);
	}

	/**
	 * The features are hidden again only when no game-over panel shows.
	 */
	public void endPause(){
		Constant.showPausePanel=false;
		if(!Constant.showGameOverPanel)
			activity.getHandler().sendEmptyMessage(Constant.SET_GAME_FEATURE_INVIS);
	}

	/**
	 * Adds 50 tickets to the stored total on each call.
	 */
	public void tvShowResults(){
		GamePreference pref=GamePreference.getInstance(activity);
		pref.setTickets(pref.getTickets()+50);
	}

	/**
	 * Clearing Constant.phythread ends the physics loop at its next check. CHOOSESTAGE_M is also
	 * the message the loader's UI step checks for before starting a game.
	 */
	void backToChooser(){
		Constant.phythread=null;
		Constant.showPausePanel=false;
		Constant.showGameOverPanel=false;
		Constant.showRatePanel=false;
		AudioController.stopMusic();
		activity.getHandler().sendEmptyMessage(Constant.CHOOSESTAGE_M);
	}

	/**
	 * Opens the store page for this package, or shows a toast if no activity takes the market URI.
	 * Either way the game counts as rated, so the rate panel is not shown again.
	 */
	void rate(){
		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+activity.getPackageName()));
		try{
			activity.startActivity(intent);
		}catch(Exception e){
			Toast.makeText(activity.getBaseContext(),"Market Not Work",Toast.LENGTH_LONG).show();
		}
		GamePreference.getInstance(activity).setRate(true);
		Constant.showRatePanel=false;
	}

	/**
	 * Before layout getWidth is 0, so the screen size from Constant is used instead.
	 */
	int viewWidth(){
		return getWidth()>0?getWidth():(int)Constant.SCREEN_WIDHT;
	}

	int viewHeight(){
		return getHeight()>0?getHeight():(int)Constant.SCREEN_HEIGHT;
	}

	/**
	 * Where a world point shows on the view, with the projection the renderer draws with.
	 */
	float[] toScreen(float x,float y,float z){
		float w=viewWidth(),h=viewHeight();
		float[] proj=new float[16],view=new float[16],pv=new float[16],r=new float[4];
		// Same field of view, aspect, near and far planes and camera as onDrawFrame, so the result
		// matches the drawn ball.
		Matrix.perspectiveM(proj,0,FOVY,w/h,1f,50f);
		Matrix.setLookAtM(view,0,Constant.CAMERA_X,Constant.CAMERA_Y,Constant.CAMERA_Z,0,Constant.CAMERA_Y,0,0,1,0);
		Matrix.multiplyMM(pv,0,proj,0,view,0);
		Matrix.multiplyMV(r,0,pv,0,new float[]{x,y,z,1},0);
		// Clip space to pixels with y flipped: NDC (0,0) maps to the view's centre and (1,1) to
		// the top right, (w, 0).
		return new float[]{(r[0]/r[3]+1)/2*w,(1-r[1]/r[3])/2*h};
	}

	/**
	 * Maps a touch in pixels to HUD units with the origin at the centre and y up. On a 1920x1080
	 * view, (960,540) gives (0,0) and (960,1080) gives (0,-4). A button is hit only strictly
	 * inside its rectangle.
	 */
	boolean hit(float[] btn,float x,float y){
		float ux=(x/viewWidth()-0.5f)*ORTHO_H*viewWidth()/viewHeight();
		float uy=(0.5f-y/viewHeight())*ORTHO_H;
		return Math.abs(ux-btn[0])<btn[2]/2&&Math.abs(uy-btn[1])<btn[3]/2;
	}

	/**
	 * Returns the resting ball whose projected centre is nearest the touch, within 12% of the view
	 * width (129.6 px on a 1080 px wide view), or null.
	 */
	BasketBallForDraw pickBall(float x,float y){
		BasketBallForDraw best=null;
		float bestD=viewWidth()*0.12f;
		Transform t=new Transform();
		for(BasketBallForDraw b:Constant.ballLst){
			if(b.ball_State!=0)
				continue;
			b.body.getMotionState().getWorldTransform(t);
			float[] s=toScreen(t.origin.x,t.origin.y,t.origin.z);
			float d=(float)Math.hypot(s[0]-x,s[1]-y);
			if(d<bestD){
				bestD=d;
				best=b;
			}
		}
		return best;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e){
		// Touches are consumed but ignored until loading ends.
		if(!Constant.hasLoadOk)
			return true;
		float x=e.getX(),y=e.getY();
		switch(e.getAction()){
		case MotionEvent.ACTION_DOWN:
			// The first touch only dismisses the touch tips and stores that they were seen.
			if(!Constant.haveTouchTips){
				Constant.haveTouchTips=true;
				GamePreference.getInstance(activity).setTouchTip(true);
			}else if(Constant.showPausePanel){
				if(hit(BTN_LEFT,x,y))
					endPause();
				else if(hit(BTN_RIGHT,x,y))
					backToChooser();
			}else if(Constant.showRatePanel){
				if(hit(BTN_LEFT,x,y)){
					rate();
				}else if(hit(BTN_RIGHT,x,y)){
					// Stores today, so gameOver does not ask again on the same day.
					GamePreference.getInstance(activity).setRateDay(today());
					Constant.showRatePanel=false;
				}
			}else if(Constant.showGameOverPanel){
				if(hit(BTN_LEFT,x,y))
					resetGame();
				else if(hit(BTN_RIGHT,x,y))
					backToChooser();
				else if(BasketBallActivity.shouldHaveVideo&&hit(BTN_VIDEO,x,y))
					activity.show(BasketBallActivity.GL_VIEW_TV);
			}else{
				// With no panel up, a touch grabs the nearest resting ball and records where and
				// when it began.
				Constant.curr_ball=pickBall(x,y);
				Constant.isBallMove=Constant.curr_ball!=null;
				Constant.bTouchMoveShoot=false;
				Constant.touch_x=x;
				Constant.touch_y=y;
				Constant.touch_begin_time=System.currentTimeMillis();
			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// dy grows as the finger moves up, since screen y grows downward.
			float dx=x-Constant.touch_x,dy=Constant.touch_y-y;
			// A swipe up shoots the held ball; leaning right or left picks that row of STARTBALL_V
			if(Constant.curr_ball!=null&&!Constant.bTouchMoveShoot&&dy>viewHeight()*0.03f){
				// Row 0 when the swipe leans right by more than 0.3 of its rise, row 2 when it
				// leans left as much, else row 1: dx=40 and dy=100 give 40 > 30, row 0.
				shoot(Constant.curr_ball,dx>dy*0.3f?0:(dx<-dy*0.3f?2:1));
				// Keeps one swipe from shooting twice.
				Constant.bTouchMoveShoot=true;
				Constant.curr_ball=null;
				Constant.isBallMove=false;
			}
			// Lifting the finger drops a held ball that was not shot.
			if(e.getAction()==MotionEvent.ACTION_UP){
				Constant.curr_ball=null;
				Constant.isBallMove=false;
			}
			break;
		}
		return true;
	}

	/**
	 * Runs on the GL thread. It loads textures when the surface is created, keeps the HUD width,
	 * and each frame draws either the loading screen or the 3D scene and then the HUD.
	 */
	class SceneRenderer implements GLSurfaceView.Renderer {
		int texBall,texFloor,texBackboard,texBasketry,texNet,texDigit,texInstrumentScore,texInstrumentTime,texTrack;
		int texTitleStage,texTitleTarget,texTitlePoints,texPassPanel,texGameOverPanel,texPausePanel,texRatePanel;
		int texTouchTips,texPassBall,texPassTicket,texResume,texMenu,texAgain,texVideo,texRate,texLater,texStage;
		int texLoading,texLoadingBarBg,texProgressBar,texLoadingWord;
		/**
		 * ORTHO_H times the aspect ratio; it also gives the perspective's aspect.
		 */
		float orthoW;

		public void onSurfaceCreated(GL10 gl,EGLConfig config){
			gl.glClearColor(0,0,0,1);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glShadeModel(GL10.GL_SMOOTH);
			// Built here because drawLoading needs them before initObjects has run.
			screen=new AlphaTextureRect(1,1,getResources());
			loadingBar=new AlphaTextureRect(3.6f,0.3f,getResources());
			loadingWord=new AlphaTextureRect(2.4f,0.6f,getResources());
			TextureUtil tu=new TextureUtil(activity);
			texLoading=loadBitmap(tu,gl,Constant.loading);
			texLoadingBarBg=loadBitmap(tu,gl,Constant.loadingbarbg);
			texProgressBar=loadBitmap(tu,gl,Constant.progressbar);
			texLoadingWord=loadBitmap(tu,gl,Constant.loadingword);
			// The backdrop follows Constant.SCENENUM as it is when the surface is created.
			texStage=tu.initTexture10(gl,STAGE_BG[Constant.SCENENUM]);
			texBall=tu.initTexture10(gl,R.drawable.ball);
			texFloor=tu.initTexture10(gl,R.drawable.floor);
			texBackboard=tu.initTexture10(gl,R.drawable.backboard);
			texBasketry=tu.initTexture10(gl,R.drawable.basketry);
			texNet=tu.initTexture10(gl,R.drawable.net);
			texDigit=tu.initTexture10(gl,R.drawable.digit);
			texInstrumentScore=tu.initTexture10(gl,R.drawable.instrumentscore);
			texInstrumentTime=tu.initTexture10(gl,R.drawable.instrumenttime);
			texTrack=tu.initTexture10(gl,R.drawable.track);
			texTitleStage=tu.initTexture10(gl,R.drawable.titlestage);
			texTitleTarget=tu.initTexture10(gl,R.drawable.titletarget);
			texTitlePoints=tu.initTexture10(gl,R.drawable.titlepoints);
			texPassPanel=tu.initTexture10(gl,R.drawable.passpanel);
			texGameOverPanel=tu.initTexture10(gl,R.drawable.gameoverpanel);
			texPausePanel=tu.initTexture10(gl,R.drawable.pausepanel);
			texRatePanel=tu.initTexture10(gl,R.drawable.ratepanel);
			texTouchTips=tu.initTexture10(gl,R.drawable.touchtips);
			texPassBall=tu.initTexture10(gl,R.drawable.passball);
			texPassTicket=tu.initTexture10(gl,R.drawable.passticket);
			texResume=tu.initTexture10(gl,R.drawable.btnresume);
			texMenu=tu.initTexture10(gl,R.drawable.btnmenu);
			texAgain=tu.initTexture10(gl,R.drawable.btnagain);
			texVideo=tu.initTexture10(gl,R.drawable.btnvideo);
			texRate=tu.initTexture10(gl,R.drawable.btnrate);
			texLater=tu.initTexture10(gl,R.drawable.btnlater);
		}

		/**
		 * A missing or recycled bitmap gives texture 0, the default texture.
		 */
		int loadBitmap(TextureUtil tu,GL10 gl,Bitmap b){
			return b==null||b.isRecycled()?0:tu.initTexture10(gl,b,false);
		}

		public void onSurfaceChanged(GL10 gl,int width,int height){
			gl.glViewport(0,0,width,height);
			// A 1920x1080 surface gives 8 x 1920/1080 ≈ 14.22.
			orthoW=ORTHO_H*width/height;
		}

		public void onDrawFrame(GL10 gl){
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			// Until loading ends, only the loading screen is drawn, with the projection reset
			// above.
			if(!Constant.hasLoadOk){
				drawLoading(gl);
				return;
			}
			// Same values as toScreen, so picks match the picture.
			GLU.gluPerspective(gl,FOVY,orthoW/ORTHO_H,1f,50f);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			GLU.gluLookAt(gl,Constant.CAMERA_X,Constant.CAMERA_Y,Constant.CAMERA_Z,0,Constant.CAMERA_Y,0,0,1,0);
			drawScene(gl);
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			// HUD space runs from -orthoW/2 to orthoW/2 in x and from -4 to 4 in y.
			gl.glOrthof(-orthoW/2,orthoW/2,-ORTHO_H/2,ORTHO_H/2,-10,10);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			// HUD quads are drawn with no depth test, so later ones cover earlier ones; drawScene
			// turns the test back on each frame.
			gl.glDisable(GL10.GL_DEPTH_TEST);
			drawHud(gl);
		}

		void drawLoading(GL10 gl){
			gl.glOrthof(-orthoW/2,orthoW/2,-ORTHO_H/2,ORTHO_H/2,-10,10);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glPushMatrix();
			gl.glScalef(orthoW,1,ORTHO_H);
			drawQuad(gl,screen,texLoading,0,0,0);
			gl.glPopMatrix();
			drawQuad(gl,loadingWord,texLoadingWord,0,-2f,0);
			drawQuad(gl,loadingBar,texLoadingBarBg,0,-2.8f,0);
			gl.glPushMatrix();
			// Shrinks the bar to loadingProgress of its 3.6 width while its left end stays at
			// -1.8: at 0.5 it spans -1.8 to 0.
			gl.glTranslatef(-1.8f*(1-loadingProgress),0,0);
			gl.glScalef(loadingProgress,1,1);
			drawQuad(gl,loadingBar,texProgressBar,0,-2.8f,0);
			gl.glPopMatrix();
		}

		void drawScene(GL10 gl){
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glPushMatrix();
			gl.glTranslatef(0,Constant.SCENE_HEIGHT/4,-Constant.SCENE_LENGTH/2);
			gl.glRotatef(90,1,0,0);
			backdrop.drawSelf10(gl,texStage);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glRotatef(Constant.LEAN_ANGLE,1,0,0);
			gl.glTranslatef(0,0,Constant.SCENE_LENGTH/4);
			floor.drawSelf10(gl,texFloor);
			gl.glPopMatrix();
			// Placed 0.01 in front of the backboard plane's z.
			drawQuad(gl,backboard,texBackboard,0,Constant.BACKBOARD_Y,Constant.mianFXL[4][0].get(2)-0.01f);
			float[] p=Constant.basketryPosition;
			// Net sway is 0.06 x sin(frame x 60°), fading to 0 at frame 19: frame 1 gives 0.06 x
			// 0.866 x 18/19 ≈ 0.049.
			float shake=Constant.netDisturbance>0?0.06f*(float)Math.sin(Constant.currNetIndex*Math.PI/3)*(19-Constant.currNetIndex)/19:0;
			// The net hangs with its top at the ring's height.
			drawQuad(gl,net,texNet,p[0]+shake,p[1]-Constant.NET_H/2,p[2]);
			gl.glPushMatrix();
			// Not turned like drawQuad, so the ring lies flat in the y = 0 plane, like the physics
			// circle.
			gl.glTranslatef(p[0],p[1],p[2]);
			basketry.drawSelf10(gl,texBasketry);
			gl.glPopMatrix();
			for(BasketBallForDraw b:Constant.ballLst)
				b.drawSelf10(gl,texBall);
		}

		void drawHud(GL10 gl){
			float top=ORTHO_H/2;
			drawQuad(gl,instrumentScore,texInstrumentScore,0,top-0.6f,0);
			drawDigits(gl,digitScore,3,Constant.score,texDigit,-1.6f,top-0.6f);
			drawQuad(gl,instrumentTime,texInstrumentTime,1.3f,top-0.6f,0);
			// Seconds left rounded up, the same value updateClock uses for the countdown sounds.
			drawDigits(gl,digitTime,2,(int)Math.ceil(Constant.deadtimesMS/1000.0),texDigit,1.15f,top-0.6f);
			// The share of the current target reached, capped at 1, so score 6 of 10 gives 0.6.
			// The track is scaled to it with its left end fixed, like the loading bar.
			float progress=Math.min(1f,(float)Constant.score/Constant.upgradeScore[Constant.currentlevel]);
			gl.glPushMatrix();
			gl.glTranslatef(-Constant.TRACK_WIDTH/2*(1-progress),0,0);
			gl.glScalef(progress,1,1);
			drawQuad(gl,track,texTrack,0,top-1.3f,0);
			gl.glPopMatrix();
			// Titles show only from titleBeginTime to TITLE_MS after it, so after a pass they wait
			// for the panel to end.
			if(System.currentTimeMillis()-titleBeginTime<TITLE_MS&&System.currentTimeMillis()>=titleBeginTime){
				drawQuad(gl,titleStage,texTitleStage,-0.4f,1.2f,0);
				drawDigits(gl,digitTitle,1,Constant.currentlevel+1,texDigit,0.9f,1.2f);
				drawQuad(gl,titleTarget,texTitleTarget,-0.4f,0.4f,0);
				drawDigits(gl,digitTitle,1,Constant.upgradeScore[Constant.currentlevel],texDigit,0.9f,0.4f);
			}
			if(Constant.showtitlepoints)
				drawQuad(gl,titlePoints,texTitlePoints,0,2f,0);
			if(!Constant.haveTouchTips)
				drawQuad(gl,touchTips,texTouchTips,0,-1.5f,0);
			if(Constant.showPassPanel){
				drawQuad(gl,panel,texPassPanel,0,1f,0);
				drawDigits(gl,digitScore,1,Constant.score,texDigit,-0.3f,1.6f);
				drawDigits(gl,digitScore,1,passStage,texDigit,-0.3f,1.0f);
				drawDigits(gl,digitScore,1,passTarget,texDigit,-0.3f,0.4f);
				drawQuad(gl,icon,texPassBall,-1.0f,1.6f,0);
				drawQuad(gl,icon,texPassTicket,-1.0f,-0.2f,0);
				drawDigits(gl,digitScore,1,passTickets,texDigit,-0.3f,-0.2f);
			}
			if(Constant.showGameOverPanel){
				drawQuad(gl,panel,texGameOverPanel,0,1f,0);
				drawDigits(gl,digitScore,1,Constant.score,texDigit,-0.3f,1f);
				drawButtons(gl,texAgain,texMenu);
				if(BasketBallActivity.shouldHaveVideo)
					drawQuad(gl,button,texVideo,BTN_VIDEO[0],BTN_VIDEO[1],0);
			}
			if(Constant.showRatePanel){
				drawQuad(gl,smallPanel,texRatePanel,0,0.3f,0);
				drawButtons(gl,texRate,texLater);
			}
			// Drawn last, so the pause panel lies over any other panel.
			if(Constant.showPausePanel){
				drawQuad(gl,smallPanel,texPausePanel,0,0.3f,0);
				drawButtons(gl,texResume,texMenu);
			}
		}

		/**
		 * Draws at the same rectangles that hit tests, so drawn and touched areas agree.
		 */
		void drawButtons(GL10 gl,int left,int right){
			drawQuad(gl,button,left,BTN_LEFT[0],BTN_LEFT[1],0);
			drawQuad(gl,button,right,BTN_RIGHT[0],BTN_RIGHT[1],0);
		}

		void drawDigits(GL10 gl,DrawDigit d,int minDigits,int num,int tex,float x,float y){
			gl.glPushMatrix();
			gl.glTranslatef(x,y,0);
			d.drawSelf10(gl,minDigits,num,tex);
			gl.glPopMatrix();
		}

		/**
		 * Draws a quad of the y = 0 plane stood up to face the camera, centered at (x, y, z).
		 */
		void drawQuad(GL10 gl,AlphaTextureRect r,int tex,float x,float y,float z){
			gl.glPushMatrix();
			gl.glTranslatef(x,y,z);
			// Turns the quad's z extent onto y, so a quad of height h spans y-h/2 to y+h/2.
			gl.glRotatef(90,1,0,0);
			r.drawSelf10(gl,tex);
			gl.glPopMatrix();
		}
	}
}
