package com.evvero.endlesssurffree.wallpaper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.evvero.endlesssurffree.SurferRenderer;

public class SurferWallpaperService extends WallpaperService{
		
	@Override
	public Engine onCreateEngine() {
		return new GLEngine();
	}
	
	public static final String SHARED_PREFS_NAME="surferSettings";

    public class GLEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
    	
    	private static final String TAG = "GLEngine";
    	private WallpaperGLSurfaceView glSurfaceView;
    	private SurferRenderer surferLive;
    	private SharedPreferences.OnSharedPreferenceChangeListener listener;
    		   	   	
    	private float mPreviousX = -1f;
        private float mPreviousY = -1f;

        private float cumulativeY = -1f;
        private float cumulativeDx = -1f;
        private float xStartPos = 0f;
        private float yStartPos = 0f;
        
        private boolean rendererSet;
        private boolean preferencesChanged = false;
        private SharedPreferences currentPrefs;

        private SharedPreferences previousPrefs;

    	@SuppressLint("NewApi")
    	@Override
	    public void onCreate(SurfaceHolder surfaceHolder) {  	
	        super.onCreate(surfaceHolder);
	        
	        boolean supportsEs2;
	        //check that the device supports OpenGL ES 2.0
	        glSurfaceView = new WallpaperGLSurfaceView(SurferWallpaperService.this);
	        final ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);	        
	        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();		    
	        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means 2.0.
	        // Emulator builds are accepted on name alone, because they can report a lower version.
	        supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000
	        		|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 
                    && (Build.FINGERPRINT.startsWith("generic")
                            || Build.FINGERPRINT.startsWith("unknown")
                            || Build.MODEL.contains("google_sdk")
                            || Build.MODEL.contains("Emulator")
                            || Build.MODEL.contains("Android SDK built for x86")));
	        /** Instantiate our renderer */
	        surferLive = new SurferRenderer(SurferWallpaperService.this);
    		// Initialise our preferences
	        getPrefs();
	        
	        if (supportsEs2) {
                // Request an OpenGL ES 2.0 compatible context.
                glSurfaceView.setEGLContextClientVersion(2);
                
                // Keep the context fron being destroyed on pause
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                	glSurfaceView.setPreserveEGLContextOnPause(true);
                }
                
                // Set the renderer to our renderer.
                glSurfaceView.setRenderer(surferLive);
                rendererSet = true;
            } else {
                // Without ES 2.0 the wallpaper shows no rendering, and rendererSet stays false.
                Toast.makeText(SurferWallpaperService.this, "This device does not support OpenGL ES 2.0.",
                        Toast.LENGTH_LONG).show();
            }	        
	    }
	
    	private void getPrefs(){
    		// Get the current shared preferences
    	    currentPrefs = SurferWallpaperService.this.getSharedPreferences(SurferWallpaperService.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    	    // Keep a reference to them
    	    previousPrefs = currentPrefs;
    	    // Initialise the listener...
    	    listener = new SharedPreferences.OnSharedPreferenceChangeListener()
	      	{
	      		public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
	      		{   
	      			//By changing the mode to false, we force the surface to be destroyed on a change to the shared preferences
			       	if (rendererSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			        	// Pausing with preservation turned off lets the view drop its EGL context.
			        	// Preservation is switched back on afterwards so that ordinary visibility
			        	// pauses keep the context, and a visible wallpaper resumes drawing.
			        	glSurfaceView.setPreserveEGLContextOnPause(false);
			        	glSurfaceView.onResume();
			        	glSurfaceView.onPause();
			        	glSurfaceView.setPreserveEGLContextOnPause(true);
			        	if (isVisible())
			        		glSurfaceView.onResume();
			        }	      		
	      		}
	      	};
	  		// Register the listener
    	    currentPrefs.registerOnSharedPreferenceChangeListener(listener);
		}
	   
    	@SuppressLint("NewApi")
		@Override
    	  public void onVisibilityChanged(boolean visible)
    	  {
    	    super.onVisibilityChanged(visible);
    	    // The view's pause and resume are only called once a renderer is set, which happens
    	    // only when ES 2.0 is supported.
    	    if(rendererSet){
	    	    if(visible)
	    	    	// On resume
	    	    	glSurfaceView.onResume();
	    	    else
	    	    	// On pause
	    			glSurfaceView.onPause();
    	    }
    	  }

    	  @Override
    	  public void onOffsetsChanged(final float xOffset, final float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
    	  {
    		  // Renderer calls go through queueEvent so they run on the rendering thread. Only the
    		  // horizontal offset is passed on.
    		  glSurfaceView.queueEvent(new Runnable() {
    				public void run() {
    					surferLive.handleOffsetsChanged(xOffset);
    				}});
    	  }
    	
    	  @Override
    	  public void onDestroy()
    	  {
    		  super.onDestroy();
    		  glSurfaceView.onWallpaperDestroy();
    	  }
    	  
    	  @Override
    	  public void onTouchEvent(MotionEvent event)
    	  {
	    	  final float x;
	    	  final float y;
        	  
	    	  if(event != null){
	    		  
	    		  x = event.getX();
	    		  y = event.getY();

	    		  if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    			  xStartPos = x;
	    			  yStartPos = y;
	    			  glSurfaceView.queueEvent(new Runnable() {
	    					// This method will be called on the rendering
	    					// thread:
	    					public void run() {
	    						surferLive.startTouchPressEvent(x, y);
	    					}});
	    		  }
	    		  else if (event.getAction() == MotionEvent.ACTION_MOVE) {			                       	
	    			  final float dx = x - mPreviousX;
	    			  final float dy = y - mPreviousY;
	    			  
	    			  // Upward drags give positive values. For example, a press at y=500 dragged
	    			  // to y=300 gives 200.
	    			  cumulativeY = yStartPos-y;
	    			  // This is the start x plus only the latest step. For example, a start of 100
	    			  // and a dx of 5 give 105.
	    			  cumulativeDx = xStartPos+dx;
	    			  // The rendering thread gets this event's values, not the fields that later events overwrite.
	    			  final float moveY = cumulativeY;
	    			  final float moveDx = cumulativeDx;
	    			  
	    			  glSurfaceView.queueEvent(new Runnable() {
	    					// This method will be called on the rendering
	    					// thread:
	    					public void run() {
	    						surferLive.handleTouchPress(dx, moveY, moveDx, x);
	    					}});
	    			  
	    		  }
	    		  else if (event.getAction() == MotionEvent.ACTION_UP) {
	    			  glSurfaceView.queueEvent(new Runnable() {
	    					// This method will be called on the rendering
	    					// thread:
	    					public void run() {
	    						surferLive.resetTouch();
	    						cumulativeY = 0f;
	    					}});
	    		  }
	
	    		  // These are updated after every event, including DOWN, so the first MOVE
	    		  // measures dx from the press point.
	    		  mPreviousX = x;
	    		  mPreviousY = y;
	    	  }else{
	    		  // A null event resets the renderer directly on this thread rather than queuing
	    		  // the call.
	    		  surferLive.resetTouch();
	    	  }
    		  super.onTouchEvent(event);
    	  }        
	
    	
    	class WallpaperGLSurfaceView extends GLSurfaceView {
    		private static final String TAG = "WallpaperGLSurfaceView";
    	    WallpaperGLSurfaceView(Context context) {
    	         super(context);    	         
    		}
    	    
			@Override
    	    public SurfaceHolder getHolder() {
    	       // The view is never attached to a window, so it draws into the wallpaper engine's
    	       // surface instead of creating one of its own.
    	       return getSurfaceHolder();
    	    }
    	    
    	    @Override
    	    public void queueEvent(Runnable r) {
    	        // The rendering thread that runs queued events exists only once a renderer is set.
    	        if (rendererSet)
    	            super.queueEvent(r);
    	    }
    	    
    	    public void onWallpaperDestroy() {
    	        // No window ever detaches this view, so this is what stops its rendering thread
    	        // when the engine is destroyed.
    	        super.onDetachedFromWindow();
    	    }
    	}

		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
		}	

    }  
}
