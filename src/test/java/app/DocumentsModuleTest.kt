/*
 * Tests DocumentsModule's BatiSave functions against a content provider that keeps documents as
 * files in a temporary folder under the "docs" authority. The pick tests answer the
 * create-document request by hand with a result. The write test reads the written file back from
 * the folder. The size test makes the provider report a wrong size so the module's check fails.
 * The clipboard test reads the sensitive flag from the copied clip.
 */
package app

import android.app.Activity
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import app.documents.DocumentsModule
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocumentsModuleTest {
  /** A document provider over a folder; reportedSize, when set, is the size that query claims. */
  class FolderProvider : ContentProvider() {
    val dir: File = File.createTempFile("docs", "").also { it.delete(); it.mkdirs() }
    var reportedSize: Long? = null
    /**
     * The last path segment names the file, so target maps to out.txt inside dir.
     */
    fun file(uri: Uri) = File(dir, uri.lastPathSegment!!)
    override fun onCreate() = true
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
      ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
    /**
     * Only the name and size columns are returned, whatever projection is requested.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
      MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
        addRow(arrayOf(uri.lastPathSegment, reportedSize ?: file(uri).length()))
      }
    /**
     * Every method name deletes the file named by the "uri" extra, which is the provider's only
     * way to remove a file because delete does nothing.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
      file(extras!!.getParcelable<Uri>("uri")!!).delete()
      return Bundle()
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
  }

  private val host = Host(DocumentsModule::class.java)
  /**
   * The "docs" authority is the one that target's uri names.
   */
  private val provider = Robolectric.setupContentProvider(FolderProvider::class.java, "docs")
  private val target = "content://docs/document/out.txt"
  /**
   * Five bytes, which the write test expects back as the byte count.
   */
  private val source = File.createTempFile("src", ".txt").apply { writeText("hello") }

  @Test
  fun pickTargetWritesAndDiscards() {
    val picked = host.appContext.call("BatiSave", "pickTarget", "out.txt")
    val request = host.until { shadowOf(host.activity).nextStartedActivityForResult }
    assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
    assertEquals("out.txt", request.intent.getStringExtra(Intent.EXTRA_TITLE))
    // Answers the way the system picker would, with the chosen uri as the result data.
    shadowOf(host.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse(target)))
    assertEquals(target, host.await(picked))

    val written = host.call("BatiSave", "writeTo", target, "file://" + source.path) as Map<*, *>
    assertEquals("out.txt", written["name"])
    assertEquals(5L, written["bytes"])
    assertEquals("hello", File(provider.dir, "out.txt").readText())

    host.call("BatiSave", "discard", target)
    assertFalse(File(provider.dir, "out.txt").exists())
  }

  @Test
  fun cancelledPickGivesNull() {
    val picked = host.appContext.call("BatiSave", "pickTarget", "out.txt")
    val request = host.until { shadowOf(host.activity).nextStartedActivityForResult }
    // A cancelled result with no data makes DocumentPicker.parseResult return null.
    shadowOf(host.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
    assertEquals(null, host.await(picked))
  }

  @Test
  fun sizeMismatchDeletesTarget() {
    // The query now claims 99 bytes while the copy writes five, so the module's size check fails
    // with a message that names 99.
    provider.reportedSize = 99
    val error = runCatching { host.call("BatiSave", "writeTo", target, source.path) }.exceptionOrNull()
    assertTrue(error.toString(), error!!.message!!.contains("99 bytes"))
    // The mismatch also removes the target, through the provider's call.
    assertFalse(File(provider.dir, "out.txt").exists())
  }

  @Test
  fun copySensitiveFlagsTheClip() {
    host.call("BatiSave", "copySensitive", "secret")
    val clip = (host.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
    assertEquals("secret", clip.getItemAt(0).text)
    // The sensitive flag is stored in the clip description's extras.
    assertTrue(clip.description.extras.getBoolean(ClipDescription.EXTRA_IS_SENSITIVE))
  }
}
