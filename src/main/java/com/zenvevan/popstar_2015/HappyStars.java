/*
 * Runs the game's Cocos2d-x activity and picks an ad mode from a comma-separated text fetched at
 * startup: a self-drawn image overlay, a self-drawn bottom banner image, or the com.ironsource
 * banner, interstitial and rewarded-video flows. onCreate starts fetchConfigTask on a background
 * thread, which sets adMode, clickUrl and imageUrl, then downloads the image through loadAdImage
 * and downloadBytes and hands it to showAdLayout on the UI thread. adMode is shared between these
 * threads and is -1 until the fetch settles. The activity registers itself as the SDK listener,
 * and its callbacks toggle banner visibility and report reward results through sns_bridge.
 */
package com.zenvevan.popstar_2015;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.d.a.b_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.f;
import com.ironsource.c.e.l;
import com.ironsource.c.f.i;
import com.ironsource.c.f.r;
import com.ironsource.c.m;
import com.ironsource.c.s;
import com.sdk.sns_bridge;
import com.tenjin.android.d_2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class HappyStars extends Cocos2dxActivity implements com.ironsource.c.f.a_2, com.ironsource.c.f.i, com.ironsource.c.f.r
{
	private static String appKey =  "";

	private s bannerView;

	private com.google.firebase.remoteconfig.a_2  remoteConfig;
	/**
	 * Set at the start of initAds; initAdsFallback reads it so the SDK setup does not run a second
	 * time.
	 */
	private boolean adsInitialized = false;

	/**
	 * Counts onResume calls; the fifth resets it to 0 and shows an interstitial, so resumes 5, 10,
	 * 15 and so on each show one.
	 */
	private int resumeCount = 0;	
	/**
	 * Written on the fetch thread and read on the UI thread: -1 not yet known, 0 SDK ads only, 1
	 * full-screen image, 2 bottom image banner.
	 */
	private int adMode = -1;	
	/**
	 * The three layers are added in this order, so closeLayout draws above overlayLayout, which
	 * draws above bannerLayout.
	 */
	private RelativeLayout  bannerLayout = null;
	private RelativeLayout  overlayLayout = null;
	private RelativeLayout  closeLayout = null;
	private WebView webView= null;
	private WebSettings webSettings = null;

	/**
	 * Each click replaces "{click_id}" with a fresh random UUID; the second field of the fetched
	 * text replaces this value.
	 */
	private String clickUrl = "https://tracking.example/offer/000/363127/?aff_pub=com.zenvevan.popstar_2015&aff_sub={click_id}";
	public String imageUrl = "";

    /**
     * Decoded on a background thread, then replaced by a scaled thumbnail each time showAdLayout
     * draws it.
     */
    public Bitmap adBitmap = null;

	
	static {
		System.loadLibrary("");
	}

    // Reads "mode,clickUrl,imageUrl" from the config response
    Runnable fetchConfigTask = new Runnable() {
		@Override
        public void run() {

			try {
				// Once an image mode is set, a later run does not fetch again.
				if (adMode > 0) return;

				// fetchText returns null on any failure, which takes the else branch below and
				// falls back to mode 0.
				String content = fetchText(getString(R.string.config_url));
				if (content != null)
				{
				// Example: content "2,U,I" sets adMode 2, clickUrl U and imageUrl I, then runs
				// loadAdImage on this thread; any other first field, even an empty one, gives mode
				// 0.
				String[] vals = content.split(",");
				if (vals.length > 0) {
					if (vals[0].compareTo("1") == 0) {
						adMode = 1;
					} else if (vals[0].compareTo("2") == 0) {
						adMode = 2;
					} else {
						adMode = 0;

                        // initAdsFallback builds views, so it is posted to the UI thread instead
                        // of running here.
                        HappyStars.this.runOnUiThread(new Runnable() {
                            public void run() {
                                initAdsFallback();
                            }
                        });
					}

				}

				if (vals.length > 1)
					clickUrl = vals[1];
				if (vals.length > 2)
					imageUrl = vals[2];

				// Mode 0 skips the download even when an image URL is present.
				if (vals.length > 2  && adMode != 0)
					loadAdImage();

				}
				else
				{
					adMode = 0;

                    HappyStars.this.runOnUiThread(new Runnable() {
                        public void run() {
                            initAdsFallback();
                        }
                    });

				}

			}
			catch (Exception ex){
				// Any exception ends the run and can leave adMode at -1, which hides both the SDK
				// banner and the image ads.
				ex.printStackTrace();
				System.out.println("exception...");
			}
        }
    };
	
	/**
	 * Returns the body only for HTTP 200 and null for any other status. loadAdImage then fails on
	 * imgBuf.length and swallows the exception.
	 */
	public static byte[] downloadBytes(String path) throws IOException {

		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		//设置请求方法
		conn.setRequestMethod("GET");
		//设置请求的超时时间
		conn.setReadTimeout(30000);
		//设置输入流
		conn.setDoInput(true);

		conn.setRequestProperty("User-Agent", "Mozilla/31.0 (compatible; MSIE 10.0; Windows NT; DigExt)");
		try {
			// getResponseCode sends the request. The disconnect in finally runs after readBytes
			// has read the whole body, because that return value is computed first.
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				//根据输入流封装一个ByteArrayOutputStream
				return readBytes(is);
			}
		} finally {
			conn.disconnect();
		}

		return null;
	}

	/**
	 * Copies the stream into memory in 2 KB chunks until read returns -1.
	 */
	public static byte[] readBytes(InputStream is) throws IOException {
		//定一个2048个字节大小的缓冲区
		byte[] b = new byte[1024*2];
		int len = 0;
		//创建一个内存的输出流，目的是 边读边写
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		//边读
		while ((len = is.read(b)) != -1) {
			//边写
			bos.write(b,0,len);
		}
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the data.
		bos.close();
		return bos.toByteArray();
	}

    /**
     * Joins lines with no separator, so "1,\nU" comes back as "1,U"; returns null on any
     * exception, including a failing getInputStream.
     */
    public String fetchText(String path) {
        URL url = null;
        HttpURLConnection connection = null;
        InputStreamReader in = null;

        try {
            url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            in = new InputStreamReader(connection.getInputStream());
            BufferedReader br = new BufferedReader(in);
            StringBuffer stringBuff = new StringBuffer();
            String str = null;
            while((str = br.readLine()) != null) {
                stringBuff.append(str);
            }
            return stringBuff.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		sns_bridge.setGame(this);
		b_2.a_2 analyticsBuilder = new b_2.a_2();
		analyticsBuilder.a(true).b(true).a(10000L).a(2).a(getApplicationContext(), "");

        // The thread starts before initAds, but anything it posts with runOnUiThread runs only
        // after onCreate returns, so initAdsFallback sees adsInitialized already set.
        new Thread(fetchConfigTask).start();

		initAds();

		try{

			remoteConfig = com.google.firebase.remoteconfig.a_2.a();
			f configSettings = new
					f.a_2()
							.a();
			remoteConfig.a(configSettings);
			Map<String, Object> remoteConfigDefaults = new HashMap<String, Object>();
			// These defaults apply until fetched values take over, and are looked up by these key
			// names.
			remoteConfigDefaults.put("add_score_level_count", 5);
			remoteConfigDefaults.put("level_add_score_rate", 5);
			remoteConfigDefaults.put("interstitial_game_count", 2);

			remoteConfig.a(remoteConfigDefaults);

			long cacheExpiration = 0;
			remoteConfig.a(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {

				@Override
				public void onComplete(Task<Void> task) {
					// The follow-up call on remoteConfig runs only when the fetch task succeeds;
					// the listener is bound to this activity.
					if (task.isSuccessful()) {
						remoteConfig.b();
					}
				}
			});

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

    }

	@Override
	protected void onStart() {
		super.onStart();
		b_2.a(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		b_2.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		com.ironsource.c.r.a((Activity) this);


		resumeCount++;
		if (resumeCount >= 5) {
			resumeCount = 0;
			showInterstitial();
		}


		// A marker file in the external storage root. On the first resume that finds it missing,
		// the d_2 call runs, and it still runs if creating the file fails. Later resumes skip it
		// while the file exists.
		String fullName = Environment.getExternalStorageDirectory().getPath() + "//" + "popstar.r";

		File file = new File(fullName);
		if(!file.exists()) {
			try{
				file.createNewFile();
			}catch(Exception ex) {
				ex.printStackTrace();
			}

			d_2.a(this, "").a();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.ironsource.c.r.b(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy(); 
	}

    /**
     * Acts only when the fetch settled on mode 0 and initAds has not yet run.
     */
    private void initAdsFallback() {
        if (adMode == 0 && !adsInitialized) {
            Log.d("InitAd", "BBBBB");
            initAds();
        }
    }


	public void showInterstitial() {
		HappyStars.this.runOnUiThread(new Runnable() {
			public void run() {
				// Mode 1 downloads the image again on a new thread, because network access may not
				// run on the UI thread. Modes 0, 2 and -1 use the SDK pair below, and its second
				// call runs only when the first returns true.
				if (adMode == 1) {
					new Thread(new Runnable() {
						public void run() {
							loadAdImage();
						}
					}).start();
					return;
				}

				if (com.ironsource.c.r.c()) {
					com.ironsource.c.r.b();
				}
			}
		});

    }
	
	public void loadAdImage()
	{
		// A URL of 10 characters or fewer counts as absent. If decoding yields null, showAdLayout
		// still runs and skips the image.
		if (imageUrl != null && imageUrl.length() > 10) {
			try {
				byte[] imgBuf = downloadBytes(imageUrl);
 
                adBitmap = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
       
		            HappyStars.this.runOnUiThread(new Runnable() {
                public void run() {
        
		                    showAdLayout();

		            }
		        });
		    } catch (Exception ex) {
		        ex.printStackTrace();
		    }
		}
		
	}
	
	public void showAdLayout()
	{
		// The first call adds the three full-screen layers. Later calls reuse them and add new
		// children to them.
		if (bannerLayout == null) {
			bannerLayout = new RelativeLayout(HappyStars.this);
			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			this.getWindow().addContentView(bannerLayout, bannerParams);
			
			overlayLayout = new RelativeLayout(HappyStars.this);
			RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			this.getWindow().addContentView(overlayLayout, overlayParams);
			
			closeLayout = new RelativeLayout(HappyStars.this);
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			this.getWindow().addContentView(closeLayout, closeParams);
		}
		
		DisplayMetrics metrics = this.getApplicationContext().getResources().getDisplayMetrics();
		int deviceWidth = metrics.widthPixels;
		int deviceHeight = metrics.heightPixels;
		
		
		if (adMode == 1) {
			
			ImageButton closeBtn = new ImageButton(HappyStars.this);
			closeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.web_view_close_btn));

			closeBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (overlayLayout != null) {
						overlayLayout.removeAllViews();
						closeLayout.removeAllViews();
					}
				}
			});

			
			// Example at scaledDensity 2 on a 1080-pixel-wide screen: the button is 116x118, with
			// a left margin of 954 and a top margin of 10, which leaves 10 pixels at the right
			// edge.
			RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams((int)(58 * metrics.scaledDensity), (int)(59 * metrics.scaledDensity));
			closeBtnParams.setMargins(deviceWidth - (int)(63 * metrics.scaledDensity), (int)(5 * metrics.scaledDensity), 0, 0);
			closeLayout.addView(closeBtn, closeBtnParams);


			int contentWidth = (int)(300 * metrics.scaledDensity);
			int contentHeight = (int)(300 * metrics.scaledDensity);
			if (contentWidth >= deviceWidth) {
				contentHeight = (int) (contentHeight * (deviceWidth * 1.0 / contentWidth));
				contentWidth = deviceWidth;
			}
			
			Button ovBtn = new Button(HappyStars.this);
			// Alpha 0xa0 (160 of 255) dims the game, and the full-screen button catches touches
			// behind the image.
			ovBtn.setBackgroundColor(0xa0000000);

			RelativeLayout.LayoutParams ovBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			ovBtnParams.setMargins(0, 0, 0, 0);
			overlayLayout.addView(ovBtn, ovBtnParams);

			ImageButton imageBtn = new ImageButton(HappyStars.this);
			
			imageBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					overlayLayout.removeAllViews();
					closeLayout.removeAllViews();

					Uri uri = Uri.parse(clickUrl.replace("{click_id}", UUID.randomUUID().toString()));
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			});
			
			int actualWidth = 0;
			int actualHeight = 0;
			if (imageUrl != null && imageUrl.length() > 10 && adBitmap != null) {

				actualWidth = adBitmap.getWidth();
				actualHeight = adBitmap.getHeight();
				// Example: a 1200x600 bitmap on a 1080x1920 screen becomes 1080x540 and is centred
				// with margins 0 and 690.
				if (actualWidth >= deviceWidth) {
					actualHeight = (int)(actualHeight * (deviceWidth * 1.0 / actualWidth));
					actualWidth = deviceWidth;
				}
				
				if (actualHeight >= deviceHeight) {
					actualWidth = (int)(actualWidth * (deviceHeight * 1.0 / actualHeight));
					actualHeight = deviceHeight;
				}
				// extractThumbnail scales and crops to exactly the computed size.
				adBitmap = ThumbnailUtils.extractThumbnail(adBitmap, actualWidth, actualHeight);
				imageBtn.setImageBitmap(adBitmap);
				
				RelativeLayout.LayoutParams imageBtnParams = new RelativeLayout.LayoutParams(actualWidth, actualHeight);
				imageBtnParams.setMargins(deviceWidth / 2 - actualWidth / 2, deviceHeight / 2 - actualHeight / 2, 0, 0);
				overlayLayout.addView(imageBtn, imageBtnParams);
			}
		
		} else if (adMode == 2){
			
			// Defaults when no bitmap is present: a 640x100 box in scaled units, fitted to the
			// screen width, then to its height, then capped at 150 pixels tall. Example: density 3
			// on 1080x1920 gives 1920x300, then 1080x168, then 964x150.
			int contentWidth = (int)(640 * metrics.scaledDensity);
			int contentHeight = (int)(100 * metrics.scaledDensity);
			if (contentWidth >= deviceWidth) {
				contentHeight = (int)(contentHeight * (deviceWidth * 1.0 / contentWidth));
				contentWidth = deviceWidth;
			}
			
			if (contentHeight >= deviceHeight) {
				contentWidth = (int)(contentWidth * (deviceHeight * 1.0 / contentHeight));
				contentHeight = deviceHeight;
			}
			
			if (contentHeight > 150) {
				contentWidth = (int)(contentWidth * (150 * 1.0 / contentHeight));
				contentHeight = 150;
			}
			
			ImageButton bannerBtn = new ImageButton(HappyStars.this);
			
			bannerBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Uri uri = Uri.parse(clickUrl.replace("{click_id}", UUID.randomUUID().toString()));
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			});
			
			// With a bitmap, the same three limits apply to its size times scaledDensity,
			// replacing the defaults.
			if (imageUrl != null && imageUrl.length() > 10 && adBitmap != null) {

				
				contentWidth = (int)(adBitmap.getWidth() * metrics.scaledDensity);
				contentHeight = (int)(adBitmap.getHeight() * metrics.scaledDensity);
				if (contentWidth >= deviceWidth) {
					contentHeight = (int)(contentHeight * (deviceWidth * 1.0 / contentWidth));
					contentWidth = deviceWidth;
				}
				
				if (contentHeight >= deviceHeight) {
					contentWidth = (int)(contentWidth * (deviceHeight * 1.0 / contentHeight));
					contentHeight = deviceHeight;
				}
				
				if (contentHeight > 150) {
					contentWidth = (int)(contentWidth * (150 * 1.0 / contentHeight));
					contentHeight = 150;
				}
				adBitmap = ThumbnailUtils.extractThumbnail(adBitmap, contentWidth, contentHeight);
				bannerBtn.setImageBitmap(adBitmap);

			}			
			
			RelativeLayout.LayoutParams bannerBtnParams = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
			// Centred horizontally and placed at the bottom by using deviceHeight minus
			// contentHeight as the top margin.
			bannerBtnParams.setMargins(deviceWidth / 2 - contentWidth / 2, deviceHeight - contentHeight, 0, 0);
			bannerLayout.addView(bannerBtn, bannerBtnParams);

		} else {
			// For mode 0 or -1, all three layers are emptied.
			bannerLayout.removeAllViews();
			
			overlayLayout.removeAllViews();
			closeLayout.removeAllViews();
		} 
	}

	
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// HappyStars should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onLoadNativeLibraries() {
		try {
			System.loadLibrary("");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


public void initAds()
{
	// The flag is set first, so initAdsFallback skips even if a later step throws.
	adsInitialized = true;
		setupInterstitial();

				setupBanner();
			setupRewardedVideo();
		
	com.ironsource.c.c.a_2.a(this);

}

/**
 * Adds the SDK banner view full-width at the bottom centre of the root content frame. It starts
 * invisible, and a() decides its visibility later.
 */
private void setupBanner() {
com.ironsource.c.r.a(this, appKey, com.ironsource.c.r.a_2.BANNER);

android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
FrameLayout rootLayout = findViewById(android.R.id.content);
layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
      
			bannerView = com.ironsource.c.r.a(this, m.a);
			rootLayout.addView(bannerView, layoutParams);


bannerView.refreshDrawableState();

      bannerView.setVisibility(View.INVISIBLE);
			

			bannerView.setBannerListener(this);
			
			com.ironsource.c.r.a(bannerView);
}

@Override
public void a() {
  
  // The SDK banner shows only in mode 0. It stays hidden while the fetch is unsettled (-1) or an
  // image mode is active.
  if (adMode == 0) {
    bannerView.setVisibility(View.VISIBLE);
  } else {
    bannerView.setVisibility(View.INVISIBLE);
  }
}

  @Override
  public void b() {
  
  }

  @Override
  public void c() {

  }

  @Override
  public void d() {

  }

  @Override
  public void e() {

  }

  @Override
  public void f() {

  }

  @Override
  public void g() {

  }

  @Override
  public void i() {
    
  }

  @Override
  public void j() {
    
  }

  @Override
  public void k() {
    
  }
  
  
private void setupInterstitial() {
	

			// The cast to i picks the listener overload for that interface.
			com.ironsource.c.r.a(this, appKey, com.ironsource.c.r.a_2.INTERSTITIAL);
			
			com.ironsource.c.r.a();
			com.ironsource.c.r.a((i) this);	
}

@Override
	public void h() {

		// Repeats the no-argument call that setupInterstitial makes after initialising.
		com.ironsource.c.r.a();
	}

@Override
	public void d(com.ironsource.c.d.b_2 placement) {

		// Repeats the same no-argument call as h().
		com.ironsource.c.r.a();
}

/**
 * Set in a(l) and cleared in A_(). z_ reports a false result to sns_bridge only while it is unset.
 */
private boolean videoAdShowing = false;
  
  private void setupRewardedVideo() {
	

			com.ironsource.c.r.a(this, appKey, com.ironsource.c.r.a_2.REWARDED_VIDEO);

			
			com.ironsource.c.r.a((r) this);
}

@Override
	public void y_() {

	}

	@Override
	public void z_() {
		if (!videoAdShowing) {
	
			sns_bridge.showRewardBack(false);
		}
	}

	@Override
	public void A_() {

		videoAdShowing = false; 
		
	}

	@Override
	public void a(com.ironsource.c.d.b_2 placement) {

	}

	@Override
	public void b(boolean b) {

	}

	@Override
	public void a(l error) {
	
		// Set before reporting true, so a z_ callback that follows does not also report false.
		videoAdShowing = true;
	
		sns_bridge.showRewardBack(true);
	}

	@Override
	public void b(l error) {

	}

	@Override
	public void e(com.ironsource.c.d.b_2 placement) {

	}

	@Override
	public void c(com.ironsource.c.d.b_2 placement) {

	}


}
