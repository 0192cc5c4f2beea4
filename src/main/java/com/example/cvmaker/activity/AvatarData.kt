/*
 * Lets the user pick a profile photo from the gallery, crop it to a square with UCrop and keep the
 * cropped file's path. The path lives in avatar until save copies it to mCV.profilePicture, and
 * display shows either it or a placeholder. Control runs from btnChoose to pickFromGallery, which
 * requests read permission and retries once it is granted. It continues through the gallery result
 * and startCrop to the crop result in onActivityResult, which sets avatar and redraws.
 */
package com.example.cvmaker.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ads.events.FA
import com.example.cvmaker.R
import com.example.cvmaker.helper.MyCVManager
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.activity_avatar.*
import java.io.File

class AvatarData : DataActivity() {


    private val READ_PERMISSION = 1
    private val WRITE_PERMISSION = 2
    private val GALLERY_REQ_CODE = 10
    /**
     * Working photo path. An empty string means no photo, which both display and btnRemoveAvatar
     * rely on.
     */
    private var avatar: String = mCV.profilePicture
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_avatar)
        setListeners()
        display()

        findViewById<EditText>(R.id.editSectionName).setText(mCV.sections["Photo"])
        findViewById<EditText>(R.id.editSectionName).setSelection((mCV.sections["Photo"]!!).length)

    }

    override fun setListeners() {
        super.setListeners()

        btnChoose.setOnClickListener {
            pickFromGallery()
        }

        btnRemoveAvatar.setOnClickListener {
            avatar = ""
            display()
        }
    }

    override fun display() {
        if (!avatar.isBlank()) {
            // Caching is skipped because every crop for a CV is written to the same file name, so
            // a cached bitmap could show the previous crop.
            Glide.with(this)
                .load(avatar)
                .optionalCircleCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)

                .skipMemoryCache(true)
                .into(imgAvatar)

            btnRemoveAvatar.visibility = View.VISIBLE
        } else {
            imgAvatar.setImageResource(R.drawable.no_avatar)
            btnRemoveAvatar.visibility = View.INVISIBLE
        }
    }

    override fun save(): Boolean {
        FA.log("Save_Data", "section", "Photo")

        mCV.profilePicture = avatar
        val title = findViewById<EditText>(R.id.editSectionName).text.toString()
        mCV.sections["Photo"] =  if(title.isBlank()) "Photo" else title

        return true
    }

    private fun pickFromGallery() {
        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            val galleryIntent =
                Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
            startActivityForResult(galleryIntent, GALLERY_REQ_CODE)
        } else
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                READ_PERMISSION
            )
    }

    private fun startCrop(uri: Uri) {
        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            == PackageManager.PERMISSION_DENIED
        ) {

            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_PERMISSION
            )

        }
        // The crop goes to a file in cacheDir named after MyCVManager.tmpCV's id; for example, id
        // 7 gives profile_picture_7.png. A new crop replaces the old file.
        val destinationUri = Uri.fromFile(
            File(
                cacheDir,
                "profile_picture_${MyCVManager.tmpCV.id}.png"
            )
        )
        // The result comes back to onActivityResult with the request code UCrop.REQUEST_CROP.
        UCrop.of(uri, destinationUri)
            .withAspectRatio(1f, 1f)

            .start(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // Only a granted read request is acted on: pickFromGallery runs again and now passes its
        // permission check. Any other code, WRITE_PERMISSION included, goes to super.
        when (requestCode) {
            READ_PERMISSION -> {

                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    pickFromGallery()

                }

            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {

                GALLERY_REQ_CODE -> {
                    // A missing data Uri means no image came back, so the user sees a toast and no
                    // crop starts.
                    val fileUri = data?.data
                    if (fileUri != null) {
                        startCrop(fileUri)
                    } else {
                        Toast.makeText(
                            this,
                            "cannot_retrieve_selected_image",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }


                UCrop.REQUEST_CROP -> data?.let {
                    val resultUri = UCrop.getOutput(it)
                    if (resultUri != null) {
                        // The destination is a file Uri, so path yields a filesystem path that
                        // Glide can load.
                        avatar = resultUri.path!!
                        display()
                    }
                }

            }

        }

        // Cropping failed
        if (resultCode == UCrop.RESULT_ERROR) {
            // UCrop reports failure with its own result code, outside the RESULT_OK branch, and
            // the error Throwable is read from the returned intent.
            Log.e("AvatarData", "Cropping failed", UCrop.getError(data!!))
            Toast.makeText(this, "Cannot crop the selected image", Toast.LENGTH_SHORT).show()
        }
    }


}
