/*
 * Wraps one SQLite file named mydb in the app's data directory. Each of createTable, insert and
 * query opens the database, runs one statement and closes it again. Every exception is printed and
 * swallowed, so a failed statement reports nothing to its caller. deleteGift runs its DELETE
 * through insert.
 */
package com.zalledor.basketball.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalledor.basketball.BasketBallActivity;
import com.zalledor.basketball.other.GamePreference;

import java.util.Date;
import java.util.Vector;

public class SQLiteUtil {
	
	/**
	 * Reassigned by every open and closed after every statement, so between calls it refers to a
	 * closed database.
	 */
	static SQLiteDatabase sld;
	public static void createOrOpenDatabase(){
		try{
			String path=BasketBallActivity.sharedActivity.getApplicationInfo().dataDir+"/mydb";
			int mode=SQLiteDatabase.CREATE_IF_NECESSARY;
			sld = SQLiteDatabase.openDatabase(path, null, mode);
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	public static void closeDatabase(){
		try{
			sld.close();
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	public static void createTable(String sql){
		createOrOpenDatabase();
		try{
			sld.execSQL(sql);
		}
		catch (Exception e) {e.printStackTrace();}
		closeDatabase();
	}
	
	public static void insert(String sql){
		createOrOpenDatabase();
		
		try{
			sld.execSQL(sql);
		}
		catch (Exception e) {e.printStackTrace();}
		closeDatabase();
	}
	
	/**
	 * Reads every column of every row as a string, in column order. On failure it returns the rows
	 * collected so far, which is none if the query itself failed.
	 */
	public static Vector<Vector<String>> query(String sql){
		createOrOpenDatabase();
		Vector<Vector<String>> result=new Vector<Vector<String>>();
		try{
			Cursor cur = sld.rawQuery(sql, new String[]{});	
			while(cur.moveToNext()){
				Vector<String> row=new Vector<String>();
				int cols=cur.getColumnCount();
				for(int i=0;i<cols;i++){
					row.add(cur.getString(i));
				}
				result.add(row);
			}
			cur.close();
		}
		catch(Exception e){e.printStackTrace();}
		closeDatabase();
		return result;
	}
	
	public static void initDatabase(){
		String sql="create table if not exists ranking(grade int(4),time char(20));";
		createTable(sql);
		
		String sql2="create table if not exists gift(giftindex int(4),storeindex int(4));";
		createTable(sql2);
		
	}
	
	
	/**
	 * The time string pads the month to two digits but not the day, hour, minute or second, all
	 * joined by hyphens.
	 */
	public static void insertTime(int score) {
		 Date d=new Date();
		 String str=""+score+",'";
		 str=str+(d.getYear()+1900)+"-";
		 str=str+(((d.getMonth()+1)<10)?"0"+(d.getMonth()+1):d.getMonth()+1)+"-";
		 str=str+d.getDate()+"-";
		 str=str+d.getHours()+"-";
		 str=str+d.getMinutes()+"-";
		 str=str+d.getSeconds();
		 
		 str=str+"');";
			String sql="insert into ranking values("+str;
			Log.w("insert-----------------",sql);
		insert(sql);
	}
	
	/**
	 * The stored collection counter becomes the row's storeindex and is incremented after insert
	 * returns, so consecutive gifts get consecutive store indexes.
	 */
	public static void insertGift(int index){
		int storeIndex=GamePreference.getInstance(BasketBallActivity.sharedActivity).getCollectionGiftNum();
		String sql="insert into gift values("+index+","+storeIndex+");";
		Log.w("insert-----------------",sql);
		Log.w("insert-----------------",""+storeIndex);
		insert(sql);
		GamePreference.getInstance(BasketBallActivity.sharedActivity).setCollectionGiftNum(storeIndex+1);
	}
	

	public static void deleteGift(int storeIndex){
		String sql="delete from gift where storeindex="+storeIndex+" ;";
		Log.w("insert-----------------",sql);
		insert(sql);
	}
}
