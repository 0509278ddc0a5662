/*
 * Asks the server for the current app version and, when an update applies, shows UpdataDialog to
 * download and install the package. checkVersion subscribes to the version request, registers a
 * progress callback on the shared DownLoadManager, and then shows the dialog. The dialog button's
 * current text decides whether a click starts the download or installs the file. The file name
 * reported by the download is kept in the companion's name, so a later install click can rebuild
 * the path, and installAPK hands the file to the system installer.
 */
package com.ld.sport.ui.main.updata

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import com.ld.sport.R
import com.ld.sport.http.TicketControllerLoader
import com.ld.sport.http.bean.VersionBean
import com.ld.sport.http.core.BaseResponse
import com.ld.sport.http.core.ErrorHandleSubscriber
import com.ld.sport.http.core.RxErrorHandler
import com.ld.sport.http.download.DownLoadManager
import com.ld.sport.http.download.ProgressCallBack
import com.ld.sport.ui.language.LanguageManager
import com.ld.sport.ui.utils.AppSPUtils
import com.luck.picture.lib.tools.SPUtils
import com.luck.picture.lib.tools.ToastUtils
import io.reactivex.Observable
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException

class CheckVersionDialogUtils {
    companion object {
        /**
         * onCheckSuccess runs on every successful response. download runs after the dialog is
         * shown, success runs when no update applies or the user picks later, and fail runs after
         * a request error.
         */
        fun checkVersion(context: Context, fragmentManager: FragmentManager, success: () -> Unit = {}, download: () -> Unit, fail: () -> Unit, onCheckSuccess: () -> Unit = {}) {
            var observable: Observable<BaseResponse<VersionBean>> = TicketControllerLoader.getInstance().checkVersion(context.packageName)
            var handler = RxErrorHandler.newInstance(context)
            observable.subscribe(object : ErrorHandleSubscriber<BaseResponse<VersionBean>>(handler) {
                override fun onNext(t: BaseResponse<VersionBean>) {
                    onCheckSuccess()
                    var data = t.data
                    try {
                        // A NameNotFoundException from reading the installed versionName is only
                        // logged, and then none of success, download or fail runs.
                        if (UpdataUtils.updateApp(context.packageManager.getPackageInfo(context.packageName, 0).versionName, data.version)) {
                            val listener = View.OnClickListener {
                                // The button text doubles as state. The update label switches the
                                // text to the downloading label and starts loading data.link. The
                                // install label installs the file named by name. Any other text
                                // does nothing.
                                var tv = it as TextView
                                if (tv.text.toString() == LanguageManager.getString(R.string.update_now_level)) {
                                    tv.text = LanguageManager.getString(R.string.downloading_now)
                                    DownLoadManager.getInstance()
                                            .load(data.link)
                                } else if (tv.text.toString() == LanguageManager.getString(R.string.now_install)) {
                                    installAPK(context, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/appname/" + name, name)
                                }
                            }
                            var laterListener = View.OnClickListener {
                                success()
                            }
                            var updataDialog = UpdataDialog(data, listener,laterListener)
                            // Downloads are saved under the appname subdirectory of the app's
                            // external downloads folder, and the app name is passed along too.
                            DownLoadManager.getInstance()
                                    .setCallBackListener(object : ProgressCallBack<ResponseBody>(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/appname/", context.getString(R.string.app_name)) {
                                        override fun progress(progress: Long, total: Long) {
                                            (context as Activity).runOnUiThread {
                                                // Multiplying before dividing keeps integer
                                                // precision: 512 of 2048 bytes gives 512*100/2048 =
                                                // 25.
                                                updataDialog.setProgress((progress * 100 / total).toInt(), 100)
                                            }
                                        }

                                        override fun onError(e: Throwable) {
                                            e.printStackTrace()
                                            // Brings back the button row, hides the progress bar
                                            // and resets the button label.
                                            updataDialog.getDialog()?.findViewById<LinearLayout>(R.id.ll_now_update)?.setVisibility(View.VISIBLE)
                                            updataDialog.getDialog()?.findViewById<FrameLayout>(R.id.fl_progress)?.setVisibility(View.GONE)
                                            updataDialog.setNowText(LanguageManager.getString(R.string.update_now))


                                            ToastUtils.s(context, LanguageManager.getString(R.string.download_fail))
                                        }

                                        override fun onSuccess(t: ResponseBody) {

                                        }

                                        override fun onName(t: String) {
                                            // Stored first so that listener's install branch can
                                            // find the file if the user taps install later.
                                            name = t

                                            (context as Activity).runOnUiThread {
                                                updataDialog.setNowText(LanguageManager.getString(R.string.now_install))
                                                updataDialog.getDialog()?.findViewById<LinearLayout>(R.id.ll_now_update)?.setVisibility(View.VISIBLE)
                                                updataDialog.getDialog()?.findViewById<FrameLayout>(R.id.fl_progress)?.setVisibility(View.GONE)

                                                // Installation starts as soon as the name arrives,
                                                // and the button now shows the install label for
                                                // another try.
                                                installAPK(context, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/appname/" + t, t)

                                            }
                                        }

                                    })
                            updataDialog.show(fragmentManager, "")
                            download()
                        }else {
                            success()
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // fail runs after the base class's onError.
                    fail()
                }

                override fun onComplete() {
                }

            })

        }

        /**
         * Stays empty until onName fires. Because it lives in the companion, every checkVersion
         * call shares it.
         */
        var name: String = ""
         fun installAPK(context: Context, pathstr: String, name: String) {
            // Calls clear on both the AppSPUtils and SPUtils instances before the installer is
            // launched.
            AppSPUtils.getInstance().clear()
            SPUtils.getInstance().clear()
            // Sets mode 644 on the file so it can be read by the installer when it is given a
            // plain file path.
            setPermission(pathstr)
            var intent = Intent(Intent.ACTION_VIEW)
            // NEW_TASK is needed because context does not have to be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                var contentUri: Uri = FileProvider.getUriForFile(context, "com.ohjo.nvtywng.provider", File(pathstr))
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //增加读权限
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(Uri.fromFile(File(pathstr)), "application/vnd.android.package-archive")
            }
            context.startActivity(intent)
        }

         private fun setPermission(absolutePath: String) {
            // Failures of exec are only logged, and the process it returns is not waited on.
            val command = arrayOf("chmod", "644", absolutePath)
            val runtime = Runtime.getRuntime()
            try {
                runtime.exec(command)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }
}
