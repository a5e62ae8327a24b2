/*
 * Hosts the game as the engine activity. onCreate creates and initializes the SDKDelegate that
 * handles SDK commands, and GameCallIntoCustom turns a JSON request from the game into a PhotoView
 * launch with the image details as extras. The other overrides only call through to the base
 * class.
 */
package com.dravirel.xjhx;

import Common.EngineActivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import org.json.JSONObject;

public class UnityPlayerActivity extends EngineActivity

{


	public  Bundle  savedInstanceState;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Requested before super.onCreate, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		this.savedInstanceState=savedInstanceState;
        // The delegate is created after super.onCreate, so its Init, which posts SDK setup to the
        // UI thread, receives the created activity.
        mSdkDelegate=new SDKDelegate();
        mSdkDelegate.Init(this);





	}


	@Override
	protected void onDestroy ()
	{

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{

		super.onPause();
	}

	@Override
	protected void onResume()
	{

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public  void   GameCallIntoCustom(String  data)
	{
		try {
			// data must contain module and func. Only the PhonePhoto module acts, and any missing
			// key or parse error is logged and dropped.
			JSONObject object = new JSONObject(data);
			String module = object.getString("module");
			String function = object.getString("func");
			if (module.equals("PhonePhoto")) {
				String imagePath = object.getString("imagePath");
                String imageName = object.getString("imageName");
                // Width and height are read and forwarded as strings, without parsing them as
                // numbers.
                String imageWidth = object.getString("imageWidth");
                String imageHeight = object.getString("imageHeight");

                Intent intent = new Intent(getApplicationContext(), PhotoView.class);
                // The func value is passed on as the "type" extra for PhotoView.
                intent.putExtra("type",function);
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("imageName", imageName);
                intent.putExtra("imageWidth", imageWidth);
                intent.putExtra("imageHeight", imageHeight);
                this.startActivity(intent);
			}
		} catch (Exception e) {
			Log.e("GameCallIntoCustom", e.toString());
		}

	}


	@Override
	public  void   onConfigurationChanged(Configuration  newCfg)
	{
		super.onConfigurationChanged(newCfg);
	}

	@Override
	public  void   onWindowFocusChanged(boolean  hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}


	@Override
	public  boolean  dispatchKeyEvent(KeyEvent  event)
	{
		return super.dispatchKeyEvent(event);
	}
}
