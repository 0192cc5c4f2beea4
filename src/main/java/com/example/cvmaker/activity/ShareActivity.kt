/*
 * Shows a preview of the CV held in MyCVManager.tmpCV, saves it as a one-page PDF and shares that
 * PDF. Save and Share both open a name popup, and onPopupDismissed picks how to save. Below
 * Android 10 it writes straight into public Documents through startCreating. From Android 10 it
 * opens the system document picker, and the chosen URI reaches startCreating through
 * onActivityResult. startCreating renders the views to cached images with savePreview, then
 * saveAsPDF embeds the image in a page and sets pdfUri. runShare and pdfUri are the state that
 * links a Share press to the end of that background save.
 */
package com.example.cvmaker.activity

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.ads.events.FA
import com.example.cvmaker.MasterAppCompatActivity
import com.example.cvmaker.R
import com.example.cvmaker.data.Template
import com.example.cvmaker.helper.MyCVManager
import com.example.cvmaker.helper.Utils
import com.example.cvmaker.popups.EnterCVNamePopup
import com.example.cvmaker.popups.PopupDialog
import com.github.loadingview.LoadingView
import com.itextpdf.text.Document
import com.itextpdf.text.Image
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfWriter
import com.lmntrx.android.library.livin.missme.ProgressDialog
import com.tomergoldst.tooltips.ToolTip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import com.google.firebase.perf.FirebasePerformance

