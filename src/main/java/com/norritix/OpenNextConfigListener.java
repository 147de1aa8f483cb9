/*
 * On click, starts the initconfig1 screen from initconfig0's base context, then finishes
 * initconfig0 so that going back does not return to it.
 */
package com.norritix;

import android.content.Intent;
import android.view.View;

class OpenNextConfigListener implements View.OnClickListener {

    final initconfig0 config;

    OpenNextConfigListener(initconfig0 config) {
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(config.getBaseContext(), initconfig1.class);
        config.startActivity(intent);
        config.finish();
    }
}
