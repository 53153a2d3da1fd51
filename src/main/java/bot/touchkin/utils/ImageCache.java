/*
 * Keeps one bitmap as a PNG file, smile.png, in an images folder under the app cache directory,
 * and reads it back. SaveBitmapTask writes the bitmap on a background thread and reports to a
 * SaveCallback on the main thread; loadSmileImage later decodes the same file into an ImageView.
 * The singleton's directory comes from the Context passed on the first getInstance call. The task
 * builds the same path from its own Context.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {


    private static ImageCache instance;
    /**
     * Static and set only when the singleton is first created, so later getInstance calls with
     * another Context keep the first directory.
     */
    private static File imagesDir;

    private ImageCache() {

    }

    public static ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
            imagesDir = new File(context.getCacheDir(), "images");
        }
        return instance;
    }

    /**
     * Loads the cached smile image from the cache directory into the specified {@link ImageView}.
     *
     * @param data      unused
     * @param imageView the view where the image should be displayed
     */

    public void loadSmileImage(String data, ImageView imageView) {
        // Names the same file that SaveBitmapTask writes; if it is missing, decodeFile returns
        // null and the view gets a null bitmap.
        File file = new File(imagesDir, String.format("/%s", "smile.png"));
        try {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());

        }

    }

    public static class SaveBitmapTask extends AsyncTask {
        SaveCallback callback;
        File imagesDir;

        /**
         * Creates the images folder up front so the FileOutputStream in saveBitmap has a parent
         * directory to write into.
         */
        public SaveBitmapTask(Context context, SaveCallback saveCallback) {
            callback = saveCallback;
            imagesDir = new File(context.getCacheDir(), "images");
            if (!imagesDir.exists()) {
                imagesDir.mkdirs();
            }
        }

        /**
         * Writes only the first bitmap as PNG at quality 100, replacing any earlier smile.png. The
         * method returns the directory, not the file, even when the write failed and the error was
         * only logged.
         */
        protected File saveBitmap(Bitmap... params) {
            try {
                FileOutputStream fos = new FileOutputStream(imagesDir + "/smile.png");
                params[0].compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (IOException exc) {
                Logger.log("EXCEPTION", exc.getMessage());
            }
            return imagesDir;
        }

        /**
         * Runs on the main thread by way of onPostExecute, so the callback may touch views; the
         * callback must be non-null.
         */
        protected void notifyResult(File result) {
            super.onPostExecute(result);
            callback.onBitmapSaved(result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw AsyncTask passes its params array straight through, so execute must be given
            // a Bitmap as the first argument.
            return saveBitmap((Bitmap) params[0]);
        }


        @Override
        protected void onPostExecute(Object o) {
            notifyResult((File) o);
        }

        public interface SaveCallback {
            void onBitmapSaved(File file);
        }
    }

}
