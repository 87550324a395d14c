/*
 * Builds the collections screen. It inflates the layout, sizes the shop and back buttons from the
 * screen size, and lays out every row of the gift table three images per row, with a board image
 * before each row. Tapping an image stores its slot in currentSellIndex and posts that slot to
 * mHandler. mHandler hands the matching gift number and key to the activity and opens dialog 5.
 * setSellData then hides the image at currentSellIndex. The constructor registers the view as the
 * activity's m_globalCollecitonsView. The shop and back buttons play an optional click sound and
 * send STORE_M or MAINMENU_M to the activity handler.
 */
package com.zalledor.basketball.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalledor.basketball.BasketBallActivity;
import com.zalledor.basketball.R;
import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.other.WhichView;
import com.zalledor.basketball.sound.AudioController;
import com.zalledor.basketball.sound.SoundConstants;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.util.SQLiteUtil;

import java.util.Iterator;
import java.util.Vector;

public class CollectionsView {
	private BasketBallActivity activity;

	private LinearLayout mLayout;
	private View mView;
	private int screenwidth;// 记录当前手机的宽度
	private int screenheight;// 记录当前手机的高度
	private Context context;
	private Button backbutton, shopping;
	/**
	 * Stays -1 until a gift image is tapped.
	 */
	int currentSellIndex = -1;
	/**
	 * Slot i holds the image for gift row i when i < giftCount; later slots hold hidden filler
	 * images. The array length is a multiple of 3 and at least 9.
	 */
	ImageView []giftImage;//道具图片
	/**
	 * Gift numbers from the first column of each gift row, in query order; used to build drawable
	 * names.
	 */
	int []giftIndexs;
	/**
	 * Keys from the second column of each gift row, at the same positions as giftIndexs.
	 */
	int []keyIndexs;
	int giftCount;
	
	/**
	 * Hides the image at currentSellIndex, the slot set by the image click listener, so a tap must
	 * come first; while it is still -1 the array access throws.
	 */
	public void setSellData(int giftIndex)
	{
		giftImage[currentSellIndex].setVisibility(View.INVISIBLE);
	}

