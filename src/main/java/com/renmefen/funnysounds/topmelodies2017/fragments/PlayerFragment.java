/*
 * Builds a fixed list of 55 clips, shows them in a grid through ClipAdapter, and plays a chosen
 * raw audio resource through one shared MediaPlayer. play(int) swaps in a new player, starts it
 * and wires the play/pause button and seek bar. startPlayProgressUpdater then polls the position
 * once a second through the handler. A sleep-timer choice made in TimerItemsActivity comes back
 * through onActivityResult, which sets millisInFuture and starts a CounterClass countdown whose
 * finish calls stop(). onCreateView must run before play, stop or the timer code, because they all
 * use the views and player it creates.
 */
package com.renmefen.funnysounds.topmelodies2017.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renmefen.funnysounds.topmelodies2017.R;
import com.renmefen.funnysounds.topmelodies2017.activities.MainActivity;
import com.renmefen.funnysounds.topmelodies2017.activities.TimerItemsActivity;
import com.renmefen.funnysounds.topmelodies2017.adapters.ClipAdapter;
import com.renmefen.funnysounds.topmelodies2017.models.Clip;
import com.renmefen.funnysounds.topmelodies2017.models.PlayClip;
import com.renmefen.funnysounds.topmelodies2017.utils.QuickAction;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

@TargetApi(9)
@SuppressLint("NewApi")
public class PlayerFragment extends Fragment{


	/**
	 * Only written in the shown code: it is set to 1 each time the view is created.
	 */
	private static int countAd=0;
	
	/**
	 * Request code passed to startActivityForResult in openTimerChoices and checked again in
	 * onActivityResult, so only results from the timer chooser are handled.
	 */
	public static final int TIME_REQUEST = 1;
	
	private String time;
	public SeekBar seekBar;
	private GridView m_grid; 
	/**
	 * Passed to MainActivity.backFragment when the settings button is tapped.
	 */
	public static final int ENTREE = 0;
	public  ClipAdapter adapter;
	private Button m_contextMenuCaller;
	private Button cancel;
	/**
	 * The one player all controls act on; play() releases it and replaces it, and onDestroyView
	 * releases the current one.
	 */
	private MediaPlayer m_player;
	Clip clip_data[] ;
	public Button buttonPlayStop ;
	public Button button_set_timer ;
	public Button button_next;
	public Button button_previous;
	public Button button_repeat;
	// Image Play
	ImageView music_playing;
	int resourceId;
	
	public Button stop;
	public  Button settings;
	private TextView TimeTextView;
	/**
	 * Timer mode as well as length: 0 means no timer, 1 means non-stop looping, and any other
	 * value is the countdown length in milliseconds.
	 */
	private long millisInFuture;	
	/**
	 * Built at field initialisation while millisInFuture is still 0, then replaced in
	 * onActivityResult; stop() and onDestroyView cancel whichever instance is current.
	 */
	CounterClass timer = new CounterClass(millisInFuture, 1000);
	private CountDownTimer mCountDownTimer;
	private final Handler handler = new Handler();
	QuickAction quickAction;
	/**
	 * "pause" after the user pauses and "stop" otherwise; startPlayProgressUpdater uses it to
	 * decide whether an idle player keeps its position or is rewound to 0.
	 */
	String is_pause_stop = "stop";
	public  static int MAX_ID;//You just need to modify the MAX_ID number when you have more songs to put it in the project
	int result_timer;
	
	public int currentFragment;
	
	private View view;
	private GridView gridView;
	PlayClip [] pc;
	NumberPicker np;
	
	private String[] mTimes;
	
	/**
	 * Ranges over 0 to 3 and is cycled by button_repeat; in this file it only selects the button
	 * icon.
	 */
	public int STATUS_REPEAT_BUTTON;
	public static final int ID_RINGTONE = 1;
	public static final int ID_NOTIFICATION = 2;
	public static final int ID_ALARM = 3;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
	    // Applied to the host activity's whole window, and again each time the view is recreated.
	    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        view = inflater.inflate(R.layout.fragment_player, container, false);
        
        // Each Clip below gets the PlayClip at its own index, so pc[0] through pc[54] are used.
        pc = new PlayClip[104];
        for (int i =0; i < pc.length; i++) {
        
        	pc[i] = new PlayClip();
        	
        }
        
