/*
 * Declares the platform's REST endpoints and wraps each one so callers get an Observable that runs
 * on the io scheduler and answers on the main thread. Every wrapper passes through checked, which
 * turns a BaseResponse whose code is not 200 into an ApiException on the error path. Wrappers
 * using data then unwrap the payload, while the rest hand on the whole envelope. The Api proxy is
 * fetched from RetrofitServiceManager on each call, so requests follow the current line.
 */
package com.ld.sport.http

import com.ld.sport.http.bean.BusinessAgentBean
import com.ld.sport.http.bean.CoinBean
import com.ld.sport.http.bean.OfficialLinksBean
import com.ld.sport.http.bean.PersonalInfoRequestBean
import com.ld.sport.http.bean.RebateQueryBean
import com.ld.sport.http.bean.RedPreferentialBean
import com.ld.sport.http.bean.UserInfoDetailsBean
import com.ld.sport.http.bean.UserVipBaen
import com.ld.sport.http.bean.VersionBean
import com.ld.sport.http.core.ApiException
import com.ld.sport.http.core.BaseResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The platform's API calls; each answers on the main thread, a refused call as an ApiException. */
class TicketControllerLoader private constructor() {
    interface Api {
        @FormUrlEncoded
        @POST("member/login")
        fun login(@Field("name") name: String, @Field("password") password: String): Observable<BaseResponse<String>>

        @FormUrlEncoded
        @POST("member/modifyPassword")
        fun modifyPassword(@Field("oldPassword") oldPassword: String, @Field("newPassword") newPassword: String): Observable<BaseResponse<Any>>

        @GET("member/details")
        fun queryUserDetails(): Observable<BaseResponse<UserInfoDetailsBean>>

        @GET("member/vip")
        fun queryVip(): Observable<BaseResponse<UserVipBaen>>

        @GET("member/isCooperate")
        fun queryIsCooperate(): Observable<BaseResponse<BusinessAgentBean>>

        @POST("member/updateBaseMember")
        fun updateBaseMember(@Body bean: PersonalInfoRequestBean): Observable<BaseResponse<Any>>

        @GET("member/coins")
        fun queryCoins(): Observable<BaseResponse<List<CoinBean>>>

        @GET("message/unread")
        fun queryReadMessage(): Observable<BaseResponse<Int>>

        @GET("app/checkVersion")
        fun checkVersion(@Query("packageName") packageName: String): Observable<BaseResponse<VersionBean>>

        @GET("notice/officialLinks")
        fun queryOfficialLinks(): Observable<BaseResponse<OfficialLinksBean>>

        @GET("red/queryRedGroupList")
        fun queryRedGroupList(): Observable<BaseResponse<List<RedPreferentialBean>>>

        @FormUrlEncoded
        @POST("red/receive")
        fun receiveRed(@Field("id") id: String): Observable<BaseResponse<Any>>

        @GET("rebate/query")
        fun queryRebate(): Observable<BaseResponse<List<RebateQueryBean>>>

        @FormUrlEncoded
        @POST("rebate/receive")
        fun receiveRebate(@Field("shortName") shortName: String): Observable<BaseResponse<Any>>

        @GET("rebate/records")
        fun queryRebateRecords(): Observable<BaseResponse<List<Beans.TaskRecordBean>>>
    }

    /**
     * Created anew on every access, so a switchBaseUrl on RetrofitServiceManager takes effect for
     * the next call without rebuilding this singleton.
     */
    private val api: Api
        get() = RetrofitServiceManager.getInstance().create(Api::class.java)

    /**
     * The code check runs in map before the thread switch, so on the io thread; for example code
     * 401 with msg "expired" reaches onError as ApiException(401, "expired") instead of onNext.
     */
    private fun <T> Observable<BaseResponse<T>>.checked(): Observable<BaseResponse<T>> = map {
        if (it.code != 200) throw ApiException(it.code, it.msg)
        it
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Applied after checked, so only code-200 envelopes are unwrapped; msg and number are dropped
     * and subscribers see the payload alone.
     */
    private fun <T> Observable<BaseResponse<T>>.data(): Observable<T> = checked().map { it.data }

    /**
     * Keeps the envelope because LoginActivity reads the token string from its data.
     */
    fun login(name: String, password: String) = api.login(name, password).checked()
    fun modifyPassword(oldPassword: String, newPassword: String) = api.modifyPassword(oldPassword, newPassword).checked()
    fun queryUserDetails() = api.queryUserDetails().data()
    fun queryVip() = api.queryVip().checked()
    fun queryIsCooperate() = api.queryIsCooperate().data()
    /**
     * The trailing map only widens the type to BaseResponse<*> for callers; no value changes.
     */
    fun updateBaseMember(bean: PersonalInfoRequestBean): Observable<BaseResponse<*>> = api.updateBaseMember(bean).checked().map { it }
    fun queryCoins() = api.queryCoins().data()
    fun queryReadMessage() = api.queryReadMessage().checked()
    fun checkVersion(packageName: String) = api.checkVersion(packageName).checked()
    fun queryOfficialLinks() = api.queryOfficialLinks().data()
    fun queryRedGroupList() = api.queryRedGroupList().checked()
    /**
     * Same type widening as updateBaseMember.
     */
    fun receiveRed(id: String): Observable<BaseResponse<*>> = api.receiveRed(id).checked().map { it }
    fun queryRebate() = api.queryRebate().data()
    fun receiveRebate(shortName: String) = api.receiveRebate(shortName).checked()
    fun queryRebateRecords() = api.queryRebateRecords().data()

    /**
     * Lazily built once per process; it keeps no state of its own.
     */
    companion object {
        private val sInstance by lazy { TicketControllerLoader() }
        fun getInstance() = sInstance
    }
}
