/*
 * Replacement for the Android FFmpeg wrapper: runs Debian's ffmpeg with the given arguments off
 * the main thread, one run at a time. The listener hears, on the main thread and after execute
 * has returned: onStart, onProgress for each line of output (ffmpeg ends its progress lines with
 * a carriage return), onSuccess or onFailure by exit code with the whole output, then onFinish.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FfmpegRunner {
    private static FfmpegRunner instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FfmpegRunner getInstance(Context context) {
        if (instance == null) {
            instance = new FfmpegRunner();
        }
        return instance;
    }

    /**
     * A call made while another run is still going is queued on the single worker thread and runs
     * after it, unlike the Android FFmpeg wrapper, which throws
     * FFmpegCommandAlreadyRunningException.
     */
    public void execute(final String[] args, final FfmpegListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runFfmpeg(args, listener);
            }
        });
    }

    private void runFfmpeg(String[] args, final FfmpegListener listener) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args));
        final StringBuilder output = new StringBuilder();
        int exitCode;
        try {
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(new File("/dev/null"))
                    .start();
            Reader reader = new InputStreamReader(process.getInputStream());
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                output.append((char) c);
                if (c == '\n' || c == '\r') {
                    postProgress(line, listener);
                } else {
                    line.append((char) c);
                }
            }
            postProgress(line, listener);
            exitCode = process.waitFor();
        } catch (IOException e) {
            output.append(e.getMessage());
            exitCode = -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exitCode = -1;
        }
        final boolean success = exitCode == 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onSuccess(output.toString());
                } else {
                    listener.onFailure(output.toString());
                }
                listener.onFinish();
            }
        });
    }

    private void postProgress(StringBuilder line, final FfmpegListener listener) {
        if (line.length() == 0) {
            return;
        }
        final String text = line.toString();
        line.setLength(0);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(text);
            }
        });
    }
}
