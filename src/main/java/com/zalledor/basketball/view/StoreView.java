/*
 * Builds the store screen: it inflates a layout, sizes the back button and ticket counter from the
 * display size, then picks nine distinct random gifts and places each as an image with a price
 * label in a three-by-three grid. Tapping a gift image posts its slot number to mHandler, which
 * hands the gift to the activity and either opens dialog 4 or shows a toast when tickets fall
 * short. After a purchase, setBuyData removes that gift's image, marks its price "Sold" and
 * refreshes the counter. The constructor registers this instance on the activity as
 * m_globalStroeView.
 */
package com.zalledor.basketball.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalledor.basketball.BasketBallActivity;
import com.zalledor.basketball.R;
import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.sound.AudioController;
import com.zalledor.basketball.sound.SoundConstants;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.util.GiftData;

import java.util.Random;

/**
 * Silences warnings from the deprecated Display.getWidth/getHeight, getDrawable and
 * setBackgroundDrawable calls below.
 */
@SuppressWarnings("deprecation")
public class StoreView {
    private View mView;
    private Context context;
    private ScrollView sView;
    private BasketBallActivity activity;
    public int currentGiftIndex;
    
    private Button backButton;
    private RelativeLayout storelayout;
    private TextView ticketcount;   //奖券数目
    
    private final int GITF_NUM = 24;  
    private int[] giftindex;          //当前商品索引
    private int screenwidth;          //屏幕宽度
    private int screenheight;         //屏幕高度
    
    ImageView[] imageviews;
    TextView[] priceTextViews;
    
    private final float TOAST_LEFT = Constant.sXtart + 0 * Constant.ratio_width; 
    private final float TOAST_TOP = Constant.sYtart + (-50) * Constant.ratio_height;
    public StoreView(BasketBallActivity activity, LayoutInflater inflater){
        activity.m_globalStroeView = this;
        this.activity = activity;
        this.context = activity.getBaseContext();

        Display display = activity.getWindowManager().getDefaultDisplay();
        //屏幕宽度
        screenwidth = display.getWidth();
        //屏幕高度
        screenheight = display.getHeight();
        
        // mView must exist before setTicketCount and initGiftImage run, since both look up or add
        // views inside it.
        mView = inflater.inflate(R.layout.collectionsstore, null);
        
        storelayout = (RelativeLayout) mView.findViewById(R.id.storelayout);
        sView  = (ScrollView) mView.findViewById(R.id.ScrollView);
        
        //奖券
        setTicketCount();
        
        //返回按钮
        backButton = (Button) mView.findViewById(R.id.shoppingbutton);
        RelativeLayout.LayoutParams backButtonLp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Sizes scale with the screen: width is 24.2% of screen width and height 5.6% of screen
        // height, so a 1080 by 1920 display gives 261 by 107 pixels.
        backButtonLp.width = (int) (screenwidth * 0.22f * 1.1f);
        backButtonLp.height = (int) (screenheight * 0.07f * 0.8f);
        backButtonLp.topMargin = (int) (screenwidth * 0.01f);
        backButtonLp.leftMargin = (int) (screenwidth * 0.00f);
        backButton.setOnClickListener(mClickListener);

        // Creates giftindex, imageviews and priceTextViews, which setBuyData and mHandler index
        // into, so it must run before either is used.
        initGiftImage();
        initGiftPrice();
    }
	
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is the grid slot 0 to 8, mapped to the gift id through giftindex; the gift
			// is passed to the activity before the ticket check so dialog 4 shows it.
			activity.setBuyDialogData(giftindex[msg.what]);
			
