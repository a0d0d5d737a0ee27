/*
 * Exposes an Expo module named "BatiSave" whose four async functions let JavaScript pick a target
 * document, delete a document, copy a local file into a document and put text on the clipboard.
 * pickTarget hands its input to DocumentPicker through a launcher and returns the picker's String
 * result. discard and writeTo parse the URI string and run a task on the IO dispatcher.
 * WriteToDocumentTask copies the file, checks the reported size and returns the document's name
 * and byte count. The launcher is assigned while activity contracts are registered, so that must
 * happen before pickTarget runs.
 */
package app.documents

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.PersistableBundle
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import expo.modules.kotlin.activityresult.AppContextActivityResultLauncher
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class DocumentsModule : Module() {
  /**
   * Being lateinit, reading this before RegisterActivityContracts assigns it throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var launcher: AppContextActivityResultLauncher<String, String>

  override fun definition() = ModuleDefinition {
    Name("BatiSave")

    // The picker is registered with the activity contracts; pickTarget awaits its result.
    RegisterActivityContracts {
      launcher = registerForActivityResult(DocumentPicker())
    }

    AsyncFunction("pickTarget") Coroutine { input: String ->
      try {
        // The picker's String result becomes the resolved value of pickTarget.
        launcher.launch(input)
      } catch (e: ActivityNotFoundException) {
        // Raised when no activity can handle the launch, turning the platform exception into the
        // module's own error.
        throw LauncherNotFoundException()
      }
    }

    AsyncFunction("discard") Coroutine { uri: String ->
      withContext(Dispatchers.IO) { DeleteDocumentTask(this@DocumentsModule, uri).invokeWith(this) }
    }

    AsyncFunction("writeTo") Coroutine { uri: String, source: String ->
      withContext(Dispatchers.IO) { WriteToDocumentTask(this@DocumentsModule, uri, source).invokeWith(this) }
    }

    AsyncFunction("copySensitive") { value: String ->
      val context = appContext.reactContext ?: throw Exceptions.ReactContextLost()
      val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      // The clip label is left empty; only the text matters.
      val clip = ClipData.newPlainText("", value)
      // EXTRA_IS_SENSITIVE exists only from API 33, so older devices get the clip without the
      // flag.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        clip.description.extras = PersistableBundle().apply {
          putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
        }
      }
      clipboard.setPrimaryClip(clip)
    }
  }
}

private class DeleteDocumentTask(
  private val module: DocumentsModule,
  private val uri: String
) {
  suspend fun invokeWith(scope: CoroutineScope) {
    val context = module.appContext.reactContext ?: throw Exceptions.ReactContextLost()
    val resolver = context.contentResolver ?: throw Exceptions.ReactContextLost()
    // Any failure is swallowed, so discard resolves even when the document could not be deleted.
    runCatching { DocumentsContract.deleteDocument(resolver, Uri.parse(uri)) }
  }
}
/**
 * Copies the file at source into the document at uri and confirms the provider reports the same
 * size.
 */
private class WriteToDocumentTask(
  private val module: DocumentsModule,
  private val uri: String,
  private val source: String
) {
  suspend fun invokeWith(scope: CoroutineScope): Map<String, Any?> {
    val context = module.appContext.reactContext ?: throw Exceptions.ReactContextLost()
    val resolver = context.contentResolver ?: throw Exceptions.ReactContextLost()
    val parsed = Uri.parse(uri)
    try {
      // Mode "wt" truncates, so a 500-byte source written over an 800-byte document leaves 500
      // bytes. copyTo returns the byte count as a Long.
      val bytes = resolver.openOutputStream(parsed, "wt")?.use { out ->
        FileInputStream(File(source.removePrefix("file://"))).use { it.copyTo(out) }
      } ?: throw IllegalStateException("Could not open the destination")
      // The size is queried again, up to ten times 200 ms apart, while it differs from the bytes
      // written; a missing size ends the wait.
      var displayName: String? = null
      var size: Long? = null
      for (attempt in 0 until 10) {
        // Blocks the thread, which is acceptable because writeTo runs this on Dispatchers.IO.
        if (attempt > 0) Thread.sleep(200)
        resolver.query(parsed, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
          ?.use { cursor ->
            if (cursor.moveToFirst()) {
              displayName = cursor.getString(0)
              size = if (cursor.isNull(1)) null else cursor.getLong(1)
            }
          }
        if (size == null || size == bytes) break
      }
      // After the last retry, a reported 4096 against 5000 written bytes throws here, and the
      // catch below deletes the document.
      size?.let { if (it != bytes) throw IllegalStateException("The destination holds $it bytes, $bytes were written") }
      // The name falls back to the URI's last path segment, or an empty string when there is none.
      return mapOf(
        "name" to (displayName ?: parsed.lastPathSegment.orEmpty()),
        "bytes" to bytes
      )
    } catch (e: Exception) {
      // The partly written document is removed before the error is passed on.
      runCatching { DocumentsContract.deleteDocument(resolver, parsed) }
      // The original exception is rethrown unchanged, so the caller still sees the open failure or
      // the size mismatch.
      throw e
    }
  }
}
