/*
 * Shows one of two screens on a single surface, chosen by activity.currView: a scrolling
 * collection of gifts already bought, read from the SQLite gift table, where a gift can be sold
 * back for 70% of its price, and a store offering nine distinct random gifts for tickets. Bitmaps
 * are decoded on a thread started in surfaceCreated, and isLoading stays true until it finishes,
 * so touches are ignored until then. Touch handlers only change flags and indexes and then call
 * doDraw, which locks the holder canvas and routes through onDraw to onDrawCollect or onDrawStore.
 * The tickets balance lives in the tickets field and is written to GamePreference on every change.
 * The store needs initGiftIndex and initGiftSold to run before it is shown, because its drawing
 * and touch code index both arrays.
 */
package com.zalledor.basketball.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.zalledor.basketball.BasketBallActivity;
import com.zalledor.basketball.R;
import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.other.WhichView;
import com.zalledor.basketball.sound.AudioController;
import com.zalledor.basketball.sound.SoundConstants;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.util.GiftData;
import com.zalledor.basketball.util.SQLiteUtil;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public class CollectView extends SurfaceView implements SurfaceHolder.Callback
{
	Canvas canvas;

	Bitmap collectBg;

	RectF dstRCollectBg;

	Rect srcRCollectBg;

	/**
	 * Back button hit box in screen pixels: layout units multiplied by Constant.zoomx/zoomy, so
	 * hit tests match the scaled bitmaps. The store screen reuses the same box.
	 */
	private final float COLLECTION_BACK_LEFT = 0 * Constant.zoomx;

	private final float COLLECTION_BACK_TOP = 7 * Constant.zoomy;

	private final float COLLECTION_SHOP_LEFT = 360 * Constant.zoomx;

	private final float COLLECTION_SHOP_TOP = 7 * Constant.zoomy;

	/**
	 * Video button box, tested only when BasketBallActivity.shouldHaveVideo is true.
	 */
	private final float TV_LEFT = 142 * Constant.zoomx;

	private final float TV_TOP = 7 * Constant.zoomy;

	private final float TV_WIDTH = 196 * Constant.zoomx;

	private final float TV_HEIGHT = 51 * Constant.zoomy;

	private final float COL_BACK_W = 117 * Constant.zoomx;

	private final float COL_BACK_H = 59 * Constant.zoomy;

	private final float COL_SHOP_W = 117 * Constant.zoomx;

	private final float COL_SHOP_H = 59 * Constant.zoomy;

	Bitmap back;

	Bitmap shop;
	
	Bitmap tv;

	Bitmap backPress;

	Bitmap shopPress;
	
	Bitmap tvPress;

	RectF dstRBack;

	RectF dstRShop;
	
	RectF dstRTV;

	Rect srcRBack;

	Rect srcRShop;
	
	Rect srcRTV;

	Bitmap hanger;

	RectF dstRHanger;

	Rect srcRHanger;

	/**
	 * Y of the previous touch event, so each ACTION_MOVE adds only the change since the last
	 * event.
	 */
	float touchBeginY;

	/**
	 * Vertical scroll offset of the collection, never above 0; onDrawCollect clamps it to between
	 * -(hangerNum - 3) * COL_GIFT_SPAN_H and 0.
	 */
	float touchSpanY = 0;

	/**
	 * Pressed flags, set on ACTION_DOWN inside a button; the action fires only if ACTION_UP is
	 * still inside the same box.
	 */
	boolean isCollectBack, isCollectShop, isTV;

	/**
	 * True while the sell dialog is open; touchCollectGiftIndex indexes buygiftindex and giftKeyId
	 * for the chosen gift.
	 */
	boolean isTouchCollectGift = false;

	int touchCollectGiftIndex = 0;

	int collectGiftNum;// collect gift number

	Bitmap storeBg;

	private final float STORE_BACK_LEFT = 10 * Constant.zoomx;

	boolean isTouchGift = false;

	int touchIndex = 0;

	boolean isStoreBack;

	int tickets;// how many tickets has

	/**
	 * Nine distinct gift ids for the store slots, used as indexes into gift, GiftData.giftPrice
	 * and GiftData.giftNames.
	 */
	private int[] giftindex;// generate in random

	private boolean[] bgiftsold;// record the gifts sold or not

	private final float HANGER_BEGIN_Y = 90 * Constant.zoomy;

	/**
	 * The collection grid has three columns, COL_GIFT_W apart, with rows COL_GIFT_SPAN_H apart;
	 * each row sits on one hanger.
	 */
	private final float COLLECT_GIFT_BEGIN_X = 60 * Constant.zoomx;

	private final float COL_GIFT_W = 130 * Constant.zoomx;

	private final float COL_GIFT_BEGIN_Y = 175 * Constant.zoomy;

	private final float COL_GIFT_SPAN_H = 215 * Constant.zoomy;

	private final float GIFT_BEGIN_X = 45 * Constant.zoomx;

	private final float GIFT_BEGIN_Y = 95 * Constant.zoomy;

	private final float GIFT_TICKET_Y = 280 * Constant.zoomy;

	private final float GIFT_TICKET_X = 90 * Constant.zoomx;

	private final float GIFT_W = 100 * Constant.zoomx;

	private final float GIFT_H = 128 * Constant.zoomy;

	/**
	 * Store slot i sits at column i % 3 and row i / 3; slot 4, for example, starts at x = 45 + 144
	 * = 189 and y = 95 + 235 = 330 layout units.
	 */
	private final float GIFT_SPAN_W = 144 * Constant.zoomx;

	private final float GIFT_SPAN_H = 235 * Constant.zoomy;

	/**
	 * Gift bitmaps indexed by gift id, loaded from drawables named "gift" followed by the id.
	 */
	Bitmap[] gift;

	Rect srcRGift;

	RectF dstRGift;

	Bitmap dialogBg;

	Rect srcRDialog;

	RectF dstRDialog;

	Bitmap btnbuy;

	Bitmap btnsell;

	Bitmap btncancel;

	/**
	 * One source/destination rect pair shared by the buy, sell and cancel buttons, sized from the
	 * buy bitmap.
	 */
	Rect srcButton;

	RectF dstButton;

	Paint paint;

	BasketBallActivity activity;

	SurfaceHolder holder;

	/**
	 * inScaled false decodes bitmaps at their pixel size; scaling happens only through the zoom
	 * factors in the destination rects.
	 */
	BitmapFactory.Options options;
	
	Paint textpaint,ticketpaint;
	
	boolean isLoading;
	
	private final float LOADINDWORD_LEFT = 112 * Constant.ratio_width;
	
	private final float LOADINDWORD_TOP = 670 * Constant.ratio_height;


	/**
	 * Registers for surface callbacks and reads the ticket balance and owned gifts; bitmaps are
	 * not loaded until surfaceCreated.
	 */
	public CollectView(BasketBallActivity activity)
	{
		super(activity);
		this.activity = activity;
		getHolder().addCallback(this);
		options = new BitmapFactory.Options();
		options.inScaled = false;
		paint = new Paint();
		paint.setAntiAlias(true);
		
		isLoading = true;
		
		
		textpaint = new Paint();
		Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
				"BOOKOSB_0.TTF");
		textpaint.setColor(Color.WHITE);
		textpaint.setTypeface(typeface);
		// Text size scales against a 720-pixel reference width: on a 1080-pixel screen, 1080 / 720
		// * 50 = 75.
		textpaint.setTextSize((Constant.SCREEN_WIDHT / 720f) * 50);
		textpaint.setStyle(Paint.Style.STROKE);
		
		ticketpaint = new Paint();
		ticketpaint.setColor(Color.WHITE);
		ticketpaint.setTypeface(typeface);
		ticketpaint.setTextSize((Constant.SCREEN_WIDHT / 720f) * 40);
		ticketpaint.setStyle(Paint.Style.STROKE);

		tickets = GamePreference.getInstance(activity).getTickets();

		initHaveBuyGift();
	}

	/**
	 * Parallel to giftKeyId: buygiftindex[i] is a gift id and giftKeyId[i] is the row key that
	 * SQLiteUtil.deleteGift needs.
	 */
	int buygiftindex[];
	
	int giftKeyId[];

	/**
	 * Rebuilds both arrays from the whole gift table. It is called after a sale and on leaving
	 * either screen, so positions always match the current rows.
	 */
	public void initHaveBuyGift()
	{
		Vector<Vector<String>> giftVector = SQLiteUtil
				.query("select * from gift;");
		// Both arrays are sized to the row count; an empty table gives zero-length arrays, and the
		// collection then draws only its three empty hangers.
		collectGiftNum = giftVector.size();
		buygiftindex = new int[collectGiftNum];
		giftKeyId = new int[collectGiftNum];
		int idx0 = 0,idx1=0;
		for (Vector<String> gift : giftVector)
		{
			// first value is the gift index, second the key used to delete the row
			Iterator<String> values = gift.iterator();
			if (values.hasNext())
			{
				buygiftindex[idx0++] = Integer.decode(values.next());
			}
			if (values.hasNext())
			{
				giftKeyId[idx1++] = Integer.decode(values.next());
			}
		}
	}

	/**
	 * Returns false while loading so the gesture is not consumed; any view other than
	 * COLLECTIONS_VIEW goes to the store handler.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(isLoading){
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		if (activity.currView == WhichView.COLLECTIONS_VIEW)
			onTouchCollect(event.getAction(), x, y);
		else
			onTouchStore(event.getAction(), x, y);
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
		doDraw();
	}

	/**
	 * holder is stored before anything draws, because doDraw does nothing while it is null. The
	 * immediate doDraw paints a frame during loading; the thread clears isLoading only after
	 * initBitmap returns, then redraws.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		this.holder = holder;
		Thread loadingThread = new Thread()
		{
			public void run()
			{
				initBitmap();
				isLoading = false;
				doDraw();
			}
		};
		loadingThread.start();
		doDraw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		
	}

	/**
	 * Called from both the UI thread and the loading thread; synchronizing on holder keeps their
	 * onDraw calls apart. The canvas is posted only if lockCanvas returned one, and it is posted
	 * even when drawing throws.
	 */
	public void doDraw()
	{
		if (holder != null)
		{
			canvas = holder.lockCanvas();
			try
			{
				synchronized (holder)
				{
					onDraw(canvas);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void onDraw(Canvas canvas)
	{
		if (canvas == null) return;
		
		// Clearing to black is the whole frame while loading, because onDrawCollect draws nothing
		// until isLoading is false.
		canvas.drawRGB(0, 0, 0);
		if (activity.currView == WhichView.COLLECTIONS_VIEW)
			onDrawCollect(canvas);
		else
			onDrawStore(canvas);
	}

	/**
	 * DOWN records the start y, the pressed buttons and touchDownIndex; MOVE scrolls; UP acts only
	 * on the target still under the finger. Gift i = 4 is hit for x between 60 + 130 = 190 and 290
	 * and y between 175 + 215 = 390 and 518 layout units, plus touchSpanY.
	 */
	private void onTouchCollect(int action, float x, float y)
	{
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:

			touchBeginY = y;
			if (x > COLLECTION_BACK_LEFT
					&& x < COLLECTION_BACK_LEFT + COL_BACK_W
					&& y > COLLECTION_BACK_TOP
					&& y < COLLECTION_BACK_TOP + COL_BACK_H)
			{
				isCollectBack = true;

				if (GamePreference.getInstance(activity).getSoundOn())
				{
					AudioController.getInstance(activity).playSound(
							SoundConstants.BUTTON_SOUND, false);
				}
			} else
			{
				isCollectBack = false;
			}
			if (x > COLLECTION_SHOP_LEFT
					&& x < COLLECTION_SHOP_LEFT + COL_SHOP_W
					&& y > COLLECTION_SHOP_TOP
					&& y < COLLECTION_SHOP_TOP + COL_SHOP_H)
			{
				isCollectShop = true;
				if (GamePreference.getInstance(activity).getSoundOn())
				{
					AudioController.getInstance(activity).playSound(
							SoundConstants.BUTTON_SOUND, false);
				}
			} else
			{
				isCollectShop = false;
			}
			// While the sell dialog is open, the grid is not hit-tested, so taps under the mask
			// select nothing.
			if (!isTouchCollectGift)
			{
				// -1 means the press landed on no gift, so the loop on ACTION_UP cannot open a
				// dialog.
				touchDownIndex = -1;
				for (int i = 0; i < collectGiftNum; i++)
				{
					if (x > COLLECT_GIFT_BEGIN_X + COL_GIFT_W * (i % 3)
							&& x < COLLECT_GIFT_BEGIN_X + COL_GIFT_W
									* (i % 3) + GIFT_W
							&& y > COL_GIFT_BEGIN_Y + COL_GIFT_SPAN_H * (i / 3)
									+ touchSpanY
							&& y < COL_GIFT_BEGIN_Y + COL_GIFT_SPAN_H * (i / 3)
									+ GIFT_H + touchSpanY)
					{
						touchDownIndex = i;
						break;
					}
				}
			}
			doDraw();
			break;
		case MotionEvent.ACTION_MOVE:

			// Dragging from y = 500 to y = 450 subtracts 50 and moves the content up; clamping
			// happens later in onDrawCollect.
			touchSpanY += y - touchBeginY;
			touchBeginY = y;
			doDraw();
			break;

		case MotionEvent.ACTION_UP:
			if (isCollectBack)
			{
				if (x > COLLECTION_BACK_LEFT
						&& x < COLLECTION_BACK_LEFT + COL_BACK_W
						&& y > COLLECTION_BACK_TOP
						&& y < COLLECTION_BACK_TOP + COL_BACK_H)
				{
					isCollectBack = false;
					// Records this screen as the previous one and asks the activity handler for
					// the main menu; the gift list is reloaded first.
					activity.lastView = WhichView.COLLECTIONS_VIEW;
					initHaveBuyGift();
					activity.getHandler().sendEmptyMessage(Constant.MAINMENU_M);
					doDraw();
					break;
				}
			}
			isCollectBack = false;
			if (isCollectShop)
			{
				if (x > COLLECTION_SHOP_LEFT
						&& x < COLLECTION_SHOP_LEFT + COL_SHOP_W
						&& y > COLLECTION_SHOP_TOP
						&& y < COLLECTION_SHOP_TOP + COL_SHOP_H)
				{
					isCollectShop = false;
					// A new random stock and fresh sold flags are made on each store entry, before
					// currView switches, so the next store draw has both arrays.
					initGiftIndex();
					initGiftSold();
					activity.currView = WhichView.STORE_VIEW;
					doDraw();
					break;
				}
			}
			isCollectShop = false;
			if (isTouchCollectGift)
			{
				// The dialog button row spans y 490 to 610 layout units, sell spans x 120 to 220
				// and cancel 270 to 370. The drawn buttons sit at dialog offset 87,163 plus 30,320
				// and 180,320, that is 117,483 and 267,483.
				if (y > (480 + 10) * Constant.zoomy
						&& y < (480 + 10) * Constant.zoomy + 120 * Constant.zoomy)
				{
					if (x > 120 * Constant.zoomx
							&& x < 120 * Constant.zoomx
									+ 100 * Constant.zoomx)
					{
						isTouchCollectGift = false;
						// The sale credits 70% of the price, truncated: a price of 15 gives (int)
						// 10.5 = 10. The new balance is saved, the row is deleted by its key, and
						// the arrays are reloaded because positions shift.
						tickets = (int) (tickets + GiftData.giftPrice[buygiftindex[touchCollectGiftIndex]] * 0.7f);
						GamePreference.getInstance(activity).setTickets(tickets);
						SQLiteUtil.deleteGift(giftKeyId[touchCollectGiftIndex]);
						initHaveBuyGift();
						doDraw();
						return;
					} else if (x > 270 * Constant.zoomx
							&& x < 270 * Constant.zoomx
									+ 100 * Constant.zoomx)
					{
						isTouchCollectGift = false;
						doDraw();
					}
					// A tap inside the row but on neither button leaves the dialog open; a tap
					// outside the row falls through to the redraw at the end.
					return;
				}

			} else
			{
				for (int i = 0; i < collectGiftNum; i++)
				{
					if (x > COLLECT_GIFT_BEGIN_X + COL_GIFT_W * (i % 3)
							&& x < COLLECT_GIFT_BEGIN_X + COL_GIFT_W
									* (i % 3) + GIFT_W
							&& y > COL_GIFT_BEGIN_Y + COL_GIFT_SPAN_H * (i / 3)
									+ touchSpanY
							&& y < COL_GIFT_BEGIN_Y + COL_GIFT_SPAN_H * (i / 3)
									+ GIFT_H + touchSpanY)
					{
						// Opens the dialog only if the finger lifts over the same gift it pressed,
						// so a scroll that ends over a gift does not open it.
						if (touchDownIndex == i)
						{
							isTouchCollectGift = true;
							touchCollectGiftIndex = i;
							FlurryAgent.logEvent("BasketBall ------------------ Store Sell gift"
																				+ buygiftindex[i]
																				+ " "
																				+ GiftData.giftNames[buygiftindex[i]]
																				+ " "
																				+ (int) (GiftData.giftPrice[buygiftindex[i]] * 0.7f)
																				+ "$");
							doDraw();
						}
						break;
					}

				}
			}
			doDraw();
			break;
		}
	}

	/**
	 * Index of the gift under ACTION_DOWN in the collection, or -1.
	 */
	int touchDownIndex;

	public void setTouchCollectGift(boolean isTouchCollectGift)
	{
		this.isTouchCollectGift = isTouchCollectGift;
	}

	public boolean getIsTouchCollectGift()
	{
		return isTouchCollectGift;
	}

	/**
	 * Store gifts and dialog buttons act on ACTION_DOWN, while back and video act on ACTION_UP.
	 * The back box is checked first, so it works even with the buy dialog open.
	 */
	private void onTouchStore(int action, float x, float y)
	{
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:

			if (x > TV_LEFT && x < TV_LEFT + TV_WIDTH &&
				y > TV_TOP && y < TV_TOP + TV_HEIGHT && BasketBallActivity.shouldHaveVideo)
			{
				isTV = true;
			} else {
				isTV = false;
			}
			
			if (x > COLLECTION_BACK_LEFT
					&& x < COLLECTION_BACK_LEFT + COL_BACK_W
					&& y > COLLECTION_BACK_TOP
					&& y < COLLECTION_BACK_TOP + COL_BACK_H)
			{
				isStoreBack = true;
				if (GamePreference.getInstance(activity).getSoundOn())
				{
					AudioController.getInstance(activity).playSound(
							SoundConstants.BUTTON_SOUND, false);
				}
			} else
			{
				isStoreBack = false;

				if (!isTouchGift)
				{
					for (int i = 0; i < 9; i++)
					{
						if (x > GIFT_BEGIN_X + GIFT_SPAN_W * (i % 3)
								&& x < GIFT_BEGIN_X + GIFT_SPAN_W * (i % 3)
										+ GIFT_W
								&& y > GIFT_BEGIN_Y + GIFT_SPAN_H * (i / 3)
								&& y < GIFT_BEGIN_Y + GIFT_SPAN_H * (i / 3) + GIFT_H)
						{
							// Sold slots ignore taps. An unsold gift opens the buy dialog if
							// tickets cover the price; otherwise a toast shows
							// Constant.mNoEnoughTicketStr.
							if (!bgiftsold[i]
									&& tickets >= GiftData.giftPrice[giftindex[i]])
							{
								isTouchGift = true;
								touchIndex = i;
							} else if (!bgiftsold[i]
									&& tickets < GiftData.giftPrice[giftindex[i]])
							{
								Toast toast = Toast.makeText(getContext(), Constant.mNoEnoughTicketStr,
										Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
								toast.show();
							}
							break;
						}
					}
				} else
				{
					if (y > (480 + 10) * Constant.zoomy
							&& y < (480 + 10) * Constant.zoomy + 120 * Constant.zoomy)
					{
						if (x > 120 * Constant.zoomx
								&& x < 120 * Constant.zoomx
										+ 100 * Constant.zoomx)
						{
							isTouchGift = false;
							// Buying deducts the full price (120 tickets minus a price of 80
							// leaves 40), marks the slot sold, saves the balance and inserts the
							// gift id as a new row.
							tickets -= GiftData.giftPrice[giftindex[touchIndex]];
							bgiftsold[touchIndex] = true;
							GamePreference.getInstance(activity).setTickets(tickets);
							SQLiteUtil.insertGift(giftindex[touchIndex]);
							FlurryAgent.logEvent("BasketBall ------------------ Store Buy gift"
																				+ giftindex[touchIndex]
																				+ " "
																				+ GiftData.giftNames[giftindex[touchIndex]]
																				+ " "
																				+ GiftData.giftPrice[giftindex[touchIndex]]
																				+ "$");
						} else if (x > 270 * Constant.zoomx
								&& x < 270 * Constant.zoomx
										+ 100 * Constant.zoomx)
						{
							isTouchGift = false;
						}
					}
				}
			}

			doDraw();
			break;

		case MotionEvent.ACTION_MOVE:

			// The store grid is fixed, so moves are ignored.
			break;

		case MotionEvent.ACTION_UP:

			if (isStoreBack)
			{
				if (x > COLLECTION_BACK_LEFT
						&& x < COLLECTION_BACK_LEFT + COL_BACK_W
						&& y > COLLECTION_BACK_TOP
						&& y < COLLECTION_BACK_TOP + COL_BACK_H)
				{
					isStoreBack = false;
					isTouchGift = false;
					// Leaving the store also closes the buy dialog and reloads the owned gifts, so
					// new purchases appear in the collection.
					activity.currView = WhichView.COLLECTIONS_VIEW;
					initHaveBuyGift();
				} else {
					isStoreBack = false;
				}
			} 
			else
			{
				isStoreBack = false;
			}
			
			// The video is requested only if the press started in the video box and the finger
			// lifts inside it; every path clears isTV.
			if (isTV && BasketBallActivity.shouldHaveVideo) 
			{
				if (x > TV_LEFT && x < TV_LEFT + TV_WIDTH &&
					y > TV_TOP && y < TV_TOP + TV_HEIGHT)
				{
					if (BasketBallActivity.shouldHaveVideo) {
						BasketBallActivity.sharedActivity.show(BasketBallActivity.SHOP_VIEW_TV);
					}
					isTV = false;
				} else {
					isTV = false;
				}
			} 
			else
			{
				isTV = false;
			}
			
			doDraw();
			break;
		}
	}

	/**
	 * Adds 50 tickets and saves them; nothing is redrawn here, so the new count appears on the
	 * next doDraw.
	 */
	public void tvShowResults(){
		tickets += 50;
		GamePreference.getInstance(BasketBallActivity.sharedActivity).setTickets(tickets);
	}
	
	private void onDrawCollect(Canvas canvas)
	{
		if (canvas == null) return;
		if(!isLoading){
			
		canvas.drawBitmap(collectBg, srcRCollectBg, dstRCollectBg, paint);
		 
		canvas.save();
		canvas.translate(COLLECTION_BACK_LEFT, COLLECTION_BACK_TOP);
		if (isCollectBack)
		{
			canvas.drawBitmap(back, srcRBack, dstRBack, paint);
		} else
		{
			canvas.drawBitmap(backPress, srcRBack, dstRBack, paint);
		}
		canvas.restore();

		canvas.save();
		canvas.translate(COLLECTION_SHOP_LEFT, COLLECTION_SHOP_TOP);
		if (isCollectShop)
		{
			canvas.drawBitmap(shop, srcRShop, dstRShop, paint);
		} else
		{
			canvas.drawBitmap(shopPress, srcRShop, dstRShop, paint);
		}
		canvas.restore();

		// Rows needed is the ceiling of n / 3 with a minimum of 3: 7 gifts give (7 + 2) / 3 = 3
		// and no scrolling, while 11 gifts give 4 and a scroll range of -215 layout units.
		int hangerNum = (buygiftindex.length + 2) / 3;
		hangerNum = hangerNum <= 3 ? 3 : hangerNum;
		canvas.save();
		// The clip keeps scrolled hangers and gifts below the 100-unit header band that holds the
		// buttons.
		canvas.clipRect(0, 100f * Constant.zoomy, 480f * Constant.zoomx,
				800f * Constant.zoomy);
		for (int i = 0; i < hangerNum; i++)
		{
			// Clamping here bounds the offset that ACTION_MOVE left unchecked, and it runs before
			// any hanger or gift is placed.
			if (touchSpanY > 0)
			{
				touchSpanY = 0; 
			}
			if (touchSpanY < -(hangerNum - 3) * COL_GIFT_SPAN_H)
			{
				touchSpanY = -(hangerNum - 3) * COL_GIFT_SPAN_H;
			}
	
			canvas.save();
			canvas.translate(28 * Constant.zoomx, HANGER_BEGIN_Y
					+ COL_GIFT_SPAN_H * i + touchSpanY); 
			canvas.drawBitmap(hanger, srcRHanger, dstRHanger, paint);
			canvas.restore();
		}

		for (int i = 0; i < buygiftindex.length; i++)
		{
			if (touchSpanY > 0)
			{
				touchSpanY = 0;
			}
			if (touchSpanY < -(hangerNum - 3) * COL_GIFT_SPAN_H)
			{
				touchSpanY = -(hangerNum - 3) * COL_GIFT_SPAN_H;
			}
	
			canvas.save();
			canvas.translate(COL_GIFT_W * (i % 3) + COLLECT_GIFT_BEGIN_X,
					COL_GIFT_SPAN_H * (i / 3) + COL_GIFT_BEGIN_Y + touchSpanY);
			canvas.drawBitmap(gift[buygiftindex[i]], srcRGift, dstRGift, paint);
			canvas.restore();
		}
		canvas.restore();

		// if touchcollectgift is true,draw the mask and gift detail
		if (isTouchCollectGift)
		{
			// A translucent black mask (alpha 122) over the list marks the dialog as modal.
			canvas.drawARGB(122, 0, 0, 0);

			canvas.save();
			canvas.translate(87 * Constant.zoomx, 163 * Constant.zoomy);
			canvas.drawBitmap(dialogBg, srcRDialog, dstRDialog, paint);

			canvas.save();
			canvas.translate(103 * Constant.zoomx, 90f * Constant.zoomy);
			canvas.drawBitmap(gift[buygiftindex[touchCollectGiftIndex]], srcRGift, dstRGift, paint);
			canvas.restore();

			// draw the sell and cancel buttons
			canvas.save();
			canvas.translate(30f * Constant.zoomx, 320 * Constant.zoomy);
			canvas.drawBitmap(btnsell, srcButton, dstButton, paint);
			canvas.restore();

			canvas.save();
			canvas.translate(180f * Constant.zoomx, 320 * Constant.zoomy);
			canvas.drawBitmap(btncancel, srcButton, dstButton, paint);
			canvas.restore();
			
			canvas.save();
			// Centres the name roughly at 4 units per character: a 10-character name starts at 80
			// - 40 = 40 units inside the dialog.
			canvas.translate(
					(80 - GiftData.giftNames[buygiftindex[touchCollectGiftIndex]]
							.length() * 4) * Constant.zoomx, 40 * Constant.zoomy);
			canvas.drawText(
					GiftData.giftNames[buygiftindex[touchCollectGiftIndex]], 0, 0,
					textpaint);
			canvas.restore();
			
			canvas.save();
			canvas.translate((150 - Constant.calDataLen((int) (GiftData.giftPrice[buygiftindex[touchCollectGiftIndex]] * 0.7f)) * 10) * Constant.zoomx,
					280 * Constant.zoomy);
			// Shows the 70% sale value, computed the same way as the credit on sale.
			canvas.drawText(Integer.toString((int) (GiftData.giftPrice[buygiftindex[touchCollectGiftIndex]] * 0.7f)), 0, 0, textpaint);
			canvas.restore();
			
			canvas.restore();
		}
			
		}
	}

	public void setTouchStoreGift(boolean isTouchGift)
	{
		this.isTouchGift = isTouchGift;
	}

	public boolean getIsTouchStoreGift()
	{
		return isTouchGift;
	}

	/**
	 * The background is drawn with collectBg's rects, so storeBg is stretched to that size.
	 */
	private void onDrawStore(Canvas canvas)
	{
		// draw the background
		canvas.drawBitmap(storeBg, srcRCollectBg, dstRCollectBg, paint);

		// draw back button
		canvas.save();
		canvas.translate(COLLECTION_BACK_LEFT, COLLECTION_BACK_TOP);
		if (isStoreBack)
		{
			canvas.drawBitmap(back, srcRBack, dstRBack, paint);
		} else
		{
			canvas.drawBitmap(backPress, srcRBack, dstRBack, paint);
		}
		canvas.restore();
		
		if (BasketBallActivity.shouldHaveVideo) {
			// draw the video button
			canvas.save();
			canvas.translate(TV_LEFT, TV_TOP);
			// The video button is drawn pressed while touched and also whenever the activity
			// reports it is not ready to display.
			if (isTV || !BasketBallActivity.sharedActivity.isReadyToDisplay()) {
				canvas.drawBitmap(tvPress, srcRTV, dstRTV, paint);
			} else {
				canvas.drawBitmap(tv, srcRTV, dstRTV, paint);
			}
			canvas.restore();
		}

		// draw the tickets number
		canvas.save();
		// The count is shifted left by 10 units for each unit of Constant.calDataLen(tickets), so
		// longer values stay near x = 380.
		canvas.translate((380 - Constant.calDataLen(tickets) * 10)
				* Constant.zoomx, 50 * Constant.zoomy);
		canvas.drawText(Integer.toString(tickets), 0, 0, ticketpaint);
		canvas.restore();

		// draw the 9 gift
		for (int i = 0; i < 9; i++)
		{
			// Sold slots are left empty here; the loop below writes "Sold" in their price
			// position.
			if (!bgiftsold[i])
			{
				canvas.save();
				canvas.translate(GIFT_BEGIN_X + GIFT_SPAN_W * (i % 3),
						GIFT_BEGIN_Y + GIFT_SPAN_H * (i / 3));
				canvas.drawBitmap(gift[giftindex[i]], srcRGift, dstRGift, paint);
				canvas.restore();
			}
		}
		// draw the prices, or "Sold" for sold gifts
		for (int i = 0; i < 9; i++)
		{
			canvas.save();
			if (!bgiftsold[i])
			{
				canvas.translate(
						GIFT_TICKET_X
								+ GIFT_SPAN_W
								* (i % 3)
								- Constant.calDataLen(GiftData.giftPrice[giftindex[i]])
										* 8 * Constant.zoomx, GIFT_TICKET_Y
								+ GIFT_SPAN_H * (i / 3));
				canvas.drawText(
						Integer.toString(GiftData.giftPrice[giftindex[i]]), 0, 0,
						ticketpaint);
			} else
			{
				canvas.translate(GIFT_TICKET_X + GIFT_SPAN_W * (i % 3)
						- 30 * Constant.zoomx, GIFT_TICKET_Y + GIFT_SPAN_H
						* (i / 3));
				canvas.drawText("Sold", 0, 0, ticketpaint);
			}
			canvas.restore();
		}

		// draw the mask and gift detail
		if (isTouchGift)
		{
			canvas.drawARGB(122, 0, 0, 0);

			canvas.save();
			canvas.translate(87 * Constant.zoomx, 163 * Constant.zoomy);
			canvas.drawBitmap(dialogBg, srcRDialog, dstRDialog, paint);

			canvas.save();
			canvas.translate(103 * Constant.zoomx, 90f * Constant.zoomy);
			canvas.drawBitmap(gift[giftindex[touchIndex]], srcRGift, dstRGift, paint);
			canvas.restore();

			canvas.save();
			canvas.translate(30f * Constant.zoomx, 320 * Constant.zoomy);
			canvas.drawBitmap(btnbuy, srcButton, dstButton, paint);
			canvas.restore();

			canvas.save();
			canvas.translate(180f * Constant.zoomx, 320 * Constant.zoomy);
			canvas.drawBitmap(btncancel, srcButton, dstButton, paint);
			canvas.restore();
			
			canvas.save();
			canvas.translate(
					(80 - GiftData.giftNames[giftindex[touchIndex]].length() * 4) * Constant.zoomx,
					40 * Constant.zoomy);
			canvas.drawText(GiftData.giftNames[giftindex[touchIndex]], 0, 0, textpaint);
			canvas.restore();
			
			canvas.save();
			canvas.translate((150 - Constant.calDataLen(GiftData.giftPrice[giftindex[touchIndex]]) * 10) * Constant.zoomx,
					280 * Constant.zoomy);
			canvas.drawText(Integer.toString(GiftData.giftPrice[giftindex[touchIndex]]), 0, 0, textpaint);
			canvas.restore();
			
			canvas.restore();
		}
	}

	/**
	 * Runs on the loading thread; each destination rect is the bitmap's pixel size multiplied by
	 * the zoom factors.
	 */
	private void initBitmap()
	{
		collectBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.collectionsbg, options);
		srcRCollectBg = new Rect(0, 0, collectBg.getWidth(),
				collectBg.getHeight());
		dstRCollectBg = new RectF(0, 0, collectBg.getWidth() * Constant.zoomx,
				collectBg.getHeight() * Constant.zoomy);
		
		back = BitmapFactory.decodeResource(getResources(),
				R.drawable.backnormal, options);
		backPress = BitmapFactory.decodeResource(getResources(),
				R.drawable.backpress, options);
		srcRBack = new Rect(0, 0, back.getWidth(), back.getHeight());
		dstRBack = new RectF(0, 0,
				back.getWidth() * Constant.zoomx, back.getHeight()
						* Constant.zoomy);
		shop = BitmapFactory.decodeResource(getResources(),
				R.drawable.shoppingnormal, options);
		shopPress = BitmapFactory.decodeResource(getResources(),
				R.drawable.shoppingpress, options);
		tv = BitmapFactory.decodeResource(getResources(),
				R.drawable.shop_video, options);
		tvPress = BitmapFactory.decodeResource(getResources(),
				R.drawable.shop_video_press, options);
		
		srcRShop = new Rect(0, 0, shop.getWidth(), shop.getHeight());
		dstRShop = new RectF(0, 0,
				shop.getWidth() * Constant.zoomx, shop.getHeight()
						* Constant.zoomy);
		
		srcRTV = new Rect(0, 0, tv.getWidth(), tv.getHeight());
		dstRTV = new RectF(0, 0,
				tv.getWidth() * Constant.zoomx, tv.getHeight()
						* Constant.zoomy);
		
		hanger = BitmapFactory.decodeResource(getResources(),
				R.drawable.collectionsboard, options);
		srcRHanger = new Rect(0, 0, hanger.getWidth(), hanger.getHeight());
		// The hanger width is fixed at 424 layout units, whatever the bitmap width.
		dstRHanger = new RectF(0, 0,
				424 * Constant.zoomx, hanger.getHeight() * Constant.zoomy);

		storeBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.shopbg, options);

		dialogBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.storedialog_bg, options);
		srcRDialog = new Rect(0, 0, dialogBg.getWidth(), dialogBg.getHeight());
		dstRDialog = new RectF(0, 0, dialogBg.getWidth() * Constant.zoomx,
				dialogBg.getHeight() * Constant.zoomy);

		gift = new Bitmap[GiftData.giftNum];
		for (int i = 0; i < GiftData.giftNum; i++)
		{
			int resId = activity.getResources().getIdentifier("gift" + i,
					"drawable", activity.getPackageName());
			gift[i] = BitmapFactory.decodeResource(getResources(), resId,
					options);
		}
		// Every gift is drawn from a fixed 100 x 128 source rect, matching GIFT_W and GIFT_H
		// before zoom.
		srcRGift = new Rect(0, 0, 100, 128);
		dstRGift = new RectF(0, 0, 100 * Constant.zoomx, 128 * Constant.zoomy);

		btnbuy = BitmapFactory.decodeResource(getResources(), R.drawable.buy,
				options);
		btncancel = BitmapFactory.decodeResource(getResources(),
				R.drawable.cancel, options);
		btnsell = BitmapFactory.decodeResource(getResources(),R.drawable.sellnormal,options);
		srcButton = new Rect(0, 0, btnbuy.getWidth(), btnbuy.getHeight());
		dstButton = new RectF(0, 0, btnbuy.getWidth() * Constant.zoomx,
				btnbuy.getHeight() * Constant.zoomy);
	}

	private void initGiftSold()
	{
		// The array is allocated once and then all nine slots are reset to unsold on each store
		// entry.
		if (bgiftsold == null)
		{
			bgiftsold = new boolean[9];
		}
		for (int i = 0; i < 9; i++)
		{
			bgiftsold[i] = false;
		}
	}

	// picks 9 distinct random gifts for the store
	private void initGiftIndex()
	{
		if (giftindex == null)
		{
			giftindex = new int[9];
		}
		// initial the gift index array,set each as -1
		for (int i = 0; i < 9; i++)
		{
			giftindex[i] = -1;
		}
		Random random = new Random();
		int num = 0;
		int val = 0;
		int m = 0;
		// Rejection sampling: a value is kept only if none of positions 0 to num holds it.
		// Position num still holds -1, which never equals a valid id, so m reaches num + 1 exactly
		// when the value is new. The loop needs GiftData.giftNum of at least 9 to finish.
		while (num != 9)
		{
			// The remainder may be negative, but its size is below giftNum, so abs gives 0 to
			// giftNum - 1: with giftNum 20, -45 % 20 = -5 becomes 5.
			val = Math.abs(random.nextInt() % GiftData.giftNum);
			for (m = 0; m < num + 1; m++)
			{
				if (giftindex[m] == val) break;
			}
			if (m == num + 1)
			{
				giftindex[num] = val;
				num++;
			}
		}
	}
}
