/*
 * Encodes RetrofitServiceManager's current base URL as a 480 by 480 QR matrix and paints it pixel
 * by pixel into a bitmap. It shows the bitmap with the link as the title. The share button sends
 * the link as plain text through a chooser.
 */
package com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ld.sport.R
import com.ld.sport.http.RetrofitServiceManager

/** The app's share link as a QR code, with a button that hands the link to the share sheet. */
class ShareQrCodeDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read each time the dialog is built, so a dialog opened after a line switch shares the
        // new line.
        val link = RetrofitServiceManager.getInstance().baseUrl
        val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 480, 480)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
        // Each set matrix bit becomes a black pixel and each clear one white; RGB_565 suffices
        // since only these two colours appear.
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(link)
            .setView(ImageView(requireContext()).apply { setImageBitmap(bitmap) })
            .setPositiveButton(R.string.share) { _, _ ->
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
                startActivity(Intent.createChooser(intent, getString(R.string.share)))
            }
            .create()
    }
}
