/*
 * Shows a full-screen splash screen. It looks up the sg_splash layout and the splash_img view by
 * name at run time and fades the image from half to full opacity over two seconds. When the
 * animation ends, it starts this app's activity for the main action and finishes itself.
 */
package com.cynevel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class SplashActivity extends Activity{
	
	private void startMainActivity() {
		Intent intent = new Intent();
		// Limited to this package, so only an activity of this app declaring action ixderia.MAIN
		// receives it.
		intent.setAction("ixderia.MAIN");
		
		intent.setPackage(getPackageName());
		
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from the main activity does
		// not return here.
		finish();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// requestWindowFeature has to come before setContentView, which Android enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示窗口标题 
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );// 显示全屏
        
        // getIdentifier returns 0 for a name it cannot find, so the app must ship a layout named
        // sg_splash containing a view with id splash_img.
        this.setContentView(this.getResources().getIdentifier("sg_splash", "layout", this.getPackageName()));
        // 获得IMAGEVIEW
        ImageView splash_logo = findViewById(this.getResources().getIdentifier("splash_img", "id", this.getPackageName())); 
        
        // 创建动画AlphaAnimation:透明度动画
        AlphaAnimation fadeIn=new AlphaAnimation(0.5f,1.0f);
        // 设置动画时,完成需要使用的时间
        fadeIn.setDuration(2000);
        // 对imageview使用/启动动画
        splash_logo.startAnimation(fadeIn);
        
        // 为fadeIn设置动画监听器AnimationListener,然后在onAnimationEnd方法中监测fadeIn
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            	startMainActivity();
            }
            public void onAnimationRepeat(Animation animation) {
                 
            }
            public void onAnimationStart(Animation animation) {
                 
            }
        });
	}

}
