package io.privonor.core.net;

/** Progress of a download: bytes so far and the total (-1 when unknown). */
public interface ProgressListener {
    /**
     * The counts are ints, so a download above about 2 GB cannot be reported.
     */
    void onProgress(int downloaded, int total);
}
