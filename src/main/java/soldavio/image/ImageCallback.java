/*
 * Two separate entry points, so a receiver handles a drawable resource id and a file Uri each in
 * its own way.
 */
package soldavio.image;

import android.net.Uri;

/**
 * Receives a background image on the main thread: the SDK's own drawable when there is no image
 * to show, otherwise the file downloaded into the cache folder.
 */
public interface ImageCallback {

    void onResourceLoaded(int resId);

    void onUriLoaded(Uri uri);
}
