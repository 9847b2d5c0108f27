/*
 * Scrolls broadcast messages across the screen one at a time, like a ticker. Messages arrive as
 * StarBroadcastBean events over EventBus, become white TextViews and are queued by enqueueView;
 * when nothing is running, the first one goes straight into the content layout. run is a tick that
 * reposts itself every 60 ms and moves the content 2 px left. Once a view has passed the screen
 * width, run swaps in the next queued view and starts it again from the right edge. enqueueView
 * and run share the running flag.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.StarBroadcastBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 类名 跑马灯
 */
public class MarqueeView extends HorizontalScrollView implements Runnable {
	private LinearLayout content;
    private boolean running;
    
    private int scrollDirection = 2;
    private int scrollSpeed = 5;
    private int viewMargin = 20;
    
    /**
     * Views waiting for the current one to scroll off; enqueueView takes the head when idle, and
     * otherwise run takes it.
     */
    private Queue<View> pendingViews;
    private View currentView;
    private int startOffset = 0;
    private int screenWidth;
    private WindowManager windowManager;
    /**
     * Current horizontal scroll of content in pixels; a negative value places the text to the
     * right of its start.
     */
    private int scrollX;
    private Context context;

    public MarqueeView (Context context){
        this(context, null);
    } 

    public MarqueeView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }
    // "xxx兑换了'xxx'xxx"
   	private SpannableStringBuilder buildSpannableMessage(String nickName,String starName,String content) {
   		// Colors the nickname and the quoted star name. With nickname "ab" and star "c", the
   		// prefix "ab兑换了" is 5 chars and the text through "'c'" is 8, so the second span covers 5
   		// to 8, quotes included.
   		String quotedStarName = "'"+starName+"'";
   		String textBeforeStarName = nickName + "兑换了";
   		String textThroughStarName = nickName + "兑换了"+quotedStarName;
   		String msg = nickName + "兑换了"+quotedStarName+content;
   		
   		SpannableStringBuilder style = new SpannableStringBuilder(msg);

   		int nickNameColor = getResources().getColor(R.color.style_color_start0);
   		int starNameColor = getResources().getColor(R.color.style_color_start0);

   		style.setSpan(new ForegroundColorSpan(nickNameColor), 0, nickName.length(),
   				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
   	
   		style.setSpan(new ForegroundColorSpan(starNameColor), textBeforeStarName.length(), textThroughStarName.length(),
   				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

   		int sLen = msg.length();
   		int startPosition = sLen*18;	
   		
   		return style;
   	}
    
    private void init() {
    
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        content = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.marqueww_view,null);
        addView(content);
        setPadding(0, 0, viewMargin, 0);
        this.pendingViews = new LinkedList<View>();
        
        // Together with the check in onAttachedToWindow, this keeps the view registered only once;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    public void enqueueView(View view) {

        this.pendingViews.offer(view);
        //不在跑的时候
        if (!this.running) {
        	// When idle, the new view is taken straight back out of the queue and shown; otherwise
        	// run swaps in queued views later.
        	content.addView(this.pendingViews.poll());
            this.running = true;
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false without calling super keeps touches from dragging the strip by hand.
		return false;
	}
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only after a detach has unregistered the view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The bus holds the view while it is subscribed, so the view leaves it with its window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onWsMsgEvent(final StarBroadcastBean event) {
    	TextView tvCatpion = new TextView(getContext());
    	tvCatpion.setTextColor(Color.parseColor("#ffffff"));
    	StringBuffer sb = new StringBuffer();
    	// Only type MSG gets the colored nickname form; any other type shows the star name and
    	// content as plain text.
    	switch (event.getType()){
    	case "MSG":
    		tvCatpion.setText(buildSpannableMessage(event.getNickName(), event.getStarName(), event.getContent()));
    	break;
    	default:
    		 tvCatpion.setText(sb.append(event.getStarName()).append(event.getContent()).toString());
    	break;
    	}
				
        this.enqueueView(tvCatpion);
	}

    @Override
    public void run() {
        // Only direction 2 scrolls; any other value leaves the content still while the tick keeps
        // posting.
        switch (this.scrollDirection) {
            case 2: {
            	try{
            		this.content.scrollTo(this.scrollX, 0);
                    this.scrollX += 2;
                    // Each tick adds 2 px, and a view has passed once scrollX exceeds screenWidth.
                    // Starting from -screenWidth on a 1080 px screen, that takes 1081 ticks, about
                    // 65 s at 60 ms each.
                    if (this.scrollX > this.screenWidth) {
                        if (!this.pendingViews.isEmpty()) {
                            this.currentView = this.pendingViews.poll();
                            if (this.currentView != null) {
                            	this.content.removeAllViews();
                            	this.content.addView(this.currentView);
                            }                            
                        } else {
                            // With nothing queued, the last view stays and scrolls again; clearing
                            // running lets the next enqueueView add its view at once.
                            this.running = false;
                        }
                        this.content.scrollTo(-this.screenWidth, 0);
                        this.scrollX = -this.screenWidth;
                        // removeCallbacks drops any pending tick, and break only leaves the
                        // switch, so the single postDelayed below still schedules the next one.
                        this.removeCallbacks(this);
                        break;
                    }
                }catch(Exception ex){
                	
                }
            }
        }
        // 每隔60毫秒 执行this 即run()
        this.postDelayed(this, 60);
    }

    public void setScrollDir(int scrollDir) {
        this.scrollDirection = scrollDir;
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setViewMargin(int margin) {
        this.viewMargin = margin;
    }

}
