/*
 * Saves a PDF. The activity is started through createIntent with a file name and URL, and it
 * passes both to PdfDownloader.startDownload along with a launcher registered for
 * StartActivityForResult. handleFileResult then writes the PDF to the Uri returned by the launched
 * activity. No content view is set, and the activity finishes when an extra is missing, when the
 * launched activity does not return RESULT_OK, or after a successful save.
 */
package bot.touchkin.ui.coach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import bot.touchkin.R;
import bot.touchkin.utils.PdfDownloader;

public class FileDownloadActivity extends androidx.appcompat.app.AppCompatActivity {

    public static Intent createIntent(Context context, String fileName, String fileUrl) {
        Intent intent = new Intent(context, FileDownloadActivity.class);
        intent.putExtra("fileName", fileName);
        // The URL travels under the key "fileId", which onCreate reads back.
        intent.putExtra("fileId", fileUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(null);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.app_status_bar));
        }
        String fileName = getIntent().getStringExtra("fileName");
        String fileId = getIntent().getStringExtra("fileId");
        if (fileName != null && fileId != null) {
            // The launcher is registered during onCreate, before the activity is started, as the
            // Activity Result API requires.
            PdfDownloader.startDownload(fileName, fileId, this, registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleFileResult));
        } else {
            finish();
        }
    }

    private void handleFileResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // A RESULT_OK without a data Uri shows the error toast and leaves the activity open.
            if (result.getData() != null && result.getData().getData() != null) {
                PdfDownloader.writePdfToUri(this, result.getData().getData());
                Toast.makeText(this, R.string.file_saved_success, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, R.string.file_save_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            finish();
        }
    }
}
