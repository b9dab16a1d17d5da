/*
 * Replacement for the Android FFmpeg wrapper's listener (see FfmpegRunner).
 */
package unnamed;

public interface FfmpegListener {
    void onStart();

    void onProgress(String output);

    void onSuccess(String output);

    void onFailure(String output);

    void onFinish();
}
