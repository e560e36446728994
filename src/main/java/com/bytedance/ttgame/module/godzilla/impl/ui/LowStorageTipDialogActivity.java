package com.bytedance.ttgame.module.godzilla.impl.ui;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.ttgame.main.R;

/** Tells the player the storage is full; its button closes it. */
public class LowStorageTipDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsdk_low_storage_tip_dialog);
        // The button only finishes this activity; it does not free any storage.
        findViewById(R.id.gsdk_low_storage_ok).setOnClickListener(v -> finish());
    }
}
