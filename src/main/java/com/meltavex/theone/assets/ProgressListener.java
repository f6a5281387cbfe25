/*
 * Callback the AssetsManager work methods use to report a total, then a running count.
 */
package com.meltavex.theone.assets;

interface ProgressListener {
    void reportTotal(int total);
    void reportProgress(int count);
}