        // Each Clip has an id equal to its array index, a title string, a raw audio resource, an
        // icon and its PlayClip; the raw resource number does not always follow the index, for
        // example id 1 plays r30.
        clip_data = new Clip[] {
				new Clip(0, R.string.clip1, R.raw.r1, R.drawable.note1, pc[0]),
				
				new Clip(1, R.string.clip2, R.raw.r30, R.drawable.note2, pc[1]),
				
				new Clip(2, R.string.clip3, R.raw.r45, R.drawable.note3, pc[2]),
				
				new Clip(3, R.string.clip4, R.raw.r4, R.drawable.note4, pc[3]),
				
				new Clip(4, R.string.clip5, R.raw.r5, R.drawable.note5, pc[4]),
				
				new Clip(5, R.string.clip6, R.raw.r6, R.drawable.note6, pc[5]),
				
				new Clip(6, R.string.clip7, R.raw.r7, R.drawable.note7, pc[6]),
				
				new Clip(7, R.string.clip8, R.raw.r55, R.drawable.note8, pc[7]),
				
				new Clip(8,R.string.clip9,  R.raw.r9, R.drawable.note9, pc[8]),
				
				new Clip(9,R.string.clip10, R.raw.r10, R.drawable.note10, pc[9]),
				
				new Clip(10,R.string.clip11, R.raw.r11, R.drawable.note11, pc[10]),
				
				new Clip(11,R.string.clip12, R.raw.r12, R.drawable.note12, pc[11]),
				
				new Clip(12,R.string.clip13, R.raw.r54, R.drawable.note13, pc[12]),
				
				new Clip(13,R.string.clip14, R.raw.r14, R.drawable.note14, pc[13]),
				
				new Clip(14,R.string.clip15, R.raw.r15, R.drawable.note15, pc[14]),
				
				new Clip(15,R.string.clip16, R.raw.r16, R.drawable.note16, pc[15]),
				
				new Clip(16,R.string.clip17, R.raw.r17, R.drawable.note17, pc[16]),
				
				new Clip(17,R.string.clip18, R.raw.r18, R.drawable.note18, pc[17]),
				
				new Clip(18,R.string.clip19, R.raw.r19, R.drawable.note19, pc[18]),
				
				new Clip(19,R.string.clip20, R.raw.r20, R.drawable.note20, pc[19]),
				
				new Clip(20,R.string.clip21, R.raw.r21, R.drawable.note21, pc[20]),
				
				new Clip(21,R.string.clip22, R.raw.r22, R.drawable.note22, pc[21]),
				
				new Clip(22,R.string.clip23, R.raw.r23, R.drawable.note23, pc[22]),
				
				new Clip(23,R.string.clip24, R.raw.r24, R.drawable.note24, pc[23]),
				
				new Clip(24,R.string.clip25, R.raw.r25, R.drawable.note25, pc[24]),
				
				new Clip(25,R.string.clip26, R.raw.r26, R.drawable.note26, pc[25]),
				
				new Clip(26,R.string.clip27, R.raw.r27, R.drawable.note27, pc[26]),
				
				new Clip(27,R.string.clip28, R.raw.r28, R.drawable.note28, pc[27]),
				
				new Clip(28,R.string.clip29, R.raw.r29, R.drawable.note29, pc[28]),
				
				new Clip(29,R.string.clip30, R.raw.r2, R.drawable.note30, pc[29]),
				
				new Clip(30,R.string.clip31, R.raw.r31, R.drawable.note31, pc[30]),
				
				new Clip(31,R.string.clip32, R.raw.r32, R.drawable.note32, pc[31]),
				
				new Clip(32,R.string.clip33, R.raw.r33, R.drawable.note33, pc[32]),
				
				new Clip(33,R.string.clip34, R.raw.r34, R.drawable.note34, pc[33]),
				
				new Clip(34,R.string.clip35, R.raw.r35, R.drawable.note35, pc[34]),
				
				new Clip(35,R.string.clip36, R.raw.r36, R.drawable.note36, pc[35]),
				
				new Clip(36,R.string.clip37, R.raw.r37, R.drawable.note37, pc[36]),
				
				new Clip(37,R.string.clip38, R.raw.r38, R.drawable.note38, pc[37]),
				
				new Clip(38,R.string.clip39, R.raw.r39, R.drawable.note39, pc[38]),
				
				new Clip(39,R.string.clip40, R.raw.r40, R.drawable.note40, pc[39]),
				
				new Clip(40,R.string.clip41, R.raw.r41, R.drawable.note41, pc[40]),
				
				new Clip(41,R.string.clip42, R.raw.r42, R.drawable.note42, pc[41]),
				
				new Clip(42,R.string.clip43, R.raw.r43, R.drawable.note43, pc[42]),
				
				new Clip(43,R.string.clip44, R.raw.r44, R.drawable.note44, pc[43]),
				
				new Clip(44,R.string.clip45, R.raw.r3, R.drawable.note45, pc[44]),
				
				new Clip(45,R.string.clip46, R.raw.r46, R.drawable.note46, pc[45]),
				
				new Clip(46,R.string.clip47, R.raw.r47, R.drawable.note47, pc[46]),
				
				new Clip(47,R.string.clip48, R.raw.r48, R.drawable.note48, pc[47]),
				
				new Clip(48,R.string.clip49, R.raw.r50, R.drawable.note49, pc[48]),
				
				new Clip(49,R.string.clip50, R.raw.r51, R.drawable.note50, pc[49]),
				
				new Clip(50,R.string.clip51, R.raw.r52, R.drawable.note51, pc[50]),
				
				new Clip(51,R.string.clip52, R.raw.r53, R.drawable.note52, pc[51]),
				
				new Clip(52,R.string.clip53, R.raw.r54, R.drawable.note53, pc[52]),
				
				new Clip(53,R.string.clip54, R.raw.r13, R.drawable.note54, pc[53]),
				
				new Clip(54,R.string.clip55, R.raw.r8, R.drawable.note55, pc[54]),
				
				};

