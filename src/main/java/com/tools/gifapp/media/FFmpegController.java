/*
 * Runs a bundled ffmpeg binary as a child process, both to turn videos into numbered PNG frames
 * and to build GIFs from such frames. installFfmpeg must have copied the binary into the private
 * bin dir first, since every command starts with that path. Each extraction first clears earlier
 * frames of the same base name from the image cache dir. It then runs ffmpeg there through execute
 * and lists the dir for files that isFrameOf accepts. makeGif reads those frames back through the
 * same relative name%04d.png pattern and writes the GIF under the given output dir.
 */
package com.tools.gifapp.media;

import android.content.Context;
import android.os.SystemClock;

import com.funny.gifmaker.R;
import com.tools.gifapp.GifApp;
import com.tools.gifapp.util.DebugLog;
import com.tools.gifapp.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class FFmpegController {
    private static final String TAG = "FFmpegController";

    /**
     * The image cache dir is the working directory, so relative names such as palettegen.png or
     * name%04d.png resolve there. Blocks until the process exits and returns its exit code. Its
     * output and log are read to the end, so a full pipe never blocks it, and its streams closed.
     */
    public static int execute(List<String> cmd) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder(cmd);
        String cacheDir = FileUtils.getImageCacheDir();
        FileUtils.ensureDirectory(cacheDir);
        builder.directory(new File(cacheDir));
        // Merging stderr into stdout lets the single read loop below drain ffmpeg's log, which
        // ffmpeg writes to stderr.
        builder.redirectErrorStream(true);
        Process process = builder.start();
        try (InputStream log = process.getInputStream(); OutputStream input = process.getOutputStream()) {
            byte[] buffer = new byte[4096];
            // The bytes read are discarded; only draining the pipe matters.
            while (log.read(buffer) != -1) {
            }
        }
        int exitvalue = process.waitFor();
        // Logged at error level whatever the value; callers treat 0 as success.
        DebugLog.error(TAG, "exit value is " + exitvalue);
        return exitvalue;
    }

    /**
     * A frame that an extraction of name writes: name and four digits, e.g. clip0001.png.
     */
    public static boolean isFrameOf(String fileName, String name) {
        // Pattern.quote makes the name match literally, so for name a.b the file axb0001.png is
        // rejected while a.b0001.png is accepted.
        return fileName.matches(Pattern.quote(name) + "\\d{4}\\.png");
    }

    /**
     * Frames left by an earlier extraction of name, e.g. clip0001.png, would be read with this
     * run's.
     */
    private static void deleteFrames(String name) {
        // listFiles returns null when the dir is missing or unreadable, hence the check.
        File[] files = new File(FileUtils.getImageCacheDir()).listFiles();
        if (files != null) {
            for (File cache : files) {
                if (isFrameOf(cache.getName(), name)) {
                    cache.delete();
                }
            }
        }
    }

    private static String getBinDir() {
        // Context.getDir creates the dir if needed, and the trailing separator lets callers append
        // ffmpeg directly.
        return GifApp.getInstance().getDir("bin", Context.MODE_PRIVATE) + File.separator;
    }

    /**
     * Frames are read as filename%04d.png from the image cache dir. A startNumber of -1 leaves
     * ffmpeg's default start and sets no frame limit. Returns the GIF path when ffmpeg exits with
     * 0, otherwise null.
     */
    public static String makeGif(String video,
                                 String output,
                                 String filename,
                                 String watermark,
                                 int width,
                                 int height,
                                 int startNumber,
                                 int vframes,
                                 int frameRate,
                                 int mode) throws IOException, InterruptedException {
        FileUtils.ensureDirectory(output);
        long uptimeMillis = SystemClock.uptimeMillis();
        // The uptime suffix gives each run its own name, e.g. clip plus 123456 gives
        // clip123456.gif.
        String gif = output + File.separator + filename + uptimeMillis + ".gif";
        File file = new File(gif);
        if (file.exists()) {
            file.delete();
        }
        List<String> command = new ArrayList<>();
        boolean palette = false;
        // Only an existing source ending in gif gets a palette. A palettegen run that fails leaves
        // palette false, and the GIF is then built without it.
        if (video != null && FileUtils.fileExists(video) && video.toLowerCase().endsWith("gif")) {
            long start = System.currentTimeMillis();
            command.add(getBinDir() + "ffmpeg");
            command.add("-i");
            command.add(video);
            command.add("-vf");
            command.add("palettegen");
            command.add("-y");
            // Relative, so it lands in the image cache dir; -y overwrites the previous run's
            // palette.
            command.add("palettegen.png");
            int at = execute(command);
            palette = (at == 0);
            DebugLog.error(TAG, "it cost" + (System.currentTimeMillis() - start) + "to get the palettegen");
            // The list is reused for the main command.
            command.clear();
        }
        command.add(getBinDir() + "ffmpeg");
        command.add("-framerate");
        command.add(String.valueOf(frameRate));
        // With startNumber 5, reading begins at filename0005.png.
        if (startNumber != -1) {
            command.add("-start_number");
            command.add(String.valueOf(startNumber));
        }
        command.add("-i");
        // Input 0: the numbered frames at frameRate.
        command.add(filename + "%04d.png");
        command.add("-i");
        // Input 1: the watermark image.
        command.add(watermark);
        if (palette) {
            command.add("-i");
            // Input 2: the palette, present only when palettegen succeeded.
            command.add("palettegen.png");
        }
        if (startNumber != -1) {
            command.add("-vframes");
            command.add(String.valueOf(vframes));
        }
        command.add("-filter_complex");
        String format;
        if (palette) {
            // Input 1 is scaled to width by height and overlaid at 0:0 on input 0, and the result
            // is then mapped through the palette of input 2.
            format = String.format("[1:v]scale=%d:%d[water];[0:v][water]overlay=0:0[x];[x][2:v] paletteuse", width, height);
        } else {
            format = String.format("[1:v]scale=%d:%d[water];[0:v][water]overlay=0:0", width, height);
        }
        // mode 2 plays the GIF backwards. -vframes limits only the output, so the range is trimmed
        // to its vframes frames before it is reversed.
        if (mode == 2) {
            // E.g. startNumber 5, vframes 20 and mode 2 append ,trim=end_frame=20,reverse; with
            // startNumber -1 only ,reverse is added.
            format += (startNumber != -1 ? ",trim=end_frame=" + vframes : "") + ",reverse";
        }
        command.add(format);
        command.add("-y");
        // qscale 1 asks ffmpeg for its highest quality setting.
        command.add("-qscale");
        command.add("1");
        command.add(gif);
        int result = FFmpegController.execute(command);
        // The path is returned only on exit code 0; otherwise null.
        return (result == 0) ? gif : null;
    }

    public static List<String> extractFrames(String video) throws IOException, InterruptedException {
        File file = new File(video);
        if (!file.exists()) {
            throw new FileNotFoundException(video);
        }
        // The text between the last slash and the last dot, e.g. /sdcard/DCIM/clip.mp4 gives clip.
        // A path with no dot makes substring throw StringIndexOutOfBoundsException.
        String name = video.substring(video.lastIndexOf("/") + 1, video.lastIndexOf("."));

        List<String> command = new ArrayList<>();
        command.add(getBinDir() + "ffmpeg");
        // Only keyframes are decoded, which keeps extraction fast.
        command.add("-skip_frame");
        command.add("nokey");
        command.add("-i");
        command.add(video);
        command.add("-vf");
        // The fps filter outputs one frame per second of video.
        command.add("fps=1");
        command.add(name + "%04d.png");
        deleteFrames(name);
        // The exit code is ignored; the result is whatever frames were written.
        execute(command);
        List<String> result = new ArrayList<>();
        // Only this run's frames are in the cache dir: name and four digits, e.g. clip0001.png.
        File[] files = new File(FileUtils.getImageCacheDir()).listFiles();
        if (files != null) {
            for (File cache : files) {
                if (isFrameOf(cache.getName(), name)) {
                    result.add(cache.getAbsolutePath());
                }
            }
        }
        return result;
    }

    public static List<String> extractClip(String video, int from, int to, int width, int height) throws IOException, InterruptedException {
        File origin = new File(video);
        if (!origin.exists()) {
            throw new FileNotFoundException(video);
        }
        String name = video.substring(video.lastIndexOf("/") + 1, video.lastIndexOf("."));

        // The cut goes to the video cache dir as nametemp.mp4, e.g. clip becomes cliptemp.mp4.
        String temp = new File(FileUtils.getVideoCacheDir(), name + "temp" + ".mp4").getAbsolutePath();

        List<String> command = new ArrayList<>();
        // cut the requested time range into a temp file
        String source = video;
        // A temp left from an earlier run is removed, so the exists check below sees only this
        // run's cut.
        FileUtils.deleteFile(temp);
        // The cut is skipped only when neither bound is given; then the whole video is used.
        if (from != 0 || to != 0) {
            command.add(getBinDir() + "ffmpeg");
            command.add("-i");
            command.add(source);
            command.add("-ss");
            // Times are whole seconds written as HH:MM:SS, e.g. 75 becomes 00:01:15.
            command.add(String.format("%02d:%02d:%02d", from / 3600, from / 60 % 60, from % 60));
            // A to of 0 sets no end bound, so the cut runs from from to the end of the video.
            if (to != 0) {
                command.add("-to");
                command.add(String.format("%02d:%02d:%02d", to / 3600, to / 60 % 60, to % 60));
            }
            // -an drops audio, and copying the video stream avoids re-encoding during the cut.
            command.add("-an");
            command.add("-vcodec");
            command.add("copy");
            command.add(temp);
            execute(command);
            command.clear();
        }
        // extract frames at 10 fps, optionally cropped to a square
        command.add(getBinDir() + "ffmpeg");
        command.add("-i");
        // If the cut was skipped or produced no file, the original video is read whole.
        if (FileUtils.fileExists(temp)) {
            command.add(temp);
        } else {
            command.add(source);
        }
        command.add("-r");
        // Output is sampled at 10 frames per second.
        command.add("10/1");
        if (width != 0) {
            command.add("-vf");
            // A square of side width at x 0, with height used as the vertical offset.
            command.add(String.format("crop=%d:%d:0:%d", width, width, height));
        }
        command.add(name + "%04d.png");
        deleteFrames(name);
        execute(command);

        // The temp cut is no longer needed once frames are written.
        FileUtils.deleteFile(temp);

        List<String> result = new ArrayList<>();
        File[] files = new File(FileUtils.getImageCacheDir()).listFiles();
        if (files != null) {
            for (File cache : files) {
                if (isFrameOf(cache.getName(), name)) {
                    result.add(cache.getAbsolutePath());
                }
            }
        }
        // Zero-padded numbers make text order equal frame order, e.g. clip0002 sorts before
        // clip0010.
        Collections.sort(result);
        return result;
    }

    /**
     * Copies the ffmpeg raw resource into the private bin dir, then marks it executable with chmod
     * 755. Skipped entirely when the file already exists. Errors are only printed, and a copy
     * that failed is deleted so that the next start installs it again.
     */
    public static void installFfmpeg(Context context) {
        File dir = context.getDir("bin", Context.MODE_PRIVATE);
        File file = new File(dir, "ffmpeg");
        try {
            if (!file.exists()) {
                file.createNewFile();
                try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                     InputStream open = context.getResources().openRawResource(R.raw.ffmpeg)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies until read returns -1, i.e. the end of the resource.
                    while ((len = open.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                }
                // The canonical path gives chmod an absolute path to the copied binary.
                String property = "chmod 755 " + file.getCanonicalPath();
                Runtime runtime = Runtime.getRuntime();
                if (runtime.exec(property).waitFor() != 0) {
                    DebugLog.error(TAG, "change permission failed");
                    file.delete();
                } else {
                    DebugLog.error(TAG, "change permission ok");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } catch (InterruptedException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * With no rate filter, ffmpeg writes every decoded frame, and the list comes back in directory
     * order, unsorted.
     */
    public static List<String> extractAllFrames(String video) throws IOException, InterruptedException {
        File file = new File(video);
        if (!file.exists()) {
            throw new FileNotFoundException(video);
        }
        String name = video.substring(video.lastIndexOf("/") + 1, video.lastIndexOf("."));

        List<String> command = new ArrayList<>();
        command.add(getBinDir() + "ffmpeg");
        command.add("-i");
        command.add(video);
        command.add(name + "%04d.png");
        deleteFrames(name);
        execute(command);
        List<String> result = new ArrayList<>();
        File[] files = new File(FileUtils.getImageCacheDir()).listFiles();
        if (files != null) {
            for (File cache : files) {
                if (isFrameOf(cache.getName(), name)) {
                    result.add(cache.getAbsolutePath());
                }
            }
        }
        return result;
    }
}
