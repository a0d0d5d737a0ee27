package app.documents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import expo.modules.kotlin.activityresult.AppContextActivityResultContract;
import expo.modules.kotlin.exception.CodedException;

/**
 * Opens the system's create-document picker with the input as the suggested file name, and gives
 * the chosen uri as a string, or null when the picker was cancelled.
 */
public class DocumentPicker implements AppContextActivityResultContract<String, String> {
    @Override
    public Intent createIntent(Context context, String input) {
        return new Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_TITLE, input);
    }

    @Override
    public String parseResult(String input, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null || intent.getData() == null) {
            return null;
        }
        return intent.getData().toString();
    }
}

class LauncherNotFoundException extends CodedException {
    LauncherNotFoundException() {
        super("No activity can pick a document", null);
    }
}
