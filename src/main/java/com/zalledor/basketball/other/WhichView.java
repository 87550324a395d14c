/*
 * Lists the views the game switches between, one constant each.
 */
package com.zalledor.basketball.other;

public enum WhichView {
	LOADING_VIEW,MAINMENU_VIEW,GAME_VIEW,GAMEOVER_VIEW,COLLECTIONS_VIEW,CHOOSESTAGE_VIEW,STORE_VIEW,ENTRY,HIGHSCORE_VIEW;
	
}
