/*
 * Plays the game's sound effects and background music through one shared instance. The constructor
 * loads nine effect files into a map keyed by SoundConstants ids. playSound looks up an effect in
 * that map, while music goes through static RokonMusic calls. The static musicStarted flag makes
 * playMusic ignore later requests until stopMusic or muteMusic(true) clears it. Music volume is
 * stored here and applied to each new track.
 */
package com.zalledor.basketball.sound;

import android.content.Context;

import java.util.HashMap;

public class AudioController {
	public static AudioController _INSTANCE;
	private Context context;
	private RokonAudio audio;
	
	private HashMap<Integer, SoundFile> soundMap;
	private boolean isMusicMute;//存储是否背景音乐是否静音
 
	//背景音乐
	private String backgroundMusic_Arcade="sound/arcadebg.ogg";
	private String backgroundMusic_Court="sound/courtbg.ogg";
	private String backgroundMusic_Space="sound/spacebg.ogg";
	private String backgroundMusic_Rain="sound/rainforesbg.ogg";
	private String backgroundMusic_Halloween="sound/halloweenbg.ogg";
	private String backgroundMusic_Easter="sound/easterbg.ogg";

	/**
	 * The instance is created only on the first call with a non-null context. Until then this
	 * returns null, and after that the context argument is ignored.
	 */
	public static AudioController getInstance(Context context){
		if(_INSTANCE==null){
			if(context!=null){
				_INSTANCE=new AudioController(context);
			}
		}
		return _INSTANCE;
	}
	private float musicVolume=1;
	private float soundVolume=1;
	private static final String MUSIC_VOLUME="musicVolume";
	private static final String SOUND_VOLUME="soundVolume";
	private static final String SOUND_MUTE="soundMute";//存储声音是否静音
	private static final String MUSIC_MUTE="musicMute";
	private static boolean musicStarted = false;
	private AudioController(Context context){
		this.context=context;
		this.audio=new RokonAudio();
		musicStarted=false;
		//标示是第一次播放音乐
		lasttime=System.currentTimeMillis();
		//加载音频
		int[] soundIds = {SoundConstants.COLLIDE_SOUND,SoundConstants.SHOOT_SOUND,SoundConstants.LEVEL_END_SOUND,
				SoundConstants.HIT_THREE,SoundConstants.BUTTON_SOUND,SoundConstants.COUNTDOWN,
				SoundConstants.GAMEOVER,SoundConstants.PASS,SoundConstants.SELECT_SCENE};
		// Must match soundIds entry for entry, because loadSounds pairs the two arrays by index.
		String[] fileName = {"collide.ogg","shoot.ogg","timeend.ogg","threepoints.ogg",
				             "button.ogg","countdown.ogg","gameover.ogg","pass.ogg",
				             "selectscene.ogg"};
		loadSounds(soundIds, fileName);
		setSoundVolume(soundVolume);
	}

	private long lasttime;
	
	/**
	 * Each call replaces soundMap with a new map and prefixes every name with "sound/". If
	 * fileName is shorter than ids, the loop throws ArrayIndexOutOfBoundsException.
	 */
	public void loadSounds(int[] ids,String[] fileName){//初始化声音
		int len=ids.length;
		soundMap=new HashMap<Integer, SoundFile>(len);
		for(int i=0;i<len;i++){
			SoundFile sf=audio.createSoundFile("sound/"+fileName[i],context);
			soundMap.put(ids[i], sf);
		}
	}
	public void playSound(int id,boolean loop){//播放音效
		// Any sound that passes resets lasttime, so a collide sound within 200 ms of any earlier
		// sound is dropped. For example, a shoot at t=0 and a collide at t=150 skip the collide,
		// while a collide at t=250 plays.
		if(System.currentTimeMillis()-lasttime < 200 && id==SoundConstants.COLLIDE_SOUND)
			return;
		lasttime=System.currentTimeMillis();

		if(soundMap==null){
			return;
		}
		SoundFile sf=soundMap.get(id);
		if(sf!=null){
			// loop true loops the effect; false plays it once.
			if(loop){
				sf.playContinuous();
			}else{
				sf.play();
			}
		}
	}

	public void stopSound(int soundId) {
		// The id must be one that loadSounds mapped, and this must be called before dealloc;
		// otherwise get returns null and stop throws.
		soundMap.get(soundId).stop();
	}

	public  void playMusic(int id,boolean loop){
		if(!isMusicMute){
		    // Because musicStarted is static, a second call returns here even with a different id,
		    // so switching tracks needs stopMusic or muteMusic(true) first.
		    if (musicStarted)
			    return;
		    musicStarted = true;
		    RokonMusic.stop();
		    switch (id){
		       case SoundConstants.ARCADEBG:
		    	   RokonMusic.play(backgroundMusic_Arcade, loop,context);
		    	   break;
		       case SoundConstants.COURTBG:
		    	   RokonMusic.play(backgroundMusic_Court, loop,context);
		    	   break;
		       case SoundConstants.SPACEBG:
		    	   RokonMusic.play(backgroundMusic_Space, loop,context);
		    	   break;
		       case SoundConstants.RAINFORESBG:
		    	   RokonMusic.play(backgroundMusic_Rain, loop,context);
		    	   break;
		       case SoundConstants.HALLOWEENBG:
		    	   RokonMusic.play(backgroundMusic_Halloween, loop,context);
		    	   break;
		       // Any id without its own case plays the Easter track, including
		       // SoundConstants.EASTER.
		       default:
		    	   RokonMusic.play(backgroundMusic_Easter, loop,context);
		    	   break;
		    }
			
			// Reapplies the stored musicVolume, since setMusicVolume only reaches the player that
			// exists when it is called.
			RokonMusic.getMediaPlayer().setVolume(musicVolume, musicVolume);
		}
	}

	public static void pauseMusic() {
		RokonMusic.pause();
	}

	public static void resumeMusic() {
		RokonMusic.play();
	}

	public void muteSound(boolean mute){//音效静音
		RokonAudio.mute = mute;
	}

	public  void muteMusic(boolean mute){
		if(mute){
			musicStarted = false;
			RokonMusic.stop();
			RokonMusic.releasePlayer();
		}
		// Muting music also sets the effects mute flag to the same value.
		muteSound(mute);
		this.isMusicMute=mute;
	}
	public void setSoundVolume(float volume) {
		audio.setMasterVolume(volume);
		// Volumes below 0.1 mute effects outright: 0.05 mutes them, while 0.1 unmutes them at that
		// volume.
		if(volume<0.1f)
			audio.mute();
		else
			audio.unmute();
	}

	public float getSoundVolume(){
		return audio.getMasterVolume();
	}

	public void setMusicVolume(float volume){
		RokonMusic.getMediaPlayer().setVolume(volume, volume);
		this.musicVolume=volume;
	}

	public float getMusicVolume(){
		return musicVolume;
	}
	 
	public static void stopMusic() {
		musicStarted = false;
		RokonMusic.releasePlayer();
	}

	public boolean isMuteSound() {
		return false;
	}

	public void dealloc() {
		// If audio is already null, for example on a second call, the first step throws and the
		// catch ends the call quietly.
		try{
			audio.destroy();
			RokonMusic.stop();
			RokonMusic.getMediaPlayer().release();
			soundMap.clear();
			audio=null;
			soundMap=null;
		}catch(NullPointerException e){
		}
	}

	public boolean isMuteMusic() {
		return false;
	}
 
}
