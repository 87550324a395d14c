package com.zalledor.basketball.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * The single background track. Every method is safe to call when no track exists.
 */
public class RokonMusic {
	private static MediaPlayer mediaPlayer;
	private static boolean playing;
	private static boolean paused;

	/**
	 * Replaces any current track. The new player is kept even if the asset fails to load.
	 */
	public static void play(String path,boolean loop,Context context){
		releasePlayer();
		mediaPlayer=new MediaPlayer();
		try{
			AssetFileDescriptor afd=context.getAssets().openFd(path);
			mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
			afd.close();
			mediaPlayer.setLooping(loop);
			mediaPlayer.prepare();
			mediaPlayer.start();
			playing=true;
		}catch(Exception e){
			Log.e("RokonMusic","cannot play "+path,e);
		}
	}
	/**
	 * Resumes a paused track.
	 */
	public static void play(){
		if(paused){
			mediaPlayer.start();
			paused=false;
			playing=true;
		}
	}
	public static void pause(){
		if(playing){
			mediaPlayer.pause();
			playing=false;
			paused=true;
		}
	}
	public static void stop(){
		if(playing||paused){
			mediaPlayer.stop();
		}
		playing=false;
		paused=false;
	}
	public static void releasePlayer(){
		if(mediaPlayer!=null){
			mediaPlayer.release();
			mediaPlayer=null;
		}
		playing=false;
		paused=false;
	}
	public static MediaPlayer getMediaPlayer(){
		return mediaPlayer;
	}
}
