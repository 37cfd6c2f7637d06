/*
 * Splash screen that decides whether the game may start. onCreate shows a full-screen splash and
 * keeps the query of any launch URI, and onResume waits two seconds before routeFromSplash
 * compares the stored privacy flag and version code with the current ones. If the user agreed for
 * this exact version, the game activity starts at once with the launch URI and its query.
 * Otherwise a privacy dialog with links to the terms and policy pages is shown, and its buttons
 * store the answer together with the current version code.
 */
package com.jallezo.lrs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.extend.SPUtil;
import com.game.extend.Utils;

import org.cocos2dx.javascript.AppActivity;

public class MainActivity extends Activity {

    /**
     * Version code saved when the dialog was last answered; it reads as 0 when nothing was saved,
     * and the flag then reads as false, so a first launch always shows the dialog.
     */
    private long savedVersionCode;

    private long currentVersionCode;

    private String privacyKey = "sp_privacy";

    private String versionCodeKey = "sp_version_code";

    private boolean privacyAccepted = false;

    /**
     * Query of the launch URI, forwarded as the schemeQuery extra; it stays empty when the app was
     * opened without a URI.
     */
    private String schemeQuery = "";

    /**
     * Created on the main thread along with the activity, so the delayed routing runs on the UI
     * thread.
     */
    private Handler handler = new Handler();

    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            routeFromSplash();
        }
    };

    /**
     * Runs two seconds after onResume. An answer stored for another version counts as unanswered:
     * an agreement saved at version code 5 shows the dialog again after an update to 6.
     */
    private void routeFromSplash(){
        currentVersionCode = Utils.getAppVersionCode(this);
        savedVersionCode = (long)SPUtil.get(this, versionCodeKey, 0L);
        privacyAccepted = (boolean)SPUtil.get(this, privacyKey, false);
        if(privacyAccepted && savedVersionCode == currentVersionCode){
            Intent _intent = new Intent(this, AppActivity.class);
            // NEW_TASK with CLEAR_TASK starts the game in a cleared task; this activity does not
            // call finish itself.
            _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            _intent.putExtra("schemeQuery", schemeQuery);
            // The original launch URI is passed on as well, and it is null when none was given.
            _intent.setData(getIntent().getData());
            startActivity(_intent);
        }else{
            showPrivacyDialog();
            getWindow().getDecorView().setBackgroundResource(R.drawable.splashBackground);
            ImageView splashImageView = findViewById(R.id.splashImage);
            // Hiding the splash image also stops onResume from restarting the timer, for example
            // on return from the terms page, so the dialog is not built a second time.
            splashImageView.setVisibility(View.GONE);
        }
    }

     /**
     * 设置系统ui显示方式
     * @param enabled true:布局延伸到状态栏 false:沉浸式全屏(隐藏状态栏和导航栏)
     */
    private void setImmersiveMode(boolean enabled){
        if(enabled){
            // 布局延伸到状态栏区域
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else{
            // 设置系统ui可见性和交互方式
            int uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // 隐藏导航栏
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    /**
     * Builds the dialog text with two colored, clickable ranges. Both link texts must occur in
     * privacyMessage, because indexOf gives their start and a missing one gives -1, which setSpan
     * rejects.
     */
    private void showPrivacyDialog(){
        final PrivacyDialog privacyDialog = new PrivacyDialog(MainActivity.this);
        TextView messageText = privacyDialog.findViewById(R.id.messageText);
        TextView disagreeButton = privacyDialog.findViewById(R.id.disagreeButton);
        TextView agreeButton = privacyDialog.findViewById(R.id.agreeButton);
        privacyDialog.show();

        String message = getResources().getString(R.string.privacyMessage);
        String buttonTermsText = getResources().getString(R.string.termsLinkText);
        String buttonPrivacyText = getResources().getString(R.string.policyLinkText);
        int startIdx = message.indexOf(buttonTermsText);
        int endIdx = message.indexOf(buttonPrivacyText);
        SpannableString ss = new SpannableString(message);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.linkColor)), startIdx,  startIdx + buttonTermsText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.linkColor)), endIdx,  endIdx + buttonPrivacyText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理内容文字点击事件
                Intent _intent = new Intent(MainActivity.this, TermsActivity.class);
                startActivity(_intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);  //去掉下划线
            }
        }, startIdx, startIdx + buttonTermsText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理内容文字点击事件
                Intent _intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                startActivity(_intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);  //去掉下划线
            }
        }, endIdx, endIdx + buttonPrivacyText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight removes the pressed background.
        messageText.setHighlightColor(Color.TRANSPARENT);
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        messageText.setText(ss);

        // Sizes the dialog to 80% of the screen width and 65% of its height, truncated; on a
        // 1080×1920 screen that is 864×1248 pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = privacyDialog.getWindow().getAttributes();
        params.height = (int)(dm.heightPixels * 0.65);
        params.width = (int)(dm.widthPixels * 0.80);

        privacyDialog.getWindow().setAttributes(params);
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyDialog.dismiss();
                // Declining is saved for the current version and the activity closes, so the next
                // launch asks again.
                SPUtil.put(MainActivity.this, versionCodeKey, currentVersionCode);
                SPUtil.put(MainActivity.this, privacyKey, false);
                finish();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyDialog.dismiss();
                // Agreeing stores true with the current version, which lets later launches skip
                // the dialog until the version code changes.
                SPUtil.put(MainActivity.this, versionCodeKey, currentVersionCode);
                SPUtil.put(MainActivity.this, privacyKey, true);
                // 启动AppActivity
                Intent _intent = new Intent(MainActivity.this, AppActivity.class);
                _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                _intent.putExtra("schemeQuery", schemeQuery);
                _intent.setData(getIntent().getData());
                startActivity(_intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashLayout);

        // 设置背景色和系统ui可见性
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        setImmersiveMode(false);

        // These push extras are only printed; nothing else reads them.
        String message = getIntent().getStringExtra("com.avoscloud.Data");
        String channel =getIntent().getStringExtra("com.avoscloud.Channel");
        System.out.println("message=" + message + ", channel=" + channel);
        Log.d("message", "message");

        if(getIntent() != null){
            Uri uri = getIntent().getData();
            // Without a URI the method ends here and schemeQuery stays empty; the splash timer
            // still starts in onResume.
            if(uri == null){
                return;
            }
            schemeQuery = uri.getQuery();
            Log.e("Scheme", "url: "+uri);
            Log.e("Scheme", "scheme: "+uri.getScheme());
            Log.e("Scheme", "host: "+uri.getHost());
            Log.e("Scheme", "port: "+uri.getPort());
            Log.e("Scheme", "path: "+uri.getPath());
            Log.e("Scheme", "query: "+uri.getQuery());
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // onPause cancels the wait, so it starts again here until the splash has routed.
        if(findViewById(R.id.splashImage).getVisibility() == View.VISIBLE){
            handler.postDelayed(launchRunnable, 2000);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        handler.removeCallbacks(launchRunnable);
    }

}
