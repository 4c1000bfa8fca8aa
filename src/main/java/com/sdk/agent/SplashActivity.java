/*
 * Shows a logo screen for one second, then makes sure the storage and phone-state permissions are
 * granted before starting the game's Application activity and finishing itself. The wait is timed
 * by an animation whose end callback calls checkPermissions. On Android M and later, any missing
 * permissions are requested and the flow resumes in onRequestPermissionsResult under
 * PERMISSION_CODE. If any permission is refused, a dialog that cannot be dismissed offers to ask
 * again or to close the screen.
 */
package com.sdk.agent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zenravio.s80.guopan.Application;
import com.zenravio.s80.guopan.R;

import java.util.ArrayList;

public class SplashActivity extends Activity {
    private final static int PERMISSION_CODE = 220190430;
    /**
     * Flags that hide the navigation and status bars; sticky immersive mode hides them again after
     * the user briefly reveals them.
     */
    private final static int NAVIGATION_HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.logo);

        ImageView logo = findViewById(R.id.img_logo);
        // Alpha runs from 1.0 to 1.0, so the logo stays fully visible and the animation only times
        // the 1000 ms wait.
        AlphaAnimation logoAnimation = new AlphaAnimation(1.0f, 1.0f);
        Log.i("闪屏", "!!!!!!!!!!!!!!!!!!!!!!!!");


        logoAnimation.setDuration(1000);
        logo.startAnimation(logoAnimation);
        logoAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When permissions are still missing, checkPermissions has already requested them,
                // and the game starts from onRequestPermissionsResult instead.
                if (checkPermissions()) {
                    skipToGame();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void skipToGame() {
        Intent intent = new Intent(this, Application.class);
        startActivity(intent);
        // Finishing removes the splash screen, so Back from the game does not return to it.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CODE:
                // The game starts only when every requested permission is granted.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    //用户允许改权限,0表示允许,-1表示拒绝
                    Log.d("sdki", "onRequestPermissionsResult: suc");

                    skipToGame();
                } else {
                    Log.d("sdki", "onRequestPermissionsResult: err");


                    //带确认框
                    new AlertDialog.Builder(this)
                            .setTitle("授权")
                            .setMessage("是否对应用进行授权?")
                            .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Asks again only for the permissions still missing; the
                                    // answer comes back to this method.
                                    checkPermissions();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining closes the splash screen without starting the
                                    // game.
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true when nothing needs asking: below Android M, permissions are granted at install
     * time; otherwise it defers to checkAndRequestPermissions.
     */
    private boolean checkPermissions() {
        //android6.0以后动态授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permission = new ArrayList<String>();
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permission.add(Manifest.permission.READ_PHONE_STATE);//用于登陆
            if (checkAndRequestPermissions(permission)) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true only when every listed permission is already granted. Otherwise it requests
     * just the missing ones and returns false; for example, with storage granted but phone state
     * not, only READ_PHONE_STATE is requested.
     */
    private boolean checkAndRequestPermissions(ArrayList<String> permission) {
        ArrayList<String> permissionsList = new ArrayList<String>();

        for (String p : permission) {
            int result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(p);
            }
        }
        if (permissionsList.size() == 0) {//所有权限都已授予
            return true;
        }

        String[] mPermissionList = new String[permissionsList.size()];
        permissionsList.toArray(mPermissionList);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(mPermissionList, PERMISSION_CODE);
        }

        return false;
    }


    public void hideNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Writes the flags only when the current visibility differs from exactly
            // NAVIGATION_HIDDEN, so a view already in that state is left untouched.
            if (getWindow().getDecorView().getSystemUiVisibility() != NAVIGATION_HIDDEN) {
                getWindow().getDecorView().setSystemUiVisibility(NAVIGATION_HIDDEN);
            }
        }
    }

    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