	public CollectionsView(BasketBallActivity activity, LayoutInflater inflater) {
		activity.m_globalCollecitonsView = this;
		context = activity.getBaseContext();
		this.activity = activity;
		// All button, cell and row sizes below are fractions of these two display dimensions.
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenwidth = display.getWidth();
		screenheight = display.getHeight();

		mView = inflater.inflate(R.layout.collections, null);
		mLayout = (LinearLayout) mView.findViewById(R.id.LinearLayout);

		mLayout.setPadding(0, (int) (screenheight*0.1f), 0, 0);// 设置此linearLayout的头间距
		mLayout.setClipToPadding(false);// 允许子视图绘制在padding区域

		// 商店和返回按钮
		shopping = (Button) mView.findViewById(R.id.shoppingbutton);
		RelativeLayout.LayoutParams shoppinglp = (RelativeLayout.LayoutParams) shopping
				.getLayoutParams();
		// For example, on a 480x800 screen the width is 480*0.22*1.1 = 116 px and the height is
		// 800*0.07*0.8 = 44 px. The top margin uses the width: 480*0.01 = 4 px. The left margin is
		// 360 px, which puts the shop button near the right edge.
		shoppinglp.width = (int) (screenwidth * 0.22f * 1.1f);
		shoppinglp.height = (int) (screenheight * 0.07f * 0.8f);
		shoppinglp.topMargin = (int) (screenwidth * 0.01f);
		shoppinglp.leftMargin = (int) (screenwidth * 0.75f);
		shopping.setOnClickListener(mClickListener);

		backbutton = (Button) mView.findViewById(R.id.backbutton);
		RelativeLayout.LayoutParams backbuttonlp = (RelativeLayout.LayoutParams) backbutton
				.getLayoutParams();
		backbuttonlp.width = (int) (screenwidth * 0.22f * 1.1f);
		backbuttonlp.height = (int) (screenheight * 0.07f * 0.8f);
		backbuttonlp.topMargin = (int) (screenwidth * 0.01f);
		backbuttonlp.leftMargin = (int) (screenwidth * 0.0);
		backbutton.setOnClickListener(mBackClickListener);
		

		// Runs last, because initGift reads the screen sizes, context and mLayout set above.
		initGift();
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The sound is skipped when it is turned off, but the screen switch is sent either
			// way.
			if (GamePreference.getInstance(activity).getSoundOn()) {
				AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND,
						false);
			}
			activity.getHandler().sendEmptyMessage(Constant.STORE_M);
		}
	};

	private View.OnClickListener mBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (GamePreference.getInstance(activity).getSoundOn()) {
				AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND,
						false);
			}
			// Records this screen as lastView before asking the activity for the main menu.
			activity.lastView = WhichView.COLLECTIONS_VIEW;
			activity.getHandler().sendEmptyMessage(
					Constant.MAINMENU_M);
		}
	};

	public View getView() {
		return mView;
	}
	
	private void initGift()
	{
		String sql_select = "select * from gift;";
		Vector<Vector<String>> giftInfo = SQLiteUtil.query(sql_select);
		giftCount = giftInfo.size();
		
		giftIndexs = new int[giftCount];
		keyIndexs = new int[giftCount];


		// Rounds giftCount up to a multiple of 3, with at least 9 slots: 7 gifts give 6+3 = 9
		// slots, and 10 gifts give 9+3 = 12.
		int slotCount = giftCount/3*3;
		if(giftCount%3!=0)
			slotCount += 3;
		if(slotCount<9)
			giftImage = new ImageView[9];
		else
			giftImage = new ImageView[slotCount];
		
		int i = 0;
		int j = 0;
		// 每行第一列为道具编号，第二列为对应的key
		for (Vector<String> item : giftInfo) {
			Iterator<String> it = item.iterator();
			if(it.hasNext()){
				// Integer.decode also takes hex or octal forms; a value that is not a number
				// throws NumberFormatException out of the constructor.
				giftIndexs[i] = Integer.decode(it.next());
				i++;
			}
			if(it.hasNext()){
				keyIndexs[j] = Integer.decode(it.next());
				j++;
			}
		}
		
		// Square cells, each 15% of the screen height, which is 120 px on an 800 px screen.
		int crdWidth = (int) (screenheight * 0.15f);
		int crdHigh = (int) (screenheight * 0.15f);
		// One pass per full row of three gifts; for example, 7 gifts give 2 full rows covering
		// slots 0 to 5.
		for(i=0;i<giftCount/3;i++){	
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(crdWidth, crdHigh);
			
			giftImage[i*3] = new ImageView(context);
			// Finds the drawable named "gift" plus the gift number; getIdentifier returns 0 when
			// no such drawable exists.
			int resid = activity.getResources().getIdentifier("gift" + giftIndexs[i*3], "drawable", context.getPackageName() );
			giftImage[i*3].setImageResource(resid);
			giftImage[i*3+1] = new ImageView(context);
			resid = activity.getResources().getIdentifier("gift" + giftIndexs[i*3+1], "drawable", context.getPackageName() );
			giftImage[i*3+1].setImageResource(resid);
			giftImage[i*3+2] = new ImageView(context);
			resid = activity.getResources().getIdentifier("gift" + giftIndexs[i*3+2], "drawable", context.getPackageName() );
			giftImage[i*3+2].setImageResource(resid);
			
			// A weight of 1 on each of the three cells splits the row width equally.
			params.weight = 1f;
			
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams paramsll = new LinearLayout.LayoutParams(screenwidth, crdHigh);
			// The negative top margin pulls the row up over the board added just before it. On an
			// 800 px screen the board is 144 px tall, and the 224 px row starts 168 px higher.
			paramsll.topMargin = -(int) (screenheight * 0.21f);
			paramsll.height = (int) (screenheight * 0.28f);
			ll.setLayoutParams(paramsll);
			ll.addView(giftImage[i*3+0], params);
			ll.addView(giftImage[i*3+1], params);
			ll.addView(giftImage[i*3+2], params);
			
			LinearLayout.LayoutParams paramsbar = new LinearLayout.LayoutParams(screenwidth, crdHigh);
			paramsbar.height =  (int) (screenheight * 0.18f);
			ImageView imageview = new ImageView(context);
			imageview.setImageResource(R.drawable.collectionsboard);
			mLayout.addView(imageview, paramsbar);
			mLayout.addView(ll);
		}
		
		// Builds the last, partial row. With 7 gifts, slot 6 shows a gift and slots 7 and 8 are
		// hidden. With 8 gifts, slots 6 and 7 show gifts and slot 8 is hidden.
		if((giftCount%3)!=0){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(crdWidth, crdHigh);
			
			giftImage[giftCount/3*3] = new ImageView(context);
			int resid = activity.getResources().getIdentifier("gift" + giftIndexs[giftCount/3*3], "drawable", context.getPackageName() );
			giftImage[giftCount/3*3].setImageResource(resid);
			giftImage[giftCount/3*3+1] = new ImageView(context);
			
			// The second cell shows a real gift only when two gifts are left over; otherwise it
			// reuses the first cell's drawable and is hidden.
			if(giftCount>giftCount/3*3+1)
			{
				resid = activity.getResources().getIdentifier("gift" + giftIndexs[giftCount/3*3+1], "drawable", context.getPackageName() );
			}else
			{
				resid = activity.getResources().getIdentifier("gift" + giftIndexs[giftCount/3*3], "drawable", context.getPackageName() );
				giftImage[giftCount/3*3+1].setVisibility(View.INVISIBLE);
			}
			giftImage[giftCount/3*3+1].setImageResource(resid);
			giftImage[giftCount/3*3+2] = new ImageView(context);
			// The third cell of a partial row is always hidden; it only keeps the row's three-cell
			// spacing.
			resid = activity.getResources().getIdentifier("gift" + giftIndexs[giftCount/3*3], "drawable", context.getPackageName() );
			giftImage[giftCount/3*3+2].setImageResource(resid);
			giftImage[giftCount/3*3+2].setVisibility(View.INVISIBLE);
			
			params.weight = 1f;
			
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams paramsll = new LinearLayout.LayoutParams(screenwidth, crdHigh);
			paramsll.topMargin = -(int) (screenheight * 0.21f);
			paramsll.height = (int) (screenheight * 0.28f);
			ll.setLayoutParams(paramsll);
			ll.addView(giftImage[giftCount/3*3+0], params);
			ll.addView(giftImage[giftCount/3*3+1], params);
			ll.addView(giftImage[giftCount/3*3+2], params);
			
			LinearLayout.LayoutParams paramsbar = new LinearLayout.LayoutParams(screenwidth, crdHigh);
			paramsbar.height =  (int) (screenheight * 0.18f);
			ImageView imageview = new ImageView(context);
			imageview.setImageResource(R.drawable.collectionsboard);
			mLayout.addView(imageview, paramsbar);
			mLayout.addView(ll);
		}
		// Runs before the filler rows are built and covers only slots below giftCount, so filler
		// images get no click listener.
		setImageOnClickListener();
		
		// Adds hidden rows so at least three boards are always shown: 0 gifts give 3 fillers, 1 to
		// 3 gifts give 2, and 4 to 6 gifts give 1.
		if(giftCount<7){
			int count = 0;
			if(giftCount==0)
				count = 3;
			else if(giftCount<4)
				count = 2;
			else
				count = 1;
			for(i=0;i<count;i++){
				
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(crdWidth, crdHigh);
			// The first filler slot is (3-count)*3, which is 0, 3 or 6. That is the slot right
			// after the last row built above, so gift slots are not overwritten.
			giftImage[(3-count)*3+i*3] = new ImageView(context);

			int resid = activity.getResources().getIdentifier("gift0" , "drawable", context.getPackageName() );
			giftImage[(3-count)*3+i*3].setImageResource(resid);
			giftImage[(3-count)*3+i*3+1] = new ImageView(context);
			resid = activity.getResources().getIdentifier("gift0", "drawable", context.getPackageName() );
			giftImage[(3-count)*3+i*3+1].setImageResource(resid);
			giftImage[(3-count)*3+i*3+2] = new ImageView(context);
			resid = activity.getResources().getIdentifier("gift0", "drawable", context.getPackageName() );
			giftImage[(3-count)*3+i*3+2].setImageResource(resid);
			params.weight = 1f;
			
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams paramsll = new LinearLayout.LayoutParams(screenwidth, crdHigh);
			// Filler rows use a larger pull-up: on an 800 px screen the margin is -232 px and the
			// height is 304 px.
			paramsll.topMargin = -(int) (screenheight * 0.29f);
			paramsll.height = (int) (screenheight * 0.38f);
			ll.setLayoutParams(paramsll);
			ll.addView(giftImage[(3-count)*3+i*3+0], params);
			ll.addView(giftImage[(3-count)*3+i*3+1], params);
			ll.addView(giftImage[(3-count)*3+i*3+2], params);
			
			LinearLayout.LayoutParams paramsbar = new LinearLayout.LayoutParams(screenwidth, crdHigh);
			paramsbar.height =  (int) (screenheight * 0.18f);
			ImageView imageview = new ImageView(context);
			imageview.setImageResource(R.drawable.collectionsboard);
			mLayout.addView(imageview, paramsbar);
			mLayout.addView(ll);
			
			// Hidden after being added, so the fillers still take up space in the layout.
			giftImage[(3-count)*3+i*3].setVisibility(View.INVISIBLE);
			giftImage[(3-count)*3+i*3+1].setVisibility(View.INVISIBLE);
			giftImage[(3-count)*3+i*3+2].setVisibility(View.INVISIBLE);
			}
		}	
	}
	
		private void setImageOnClickListener() {
			for(int i=0;i<giftCount;i++){
				giftImage[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {


						v.getBackground();
						// Matches the tapped view against each gift slot by identity to find its
						// index.
						for (int i = 0; i < giftCount; i++) {
							if (v == giftImage[i]) {
								
								currentSellIndex = i;
								// The slot index travels in msg.what.
								mHandler.sendEmptyMessage(i);
							}
						}
					}
				});
			}
		}
		
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// msg.what indexes both arrays, so slot i gives gift row i's number and key to the
				// activity before dialog 5 is shown.
				activity.setSellDialogData(giftIndexs[msg.what], keyIndexs[msg.what]);
	        	activity.showDialog(5);
			}
		};
}
