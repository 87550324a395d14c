/*
 * Loads effects from assets into one SoundPool that plays up to eight streams at once on the music
 * stream. It also keeps a master volume and a static mute flag, which SoundFile reads each time it
 * plays. The constructor publishes itself through the static singleton, so one instance must exist
 * before any SoundFile plays.
 */
package com.zalledor.basketball.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

/**
 * Owns the SoundPool that holds every sound effect.
 */
public class RokonAudio {
	public static RokonAudio singleton;
	public static boolean mute;
	private SoundPool soundPool;
	private float masterVolume=1;

	public RokonAudio(){
		// A later instance replaces this one, and SoundFile then plays through the newer pool.
		singleton=this;
		soundPool=new SoundPool(8,AudioManager.STREAM_MUSIC,0);
	}
	public SoundPool getSoundPool(){
		return soundPool;
	}
	/**
	 * Returns null when the asset cannot be opened.
	 */
	public SoundFile createSoundFile(String path,Context context){
		try{
			AssetFileDescriptor afd=context.getAssets().openFd(path);
			// The sample id returned here is what the SoundFile wraps and later passes to play.
			int id=soundPool.load(afd,1);
			afd.close();
			return new SoundFile(id);
		}catch(IOException e){
			Log.e("RokonAudio","cannot load "+path,e);
			return null;
		}
	}
	public void setMasterVolume(float volume){
		masterVolume=volume;
	}
	public float getMasterVolume(){
		return masterVolume;
	}
	public void mute(){
		mute=true;
	}
	public void unmute(){
		mute=false;
	}
	public void destroy(){
		soundPool.release();
	}
}
