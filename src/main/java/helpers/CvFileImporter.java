/*
 * Imports the single CV file a user picks into a private cv directory under the app's files
 * directory, and also reports on or deletes files there by name. importCvAsync wraps
 * importCvFromUri in an RxJava Single. That method takes the file name from the content provider's
 * display name and copies the bytes, reading from the content URI or, if that cannot be opened,
 * from a file path equal to the display name. After a successful copy it deletes the other files
 * that were in the directory before. Imports return a success flag paired with the file's
 * FileCvInfo.
 */
package helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Pair;

import app.util2.DebugLog;
import app.util2.ListUtils;
import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos_common.model.FileCvInfo;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CvFileImporter {

    // region Private Methods
    private boolean copyToFile(Context context, Uri sourceUri, File sourceFile, File destinationFile) {

        // Returns true only when an input stream was opened and copied completely to the
        // destination. The finally block closes both streams whichever path is taken.
        boolean   success = false;
        InputStream is = null;
        FileOutputStream  os = null;

        try {

            // Open Input Stream
            is = openOriginInputStream(context, sourceUri);

            // The content resolver is tried first. Only if it cannot open the URI does the code
            // treat the display name as a file path.
            if (is == null) {
                is = openFileInputStream(sourceFile);
            }

            if (is != null) {

                try {

                    // Recreate the destination file
                    if (destinationFile.exists()) destinationFile.delete();
                    destinationFile.createNewFile();

                    // Open Output Stream
                    os = new FileOutputStream(destinationFile);

                    // Copies in 1024-byte chunks until read reports the end of the stream.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = is.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }

                    // Done!
                    success = true;

                } catch (IOException e) {
                    // A write failure leaves success false, so importCvFromUri skips the cleanup
                    // and returns no file info.
                    DebugLog.logDebugMessage("Failed writing new file: " + e);
                }
            }

        } finally {
            ListUtils.closeQuietly(is);
            ListUtils.closeQuietly(os);
        }

        return success;
    }

    /**
     * Asks the content provider for the display name and takes the first column of the first row.
     * If the query returns no cursor, the URI's path is used instead.
     */
    private String getDisplayName(Context context, Uri uri) {

        final String[] projection = {OpenableColumns.DISPLAY_NAME};

        ContentResolver cr          = context.getContentResolver();
        Cursor          returnCursor = cr.query(uri, projection, null, null, null);
        String          name;

        if (returnCursor == null) {
            name = uri.getPath();
        } else {
            returnCursor.moveToFirst();
            name = returnCursor.getString(0);
            returnCursor.close();
        }

        return name;
    }

    /**
     * Deletes the named file from the cv directory. It emits true in every case, even when the
     * name is empty or the file does not exist.
     */
    private static void deleteCvFile(String fileName, SingleEmitter<Boolean> emitter) {

        if (!ListUtils.isEmpty(fileName)) {
            Context context = AppCore.getAppContext();

            // Delete File
            new File(new File(context.getFilesDir(), "cv"), fileName).delete();
        }

        emitter.onSuccess(true);
    }

    private void processUri(Uri sourceUri, SingleEmitter<Pair<Boolean,FileCvInfo>> emitter) {
        emitter.onSuccess(importCvFromUri(sourceUri));
    }

    private InputStream openOriginInputStream(Context context, Uri uri) {

        try {
            return context.getContentResolver().openInputStream(uri);

        } catch(Exception e) {
            DebugLog.logDebugMessage("Failed openOriginInputStream sourceUri: [" + uri.toString() + "] " + e);
        }

        return null;
    }

    private InputStream openFileInputStream(File file) {

        try {
            return new FileInputStream(file);

        } catch(Exception e) {
            DebugLog.logDebugMessage("Failed openOriginInputStream source file: " + e);
        }

        return null;
    }

    /**
     * An existing file reports its size and last-modified time; a missing one reports only its
     * name and a false flag.
     */
    private static FileCvInfo getFileCvInfo(File file)  {
        FileCvInfo cv;
        boolean exists = file.exists();
        if (exists) {
            long length = file.length();
            long lastModified = file.lastModified();
            cv = new FileCvInfo(file.getName(), length, lastModified, true);
        } else {
            cv = new FileCvInfo(file.getName(), false);
        }
        return cv;
    }

    /**
     * Looks up, in the cv directory, the name that ListUtils.getFileName takes from cvPath.
     * Returns null when that name is empty.
     */
    public static FileCvInfo getCvInfo(String cvPath)  {

        FileCvInfo fileCvInfo = null;
        String fileName = ListUtils.getFileName(cvPath);

        if (!ListUtils.isEmpty(fileName)){

            Context context = AppCore.getAppContext();

            File cvDirectory = new File(context.getFilesDir(), "cv");

            fileCvInfo = getFileCvInfo(new File(cvDirectory, fileName));
        }

        return fileCvInfo;
    }

    private Pair<Boolean, FileCvInfo> importCvFromUri(Uri sourceUri) {
       Context context = AppCore.getAppContext();

        String displayName = getDisplayName(context, sourceUri);
        String fileName = ListUtils.isEmpty(displayName) ?  null : ListUtils.getFileName(displayName);
        // The display name is also kept as a path, so copyToFile can read it directly when the URI
        // cannot be opened.
        File sourceFile = ListUtils.isEmpty(displayName) ? null : new File(displayName);
        File destinationFile = null;
        boolean success = false;

        if (!ListUtils.isEmpty(fileName)){

            File destinationDirectory = new File(context.getFilesDir(), "cv");

            if (!destinationDirectory.exists()) {
                destinationDirectory.mkdirs();
            }

            // The listing is taken before the copy, so the cleanup loop sees only files that
            // already existed.
            String[] existingFiles = destinationDirectory.list();

            // Create destination file
            destinationFile = new File(destinationDirectory, fileName);

            // Copy to destination
            success = copyToFile(context, sourceUri, sourceFile, destinationFile);

            if (success) {

                // Remove other cvs (by now we only support one)
                for(String file : existingFiles){

                    // For example, importing Cv.pdf into a directory holding old.docx and cv.pdf
                    // deletes only old.docx, because cv.pdf matches the new name when case is
                    // ignored.
                    if (!ListUtils.isEmpty(file) && !fileName.equalsIgnoreCase(file)) {

                        // Delete file
                        new File(destinationDirectory, file).delete();
                    }
                }
            }
        }

        // File info is read back only after a successful copy. Any failure, including an empty
        // file name, gives the pair (false, null).
        FileCvInfo cv = destinationFile != null && success ? getFileCvInfo(destinationFile) : null;
        return new Pair<Boolean, FileCvInfo>(success, cv);
    }
    //endregion

    public Single<Boolean> deleteFileAsync(String fileName) {
        // Nothing runs until the Single is subscribed, and the work then runs on whatever
        // scheduler the caller picks.
        return Single.create(emitter -> deleteCvFile(fileName, emitter));
    }

    public Single<Pair<Boolean,FileCvInfo>> importCvAsync(Uri uri) {
        return Single.create(emitter -> processUri(uri, emitter));
    }
}
