/*
 * Shows the agreement screen and waits for a choice: agreeing records it and goes back to the
 * splash; disagreeing ends every screen of the task and starts nothing.
 */
package org.cocos2dx.javascript.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sihai.wodaluosizeiliu.nearme.gamecenter.R;

import org.cocos2dx.javascript.oppoAD.SplashActivity;
import org.cocos2dx.javascript.utils.SharedInfoService;

/** The privacy gate: the user agreement and privacy policy, to agree to or not. */
public class ProtocolActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        findViewById(R.id.protocol_agree).setOnClickListener(v -> {
            // Saved before the splash starts, so the splash reads the user as agreed and does not
            // send them here again.
            SharedInfoService.getInstance(this).setIsAgreeProtocol(true);
            // No action: the splash lets it through and asks for the permissions itself.
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        });
        // finishAffinity closes this screen and the ones below it in the task, so the app leaves
        // without opening another.
        findViewById(R.id.protocol_disagree).setOnClickListener(v -> finishAffinity());
    }
}
