/*
 * Shows a web page in a WebView that is started from an app link's data URI or from a "url" or
 * "DefaultURL" extra, with a spinner driven by the page-load callbacks. A "url" or app-link
 * address is kept in initialURL and wrapped in a redirect request stored in mUrl, which the share
 * button sends. The favourite button derives an article id, asks the data manager for that
 * article, and toggles it in the saved-article list when detailHandler's callback fires. A chrome
 * client moves full-screen video into a black overlay on the window's decor view, and tracker
 * calls swallow their exceptions, so a missing tracker stays silent.
 */
package com.garrilix.mustaqbalWeb;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Configuration.GoogleAnalyticsListener;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.DataObject.ServerDataResponse;
import com.garrilix.mustaqbalWeb.Tools.Parser;
import com.whitebeard.datamanager.DataObjects.Descriptors.ResponseDescriptor;
import com.whitebeard.datamanager.DataObjects.Handlers.RemoteResourceHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Implements GoogleAnalyticsListener so the activity supplies its own tracker and the event helper
 * used by the share and favourite actions.
 */
public class WebViewActivity 
       extends BaseActivity
       implements GoogleAnalyticsListener {  // Generell Activity WebView

	/**
	 * Article the favourite toggle acts on; replaced by the first parsed article once a detail
	 * response arrives.
	 */
	NewsFeedData     newsFeedData;
	WebView          webView;
	ImageButton      backImageButton;  
	ImageButton      shareImageButton, favoriteImageButton;
	
	/**
	 * Last address handed to loadUrl, either the redirect URL or DefaultURL; sharing sends this
	 * rather than the page currently shown.
	 */
	String           mUrl;
	/**
	 * Raw address before redirect wrapping; loadArticle reads the article id from its first path
	 * segment.
	 */
	String           initialURL;
	ProgressBar      loader;
	CustomWebViewClient webViewClient;
	MyWebChromeClient chromeClient;
	ImageView        logoImageView;
	/**
	 * mCustomView is non-null only while a full-screen view is attached, and both chrome-client
	 * callbacks test it.
	 */
	View             mCustomView, toolbarLayout;
	
	private static final int    DetailRelatedArticleRequestCode = 196;
    RemoteResourceHandler detailHandler;
    int                   articleId = -1;
    Tracker               mTracker;
    Uri                   appLinkData;
    /**
     * Font size read from preferences in initWebView and applied as the WebView's default.
     */
    int                   mDefaultTextSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		
		applyRegularLayout();
		initializeHandler();
		webView = findViewById(R.id.webView);
		logoImageView = findViewById(R.id.mainIconImageView);
		logoImageView.setVisibility(View.VISIBLE);
		toolbarLayout = findViewById(R.id.toolbarLayout);
		loader = findViewById(R.id.loader);
		
        shareImageButton = findViewById(R.id.shareImageButton);
        shareImageButton.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
        		loadShare();
			}
		});
		
		favoriteImageButton = findViewById(R.id.favoriteImageButton);
		favoriteImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadArticle();
				
			}
		});
		
		initWebView();
		
		backImageButton = findViewById(R.id.backImageButton);
		backImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});


		// App-link data takes precedence over the extras bundle.
		Bundle b = getIntent().getExtras();
		appLinkData = getIntent().getData();
		if (appLinkData != null){
			initialURL = appLinkData.toString();
			
		}else{
		// Without a "url" extra there is no article address, so share and favourite are hidden and
		// DefaultURL loads directly, not through the redirect.
		if(b.getString("url") == null)
		{
			favoriteImageButton.setVisibility(View.GONE);
			shareImageButton.setVisibility(View.GONE);
			mUrl = b.getString("DefaultURL");
			webView.loadUrl(mUrl);
		}else
			initialURL = b.getString("url");

		
		}
		// A "url" or app-link start goes through the CMS redirect, as onNewIntent does.
		if (initialURL != null)
			loadRedirectURL();
		// The tracker is fetched last; any event sent before this finds it null and is dropped by
		// the catch in sendTrackerEvent.
		mTracker = initialize();

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// The favourite button reads ArticleId from getIntent(), so it must be the new intent.
		setIntent(intent);
		Bundle b = intent.getExtras();
		appLinkData = intent.getData();
		if (appLinkData != null){
			initialURL = appLinkData.toString();
		}else{
			initialURL = b.getString("url");
		}
		loadRedirectURL();

	}

	void loadRedirectURL() {
		try {
			// initialURL is form-encoded into the redirect parameter, so for example "a/b c" is
			// appended as "a%2Fb+c".
			mUrl = "https://publisher.example/cmsapi/redirect.php?app&redirect=" + URLEncoder.encode(initialURL, "UTF-8");
		} catch (UnsupportedEncodingException e) {			}
		webView.loadUrl(mUrl);
	}

	void loadArticle() {
		loader.setVisibility(View.VISIBLE);
		int articleId = -1;
		try {
			// Example: path "/4521-some-title" gives first segment "4521-some-title", split on '-'
			// gives "4521", so the id is 4521; a null URL, no segments or non-numeric text leaves
			// -1.
			articleId = Integer.parseInt(Uri.parse(initialURL).getPathSegments().get(0).split("\\-") [0]);
		} catch (Exception e1) { }
		if(articleId == -1)
			try {
				// Only tried when the URL gives no id; if there are no extras the exception leaves
				// the id at -1.
				articleId = getIntent().getExtras().getInt("ArticleId");
			} catch (Exception e) {  }

		// No request will run to hide the spinner, so it is hidden here before returning.
		if(articleId == -1)
		{
			loader.setVisibility(View.GONE);
			return;
		}
		
		newsFeedData = new NewsFeedData();
		newsFeedData.setId(articleId);
		// The reply arrives later on detailHandler, whose callbacks hide the loader and toggle the
		// favourite.
		UIApplication.dataManager.GetDetailArticle(detailHandler, String.valueOf(newsFeedData.getId()));
	}
	

	
	void initWebView(){
		chromeClient = new MyWebChromeClient(); 
	    webView.setWebChromeClient(chromeClient);
		webView.getSettings().setJavaScriptEnabled(true);
		// Disables the app cache and form-data saving, so no page data or form entries are stored
		// between visits.
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setUseWideViewPort(false);
		
		webView.setFocusableInTouchMode(false);
		   
		// Remote debugging of page content is on only when the app is built debuggable.
		WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

		// The size is stored as a string, with the default constant converted to text;
		// Integer.valueOf throws if the stored value is not numeric.
		mDefaultTextSize=   Integer.valueOf(Configuration.ReadSharedPreferences(this, Configuration.textSizeKey, String.valueOf(Configuration.DEFAULT_FONT_SIZE)));
		webView.getSettings().setDefaultFontSize(mDefaultTextSize);


	
		webView.setBackgroundColor(getResources().getColor(R.color.backgroundLightColor));
		webViewClient = new CustomWebViewClient();
		webView.setWebViewClient(webViewClient);

	}
	
	
	private void loadExternalURL(String path){
		Intent intent =  new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(path));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * Drives the spinner: shown when a page starts, hidden when it first becomes visible, finishes
	 * or reports an error.
	 */
	class CustomWebViewClient extends WebViewClient{

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			loader.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			loader.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every navigation itself, so followed links
			// stay inside this activity.
			return false;
		}

		@Override
		public void onPageCommitVisible(WebView view, String url) {
			super.onPageCommitVisible(view, url);
			// Hides the spinner as soon as the first frame is visible, before onPageFinished.
			loader.setVisibility(View.GONE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			  loader.setVisibility(View.GONE);
		}
		
	}
    /**
     * Handles full-screen requests from page content, such as video, by moving the supplied view
     * into an overlay on the decor view.
     */
    private class MyWebChromeClient extends WebChromeClient {
    	
        private FullscreenHolder mFullscreenContainer; 

        private CustomViewCallback mCustomViewCollback; 

        private int mOriginalOrientation;
         
        FrameLayout decor;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) { 

            // A second request while one view is shown is refused by dismissing the new callback
            // at once.
            if (mCustomView != null) { 
                callback.onCustomViewHidden(); 
                return; 
            } 

            mOriginalOrientation = getRequestedOrientation(); 

            decor = (FrameLayout) getWindow().getDecorView(); 
            mFullscreenContainer = new FullscreenHolder(WebViewActivity.this); 
            mFullscreenContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT); 
            // The overlay is added to the decor view, so it covers the toolbar and the WebView.
            decor.addView(mFullscreenContainer, ViewGroup.LayoutParams.MATCH_PARENT); 
            mCustomView = view; 
            mCustomViewCollback = callback; 
            setRequestedOrientation(mOriginalOrientation); 

        } 
         
        @Override 
        public void onHideCustomView() { 

            if(mCustomView == null){ 
                return; 
            } 

            decor.removeView(mFullscreenContainer); 
            mFullscreenContainer = null; 
            mCustomView = null; 
            // Notifies the WebView that its custom view has been dismissed, after the overlay has
            // been removed.
            mCustomViewCollback.onCustomViewHidden(); 

        } 

        // Black full-screen container that swallows touches
        class FullscreenHolder extends FrameLayout 
        {
          public FullscreenHolder(Context ctx)
          { 
            super(ctx); 
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black)); 
          } 

          @Override 
          public boolean onTouchEvent(MotionEvent evt) 
          { 
            // Consumes every touch so nothing reaches the views beneath the overlay.
            return true; 
          }
        }
         
    }

    private void loadShare(){
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		// For "url" and app-link starts this is the redirect address, not initialURL.
		shareIntent.putExtra(Intent.EXTRA_TEXT, mUrl);
		shareIntent.setType("text/plain");
		startActivity(Intent.createChooser(shareIntent, "Share via"));
		// String.valueOf turns a null mUrl into the label "null".
		sendTrackerEvent("User Interactions", "Share Article", String.valueOf(mUrl));
	}
	
	@Override
		public void onBackPressed() {
			super.onBackPressed();
		}

	/**
	 * Sets up three callbacks with the same body: each hides the loader, parses the response and,
	 * if the parse reports no error, toggles the first article as a favourite; so a failed or
	 * cancelled request that still parses also toggles it.
	 */
	void initializeHandler(){
    	   detailHandler = new RemoteResourceHandler();
           detailHandler.setDidFinish(new Handler() {
               public void handleMessage(Message msg) {
       	        ResponseDescriptor result = (ResponseDescriptor) msg.obj;

       	        loader.setVisibility(View.GONE);

       	        ServerDataResponse serverDataResponse;
   				try {
   					serverDataResponse = Parser
   							.parseArticles(result.getResponseDictionary(), WebViewActivity.this);

   					if (!serverDataResponse.isError()) {
       	            	ArrayList<NewsFeedData> articleList = (ArrayList<NewsFeedData>) serverDataResponse.getResponseObject();
       	            	// An empty list throws here, and the catch then skips the toggle.
       	            	newsFeedData = articleList.get(0);
   					   saveArticleToPreferences();
                    }
   		    } catch(final Exception e) {
   		    }

               }
           });
           
           // Failure callback, same steps as the success callback above.
           detailHandler.setDidFail(new Handler(){
        	   public void handleMessage(Message msg) {
        	        ResponseDescriptor result = (ResponseDescriptor) msg.obj;
        	        loader.setVisibility(View.GONE);

   		    	   ServerDataResponse serverDataResponse;
   					try {
   						serverDataResponse = Parser
   								.parseArticles(result.getResponseDictionary(), WebViewActivity.this);

   						if (!serverDataResponse.isError()) {
       	            	ArrayList<NewsFeedData> articleList = (ArrayList<NewsFeedData>) serverDataResponse.getResponseObject();
       	            	newsFeedData = articleList.get(0);
       	            	saveArticleToPreferences();
                       }
       		    } catch(final Exception e) {
       		    }

               }
           });
           
           // Cancel callback, same steps again.
           detailHandler.setDidCancel(new Handler(){
        	   public void handleMessage(Message msg) {
        	        ResponseDescriptor result = (ResponseDescriptor) msg.obj;
        	        loader.setVisibility(View.GONE);

   		    	   ServerDataResponse serverDataResponse;
   					try {
   						serverDataResponse = Parser
   								.parseArticles(result.getResponseDictionary(), WebViewActivity.this);

   						if (!serverDataResponse.isError()) {
       	            	ArrayList<NewsFeedData> articleList = (ArrayList<NewsFeedData>) serverDataResponse.getResponseObject();
       	            	newsFeedData = articleList.get(0);
       	            	saveArticleToPreferences();
                       }
       		    } catch(final Exception e) {
       		    }

               }
           });
           
};