    	// Matches the id of the last entry in clip_data.
    	MAX_ID = 54;
        // The cast means this fragment only works when hosted by MainActivity; any other host
        // throws ClassCastException here.
        adapter = new ClipAdapter(this.getActivity(), R.layout.row, clip_data,this, (MainActivity)getActivity());
		
		  settings = view.findViewById(R.id.settings);
  	      AdView mAdView = view.findViewById(R.id.adView);

  	      mAdView.loadAd(new AdRequest.Builder().build());
  	    
		  gridView = view.findViewById(R.id.grid);
		  gridView.setAdapter(adapter);
		
		  // Starts with no data source; play() replaces it with a prepared player for the chosen
		  // clip.
		  m_player = new MediaPlayer();
		  // The display font for the countdown text is loaded from the app's assets.
		  Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"fonts/digital_7.ttf");

		  TimeTextView = view.findViewById(R.id.TimeTextView);
		  stop = view.findViewById(R.id.media_stop);
		  stop.setOnClickListener(new View.OnClickListener()
		  {

		  @Override
		  public void onClick(View v) 
		  {
		  stop();
		  }
		  });
		  TimeTextView.setText("00:00");
		  TimeTextView.setTypeface(tf);
		 
		  // Starts with no timer selected.
		  millisInFuture = 0;
		  
		  button_set_timer = view.findViewById(R.id.button_set_timer);
		  button_next  = view.findViewById(R.id.buttonnext);
		  
		  button_previous = view.findViewById(R.id.buttonprevious);
		  
		  button_repeat = view.findViewById(R.id.buttonrepeat);
		  
		  music_playing = view.findViewById(R.id.is_playing);

		  
		   button_set_timer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared before the chooser opens; onActivityResult sets it back to 1 only when a
				// choice comes back with RESULT_OK.
				MainActivity.TIMER =0;
				openTimerChoices();			
		    }
	});
		   
		   settings.setOnClickListener(new View.OnClickListener() {
	        	
	        	@Override
				public void onClick(View view) {
	        		((MainActivity) getActivity()).backFragment(ENTREE);
				}
			  });
		   
		   countAd=1;
	       if(mCountDownTimer!=null){
	    	   mCountDownTimer.cancel();
	    	   mCountDownTimer.start();
	       }

		   // Must come after the inflate and the player creation, because initViews reads both
		   // view and m_player.
		   initViews();
		   
		   STATUS_REPEAT_BUTTON = 0;
		   
