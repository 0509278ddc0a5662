/*
 * Runs the account screen: it shows or hides sections by login state, fills VIP progress bars,
 * balance, nickname and unread count from server calls, and handles settings such as day/night
 * mode, vibration, auto-bask, language and time zone, plus links to many account activities. Setup
 * goes onViewCreated → initView → initListener, and initView runs again whenever login state or
 * the hide-balance flag changes. Each server call subscribes a TicketControllerLoader observable
 * with an ErrorHandleSubscriber and writes its result straight into the views. Settings are kept
 * in AppSPUtils/SPUtils preferences and shared Constants. EventBus events for login, coin, balance
 * and time zone trigger refreshes between the register call in onViewCreated and the unregister
 * call in onDestroy.
 */
package com.ld.sport.ui.me

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.ld.sport.R
import com.ld.sport.config.Constant
import com.ld.sport.config.Constants
import com.ld.sport.http.TicketControllerLoader
import com.ld.sport.http.bean.AmountInMessage
import com.ld.sport.http.bean.BusinessAgentBean
import com.ld.sport.http.bean.CoinBean
import com.ld.sport.http.bean.PersonalInfoRequestBean
import com.ld.sport.http.bean.UserInfoDetailsBean
import com.ld.sport.http.bean.UserVipBaen
import com.ld.sport.http.core.BaseResponse
import com.ld.sport.http.core.ErrorHandleSubscriber
import com.ld.sport.http.core.RxErrorHandler
import com.ld.sport.http.eventbus.LoginEventMessage
import com.ld.sport.http.eventbus.ModityTimeZoneEventMessage
import com.ld.sport.http.eventbus.RefreshBlanceEventMessage
import com.ld.sport.ui.base.BaseFragment
import com.ld.sport.ui.betorder.fborder.FBBetOrderActivity
import com.ld.sport.ui.language.LanguageManager
import com.ld.sport.ui.language.LanguageUtil
import com.ld.sport.ui.language.SelectLanguageActivity
import com.ld.sport.ui.language.SettingTimeZoneActivity
import com.ld.sport.ui.login.BindOrVerifyPhoneActivity
import com.ld.sport.ui.login.LoginActivity
import com.ld.sport.ui.login.RegisterActivity
import com.ld.sport.ui.main.MainActivity
import com.ld.sport.ui.main.maindialogs.ModifyPasswordFragmentDialog
import com.ld.sport.ui.main.updata.CheckVersionDialogUtils
import com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation.ApplyCooperationActivity
import com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation.BusinessAgencyApplyActivity
import com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation.BusinessAgencyHomeActivity
import com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation.BusinessAgencyRejectActivity
import com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation.ShareQrCodeDialog
import com.ld.sport.ui.me.exchange.ExchangeActivity
import com.ld.sport.ui.me.invite.CustomerServiceActivity
import com.ld.sport.ui.me.invite.DepositWithdrawalsActivity
import com.ld.sport.ui.me.invite.InviteFriendsActivity
import com.ld.sport.ui.me.personalinformation.MessageCenterActivity
import com.ld.sport.ui.me.personalinformation.PersonalInfoActivity
import com.ld.sport.ui.me.rebate.ReportFormActivity
import com.ld.sport.ui.me.rebate.SelfHelpRebateActivity
import com.ld.sport.ui.me.security_center.AccountManageActivity
import com.ld.sport.ui.me.security_center.SafeCenterActivity
import com.ld.sport.ui.me.sponsor.SponsorActivity
import com.ld.sport.ui.me.transactions.TransactionsRecordActivity
import com.ld.sport.ui.me.vip.VipActivity
import com.ld.sport.ui.recharge_withdrawal.RechargeListActivity
import com.ld.sport.ui.recharge_withdrawal.WithdrawalListActivity
import com.ld.sport.ui.sport.FBSportLeagueMatchBeanFactory
import com.ld.sport.ui.sport.matchresult.MatchResultActivity
import com.ld.sport.ui.utils.AppSPUtils
import com.ld.sport.ui.utils.removeZero
import com.ld.sport.ui.utils.LodingUtils
import com.ld.sport.ui.utils.NoDoubleClickUtils
import com.ld.sport.ui.utils.SelectCoinUtils
import com.ld.sport.ui.utils.ShakeUtils
import com.ld.sport.ui.widget.RightChargeCashCoinView
import com.ld.sport.ui.widget.TipsFragmentDialog
import com.luck.picture.lib.tools.SPUtils
import com.luck.picture.lib.tools.ToastUtils

import kotlinx.android.synthetic.main.fragment_me.*

import me.leolin.shortcutbadger.ShortcutBadger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The only field is isFirst. All other state lives in preferences, Constants and the views, so the
 * screen is brought up to date by rerunning initView or the query methods.
 */
class MeFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_me, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens before any listener is wired, so events posted from this screen's
        // own dialogs, such as LoginEventMessage on logout, also reach this fragment's
        // subscribers.
        EventBus.getDefault().register(this)
        // Locking the drawer closed blocks swipe gestures only; the coin row still opens and
        // closes it through openDrawer and closeDrawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        initView()
        initListener()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The label is the letter V followed by versionName, read from the package manager for
        // this app's own package.
        tv_version.text = "V" + requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName
        // The logged-in branch shows the account, VIP and logout blocks and hides the login
        // prompt; the logged-out branch does the reverse. Rerunning this after login, logout or an
        // eye toggle therefore brings every section back in line with the current flag.
        if (AppSPUtils.getInstance().isLogin()) {
            ll_logined.visibility = View.VISIBLE
            ll_vip_logined.visibility = View.VISIBLE
            ll_logout.visibility = View.VISIBLE
            tv_vip_level.visibility = View.VISIBLE
            tv_to_login.visibility = View.GONE
            ll_vip_no_login.visibility = View.GONE
            // A false eye flag selects icon_me_eye1 and a true flag selects icon_me_eye2, matching
            // selectCoin, which masks the balance when the flag is true.
            if (!AppSPUtils.getInstance().getBoolean("eye")) {
                iv_eye.setImageResource(R.drawable.icon_me_eye1)
            } else {
                iv_eye.setImageResource(R.drawable.icon_me_eye2)
            }
        } else {
            ll_logined.visibility = View.GONE
            ll_logout.visibility = View.GONE
            ll_vip_logined.visibility = View.GONE
            tv_to_login.visibility = View.VISIBLE
            ll_vip_no_login.visibility = View.VISIBLE
            tv_vip_level.visibility = View.GONE
        }
        // Constants.isSponsor shows or hides the sponsor row and view_sponsor together.
        if (Constants.isSponsor) {
            ll_sponsor.visibility = View.VISIBLE
            view_sponsor.visibility = View.VISIBLE
        } else {
            ll_sponsor.visibility = View.GONE
            view_sponsor.visibility = View.GONE
        }
        // All three VIP bars are recoloured to Constants.overallColor before queryVip sets their
        // values.
        setProgressBarBackground(progressBar)
        setProgressBarBackground(progressBar1)
        setProgressBarBackground(progressBar2)
        refreshMode()
    }

    /**
     * Recolours only the progress layer of the bar's LayerDrawable. mutate() gives that layer its
     * own state, so the colour change does not spread to other bars built from the same drawable
     * resource.
     */
    private fun setProgressBarBackground(progressView: ProgressBar) {
        val progressDrawable = progressView.progressDrawable
        //获取 progress 图层
        val layerDrawable: LayerDrawable? = progressDrawable as? LayerDrawable
        // The chain expects a LayerDrawable whose progress layer is a ScaleDrawable wrapping a
        // GradientDrawable. A null or different drawable throws at the cast, and an unparsable
        // overallColor makes Color.parseColor throw IllegalArgumentException.
        val clip: ScaleDrawable =
            layerDrawable?.findDrawableByLayerId(android.R.id.progress)?.mutate() as ScaleDrawable
        val gd: GradientDrawable = clip.drawable as GradientDrawable
        gd.setColor(Color.parseColor(Constants.overallColor))
        //API 21 及以上设置整个图层，否则只设置进度层
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the whole mutated LayerDrawable is set back, which keeps the
            // background track; below that, only the progress layer is used.
            progressView.progressDrawable = layerDrawable
        } else {
            progressView.progressDrawable = clip
        }
    }

    /**
     * Highlights exactly one of the three mode labels (white text on bg_cb222f_12) to match
     * AppCompatDelegate's default night mode. UNSPECIFIED counts as follow-system, and any other
     * mode value leaves the labels as they were.
     */
    private fun refreshMode() {
        val currentNightMode = AppCompatDelegate.getDefaultNightMode()
        if (currentNightMode == AppCompatDelegate.MODE_NIGHT_NO) {
            // 昼模式
            tv_daytime.setTextColor(resources.getColor(R.color.white))
            tv_at_night.setTextColor(resources.getColor(R.color.color_999999))
            tv_auto.setTextColor(resources.getColor(R.color.color_999999))
            tv_daytime.setBackgroundResource(R.drawable.bg_cb222f_12)
            // Background resource 0 clears the highlight from the labels that are not selected.
            tv_at_night.setBackgroundResource(0)
            tv_auto.setBackgroundResource(0)
        } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            // 夜模式
            tv_daytime.setTextColor(resources.getColor(R.color.color_999999))
            tv_at_night.setTextColor(resources.getColor(R.color.white))
            tv_auto.setTextColor(resources.getColor(R.color.color_999999))
            tv_daytime.setBackgroundResource(0)
            tv_at_night.setBackgroundResource(R.drawable.bg_cb222f_12)
            tv_auto.setBackgroundResource(0)
        } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM || AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) {
            // 跟随系统
            tv_daytime.setTextColor(resources.getColor(R.color.color_999999))
            tv_at_night.setTextColor(resources.getColor(R.color.color_999999))
            tv_auto.setTextColor(resources.getColor(R.color.white))
            tv_daytime.setBackgroundResource(0)
            tv_at_night.setBackgroundResource(0)
            tv_auto.setBackgroundResource(R.drawable.bg_cb222f_12)
        }
    }

    private fun initListener() {
        // Constants.isExchange shows or hides both exchange entries together.
        if (Constants.isExchange) {
            ll_exchange1.visibility = View.VISIBLE
            ll_exchange.visibility = View.VISIBLE
        } else {
            ll_exchange1.visibility = View.GONE
            ll_exchange.visibility = View.GONE
        }

        // Vibration counts as on when the preference has never been written.
        if (AppSPUtils.getInstance()
                .getBoolean("vibration", true)
        ) {
            iv_vibration.setImageResource(R.drawable.icon_setting_open)
        } else {
            iv_vibration.setImageResource(R.drawable.icon_setting_close)
        }

        // Each mode label gives shake feedback first, then drops rapid repeat taps through
        // isFastClick, and acts only when the mode actually changes. The choice is stored under
        // nightMode as 1 for day, 2 for night or 3 for follow-system, then applied.
        tv_daytime.setOnClickListener {
            ShakeUtils.shake(requireActivity())
            if (NoDoubleClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            val currentNightMode = AppCompatDelegate.getDefaultNightMode()
            if (currentNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
                // 设置为昼模式
                SPUtils.getInstance().put("nightMode", "1")
                // AppCompat applies a new default night mode to running AppCompat activities,
                // which can recreate them. refreshMode repaints the labels for the current view.
                toggleNightModeWithAnimation(AppCompatDelegate.MODE_NIGHT_NO)
                refreshMode()
            }
        }
        tv_at_night.setOnClickListener {
            ShakeUtils.shake(requireActivity())
            if (NoDoubleClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            val currentNightMode = AppCompatDelegate.getDefaultNightMode()
            if (currentNightMode != AppCompatDelegate.MODE_NIGHT_YES) {
                // 设置为夜间模式
                SPUtils.getInstance().put("nightMode", "2")
                toggleNightModeWithAnimation(AppCompatDelegate.MODE_NIGHT_YES)
                refreshMode()
            }
        }
        tv_auto.setOnClickListener {
            ShakeUtils.shake(requireActivity())
            if (NoDoubleClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            val currentNightMode = AppCompatDelegate.getDefaultNightMode()
            // FOLLOW_SYSTEM and UNSPECIFIED both count as already following the system, so a tap
            // in either state does nothing.
            if (currentNightMode != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && currentNightMode != AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) {
                // 设置为跟随系统
                SPUtils.getInstance().put("nightMode", "3")
                toggleNightModeWithAnimation(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                refreshMode()
            }
        }

        // Reads the current flag (default true), stores its negation, and shakes only when
        // vibration has just been switched on, so switching it off gives no buzz.
        iv_vibration.setOnClickListener {
            val mVibration = AppSPUtils.getInstance()
                .getBoolean("vibration", true)
            AppSPUtils.getInstance().put("vibration", !mVibration)
            if (!mVibration) {
                ShakeUtils.shake(requireActivity())
                iv_vibration.setImageResource(R.drawable.icon_setting_open)
            } else {
                iv_vibration.setImageResource(R.drawable.icon_setting_close)
            }
        }
        ll_language.setOnClickListener {
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), SelectLanguageActivity::class.java))
        }
        ll_sponsor.setOnClickListener {
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), SponsorActivity::class.java))
        }
        // Toggles the end drawer. right_coin marks the selected coin first, and AmountInMessage is
        // posted before opening only for logged-in users, so logged-out users see the drawer
        // without that event.
        ll_coin.setOnClickListener {
            right_coin.showSelectedCoin()
            if (!mDrawerLayout.isDrawerOpen(Gravity.END)) {
                //打开右侧划出菜单
                if (AppSPUtils.getInstance().isLogin()) {
                    EventBus.getDefault().post(AmountInMessage())
                }
                mDrawerLayout.openDrawer(Gravity.END)
            } else {
                //关闭右侧划出菜单
                mDrawerLayout.closeDrawer(Gravity.END)
            }
        }
        // Guarded rows call isLoginAndShowDialog first; when it returns false the tap ends there,
        // so the shake and navigation run only for logged-in users. The same pattern repeats for
        // the rows below.
        iv_personal_info.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), PersonalInfoActivity::class.java))
        }
        ll_report.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), ReportFormActivity::class.java))
        }
        ll_transaction_records.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), TransactionsRecordActivity::class.java))
        }
        ll_deposit_withdrawals.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), DepositWithdrawalsActivity::class.java))
        }
        rl_invite_friends.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), InviteFriendsActivity::class.java))
        }
        // The login and register buttons open their screens with no login check and no shake.
        tv_login.setOnClickListener {
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }

        tv_to_login.setOnClickListener {
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }
        tv_register.setOnClickListener {
            startActivity(Intent(requireActivity(), RegisterActivity::class.java))
        }
        ll_recharge.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            ShakeUtils.shake(requireActivity())
            RechargeListActivity.startRechargeListActivity(requireActivity())
        }
        ll_withdrawal.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            ShakeUtils.shake(requireActivity())
            WithdrawalListActivity.startWithdrawalListActivity(requireActivity())
        }
        ll_rebate.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), SelfHelpRebateActivity::class.java))
        }
        ll_exchange.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), ExchangeActivity::class.java))
        }
        ll_safe_setting_layout.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), SafeCenterActivity::class.java))
        }
        ll_bussiness_cooperation.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            ShakeUtils.shake(requireActivity())
            // Business cooperation has no fixed target screen; businessAgent asks the server which
            // screen fits the user's cooperation state.
            businessAgent()
        }
        tv_vip_details.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), VipActivity::class.java))
        }

        ll_order_record.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), FBBetOrderActivity::class.java))
        }
        // For a logged-out user this tap only triggers the login dialog inside
        // isLoginAndShowDialog; for a logged-in user it does nothing.
        ll_vip_no_login.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
        }
        inner_message.setOnClickListener {
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), MessageCenterActivity::class.java))
        }
        // The customer-service icon and the help-centre row both open CustomerServiceActivity.
        iv_customer_service.setOnClickListener {
            startActivity(Intent(requireActivity(), CustomerServiceActivity::class.java))
        }
        ll_helper_center.setOnClickListener {
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), CustomerServiceActivity::class.java))
        }
        ll_match_result.setOnClickListener {
            ShakeUtils.shake(requireActivity())
            startActivity(Intent(requireActivity(), MatchResultActivity::class.java))
        }
        ll_updata.setOnClickListener {
            ShakeUtils.shake(requireActivity())
            // The three empty lambdas mean this screen adds no handling of its own to the
            // version-check callbacks.
            CheckVersionDialogUtils.checkVersion(
                requireActivity(),
                childFragmentManager,
                {},
                {},
                {}
            )
        }
        // Unlike the other guarded rows, the shake here runs before the login check, so logged-out
        // users also get the feedback.
        ll_bind_car.setOnClickListener {
            ShakeUtils.shake(requireActivity())
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            startActivity(
                Intent(
                    requireActivity(),
                    AccountManageActivity::class.java
                )
            )
        }
        // Flips the hide-balance flag. selectCoin then redraws the balance, masked as ****** when
        // hidden, and initView swaps the eye icon.
        iv_eye.setOnClickListener {
            val isHide = AppSPUtils.getInstance().getBoolean("eye", false)
            AppSPUtils.getInstance().put("eye", !isHide)
            selectCoin(Constants.seleceCoin)
            initView()
        }
        // On confirm, this finishes the host activity and wipes stored user data. It also clears
        // the cached line code, resets the AMOUNT preference to "1" and posts LoginEventMessage,
        // so registered screens, including this one through onEvent, redraw as logged out. Finally
        // it starts MainActivity.
        ll_logout.setOnClickListener {
            val tipsDialog = TipsFragmentDialog(
                LanguageManager.getString(R.string.logout_tips),
                "",
                "",
                LanguageManager.getString(R.string.confirm)
            ) {
                requireActivity().finish()
                AppSPUtils.getInstance().clearUserInfo()
                Constants.cacheLineCode = ""
                AppSPUtils.getInstance().put(Constants.AMOUNT, "1")
                EventBus.getDefault().post(
                    LoginEventMessage()
                )
                startActivity(Intent(requireActivity(), MainActivity::class.java))
            }
            // Hiding the left view leaves confirm as the only button; the left label was passed as
            // an empty string.
            tipsDialog.setIvImageResource(R.drawable.icon_logout)
            tipsDialog.setLeftViewVisibility(View.GONE)
            tipsDialog.show(childFragmentManager, "")
        }
        ll_clean_cache.setOnClickListener {
            val tipsDialog = TipsFragmentDialog(

                LanguageManager.getString(R.string.confirm_clean_cache),

                "",
                LanguageManager.getString(R.string.cancle),
                LanguageManager.getString(R.string.confirm)
            ) {
                // clearMemory clears only Glide's in-memory caches; this call does not touch the
                // disk cache.
                Glide.get(requireActivity()).clearMemory()
            }
            tipsDialog.setLeftViewVisibility(View.GONE)
            tipsDialog.show(childFragmentManager, "")
        }
        ll_share.setOnClickListener {
            val dialog = ShareQrCodeDialog()
            dialog.show(childFragmentManager, "")
        }
        // Auto-bask needs a logged-in user because autobask sends the new choice to the server.
        iv_auto_bask.setOnClickListener {
            if (!AppSPUtils.getInstance().isLoginAndShowDialog(requireActivity())) {
                return@setOnClickListener
            }
            autobask()
        }
        ll_time_zone.setOnClickListener {
            startActivity(Intent(context, SettingTimeZoneActivity::class.java))
        }
        // The popup text depends on the tag queryVip puts on this row. Tag "2" (any vipStatus
        // other than "1") shows up_level_tips_me; anything else, including no tag before queryVip
        // has run, shows suspend_level_tips.
        ll_up_level_tips.setOnClickListener {
            if (NoDoubleClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            val mPopupWindow = PopupWindow(requireActivity())
            val inflater: LayoutInflater = LayoutInflater.from(requireActivity())
            val popupView: View = inflater.inflate(R.layout.layout_popup_user_num, null)
            if (it.tag != null && it.tag.toString() == "2") {
                popupView.findViewById<TextView>(com.ohjo.nvtywng.R.id.tv).text =
                    String.format(LanguageManager.getString(R.string.up_level_tips_me))
            } else {
                popupView.findViewById<TextView>(com.ohjo.nvtywng.R.id.tv).text =
                    String.format(LanguageManager.getString(R.string.suspend_level_tips))
            }
            mPopupWindow.contentView = popupView
            mPopupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
            mPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // A transparent background together with outside-touchable and focusable lets a tap
            // outside, or the back key, dismiss the popup. The popup drops down from the tapped
            // row with no offset.
            mPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mPopupWindow.isOutsideTouchable = true
            mPopupWindow.isFocusable = true
            mPopupWindow.showAsDropDown(it, 0, 0)
        }

        // Both helpers reach views through requireView, which works here because initListener runs
        // from onViewCreated.
        refreshAutoBask()
        initLanguageView()
    }

    /**
     * let binds the fragment to mMeFragment because inside the anonymous subscriber, this is the
     * subscriber; inside run, this is the RxErrorHandler handed to ErrorHandleSubscriber. When
     * isCooperate is "1", cooperateStatus picks the screen: "0" or "4" opens
     * ApplyCooperationActivity, "3" opens the reject screen and "1" opens
     * BusinessAgencyApplyActivity, each with the same contact fields. Any other status opens
     * nothing. When isCooperate is not "1", BusinessAgencyHomeActivity opens.
     */
    private fun businessAgent() = let { mMeFragment ->
        val queryIsCooperate = TicketControllerLoader.getInstance().queryIsCooperate()
        RxErrorHandler.newInstance(activity).run {
            queryIsCooperate.subscribe(object : ErrorHandleSubscriber<BusinessAgentBean>(this) {
                override fun onNext(businessAgentBean: BusinessAgentBean) {
                    if (businessAgentBean.isCooperate == "1") {
                        when (businessAgentBean.cooperateStatus) {
                            "0", "4" -> {
                                ApplyCooperationActivity.startApplyCooperationActivity(
                                    requireContext(),
                                    businessAgentBean.geteMail(),
                                    businessAgentBean.businessQq,
                                    businessAgentBean.businessSkype,
                                    businessAgentBean.telegarm,
                                    businessAgentBean.whatsapp
                                )
                            }
                            "3" -> {//已拒绝
                                BusinessAgencyRejectActivity.startBusinessAgencyRejectActivity(
                                    requireContext(),
                                    businessAgentBean.geteMail(),
                                    businessAgentBean.businessQq,
                                    businessAgentBean.businessSkype,
                                    businessAgentBean.telegarm,
                                    businessAgentBean.whatsapp
                                )
                            }
                            "1" -> {
                                BusinessAgencyApplyActivity.startBusinessAgencyApplyActivity(
                                    requireContext(),
                                    businessAgentBean.geteMail(),
                                    businessAgentBean.businessQq,
                                    businessAgentBean.businessSkype,
                                    businessAgentBean.telegarm,
                                    businessAgentBean.whatsapp
                                )
                            }
                        }
                    } else {
                        startActivity(Intent(activity, BusinessAgencyHomeActivity::class.java))
                    }
                }

                override fun onComplete() {
                    LodingUtils.dissmiss()
                }

                // Errors appear as a toast with the throwable's message, or with toString when the
                // message is null.
                override fun onError(t: Throwable) {
                    LodingUtils.dissmiss()
                    ToastUtils.s(
                        mMeFragment.requireActivity(),
                        t.message ?: t.toString()
                    )
                }
            })
        }
    }

    /**
     * Data reloads only for logged-in users and not while the fragment is hidden behind a sibling.
     * onHiddenChanged handles the moment it is shown again.
     */
    override fun onResume() {
        super.onResume()
        if (AppSPUtils.getInstance().isLogin()) {
            if (isHidden) {
                return
            }
            setZhanneixTips()
            getBalance()
            queryDetail()
            queryVip()
        }
    }

    /**
     * Caches each level's name in the shared Constants.vipName map, keyed by the level as a
     * string. It then fills the level name, the promotion or relegation time and three bars:
     * betting, keep/upgrade and deposit. Each bar is a percentage of a target, and setProgress
     * clamps and places it.
     */
    private fun queryVip() = let { mMeFragment ->
        val queryVip = TicketControllerLoader.getInstance().queryVip()
        RxErrorHandler.newInstance(activity).run {
            queryVip.subscribe(object :
                ErrorHandleSubscriber<BaseResponse<UserVipBaen>>(this@run) {
                override fun onNext(it: BaseResponse<UserVipBaen>) {
                    it.data.list.forEach {
                        Constants.vipName[it.vipLevel.toString()] = it.vipName
                    }
                    // Uses the entry whose vipLevel equals the user's level, or the first entry
                    // when none matches; an empty list throws at list[0].
                    var vipBean =
                        it.data.list.firstOrNull { bean -> bean.vipLevel == it.data.vipLevel }
                            ?: it.data.list[0]
                    // The target entry is list[vipLevel], except when vipLevel equals the list
                    // size, where vipLevel - 1 keeps the index in range. With five entries, level
                    // 3 reads index 3 and level 5 reads index 4.
                    var nextLevel = it.data.list[if (it.data.vipLevel == it.data.list.size) it.data.vipLevel - 1 else it.data.vipLevel]
                    requireView().findViewById<TextView>(R.id.tv_vip_level).text = vipBean.vipName
                    // A bet amount of 500 against a target of 2000 gives 25.0. A zero target gives
                    // Infinity, which setProgress turns into a full bar with the marker hidden,
                    // and 0/0 gives NaN.
                    var progress = it.data.betAmount.toDouble() * 100 / nextLevel.betAmount.toDouble()//投注打码 进度条
                    val progress2 =
                        it.data.depositAmount.toDouble() * 100 / nextLevel.depositAmount.toDouble()//存款 进度条
                    val progress1: Double //当前vip 标示的保级/升级 进度条
                    // vipStatus "1" is the upgrade case and tags the tip row "1". Every other
                    // status is the keep-level case and tags it "2". Both cases compute progress1
                    // as monthBetAmount over relegationAmount and differ only in labels and tag.
                    if (it.data.vipStatus == "1") {//升级
                        requireView().findViewById<TextView>(R.id.tv_bet_amount_right).text =
                            LanguageManager.getString(R.string.up_level_time) + ":" + it.data.promotionTime
                        progress1 =
                            it.data.monthBetAmount.toDouble() * 100 / it.data.relegationAmount.toDouble()
                        requireView().findViewById<LinearLayout>(R.id.ll_up_level_tips).tag = "1"
                        requireView().findViewById<TextView>(R.id.tv_up_level).text =
                            LanguageManager.getString(R.string.level_betting_tow_tips)
                    } else {//保级
                        requireView().findViewById<TextView>(R.id.tv_bet_amount_right).text =
                            LanguageManager.getString(R.string.down_level_time) + ":" + it.data.promotionTime
                        progress1 =
                            it.data.monthBetAmount.toDouble() * 100 / it.data.relegationAmount.toDouble()
                        requireView().findViewById<LinearLayout>(R.id.ll_up_level_tips).tag = "2"
                        requireView().findViewById<TextView>(R.id.tv_up_level).text =
                            LanguageManager.getString(R.string.level_experience_me)
                    }
                    setProgress(
                        progress,
                        requireView().findViewById(R.id.progressBar),
                        requireView().findViewById(R.id.ll_progress),
                        requireView().findViewById(R.id.tv_progress)
                    )
                    setProgress(
                        progress1,
                        requireView().findViewById(R.id.progressBar1),
                        requireView().findViewById(R.id.ll_progress1),
                        requireView().findViewById(R.id.tv_progress1)
                    )
                    setProgress(
                        progress2,
                        requireView().findViewById(R.id.progressBar2),
                        requireView().findViewById(R.id.ll_progress2),
                        requireView().findViewById(R.id.tv_progress2)
                    )
                    // For a level-1 user whose keep-level ratio is NaN (both amounts zero), the
                    // ll_progress1 marker stays invisible.
                    if (it.data.vipLevel == 1 && progress1.toString() == "NaN") {
                        requireView().findViewById<LinearLayout>(R.id.ll_progress1).visibility =
                            View.INVISIBLE
                    }
                }

                override fun onComplete() {
                }
            })
        }
    }

    /**
     * Clamps a percentage for display and positions the ll marker over the bar. NaN and values
     * below 0.01 become 0, values at or above 100 become 100, and all three cases hide the marker.
     * Otherwise, for a 400 px bar at 25.0 with a 60 px marker, marginStart = 400*25/100 - 60/2 =
     * 70, which centres the marker on the end of the fill.
     */
    private fun setProgress(
        progress: Double,
        progressBarView: ProgressBar,
        ll: LinearLayout,
        tv: TextView
    ) {
        // 修改 progress
        var hide = false
        var progress1 = progress
        // NaN fails every comparison, so without this string test it would pass both checks below,
        // become 0 through toInt and leave the marker showing.
        if (progress1.toString() == "NaN") {
            hide = true
            progress1 = 0.0
        }
        if (progress1 >= 100) {
            progress1 = 100.0
            hide = true
        }
        if (progress1 < 0.01) {
            hide = true
            progress1 = 0.0
        }
        if (hide) {
            ll.visibility = View.INVISIBLE
        } else {
            ll.visibility = View.VISIBLE
            // The cast requires ll to sit in a FrameLayout. Both widths are read at call time and
            // are 0 before the first layout pass, which puts the marker at margin 0.
            val layoutParams = ll.layoutParams as FrameLayout.LayoutParams
            layoutParams.marginStart =
                progressBarView.width * progress1.toInt() / 100 - ll.width / 2
            ll.layoutParams = layoutParams
        }
        // The bar takes the truncated integer, so 33.7 fills to 33 while the label keeps the
        // decimal text from Constants.getDecimalFormat(2) after removeZero.
        progressBarView.progress = progress1.toInt()
        tv.text = removeZero(Constants.getDecimalFormat(2).format(progress1)) + "%"
    }

    /**
     * 查询个人详情
     */
    private fun queryDetail() = let { mMeFragment ->
        val queryUserDetails = TicketControllerLoader.getInstance().queryUserDetails()
        // Shows the nickname, stores the details through saveUserInfo and loads the avatar from
        // Constants.img_array at index avatar - 1, so avatar 1 maps to the first image. Because
        // onResume, onHiddenChanged and onEvent all call this method, the password and phone
        // prompts can open again on each refresh while their flags stay set.
        RxErrorHandler.newInstance(activity).run {
            queryUserDetails.subscribe(object : ErrorHandleSubscriber<UserInfoDetailsBean>(this) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                }

                override fun onNext(userInfoDetailsBean: UserInfoDetailsBean) {
                    requireView().findViewById<TextView>(R.id.tv_name).text =
                        (userInfoDetailsBean.nickName)
                    AppSPUtils.getInstance().saveUserInfo(userInfoDetailsBean)
                    // Glide is tied to the activity, and the avatar load is skipped when the
                    // fragment has no activity.
                    activity?.let {
                        Glide.with(it)
                            .load(Constants.img_array.get(userInfoDetailsBean.avatar - 1))
                            .into(requireView().findViewById<ImageView>(R.id.iv_personal_info))
                    }
                    // A pending password change takes priority. Only when none is pending does
                    // isBindPhone open BindOrVerifyPhoneActivity with isForceBind set to true.
                    if (userInfoDetailsBean.isUpdatePW) {
                        // The cast expects the fragment's context to be a FragmentActivity; the
                        // dialog goes to the activity's fragment manager, not
                        // childFragmentManager.
                        ModifyPasswordFragmentDialog {
                        }.show((context as FragmentActivity).supportFragmentManager, "")
                    } else if (userInfoDetailsBean.isBindPhone) {
                        var intent =
                            Intent(this@MeFragment.context, BindOrVerifyPhoneActivity::class.java)
                        intent.putExtra("isForceBind", true)
                        startActivity(intent)
                    }
                    // Days since registration are whole days between the server's currentTime and
                    // createTime, both parsed as yyyy-MM-dd HH:mm:ss; a difference of 3 days 20
                    // hours shows 3.
                    val createTimeStamp = FBSportLeagueMatchBeanFactory.date2TimeStamp(
                        userInfoDetailsBean.createTime,
                        "yyyy-MM-dd HH:mm:ss"
                    )
                    val currentTimeStamp = FBSportLeagueMatchBeanFactory.date2TimeStamp(
                        userInfoDetailsBean.currentTime,
                        "yyyy-MM-dd HH:mm:ss"
                    )
                    val times: Long = currentTimeStamp - createTimeStamp
                    val count = (times / DateUtils.DAY_IN_MILLIS).toInt().toString()
                    requireView().findViewById<TextView>(R.id.tv_add_game_day).text =
                        String.format(LanguageManager.getString(R.string.add_game_day), count)
                }

                override fun onComplete() {
                }
            })
        }
    }

    /**
     * 是否自动晒单
     */
    internal fun refreshAutoBask() {
        // Sets the switch icon from the stored isAutoBask string: "1" selects icon_setting_close,
        // and any other value, including none, selects icon_setting_open.
        val autoBask = AppSPUtils.getInstance().getString("isAutoBask") == "1"
        if (autoBask) {
            requireView().findViewById<ImageView>(R.id.iv_auto_bask)
                .setImageResource(R.drawable.icon_setting_close)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_auto_bask)
                .setImageResource(R.drawable.icon_setting_open)
        }
    }

    /**
     * 设置语言显示内容
     */
    fun initLanguageView() {
        // The time-zone label comes from the timezone_gmt preference, and the language label from
        // LanguageUtil.languageMap keyed by Constant.LANGUAGE. A missing key yields null, which a
        // TextView shows as empty.
        requireView().findViewById<TextView>(R.id.tv_time_zone).text =
            AppSPUtils.getInstance().getString("timezone_gmt")
        requireView().findViewById<TextView>(R.id.tv_language).text =
            LanguageUtil.languageMap.get(Constant.LANGUAGE)
    }

    /**
     * Requests the opposite state: a stored "1" sends "2", and anything else sends "1". The stored
     * preference changes only after the server accepts the request, in updateAutoBask.
     */
    private fun autobask() = let { mMeFragment ->
        val autoBask = AppSPUtils.getInstance().getString("isAutoBask")
        if (autoBask == "1") {
            updateAutoBask("2")
        } else {
            updateAutoBask("1")
        }
    }

    /**
     * Sends a PersonalInfoRequestBean that sets only isAutoBask. On success it stores the value
     * and repaints the icon through mMeFragment, since this inside the subscriber is the
     * subscriber. onError is not overridden here, and the stored value is written only in onNext,
     * so a failed request leaves it unchanged.
     */
    private fun updateAutoBask(bask: String) = let { mMeFragment ->
        val personalInfoRequestBean = PersonalInfoRequestBean()
        personalInfoRequestBean.isAutoBask = bask
        val updateBaseMember = TicketControllerLoader.getInstance()
            .updateBaseMember(personalInfoRequestBean)
        RxErrorHandler.newInstance(activity).run {
            updateBaseMember.subscribe(object : ErrorHandleSubscriber<BaseResponse<*>>(this) {
                override fun onNext(baseResponse: BaseResponse<*>) {
                    AppSPUtils.getInstance().put("isAutoBask", bask)
                    mMeFragment.refreshAutoBask()
                }

                override fun onComplete() {
                }
            })
        }
    }

    /**
     * getCoinData passes the coin data to the callback, which pushes it into the drawer's
     * right_coin view.
     */
    private fun getBalance() {
        SelectCoinUtils.getCoinData(requireActivity()) { coinData ->
            // 处理回调结果
            requireView().findViewById<RightChargeCashCoinView>(R.id.right_coin)
                .setCoinData(coinData)
        }
    }

    /**
     * Shows the unread message count and passes it to setBadgerNumer. 150 shows 99+, 42 shows 42,
     * and 0 hides the label.
     */
    private fun setZhanneixTips() {
        val queryReadMessage = TicketControllerLoader.getInstance().queryReadMessage()
        RxErrorHandler.newInstance(activity).run {
            queryReadMessage.subscribe(object : ErrorHandleSubscriber<BaseResponse<Int>>(this) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                }

                override fun onNext(unreadResponse: BaseResponse<Int>) {
                    // data is cast to a nullable Int, so a missing count counts as 0 instead of
                    // throwing.
                    val unread = (unreadResponse.data as Int?) ?: 0
                    if (unread >= 100) {
                        requireView().findViewById<TextView>(R.id.tv_zhanneix_tips).text = "99+"
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_zhanneix_tips).text =
                            unread.toString()
                    }
                    if (unread == 0) {
                        requireView().findViewById<TextView>(R.id.tv_zhanneix_tips).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_zhanneix_tips).visibility =
                            View.VISIBLE
                    }
                    setBadgerNumer(unread)
                }

                override fun onComplete() {
                }
            })
        }
    }


    /**
     * A zero count clears the launcher badge on every call. A non-zero count acts only on the
     * first call per fragment instance, because isFirst flips to false before the API check. On
     * API 26 and above, that first call creates the channel, posts one unread-message notification
     * that opens MessageCenterActivity and sets the badge to num. Below API 26 it does nothing
     * more.
     */
    fun setBadgerNumer(num: Int) {
        if (num == 0) {
            ShortcutBadger.removeCount(requireActivity())
            return
        }
        if (!isFirst) return
        isFirst = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知通道
            val channel = NotificationChannel(
                "com.ohjo.nvtywngnotification_channel",
                "com.ohjo.nvtywngNotification",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = "com.ohjo.nvtywngnotification_channel"
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.setShowBadge(true)
            val notificationManager =
                ContextCompat.getSystemService(requireActivity(), NotificationManager::class.java)
            // Creating a channel whose id already exists does not add a second channel, so later
            // fragment instances can run this again.
            notificationManager?.createNotificationChannel(channel)
            // 创建通知
            val intent = Intent(requireActivity(), MessageCenterActivity::class.java)
            val pendingIntent = PendingIntent.getActivity(
                requireActivity(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val notificationBuilder = NotificationCompat.Builder(
                requireActivity(),
                "com.ohjo.nvtywngnotification_channel"
            ).setSmallIcon(R.drawable.icon_app)
                .setContentTitle(LanguageManager.getString(R.string.unread_message))
                .setContentText(LanguageManager.getString(R.string.unread_message_content))
                .setPriority(NotificationCompat.PRIORITY_MAX).setContentIntent(pendingIntent)
                .setAutoCancel(true)
            // The id is the current time modulo 10000, a value from 0 to 9999, so a later post
            // replaces an earlier one only when their ids happen to match.
            notificationManager?.notify(
                (System.currentTimeMillis() % 10000).toInt(),
                notificationBuilder.build()
            )
            ShortcutBadger.applyCount(requireActivity(), num)
        }
    }

    /**
     * Runs on the main thread for CoinBean events, and is also called directly by the eye toggle.
     * setViewData fills the balance and currency icon, a true eye flag then overwrites the balance
     * text with ******, and right_coin redraws its list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectCoin(bundle: CoinBean) {
        SelectCoinUtils.setViewData(
            requireActivity(),
            requireView().findViewById<TextView>(R.id.tv_balance),
            requireView().findViewById<ImageView>(R.id.iv_currency),
            false
        )
        if (AppSPUtils.getInstance().getBoolean("eye")) {
            requireView().findViewById<TextView>(R.id.tv_balance).text = "******"
        }
        requireView().findViewById<RightChargeCashCoinView>(R.id.right_coin).notifyDataSetChanged()
    }

    /**
     * Per-instance guard that limits setBadgerNumer to one unread notification while this fragment
     * lives. It is not persisted, so a new instance can post again.
     */
    var isFirst: Boolean = true


    /**
     * Does the same fetch as getBalance when another part of the app posts
     * RefreshBlanceEventMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBlance(bundle: RefreshBlanceEventMessage) {
        SelectCoinUtils.getCoinData(requireActivity()) { coinData ->
            // 处理回调结果
            requireView().findViewById<RightChargeCashCoinView>(R.id.right_coin)
                .setCoinData(coinData)
        }
    }

    /**
     * A time-zone change event relabels both the time-zone and the language rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLanguageView(bundle: ModityTimeZoneEventMessage) {
        initLanguageView()
    }

    /**
     * Login and logout both arrive here. initView re-sorts the visible sections, and only a
     * logged-in state reloads the unread count, balance, details and VIP data and posts
     * AmountInMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bundle: LoginEventMessage) {
        initView()
        if (AppSPUtils.getInstance().isLogin()) {
            setZhanneixTips()
            getBalance()
            if (AppSPUtils.getInstance().isLogin()) {
                EventBus.getDefault().post(
                    AmountInMessage()
                )
            }
            queryDetail()
            queryVip()
        }
    }

    /**
     * Unregistering here pairs with the register call in onViewCreated and stops events from
     * reaching this fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Applies the mode through AppCompatDelegate.setDefaultNightMode, which covers every AppCompat
     * activity in the process rather than this screen alone.
     */
    fun toggleNightModeWithAnimation(newMode: Int) {
        AppCompatDelegate.setDefaultNightMode(newMode)
    }

    /**
     * overridePendingTransition must run right after startActivity to replace that launch's
     * transition with the slide pair.
     */
    fun startActivityWithEnterAnimation() {
        val intent = Intent(requireActivity(), MainActivity::class.java)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Called right after finish, overridePendingTransition replaces the closing transition with
     * the reverse slide.
     */
    fun finishActivityWithExitAnimation() {
        requireActivity().finish()
        requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * When a logged-in user sees the fragment again, only the balance and details reload and
     * AmountInMessage is posted. The unread count and VIP data reload only in onResume and on
     * login events.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && AppSPUtils.getInstance().isLogin()) {
            //显示到前台时要做的操作，包括刷新数据等
            getBalance()
            if (AppSPUtils.getInstance().isLogin()) {
                EventBus.getDefault().post(
                    AmountInMessage()
                )
            }
            queryDetail()
        }
    }
}
