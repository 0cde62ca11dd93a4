/*
 * Activity that declares a share screen's state: a bitmap, an app name, one button per share
 * target plus a cancel button, and a Handler. The Handler is bound to the thread that creates the
 * activity, and its switch takes no action for message 1 or any other message. onClick, the
 * listener for the whole activity, has an empty body, and no method here assigns the buttons.
 */
package com.cyvirel.CartoonImage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

public class ShareHelperActivity extends Activity implements View.OnClickListener{
	private String LOG_TAG = "ShareHelperActivity";
	
	private Context mContext = null;
	private String mAppname = "ImageFactory";
	private Bitmap mBitmap;
	
	private Button mButtonFacebook;
	private Button mButtonQQHaoYou;
	private Button mButtonQQtouxiang;
	private Button mButtonPengyouquan;
	private Button mButtonLine;
	private Button mButtonSinaWeibo;
	private Button mButtonKakaoTalk;
	private Button mButtonTwitter;
	private Button mButtonInstagram;
	private Button mButtonCancle;
	private Button mButtonTumblr;
	private Button mButtonQZONE;
	private Button mButtonWeixin;
	private Button mButtonWhatsapp;
	
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what){
			case 1:
				
				break;
			default:
				break;
			}
		}
	};
	


	@Override
	public void onClick(View arg0) {
		
	}

}
