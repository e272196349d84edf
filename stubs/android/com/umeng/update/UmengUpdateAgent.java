// Stand-in for the Umeng update SDK, which no registry serves: the update check, which does
// nothing (no update is ever offered).
package com.umeng.update;

import android.content.Context;

/**
 * Update check entry point; a no-op.
 */
public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
