package com.melredor.sdk;

import android.content.Intent;
import android.net.Uri;

final class Updater {

    /**
     * Opens the new package's url, where the browser downloads it.
     */
    void GoUpdatePackage(String url) {
        MLSDK.getInstance().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