button_repeat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// cycles: no repeat -> repeat all -> repeat one -> shuffle
				 if (STATUS_REPEAT_BUTTON == 3){
					  
					 STATUS_REPEAT_BUTTON = 0;
				 
				 }else{
					 
					 STATUS_REPEAT_BUTTON += 1;
					 
				 }
				
				
				if (STATUS_REPEAT_BUTTON == 0){
					
					button_repeat.setBackgroundResource(R.drawable.no_repeat);
		 
				 }
				if (STATUS_REPEAT_BUTTON == 1){
					
					button_repeat.setBackgroundResource(R.drawable.repeat_all);
		 
				 }
				if (STATUS_REPEAT_BUTTON == 2){
					
					button_repeat.setBackgroundResource(R.drawable.repeat_one);
		 
				 }
				if (STATUS_REPEAT_BUTTON == 3){
					
					button_repeat.setBackgroundResource(R.drawable.shuffle);
		 
				 }
				
				System.out.println("STATUS_REPEAT_BUTTON : " + STATUS_REPEAT_BUTTON);
				
			}
		});	 
			  
		   
		   np = new NumberPicker(getActivity());
	    
		return view;
		
		
	}
    
    /**
     * Closes the adapter's popup if it is showing; any exception is swallowed, including a
     * NullPointerException when the adapter has no quickAction yet.
     */
    public void onPause() {
        super.onPause();
        try{
        	if(adapter.quickAction.isOn==1){
        		adapter.quickAction.dismiss();
        	}
        }catch(Exception e){
        	
        }
         
    }
	
    public MediaPlayer getM_player(){
    	
    	return m_player;
    	
    }
    
    
	/**
	 * Sets the play icon and the seek-bar touch handling; the play button gets no click listener
	 * until play() runs.
	 */
	private void initViews() {
		
	    // get the button view
		buttonPlayStop = view.findViewById(R.id.ButtonPlayStop);
	    buttonPlayStop.setBackgroundResource(R.drawable.button_selector_play);

		seekBar = view.findViewById(R.id.seekBar);
		seekBar.setMax(m_player.getDuration());
		seekBar.setOnTouchListener(new View.OnTouchListener() 
		  {
		  @Override
		  public boolean onTouch(View v, MotionEvent event) 
		  {
		  seekChange(v);
		  // Returning false lets the SeekBar still handle the touch and move its thumb, so
		  // seekChange reads the progress at that moment.
		  return false;
		  }
		  });
		
		
	}
	
	
	
	
	
	 
    public Clip[] getClip_data(){
    	
    	return clip_data;
    	
    }
	
	
	/**
	 * Toggles playback. Pausing records "pause" so the progress loop keeps the position. Resuming
	 * records "stop" and restarts the progress loop, which ended on its own when playback stopped.
	 */
	private void buttonClick() {
		//check for already playing

		  if(m_player.isPlaying())
		  {
			  m_player.pause();
		  buttonPlayStop.setBackgroundResource(R.drawable.play);
		  is_pause_stop ="pause";
		  }
		  else if(!m_player.isPlaying())
		  {
			  m_player.start();
			  startPlayProgressUpdater();
		  buttonPlayStop.setBackgroundResource(R.drawable.pause);
			  is_pause_stop ="stop";
		  }

		

}
	/**
	 * Seeks only while playing; progress is in milliseconds because the bar's max is set to the
	 * track duration.
	 */
	private void seekChange(View v) 
	{
		  if(m_player.isPlaying())
		  {
		  SeekBar sb = (SeekBar)v;
		  m_player.seekTo(sb.getProgress());	
		  }

		
	}
	
	/**
	 * Copies the current position to the bar, then reposts itself one second later only while
	 * playing, so the loop ends by itself once playback stops. On that last pass the "stop" state
	 * rewinds to 0 and shows the play icon, while the "pause" state keeps the paused position.
	 */
	public void startPlayProgressUpdater() 
	{
		seekBar.setProgress(m_player.getCurrentPosition());
		 	
		if(m_player.isPlaying()){ 
			Runnable refresh = new Runnable() {
		    public void run() {
		    	startPlayProgressUpdater(); 		    	
		    }
		  }; handler.postDelayed(refresh,1000); }

		if(!m_player.isPlaying() && is_pause_stop == "stop"){

            m_player.pause();
            m_player.seekTo(0);
            buttonPlayStop.setBackgroundResource(R.drawable.play);
            seekBar.setProgress(0);
            System.out.println("TEST 1");
            
		}
		if(!m_player.isPlaying() && is_pause_stop == "pause"){
			  m_player.pause();
			  buttonPlayStop.setBackgroundResource(R.drawable.play);
			  seekBar.setProgress(m_player.getCurrentPosition());
			  System.out.println("TEST 2");

		}
	}
	/**
	 * Each choice index maps to a fixed countdown; for example result 2 gives 5*60*1000 = 300000
	 * ms and shows "05:00".
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    /* When TimerItemsActivity exits, it sends a result that tells
	     * us what the user picked for the timer. */
	    if (requestCode == TIME_REQUEST && resultCode == getActivity().RESULT_OK) {

	      result_timer = data.getIntExtra("time",0);
	      switch(result_timer){
	      // Each branch cancels the running countdown first, so an old timer cannot reach onFinish
	      // and stop the new playback.
	      case 0:
	    	  timer.cancel();
		      TimeTextView.setText("00:30");
		      millisInFuture = 30*1000;
		      button_set_timer.setBackgroundResource(R.drawable.timer_actif);
	    	  break;
	      case 1:
	    	  timer.cancel();
		      TimeTextView.setText("00:60");
		      millisInFuture = 60*1000;
		      button_set_timer.setBackgroundResource(R.drawable.timer_actif);
	    	  break;
	      case 2:
	    	  timer.cancel();
		      TimeTextView.setText("05:00");
		      millisInFuture = 5*60*1000;
		      button_set_timer.setBackgroundResource(R.drawable.timer_actif);
	    	  break;
	      case 3:
	    	  timer.cancel();
		      TimeTextView.setText("10:00");
		      millisInFuture = 10*60*1000;
		      button_set_timer.setBackgroundResource(R.drawable.timer_actif);
	    	  break;
	      case 4:
	    	  timer.cancel();
		      TimeTextView.setText("15:00");
		      millisInFuture = 15*60*1000;
		      button_set_timer.setBackgroundResource(R.drawable.timer_actif);
	    	  break;
	      case 5:
	    	  timer.cancel();
		      TimeTextView.setText("30:00");
		      millisInFuture = 30*60*1000;
		      button_set_timer.setBackgroundResource(R.drawable.timer_actif);
	    	  break;
	      case 6:
	    	  timer.cancel();
		      TimeTextView.setText("60:00");
		      millisInFuture = 60*60*1000;
		      button_set_timer.setBackgroundResource(R.drawable.timer_actif);
	    	  break;
	      case 7:
	    	  timer.cancel();
		      // Case 7 selects non-stop mode, handled by the looping branch below.
		      TimeTextView.setText("--:--");
		      // 1 marks "non stop"
		      millisInFuture = 1;
		      button_set_timer.setBackgroundResource(R.drawable.timer_actif);
	    	  break;
	      case 8:
	    	  // Case 8 turns the timer off and shows the inactive icon; the default branch also
	    	  // sets 0 but keeps the active icon.
	    	  timer.cancel();
		      TimeTextView.setText("00:00");
		      millisInFuture = 0;
		      button_set_timer.setBackgroundResource(R.drawable.timer_inactif);
	    	  break;
	      default:
	    	  timer.cancel();
		      TimeTextView.setText("00:00");
		      millisInFuture = 0;
		      button_set_timer.setBackgroundResource(R.drawable.timer_actif);
	    	  break;
	      
	      }
	    
	      if(m_player!=null){ 
	      // A new CounterClass is needed because a CountDownTimer's length is fixed when it is
	      // constructed.
	      timer = new CounterClass(millisInFuture, 1000);

		  // With 0 there is no countdown and looping is turned off. With 1 the track loops and no
		  // countdown starts. Any other value starts counting down now, and onTick overwrites the
		  // text shown above.
		  if(millisInFuture == 0){
	    	  m_player.setLooping(false);
	      }else if(millisInFuture == 1){
	    	  timer.cancel();
		      TimeTextView.setText("--:--");
		      m_player.setLooping(true);

	      }else{

	    	  timer.start();
	      }

	      }
		  else if(m_player == null){
        	  
        	  Toast.makeText(getActivity(), "No mediaplayer", Toast.LENGTH_SHORT).show();
        	  
          }
	      
	      // Marks that the timer choice has been applied.
	      MainActivity.TIMER =1;
	      
	    }
	}
	
	
	/**
	 * Uses the fragment's startActivityForResult so the result arrives in this fragment's
	 * onActivityResult and not only in the activity's.
	 */
	private void openTimerChoices(){
		if(m_player!=null){
		Intent intent = new Intent (getActivity(), TimerItemsActivity.class);
		startActivityForResult(intent, TIME_REQUEST);
		}
	}
	 
	  @Override
	  public void onStop() {
          super.onStop();
         
	  }

	  /**
	   * Pending progress callbacks are removed before release, so no queued
	   * startPlayProgressUpdater runs against a released player.
	   */
	  @Override
	  public void onDestroyView() {
          super.onDestroyView();
          handler.removeCallbacksAndMessages(null);
          timer.cancel();
          m_player.release();
	  }
	
	@SuppressLint("NewApi")
	@TargetApi(9)
	public class CounterClass extends CountDownTimer {
	    public CounterClass(long millisInFuture, long countDownInterval) {
	        super(millisInFuture, countDownInterval);
	    }

	    @Override
	    @SuppressLint("NewApi")
	    @TargetApi(9)
	    public void onTick(long millisUntilFinished) {
	        // Shows minutes within the hour and seconds within the minute, and drops hours; for
	        // example 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as "02:05".
	        String hms =  String.format("%02d:%02d", 
	                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
	                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
	    	
	    	TimeTextView.setText(hms);
	    }

	    @Override
	    public void onFinish() {
	    	// When the countdown ends, playback stops and the timer icon turns inactive.
	    	TimeTextView.setText("00:00");
			stop();
			button_set_timer.setBackgroundResource(R.drawable.timer_inactif);
	    }
	}
	
	public  void stop () {
		
		// Pausing and rewinding, rather than MediaPlayer.stop(), keeps the player prepared, so
		// buttonClick can start it again without a prepare call.
		m_player.pause();// is stopped
		m_player.seekTo(0);
		timer.cancel();
	    TimeTextView.setText("00:00");
		seekBar.setProgress(0);
		// Clears the looping that non-stop mode turned on; is_pause_stop is left unchanged.
		m_player.setLooping(false);
        buttonPlayStop.setBackgroundResource(R.drawable.play);
        
		
	}
	
	/**
	 * Loads and starts a raw clip. A previous player is stopped if it is still playing, and
	 * released in any case.
	 */
	public void play(int resourceId){
		
		// Kept in the field so the current clip's resource id is available after the call.
		this.resourceId=resourceId;
    	if (m_player.isPlaying()) {
        	m_player.stop();
    	}
    	// The old player is released before the new one is created, so only one player holds
    	// native resources at a time.
    	m_player.release();
    	// MediaPlayer.create returns an already prepared player, so start can follow at once.
    	m_player = MediaPlayer.create(getActivity(), resourceId);
    	m_player.start();
    	// The bar's max is reset to the new track's length, so its progress stays in that track's
    	// milliseconds.
    	seekBar.setMax(m_player.getDuration());
    	startPlayProgressUpdater();

		seekBar.setOnTouchListener(new View.OnTouchListener() 
		  {
		  @Override
		  public boolean onTouch(View v, MotionEvent event) 
		  {
		  seekChange(v);
		  return false;
		  }
		  });
    	buttonPlayStop.setBackgroundResource(R.drawable.pause);
    	// From here on the play button toggles through buttonClick, which acts on whichever player
    	// is current at tap time.
    	buttonPlayStop.setOnClickListener(new View.OnClickListener()
		  {
		  @Override
		  public void onClick(View v) 
		  {
			buttonClick();
		  
		  }
		  });
	}

	/**
	 * Shows the text in a simple alert dialog built on the host activity.
	 */
	private void showMessage(String message) {
		new AlertDialog.Builder(getActivity()).setMessage(message).show();
	}
	

}