			if(GamePreference.getInstance(activity).getTickets() >= GiftData.giftPrice[giftindex[msg.what]]){
				activity.showDialog(4);

			} else {
				Toast toast = Toast.makeText(activity, "You don't have enough tickets!", Toast.LENGTH_SHORT);
				// Offsets the toast from the Constant start point, 50 scaled pixels upward.
				toast.setGravity(Gravity.NO_GRAVITY, (int)TOAST_LEFT , (int)TOAST_TOP);
				toast.show(); 
			}
		}
		
	};
	
	//set Ticket count
	public void setTicketCount(){
		// Re-finds the view and resets its size, color and margins on every call, so it also
		// serves as the refresh after a purchase.
		int tickets = GamePreference.getInstance(activity).getTickets();
        ticketcount = (TextView) mView.findViewById(R.id.ticketcount);
        ticketcount.setTextSize(20);
        if(Constant.SCREEN_WIDHT > 720 && Constant.screenDensity < 320){
			ticketcount.setTextSize(40);
		}
        ticketcount.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams ticketcountlp = (RelativeLayout.LayoutParams) ticketcount.getLayoutParams();
        // 500 tickets on a 1080-wide screen gives a left margin of 820; 1000 or more shifts it
        // left to 777 to fit the extra digits.
        if(tickets < 1000){
	        ticketcountlp.leftMargin = (int) (screenwidth * 0.76f);
        } else if( tickets < 10000) {
        	ticketcountlp.leftMargin = (int) (screenwidth * 0.72f);
        } else {

        	ticketcountlp.leftMargin = (int) (screenwidth * 0.72f);
        }
        ticketcountlp.topMargin = (int) (screenheight * 0.032f);
        ticketcount.setText("" + tickets);
	}
	
	//set Buy data
	public void setBuyData(int giftIndex){
		// Gift ids in giftindex are distinct, so at most one slot matches; a gift not on display
		// only refreshes the count.
		for(int i = 0; i < 9; i++){
			if(giftindex[i] == giftIndex){
				if(imageviews[i]!= null){
					// Removing the image stops further taps on a bought gift, while its label
					// stays in place showing "Sold".
					storelayout.removeView(imageviews[i]);
				    priceTextViews[i].setText("Sold");
				}
				break;
			}
		}
		
		setTicketCount();
	}
	//pick nine distinct random gift indexes
	private void initGiftIndex(){
		// Slots start at -1 so unfilled slots never equal a drawn id, which is always 0 or
		// greater.
		giftindex = new int[9];
		for(int i = 0 ; i < 9 ; i++){
		 giftindex[i] = -1;
		}
		int i;             //随机所得的数，不能与此数组的数相同
		int d;             //随机数
		int index = 0;     //已填入数组的个数
		Random rand = new Random();
		do{	
			  // The remainder lies between -(giftNum-1) and giftNum-1, so abs yields an id from 0
			  // to giftNum-1; the loop ends only after nine distinct ids, so giftNum must be at
			  // least 9.
			  d=Math.abs(rand.nextInt()%GiftData.giftNum);
			  for (i=0;i<index+1; i++)
			   if (giftindex[i]==d)
			    break;
			  // i reaches index+1 only when no break happened, meaning d was not already chosen.
			  if (i==index+1)//表明在数组里无该数
			  {  
			   giftindex[index]=d;
			   index++;
			  }	   
		}while(index != 9);
	}
	
	private void initGiftImage(){
		initGiftIndex();
		imageviews = new ImageView[9];
		priceTextViews = new TextView[9];
		for(int i = 0; i < 9; i++){  // 初始化 随机产生的九个商品
			// After the loop this holds the id in the last slot, giftindex[8].
			currentGiftIndex = giftindex[i];
			// Looks up the drawable by name, so id 5 loads resource gift5.
			int id = activity.getResources().getIdentifier("gift"+giftindex[i], "drawable", context.getPackageName());
			Drawable drawable = activity.getResources().getDrawable(id);
			imageviews[i] = new ImageView(context);
			imageviews[i].setBackgroundDrawable(drawable);
			imageviews[i].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {	
					v.getBackground();
					// Recovers the slot by matching the clicked view against the array, since the
					// listener itself holds no index.
					for(int i = 0; i < 9; i++){ 
						if(v == imageviews[i]){
							mHandler.sendEmptyMessage(i);
						}
					}
				}

			});
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(screenheight * 0.08f), (int)(screenheight * 0.163f));
			// Row is i/3 and column i%3; slot 4 sits in row 1, column 1, at 42% of usable height
			// from the top and 43% of width from the left.
			lp.topMargin = (int)((screenheight - Constant.StatusBarHeight_Small32 )* 0.12f) + (int)((screenheight - Constant.StatusBarHeight_Small32) * 0.30f)*(i/3);
			lp.leftMargin = (int)(screenwidth * 0.13f) + (int)((screenwidth) * 0.30f)*(i%3);
			storelayout.addView(imageviews[i], lp);

			priceTextViews[i] = new TextView(context);
			priceTextViews[i].setText(""+GiftData.giftPrice[giftindex[i]]);
			priceTextViews[i].setTextSize(20);
			priceTextViews[i].setTextColor(Color.WHITE);
			if(Constant.SCREEN_WIDHT > 720 && Constant.screenDensity < 320){
				priceTextViews[i].setTextSize(40);
			}
			RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams((int)(screenwidth * 0.3f), (int)(screenwidth * 0.3f));
		    // Labels sit 20% of usable height below their image's top, with a slightly wider 30.7%
		    // column step.
		    tvlp.topMargin = (int)((screenheight - Constant.StatusBarHeight_Small32 )* 0.32f) +(int)((screenheight - Constant.StatusBarHeight_Small32) * 0.30f)*(i/3);
			tvlp.leftMargin = (int)(screenwidth * 0.150f) + (int)((screenwidth) * 0.307f)*(i%3);
			storelayout.addView(priceTextViews[i], tvlp);
		}
	}
	private void initGiftPrice(){}
	
	View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (GamePreference.getInstance(activity).getSoundOn()) {
				AudioController.getInstance(activity).playSound(SoundConstants.BUTTON_SOUND, false);
			}
			// COLLECTION_M goes to the activity's handler; the button sound plays only when sound is on.
			activity.getHandler().sendEmptyMessage(Constant.COLLECTION_M);
		}
	}; 
	
	
    /**
     * Returns the inflated root for the caller to attach to the screen.
     */
    public View getView(){
    	return mView;
    }
    
}
