/*
 * Keeps game settings and a twelve-entry score table in the private SharedPreferences file named
 * by settingFile, through one shared instance. Flags and counters are read with a default and
 * written with an immediate commit. The score table is three parallel arrays (scores, shots made
 * and shot times), each entry stored as encrypted text under a prefix plus its index. The load
 * methods refill the arrays from storage, setGameoverScore inserts a result in descending score
 * order, and saveHighScore encrypts and writes all three arrays back.
 */
package com.zalledor.basketball.other;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePreference
{
	
	private static final String mRateString                = "ratestring";
	private static final String mRateDayString             = "ratedaystring";
	private static final String mMusicOnString             = "MusicOn";
    private static final String mSoundOnString             = "SoundOn";
    private static final String mHighScoreString           = "HighScore";
    private static final String mVibratorString            = "vibrator";
    private static final String mVersionCodeString         = "version";
    private static final String mTicketsString             = "Tickets";
    private static final String mCollectionsGiftNum        = "collecitonsgiftnum";
    private static final String mHaveBuyStage              = "havebuystage";
    private static final String mTouchTipString            = "tips";
    
    
    private static final String HIGHSCORE = "HIGHSCORE";
    private static final String SHOTMADESTR = "shotmades";
    private static final String SHOTTIME = "shottimes";

    private static final String settingFile = "settings";
    private static GamePreference instance = null;
    /**
     * The write chains in saveHighScore list indexes 0 to 11 by hand, so they must match this
     * size.
     */
    private final int HIGHSCORE_NUM = 12;
    private int[] highscore;
    // high score values are stored encrypted
    private String[] highscore_str;
    /**
     * Same encrypted form for the shots-made and shot-time entries; index i in every array belongs
     * to the same game.
     */
    private String[] shotmades_str;
    private String[] shottimes_str;
    private int[] shotmades;
    private int[] shottimes;
    private Context mContext;
    private SharedPreferences preferences;
    
    private GamePreference(Context c)
    {   
        mContext = c;
        preferences = mContext.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
        highscore = new int[HIGHSCORE_NUM];
        highscore_str = new String[HIGHSCORE_NUM];
        shotmades_str = new String[HIGHSCORE_NUM];
        shotmades = new int[HIGHSCORE_NUM];
        shottimes = new int[HIGHSCORE_NUM];
        shottimes_str = new String[HIGHSCORE_NUM];
    }
    
    /**
     * Creates the instance with the first context given; later calls return it and ignore their
     * argument.
     */
    public static GamePreference getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new GamePreference(context);
        }
        
        return instance;
    }
    
    public boolean getSoundOn(){
        return preferences.getBoolean(mSoundOnString, true);
    }

    public boolean getMusicOn(){
        return preferences.getBoolean(mMusicOnString, true);
    }

    /**
     * A stored value wins; otherwise the default is off once the stored version code is 10 or
     * more, and on below that, including when no version was saved and it reads as 0.
     */
    public boolean getVibratorOn(){
        if(getVersionCode() >=  10) return preferences.getBoolean(mVibratorString, false);
        return preferences.getBoolean(mVibratorString, true);
    }
    
    public boolean getNewUser(){
        return preferences.getBoolean("newuser", true);
    }
    
    public void setNewUser(boolean b){
        preferences.edit().putBoolean("newuser", b).commit();
    }

    public boolean getTouchTip(){
        return preferences.getBoolean(mTouchTipString, false);
    }
    
    public boolean getRate(){
        return preferences.getBoolean(mRateString, false);
    }
    
    public int getRateDay(){
        return preferences.getInt(mRateDayString, 0);
    }
    
    public int getCollectionGiftNum(){
        return preferences.getInt(mCollectionsGiftNum, 0);
    }
    
    /**
     * Each stage has its own key, the prefix followed by the stage number, so stage 3 uses
     * havebuystage3.
     */
    public boolean getHaveBuyStage(int i){
        return preferences.getBoolean(mHaveBuyStage + i, false);
    }
    
    public int getVersionCode(){
        return preferences.getInt(mVersionCodeString, 0);
    }

    public void setVersionCode(int code){
        preferences.edit().putInt(mVersionCodeString, code).commit();
    }

    public void setTouchTip(boolean b){
        preferences.edit().putBoolean(mTouchTipString, b).commit();
    }
    
    public void setHaveBuyStage(int i, boolean b){
        preferences.edit().putBoolean(mHaveBuyStage + i, b).commit();
    }
    
    public void setCollectionGiftNum(int num){
        preferences.edit().putInt(mCollectionsGiftNum, num).commit();
    }
    
    public void setRateDay(int day){
        preferences.edit().putInt(mRateDayString, day).commit();
    }

    public void setRate(boolean b){
        preferences.edit().putBoolean(mRateString, b).commit();
    }

    public int getTickets()
    {
        return preferences.getInt(mTicketsString, 0);
    }

    public void setTickets(int tickets)
    {
        preferences.edit().putInt(mTicketsString, tickets).commit();
    }

    public void setVibrator(boolean vibrator)
    {
    	preferences.edit().putBoolean(mVibratorString, vibrator).commit();
    }

    public void setSoundOn(boolean soundon)
    {
        preferences.edit().putBoolean(mSoundOnString, soundon).commit();
    }

    public void setMusicOn(boolean musicon)
    {
        preferences.edit().putBoolean(mMusicOnString,musicon).commit();
    }

    /**
     * Rereads the whole table from storage on each call, then returns the top entry, which is 0
     * when nothing has been saved.
     */
    public int getHighScore(){
        loadHighScore();
        return highscore[0];
    }

    /**
     * Passes its arguments straight to setGameoverScore in the same order.
     */
    public void setHightScore(int score,int shotTime,int shotMade){
        setGameoverScore(score,shotTime,shotMade);
    }

    /**
     * Reads keys HIGHSCORE0 to HIGHSCORE11; a missing key gives 0, otherwise the text is decrypted
     * and parsed, so text that does not decrypt to digits makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void loadHighScore()
    {
    	for (int i = 0; i < HIGHSCORE_NUM; i++) {
			highscore_str[i] = preferences.getString(HIGHSCORE + i, null);
			if (highscore_str[i] == null) {
				highscore[i] = 0;
			} else {

				highscore[i] = Integer.parseInt(RSA.decrypt(highscore_str[i]));
			}
		} 
    }
    
    /**
     * Same pattern as loadHighScore, for keys shotmades0 to shotmades11.
     */
    public void loadShotMade(){
    	for (int i = 0; i < HIGHSCORE_NUM; i++) {
    		shotmades_str[i] = preferences.getString(SHOTMADESTR + i, null);
			if (shotmades_str[i] == null) {
				shotmades[i] = 0;
			} else {
				shotmades[i] = Integer.parseInt(RSA
						.decrypt(shotmades_str[i]));
			}
		}
    }
    
    /**
     * Same pattern again, for keys shottimes0 to shottimes11.
     */
    public void loadShotTimes(){
    	for (int i = 0; i < HIGHSCORE_NUM; i++) {
    		shottimes_str[i] = preferences.getString(SHOTTIME + i, null);
			if (shottimes_str[i] == null) {
				shottimes[i] = 0;
			} else {

				shottimes[i] = Integer.parseInt(RSA.decrypt(shottimes_str[i]));
			}
		}
    }
    
    /**
     * Writes the three arrays in three separate commits, one per array. It writes whatever the
     * arrays hold, so they must be loaded first, or their zeros replace the stored entries.
     */
    public void saveHighScore()
    {

    	for (int i = 0; i < HIGHSCORE_NUM; i++) {
			highscore_str[i] = RSA.encrypt(String.valueOf(highscore[i]));
		}

		preferences.edit()
				.putString(HIGHSCORE + 0, highscore_str[0])
				.putString(HIGHSCORE + 1, highscore_str[1])
				.putString(HIGHSCORE + 2, highscore_str[2])
				.putString(HIGHSCORE + 3, highscore_str[3])
				.putString(HIGHSCORE + 4, highscore_str[4])
				.putString(HIGHSCORE + 5, highscore_str[5])
				.putString(HIGHSCORE + 6, highscore_str[6])
				.putString(HIGHSCORE + 7, highscore_str[7])
				.putString(HIGHSCORE + 8, highscore_str[8])
				.putString(HIGHSCORE + 9, highscore_str[9])
				.putString(HIGHSCORE + 10, highscore_str[10])
				.putString(HIGHSCORE + 11, highscore_str[11]).commit();

		for (int i = 0; i < HIGHSCORE_NUM; i++) {
			shotmades_str[i] = RSA.encrypt(String.valueOf(shotmades[i]));
		}

		preferences.edit().putString(SHOTMADESTR + 0, shotmades_str[0])
				.putString(SHOTMADESTR + 1, shotmades_str[1])
				.putString(SHOTMADESTR + 2, shotmades_str[2])
				.putString(SHOTMADESTR + 3, shotmades_str[3])
				.putString(SHOTMADESTR + 4, shotmades_str[4])
				.putString(SHOTMADESTR + 5, shotmades_str[5])
				.putString(SHOTMADESTR + 6, shotmades_str[6])
				.putString(SHOTMADESTR + 7, shotmades_str[7])
				.putString(SHOTMADESTR + 8, shotmades_str[8])
				.putString(SHOTMADESTR + 9, shotmades_str[9])
				.putString(SHOTMADESTR + 10, shotmades_str[10])
				.putString(SHOTMADESTR + 11, shotmades_str[11]).commit();

		for (int i = 0; i < HIGHSCORE_NUM; i++) {
			shottimes_str[i] = RSA.encrypt(String.valueOf(shottimes[i]));
		}

		preferences.edit().putString(SHOTTIME + 0, shottimes_str[0])
				.putString(SHOTTIME + 1, shottimes_str[1])
				.putString(SHOTTIME + 2, shottimes_str[2])
				.putString(SHOTTIME + 3, shottimes_str[3])
				.putString(SHOTTIME + 4, shottimes_str[4])
				.putString(SHOTTIME + 5, shottimes_str[5])
				.putString(SHOTTIME + 6, shottimes_str[6])
				.putString(SHOTTIME + 7, shottimes_str[7])
				.putString(SHOTTIME + 8, shottimes_str[8])
				.putString(SHOTTIME + 9, shottimes_str[9])
				.putString(SHOTTIME + 10, shottimes_str[10])
				.putString(SHOTTIME + 11, shottimes_str[11]).commit();
    }
    
    /**
     * All three arrays are loaded before any change because saveHighScore writes back every slot.
     */
    public void setGameoverScore(int score,int shotTime,int shotMade){
    	loadHighScore();
        loadShotMade();
        loadShotTimes();
        int scoreOrder;
		// Stops at the first slot whose score is not greater than the new one, so a tie goes above
		// the existing equal score. Example: with the table 50, 40, 30, 0, and so on, a score of
		// 35 stops at index 2.
		for (scoreOrder = 0; scoreOrder < HIGHSCORE_NUM; scoreOrder++) {
			if (score < highscore[scoreOrder]) {
				continue;
			} else {
				break;
			}
		}
        // scoreOrder reaches HIGHSCORE_NUM only when the score is below all twelve entries; then
        // nothing is inserted, though the table is still saved.
        if (scoreOrder < HIGHSCORE_NUM) {
			// Moves entries scoreOrder through 10 down one slot, bottom first so none is
			// overwritten before it is copied, and entry 11 drops off. In the example, 30 moves to
			// index 3 and 35 is written at index 2.
			for (int i = HIGHSCORE_NUM - 2; i >= scoreOrder; i--) {
				highscore[i + 1] = highscore[i];
				shotmades[i + 1] = shotmades[i];
				shottimes[i + 1] = shottimes[i];
			}

			highscore[scoreOrder] = score;
			shotmades[scoreOrder] = shotMade;
			shottimes[scoreOrder] = shotTime;
		}
        saveHighScore();
    }
    
    /**
     * Returns the internal array itself after reloading it, so a held reference changes on the
     * next load; the two getters below work the same way.
     */
    public int[] getShotMades(){
    	loadShotMade();
    	return shotmades;
    }
    
    public int[] getHighScoreArray()
    {
    	loadHighScore();
    	return highscore;
    }
    
    public int[] getShotTimes(){
    	loadShotTimes();
    	return shottimes;
    }

}