class ShareActivity : MasterAppCompatActivity(), PopupDialog.IPopupDialog {
    /**
     * Set when Share is pressed before any PDF exists, so a successful save ends by sharing
     * instead of showing a toast; it is cleared only after a successful save.
     */
    internal var runShare = false
    /**
     * Holds the URI of the last PDF written successfully; pdfSaved is derived from it.
     */
    internal var pdfUri: Uri? = null
    internal val pdfSaved get() = pdfUri != null
    /**
     * The full CV bitmap is scaled by this before it becomes the PDF page, so an 800x1200 view
     * gives a 1600x2400 image and page.
     */
    private val ScaleFactor = 2
    /**
     * Read once when the activity is constructed; naming, preview file ids and the logged skin all
     * use this same object.
     */
    internal val mCV = MyCVManager.tmpCV
    private lateinit var savePopup: EnterCVNamePopup
    private lateinit var progressDialog: ProgressDialog



    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)

        initBanner()
        findViewById<LoadingView>(R.id.loadingView).start()

        findViewById<ImageView>(R.id.btnBack).setOnClickListener({
            onBackPressed()
        })

        findViewById<Button>(R.id.btnSave).setOnClickListener({
            FA.log("Save_Pressed", null, null)
            save()
        })

        findViewById<ImageView>(R.id.btnShare).setOnClickListener({
            FA.log("Share_Pressed", null, null)
            if (pdfSaved)
                sharePDF()
            else {
                runShare = true
                save()
            }
        })

        findViewById<ImageView>(R.id.btnShare).postDelayed(
            {
                Utils.showTip("TipShare",
                    findViewById(R.id.btnShare),
                    findViewById(R.id.headerCL),
                    "Share or print PDF",
                    ToolTip.POSITION_LEFT_TO)
            }, 1_000
        )

        // The popup starts with the current CV name; the activity implements
        // PopupDialog.IPopupDialog, and onPopupDismissed is where a non-null result starts a save.
        savePopup = EnterCVNamePopup(this, "PDF Name", mCV.name, "Enter CV name")
        progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)
        progressDialog.setMessage("Creating PDF...")


        // The template view is added 50 ms after onCreate, and the loading animation started above
        // is stopped only once it is in place.
        Handler().postDelayed(
            {
                findViewById<ConstraintLayout>(R.id.previewCL).addView(Template(mCV).getView(this, findViewById(R.id.previewCL)))
                findViewById<LoadingView>(R.id.loadingView).stop()

            }, 50
        )

    }

    /**
     * If interstitial 3 is shown, finishing waits for interstitialClosed(3); otherwise the
     * activity finishes at once.
     */
    override fun onBackPressed() {
        progressDialog.onBackPressed {
            if (!showInterstitial(3))
                finish()
        }

    }


    /**
     * Permission request code 10 is answered in onRequestPermissionsResult, but the popup is shown
     * here without waiting for the answer; the isShowing check keeps a second press from reopening
     * it.
     */
    private fun save() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
        }
        if (!savePopup.isShowing) {
            savePopup.setData(mCV.name)
            savePopup.show()
        }
    }

    internal fun saveAsPDF(uri: Uri) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
        }

        // A new attempt is saved only once it is written, so a failure after an earlier save shows.
        pdfUri = null
        val imageFile = File(cacheDir, "temp.png")
        // Without the temp.png written by savePreview this returns with pdfUri still null, so
        // startCreating reports a failure.
        if (!imageFile.exists()) return

        val image = Image.getInstance(imageFile.path)
        image.alignment = 5
        val w = image.width
        val h = image.height
        // Zero margins and a page the size of the image make the image fill exactly one page; a
        // 1600x2400 image gives a 1600x2400 page.
        val border = Rectangle(w.toFloat(), h.toFloat())

        val document = Document(border, 0f, 0f, 0f, 0f)
        // ContentResolver accepts both the file URI built below Android 10 and the content URI
        // from the picker. A null descriptor skips the block, and pdfUri is assigned last, so a
        // throw before it leaves the save marked as failed.
        contentResolver.openFileDescriptor(uri, "w")?.use {
            val out = FileOutputStream(it.fileDescriptor)
            PdfWriter.getInstance(document, out)
            document.open()
            document.add(image)
            document.close()
            imageFile.delete()
            pdfUri = uri
        }
    }

    /**
     * The picker's answer returns to onActivityResult under CREATE_FILE.
     */
    private fun createFile(name: String) {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/pdf"
            // Provide file name
            putExtra(Intent.EXTRA_TITLE, name)
        }
        startActivityForResult(intent, CREATE_FILE)
    }


    /**
     * Scrolling to the top is done first so that both captures start at the top of the CV. The
     * small preview is stored as quality-50 JPEG under the CV id, and the scaled full CV is stored
     * as lossless temp.png for saveAsPDF. Write errors are only printed.
     */
    internal fun savePreview() {
        findViewById<ScrollView>(R.id.templateSV).scrollTo(0, 0)

        val previewB = Utils.getBitmapFromView(findViewById<ConstraintLayout>(R.id.previewCL))
        val fullB = Utils.getBitmapFromView(findViewById<View>(R.id.fullCV))
        val previewBHQ = Bitmap.createScaledBitmap(fullB, fullB.width * ScaleFactor, fullB.height * ScaleFactor, true)


        try {
            FileOutputStream(File(cacheDir, "preview_${mCV.id}.jpg")).use { previewB.compress(Bitmap.CompressFormat.JPEG, 50, it) }
            FileOutputStream(File(cacheDir, "temp.png")).use { previewBHQ.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    internal fun sharePDF() {
        // A document saved through the system picker is shared under the URI it was saved to; one
        // written straight into public Documents is looked up there under the current CV name.
        val file = File(Environment.getExternalStoragePublicDirectory("Documents"), mCV.name + ".pdf")
        val savedUri = pdfUri?.takeIf { it.scheme == ContentResolver.SCHEME_CONTENT }
        if (savedUri == null && !file.exists()) {
            Toast.makeText(this, "No PDF file found. You need to save it first", Toast.LENGTH_LONG).show()
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        // A plain file is passed to other apps through the FileProvider authority
        // "<packageName>.provider" rather than as a file URI.
        val uri = savedUri ?: FileProvider.getUriForFile(this, "$packageName.provider", file)
        try {
            intent.setDataAndType(uri, "application/pdf")
            // Opening in a viewer is tried first; with no viewer installed, the catch offers a
            // send chooser for the same URI. Both use request code 11.
            startActivityForResult(intent, 11)
        } catch (e: ActivityNotFoundException) {
            val share = Intent(Intent.ACTION_SEND);
            share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            share.type = "application/pdf";
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, "Share File");
            startActivityForResult(Intent.createChooser(share, "Share File"), 11)
        }
    }

    /**
     * A null result means the popup was cancelled and nothing happens. Otherwise the name is
     * stored on mCV before either branch, so the file name and a later share lookup both use it.
     */
    override fun onPopupDismissed(dialog: PopupDialog, result: Any?) {
        if (result != null) {
                progressDialog.show()
                mCV.name = result.toString()

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                {
                    try {
                        val pdfFolder = Environment.getExternalStoragePublicDirectory("Documents")
                        if (!pdfFolder.exists()) {
                            //Create a folder
                            pdfFolder.mkdirs()
                        }

                        // For the name "Resume" this is Documents/Resume.pdf in public external
                        // storage.
                        val uri = Uri.fromFile(File(pdfFolder.toString() + "/" + mCV.name + ".pdf"))
                        startCreating(uri)
                    } catch (e: Exception) {
                        Log.i("", "")
                    }
                } else {
                    createFile(mCV.name + ".pdf")
                }
        }
    }

    fun startCreating(uri: Uri) {
        // The PDF is built off the main thread; savePreview reads the views on the main thread, and
        // the Toast/dialog/share steps go back through runOnUiThread.
        GlobalScope.launch {
            val trace = FirebasePerformance.getInstance().newTrace("trace_creating_pdf")
            trace.start()
            // savePreview must finish before saveAsPDF because it writes the temp.png that
            // saveAsPDF reads; withContext waits for it.
            MyCVManager.saveTmp()
            withContext(Dispatchers.Main) { savePreview() }
            // A location that cannot be written leaves pdfSaved false, so the failure is shown.
            try { saveAsPDF(uri) } catch (e: Exception) { e.printStackTrace() }
            trace.stop()
            FA.log("Layout_Picked", "skin", mCV.skin.toString())

            runOnUiThread {
                progressDialog.dismiss()
                // After a plain save, interstitial 4 is tried first; when it is shown,
                // interstitialClosed(4) shows the same toast instead. After a failed save,
                // runShare stays set for the next attempt.
                if (pdfSaved) {
                    if (runShare)
                        sharePDF()
                    else {
                        if (!showInterstitial(4))
                            Toast.makeText(this@ShareActivity, "PDF saved in Documents folder", Toast.LENGTH_LONG).show()
                    }
                    runShare = false
                } else
                    Toast.makeText(this@ShareActivity, "There was problem creating PDF. Please try again", Toast.LENGTH_LONG).show()
            }
        }

    }

    companion object {
        /**
         * Distinguishes the picker result from request code 11, which is used by the viewer and
         * the share chooser.
         */
        const val CREATE_FILE = 1
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            10 -> {
                // A denial does nothing further; only a grant reopens the name popup, if it is not
                // already showing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!savePopup.isShowing)
                        savePopup.show()
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 11) {
            // Returning from the viewer or the chooser shows interstitial 5 whatever the result
            // code.
            showInterstitial(5)
        }
        // A cancelled document picker or one with no URI creates nothing and closes the progress
        // dialog.
        if (requestCode == CREATE_FILE) {
            // The result data contains a URI for the document or directory that
            // the user selected.
            val uri = data?.data
            if (resultCode == Activity.RESULT_OK && uri != null) {
                // Perform operations on the document using its URI.
                startCreating(uri)
            } else
                progressDialog.dismiss()
        }
    }

    /**
     * Id 3 comes from onBackPressed and id 4 from a finished save; any other id is ignored.
     */
    override fun interstitialClosed(id: Int) {
        when (id) {
            3 -> finish()
            4 -> Toast.makeText(this, "PDF saved in Documents folder", Toast.LENGTH_LONG).show()
        }
    }

}
