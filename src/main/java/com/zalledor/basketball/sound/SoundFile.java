package com.zalledor.basketball.sound;

/**
 * One effect loaded into RokonAudio's pool. Only the stream of the last play can be stopped.
 */
public class SoundFile {
	private int id;
	private int streamId;

	public SoundFile(int id){
		this.id=id;
	}
	public void play(){
		play(0);
	}
	public void playContinuous(){
		play(-1);
	}
	private void play(int loop){
		if(RokonAudio.mute){
			return;
		}
		float volume=RokonAudio.singleton.getMasterVolume();
		streamId=RokonAudio.singleton.getSoundPool().play(id,volume,volume,1,loop,1f);
	}
	public void stop(){
		RokonAudio.singleton.getSoundPool().stop(streamId);
	}
}
