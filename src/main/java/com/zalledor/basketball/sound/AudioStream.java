/*
 * Controls one playing stream in the SoundPool held by RokonAudio.singleton, using the stream id
 * given at construction. Each setter stores the value in its field and forwards it to the pool, so
 * the getters read the stored copy instead of asking the pool.
 */
package com.zalledor.basketball.sound;

public class AudioStream {
	private int id;//标识已经播放的流
	private boolean paused;//标识是否已经暂停
	private boolean continuous;//标识是否持续循环
	private float volume;//当前音量大小
	private float rate; //当前播放的速率
	
	public AudioStream(int id,boolean continuous,float volume){
		this.id=id;
		this.continuous=continuous;
		this.volume=volume;
		this.rate=1f;
	}
	public boolean isPaused(){
		return paused;
	}
	public int getId() {
		return id;
	}

	public void pause(){
		this.paused=true;
		RokonAudio.singleton.getSoundPool().pause(id);
	}
	public void resume(){
		this.paused=false;
		RokonAudio.singleton.getSoundPool().resume(id);
	}
	public void stop(){
		RokonAudio.singleton.getSoundPool().stop(id);
	}
	public void setContinuous(boolean continuous){
		// SoundPool loop count -1 repeats until the stream is stopped, while 0 plays it once.
		if(continuous==true){
			RokonAudio.singleton.getSoundPool().setLoop(id, -1);
		}else{
			RokonAudio.singleton.getSoundPool().setLoop(id, 0);
		}
		this.continuous=continuous;
	}
	public boolean isContinuous() {
		return continuous;
	}
	public void setVolume(float volume){
		this.volume=volume;
		RokonAudio.singleton.getSoundPool().setVolume(id, volume,volume);
	}
	public float getVolume() {
		return volume;
	}
	public void setRate(float rate){
		this.rate=rate;
		RokonAudio.singleton.getSoundPool().setRate(id, rate);
	}
	public float getRate() {
		return rate;
	}

}
