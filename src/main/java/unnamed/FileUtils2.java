package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class FileUtils2 {

    /**
     * Root of shared external storage, read once when the class loads; the pre-API-29 branch of
     * saveToMediaStore builds its directory under it.
     */
    public static String externalStorageDir;
    public static String TAG = "FileUtils";

    static {
        externalStorageDir = Environment.getExternalStorageDirectory().toString();
    }

    /**
     * Streams sourcePath into targetPath, creating or overwriting it, in 1 KB chunks. Returns
     * targetPath, or null when the source can't be opened or any read or write throws; a failed
     * copy may leave a partial target file behind.
     */
    public static String copyFile(String sourcePath, String targetPath) {
        final File sourceFile = new File(sourcePath);
        final File targetFile = new File(targetPath);
        InputStream inputStream = null;
        try {
            // A missing source is logged and the method returns null before the target is opened.
            inputStream = new FileInputStream(sourceFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // try-with-resources closes the output stream on both exit paths; the input stream has
            // no such block, so it is closed by hand in the catch below and again after a full
            // copy.
            try (OutputStream outputStream = new FileOutputStream(targetFile)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    // read returns -1 at end of stream, which ends the loop.
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }

            }
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }
            return null;
        }
        // Reached only after a full copy; a close failure here is printed but the copy still
        // counts as a success.
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return targetPath;
    }

    /**
     * Copies an asset into the app directory and returns the path of the copy.
     */
    public static String copyAssetToFile(Context context, String fileName, String appDirectoryName) {

        // The target is <app dir>/<fileName>, so fileName serves both as the asset path and as the
        // output name.
        String outDir = getAppDirectory(appDirectoryName, context);
        File outFile = new File(outDir + File.separator + fileName);
        // An existing copy is removed first so the asset is always written fresh.
        if (outFile.exists()) {
            outFile.exists();
            outFile.delete();
            outFile.exists();
        }

        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(fileName);
            OutputStream outputStream = new FileOutputStream(outFile.getAbsoluteFile());
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }

            inputStream.close();
            outputStream.close();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The path is returned even when opening or copying the asset failed, since those errors
        // are only printed; this value alone doesn't tell the caller whether the copy succeeded.
        return outFile.getAbsolutePath();
    }

    public static File toFile(String path) {
        File file = new File(path);
        return path != null ? path.startsWith("file://") ? new File(path.replace("file://", "")) : file : file;
    }

    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }

        File file = new File(path.replace("file://", ""));
        if (file.exists() && file.isFile()) {
            StringBuilder sb = new StringBuilder();
            sb.append("deleted file: ");
            sb.append(file);

            file.delete();
        }
    }

    /**
     * Generate unique file name
     */
    public static String generateUniqueFileName(String name) {
        // Builds "<13 hex chars>_<name>" followed by the text made from "_file_" and
        // System.currentTimeMillis(). The UUID's 32 hex digits lose their dashes and only the
        // first 13 are kept, e.g. name "clip" gives something like 3f2a9c0b1d4e7_clip_file_ plus
        // the current time in milliseconds.
        String prefix = "";
        return
            prefix
                .concat(UUID.randomUUID().toString().replace("-", "").substring(0, 13))
                .concat("_")
                .concat(name)
                .concat(
                    StringUtils.newBuilderWithText("_file_")
                        .append(System.currentTimeMillis())
                        .toString()
                );
    }

    /**
     * get duration of certain file
     */
    public static String getDuration(File file) {
        // Returns the raw metadata string. It is "" when setDataSource throws a RuntimeException,
        // which is logged through ActivityUtils; otherwise it is whatever extractMetadata yields,
        // which may be null when the value is absent.
        String extractMetadata = "";
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
            extractMetadata = mediaMetadataRetriever.extractMetadata(9);
        } catch (RuntimeException e) {
            ActivityUtils.logException(new Throwable("FileUtils: getDuration" + e));
        }
        return extractMetadata;
    }

    /**
     * Get file extension from file path
     */
    public static String getFileExtension(String path) {
        // Null or empty input gives "". Otherwise the result is the text after the last '.', in
        // lower case, e.g. "/a/Clip.MP4" gives "mp4". With no '.', lastIndexOf is -1, so the whole
        // path comes back lowercased.
        if (path == null || path.length() == 0) {
            return "";
        }
        return path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
    }

    /**
     * Get file name from file path
     */
    public static String getFileName(String path) {
        // Returns the text after the last '/'; a path without '/' is returned whole. A null path
        // throws, since there is no null check.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * File name without folder and extension: "/a/b/song.mp3" gives "song"; a name without '.'
     * stays whole.
     */
    public static String getFileTitle(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static File toFileOrNull(String path) {
        if (path != null && path.length() != 0) {
            File file = new File(path.replace("file://", ""));
            return file;
        }
        return null;
    }

    /**
     * Reads the value through a file Uri and parses it as a long. The result is 0 when the source
     * can't be read, the value is missing (parseLong then throws on null) or the value isn't a
     * number. The retriever is released in finally on every path.
     */
    public static long getMediaDuration(Context context, File file) {
        long duration = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        String extractMetadata = "0";

        try {
            mediaMetadataRetriever.setDataSource(context, Uri.fromFile(file));
            extractMetadata = mediaMetadataRetriever.extractMetadata(9);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Throwable ignored) {
            }
        }

        try {
            duration = Long.parseLong(extractMetadata);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Like getMediaDuration, but takes any Uri the resolver can open. Returns 0 for null
     * arguments, a missing or empty value, or any error; the three catch blocks all end the same
     * way.
     */
    public static long getUriDuration(Context context, Uri uri) {
        if (context == null || uri == null) return 0;

        long defDuration = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(context, uri);
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A null or empty value becomes 0 instead of reaching parseLong.
            defDuration =
                (durationStr != null && !durationStr.isEmpty())
                    ? Long.parseLong(durationStr)
                    : 0;
            mmr.release();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        } catch (SecurityException e) {
            e.printStackTrace();
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
        return defDuration;
    }

    public static boolean fileExists(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return new File(path.replace("file://", "")).exists();
    }

    /**
     * True only for the extensions mp4 and 3gp, matched after lowercasing, so "A.MP4" counts. The
     * boxed result is never null.
     */
    public static Boolean isVideoFile(String path) {
        boolean
            isVideo =
            path != null
                && !path.isEmpty()
                && (
                getFileExtension(path).equals("mp4")
                    || getFileExtension(path).equals("3gp")
            );
        return isVideo;
    }

    /**
     * Creates a pending MediaStore entry for the file and returns its uri, or "" on failure.
     * Below Android 10 creates the directory on external storage and returns its path.
     */
    public static String saveToMediaStore(
        Context context,
        String directoryName,
        String fileName,
        String mimeType,
        String tag
    ) {
        // API 29 and up go through MediaStore with relative paths; older versions skip to the
        // plain directory creation at the end.
        if (Build.VERSION.SDK_INT >= 29) {
            // If the context isn't a valid activity, the method falls through to the "" return.
            if (ActivityUtils.isActivityValid(context)) {
                ContentValues contentValue = new ContentValues();

                ContentResolver contentResolver = context.getContentResolver();

                Uri contentUri = null;
                String pendingColumn = "is_pending";

                String fileType = null;
                // mimeType must not be null, since isEmpty is called on it. The checks run in
                // order: video (not "audio/" and containing mp4, 3gp or mkv), then audio, then
                // image. For example, "video/mp4" is video, "audio/mp4" is audio and "image/png"
                // is image; a type matching none leaves fileType null, so nothing is inserted.
                if (!mimeType.isEmpty()) {
                    if (!mimeType.startsWith("audio/") && (mimeType.contains("mp4") || mimeType.contains("3gp") || mimeType.contains("mkv"))) {
                        fileType = "video";
                    } else if (
                        mimeType.startsWith("audio/") ||
                            mimeType.contains("mp3") ||
                            mimeType.contains("ogg") ||
                            mimeType.contains("wav") ||
                            mimeType.contains("aac") ||
                            mimeType.contains("mpeg") ||
                            mimeType.contains("amr") ||
                            mimeType.contains("m4a")
                    ) {
                        fileType = "audio";
                    } else if (
                        mimeType.contains("jpg") ||
                            mimeType.contains("jpeg") ||
                            mimeType.contains("png") ||
                            mimeType.contains("gif")
                    ) {
                        fileType = "image";
                    }
                }

                if (fileType != null && !fileType.isEmpty()) {

                    // Each type gets its display name and a relative path under its standard
                    // shared folder, e.g. audio with directoryName "MyApp" goes to Music/MyApp.
                    switch (fileType) {
                        case "audio":
                            contentValue.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName);
                            contentValue.put(
                                MediaStore.Audio.Media.RELATIVE_PATH,
                                android.os.Environment.DIRECTORY_MUSIC +
                                    File.separator +
                                    directoryName
                            );
                            break;
                        case "image":
                            contentValue.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                            contentValue.put(
                                MediaStore.Images.Media.RELATIVE_PATH,
                                android.os.Environment.DIRECTORY_PICTURES +
                                    File.separator +
                                    directoryName
                            );
                            break;
                        case "video":
                            contentValue.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                            contentValue.put(
                                MediaStore.Video.Media.RELATIVE_PATH,
                                android.os.Environment.DIRECTORY_MOVIES +
                                    File.separator +
                                    directoryName
                            );
                            break;
                        default:
                            pendingColumn = "";
                            break;
                    }

                    // Marking the row pending keeps it hidden from other apps until the flag is
                    // set back to 0 after the insert.
                    if (!pendingColumn.isEmpty()) {
                        contentValue.put(pendingColumn, Integer.valueOf(1));
                    }
                    contentValue.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

                    final Set<String> externalVolumeList = MediaStore.getExternalVolumeNames(context);
                    if (externalVolumeList != null && !externalVolumeList.isEmpty()) {
                        final String volumeName;
                        final List<String> volumeNames = new ArrayList<>(externalVolumeList);
                        if (volumeNames.size() <= 0) {
                            return "";
                        }

                        // The primary external volume is preferred; otherwise the first name in
                        // the set's iteration order is used.
                        volumeName = volumeNames.contains(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                            ? MediaStore.VOLUME_EXTERNAL_PRIMARY
                            : volumeNames.get(0);

                        if (volumeName != null && !volumeName.isEmpty()) {

                            switch (fileType) {
                                case "audio":
                                    contentUri = MediaStore.Audio.Media.getContentUri(volumeName);
                                    break;
                                case "image":
                                    contentUri = MediaStore.Images.Media.getContentUri(volumeName);
                                    break;
                                case "video":
                                    contentUri = MediaStore.Video.Media.getContentUri(volumeName);
                                    break;
                                default:
                                    contentUri = null;
                                    break;
                            }
                        }

                        if (contentResolver != null && contentUri != null) {

                            // A content Uri with no authority, or with a scheme other than
                            // content, is reported to Crashlytics with a message from
                            // ActivityUtils.buildErrorMessage, and "" is returned without
                            // inserting.
                            if (contentUri.getAuthority() == null || contentUri
                                .getAuthority()
                                .isEmpty()) {
                                String message =
                                    ActivityUtils.buildErrorMessage(context,
                                        tag,
                                        contentUri,
                                        contentValue,
                                        "Uri hasn't Authenticate.");

                                if (FirebaseCrashlytics.getInstance() != null) {
                                    FirebaseCrashlytics
                                        .getInstance()
                                        .recordException(new Throwable(message));
                                }

                                return "";
                            }

                            String scheme = contentUri.getScheme();
                            if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                                String message =
                                    ActivityUtils.buildErrorMessage(context,
                                        tag,
                                        contentUri,
                                        contentValue,
                                        StringUtils.concatTwoTexts(
                                            "Scheme is not valid : ",
                                            scheme
                                        ));
                                if (FirebaseCrashlytics.getInstance() != null) {
                                    FirebaseCrashlytics
                                        .getInstance()
                                        .recordException(new Throwable(message));
                                }

                                return "";
                            }

                            // insert returns null on failure; the method then falls through and
                            // returns "".
                            Uri uri = contentResolver.insert(contentUri, contentValue);
                            if (uri != null) {

                                try {
                                    // Opening and closing the stream writes no bytes, so the entry
                                    // stays empty for the caller to fill through the returned uri
                                    // string.
                                    OutputStream outputStream =
                                        contentResolver.openOutputStream(uri);
                                    if (outputStream != null) {
                                        outputStream.flush();
                                        outputStream.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();

                                    String message = e.getMessage();
                                }
                                // Clearing the values first means the update changes only the
                                // pending flag, which publishes the entry.
                                contentValue.clear();
                                contentValue.put(pendingColumn, Integer.valueOf(0));
                                contentResolver.update(uri, contentValue, null, null);

                                // Unlike the pre-29 branch, the result here is a content Uri
                                // string, not a file path.
                                return uri.toString();
                            }

                        }

                        contentValue.clear();
                        if (!pendingColumn.isEmpty()) {
                            contentValue.put(pendingColumn, Integer.valueOf(0));
                        }

                    } else {
                        // A null or empty volume set is reported to Crashlytics through
                        // StringUtils instead of being thrown.
                        StringUtils.recordMessageException(
                            StringUtils.appendThreeTexts(
                                StringUtils.newBuilderFiveTexts(
                                    "Title : ",
                                    "externalVolumeList not found",
                                    "\nFunction : ",
                                    "makeDirectory",
                                    "\nError : "
                                ),
                                externalVolumeList != null
                                    ? externalVolumeList.toString()
                                    : "null",
                                "\nApi_name : ",
                                "externalVolumeList is empty or null"
                            ),
                            FirebaseCrashlytics.getInstance()
                        );

                    }
                }

            }
            return "";
        }

        // Before API 29 only the directory externalStorageDir/directoryName is created, and its
        // absolute path is returned; fileName, mimeType and tag are not used on this path.
        File file = new File(StringUtils.appendThreeTexts(
            new StringBuilder(),
            externalStorageDir,
            "/",
            directoryName
        ));

        if (!file.exists()) {
            file.getName();
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns <filesDir>/<appDirectoryName>, creating it and any missing parents. Returns "" when
     * ActivityUtils.isActivityValid rejects the context.
     */
    public static String getAppDirectory(String appDirectoryName, Context context) {
        String externalPath = "";
        if (ActivityUtils.isActivityValid(context)) {

            File file =
                new File(
                    context.getFilesDir().getAbsolutePath() +
                        "/" +
                        appDirectoryName
                );

            if (!file.exists()) {
                file.getName();
                file.mkdirs();
            }
            externalPath = file.getAbsolutePath();
        }

        return externalPath;
    }

    /**
     * Writes the bitmap at quality 100 to <app dir>/<fileName>.png and returns its absolute path.
     * Returns null for a null context or any write error. The ".png" suffix is added whatever
     * compressFormat is, and an existing file with that name is deleted first.
     */
    public static String saveBitmap(
        Context context,
        Bitmap bitmap,
        String directoryName,
        String fileName,
        Bitmap.CompressFormat compressFormat
    ) {
        if (context == null) {
            return null;
        }

        String appDirectoryName = getAppDirectory(directoryName, context);
        File file =
            new File(
                StringUtils.appendThreeTexts(
                    new StringBuilder()
                        .append(appDirectoryName),
                    File.separator,
                    fileName,
                    ".png"
                )
            );

        if (file.exists()) {
            file.exists();
            file.delete();
            file.exists();
        }

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(compressFormat, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            file.getAbsolutePath();
        } catch (Throwable e) {
            e.printStackTrace();
            String message = e.getMessage();
            return null;
        }

        return file.getAbsolutePath();
    }

    public static String addFilePrefix(String path) {
        if (path != null && path.length() > 0 && !path.startsWith("file://")) {
            return
                StringUtils.concatTwoTexts(
                    "file://",
                    path
                );
        }
        return path;
    }
}