/**
 * Toggles membership using NewsFeedData's equals, swaps the button icon and logs the matching
 * event.
 */
private void saveArticleToPreferences(){
	 if (  UIApplication.dataManager.getSavedArticle().contains(newsFeedData)){
    		UIApplication.dataManager.getSavedArticle().remove(newsFeedData);
			favoriteImageButton.setImageResource(detailArticleFavoriteUnClicked);
			sendTrackerEvent("User Interactions", "Remove Article",   newsFeedData.getId()+"-"+newsFeedData.getTitle());	
			
		}else{
			// New favourites go to index 0, so the list runs newest first.
			UIApplication.dataManager.getSavedArticle().add(0, newsFeedData);
			favoriteImageButton.setImageResource(detailArticleFavoriteClicked);
			
			sendTrackerEvent("User Interactions", "Save Article",   String.valueOf(newsFeedData.getId()) + "-" + newsFeedData.getTitle());
    	}
		
    	// The whole list is rewritten to preferences after each toggle.
    	Configuration.SaveArrayListToPreferences(this, Configuration.Favorite_Article_KEY, UIApplication.dataManager.getSavedArticle());
		
}
@Override
public Tracker initialize() {
	try  { 
        // Obtain the shared Tracker instance.
        UIApplication application = (UIApplication) getApplication();
        return 	application.getDefaultTracker();
		
    } catch(Exception x) { 
    	return null;
        
    }
}
@Override
public void screenName(String name) {
	// With a null tracker the call throws and the catch drops the screen view.
	try
	{ 
	
		// Set screen name.
		mTracker.setScreenName(name);

		// Send a screen view.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
    } catch(Exception x) { 
        
    }	
}
@Override
public void sendTrackerEvent(String category, String action, String label) {
	try
	{
		// Category, action and label map straight onto the event hit; any failure, including a
		// null tracker, is swallowed.
		mTracker.send(new HitBuilders.EventBuilder()
	    .setCategory(category)
	    .setAction(action)
	    .setLabel(label)
	    .build());
	
    } catch(Exception x) { 
        
    }	
	
}
}
